/*
 * Asks for the owner's surname to finish a house authentication. The given name arrives in the
 * "name" extra and is shown next to the input. Submitting joins surname and given name and posts
 * them with the "sid" extra and the session id. On success the server's message is shown and the
 * user moves to ChoiceAreaActivity.
 */
package com.telrario.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.ReturnResult;
import com.telrario.regist.ChoiceAreaActivity;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

public class FinishAddActivity extends Activity implements View.OnClickListener {
	private TopView topview;
	private ArrayList<TextView> tvlist;
	private TextView tv_secondname;
	private EditText et_firstname;
	/**
	 * Counts submit taps, starting at 1 and raised before any check.
	 */
	private int num=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_add);
		new Tool(this).settingNotify(this, R.color.titlebar);
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, getIntent().getStringExtra("name"), 0).show();
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		tvlist = topview.getCenter();
		tvlist.get(0).setText("认证房产");
		tvlist.get(1).setText("上一步");
		tvlist.get(1).setOnClickListener(this);
		tvlist.get(2).setText("提交");
		tvlist.get(2).setOnClickListener(this);
		tv_secondname = (TextView) findViewById(R.id.tv_secondname);
		tv_secondname.setText(getIntent().getStringExtra("name"));
		et_firstname = (EditText) findViewById(R.id.et_firstname);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// num is raised before the empty-name check, so empty taps count too: taps one to
			// three give num 2 to 4 and may post, and the fourth tap gives 5 and goes to the area
			// screen.
			num++;
			if(et_firstname.getText().toString().isEmpty()){
				Toast.makeText(this, "请填写业主姓", 0).show();
			}else if(num<5){
				String url=getResources().getString(R.string.url)+getResources().getString(R.string.authHouseNext);
				// The surname comes first, then the given name from the intent, forming the full
				// owner name.
				authHouseName(url,getIntent().getStringExtra("sid"),
						et_firstname.getText().toString()+tv_secondname.getText().toString(),
						MyApplication.getApplicationIntance().sessionId);
			}else{
				Toast.makeText(this, "提交次数过多，请稍后尝试!", 0).show();
				Intent intent = new Intent(this, ChoiceAreaActivity.class);
				intent.putExtra("activity", "MineActivity");
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}
	private void authHouseName(String url,String sid,String ownerName,String jsessionid){
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("ownerName", ownerName);
		params.put("jsessionid", jsessionid);
		params.put("sid", sid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				String returnMsg = new String(responseBody);
				ReturnResult re = new Gson().fromJson(returnMsg,ReturnResult.class);
				if(re.isSuccess()){
					// The success text also comes from getErrorMsg, so the server's message is
					// shown either way.
					Toast.makeText(FinishAddActivity.this, re.getErrorMsg(), 0).show();
					Intent intent = new Intent(FinishAddActivity.this, ChoiceAreaActivity.class);
					intent.putExtra("activity", "MineActivity");
					startActivity(intent);
					FinishAddActivity.this.finish();
				}else{
					Toast.makeText(FinishAddActivity.this, re.getErrorMsg(), 0).show();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(FinishAddActivity.this, "网络连接异常", 0).show();
			}
		});
		
	}
}
