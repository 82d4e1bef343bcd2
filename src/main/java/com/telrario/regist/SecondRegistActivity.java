/*
 * Second registration step: the user enters a mobile number, asks the server for a verification
 * code, then submits the number with the code. sendcode posts the number, and when the reply
 * reports success it starts a Timer whose MyTimerTask counts the shared time field down once per
 * second. Each tick posts a message to handler, which updates tv_send on the main thread and makes
 * it clickable again at zero. next posts the number and code, and on success it stores the number
 * in MyApplication.phone before opening ThirdRegistActivity.
 */
package com.telrario.regist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;
import com.telrario.entity.ReturnResult;
import com.telrario.login.LoginActivity;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class SecondRegistActivity extends Activity implements View.OnClickListener {

	/**
	 * Title bar whose getCenter list gives the title at index 0, the left button at 1 and the
	 * right button at 2.
	 */
	TopView topview;

	EditText et_phone;
	EditText et_code;
	TextView tv_send;

	private Timer timer;
	/**
	 * Message code sent by MyTimerTask; handleMessage checks the literal 100, so the two values
	 * must stay equal.
	 */
	int TIMEFLAG = 100;
	/**
	 * Seconds left before another code can be requested; the timer thread writes it and handler
	 * reads it; reset to 60 on each successful send.
	 */
	int time = 60;
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * tv_send, which the timer thread must not do.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				// Example: when time goes from 1 to 0, that tick's message lands in the else
				// branch, which restores the label and the click; the next tick sees 0 and cancels
				// the timer.
				if (time > 0) {
					tv_send.setText(time+"秒");
				}else{
					tv_send.setText("发送验证码");
					tv_send.setClickable(true);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_regist);
		init();
		new Tool(this).settingNotify(this, R.color.titlebar);
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		// onClick dispatches these buttons by view id, matching tv_left for the previous step and
		// tv_right for the next step.
		ArrayList<TextView> tvList = topview.getCenter();
		tvList.get(0).setText("注册");
		tvList.get(1).setText("上一步");
		tvList.get(2).setText("下一步");
		tvList.get(1).setOnClickListener(this);
		tvList.get(2).setOnClickListener(this);
 

		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			next();
			break;
		case R.id.tv_left:
			MyApplication.getApplicationIntance().changeOutActivity(this,
					LoginActivity.class);
			break;
		case R.id.tv_send:
			// Only emptiness is checked; any non-empty text is sent to the server as the mobile
			// number.
			if(et_phone.getText().toString().isEmpty()){
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
	 					this, "手机号不能为空", "确定", "确定");
	 			Show.show();
	 			Show.surelay.setVisibility(View.GONE);
			}else{
				sendcode();
			}
			break;
		}
	}

	private void sendcode() {
		// The endpoint is the shared base url string followed by the getcode path string.
		String url = getResources().getString(R.string.url)+getResources().getString(R.string.getcode);
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", et_phone.getText().toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				Log.i("result", result);
				OrderNo orderNo=new Gson().fromJson(result, OrderNo.class);
				// On success the button is disabled until the countdown ends, which prevents a
				// second request while it runs.
				if (orderNo.isSuccess()) {
					time = 60;
					timer=new Timer();
					MyTimerTask task=new MyTimerTask();
					// A zero delay runs the first tick at once, so the label shows 59 seconds
					// immediately after a send.
					timer.schedule(task, 0,1000);
					tv_send.setClickable(false);
				}else{
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							SecondRegistActivity.this,  orderNo.getMessage(), "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						SecondRegistActivity.this, "发送失败", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}

		});

	}

	private void next() {
		// The phone number is checked before the code, so only the first empty field is reported.
		if (et_phone.getText().toString().isEmpty()) {
			MyDialogConfirmShow Show = new MyDialogConfirmShow(
 					this, "手机号不能为空", "确定", "确定");
 			Show.show();
 			Show.surelay.setVisibility(View.GONE);
			 
		}else if (et_code.getText().toString().isEmpty()) {
			MyDialogConfirmShow Show = new MyDialogConfirmShow(
 					this, "验证码不能为空", "确定", "确定");
 			Show.show();
 			Show.surelay.setVisibility(View.GONE);
		}else {
			String url = getResources().getString(R.string.url)+getResources().getString(R.string.next);
			AsyncHttpClient client = MyApplication.getApplicationIntance()
					.getHttpClient();
			RequestParams params = new RequestParams();
			params.put("mobile", et_phone.getText().toString());
			params.put("code", et_code.getText().toString());
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnmsg = new String(responseBody);
					Log.i("msg", returnmsg);
					ReturnResult result=new Gson().fromJson(returnmsg, ReturnResult.class);
					if (! result.isSuccess()) {
						MyDialogConfirmShow Show = new MyDialogConfirmShow(
								SecondRegistActivity.this, result.getMessage(), "确定", "确定");
						Show.show();
						Show.surelay.setVisibility(View.GONE);
					}else{
						// Saved before switching screens because ThirdRegistActivity sends this
						// static value in its final request.
						MyApplication.phone=et_phone.getText().toString();
						MyApplication.getApplicationIntance().changeActivity(
								SecondRegistActivity.this,
								ThirdRegistActivity.class);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							SecondRegistActivity.this, "网络连接异常", "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}

			});
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			MyApplication.getApplicationIntance().changeOutActivity(this,
					LoginActivity.class);
		}
		return true;
	}
	
	// Counts the resend delay down once per second and stops the timer at zero
	private class MyTimerTask extends TimerTask{

		@Override
		public void run() {
			// Runs on the Timer thread; it decrements time only while it is positive and sends one
			// message per decrement.
			if (time > 0) {
				time --;
				Message message = new Message();
				message.what = TIMEFLAG;
				handler.sendMessage(message);
			}else if (timer != null) {
				timer.cancel();
			}
		}
	}

}
