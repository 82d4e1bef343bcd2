/*
 * Fills one list row per repair-order history record with its creator, a status label, the
 * creation time and a comment. getView inflates the row layout only when no view is offered for
 * reuse. It then stores a Viewholder in the view's tag, or takes it back from there on reuse,
 * before binding each field from the record at that position.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.RepairOrderHistory;

import java.util.ArrayList;

public class RepairOrderHistoryAdapter extends BaseAdapter{

	private Activity context;
	/**
	 * Held by reference, not copied; getCount and getView read this list directly on every call.
	 */
	private ArrayList<RepairOrderHistory> orderhistory;
	
	public RepairOrderHistoryAdapter(Activity context,
			ArrayList<RepairOrderHistory> orderhistory) {
		super();
		this.context = context;
		this.orderhistory = orderhistory;
	}

	@Override
	public int getCount() {
		return orderhistory.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if(convertView == null){
			convertView = LinearLayout.inflate(context, R.layout.order_history_item, null);
			viewholder = new Viewholder();
			convertView.setTag(viewholder);
		}
		else{
			viewholder = (Viewholder)convertView.getTag();
		}
		// Each view is looked up with findViewById on every call, whether or not the row was
		// reused.
		viewholder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
		if(orderhistory.get(position).getCreatedBy()!=null){
			viewholder.tv_person.setText(orderhistory.get(position).getCreatedBy());
		}
		viewholder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		if (orderhistory.get(position).getStatus() != null) {
			// The status is stored as text and parsed to an int, so a non-numeric status throws
			// NumberFormatException. Codes 1 to 6 each set a fixed label, and any other number
			// leaves the label as it was.
			switch (Integer.parseInt(orderhistory.get(position).getStatus())) {
			case 1:
				viewholder.tv_status.setText("已下单");
				break;
			case 2:
				viewholder.tv_status.setText("已接单");
				break;
			case 3:
				viewholder.tv_status.setText("已出账单");
				break;
			case 4:
				viewholder.tv_status.setText("已关闭");
				break;
			case 5:
				viewholder.tv_status.setText("申请取消");
				break;
			case 6:
				viewholder.tv_status.setText("已上门");
				break;
			default:
				break;
			}
		}
		viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		if (orderhistory.get(position).getCreatedDt() != null) {
			viewholder.tv_time.setText((orderhistory.get(position).getCreatedDt()));
		}
		viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		if (orderhistory.get(position).getComment() != null) {
			viewholder.tv_content.setText(orderhistory.get(position).getComment());
		}
		else{
			// Unlike the other fields, a missing comment gets a fixed placeholder text rather than
			// being skipped.
			viewholder.tv_content.setText("无备注信息");
		}
		return convertView;
	}
	
	private class Viewholder {
		TextView tv_person, tv_status, tv_time, tv_content;;
		View view;
	}

}
