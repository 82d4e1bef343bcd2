/*
 * Shows vote records as rows with the provider name, title, creation time and whether the current
 * user has voted. The voted state comes from looking up a property named from the logged-in user's
 * sid in the record's properties. Tapping a row opens VoteDetailActivity with the record id and a
 * voted flag. That flag is read back from the row's status label.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.NoticeOrVoteMsg;
import com.telrario.property.VoteDetailActivity;

import java.util.ArrayList;

public class VoteAdapter extends BaseAdapter{
	
	private Activity context;
	private ArrayList<NoticeOrVoteMsg> items;
	
	public VoteAdapter(Activity context, ArrayList<NoticeOrVoteMsg> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.property_lv_item, null);
			viewholder = new Viewholder();
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		// The position tag lets the listener find the row's current record when it fires, even
		// after the view is reused.
		viewholder.rl.setTag(position);
		final Viewholder myViewholder = viewholder;
		// The listener reads tv_status only when clicked, so attaching it before the labels are
		// bound below still picks up the current text.
		viewholder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean status = false;
				// The flag follows whatever the status label was last set to; text matching
				// neither of the two labels leaves it false.
				if (myViewholder.tv_status.getText().equals("未投票")) {
					status = false;
				} else if (myViewholder.tv_status.getText().equals("已投票")) {
					status = true;
				}
				Intent intent = new Intent(context, VoteDetailActivity.class);
				intent.putExtra("id", items.get(Integer.parseInt(myViewholder.rl.getTag()+"")).getId());
				intent.putExtra("boolean", status);
				context.startActivity(intent);
			}
		});
		viewholder.tv_village = (TextView) convertView.findViewById(R.id.tv_village);
		viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		viewholder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		if (items != null) {
			// Only the provider's name is null-checked, so getProvider() must return a non-null
			// object.
			if (items.get(position).getProvider().getName() != null) {
				viewholder.tv_village.setText(items.get(position).getProvider().getName());
			}
			if (items.get(position).getTitle() != null) {
				viewholder.tv_title.setText(items.get(position).getTitle());
			}
			if (items.get(position).getCreatedDt() != null) {
				viewholder.tv_time.setText(items.get(position).getCreatedDt());
			}
			// The key is "user." plus the current user's sid plus ".voted", so sid 42 gives
			// "user.42.voted"; any non-null result counts as voted.
			if (items.get(position).getProperties().getProperty("user."+MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+".voted") != null) {
				viewholder.tv_status.setText("已投票");
			} else {
				viewholder.tv_status.setText("未投票");
			}
		}
		return convertView;
	}
	
	private class Viewholder {
		TextView tv_village, tv_title, tv_time, tv_status;
		RelativeLayout rl;
	}

}
