/*
 * Final registration step: the user enters a password, can toggle whether it is masked, and
 * submits it together with the mobile number that SecondRegistActivity stored in
 * MyApplication.phone. If the reply reports success, a toast appears and the app moves to
 * LoginActivity. A rejection shows the server's error text, and a network failure shows a
 * connection message. The Back key and the left title button both return to SecondRegistActivity.
 */
package com.telrario.regist;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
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
import com.telrario.login.LoginActivity;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

public class ThirdRegistActivity extends Activity implements View.OnClickListener {
	private ImageView iv_see;
	/**
	 * Tracks the password display state: false means the next tap on iv_see reveals the text, true
	 * means it masks it again.
	 */
	private boolean mbDisplayFlg = false;
	private TopView topview;
	private EditText et_pwd ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_regist);
		init();
		new Tool(this).settingNotify(this, R.color.titlebar);
	}

	private void init() {
		iv_see = (ImageView) findViewById(R.id.iv_see);
		iv_see.setOnClickListener(this);

		topview = (TopView) findViewById(R.id.topview);
		ArrayList<TextView> tvList = topview.getCenter();
		tvList.get(0).setText("注册");
		tvList.get(1).setText("上一步");
		// The right button reads "完成" here, and tv_right triggers regist, the final submit.
		tvList.get(2).setText("完成");
		tvList.get(1).setOnClickListener(this);
		tvList.get(2).setOnClickListener(this);
		et_pwd=(EditText)findViewById(R.id.et_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			regist();
			break;
		case R.id.tv_left:
			MyApplication.getApplicationIntance().changeOutActivity(this,
					SecondRegistActivity.class);
			break;
		case R.id.iv_see:
			// Example: the first tap reveals the password with HideReturnsTransformationMethod and
			// sets the flag to true; the second tap masks it again.
			if (!mbDisplayFlg) {
				et_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				et_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			mbDisplayFlg = !mbDisplayFlg;
			break;
		}
	}

	private void regist(){
		// Only emptiness is checked; no length or strength rule is applied before sending.
		if(et_pwd.getText().toString().isEmpty()){
			MyDialogConfirmShow Show = new MyDialogConfirmShow(
 					this, "请输入密码", "确定", "确定");
 			Show.show();
 			Show.surelay.setVisibility(View.GONE);
		}else{
			String url=getResources().getString(R.string.url)+getResources().getString(R.string.finallyrg);
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			// Reads the static value set by SecondRegistActivity after its code check succeeds;
			// this screen does not set it itself.
			params.put("mobile", MyApplication.phone);
			params.put("pass", et_pwd.getText().toString());
			client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnmsg=new String(responseBody);
					Log.i("returnmsg", returnmsg);
					ReturnResult result=new Gson().fromJson(returnmsg, ReturnResult.class);
					// This step shows getErrorMsg from the reply, while the previous step shows
					// getMessage.
					if(!result.isSuccess()){
						MyDialogConfirmShow Show = new MyDialogConfirmShow(
								ThirdRegistActivity.this, result.getErrorMsg(), "确定", "确定");
						Show.show();
						Show.surelay.setVisibility(View.GONE);
					}else{
						Toast.makeText(ThirdRegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
						// After a successful registration the user returns to login to sign in
						// with the new password.
						MyApplication.getApplicationIntance().changeActivity(ThirdRegistActivity.this, LoginActivity.class);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							ThirdRegistActivity.this, "网络连接异常", "确定", "确定");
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
					SecondRegistActivity.class);
		}
		return true;
	}

}
