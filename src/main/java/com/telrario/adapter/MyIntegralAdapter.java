/*
 * Lists points records, showing the points amount, category name and creation date of each
 * MyIntegralMsg row. The points are always written, while the category and date are written only
 * when non-null and non-empty. In those cases a recycled row keeps its previous text for those two
 * fields.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.MyIntegralMsg;

import java.util.ArrayList;

public class MyIntegralAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<MyIntegralMsg> items;

	public MyIntegralAdapter(Activity context, ArrayList<MyIntegralMsg> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
					R.layout.myintegral_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		// The row's position is kept as a tag on the clickable layout.
		holder.rl.setTag(position);
		holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
		// The points are turned into text by string concatenation; for example, 0 points shows
		// "0".
		holder.tv_point.setText(items.get(position).getPoints() + "");
		holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		if (items.get(position).getCateName() != null
				&& !items.get(position).getCateName().isEmpty()) {
			// The category name is written only when present, so an empty name leaves the view's
			// existing text.
			holder.tv_type.setText(items.get(position).getCateName() + "");
		}
		holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		if (items.get(position).getCreatedDt() != null
				&& !items.get(position).getCreatedDt().isEmpty()) {
			holder.tv_date.setText(items.get(position).getCreatedDt());
		}
		holder.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	private class Viewholder {
		RelativeLayout rl;
		TextView tv_point;
		TextView tv_type;
		TextView tv_date;
	}

}
