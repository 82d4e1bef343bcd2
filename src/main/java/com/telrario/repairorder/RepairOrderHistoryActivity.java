/*
 * History tab: lists the order's status history entries. setadapter reads the shared static
 * repairOrder. It runs once from init, then on every order-loaded broadcast. Until the order
 * loads, a progress area stays visible.
 */
package com.telrario.repairorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrario.adapter.RepairOrderHistoryAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;

public class RepairOrderHistoryActivity extends Activity{
	private ListView listview;
	private LinearLayout ll_pg;
	private BroadcastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_order_history);
		init();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in init, which onCreate calls once, so exactly one
		// registration is removed here.
		unregisterReceiver(receiver);
	}
	private void init() {
		listview = (ListView) findViewById(R.id.pull_listview);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		ll_pg.setVisibility(View.VISIBLE);
		setadapter();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setadapter();
			}
		};
		// MyRepairOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.purun.order.repaOrderMsg"));
	}
	private void setadapter() {
		// The spinner stays visible while the order has not loaded. The list is built in onCreate,
		// and again when the order broadcast arrives.
		if(MyRepairOrderActivity.repairOrder != null){
			RepairOrderHistoryAdapter adapter;
			ll_pg.setVisibility(View.GONE);
			// A loaded order with no history entries shows a "no order history" notice, and the
			// progress area is already hidden.
			if(MyRepairOrderActivity.repairOrder.getBpmMaintenanceHs().size() == 0){
				MyDialogConfirmShow Show = new MyDialogConfirmShow
		                (RepairOrderHistoryActivity.this, "无订单历史信息", "确定", "确定");
		                Show.show();
		                Show.surelay.setVisibility(View.GONE);
			}else{
				adapter = new RepairOrderHistoryAdapter(this,MyRepairOrderActivity.repairOrder.getBpmMaintenanceHs());
				listview.setAdapter(adapter);
			}
			
		}else{
			ll_pg.setVisibility(View.VISIBLE);
		}
	}
}
