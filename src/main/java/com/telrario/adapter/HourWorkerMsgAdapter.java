/*
 * Lists the bill lines of an order, one row each with the item name and the unit price followed by
 * a per-hour suffix. Rows come from hourworkermsg_item and are reused through a holder kept in the
 * view's tag. The position doubles as the item id.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.MyHourWorkerOrderBillMsg;

import java.util.ArrayList;

/**
 * 钟点工订单详情的服务项目: item name and hourly price, e.g. "30.0元/小时".
 */
public class HourWorkerMsgAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<MyHourWorkerOrderBillMsg> bills;

	public HourWorkerMsgAdapter(Activity context, ArrayList<MyHourWorkerOrderBillMsg> bills) {
		this.context = context;
		this.bills = bills;
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			// Inflated with no parent. The holder caches both TextViews, so rebinding a reused row
			// skips the lookups.
			convertView = LinearLayout.inflate(context, R.layout.hourworkermsg_item, null);
			holder = new Viewholder();
			holder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_itemname);
			holder.tv_itemtime = (TextView) convertView.findViewById(R.id.tv_itemtime);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.tv_itemname.setText(bills.get(position).getItemName());
		// The price is joined by string concatenation, so it shows in the value's own default text
		// form, followed by the suffix.
		holder.tv_itemtime.setText(bills.get(position).getUnitPrice() + "元/小时");
		return convertView;
	}

	private class Viewholder {
		TextView tv_itemname, tv_itemtime;
	}
}
