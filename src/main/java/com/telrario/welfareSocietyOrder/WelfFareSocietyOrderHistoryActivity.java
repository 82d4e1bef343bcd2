/*
 * Lists the order's history records from the parent's static order details, read once in onCreate.
 * With no data the loading view stays visible. With data but an empty history list, a dialog
 * saying there is no history is shown and no adapter is set.
 */
package com.telrario.welfareSocietyOrder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrario.adapter.WelfOrderHistoryAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.WelfSocietyMsg;

/**
 * 福利社订单历史记录
 */
public class WelfFareSocietyOrderHistoryActivity extends Activity {



	private ListView listview;
	private LinearLayout ll_pg;
	private WelfSocietyMsg welfSocietyMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welf_fare_society_order_history);
		// Read before init(), because init() calls setAdapter, which uses it.
		welfSocietyMsg = MyWelgfareSocietyOrderActivity.welfSocietyMsg;
		
		init();
	}
	
	private void init(){
		listview = (ListView) findViewById(R.id.pull_listview);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		setAdapter();
	}
	
	private void setAdapter(){
		
		if (welfSocietyMsg != null) {
			ll_pg.setVisibility(View.GONE);
			// When the list is empty, no adapter is set, so the list view stays blank behind the
			// dialog.
			if (welfSocietyMsg.getGroupbuyOrderH().size()!=0) {
				WelfOrderHistoryAdapter adapter = new WelfOrderHistoryAdapter(this, welfSocietyMsg.getGroupbuyOrderH());
				listview.setAdapter(adapter);
			}else {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(WelfFareSocietyOrderHistoryActivity.this, "无订单历史信息", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
			
		}else {
			// Null means the detail fetch had not finished when this tab was created; the screen
			// is not refreshed later.
			ll_pg.setVisibility(View.VISIBLE);
		}
		
		
	}
	

}
