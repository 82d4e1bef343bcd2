/*
 * Decides, after a splash delay, where a launching user goes. The cached user record on the
 * application object selects the path: if there is none, the splash screen opens; otherwise the
 * stored credentials are posted to a check-user endpoint, and a valid answer leads to
 * initActivity. initActivity stores session and group data on the application object and routes by
 * group count, calling changeVillage for a single group before the main screen opens. Network or
 * server failures show a confirm dialog and leave this activity open.
 */
package com.telrario.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ChangeVillage;
import com.telrario.entity.UserGroupMsg;
import com.telrario.entity.UserMsg;
import com.telrario.entity.UserMsgCheck;
import com.telrario.main.MainActivity;
import com.telrario.regist.ChoiceAreaActivity;

import org.apache.http.Header;

public class LaunchActivity extends Activity {
	/**
	 * Read from the application object when the delayed message arrives; it is null until then,
	 * and every later method assumes it is non-null.
	 */
	public UserMsg userMsg;
	/**
	 * Milliseconds the launch layout stays up before routing starts.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 5000;
	/**
	 * Created during construction on the main thread, so handleMessage and the activity starts it
	 * triggers run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			userMsg = MyApplication.getApplicationIntance().getUserMsg();//判断是否为第一次使用
			if (userMsg == null) {
				Intent intent = new Intent(LaunchActivity.this,
						SplashActivity.class);
				startActivity(intent);
				LaunchActivity.this.finish();
			} else {
				
				// The endpoint is the base url resource joined with the checkUser path resource.
				checkUserMsg(getResources().getString(R.string.url)
						+ getResources().getString(R.string.checkUser));
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		JPushInterface.init(this);//极光推送初始化
		// 延迟SPLASH_DISPLAY_LENGHT时间然后跳入相应的界面
		new Handler().postDelayed(new Runnable() {
			public void run() {

				// The message carries no data; its arrival alone starts the routing.
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	/**
	 * Must run only after userMsg is loaded; sessionId is set first because changeVillage reads it
	 * back from the application object.
	 */
	public void initActivity() {
		MyApplication.getApplicationIntance().sessionId = userMsg
				.getSessionId();
		// With zero groups, MainActivity opens for a non-certified user and no request is sent.
		if (userMsg.getUser().getGroups().size() == 0) {
			// 无小区 非认证用户
			MyApplication.getApplicationIntance().setUserType("非认证用户");
			MyApplication.getApplicationIntance().changeActivity(this,
					MainActivity.class);
		} else if (userMsg.getUser().getGroups().size() == 1) {
			// 有一个小区
			MyApplication.getApplicationIntance().setUserType("认证用户");
			// With exactly one group, its name, sid and guNo become the current area, and then the
			// server is told to enter it.
			MyApplication.areaName = ((UserGroupMsg) userMsg.getUser().getGroups().get(0))
					.getGroupName();
			MyApplication.getApplicationIntance().villageId = ((UserGroupMsg) userMsg.getUser()
					.getGroups().get(0)).getSid();
			MyApplication.getApplicationIntance().guNo = ((UserGroupMsg) userMsg.getUser()
					.getGroups().get(0)).getGuNo();
			changeVillage(getResources().getString(R.string.url)
					+ getResources().getString(R.string.changeVillage));
		} else if (userMsg.getUser().getGroups().size() != 1) {
			// 有多个小区 判断是否有选中的小区

			MyApplication.getApplicationIntance().setUserType("认证用户");

			// A previously chosen area is kept only if all three of its values are non-empty;
			// otherwise the user picks one on the area screen.
			if (MyApplication.areaName.isEmpty()
					|| MyApplication.getApplicationIntance().villageId
							.isEmpty()
					|| MyApplication.getApplicationIntance().guNo.isEmpty()) {
				MyApplication.getApplicationIntance().changeActivity(this,
						ChoiceAreaActivity.class);
			} else {
				MyApplication.getApplicationIntance().changeActivity(this,
						MainActivity.class);
			}
		}

	}

	private void checkUserMsg(String url) {
		AsyncHttpClient httpClient = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// Sends the cached user id, the password held on the application class and the cached
		// session id.
		params.put("username", userMsg.getUser().getUserId());
		params.put("password", MyApplication.passWord);
		params.put("jsessionid", userMsg.getSessionId());
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);

				// An empty body skips every branch, so no screen change or dialog follows and the
				// launch screen stays up.
				if (!returnmsg.isEmpty()) {
					UserMsgCheck uCheck = new Gson().fromJson(returnmsg,
							UserMsgCheck.class);
					Log.i("uCheck", returnmsg);
					if (uCheck.isSuccess()) {
						// Only a successful check that confirms the password and needs no relogin
						// continues; any other successful answer sends the user to LoginActivity.
						if (uCheck.isIsPassword() && !uCheck.isRelogin()) {
							// 用户存在且密码未修改过
							initActivity();
						} else {
							// 用户不存在或密码被修改
							MyApplication.getApplicationIntance()
									.changeActivity(LaunchActivity.this,
											LoginActivity.class);
						}
					} else {
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								LaunchActivity.this, "身份查询失败", "确定", "确定");
						mShow.show();
						// Hides the dialog's surelay view right after the dialog is shown.
						mShow.surelay.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						LaunchActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	private void changeVillage(String url) {
		AsyncHttpClient httpClient = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("guNo", MyApplication.getApplicationIntance().guNo);
		// guNo and sessionId were set by initActivity just before this call.
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				ChangeVillage village = new Gson().fromJson(returnmsg,
						ChangeVillage.class);
				// A successful answer opens MainActivity; a failed answer shows a dialog and the
				// user stays on this screen.
				if (village.isSuccess()) {
					Log.i("village", returnmsg);
					MyApplication.getApplicationIntance().changeActivity(
							LaunchActivity.this, MainActivity.class);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							LaunchActivity.this, "进入小区失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						LaunchActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
