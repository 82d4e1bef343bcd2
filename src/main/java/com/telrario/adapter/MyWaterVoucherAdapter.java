/*
 * Shows water vouchers from WaterVouvherMsg entries: each row gives the quantity followed by the
 * unit "桶" (buckets), then the village, company and product names. The quantity is always written.
 * The three names are written only when non-null and non-empty, so a recycled row can keep a
 * previous voucher's names.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.WaterVouvherMsg;

import java.util.ArrayList;

public class MyWaterVoucherAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<WaterVouvherMsg> item;

	public MyWaterVoucherAdapter(final Activity context,
			final ArrayList<WaterVouvherMsg> item) {
		this.context = context;
		this.item = item;
	}

	@Override
	public int getCount() {
		return item.size();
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
			convertView = LinearLayout.inflate(context, R.layout.watervoucher,
					null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		// For example, a quantity of 3 is shown as "3桶".
		holder.tv_count.setText(item.get(position).getQuantity() + "" + "桶");
		holder.tv_villagename = (TextView) convertView
				.findViewById(R.id.tv_villagename);
		// Empty or null names skip setText, so the view keeps its earlier content.
		if (item.get(position).getVillageName() != null
				&& !item.get(position).getVillageName().isEmpty()) {
			holder.tv_villagename.setText(item.get(position).getVillageName()
					+ "");
		}
		holder.tv_companyname = (TextView) convertView
				.findViewById(R.id.tv_companyname);
		if (item.get(position).getCompName() != null
				&& !item.get(position).getCompName().isEmpty()) {
			holder.tv_companyname.setText(item.get(position).getCompName() + "");
		}
		holder.tv_producename = (TextView) convertView
				.findViewById(R.id.tv_producename);
		if (item.get(position).getWpiName() != null
				&& !item.get(position).getWpiName().isEmpty()) {
			holder.tv_producename.setText(item.get(position).getWpiName() + "");
		}
		return convertView;
	}

	private class Viewholder {
		TextView tv_villagename;
		TextView tv_count;
		TextView tv_companyname;
		TextView tv_producename;
	}
}
