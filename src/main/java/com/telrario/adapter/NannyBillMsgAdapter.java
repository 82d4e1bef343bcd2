/*
 * Lists bill line items from NannyBillMsg entries: item name, unit price, quantity and subtotal,
 * with the subtotal suffixed by "元" (yuan). getItem returns the NannyBillMsg at the given
 * position.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.NannyBillMsg;

import java.util.ArrayList;

public class NannyBillMsgAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<NannyBillMsg> bills;

	public NannyBillMsgAdapter(Activity context, ArrayList<NannyBillMsg> bills) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.hourworkerbill_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		if (bills.get(position).getItemName() != null) {
			holder.tv_name.setText(bills.get(position).getItemName());
		}
		// The holder field tv_price holds the view with id tv_singleprice, and tv_totle holds the
		// view with id tv_price.
		holder.tv_price = (TextView) convertView
				.findViewById(R.id.tv_singleprice);
		holder.tv_price.setText(""
				+ bills.get(position).getUnitPrice());
		holder.tv_timelong = (TextView) convertView
				.findViewById(R.id.tv_timelong);
		// The quantity is shown as bare text through string concatenation, with no unit added.
		holder.tv_timelong.setText(""
				+ bills.get(position).getQuantity());
		holder.tv_totle = (TextView) convertView.findViewById(R.id.tv_price);
		// For example, a subtotal of 120 is shown as "120元".
		holder.tv_totle.setText(bills.get(position).getSubtotalCost()+"元");
		return convertView;
	}

	private class Viewholder {
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_timelong;
		private TextView tv_totle;
	}
}
