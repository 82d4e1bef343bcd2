/*
 * The list adapter is rebuilt in three places: at creation, on every onResume and on each order
 * broadcast, each time creating a new WaterOrderHistoryAdapter. The shared order is copied into a
 * local field only at creation and on the broadcast, so onResume redraws from that copy.
 */
package com.telrario.waterorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrario.adapter.WaterOrderHistoryAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.WaterOrder;

/**
 * History tab: it lists the order's history entries from WaterOrderActivity.waterorder, taken when
 * this activity is created and again on the order broadcast.
 */
public class WaterOrderHistoryActivity extends Activity{
	private BroadcastReceiver receiver;
	
	/**
	 * Local copy of the shared order; onResume does not refresh it, only onCreate and the receiver
	 * do.
	 */
	private WaterOrder waterorder;
	private ListView listview;
	private LinearLayout ll_pg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_order_history);
		waterorder=WaterOrderActivity.waterorder;
		init();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				waterorder=WaterOrderActivity.waterorder;
				setAdapter();
			}
		};
		// WaterOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.telrario.waterorder"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	private void init() {
		listview=(ListView) findViewById(R.id.pull_listview);
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
		setAdapter();
	}
	private void setAdapter() {
		// The progress view is hidden even when no order has loaded yet.
		ll_pg.setVisibility(View.GONE);
		//设置控件
		if(waterorder != null){
			// An empty history list shows a "no history" dialog instead; because setAdapter also
			// runs on each onResume and broadcast, that dialog can appear again each time.
			if (waterorder.getWatersuph().size()!=0) {
				WaterOrderHistoryAdapter adapter=new WaterOrderHistoryAdapter(this, waterorder.getWatersuph());
				listview.setAdapter(adapter);
			}else{
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						this, "无订单历史信息", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onResume() {
		// The list is rebuilt before the superclass onResume runs.
		setAdapter();
		super.onResume();
	}

	
}
