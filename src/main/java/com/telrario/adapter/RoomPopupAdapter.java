/*
 * Lists room entries inside a popup and turns a tap into a choice. The tapped entry's door name is
 * written into the caller's text view, its sid is kept as text for getId, and the popup is
 * dismissed. The caller supplies the target text view, the popup and a layout that is made
 * clickable again after each pick. getId returns null until the first tap.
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
import com.telrario.entity.RoomMsg;

import java.util.ArrayList;

public class RoomPopupAdapter extends BaseAdapter{
	
	private Context context;
	TextView tv;
	PopupWindow pop;
	ArrayList<RoomMsg> items;
	RelativeLayout rl;
	/**
	 * Set only by a row tap; holds the sid of the last picked entry as a string.
	 */
	String id;
	
	public RoomPopupAdapter(Context context, TextView tv, PopupWindow pop, ArrayList<RoomMsg> items, RelativeLayout rl) {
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
	
	public String getId(){
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if(convertView == null){
			convertView = LinearLayout.inflate(context, R.layout.sp_center_text, null);
			viewholder = new Viewholder();
			convertView.setTag(viewholder);
		}
		else{
			viewholder = (Viewholder)convertView.getTag();
		}
		viewholder.rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
		viewholder.tv_city = (TextView) convertView.findViewById(R.id.item_title);
		// The position goes into the text view's tag so the click listener reads the row's current
		// position at click time; on reuse the tag is overwritten with the new position.
		viewholder.tv_city.setTag(position);
		if (items.get(position) != null) {
			viewholder.tv_city.setText(items.get(position).getDoorName());
		}
		final Viewholder myViewholder = viewholder;
		viewholder.rl_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is turned back into an int through string concatenation and parsing,
				// e.g. tag 3 becomes "3" and then 3.
				String content = items.get(Integer.parseInt(myViewholder.tv_city.getTag()+"")).getDoorName();
				tv.setText(content);
				// Appending "" converts the sid to text whatever its type, so getId always hands
				// back a string.
				id = items.get(Integer.parseInt(myViewholder.tv_city.getTag()+"")).getSid()+"";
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
