/*
 * Bill tab: lists the order's bill items and shows their total cost. setData runs once in onCreate
 * and again each time MyRepairOrderActivity broadcasts that the order detail request has finished.
 * Each run reads the shared static repairOrder.
 */
package com.telrario.repairorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrario.adapter.RepairBillMsgAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.RepairOrderBillMsg;
import com.telrario.view.MyListView;

public class RepairBillMsgActivity extends Activity{
	private TextView tv_toatle;
	MyListView mylistview;
	/**
	 * Running total of subtotal costs. It is recomputed on each call to setData.
	 */
	private double toatle = 0;
	private BroadcastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_bill_msg);
		init();
		setData();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setData();
			}
		};
		// MyRepairOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.purun.order.repaOrderMsg"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	private void init() {
		mylistview = (MyListView) findViewById(R.id.mylistview);
		tv_toatle = (TextView) findViewById(R.id.tv_toatle);
	}
	private void setData() {
		// If the order has not loaded yet, nothing is shown; this runs in onCreate, and again
		// when the order broadcast arrives.
		if(MyRepairOrderActivity.repairOrder != null){
			if(MyRepairOrderActivity.repairOrder.getBpmMaintenanceBills().size() != 0){
				// Reset before summing, so a second broadcast does not add the bills twice. For
				// example, subtotals 30.5 and 20 give "50.5元" however many times this runs.
				toatle = 0;
				for (int i = 0; i < MyRepairOrderActivity.repairOrder.getBpmMaintenanceBills().size(); i++) {
					toatle += ((RepairOrderBillMsg) MyRepairOrderActivity.repairOrder.getBpmMaintenanceBills().get(i)).getSubtotalCost();
				}
				tv_toatle.setText(toatle+"元");
				RepairBillMsgAdapter adapter = new RepairBillMsgAdapter(RepairBillMsgActivity.this,MyRepairOrderActivity.repairOrder.getBpmMaintenanceBills());
				mylistview.setAdapter(adapter);
			}else{
				// An order that has loaded but has no bills shows a "no bill information" notice
				// instead of a list.
				MyDialogConfirmShow Show = new MyDialogConfirmShow
		                (RepairBillMsgActivity.this, "无账单信息", "确定", "确定");
		                Show.show();
		                Show.surelay.setVisibility(View.GONE);
			}
		}
	}
}
