/*
 * Lets the user pick a delivery address in the welfare flow and returns it to the calling screen.
 * onCreate binds the title bar and buttons, then posts the current user's sid to the address
 * endpoint, and a successful reply builds the AddressAdapter for the list. Adding an address opens
 * AddAddressActivity with request code 11, and any returning result reloads the list. The next
 * button returns adapter.getMsg() under "msg" with result code 1, but only once an adapter exists
 * and reports a selection.
 */
package com.telrario.welfareSociety;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.AddressAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.MyAddress;
import com.telrario.myReceiveAddress.AddAddressActivity;
import com.telrario.view.MyListView;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 公益-选择收货地址
 */
public class ChoiceAdressActivity extends Activity implements OnClickListener{

	
	private TopView topview;
	private ArrayList<TextView> tvLis;
	private MyListView listview;
	private MyAddress address;
	private AddressAdapter adapter;
	public int position;
	private TextView tv_add;
	private TextView pay_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_adress);
		new Tool(this).settingNotify(ChoiceAdressActivity.this,
				R.color.titlebar);
		init();
		getMyAddress(getResources().getString(R.string.url)+getResources().getString(R.string.getMyAddress), MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"");
	}
	private void init() {
		topview=(TopView)findViewById(R.id.topview);
		// Index 0 of the top view's list is the title, index 1 is the cancel text that goes
		// through onClick, and index 2 is hidden.
		tvLis = topview.getCenter();
		tvLis.get(0).setText("选择收货地址");
		tvLis.get(1).setText("取消");
		tvLis.get(1).setOnClickListener(this);
		tvLis.get(2).setVisibility(View.GONE);
		listview=(MyListView)findViewById(R.id.listview);
		tv_add=(TextView)findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		pay_next=(TextView)findViewById(R.id.pay_next);
		pay_next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes without calling setResult, so the caller receives Android's default cancelled
		// result.
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_add:
			Intent intent =new Intent(this,AddAddressActivity.class);
			// adapter is only assigned after a successful load; before that no default sid is
			// passed.
			intent.putExtra("sid", adapter==null?null:adapter.getId());
			startActivityForResult(intent, 11);
			break;
		case R.id.pay_next:
			// One check covers both cases: the list never loaded, and the list loaded with nothing
			// selected.
			if(adapter==null||adapter.getMsg()==null){
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(ChoiceAdressActivity.this, "请选择收货地址！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else{
				// The launching intent is reused as the result, so its original extras travel back
				// along with "msg".
				Intent intent2 = getIntent();
				intent2.putExtra("msg", adapter.getMsg());
				setResult(1, intent2);
				finish();
			}
			
			break;
		default:
			break;
		}
	}

	private void getMyAddress(String url,String sid){
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		// The user's sid is sent under the parameter name qm.userNo.
		params.put("qm.userNo", sid);
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg=new String(responseBody);
				Log.i("address", returnMsg);
				address=new Gson().fromJson(returnMsg, MyAddress.class);
				// When isSuccess is false, only a dialog is shown and the previous adapter, if
				// any, stays in place.
				if(address.isSuccess()){
					// Each successful load creates a new adapter, so any selection held by the old
					// adapter is dropped.
					adapter=new AddressAdapter(ChoiceAdressActivity.this,address.getItems());
					listview.setAdapter(adapter);
				}else{
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(ChoiceAdressActivity.this, "获取收货地址失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(ChoiceAdressActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads on every returning result, regardless of requestCode or resultCode,
		// including when the user backs out of adding an address.
		getMyAddress(getResources().getString(R.string.url)+getResources().getString(R.string.getMyAddress), MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"");
	}
}
