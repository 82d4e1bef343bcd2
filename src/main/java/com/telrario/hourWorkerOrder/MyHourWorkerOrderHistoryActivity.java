/*
 * Shows the history entries of the hourly-worker order held in MyHourWorkerOrderMsgActivity's
 * static hourworker field. It rebuilds that list each time the "com.telrario.hourworkorder"
 * broadcast arrives. The list is only as current as that shared field is when init() runs.
 */
package com.telrario.hourWorkerOrder;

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

public class MyHourWorkerOrderHistoryActivity extends Activity {
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver receiver;

	private ListView listview;
	private LinearLayout ll_pg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hour_worker_order_history);
		init();
		// Each broadcast reruns init(), which either builds a fresh adapter or shows the
		// empty-history dialog again.
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		// MyHourWorkerOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.telrario.hourworkorder"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	private void init() {
		listview = (ListView) findViewById(R.id.listview);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		ll_pg.setVisibility(View.VISIBLE);
		// A null order hides the progress view and leaves the list as it was.
		if(MyHourWorkerOrderMsgActivity.hourworker!=null){
			ll_pg.setVisibility(View.GONE);
			// An empty history list opens a dialog instead of binding an adapter.
			if(MyHourWorkerOrderMsgActivity.hourworker.getHourlyHs().size()!=0){
				RepairOrderHistoryAdapter adapter=new RepairOrderHistoryAdapter(MyHourWorkerOrderHistoryActivity.this, MyHourWorkerOrderMsgActivity.hourworker.getHourlyHs());
				listview.setAdapter(adapter);
			}else{
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyHourWorkerOrderHistoryActivity.this, "无订单历史信息", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		}else{
			ll_pg.setVisibility(View.GONE);
		}
	}
}
