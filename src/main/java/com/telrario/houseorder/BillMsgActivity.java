/*
 * Bill screen for the order in the static MyOrderActivity.hod. It fills itself in once in onCreate
 * and again on each order broadcast, rebuilding the total and refreshing the list each time.
 */
package com.telrario.houseorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrario.adapter.BillMsgAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.HourseOrderDetailOfBill;
import com.telrario.view.MyListView;

/**
 * Shows the bill list and summed total for the order held in MyOrderActivity.hod; nothing is
 * filled in when hod is null, and the order broadcast fills it in once the order is in.
 */
public class BillMsgActivity extends Activity {

	MyListView listview;
	private BillMsgAdapter adapter;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	private double toatle;
	private TextView tv_toatle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_msg);
		init();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		// MyOrderActivity sends this when the order detail has loaded or failed.
		filter = new IntentFilter("com.purun.order.HouseOrderMsg");
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
	}

	private void init() {
		// Views are looked up again on every call, because init also runs from the receiver.
		listview = (MyListView) findViewById(R.id.mylistview);
		tv_toatle = (TextView) findViewById(R.id.tv_toatle);
		if (MyOrderActivity.hod != null) {
			if (MyOrderActivity.hod.getEstateBills().size() != 0) {
				// The total is rebuilt only when the label already holds some text. Resetting
				// toatle to 0 first keeps repeated broadcasts from adding the bills twice; bills
				// of 100.0 and 50.5 give "150.5元".
				if (!tv_toatle.getText().toString().isEmpty()) {
					toatle = 0;
					for (int i = 0; i < MyOrderActivity.hod.getEstateBills()
							.size(); i++) {
						toatle += ((HourseOrderDetailOfBill) MyOrderActivity.hod
								.getEstateBills().get(i)).getSubtotalCost();
					}
					tv_toatle.setText(new StringBuilder(String.valueOf(toatle))
							.append("元").toString());
				}
				// The adapter is built on the first call with bills. Later broadcasts only notify
				// it, so the list view keeps its adapter.
				if (adapter == null) {
					adapter = new BillMsgAdapter(BillMsgActivity.this,
							MyOrderActivity.hod.getEstateBills());
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty bill list shows a one-button notice instead of the list, with surelay
				// hidden after show().
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						BillMsgActivity.this, "无账单信息", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		}

	}

}
