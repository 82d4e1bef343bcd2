/*
 * Lists escort service items in reverse of the order they are passed in, each with a name, a
 * monthly price range and a selection checkbox; only the first row also shows an overnight
 * checkbox. Checkbox changes write straight into fields of the hosting EscortDetailActivity. The
 * main box sets ordercate from the item name: "月嫂" gives "3" and "陪护" gives "2". The overnight box
 * sets overNight to "1" or "0". The adapter keeps the last toggled main and overnight boxes so it
 * can reset their backgrounds when another box is toggled.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.HomeWorkDetail.EscortDetailActivity;
import com.telrario.bj.app.R;
import com.telrario.entity.ServiceItem;
import com.telrario.entity.ServiceItemMsg;

import java.util.Collections;

/**
 * 陪护服务条目管理
 */
public class EscortServiceItemAdapter extends BaseAdapter {

	private Activity context;
	private ServiceItem item;
	private CheckBox checkBox, cbox;
	/**
	 * Holds "0" or "1" and is copied to activity.overNight on every overnight toggle.
	 */
	private String overnight = "0"; // 0不过夜	1过夜
	private boolean ischeck = false;
	/**
	 * Stays "" until a main box whose item is named "月嫂" or "陪护" is toggled; other names keep the
	 * previous value.
	 */
	private String orderCate = "";
	private int lastposition = -1;

	public EscortServiceItemAdapter(Activity context, ServiceItem item) {
		this.context = context;
		this.item = item;
		// Collections.reverse reorders the caller's list in place, so the ServiceItem passed in is
		// reordered too, and building a second adapter on the same item flips it back.
		Collections.reverse(item.getItems());
	}

	@Override
	public int getCount() {

		return item.getItems().size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.escort_service, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		holder.checkNightlay = (RelativeLayout) convertView
				.findViewById(R.id.checkNightlay);
		holder.checkbox = (CheckBox) convertView.findViewById(R.id.cb1);
		holder.checkbox.setTag(position);
		holder.cb = (CheckBox) convertView.findViewById(R.id.cb2);
		holder.cb.setTag(position);
		// Only row 0 offers the overnight choice; INVISIBLE keeps its space so all rows stay the
		// same height.
		if (position == 0) {
			holder.checkNightlay.setVisibility(View.VISIBLE); // 当第一个条目，就添加上过夜的选择按钮	
		} else {
			holder.checkNightlay.setVisibility(View.INVISIBLE);
		}
		// 名称
		holder.tv_itemname = (TextView) convertView
				.findViewById(R.id.tv_itemname);
		// String.valueOf never returns null, so the first test always passes; a null name becomes
		// the text "null", which is non-empty and gets shown.
		if (String.valueOf(item.getItems().get(position).getItemName()) != null
				&& !String.valueOf(item.getItems().get(position).getItemName())
						.isEmpty()) {
			holder.tv_itemname.setText(String.valueOf(item.getItems().get(
					position).getItemName()));
		}
		// 价格
		holder.tv_itemtime = (TextView) convertView
				.findViewById(R.id.tv_itemtime);
		// With a bottom price of 3000 and a top of 5000 the label reads "3000-5000元/月".
		holder.tv_itemtime.setText(item.getItems().get(position)
				.getUnitPriceBottom()
				+ "" + "-" + item.getItems().get(position).getUnitPriceTop() + "元/月");
		// The cast throws ClassCastException unless the adapter was built with an
		// EscortDetailActivity.
		final EscortDetailActivity activity = (EscortDetailActivity) context;
		final Viewholder viewholder = holder;

		// 设置多选框的选中状态
		holder.checkbox.setOnCheckedChangeListener(null);
		// Clearing the listener first keeps this reset of a recycled row from firing the old row's
		// listener and overwriting activity.ordercate; ischeck is never changed here, so every
		// bind shows the box unchecked.
		holder.checkbox.setChecked(ischeck);

		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (checkBox != null) {
						checkBox.setBackgroundResource(R.drawable.circle);
					}
					viewholder.checkbox.setBackgroundResource(R.drawable.circled);
					if (item.getItems().get(position).getItemName()
							.equals("月嫂")) {
						orderCate = "3";
					} else if (item.getItems().get(position).getItemName()
							.equals("陪护")) {
						orderCate = "2";
					}
				} else {
					// When this box is the one already tracked in checkBox, the order of the two
					// background calls decides the result: checking ends circled, while unchecking
					// sets circled and then circle, so it ends as circle.
					viewholder.checkbox.setBackgroundResource(R.drawable.circled);
					if (checkBox != null) {
						checkBox.setBackgroundResource(R.drawable.circle);
					}
					if (item.getItems().get(position).getItemName()
							.equals("月嫂")) {
						orderCate = "3";
					} else if (item.getItems().get(position).getItemName()
							.equals("陪护")) {
						orderCate = "2";
					}
				}
				lastposition = Integer.parseInt(viewholder.checkbox.getTag()
						+ "");
				// Remembering this box lets the next toggle reset its background to circle.
				checkBox = viewholder.checkbox;
				activity.ordercate = orderCate;
			}
		});

		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					viewholder.cb.setBackgroundResource(R.drawable.circled);
					overnight = "1";
				} else {
					// cbox, the last toggled overnight box, is reset only on uncheck; checking
					// leaves it alone.
					viewholder.cb.setBackgroundResource(R.drawable.circle);
					if (cbox != null) {
						cbox.setBackgroundResource(R.drawable.circle);
					}
					overnight = "0";
				}
				cbox = viewholder.cb;
				/* 过夜点击 存值	 */
				activity.overNight = overnight;
			}
		});

		return convertView;
	}

	private class Viewholder {
		TextView tv_itemname;
		TextView tv_itemtime;
		RelativeLayout checkNightlay; // 过夜
		CheckBox checkbox;
		CheckBox cb;
	}

}
