/*
 * Renders the user's saved receiving addresses from MyAddressMsg entries: name, two phone numbers,
 * a shipping label, a default badge and the full address joined from five parts. While binding,
 * the row whose default mark is 1 sets the adapter's id to that address's sid, so the id is known
 * only once that row has been bound. The edit button starts EditReceiveAddressActivity for a
 * result with request code 11, passing the tapped row's sid and the current default id.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.MyAddressMsg;
import com.telrario.myReceiveAddress.EditReceiveAddressActivity;

import java.util.ArrayList;

public class MyAddressAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<MyAddressMsg> address;

	public MyAddressAdapter(Activity context, ArrayList<MyAddressMsg> address) {
		this.context = context;
		this.address = address;
	}

	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	private int lastposition = -1;
	private String id;
	private boolean flag = false;
	/**
	 * Returns the sid of the most recently bound row marked as default, or null if no such row has
	 * been bound yet.
	 */
	public String getId() {
		return id;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private CheckBox checkBox;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.address, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.checklay = (RelativeLayout) convertView
				.findViewById(R.id.checklay);
		holder.checkbox = (CheckBox) convertView.findViewById(R.id.iv_sure);
		holder.checkbox.setTag(position);
		// The checkbox area is hidden on every row, so the checkbox is never shown in this list.
		holder.checklay.setVisibility(View.GONE);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// Text fields are written only when non-null and non-empty; otherwise a recycled row keeps
		// its earlier text.
		if (address.get(position).getName() != null
				&& !address.get(position).getName().isEmpty()) {
			holder.tv_name.setText(address.get(position).getName());
		}
		holder.tv_default = (TextView) convertView
				.findViewById(R.id.tv_default);
		// The default mark must be a numeric string because it is parsed with Integer.parseInt: 1
		// shows the badge and records the sid, and any other number hides the badge.
		if (address.get(position).getDefaultMark() != null
				&& !address.get(position).getDefaultMark().isEmpty()) {
			if (Integer.parseInt(address.get(position).getDefaultMark()) == 1) {
				holder.tv_default.setVisibility(View.VISIBLE);
				id = address.get(position).getSid() + "";
			} else {
				holder.tv_default.setVisibility(View.GONE);
			}
			lastposition = position;
			checkBox = holder.checkbox;
		}
		holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
		if (address.get(position).getAddrCate() != null
				&& !address.get(position).getAddrCate().isEmpty()) {
			// An address category of 1 shows "包邮" (free shipping), and any other number shows
			// "不包邮" (not free shipping).
			if (Integer.parseInt(address.get(position).getAddrCate()) == 1) {
				holder.tv_free.setText("包邮");
			} else {
				holder.tv_free.setText("不包邮");
			}
		}
		holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		if (address.get(position).getMobile() != null
				&& !address.get(position).getMobile().isEmpty()) {
			holder.tv_phone.setText(address.get(position).getMobile());
		}

		holder.tv_otherphone = (TextView) convertView
				.findViewById(R.id.tv_otherphone);
		if (address.get(position).getPhone() != null
				&& !address.get(position).getPhone().isEmpty()) {
			holder.tv_otherphone.setText(address.get(position).getPhone());
		}

		holder.tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		// The five address parts are joined with no separator, and a null part appears as the text
		// "null" through string concatenation.
		holder.tv_content.setText(address.get(position).getAddr1Name()
				+ address.get(position).getAddr2Name()
				+ address.get(position).getAddr3Name()
				+ address.get(position).getAddr4Name()
				+ address.get(position).getAddr5Text());

		holder.rl_edit = (RelativeLayout) convertView
				.findViewById(R.id.rl_edit);
		holder.rl_edit.setTag(position);
		final Viewholder viewholder = holder;
		holder.rl_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						EditReceiveAddressActivity.class);
				// The row position is read back from the edit button's tag so the handler picks
				// the address this row currently shows.
				int flag = Integer.parseInt(String.valueOf(viewholder.rl_edit
						.getTag()));
				intent.putExtra("sid", String.valueOf(address.get(flag).getSid()));
				intent.putExtra("id", id);
				intent.putExtra("boolean", true);
				// The result for request code 11 goes to the hosting Activity's onActivityResult,
				// not to this adapter.
				context.startActivityForResult(intent, 11);
			}
		});
		return convertView;
	}

	private class Viewholder {
		CheckBox checkbox;
		RelativeLayout checklay;
		TextView tv_name;
		TextView tv_default;
		TextView tv_phone;
		TextView tv_otherphone;
		TextView tv_content;
		TextView tv_free;
		RelativeLayout rl_edit;
	}
}
