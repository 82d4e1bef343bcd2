/*
 * Shows the signed-in user's saved receiving addresses in a list, loaded from the server when the
 * screen is created and again each time a screen it launched returns. getMyAddress posts the
 * user's sid to a URL built from two string resources and parses the JSON reply into MyAddress. On
 * success it puts a new MyAddressAdapter on the list; otherwise, or on a network failure, it shows
 * a single-button dialog. The "new" button opens AddAddressActivity for a result, which is what
 * triggers the reload.
 */
package com.telrario.myReceiveAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.MyAddressAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.MyAddress;
import com.telrario.view.Tool;

import org.apache.http.Header;

public class MyReceiveAddressActivity extends Activity implements OnClickListener{
	private TextView tv_left,tv_new;
	private ListView listview;
	private MyAddress address;
	private MyAddressAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_receive_address);
		Tool tool=new Tool(this);
		tool.settingNotify(this, R.color.titlebar);
		init();
		// The sid is joined with "" so it is sent as a String whatever its type; the user chain
		// must be non-null here or this call throws before any request is made.
		getMyAddress(getResources().getString(R.string.url)+getResources().getString(R.string.getMyAddress), 
				MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"");
	}
	private void init(){
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		listview=(ListView) findViewById(R.id.listview);
		tv_new=(TextView) findViewById(R.id.tv_new);
		tv_new.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_new:
			Intent intent=new Intent(this,AddAddressActivity.class);
			// The "boolean" extra is always true when this screen opens the add screen.
			intent.putExtra("boolean", true);
			// Request code 22 is never checked in onActivityResult.
			startActivityForResult(intent, 22);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither the request code nor the result code is checked, so the list is fetched again
		// even when the add screen was cancelled.
		getMyAddress(getResources().getString(R.string.url)+getResources().getString(R.string.getMyAddress), 
				MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"");
	}
	
	private void getMyAddress(String url,String sid){
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		// The server receives the sid under the key "qm.userNo".
		params.put("qm.userNo", sid);
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg=new String(responseBody);
				Log.i("address", returnMsg);
				// The body is decoded with the platform default charset before parsing; an empty
				// body parses to null and is shown as a failed load.
				address=new Gson().fromJson(returnMsg, MyAddress.class);
				if(address!=null&&address.isSuccess()){
					// Each successful load builds a fresh adapter instead of updating the old one,
					// so the list always shows only the latest reply.
					adapter=new MyAddressAdapter(MyReceiveAddressActivity.this, address.getItems());
					listview.setAdapter(adapter);
				}else{
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyReceiveAddressActivity.this, "获取收货地址失败", "确定", "确定");
					mShow.show();
					// surelay is hidden after show(), so the dialog keeps a single button.
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A finishing activity gets no dialog, so none is attached to a closing window.
				if(MyReceiveAddressActivity.this.isFinishing()) return;
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyReceiveAddressActivity.this, "网络连接失败", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
