/*
 * Shows the history entries of the current nanny or escort order from NannyOrEscortMsgActivity's
 * static nanny. The list is rebuilt in init at creation and on each
 * com.telrario.nannyorescortorder broadcast, and empty or absent history gives a message dialog
 * instead.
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
import android.widget.ListView;

import com.telrario.adapter.NannyOrEscortOrderHistoryAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;

public class NannyOrEscortHistoryActivity extends Activity {
	private BroadcastReceiver receiver;

	private ListView listview;
	private LinearLayout ll_pg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_or_escort_history);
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
		listview=(ListView) findViewById(R.id.listview);
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
		ll_pg.setVisibility(View.VISIBLE);
		// Once the detail exists, the progress view is hidden whatever the history holds.
		if(NannyOrEscortMsgActivity.nanny!=null){
			ll_pg.setVisibility(View.GONE);
			if(NannyOrEscortMsgActivity.nanny.getServantHs()!=null){
				
				// Empty and null history lists both end in the same "无历史信息" dialog; only a
				// non-empty list gets an adapter.
				if(NannyOrEscortMsgActivity.nanny.getServantHs().size()!=0){
					NannyOrEscortOrderHistoryAdapter adapter=new NannyOrEscortOrderHistoryAdapter(this, NannyOrEscortMsgActivity.nanny.getServantHs());
					listview.setAdapter(adapter);
				}
				else{
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "无历史信息", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			else{
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "无历史信息", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		}
		else{
			// Without detail nothing is shown yet; the next broadcast calls init again.
			ll_pg.setVisibility(View.GONE);
		}
		
	}
	
}
