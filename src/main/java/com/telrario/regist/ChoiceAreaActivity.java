/*
 * Logs in again with the credentials held in MyApplication, lists the user's groups, and fits the
 * title bar to the screen that opened it. onCreate binds the views, starts the login request, then
 * sets the labels from the "activity" extra. A successful login stores the session, user and group
 * details in MyApplication and fills the list. When the user belongs to exactly one group, it also
 * calls changeVillage with that group's number and the new session id. onClick decides where the
 * back button goes by comparing the label text that judgeActivity wrote.
 */
package com.telrario.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.ChoiceAreaAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ChangeVillage;
import com.telrario.entity.UserMsg;
import com.telrario.house.AddHouseActivity;
import com.telrario.login.LoginActivity;
import com.telrario.main.MainActivity;
import com.telrario.view.Tool;

import org.apache.http.Header;

public class ChoiceAreaActivity extends Activity implements OnClickListener {
	private ListView listview;
	private RelativeLayout rl_back;
	private TextView tv_text,tv_title,tv_right;
	private UserMsg usermsg;
	private LinearLayout ll_pg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_area);
		init();
		getUserMsg();
		judgeActivity();
		new Tool(this).settingNotify(this, R.color.titlebar);
	}

	/**
	 * A missing or unrecognised "activity" extra leaves the layout's default labels, so the back
	 * button matches none of the three cases in onClick and does nothing.
	 */
	private void judgeActivity() {
		if(getIntent().getStringExtra("activity")!=null){
			if (getIntent().getStringExtra("activity").equals("loginActivity")) {
				tv_text.setText("登录");
				tv_title.setText("选择小区");
				tv_right.setVisibility(View.GONE);
			} else if (getIntent().getStringExtra("activity").equals(
					"MineActivity")) {
				tv_text.setText("我的");
				tv_title.setText("我的房产");
				tv_right.setVisibility(View.VISIBLE);
			} else if (getIntent().getStringExtra("activity").equals(
					"MainActivity")) {
				tv_text.setText("退出");
				tv_title.setText("切换小区");
				tv_right.setVisibility(View.GONE);
			}
		}
	}

	private void init() {
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
		listview = (ListView) findViewById(R.id.listview);
		tv_text = (TextView) findViewById(R.id.tv_text);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
	}

	public void getUserMsg() {
		ll_pg.setVisibility(View.VISIBLE);
		String url = getResources().getString(R.string.url)+getResources().getString(R.string.login);
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		// Both values come from static fields of MyApplication, so this request depends on them
		// having been filled before this screen opens.
		params.put("username", MyApplication.password);
		params.put("password", MyApplication.passWord);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				usermsg = new Gson().fromJson(returnmsg, UserMsg.class);
				// If Gson returns null, neither branch runs and the progress view stays visible.
				if(usermsg!=null){
					if(usermsg.isSuccess()){
						ll_pg.setVisibility(View.GONE);
						setData();
						MyApplication.getApplicationIntance().setUserMsg(usermsg);
						ll_pg.setVisibility(View.GONE);
						// The session id must be stored before changeVillage runs, because that
						// request reads sessionId and guNo back from MyApplication.
						MyApplication.getApplicationIntance().sessionId=usermsg.getSessionId();
						MyApplication.getApplicationIntance().consumer=usermsg.getUser().getSid();
						// Runs a second time here: the views are looked up again and the click
						// listeners set again. The adapter already attached by setData stays in
						// place.
						init();
						// With zero groups the user is marked uncertified and a placeholder area
						// name is used. With one group that group becomes the current area and
						// changeVillage is called. With more than one group the user is marked
						// certified, but the area, village id and number are left unchanged.
						if(usermsg.getUser().getGroups().size()==0){
							MyApplication.getApplicationIntance().setUserType("非认证用户");
							MyApplication.areaName="当前小区名称";
						}else if(usermsg.getUser().getGroups().size()==1){
							MyApplication.getApplicationIntance().setUserType("认证用户");
							MyApplication.areaName=usermsg.getUser().getGroups().get(0).getGroupName();
							MyApplication.getApplicationIntance().villageId=usermsg.getUser().getGroups().get(0).getSid();
							MyApplication.getApplicationIntance().guNo=usermsg.getUser().getGroups().get(0).getGuNo();
							changeVillage(getResources().getString(R.string.url)+getResources().getString(R.string.changeVillage));
						}else{
							MyApplication.getApplicationIntance().setUserType("认证用户");
						}
					}else{
						ll_pg.setVisibility(View.GONE);
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(ChoiceAreaActivity.this,
								usermsg.getErrorMsg(), "确定","确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(ChoiceAreaActivity.this,
						"网络连接异常", "确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	public void setData() {
		// Each level is null-checked, so a response without a user or without groups leaves the
		// list empty instead of failing.
		if(usermsg!=null&&usermsg.getUser()!=null&&usermsg.getUser().getGroups()!=null){
			ChoiceAreaAdapter adapter = new ChoiceAreaAdapter(this,
					usermsg.getUser().getGroups());
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// The branches match the labels set in judgeActivity. From login it goes back through
			// changeOutActivity, and the other two open MainActivity with position "FOUR" or "ONE"
			// and close this screen.
			if (tv_text.getText().toString().equals("登录")) {
				MyApplication.getApplicationIntance().changeOutActivity(this, LoginActivity.class);
			} else if (tv_text.getText().toString().equals("我的")) {
				Intent intent = new Intent(ChoiceAreaActivity.this,
						MainActivity.class);
				intent.putExtra("position", "FOUR");
				startActivity(intent);
				finish();
			} else if (tv_text.getText().toString().equals("退出")) {
				Intent intent = new Intent(ChoiceAreaActivity.this,
						MainActivity.class);
				intent.putExtra("position", "ONE");
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tv_right:
			// The tv_right button is shown only when this screen was opened from MineActivity.
			// changeNoFinishActivity opens AddHouseActivity.
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, AddHouseActivity.class);
			break;
		default:
			break;
		}
	}
	/**
	 * Switches the server session to the group selected in getUserMsg. A success is only logged,
	 * while a failure flag or a network error shows a dialog.
	 */
	private void changeVillage(String url) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("guNo", MyApplication.getApplicationIntance().guNo);
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(ChoiceAreaActivity.this,
						"网络连接异常", "确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String returnmsg = new String(responseBody);
				ChangeVillage village=new Gson().fromJson(returnmsg, ChangeVillage.class);
				if(village.isSuccess()){
					Log.i("village", returnmsg);
				}else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(ChoiceAreaActivity.this,
							"进入小区失败", "确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				
			}
		});
	}
}
