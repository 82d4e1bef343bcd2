/*
 * Shows the history entries of an order from RepairOrderHistory records, giving the creator, a
 * status label, the creation time and a comment for each row. The numeric status codes 1 to 6 map
 * to fixed labels. A null comment falls back to "无备注信息" (no remark). Creator, status and time are
 * written only when non-null, so a recycled row can keep earlier values for those fields.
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

public class NannyOrEscortOrderHistoryAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<RepairOrderHistory> orderhistory;

	public NannyOrEscortOrderHistoryAdapter(Activity context,
			ArrayList<RepairOrderHistory> orderhistory) {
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
		Viewholder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.order_history_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
		if (orderhistory.get(position).getCreatedBy() != null) {
			holder.tv_person.setText(orderhistory.get(position).getCreatedBy());
		}
		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		if (orderhistory.get(position).getStatus() != null) {
			// The status must be a numeric string. The codes map as follows: 1 order placed, 2
			// steward has reviewed, 3 order accepted, 4 bill issued, 5 offline payment awaiting
			// confirmation, 6 closed. For example, "4" shows "已出账单". Any other number leaves the
			// text unchanged.
			switch (Integer.parseInt(orderhistory.get(position).getStatus())) {
			case 1:
				holder.tv_status.setText("已下单");
				break;
			case 2:
				holder.tv_status.setText("管家已阅办");
				break;
			case 3:
				holder.tv_status.setText("已接单");
				break;
			case 4:
				holder.tv_status.setText("已出账单");
				break;
			case 5:
				holder.tv_status.setText("线下付款待确认");
				break;
			case 6:
				holder.tv_status.setText("已关闭");
				break;
			}
		}
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		if (orderhistory.get(position).getCreatedDt() != null) {
			holder.tv_time.setText(orderhistory.get(position).getCreatedDt());
		}
		holder.tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		// The comment view is always written, either with the comment or with the fallback text,
		// so a recycled row never shows a previous entry's comment.
		if (orderhistory.get(position).getComment() != null) {
			holder.tv_content.setText(orderhistory.get(position).getComment());
		} else {
			holder.tv_content.setText("无备注信息");
		}
		return convertView;
	}

	private class Viewholder {
		TextView tv_person;
		TextView tv_status;
		TextView tv_time;
		TextView tv_content;
		View view;
	}
}
