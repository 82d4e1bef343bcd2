/*
 * Fills an order detail screen from the MyHourWorkerOrder that MyHourWorkerOrderActivity holds
 * statically. On each "com.telrario.hourworkorder" broadcast, the receiver copies that order into
 * this class's public static hourworker, which MyHourWorkerOrderHistoryActivity also reads.
 * setData() then writes the header fields, shows controls on MyHourWorkerOrderActivity according
 * to the status, and binds the bill list. clickButton() dials whatever hotline setData() last
 * wrote.
 */
package com.telrario.hourWorkerOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrario.adapter.HourWorkerMsgAdapter;
import com.telrario.bj.app.R;
import com.telrario.entity.MyHourWorkerOrder;
import com.telrario.view.MyListView;

/**
 * Shows one hourly-worker order. Its data arrives only through the "com.telrario.hourworkorder"
 * broadcast, so the screen stays blank until one is received.
 */
public class MyHourWorkerOrderMsgActivity extends Activity {

	private MyListView listview;
	private TextView tv_ordernum, tv_orderstatus, tv_person, tv_phone,
			tv_merchantphone, tv_address, tv_time;
	/**
	 * Static, so it outlives this activity instance and keeps the last received order until
	 * another broadcast replaces it.
	 */
	public static MyHourWorkerOrder hourworker;
	private BroadcastReceiver receiver;
	private IntentFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hour_worker_order_msg);
		init();
		registCostReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void init() {
		listview = (MyListView) findViewById(R.id.listview);
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_merchantphone = (TextView) findViewById(R.id.tv_merchantphone);
	}

	private void registCostReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// take the order loaded by MyHourWorkerOrderActivity
				if (MyHourWorkerOrderActivity.hourworker != null) {
					// Assigns the reference, so both static fields point to the same order object.
					hourworker=MyHourWorkerOrderActivity.hourworker;
					setData();
				}
			}
		};
		filter = new IntentFilter("com.telrario.hourworkorder");
		// Registered in onCreate and unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	/**
	 * Dials from the displayed text, so nothing happens until setData() has written a non-empty
	 * hotline. ACTION_CALL places the call directly and needs the CALL_PHONE permission.
	 */
	public void clickButton(View view) {
		String num = tv_merchantphone.getText().toString();
		if (num != null && !num.isEmpty()) {
			Uri uri = Uri.parse("tel:" + num);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	protected void setData() {
		if(hourworker!=null){
		if (hourworker.getHourly() != null) {
			// 设置编号
			tv_ordernum
					.setText(new StringBuilder(String.valueOf(hourworker
							.getHourly().getSid())).toString());
			// 设置工单状态
			if (hourworker.getHourly().getCurrentStatus() != null
					&& !hourworker.getHourly().getCurrentStatus().isEmpty()) {
				// The status must be a decimal integer, or Integer.parseInt throws. For example,
				// "3" shows the billed text and reveals tv_pay, while a value such as "7" leaves
				// the earlier text.
				switch (Integer.parseInt(hourworker.getHourly()
						.getCurrentStatus())) {
				case 1:
					tv_orderstatus.setText("已下单");
					// tv_right and tv_pay are static views of MyHourWorkerOrderActivity, and they
					// are only made visible here.
					MyHourWorkerOrderActivity.tv_right.setVisibility(View.VISIBLE);
					break;
				case 2:
					tv_orderstatus.setText("已接单");
					MyHourWorkerOrderActivity.tv_right.setVisibility(View.VISIBLE);
					break;
				case 3:
					tv_orderstatus.setText("已出账单");
					MyHourWorkerOrderActivity.tv_pay.setVisibility(View.VISIBLE);
					break;
				case 4:
					tv_orderstatus.setText("已关闭");
					break;
				default:
					break;
				}
			}
			// 设置负责人
			if (hourworker.getHourly().getCreatedBy() != null
					&& !hourworker.getHourly().getCreatedBy().isEmpty()) {
				tv_person.setText(hourworker.getHourly().getCreatedBy());
			}
			// 设置地址
			if (hourworker.getHourly().getHouseAddr() != null
					&& !hourworker.getHourly().getHouseAddr().isEmpty()) {
				tv_address.setText(hourworker.getHourly().getHouseAddr());
			}
			// 设置时间
			if (hourworker.getHourly().getAppointmentDt() != null
					&& !hourworker.getHourly().getAppointmentDt().isEmpty()) {
				tv_time.setText(hourworker.getHourly().getAppointmentDt());
			}
			// 设置商家电话
			if (hourworker.getCominf() != null
					&& hourworker.getCominf().getHotLine() != null
					&& !hourworker.getCominf().getHotLine().isEmpty()) {
				tv_merchantphone.setText(hourworker.getCominf().getHotLine());
			}
		}
		// 设置用户电话
		if (hourworker.getCominf()!= null
				&& hourworker.getCominf().getConsumerPhone() != null
				&& !hourworker.getCominf().getConsumerPhone().isEmpty()) {
			tv_phone.setText(hourworker.getCominf().getConsumerPhone());
		}}

		// 设置列表
		if (hourworker.getHourlyBills() != null
				&& hourworker.getHourlyBills().size() != 0) {
			HourWorkerMsgAdapter adapter = new HourWorkerMsgAdapter(
					MyHourWorkerOrderMsgActivity.this, hourworker
							.getHourlyBills());
			listview.setAdapter(adapter);
		}
	}
}
