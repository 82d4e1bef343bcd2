/*
 * Home screen: shows an auto-rotating banner pager and a list of advert items, both filled from
 * one request per ad slot, plus buttons that open feature screens. onCreate calls init, which
 * binds views and starts a Timer, and then requests slots 29 to 36. Each successful reply may add
 * a fragment to list (slots 30–32) or an item to imgs (slots 33–36), then rebuilds both adapters.
 * The field position is shared by the page listener, the timer task and the handler, which
 * together move the pager forward every three seconds.
 */
package com.telrario.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.AdvertAdapter;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.BannerCompare;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.firstDetail;
import com.telrario.fragment.FirstPictureFragment;
import com.telrario.fragment.SecondPictureFragment;
import com.telrario.fragment.ThirdPictureFragment;
import com.telrario.homemaking.HouseMakingActivity;
import com.telrario.house.HousePropertyActivity;
import com.telrario.regist.ChoiceAreaActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.sendwater.SendWaterActivity;
import com.telrario.welfareSociety.WelfareSocietyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class FirstActivity extends FragmentActivity implements View.OnClickListener {
	Button bt_house,bt_jz,bt_cw,bt_fl,bt_ss,bt_sn;
	TextView userType,iv_area;
	ViewPager viewpager;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private RelativeLayout rl;
	/**
	 * Pager fragments in the order their replies arrive, not in slot order; the timer task reads
	 * its size to know when to wrap.
	 */
	ArrayList<Fragment> list=new ArrayList<Fragment>();
	/**
	 * Advert items for the bottom list, re-sorted with BannerCompare whenever more than one is
	 * held.
	 */
	private List<firstDetail.firstDetailMsg> imgs=new ArrayList<firstDetail.firstDetailMsg>();
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		init();
		// 加载 首页图片
		for (int i=29; i < 37;i++)
		{
			// All eight requests run at once, so replies can come back in any order; slot 29
			// matches no case in getBanner and adds nothing.
			getBanner(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getFirstPicture),i);
		}
	}

	private void init() {
		rl=(RelativeLayout) findViewById(R.id.rl);
		userType = (TextView) findViewById(R.id.userType);
		iv_area=(TextView) findViewById(R.id.iv_area);
		// The area row is shown, with the stored area name, only when getUserType() returns
		// "认证用户"; for any other value the row is GONE.
		if (MyApplication.getApplicationIntance().getUserType().equals("认证用户"))
		{
			rl.setVisibility(View.VISIBLE);
			iv_area.setText(MyApplication.areaName);
		}else{
			rl.setVisibility(View.GONE);
		}
		iv_area.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		bt_house=(Button) findViewById(R.id.bt_fc);
		bt_house.setOnClickListener(this);
		bt_jz=(Button) findViewById(R.id.iv_jf);
		bt_jz.setOnClickListener(this);
		bt_cw=(Button) findViewById(R.id.bt_cw);
		bt_cw.setOnClickListener(this);
		bt_fl=(Button) findViewById(R.id.iv_fl);
		bt_fl.setOnClickListener(this);
		bt_ss=(Button) findViewById(R.id.bt_ss);
		bt_ss.setOnClickListener(this);
		bt_sn=(Button) findViewById(R.id.bt_sn);
		bt_sn.setOnClickListener(this);
		listview=(ListView) findViewById(R.id.listview);
		// Swiping sets position to the shown page, so automatic rotation carries on from the
		// user's page instead of jumping back.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		timer = new Timer();
		MyTimerTask mTimerTask = new MyTimerTask();
		// First tick after 3 s, then every 3 s, on the timer's own thread; onDestroy must cancel
		// it.
		timer.schedule(mTimerTask, 3000, 3000);
	}
	/**
	 * Index of the page to show next: written by onPageSelected and MyTimerTask and advanced by
	 * the handler.
	 */
	int position;

	private Timer timer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Drops ticks already queued so setCurrentItem is not called on the pager after the
		// activity is destroyed.
		handler.removeMessages(100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_area:
			Intent intent=new Intent(FirstActivity.this, ChoiceAreaActivity.class);
			intent.putExtra("activity", "MainActivity");
			startActivity(intent);
			// Finishing this screen means the area screen starts the next instance, passing
			// "MainActivity" as the "activity" extra.
			finish();
			break;
		case R.id.iv_jf:
			// Users of type "游客" get a dialog; its confirm button closes it and opens
			// registration, while cancel only closes it.
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客"))
			{
				final MyDialogConfirmShow  mShow=new MyDialogConfirmShow(FirstActivity.this, "请注册！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								FirstActivity.this, SecondRegistActivity.class);
					}
				});
			}
			else
			{
				MyApplication.getApplicationIntance().changeNoFinishActivity(
						FirstActivity.this, HouseMakingActivity.class);

			}
			break;
		case R.id.bt_cw:
			// Dialog with its confirm row hidden, so it only shows the message.
			final MyDialogConfirmShow  mShowcw=new MyDialogConfirmShow(FirstActivity.this, "敬请期待", "确定", "确定");
			mShowcw.show();
			mShowcw.surelay.setVisibility(View.GONE);
			break;
		case R.id.iv_fl:
			// The welfare screen opens for every user type, with no type check.
			MyApplication.getApplicationIntance().changeNoFinishActivity(
					FirstActivity.this, WelfareSocietyActivity.class);
			break;
		case R.id.bt_fc:
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客"))
			{
				final MyDialogConfirmShow  mShow=new MyDialogConfirmShow(FirstActivity.this, "请注册！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								FirstActivity.this, SecondRegistActivity.class);
					}
				});
			}
			else
			{
				MyApplication.getApplicationIntance().changeActivity(
						FirstActivity.this, HousePropertyActivity.class);

			}
			break;
		case R.id.bt_ss:
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客"))
			{
				final MyDialogConfirmShow  Show=new MyDialogConfirmShow(FirstActivity.this, "请注册！", "确定", "取消");
				Show.show();
				Show.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Show.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								FirstActivity.this, SecondRegistActivity.class);
					}
				});
			}
			else
			{
				MyApplication.getApplicationIntance().changeNoFinishActivity(
						FirstActivity.this, SendWaterActivity.class);
			}
			break;
		case R.id.bt_sn:
			final MyDialogConfirmShow  mShow=new MyDialogConfirmShow(FirstActivity.this, "敬请期待", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * @param id
	 *            请求图片的Id
	 */
	private void getBanner(String path, final int id) {
		// Posts one query for a single ad slot; page 1, start 0 and limit 1 mean at most one item
		// comes back, and only item 0 is ever read.
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("qm.adSlotId", id + "");
		params.put("page", "1");
		params.put("limit", "1");
		params.put("start", "0");
		client.post(path, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				Log.i("GUANGGAO", result);
				// The JSON body becomes a firstDetail; each slot case needs isSuccess(), a
				// non-empty item list and a non-null image before using it.
				firstDetail fDetail = new Gson().fromJson(result,
						firstDetail.class);
				Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0,
						responseBody.length);
				switch (id) {
				case 30:
					if (fDetail.isSuccess()
							&& fDetail.getItems().size() != 0) {
						if (fDetail.getItems().get(0).getImage()!=null) {
							// "-raw" is added to the image path before it is passed to the
							// fragment.
							FirstPictureFragment fragment1 = new FirstPictureFragment(FirstActivity.this,fDetail.getItems().get(0).getImage()+"-raw", null);
							list.add(fragment1);
						}
						
					}
					break;
				case 31:
					if (fDetail.isSuccess()
							&& fDetail.getItems().size() != 0) {
						if (fDetail.getItems().get(0).getImage()!=null) {
							SecondPictureFragment fragment2 = new SecondPictureFragment(FirstActivity.this,fDetail.getItems().get(0).getImage()+"-raw", null);
							list.add(fragment2);
						}
						
					}
					break;
					
				case 32:
					if (fDetail.isSuccess()
							&& fDetail.getItems().size() != 0) {
						if (fDetail.getItems().get(0).getImage()!=null) {
							ThirdPictureFragment fragment3 = new ThirdPictureFragment(FirstActivity.this,fDetail.getItems().get(0).getImage()+"-raw", null);
							list.add(fragment3);
						}
						
					}
					break;
				case 33:
					if (fDetail.isSuccess()&& fDetail.getItems().size() != 0) {
						if (fDetail.getItems().get(0).getImage()!=null) {
							// Slots 33–36 go into imgs rather than the pager; the cast narrows
							// item 0 to firstDetailMsg.
							imgs.add((firstDetail.firstDetailMsg)fDetail.getItems().get(0));
						}
					}
					break;
				case 34:
					if (fDetail.isSuccess()&& fDetail.getItems().size() != 0) {
						if (fDetail.getItems().get(0).getImage()!=null) {
							imgs.add((firstDetail.firstDetailMsg)fDetail.getItems().get(0));
						}
					}
				  break;
				case 35:
					if (fDetail.isSuccess()&& fDetail.getItems().size() != 0) {
						if (fDetail.getItems().get(0).getImage()!=null) {
							imgs.add((firstDetail.firstDetailMsg)fDetail.getItems().get(0));
						}
					}
				  break;
				case 36:
					if (fDetail.isSuccess()&& fDetail.getItems().size() != 0) {
						if (fDetail.getItems().get(0).getImage()!=null) {
							imgs.add((firstDetail.firstDetailMsg)fDetail.getItems().get(0));
						}
					}
				  break;
				default:
					break;
				}
				// Sorting after every addition keeps the list order fixed by BannerCompare,
				// whatever order the replies came in.
				if (imgs.size()>1) {
					BannerCompare bCompare = new BannerCompare();
					Collections.sort(imgs, bCompare);
				}
				// Both adapters are rebuilt on each successful reply, even when nothing was added,
				// so the pager and list always show the items collected so far.
				MyFragementAdapter adapter = new MyFragementAdapter(getSupportFragmentManager(), list);
				viewpager.setAdapter(adapter);
				AdvertAdapter Bottomadapter = new AdvertAdapter(FirstActivity.this, imgs);
				listview.setAdapter(Bottomadapter);
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Each failed request opens its own dialog, so if all eight fail, eight dialogs
				// stack up.
				final MyDialogConfirmShow  mShow=new MyDialogConfirmShow(FirstActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Runs on the Timer thread, so it only picks the index and sends message 100; the page change
	 * itself happens in the handler on the main thread.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// 轮播到末尾后回到第一页，翻页交给主线程处理
			if (position == list.size()) {
				// With 3 fragments, the handler shows pages 0, 1 and 2 and leaves position at 3;
				// the next tick resets it to 0. With no fragments, position stays 0.
				position = 0;
			}
			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		}

	};
	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * the ViewPager.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				viewpager.setCurrentItem(position);
				// Incrementing after the page is shown makes the next tick move one page on;
				// MyTimerTask wraps it back to 0 once it reaches list.size().
				position++;
				break;

			default:
				break;
			}
		};
	};
}
