/*
 * Lists the service items of a ServiceItem as rows that show each item's name and a monthly price
 * range, with a checkbox on every row. Checked states live in a per-position map, so rows recycled
 * by the list show the right state after scrolling. Each toggle writes "1" or "0" into the
 * overNight field of the host activity, so the context passed in must be a NannyDetailActivity.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.HomeWorkDetail.NannyDetailActivity;
import com.telrario.bj.app.R;
import com.telrario.entity.ServiceItem;
import com.telrario.entity.ServiceItemMsg;

/**
 * 保姆服务内容适配器
 */
public class NannyServiceItemAdapter extends BaseAdapter{

	private Activity context;
	private ServiceItem item;
	
	public NannyServiceItemAdapter(Activity context,ServiceItem item) {
		super();
		this.context = context;
		this.item = item;
	}

	/**
	 * The row count is the size of the item's list, so the ServiceItem passed to the constructor
	 * must not be null.
	 */
	public int getCount() {
		return item.getItems().size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	private String overnight = "0";
	private CheckBox checkBox;
	/**
	 * Maps a row position to its checked state; a position that was never toggled reads as false.
	 */
	private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Viewholder holder;
		if (convertView==null) {
			convertView = LinearLayout.inflate(context,R.layout.nanny_service, null);
			holder=new Viewholder();
			convertView.setTag(holder);
		} else {
			holder=(Viewholder) convertView.getTag();
		}
		holder.checkbox = (CheckBox) convertView.findViewById(R.id.cb);
		// The tag is reset on every bind, so a recycled checkbox carries the position of the row
		// it now shows.
		holder.checkbox.setTag(position);
		holder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_itemname);
		if(String.valueOf(item.getItems().get(position).getItemName()) != null && !String.valueOf(item.getItems().get(position).getItemName()).isEmpty()){
			holder.tv_itemname.setText(String.valueOf(item.getItems().get(position).getItemName()));
		}
		holder.tv_itemtime = (TextView) convertView.findViewById(R.id.tv_itemtime);
		// The two price bounds are joined with a dash, so a bottom of 3000 and a top of 5000
		// display as "3000-5000元/月".
		holder.tv_itemtime.setText(""+item.getItems().get(position).getUnitPriceBottom()+"-"+item.getItems().get(position).getUnitPriceTop()+"元/月");
		
		
		// The listener is removed before setChecked, so restoring a recycled row's state does not
		// fire the previous row's listener and write into another position's entry.
		holder.checkbox.setOnCheckedChangeListener(null);
		boolean rowChecked = checkedPositions.get(position);
		holder.checkbox.setChecked(rowChecked);
		holder.checkbox.setBackgroundResource(rowChecked ? R.drawable.circled : R.drawable.circle);
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Saving the state here lets the next bind of this position restore it.
				checkedPositions.put(position, isChecked);
				if(isChecked){
					holder.checkbox.setBackgroundResource(R.drawable.circled);
					// overnight follows the most recent toggle only: checking row 0 and then
					// unchecking row 1 leaves it "0".
					overnight = "1";
					
				}else {
					holder.checkbox.setBackgroundResource(R.drawable.circle);
					if(checkBox!=null)
						checkBox.setBackgroundResource(R.drawable.circle);
					overnight = "0";
				}
				// This cast throws ClassCastException when the adapter's context is any other
				// activity.
				NannyDetailActivity activity = (NannyDetailActivity) context;
				activity.overNight = overnight;
			}
		});
		return convertView;
	}
	private class Viewholder{
		CheckBox checkbox;
		TextView tv_itemname,tv_itemtime;
	}
}
