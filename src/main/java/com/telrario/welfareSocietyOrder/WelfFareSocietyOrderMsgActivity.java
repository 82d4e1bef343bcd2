/*
 * Shows the order number, summed postage, total price and goods list, rebuilt whenever
 * MyWelgfareSocietyOrderActivity broadcasts "com.telrario.welforder" after its detail fetch. The
 * receiver is registered in onCreate and removed in onDestroy. On each broadcast it copies the
 * parent's static welfSocietyMsg into this class's static and rebuilds the screen through setData,
 * updateListView and expandAllGroup. Until a broadcast brings non-null data, ll_pg stays visible.
 */
package com.telrario.welfareSocietyOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.WelfSocietyMsg;
import com.telrario.view.DecimalUtil;
import com.telrario.view.ExpandableListview;

/**
 * 福利社订单信息
 */
public class WelfFareSocietyOrderMsgActivity extends Activity {

	private TextView tv_ordernum, tv_postage, tv_totalprice;
	private ExpandableListview expandableListView;
	private LinearLayout ll_pg;
	
	private MyWelfOrderListAdapter adapter;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	/**
	 * This class's own static copy, set only by the receiver and read by setData.
	 */
	public static  WelfSocietyMsg welfSocietyMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welf_fare_society_order_msg);
		initView();
		
		//动态监测广播
		registCostReceiver();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so that the receiver does not outlive this
		// activity.
		unregisterReceiver(receiver);
	}
	
	private void setData(){
		if (welfSocietyMsg != null) {
			// The order number comes from the parent's static field, not from welfSocietyMsg.
			tv_ordernum.setText(MyWelgfareSocietyOrderActivity.orderNo);
			
			// Postage is the sum of every group's delivery cost, added as strings through
			// DecimalUtil starting from "0"; with no groups the label reads ￥0.
			String postMoney = "0";
			for (int i = 0; i < welfSocietyMsg.getGroupbuyOrderDs().size(); i++) {
				postMoney = DecimalUtil.add(postMoney, welfSocietyMsg.getGroupbuyOrderDs().get(i).getDeliveryCost()+"");
			}
			tv_postage.setText("￥"+postMoney);
			tv_totalprice.setText("￥"+welfSocietyMsg.getTotalCost());
			
			ll_pg.setVisibility(View.GONE);
			// A new adapter is built on each call, so every broadcast replaces the list instead of
			// appending to it.
			adapter = new MyWelfOrderListAdapter(this);
			expandableListView.setAdapter(adapter);
			expandableListView.setGroupIndicator(null);
			//不让进行闭合
			expandableListView
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {

							// Consuming the click keeps groups from collapsing.
							return true;
						}
					});
			updateListView();

		}

		
		
	}
	/**
	 * 数据源更新
	 * @Title: updateListView 
	 * @return: void
	 */
	private void updateListView() {

		adapter.setList(welfSocietyMsg.getGroupbuyOrderDs());
		adapter.notifyDataSetChanged();
		expandAllGroup();

	}

	/**
	 * 展开所有group
	 * @Title: expandAllGroup 
	 * @return: void
	 */
	private void expandAllGroup() {
		for (int i = 0; i < welfSocietyMsg.getGroupbuyOrderDs().size(); i++) {
			expandableListView.expandGroup(i);
		}

	}

	public void initView() {

		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		tv_postage = (TextView) findViewById(R.id.tv_postage);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);

		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		ll_pg.setVisibility(View.VISIBLE);
		
		expandableListView = (ExpandableListview) findViewById(R.id.expandableListView);
	}
	
	/**
	 * 动态注册广播接收者
	 * @Title: registCostReceiver 
	 * @return: void
	 */
	private void registCostReceiver(){
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts sent after a failed fetch bring no data; while the static is null,
				// nothing on screen changes.
				if (MyWelgfareSocietyOrderActivity.welfSocietyMsg != null) {
					welfSocietyMsg = MyWelgfareSocietyOrderActivity.welfSocietyMsg;
					setData();
				}
				
			}
		};

		filter = new IntentFilter("com.telrario.welforder");
		registerReceiver(receiver, filter);
	}

}
