/*
 * Supplies rows for the nested house list inside each ChoiceAreaAdapter group, one row per
 * UserHouse with its address and a role label. Type 1 shows 业主 and type 2 shows 住户.
 */
package com.telrario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.UserHouse;

import java.util.ArrayList;

public class ChoiceAreaChildAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserHouse> userHouses;

	public ChoiceAreaChildAdapter(Context context,
			ArrayList<UserHouse> userHouses) {
		this.context = context;
		this.userHouses = userHouses;
	}

	@Override
	public int getCount() {
		// userHouses must be non-null; ChoiceAreaAdapter builds this adapter only when a group's
		// house list is non-null.
		return userHouses.size();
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
					R.layout.area_lv_itemm, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		// A null address leaves tv_address with whatever a recycled row showed before.
		if (userHouses.get(position).getHouseAddr() != null) {
			holder.tv_address.setText(userHouses.get(position).getHouseAddr());
		}
		holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
		// Any type other than 1 or 2 leaves tv_role untouched, so a recycled row can keep the
		// previous label.
		if (userHouses.get(position).getType() == 1) {
			holder.tv_role.setText("业主");
		} else if (userHouses.get(position).getType() == 2) {
			holder.tv_role.setText("住户");
		}
		return convertView;
	}

	private class Viewholder {
		TextView tv_address;
		TextView tv_role;
	}
}
