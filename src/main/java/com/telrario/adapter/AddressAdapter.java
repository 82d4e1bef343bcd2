/*
 * Backs a single-choice list of delivery addresses for ChoiceAdressActivity, drawing each
 * MyAddressMsg row with a checkbox whose background swaps between an empty and a filled circle.
 * getView records the row carrying a default mark in lastposition, checkBox and id, and the
 * checkbox listener reads and rewrites that same state. A pick is written to the activity's
 * position field and kept for getMsg. The edit icon launches the address editor for a result.
 */
package com.telrario.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.MyAddressMsg;
import com.telrario.myReceiveAddress.EditReceiveAddressActivity;
import com.telrario.welfareSociety.ChoiceAdressActivity;

import java.util.ArrayList;

/**选择地址的适配器*/
public class AddressAdapter extends BaseAdapter {
	/**
	 * Address of the row last picked through a checkbox; null until the first pick, so getMsg
	 * returns null before that.
	 */
	private MyAddressMsg AddrMsg;
	private ChoiceAdressActivity context;
	private ArrayList<MyAddressMsg> address;
	/**
	 * Checkbox last marked as picked or default, kept so its circle can be emptied when another
	 * row is picked; lastposition holds its row, -1 until one is known.
	 */
	private CheckBox checkBox;
	private int lastposition =-1;
	private boolean flag = false;
	/**
	 * Sid of the row whose default mark parses to 1, as a string; empty until such a row is bound,
	 * and passed to the editor as the id extra.
	 */
	private String id="";

	public AddressAdapter(ChoiceAdressActivity context,ArrayList<MyAddressMsg> address) {
		super();
		this.context=context;
		this.address=address;
	}
	//返回选中的地址
	public MyAddressMsg getMsg() {
		return AddrMsg;
	}
	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}
	public String getId(){
		return id;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
		if (convertView==null) {
			convertView=LinearLayout.inflate(context,R.layout.address, null);
			viewholder=new Viewholder();
			convertView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) convertView.getTag();
		}
		viewholder.checkbox=(CheckBox) convertView.findViewById(R.id.iv_sure);
		// The position rides on the checkbox tag so the listener can compare it with lastposition
		// and tell a re-toggle of the current pick from a new one.
		viewholder.checkbox.setTag(position);
		viewholder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {	
				// Same row again: checking keeps it picked, while unchecking empties both this
				// circle and the stored one.
				if (Integer.parseInt(viewholder.checkbox.getTag()+"")==lastposition) {
					if (isChecked) {
						context.position=Integer.parseInt(viewholder.checkbox.getTag()+"");
						viewholder.checkbox.setBackgroundResource(R.drawable.circled);
						AddrMsg=address.get(position);
					}else {
						viewholder.checkbox.setBackgroundResource(R.drawable.circle);
						if (checkBox!=null) {
							checkBox.setBackgroundResource(R.drawable.circle);
						}
					}
				}else {
					// New row: a check or an uncheck both give this row the filled circle and make
					// it the pick, and the previous checkbox is emptied; e.g. picking row 2 after
					// row 0 empties row 0 and sets context.position to 2.
					if (isChecked) {
						if (checkBox!=null) {
							checkBox.setBackgroundResource(R.drawable.circle);
						}
						context.position=Integer.parseInt(viewholder.checkbox.getTag()+"");
						viewholder.checkbox.setBackgroundResource(R.drawable.circled);
						AddrMsg=address.get(position);

					}else {
						context.position=Integer.parseInt(viewholder.checkbox.getTag()+"");
						viewholder.checkbox.setBackgroundResource(R.drawable.circled);
						AddrMsg=address.get(position);
						if (checkBox!=null) {
							checkBox.setBackgroundResource(R.drawable.circle);
						}
					}
				}
				lastposition=Integer.parseInt(viewholder.checkbox.getTag()+"");
				checkBox=viewholder.checkbox;
			}
		});
		viewholder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		if (address.get(position).getName()!=null&&!address.get(position).getName().isEmpty()) {
			viewholder.tv_name.setText(address.get(position).getName());
		}
		viewholder.tv_default=(TextView) convertView.findViewById(R.id.tv_default);
		// Any row with a non-empty mark becomes lastposition and checkBox, but id changes only
		// when the mark parses to 1; a non-numeric mark makes Integer.parseInt throw.
		if (address.get(position).getDefaultMark()!=null&&!address.get(position).getDefaultMark().isEmpty()) {
			if (Integer.parseInt((address.get(position).getDefaultMark()))==1) {
				id=String.valueOf(address.get(position).getSid());
			}
			lastposition=position;
			checkBox=viewholder.checkbox;
		}
		if (id.equals(address.get(lastposition).getSid())) {
			viewholder.tv_default.setVisibility(View.VISIBLE);	
			viewholder.checkbox.setBackgroundResource(R.drawable.circled);
		}else {
			viewholder.tv_default.setVisibility(View.GONE);
			viewholder.checkbox.setBackgroundResource(R.drawable.circle);
		}
		viewholder.tv_free=(TextView) convertView.findViewById(R.id.tv_free);
		if (address.get(position).getAddrCate()!=null&&!address.get(position).getAddrCate().isEmpty()) {
			// An addrCate of "1" shows the free-postage label and any other non-empty value shows
			// the postage label; a null or empty category leaves the text as the view already had
			// it.
			if (address.get(position).getAddrCate().equals("1")) {
				viewholder.tv_free.setText("包邮");
			}else {
				viewholder.tv_free.setText("邮费");
			}
		}
		viewholder.changeAddr=(ImageView) convertView.findViewById(R.id.changeAddr);
		viewholder.changeAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,EditReceiveAddressActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("sid", address.get(position).getSid()+"");
				// Request code 1; the editor receives both the default sid and this row's sid as
				// strings.
				context.startActivityForResult(intent, 1);
			}
		});
		viewholder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
		if (address.get(position).getMobile()!=null&&!address.get(position).getMobile().isEmpty()) {
			viewholder.tv_phone.setText(address.get(position).getMobile());
		}
		viewholder.tv_otherphone=(TextView) convertView.findViewById(R.id.tv_otherphone);
		viewholder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
		viewholder.tv_content.setText(address.get(position).getAddr1Name()+address.get(position).getAddr2Name()+
				address.get(position).getAddr3Name()+address.get(position).getAddr4Name()+address.get(position).getAddr5Text());
		return convertView;
	}




	private class Viewholder{
		TextView tv_name;//收货人名字
		TextView tv_default;//默认地址
		TextView tv_free;//包邮方式
		ImageView changeAddr;//编辑地址
		TextView tv_phone;//联系电话
		@SuppressWarnings("unused")
		TextView tv_otherphone;//其他电话
		TextView tv_content;//详细地址
		CheckBox checkbox;//选中地址
	}
}
