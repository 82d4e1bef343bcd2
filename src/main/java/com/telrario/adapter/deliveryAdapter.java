/*
 * Lists DeliveryMsg entries, one delivery_item row per entry showing its delivery name. getItem
 * returns the DeliveryMsg at the given index, and the position serves as the item id.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.DeliveryMsg;

import java.util.ArrayList;

/**
 * 物流公司列表: one row per delivery company name.
 */
public class deliveryAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<DeliveryMsg> deliverys;

	public deliveryAdapter(Activity context, ArrayList<DeliveryMsg> deliverys) {
		this.context = context;
		this.deliverys = deliverys;
	}

	@Override
	public int getCount() {
		return deliverys.size();
	}

	@Override
	public Object getItem(int position) {
		return deliverys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// Only a null convertView inflates a new row; otherwise the holder stored in its tag is
		// reused.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.delivery_item, null);
			holder = new Viewholder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// The text is reset on every bind, so a reused row never shows the previous entry's name.
		holder.tv_name.setText(deliverys.get(position).getDeliveryName());
		return convertView;
	}

	private class Viewholder {
		TextView tv_name;
	}
}
