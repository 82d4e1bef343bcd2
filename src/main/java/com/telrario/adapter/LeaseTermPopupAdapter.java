/*
 * Uses the same popup-selection pattern over a plain string array: each row shows one term string.
 * A tap writes that string into the target TextView, stores the tapped index as the id, makes the
 * RelativeLayout clickable again and dismisses the popup if it is showing. getId returns the
 * index; for example, tapping the third row yields 2.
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

public class LeaseTermPopupAdapter extends BaseAdapter {

	private Context context;
	TextView tv;
	PopupWindow pop;
	String[] items;
	RelativeLayout rl;
	
	public LeaseTermPopupAdapter(Context context,TextView tv,PopupWindow pop,String[] items,RelativeLayout rl) {
		this.context = context;
		this.tv = tv;
		this.pop = pop;
		this.items = items;
		this.rl = rl;
	}

	@Override
	public int getCount() {
		return items.length;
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
	 * Before any tap this returns the default 0, which is the same value as choosing the first
	 * entry.
	 */
	public int getId() {
		return id;
	}

	int id;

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
		holder.rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
		holder.tv_city = (TextView) convertView.findViewById(R.id.item_title);
		// The position is stored as the tag and later parsed back from its string form to index
		// the array.
		holder.tv_city.setTag(position);
		// For a null entry, setText is skipped, so a recycled row keeps whatever text it showed
		// before.
		if (items[position] != null) {
			holder.tv_city.setText(items[position]);
		}
		final Viewholder viewholder = holder;
		holder.rl_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = items[Integer
						.parseInt("" + viewholder.tv_city.getTag())];
				tv.setText(content);
				// The stored id is the array index, not the text, so callers must map it back
				// through the same array.
				id = Integer.parseInt("" + viewholder.tv_city.getTag());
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
