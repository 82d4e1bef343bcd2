/*
 * Lets the user change the nickname. The TopView title bar supplies a title, a cancel label and a
 * submit label. Submit rejects an empty field, then posts the text with the session id, and the
 * JSON reply is mapped to ReturnResult. Only on a successful reply is the new name written into
 * the user object held by MyApplication. After that, EditDataActivity is started again so its
 * onCreate reads the new name, and this screen finishes. Failed replies and network errors show a
 * dialog and keep the screen open.
 */
package com.telrario.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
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

/**
 * 点击修改昵称界面
 * @ClassName: EditNickNameActivity
 * 
 */
public class EditNickNameActivity extends Activity implements OnClickListener {

	private TopView topview;
	private ArrayList<TextView> tvLis;
	private EditText et_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nick_name);
		Tool tool = new Tool(EditNickNameActivity.this);
		tool.settingNotify(this, R.color.titlebar);
		init();

	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		// getCenter must return at least three views, indexed as title, left and right; fewer
		// entries make get throw.
		tvLis = topview.getCenter();
		tvLis.get(0).setText("编辑资料");
		tvLis.get(1).setText("取消");
		tvLis.get(1).setOnClickListener(this);
		tvLis.get(2).setText("提交");
		tvLis.get(2).setOnClickListener(this);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Only an empty string is rejected, so a name made of spaces is still sent.
			if (et_nickname.getText().toString().isEmpty()) {
				MyDialogConfirmShow Show = new MyDialogConfirmShow(this, "请输入昵称", "确定",
						"确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
				return;
			}
			String url = getResources().getString(R.string.url)
					+ getResources().getString(R.string.updateNickName);
			UpdateNickName(url);
			break;
		case R.id.tv_left:
			MyApplication.getApplicationIntance().changeOutActivity(this,
					EditDataActivity.class);
			break;

		default:
			break;
		}
	}

	private void UpdateNickName(String url) {
		AsyncHttpClient ahttpClient = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// The new name and the session id travel as two form fields, nickName and jsessionid.
		params.put("nickName", et_nickname.getText().toString());
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("papapa", params.toString());
		ahttpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body bytes are decoded with the platform default charset before Gson maps
				// them.
				String returnmsg = new String(arg2);

				Gson gson = new Gson();
				ReturnResult returnParams = gson.fromJson(returnmsg,
						ReturnResult.class);
				if (returnParams.isSuccess()) {
					MyApplication
							.getApplicationIntance()
							.getUserMsg()
							.getUser()
							.setNickName(et_nickname.getText().toString());
					// A fresh EditDataActivity is started instead of going back, because that
					// screen sets its nickname text only in onCreate.
					Intent intentchange = new Intent(
							EditNickNameActivity.this, EditDataActivity.class);
					startActivity(intentchange);
					finish();
				} else {
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							EditNickNameActivity.this, "修改失败", "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}

			// Both transport errors and non-2xx statuses end up here, and no local user data is
			// changed on this path.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						EditNickNameActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
}
