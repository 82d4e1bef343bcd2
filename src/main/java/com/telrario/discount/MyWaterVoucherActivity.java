/*
 * Shows the user's water vouchers. The total comes from the launching intent, and one POST for
 * page 1 with a limit of 8 fills the list. Returned items are appended to the list the adapter
 * wraps. An empty result, a rejected reply and a network failure each stop the refresh indicator
 * and show a dialog with just the message. No refresh or paging listener is set, so the list holds
 * only that first page.
 */
package com.telrario.discount;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.MyWaterVoucherAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.WaterVoucher;
import com.telrario.entity.WaterVouvherMsg;
import com.telrario.view.Tool;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyWaterVoucherActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rl_back;
	private TextView tv_total;
	private PullToRefreshListView listview;
	private MyWaterVoucherAdapter adapter;
	/**
	 * Backs the adapter, so new items are appended in place for notifyDataSetChanged to show them.
	 */
	private ArrayList<WaterVouvherMsg> data = new ArrayList<WaterVouvherMsg>();
	/**
	 * Last parsed reply, replaced on every successful response.
	 */
	private WaterVoucher water;
	/**
	 * Stays 1 here and is sent as a string with start 0.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_water_voucher);
		init();
		Tool tool = new Tool(MyWaterVoucherActivity.this);
		tool.settingNotify(MyWaterVoucherActivity.this, R.color.titlebar);
	}
	private void init(){

		listview = (PullToRefreshListView)findViewById(R.id.pull_listview);

		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_total = (TextView)findViewById(R.id.tv_total);
		// Shows the total extra from the launching intent, as the summary screen sets it.
		tv_total.setText(getIntent().getStringExtra("total"));

		String urlPath = getResources().getString(R.string.url) + getResources().getString(R.string.getMyCoupons);
		String jsessionid = MyApplication.getApplicationIntance().sessionId;
		getMyWaterVoucher(urlPath, String.valueOf(page),"0","8",jsessionid);
	}
	private void getMyWaterVoucher(String url,String page,String start,String limit,String jsessionid){
		AsyncHttpClient httpClient = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		params.put("jsessionid", jsessionid);
		Log.i("myintegral", url);
		httpClient.post(url,params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.i("watervoucher", new String(responseBody));
				Gson gson = new Gson();
				// Gson fills WaterVoucher from the JSON body; its success flag and item count
				// decide which branch runs.
				water = gson.fromJson(new String(responseBody), WaterVoucher.class);
				if(water.isSuccess())
				{
					if(water.getItems().size()!=0)
					{
						for(WaterVouvherMsg msg:water.getItems())
						{
							data.add(msg);
						}
						setAdapter();
					}else
					{
						listview.onRefreshComplete();
						MyDialogConfirmShow Show = new MyDialogConfirmShow(
								MyWaterVoucherActivity.this,
								"无水券信息","确定","确定");
						Show.show();
						Show.surelay.setVisibility(View.GONE);
					}
				}else
				{
					listview.onRefreshComplete();
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							MyWaterVoucherActivity.this,
							"系统繁忙,请稍后再试","确定","确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The refresh indicator is stopped in every outcome, including through setAdapter
				// on success.
				listview.onRefreshComplete();
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						MyWaterVoucherActivity.this,
						"网络连接异常","确定","确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Creates the adapter on the first call and after that only notifies it of items added to
	 * data.
	 */
	private void setAdapter(){
		listview.onRefreshComplete();
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}else
		{
			adapter = new MyWaterVoucherAdapter(MyWaterVoucherActivity.this, data);
			listview.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}
}
