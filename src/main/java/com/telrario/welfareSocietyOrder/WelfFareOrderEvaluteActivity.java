/*
 * Shows the order's goods in an always-expanded list for evaluation, using the order details that
 * MyWelgfareSocietyOrderActivity stored statically. The data is read once in onCreate; if it is
 * still null at that point, nothing is bound and ll_pg keeps its layout state.
 */
package com.telrario.welfareSocietyOrder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.telrario.bj.app.R;
import com.telrario.entity.OrderNo;
import com.telrario.entity.WelfSocietyMsg;
import com.telrario.view.ExpandableListview;

/**
 * @ClassName: WelfFareOrderEvaluteActivity 
 * @Description: 福利社订单评价
 */
public class WelfFareOrderEvaluteActivity extends Activity {
	private ExpandableListview expandableListView;

	private MyWelfOrderEvaluteAdapter adapter;
	private LinearLayout ll_pg;
	private OrderNo orderNo;
	/**
	 * Snapshot of the parent's static taken in onCreate and never refreshed afterwards.
	 */
	private WelfSocietyMsg welfSocietyMsg;//订单内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welf_fare_order_evalute);
		// init must come before setData, which uses both views.
		init();
		welfSocietyMsg = MyWelgfareSocietyOrderActivity.welfSocietyMsg;
		
		setData();
	}

	private void setData() {
		if (welfSocietyMsg != null) {
			ll_pg.setVisibility(View.GONE);
			adapter = new MyWelfOrderEvaluteAdapter(this);
			expandableListView.setAdapter(adapter);
			expandableListView.setGroupIndicator(null);
			//不让进行闭合
			expandableListView
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {

							// Returning true consumes the group click, so groups cannot be
							// collapsed.
							return true;
						}
					});
			updateListView();

		}

	}
	
	/**
	 * 数据刷新方法
	 * @Title: updateListView 
	 * @return: void
	 */
	private void updateListView() {

		// Uses the same getGroupbuyOrderDs list as the info tab; expandAllGroup then opens every
		// group from 0 to size-1.
		adapter.setList(welfSocietyMsg.getGroupbuyOrderDs());
		adapter.notifyDataSetChanged();
		expandAllGroup();

	}

	/**
	 * 默认展开所有group
	 * @Title: expandAllGroup
	 * 
	 * @return void
	 */
	private void expandAllGroup() {
		for (int i = 0; i < welfSocietyMsg.getGroupbuyOrderDs().size(); i++) {
			expandableListView.expandGroup(i);
		}

	}
	
	private void init(){
		expandableListView = (ExpandableListview) findViewById(R.id.expandableListView);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
	}
}
