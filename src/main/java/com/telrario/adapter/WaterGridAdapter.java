/*
 * Shows delivery time slots in a grid and lets the user pick one, whose text getCheckTime returns.
 * isClieck marks which slots can be ordered: unavailable slots get the noclick color, and tapping
 * one only shows a notice dialog. Available slots toggle between the click color and the normal
 * color. tvIsClick tracks which slot is highlighted, and lastClick with tvLast lets a new pick
 * clear the previous one.
 */
package com.telrario.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ServiceTime;

import java.util.ArrayList;

/**
 * 送水接口GridView的适配器
 * 
 */
public class WaterGridAdapter extends BaseAdapter {


	private Activity context;
	private String[] time;
	private ServiceTime service;
	/**
	 * Must hold at least time.length entries, because getView and the click listener index it by
	 * row.
	 */
	private ArrayList<Boolean> isClieck;
	private TextView tvLast;
	/**
	 * One highlight flag per slot, sized to time in the constructor and all false at first.
	 */
	private ArrayList<Boolean> tvIsClick = new ArrayList<Boolean>();
	/**
	 * Slot last tapped, -1 before any; tvLast is its TextView, and the two are always set
	 * together.
	 */
	private int lastClick = -1;
	/**
	 * Stays "" until a slot is chosen. Unchecking the current slot clears it again.
	 */
	private String checkedtime = "";

	public WaterGridAdapter(Activity context, String[] time,
			ArrayList<Boolean> isClieck) {
		this.context = context;
		this.time = time;
		this.isClieck = isClieck;
		for (int i = 0; i < this.time.length; i++) {
			tvIsClick.add(false);
		}
	}

	public String getCheckTime() {
		return checkedtime;
	}

	@Override
	public int getCount() {
		return time.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.water_gv_item,
					null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.rl_time = (RelativeLayout) convertView.findViewById(R.id.rl_time);
		holder.rl_time.setTag(position);
		holder.tv_time.setTag(position);

		holder.tv_time.setText(time[position]);
		Log.i("isClieck", isClieck.get(position) + "");
		if (!isClieck.get(position)) {
			holder.tv_time //不能点击
					.setBackgroundResource(R.color.noclick);
		} else {
			holder.tv_time.setBackgroundResource(R.color.offline_head_font);
		}

		final Viewholder viewholder = holder;
		holder.rl_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialogConfirmShow mShow;
				if (isClieck.get(Integer
						.parseInt(viewholder.rl_time.getTag() + ""))) {
					if (lastClick != Integer.parseInt(viewholder.rl_time
							.getTag() + "")) {
						// tvLast is null exactly while lastClick is still -1, so this check keeps
						// tvIsClick.get(-1) from being called on the first tap.
						if (tvLast != null&& tvIsClick.get(lastClick)) {
							tvLast.setBackgroundResource(R.color.offline_head_font);
							tvIsClick.set(lastClick, false);
						}
						viewholder.tv_time.setBackgroundResource(R.color.click);
						tvIsClick.set(Integer.parseInt(viewholder.rl_time
								.getTag() + ""), true);
						checkedtime = time[position]; //设置送水时间段
					} else {
						// Tapping the same slot again toggles it: a highlighted slot goes back to
						// normal with no chosen time, and a normal one is highlighted and chosen.
						if (tvIsClick.get(Integer
								.parseInt(viewholder.rl_time.getTag() + ""))) {
							viewholder.tv_time
									.setBackgroundResource(R.color.offline_head_font);
							tvIsClick.set(lastClick, false);
							checkedtime = "";
						} else {
							viewholder.tv_time.setBackgroundResource(R.color.click);
							tvIsClick.set(Integer
									.parseInt(viewholder.rl_time.getTag() + ""),
									true);
							checkedtime = time[position];
						}
					}
					// Example: tapping slot 2 and then slot 5 resets slot 2, highlights slot 5 and
					// sets checkedtime to time[5].
					lastClick = Integer.parseInt(viewholder.rl_time.getTag()
							+ "");
					tvLast = viewholder.tv_time; //记录上次点击的控件，用于更新UI
				} else {
					mShow = new MyDialogConfirmShow(context, "该时间段不可下单", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
		});

		return convertView;
	}

	private class Viewholder {
		TextView tv_time;
		RelativeLayout rl_time;
	}

}
