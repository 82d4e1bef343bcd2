/*
 * Backs a list of keyword rows built from Gson LinkedTreeMap entries, reading only the "keyword1"
 * key of each. getView inflates or reuses a row, sets its text, and paints it white with the
 * select color when the row's position equals the stored index, or gray_lite with black otherwise.
 * changeSelected moves that index and asks the list to redraw, so the highlight follows the last
 * call.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.telrario.bj.app.R;

import java.util.ArrayList;

/**
 * 福利社分类关键字列表: shows each entry's "keyword1" and highlights the selected one (the first
 * at start).
 */
public class FenLeiAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<LinkedTreeMap<String, String>> data;
	/**
	 * Index of the highlighted row. Nothing checks its range, so a value outside the list simply
	 * highlights no row.
	 */
	private int selected = 0;

	public FenLeiAdapter(Activity context, ArrayList<LinkedTreeMap<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	public void changeSelected(int position) {
		selected = position;
		// The list rebinds its visible rows, which repaints both the old and the new selected row.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.fenlei_item, null);
			holder = new Viewholder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).get("keyword1"));
		// Both branches set the background and the text color because a recycled row keeps
		// whatever colors its previous position gave it.
		if (position == selected) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.select));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_lite));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private class Viewholder {
		TextView tv_name;
	}
}
