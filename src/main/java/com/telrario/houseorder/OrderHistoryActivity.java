package com.telrario.houseorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrario.adapter.OrderHistoryAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;

/**
 * Lists the order's history entries from MyOrderActivity.hod, read at creation and again on the
 * order broadcast.
 */
public class OrderHistoryActivity extends Activity
{
	private OrderHistoryAdapter adapter;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	private ListView listview;
	private LinearLayout ll_pg;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_history);
		init();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setAdapter();
			}
		};
		// MyOrderActivity sends this when the order detail has loaded or failed.
		filter = new IntentFilter("com.purun.order.HouseOrderMsg");
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	private void init()
	{
		listview = (ListView)findViewById(R.id.pull_listview);
		ll_pg=(LinearLayout)findViewById(R.id.ll_pg);
		ll_pg.setVisibility(View.VISIBLE);
		setAdapter();
	}
	private void setAdapter()
	{
		// If hod is still null, the progress bar stays visible until the order broadcast. The
		// inner null check repeats the outer one, so its else branch never runs.
		if(MyOrderActivity.hod!=null){
			ll_pg.setVisibility(View.GONE);
			if(MyOrderActivity.hod!=null){
				if (MyOrderActivity.hod.getEstateHs().size()!=0)
				{
					adapter = new OrderHistoryAdapter(OrderHistoryActivity.this,MyOrderActivity.hod.getEstateHs());
					listview.setAdapter(adapter);
				}else{
					// An empty history shows a message-only dialog instead of an empty list.
					MyDialogConfirmShow Show = new MyDialogConfirmShow(OrderHistoryActivity.this, "无订单历史信息", "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}else{
				ll_pg.setVisibility(View.VISIBLE);
			}
		}
	}
}
