/*
 * Lists household applications for the signed-in user's houses and lets the owner pass or refuse
 * each one. onCreate sets up the title bar, registers a local receiver for the action
 * com.telrario.HouseHoldAdapter and posts the first list request; each successful reply replaces
 * the list adapter. The receiver takes the choice and the row number from that current adapter and
 * calls changeHouseHold, which posts to the pass or refuse endpoint and reloads the list after any
 * parsed reply. onDestroy unregisters the receiver.
 */
package com.telrario.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.HouseHoldAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.MyHourseHold;
import com.telrario.entity.ReturnResult;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 我的住户: household applications for the user's houses; the owner passes or refuses each one.
 */
public class MyHouseHoldActivity extends Activity implements View.OnClickListener{
	private TopView topview;
	private ListView listview;
	/**
	 * Last parsed list reply; replaced on every successful load.
	 */
	private MyHourseHold msg;
	private HouseHoldAdapter adapter;
	/**
	 * Kept so onDestroy can unregister the same instance it registered.
	 */
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_house_hold);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
		// The adapter's pass/refuse buttons send this action without extras, inside the app only;
		// the choice is read back from the adapter.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String url;
				// Status 1 picks the pass endpoint; every other value, 0 included, picks refuse.
				if (adapter.getStatus() == 1) {
					url = getResources().getString(R.string.url) + getResources().getString(R.string.myHourseHoldPass);
				} else {
					url = getResources().getString(R.string.url) + getResources().getString(R.string.myHourseHoldRefuse);
				}
				// The row number is turned into the String the request takes, and it is read from
				// whichever adapter the last successful load set.
				changeHouseHold(url, adapter.getUnNo() + "");
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telrario.HouseHoldAdapter");
		// Registered with LocalBroadcastManager, so only broadcasts sent within this app reach it.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		getMyHouseHold();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		// getCenter's texts are used by position: 0 is the title, 1 the back text, 2 is hidden.
		ArrayList<TextView> list = topview.getCenter();
		list.get(0).setText("我的住户");
		list.get(1).setText("返回");
		// onClick acts only on R.id.tv_left, so back works only if this text view carries that id.
		list.get(1).setOnClickListener(this);
		list.get(2).setVisibility(View.INVISIBLE);
		listview = (ListView) findViewById(R.id.listview);
	}

	private void getMyHouseHold() {
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		// The session is sent as a form parameter named jsessionid.
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(getResources().getString(R.string.url) + getResources().getString(R.string.getMyHourseHold), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("household", returnMsg);
				msg = new Gson().fromJson(returnMsg, MyHourseHold.class);
				if (msg.isSuccess()) {
					// A fresh adapter per reply, so the list and the receiver both see exactly the
					// latest rows.
					adapter = new HouseHoldAdapter(MyHouseHoldActivity.this, msg);
					listview.setAdapter(adapter);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(MyHouseHoldActivity.this, "获取住户失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(MyHouseHoldActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Posts uhNo and jsessionid to the pass or refuse endpoint, shows the reply and reloads the list.
	 */
	private void changeHouseHold(String url, String uhNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		// uhNo is the row number the receiver read from the adapter.
		params.put("uhNo", uhNo);
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				ReturnResult result = new Gson().fromJson(returnMsg, ReturnResult.class);
				MyDialogConfirmShow mShow;
				// Success shows the server's message and failure its errorMsg; both then reload
				// the list, so the changed row's new state comes from the server.
				if (result.isSuccess()) {
					mShow = new MyDialogConfirmShow(MyHouseHoldActivity.this, result.getMessage(), "确定", "确定");
				} else {
					mShow = new MyDialogConfirmShow(MyHouseHoldActivity.this, result.getErrorMsg(), "确定", "确定");
				}
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				getMyHouseHold();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// A network failure only shows the dialog; the list keeps its rows and is not
				// reloaded.
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(MyHouseHoldActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the local manager would keep the receiver, and through it this activity,
		// after the screen is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
}
