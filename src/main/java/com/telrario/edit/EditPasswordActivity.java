/*
 * Lets the user set a new password. Submit runs three checks in order: new password filled, repeat
 * filled, and both equal. It then shows a progress bar and posts the current password from
 * MyApplication.passWord, the two new values and the session id. The progress bar is hidden on
 * every outcome. On success the new value replaces MyApplication.passWord, so the next change
 * sends it as the current password, and the success dialog ends the screen. A failed reply shows
 * the server's fail message, and a network error shows a fixed message; in both cases the screen
 * stays open.
 */
package com.telrario.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ReturnResult;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

import android.util.Log;

/**
 * 点击修改密码界面
 * @ClassName: EditPasswordActivity
 * 
 */
public class EditPasswordActivity extends Activity implements OnClickListener {

	private TopView topview;
	private ArrayList<TextView> tvLis;
	/**
	 * The two fields hold the new password and its repeat; the current password is not typed here
	 * but read from MyApplication.
	 */
	private EditText et_newpwd, et_newpwda;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		Tool tool = new Tool(EditPasswordActivity.this);
		tool.settingNotify(EditPasswordActivity.this, R.color.titlebar);
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		tvLis = topview.getCenter();
		tvLis.get(0).setText("修改密码");
		tvLis.get(1).setText("取消");
		tvLis.get(1).setOnClickListener(this);
		tvLis.get(2).setText("提交");
		tvLis.get(2).setOnClickListener(this);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_newpwda = (EditText) findViewById(R.id.et_newpwda);
		pb = (ProgressBar) findViewById(R.id.pb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_right:
			// Each check returns right after showing its dialog, so only the first problem is
			// reported. For example, with both fields empty only the first prompt appears.
			if (et_newpwd.getText().toString().isEmpty()) {
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						EditPasswordActivity.this, "请填写新密码", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
				return;
			}
			if (et_newpwda.getText().toString().isEmpty()) {
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						EditPasswordActivity.this, "请重复填写新密码", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
				return;
			}
			// Exact string equality is used, so a difference in case or a trailing space counts as
			// a mismatch.
			if (!et_newpwd.getText().toString()
					.equals(et_newpwda.getText().toString())) {
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						EditPasswordActivity.this, "两次填写的密码不一致", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
				return;
			}
			// Made visible before the request and hidden again in both callbacks.
			pb.setVisibility(View.VISIBLE);
			String url = getResources().getString(R.string.url)
					+ getResources().getString(R.string.updatePassWord);
			updatePassWord(url, MyApplication.passWord, et_newpwd.getText()
					.toString(), et_newpwda.getText().toString(),
					MyApplication.getApplicationIntance().sessionId);
			break;
		case R.id.tv_left:
			MyApplication.getApplicationIntance().changeOutActivity(
					EditPasswordActivity.this, EditDataActivity.class);

			break;
		default:
			break;
		}
	}

	private void updatePassWord(String url, String password,
			final String newPassword, String confirmPassword, String jsessionid) {
		com.loopj.android.http.AsyncHttpClient aHttpClient = MyApplication
				.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("password", password);
		params.put("newPassword", newPassword);
		params.put("confirmPassword", confirmPassword);
		params.put("jsessionid", jsessionid);
		aHttpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("returnMsg", returnMsg);

				Gson gson = new Gson();
				ReturnResult returnResult = gson.fromJson(returnMsg,
						ReturnResult.class);
				pb.setVisibility(View.GONE);
				if (returnResult.isSuccess()) {
					// Updated only on success, because the next request reads passWord as the
					// current password; updating it on failure would send a wrong value.
					MyApplication.passWord = newPassword;
					final MyDialogConfirmShow Show = new MyDialogConfirmShow(
							EditPasswordActivity.this,
							returnResult.getSuccessMessage(), "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
					// Either the isNo button or any other dismissal of the dialog leads to finish,
					// so the screen never stays open after a successful change.
					Show.isNo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Show.dismiss();
							finish();
						}
					});
					Show.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});

				} else {
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							EditPasswordActivity.this,
							returnResult.getFailMessage(), "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Hidden first, so the bar does not stay visible behind the error dialog.
				pb.setVisibility(View.GONE);
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						EditPasswordActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
}
