/*
 * Fetches the service items available for the current order (MyHourWorkerOrderActivity.orderNo),
 * lists them, and hands the choice back to the caller. The server body is a bare JSON array, so it
 * is wrapped into an object with an "item" field before Gson parses it into serviceItem. Confirm
 * calls adapter.getService(), then returns serviceItem through the launching Intent with result
 * code 1. Cancel finishes with no result.
 */
package com.telrario.hourWorkerOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.HourWorkOrderServiceItemAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.MyHourWorkerOrder;
import com.telrario.entity.ServiceItem;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyHourWorkerOrderBillServiceActivity extends Activity implements View.OnClickListener{
	private TopView topview;
	private ArrayList<TextView> tvList = new ArrayList<TextView>();
	private ListView listview;
	public static MyHourWorkerOrder hourworker;
	private HourWorkOrderServiceItemAdapter adapter;
	/**
	 * Filled by the request's onSuccess. The same object is returned to the caller on confirm.
	 */
	public ServiceItem serviceItem;
	private LinearLayout ll_pg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hourword_order_service);
		init();
		getHourWorkServiceItem(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getHourWorkOrderBillService));
	}

	private void init() {
		listview = (ListView) findViewById(R.id.listview);
		topview = (TopView) findViewById(R.id.topview);
		// Entry 0 is the title and entries 1 and 2 are the two buttons. onClick identifies those
		// buttons by view id (tv_left, tv_right), not by their position in this list.
		tvList = topview.getCenter();
		tvList.get(0).setText("修改服务项目");
		tvList.get(1).setText("取消");
		tvList.get(1).setOnClickListener(this);
		tvList.get(2).setText("确定");
		tvList.get(2).setOnClickListener(this);
		ll_pg= (LinearLayout) findViewById(R.id.ll_pg);
		// Stays visible until the request finishes. It is hidden on both success and failure.
		ll_pg.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// adapter is only set once a non-empty item list has loaded. Tapping confirm before
			// then, or when the list came back empty, does nothing.
			if (adapter == null) {
				break;
			}
			// Runs before serviceItem is put into the result.
			adapter.getService();
			// The launching Intent is reused as the result data. The caller ignores the result
			// unless the data is non-null and the code is 1.
			Intent intent = getIntent();
			intent.putExtra("serviceItem", serviceItem);
			setResult(1, intent);
			finish();
			break;
		case R.id.tv_left:
			finish();
			break;
		}

	}

	private void getHourWorkServiceItem(String url) {
		final AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", MyHourWorkerOrderActivity.orderNo);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// 得到返回的字节，这时候根据服务器返回的是什么样的字节，你就得把这些字节转化成什么样的字节

				String nanny = new String(responseBody);
				// For example, a body of [{…}] becomes
				// {"results":1,"totalProperty":1,"item":[{…}],"success":true}. results and
				// totalProperty are fixed values, not taken from the server.
				String content = "{\"results\":1,\"totalProperty\":1," +"\"item\":"+ nanny
						+ ",\"success\":true}";
				Log.i("returnMsg", content);

				// 解析，得到实体对象
				serviceItem = new Gson().fromJson(content, ServiceItem.class);
				// With an empty list, adapter stays null and only a dialog is shown.
				if (serviceItem.getItem().size() != 0) {
					adapter = new HourWorkOrderServiceItemAdapter(
							MyHourWorkerOrderBillServiceActivity.this,
							serviceItem.getItem());
					listview.setAdapter(adapter);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							MyHourWorkerOrderBillServiceActivity.this, "无服务项目", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				ll_pg.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						MyHourWorkerOrderBillServiceActivity.this, "网络连接异常", "确定",
						"确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}

}
