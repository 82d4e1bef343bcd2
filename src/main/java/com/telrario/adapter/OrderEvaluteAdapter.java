/*
 * Fills orderevalute rows from a list of OrderEvaluteMsg, showing nickname, update time, comment
 * text and a star rating for each evaluation. getView reuses a recycled row's Viewholder and
 * overwrites all four views on every call, so nothing from an earlier evaluation stays visible.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.OrderEvaluteMsg;

import java.util.ArrayList;

/**
 * 订单评价列表
 */
public class OrderEvaluteAdapter  extends BaseAdapter {
	/**
	 * The caller's list itself is kept; getCount returns its size, so an empty list shows no rows.
	 */
	private ArrayList<OrderEvaluteMsg> evaluteMsg;
	private Activity context;

	public OrderEvaluteAdapter(Activity context,ArrayList<OrderEvaluteMsg> evaluteMsg) {
		this.context = context;
		this.evaluteMsg = evaluteMsg;
	}

	@Override
	public int getCount() {
		return evaluteMsg.size();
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
		// Inflates only when no recycled row is given; otherwise the Viewholder stored as the
		// row's tag is reused.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.orderevalute, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		// A null or empty nickname, time or comment clears the text left from the recycled view.
		if(evaluteMsg.get(position).getNickName() != null && !evaluteMsg.get(position).getNickName().isEmpty()){
			holder.tv_nickname.setText(evaluteMsg.get(position).getNickName());
		}else{
			holder.tv_nickname.setText("");
		}
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		if(evaluteMsg.get(position).getUpdatedDt() != null && !evaluteMsg.get(position).getUpdatedDt().isEmpty()){
			holder.tv_time.setText(evaluteMsg.get(position).getUpdatedDt());
		}else{
			holder.tv_time.setText("");
		}
		holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		if(evaluteMsg.get(position).getEvaluateComment() != null && !evaluteMsg.get(position).getEvaluateComment().isEmpty()){
			holder.tv_content.setText(evaluteMsg.get(position).getEvaluateComment());
		}else{
			holder.tv_content.setText("");
		}
		holder.ratingbar = (RatingBar) convertView .findViewById(R.id.ratingbar);
		// The level is passed to setRating unscaled on every call, so a recycled row always shows
		// the current evaluation's stars.
		holder.ratingbar.setRating(evaluteMsg.get(position).getEvaluateLevel());
		return convertView;
	}

	/**
	 * Holds the row's four child views; stored as the inflated row's tag.
	 */
	private class Viewholder {
		TextView tv_nickname;
		TextView tv_time;
		TextView tv_content;
		RatingBar ratingbar;
	}
}
