/*
 * Fills a popup list with one row per address map, showing each map's "houseAddress" value.
 * Tapping a row copies that address into the supplied TextView, records the row's "houseNo" as the
 * selected id, makes the RelativeLayout clickable again and dismisses the popup if it is showing.
 * Callers read the choice back through getId after a tap; before any tap it returns null.
 */
package com.telrario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.telrario.bj.app.R;

import java.util.ArrayList;

public class LeaseAddressAdapter extends BaseAdapter {

	private Context context;
	TextView tv;
	PopupWindow pop;
	ArrayList<LinkedTreeMap<String, Object>> items;
	RelativeLayout rl;
	
	public LeaseAddressAdapter(Context context,TextView tv,PopupWindow pop,ArrayList<LinkedTreeMap<String, Object>> items,RelativeLayout rl) {
		this.context = context;
		this.tv = tv;
		this.pop = pop;
		this.items = items;
		this.rl = rl;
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
	
	/**
	 * The id is built by string concatenation, so a map without a "houseNo" key yields the text
	 * "null" rather than a null reference.
	 */
	public String getId() {
		return id;
	}

	String id;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.sp_center_text,
					null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Child views are looked up on every bind, not only on inflation, so the holder saves only
		// the holder allocation, not the lookups.
		holder.rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
		holder.tv_city = (TextView) convertView.findViewById(R.id.item_title);
		// The row's current position is kept on the title view, and the click handler reads it
		// back from there to index into items.
		holder.tv_city.setTag(position);
		if (items.get(position) != null) {
			// A missing "houseAddress" key is shown as the text "null", because the value is
			// concatenated onto an empty string.
			holder.tv_city.setText(""+items.get(position).get("houseAddress"));
		}
		final Viewholder viewholder = holder;
		holder.rl_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String houseAddress = ""+items.get(Integer
						.parseInt("" + viewholder.tv_city.getTag())).get("houseAddress");
				tv.setText(houseAddress);
				id = ""+items.get(Integer
						.parseInt("" + viewholder.tv_city.getTag())).get("houseNo");
				rl.setClickable(true);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					rl.setClickable(true);
				}
			}
		});
		return convertView;
	}

	private class Viewholder {
		TextView tv_city;
		RelativeLayout rl_city;
	}
	
}
