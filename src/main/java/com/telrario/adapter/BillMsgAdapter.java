/*
 * Shows bill line items in a list, one row per HourseOrderDetailOfBill with its item name, unit
 * price, quantity and subtotal.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.HourseOrderDetailOfBill;

import java.util.ArrayList;

/**查看账单的listview的适配器*/
public class BillMsgAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<HourseOrderDetailOfBill> bills;
	
	public BillMsgAdapter(Activity context,ArrayList<HourseOrderDetailOfBill> bills) {
		super();
		this.context=context;
		this.bills=bills;
	}
	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position; getView reads rows straight from bills by index
		// instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView==null) {
			convertView= LinearLayout.inflate(context,R.layout.billmsg_item, null);
			viewholder=new Viewholder();
			convertView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) convertView.getTag();
		}
		viewholder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		// A null name skips setText, so a reused row keeps whatever name it showed before.
		if (bills.get(position).getItemName()!=null) {
			viewholder.tv_name.setText(bills.get(position).getItemName());
		}
		viewholder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
		// Numeric fields become text by concatenation with an empty string, so they appear in
		// Java's default string form for their type, with no currency or rounding applied.
		viewholder.tv_price.setText(bills.get(position).getUnitPrice()+"");
		viewholder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);
		viewholder.tv_count.setText(bills.get(position).getQuantity()+"");
		viewholder.tv_totle=(TextView) convertView.findViewById(R.id.tv_totle);
		viewholder.tv_totle.setText(bills.get(position).getSubtotalCost()+"");
		return convertView;
	}
	
	private class Viewholder{
		TextView tv_name;
		TextView tv_price;
		TextView tv_count;
		TextView tv_totle;
	}
}
