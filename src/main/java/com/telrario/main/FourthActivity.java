/*
 * Shows the signed-in user's profile page, filling name, phone and avatar from the user state held
 * by MyApplication and wiring each row to another screen through the single onClick switch. Two
 * toggles sit beside the rows: one sends the user to the system location settings and re-reads the
 * provider state when they return, and the other starts or stops JPush delivery. The update row
 * posts the installed version to the server and turns the JSON reply into a CheckVersion that
 * decides between a browser launch, a prompt or an up-to-date notice. Logging out clears the
 * shared application fields and returns to the login screen.
 */
package com.telrario.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.discount.MyDiscountActivity;
import com.telrario.edit.EditDataActivity;
import com.telrario.entity.CheckVersion;
import com.telrario.login.LoginActivity;
import com.telrario.myReceiveAddress.MyReceiveAddressActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.regist.ChoiceAreaActivity;
import com.telrario.regist.RegistActivity;
import com.telrario.shoppingCar.MyShoppingCarActivity;
import com.telrario.view.CircleImageView;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Serves as the click listener for every row registered in init, so each clickable view must be
 * both registered there and handled by an ID case in onClick.
 */
public class FourthActivity extends Activity implements View.OnClickListener{

	private TopView topview;
	private ToggleButton tb_positionshare;
	private ToggleButton tb_order;
	private ImageView imgNew;
	private RelativeLayout rl_myaddress;//我的收货地址
	private RelativeLayout rl_myhouse_next;
	private RelativeLayout rl_order_next;
	private RelativeLayout rl_shoppingcar;
	private RelativeLayout checkUp;
	private RelativeLayout rl_next_edit;
	private RelativeLayout rl_discount;
	private RelativeLayout rl_hoursehold;
	private RelativeLayout webNote;
	private TextView tv_exit;
	private TextView tv_nickname;
	private TextView tv_name;
	private TextView tv_phone;
	private CircleImageView iv_touxiang;
	private LinearLayout ll_pg;
	/**
	 * Holds the last versionName read by getVersion, so a failed lookup returns whatever was
	 * stored before, which is null on the first call.
	 */
	private String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fourth);
		// Glide requires its disk cache to be cleared off the main thread and its memory cache on
		// it, which is why the two calls are split this way.
		new Thread() {
			public void run() {
				Glide.get(FourthActivity.this).clearDiskCache();
			};
		}.start();
		Glide.get(FourthActivity.this).clearMemory();
		init();
		// init must run first because tv_nickname is only assigned there.
		tv_nickname.setText(MyApplication.getApplicationIntance().getUserMsg().getUser().getNickName());
		
	}
	private void init() {
		webNote =(RelativeLayout) findViewById(R.id.webNote);
		webNote.setOnClickListener(this);
		tv_exit=(TextView)findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		tv_exit.setText("退出登录");
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		checkUp = (RelativeLayout)findViewById(R.id.checkUp);
		checkUp.setOnClickListener(this);
		imgNew = (ImageView)findViewById(R.id.imgNew);
		imgNew.setVisibility(View.GONE);
		topview = (TopView)findViewById(R.id.topview);
		// The get calls below expect the list to hold at least three entries; with fewer,
		// ArrayList.get throws IndexOutOfBoundsException.
		ArrayList<TextView> list = topview.getCenter();
		
		list.get(0).setText("我的");
		list.get(1).setVisibility(View.INVISIBLE);
		list.get(2).setVisibility(View.INVISIBLE);
		rl_myaddress = (RelativeLayout)findViewById(R.id.rl_myaddress);
		rl_myaddress.setOnClickListener(this);
		tb_positionshare = (ToggleButton)findViewById(R.id.tb_positionshare);
		// The initial state is set before the listener is attached, so only a user tap opens the
		// location settings.
		tb_positionshare.setChecked(FourthActivity.isOPen(this));
		tb_positionshare.setOnCheckedChangeListener(positionshare_listener);
		tb_order = (ToggleButton)findViewById(R.id.tb_order);
		// The listener is attached before setChecked(true), so if the toggle starts unchecked the
		// change fires and resumePush runs each time the screen is created; if it already starts
		// checked, no callback occurs.
		tb_order.setOnCheckedChangeListener(order_listener);
		tb_order.setChecked(true);
		rl_myhouse_next = (RelativeLayout)findViewById(R.id.myhouse_next);
		rl_myhouse_next.setOnClickListener(this);
		rl_order_next = (RelativeLayout)findViewById(R.id.mydingdan_next);
		rl_order_next.setOnClickListener(this);
		rl_next_edit = (RelativeLayout)findViewById(R.id.rl_edit);
		rl_next_edit.setOnClickListener(this);
		rl_shoppingcar = (RelativeLayout)findViewById(R.id.gwc_next);
		rl_shoppingcar.setOnClickListener(this);
		tv_nickname = (TextView)findViewById(R.id.tv_nickName);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		iv_touxiang = (CircleImageView)findViewById(R.id.iv_touxiang);
		rl_discount = (RelativeLayout)findViewById(R.id.rl_discount);
		rl_discount.setOnClickListener(this);
		rl_hoursehold = (RelativeLayout)findViewById(R.id.rl_hoursehold);
		rl_hoursehold.setOnClickListener(this);
		// Each field is set only when non-null, so a missing value leaves the layout's default
		// text in place.
		if(MyApplication.getApplicationIntance().getUserMsg().getUser().getNickName()!=null){
			tv_nickname.setText(MyApplication.getApplicationIntance().getUserMsg().getUser().getNickName());
		}
		if(MyApplication.getApplicationIntance().getUserMsg().getUser().getUserName()!=null){
			tv_name.setText(MyApplication.getApplicationIntance().getUserMsg().getUser().getUserName());
		}
		if(MyApplication.getApplicationIntance().getUserMsg().getUser().getTel1()!=null){
			tv_phone.setText(MyApplication.getApplicationIntance().getUserMsg().getUser().getTel1());		
		}
		// An avatar bitmap cached in the application is preferred; otherwise the image is fetched
		// from the url and getPicture resource strings with a key built from the user's sid, e.g.
		// sid 42 gives "?key=user-42-raw".
		if (MyApplication.getApplicationIntance().getTouxiang() != null) {
			iv_touxiang.setImageBitmap(MyApplication.getApplicationIntance().getTouxiang());
		} else {
			Glide.with(this).load( getResources().getString(R.string.url) +getResources().getString(R.string.getPicture)+"?key=user-"+MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"-raw")
					.into(iv_touxiang);
		}
	}
	@Override
	public void onClick(View v) {
		// IDs without a case fall through the switch and are ignored.
		switch(v.getId())
		{
		case R.id.myhouse_next:
			Intent intent = new Intent(this,ChoiceAreaActivity.class);
			intent.putExtra("activity", "MineActivity");
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			startActivity(intent);
			break;
		case R.id.rl_edit:
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, EditDataActivity.class);
			break;
		case R.id.rl_hoursehold:
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, MyHouseHoldActivity.class);

			break;
		case R.id.rl_discount:
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, MyDiscountActivity.class);

			break;
		case R.id.mydingdan_next:
			// Opening the orders screen hides the imgNew badge.
			if(imgNew.getVisibility()==View.VISIBLE)
				imgNew.setVisibility(View.GONE);
			Intent intent2 = new Intent(this,MyOrderStatusActivity.class);
			intent2.putExtra("activity", "MineActivity");
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			startActivity(intent2);
			break;
		case R.id.gwc_next:
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, MyShoppingCarActivity.class);
			break;
		case R.id.rl_myaddress:
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, MyReceiveAddressActivity.class);		
			break;
		case R.id.checkUp:
			// The progress layout stays visible until checkUpdate's success or failure callback
			// hides it.
			ll_pg.setVisibility(View.VISIBLE);
			version = getVersion();
			// String.replace removes every dot, so versionName "1.2.3" is sent as "123".
			checkUpdate(getResources().getString(R.string.url) + getResources().getString(R.string.chaeckUpdate), "ju", version.replace(".", ""),"android");
			break;
		case R.id.webNote:
			Intent intent3 = new Intent(this,RegistActivity.class);
			startActivity(intent3);
			break;
		case R.id.tv_exit:
			// Only the confirm button gets a listener here, so logout runs only when it is tapped.
			final MyDialogConfirmShow Show = new MyDialogConfirmShow(this, "是否退出登录？", "确定", "取消");
			Show.show();
			Show.mIsConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Show.dismiss();
					// Area, village, guNo and the user message are cleared before the login screen
					// starts, and finish removes this page so Back does not return to the old
					// account's profile.
					MyApplication.areaName = null;
					MyApplication.getApplicationIntance().villageId = null;
					MyApplication.getApplicationIntance().guNo = null;
					MyApplication.getApplicationIntance().setUserMsg(null);
					Intent intent = new Intent(FourthActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The location settings screen opened by positionshare_listener returns here. The toggle
		// is read again because the user may have changed providers there, with the listener off so
		// that the settings do not open again.
		tb_positionshare.setOnCheckedChangeListener(null);
		tb_positionshare.setChecked(FourthActivity.isOPen(this));
		tb_positionshare.setOnCheckedChangeListener(positionshare_listener);
	}

	/**
	 * Only switching the toggle on opens the settings screen; switching it off does nothing else.
	 * The request code 0 is not checked when the result comes back.
	 */
	private CompoundButton.OnCheckedChangeListener positionshare_listener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
			if(isChecked) {
				Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent,0);
			} 
		}
	};
	/**
	 * Pushes resume or stop purely on the toggle state, using the application context so the call
	 * does not hold this activity.
	 */
	private CompoundButton.OnCheckedChangeListener order_listener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
			if(isChecked) {
				JPushInterface.resumePush(getApplicationContext());
			} else {
				JPushInterface.stopPush(getApplicationContext());
			}
		}
	};

	/**
	 * Reports location as on if either provider is enabled; for example, GPS off with network on
	 * returns true.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps || network;
	}
	/**
	 * Sends appType, version and deviceType as form parameters through the shared client from
	 * MyApplication; the anonymous handler's callbacks update ll_pg and show dialogs on this
	 * activity.
	 */
	private void checkUpdate(String url, String appType, final String version, String deviceType) {
		AsyncHttpClient httpClient = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("appType", appType);
		params.put("version", version);
		params.put("deviceType", deviceType);
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The progress layout is hidden first, then a one-button dialog is shown by hiding
				// surelay, the same pattern as the up-to-date branch below.
				ll_pg.setVisibility(View.GONE);
				final MyDialogConfirmShow Show = new MyDialogConfirmShow(FourthActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);

			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i("versionup", new String(responseBody));
				ll_pg.setVisibility(View.GONE);
				// This local version, a CheckVersion, shadows both the field and the method
				// parameter of the same name inside the handler.
				final CheckVersion version = new Gson().fromJson(new String(responseBody), CheckVersion.class);
				// Not newest and must: the browser opens straight away with no prompt. Not newest
				// and optional: a dialog showing the new version number opens the browser only on
				// confirm. In both cases a null or empty url means nothing is shown.
				if (!version.isIsnewest()) {
					if (version.isMust()) {
						if (version.getUrl() != null && !version.getUrl().isEmpty()) {
							startBrowser(version.getUrl());
						}
					} else {
						if (version.getUrl() != null && !version.getUrl().isEmpty()) {
							final MyDialogConfirmShow mShow = new MyDialogConfirmShow(FourthActivity.this, "发现新版本,版本号为:" + version.getVersion(), "确定",
									"取消");
							mShow.show();
							mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									mShow.dismiss();
									startBrowser(version.getUrl());
								}
							});
						}
					}
				} else {
					final MyDialogConfirmShow Show = new MyDialogConfirmShow(FourthActivity.this, "已是最新版本", "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Stores versionName into the field as well as returning it, and onClick reads the returned
	 * value.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Launches an ACTION_VIEW intent for the parsed URI, letting the system choose the app that
	 * opens the update link.
	 */
	private void startBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}
}
