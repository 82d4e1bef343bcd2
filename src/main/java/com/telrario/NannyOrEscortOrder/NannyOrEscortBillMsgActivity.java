/*
 * Lists the bills of the current nanny or escort order and shows the sum of their unit prices,
 * reading NannyOrEscortMsgActivity's static nanny. init runs at creation and again on each
 * com.telrario.nannyorescortorder broadcast, so the list appears once that field has been filled.
 */
package com.telrario.NannyOrEscortOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.adapter.NannyBillMsgAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.NannyBillMsg;
import com.telrario.view.MyListView;

public class NannyOrEscortBillMsgActivity extends Activity {
	private BroadcastReceiver receiver;

	private MyListView listview;
	private LinearLayout ll_pg;
	private TextView tv_toatle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_or_escort_bill_msg);
		
		init();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		// NannyOrEscortOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.telrario.nannyorescortorder"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	//初始化
	private void init(){
		listview=(MyListView) findViewById(R.id.mylistview);
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
		tv_toatle=(TextView) findViewById(R.id.tv_toatle);
		
		ll_pg.setVisibility(View.VISIBLE);
		
		if(NannyOrEscortMsgActivity.nanny!=null){
			ll_pg.setVisibility(View.GONE);
			if(NannyOrEscortMsgActivity.nanny.getServantBills()!=null){
				
				// An empty list shows a dialog but still reaches the sum below, so the total reads
				// "0.0".
				if(NannyOrEscortMsgActivity.nanny.getServantBills().size()!=0){
					NannyBillMsgAdapter adapter=new NannyBillMsgAdapter(this, NannyOrEscortMsgActivity.nanny.getServantBills());
					listview.setAdapter(adapter);
				}
				else{
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "无账单信息", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				
				//统计总费用
				double toatle=0;
				// Adds each bill's unit price as a double, e.g. 30.0 and 20.5 give 50.5, written
				// as "50.5" by string concatenation.
				for(int i=0;i<NannyOrEscortMsgActivity.nanny.getServantBills().size();i++){
					toatle=toatle+((NannyBillMsg) NannyOrEscortMsgActivity.nanny.getServantBills().get(i)).getUnitPrice();
				}
				tv_toatle.setText(toatle+"");
			}
			else{
				// With no bill list, the total text is left untouched and only the dialog is
				// shown.
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "无账单信息", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		}
		else{
			// No detail yet: the progress view is hidden without a message, and a later broadcast
			// runs init again.
			ll_pg.setVisibility(View.GONE);
		}
	}
}
