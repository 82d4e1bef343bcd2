/*
 * Fills a popup list with building names. Tapping a row writes its name into the caller's
 * TextView, stores its sid for getId, makes rl clickable and closes the popup.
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
import com.telrario.entity.BuildingMsg;

import java.util.ArrayList;

/**选择楼号的适配器*/
public class BuildingPopupAdapter extends BaseAdapter {
	private Context context=null;
	/**
	 * Sid of the last tapped building as a string; null until a row is tapped.
	 */
	String id;
	ArrayList<BuildingMsg> items;
	TextView tv;
	PopupWindow pop;
	RelativeLayout rl;

	public BuildingPopupAdapter(Context context,TextView tv,PopupWindow pop,ArrayList<BuildingMsg> items,RelativeLayout rl) {
		super();
		this.context=context;
		this.tv=tv;
		this.pop=pop;
		this.items=items;
		this.rl=rl;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	public String getId() {
		return id;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
		if (convertView==null) {
			convertView=LinearLayout.inflate(context, R.layout.sp_center_text, null);
			viewholder=new Viewholder();
			convertView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) convertView.getTag();
		}
		viewholder.rl_city=(RelativeLayout) convertView.findViewById(R.id.rl_city);
		viewholder.tv_city=(TextView) convertView.findViewById(R.id.item_title);
		// The position is stored on the title's tag at every bind, and the click handler reads it
		// back from there to choose the building, so a reused view follows its current row.
		viewholder.tv_city.setTag(position);
		if (items.get(position)!=null) {
			viewholder.tv_city.setText(items.get(position).getBuildingName());
		}
		viewholder.rl_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=items.get(Integer.parseInt(viewholder.tv_city.getTag()+"")).getBuildingName();
				tv.setText(content);
				// The sid becomes a string by concatenation, e.g. 12 becomes "12".
				id=items.get(Integer.parseInt(viewholder.tv_city.getTag()+"")).getSid()+"";
				rl.setClickable(true);
				// The popup closes only when it exists and is still showing; tv and id are updated
				// either way.
				if (pop!=null&&pop.isShowing()) {
					pop.dismiss();
					rl.setClickable(true);
				}
			}
		});
		return convertView;
	}

	private class Viewholder{
		TextView tv_city;
		RelativeLayout rl_city;
	}
}
