/*
 * Password reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password typed twice. Requesting a code posts the phone number, and
 * on success a Timer ticks once per second, decrementing the shared time field and messaging a
 * Handler that relabels the send view and makes it clickable again at zero. Submitting checks the
 * fields in order before posting to the reset endpoint. A successful result moves to
 * LoginActivity; a failed result shows the server's error message in a dialog.
 */
package com.telrario.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ReturnResult;
import com.telrario.view.TopView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	private TopView topview;
	private ArrayList<TextView> tvlists;
	private EditText et_phone, et_pwd, et_pwda,et_code;
	private ImageView iv_del;
	private TextView tv_send;
	/**
	 * Must match the case 100 in the handler, which ignores any other message code.
	 */
	private int TIMEFLAG = 100;
	private Timer timer;
	/**
	 * Seconds left in the countdown; decremented on the timer thread and read by the handler.
	 */
	private int time = 60;
	/**
	 * Created during activity construction, so its messages are handled on the main thread, where
	 * the views can be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Because the task decrements before sending, the first message shows 59 seconds;
				// the message sent when time reaches 0 restores the label and clickability.
				if (time > 0) {
					tv_send.setText(time + "秒");
				} else {
					tv_send.setText("发送验证码");
					tv_send.setClickable(true);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		// Index 0 is used as the title, and indexes 1 and 2 as the cancel and confirm views that
		// get click listeners here.
		tvlists = topview.getCenter();
		tvlists.get(0).setText("重置密码");
		tvlists.get(1).setText("取消");
		tvlists.get(1).setOnClickListener(this);
		tvlists.get(2).setText("确定");
		tvlists.get(2).setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwda = (EditText) findViewById(R.id.et_pwda);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		iv_del.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			MyApplication.getApplicationIntance().changeOutActivity(this,
					LoginActivity.class);
			break;
		case R.id.iv_del:
			et_phone.setText("");
			break;
		case R.id.tv_send:
			// Only emptiness is checked; the number's format is left to the server.
			if (et_phone.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "请填写手机号","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			sendcode();
			break;
		case R.id.tv_right:
			// Each check shows its own dialog and returns, so only the first problem found is
			// reported.
			if (et_phone.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "请输入手机号","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			if(et_code.getText().toString().isEmpty()){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "请输入验证码","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			if (et_pwd.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "请输入新密码","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			if (et_pwda.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "请输入确认新密码","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			if (!et_pwd.getText().toString()
					.equals(et_pwda.getText().toString())) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "两次输入的密码不一致","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			// The endpoint URL is the base url string resource with the forgetPwd resource
			// appended.
			updatePassword(getResources().getString(R.string.url)
					+ getResources().getString(R.string.forgetPwd),
					et_phone.getText().toString(),et_code.getText().toString(),
					et_pwd.getText().toString());
			break;
		}
	}

	private void sendcode() {
		String url = getResources().getString(R.string.url)
				+ getResources().getString(R.string.getcode);
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", et_phone.getText().toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Reset to 60 on every successful send, so a new request restarts a full countdown
				// with a new Timer.
				time = 60;
				timer = new Timer();
				MyTimerTask task = new MyTimerTask();
				// Zero delay and a 1000 ms period make the first tick run at once.
				timer.schedule(task, 0, 1000);
				tv_send.setClickable(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ForgetPwdActivity.this, "发送失败", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});

	}

	private void updatePassword(String url, String phone, String code,String newpwd) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("valicateCode", code);
		params.put("newPassword", newpwd);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset and parsed into
				// ReturnResult, whose isSuccess flag chooses between navigation and the error
				// dialog.
				String returnmsg = new String(responseBody);
				ReturnResult result = new Gson().fromJson(returnmsg,
						ReturnResult.class);
				if (result.isSuccess()) {
					Toast.makeText(ForgetPwdActivity.this, "重置密码成功",
							Toast.LENGTH_SHORT).show();
					MyApplication.getApplicationIntance().changeActivity(
							ForgetPwdActivity.this, LoginActivity.class);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							ForgetPwdActivity.this, result.getErrorMsg(), "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ForgetPwdActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Trace from time = 60: ticks 1 to 60 decrement it to 59, 58, … down to 0 and each sends a
	 * message; tick 61 sees 0 and cancels the timer.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			if (time > 0) {
				time -= 1;
				Message msg = new Message();
				msg.what = TIMEFLAG;
				handler.sendMessage(msg);
			} else {
				// Cancelling stops further ticks once the countdown is done; the message for 0 was
				// already sent by the previous tick.
				if (timer != null) {
					timer.cancel();
				}
			}
		}
	}
}
