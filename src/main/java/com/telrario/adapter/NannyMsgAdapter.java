/*
 * Lists BpmItem service items, each row showing the item name and a monthly price range built from
 * the bottom and top prices. It uses the same row layout and view ids as the hourly bill list and
 * puts the range in tv_itemtime.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.BpmItem;

import java.util.List;

/**
 * 保姆/陪护订单详情的服务项目: item name and monthly price range, e.g. "3000.0-5000.0元/月".
 */
public class NannyMsgAdapter extends BaseAdapter {

	private Activity context;
	private List<BpmItem> items;

	public NannyMsgAdapter(Activity context, List<BpmItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// Only a null convertView inflates a new row; otherwise the holder stored in the tag is
		// reused.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.hourworkermsg_item, null);
			holder = new Viewholder();
			holder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_itemname);
			holder.tv_itemtime = (TextView) convertView.findViewById(R.id.tv_itemtime);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		BpmItem item = items.get(position);
		holder.tv_itemname.setText(item.getItemName());
		// The bottom price comes first, then "-", then the top. Nothing compares the two, so they
		// print in exactly this order whatever their values.
		holder.tv_itemtime.setText(item.getUnitPriceBottom() + "-" + item.getUnitPriceTop() + "元/月");
		return convertView;
	}

	private class Viewholder {
		TextView tv_itemname, tv_itemtime;
	}
}
