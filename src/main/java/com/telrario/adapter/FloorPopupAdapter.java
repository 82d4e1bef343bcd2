/*
 * Backs a popup list of floors. Tapping a row writes the floor's name into the given TextView,
 * stores its sid as a string in id for getId, makes rl clickable and dismisses the popup if it is
 * showing. The row's position is read back from the title view's tag at click time.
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

import com.telrario.bj.app.R;
import com.telrario.entity.FloorMsg;

import java.util.ArrayList;

public class FloorPopupAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stays null until a row is tapped; then it holds the tapped floor's sid as text, e.g. sid 12
	 * gives "12".
	 */
	String id;
	TextView tv;
	PopupWindow pop;
	ArrayList<FloorMsg> items;
	RelativeLayout rl;
	

	public FloorPopupAdapter(Context context, TextView tv, PopupWindow pop, ArrayList<FloorMsg> items, RelativeLayout rl) {
		super();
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
	public String getId() {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {

			convertView = LinearLayout
					.inflate(context, R.layout.sp_center_text, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		holder.rl_city = (RelativeLayout) convertView
				.findViewById(R.id.rl_city);
		holder.tv_city = (TextView) convertView
				.findViewById(R.id.item_title);
		holder.tv_city.setTag(position);
		// A null entry leaves the title text as a recycled row had it.
		if (items.get(position) != null) {
			holder.tv_city.setText(items.get(position)
					.getFloorName());
		}

		final Viewholder viewholder = holder;
		holder.rl_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds the position from this row's latest bind; it is turned into a
				// string and parsed back to an int index.
				String content = items.get(Integer.parseInt(viewholder.tv_city.getTag() +""))
						.getFloorName();
				tv.setText(content);
				id = items.get(Integer.parseInt(viewholder.tv_city.getTag() +"")).getSid() +"";
				rl.setClickable(true);
				// Dismissing only while showing avoids acting on a popup that is already closed;
				// rl is made clickable in both cases.
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
						rl.setClickable(true);
					}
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
