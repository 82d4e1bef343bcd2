/*
 * Shows the items of one SendWater result as rows with a company name, an average score and a
 * picture. Glide loads the picture from a URL built from two string resources plus the item's
 * image key. Tapping a row opens OrderWaterActivity with that row's item as the "watermsg" extra.
 * The count and items come straight from waterMsg.getItems() on each call, and getItemId is just
 * the position.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;
import com.telrario.entity.SendWater;
import com.telrario.sendwater.OrderWaterActivity;

public class SendWaterAdapter extends BaseAdapter{
	
	private Activity context;
	private SendWater waterMsg;
	
	public SendWaterAdapter(Activity context, SendWater waterMsg) {
		super();
		this.context = context;
		this.waterMsg = waterMsg;
	}

	@Override
	public int getCount() {
		return waterMsg.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return waterMsg.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if(convertView == null){
			convertView = LinearLayout.inflate(context, R.layout.sendwater_item, null);
			viewholder = new Viewholder();
			convertView.setTag(viewholder);
		}
		else{
			viewholder = (Viewholder)convertView.getTag();
		}
		viewholder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
		// The row's position is stored in the container's tag, and the listener reads it back at
		// click time, so a reused row opens the item it currently shows.
		viewholder.ll_item.setTag(position);
		viewholder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
		viewholder.tv_companyname = (TextView) convertView.findViewById(R.id.tv_companyname);
		viewholder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		if(waterMsg.getItems().get(position).getCompBcName() != null && !waterMsg.getItems().get(position).getCompBcName().isEmpty()){
			viewholder.tv_companyname.setText(waterMsg.getItems().get(position).getCompBcName());
		}else{
			// A null or empty company name shows a fixed fallback text instead of leaving the old
			// value.
			viewholder.tv_companyname.setText("无公司");
		}
		// The score is appended after a fixed prefix and a tab, exactly as getAvgEvaluate returns
		// it, with no formatting.
		viewholder.tv_score.setText("综合评分:\t" + waterMsg.getItems().get(position).getAvgEvaluate());
		// Like the name, the image key is checked for null and empty; without a key the picture
		// is cleared so a recycled row shows nothing.
		if (waterMsg.getItems().get(position).getDescImage1() != null && !waterMsg.getItems().get(position).getDescImage1().isEmpty()) { 
			// The URL is the base url resource, then the getPicture resource, then "?key=" and the
			// image key; for key abc it ends in "?key=abc".
			Glide.with(context)
					.load(context.getResources().getString(R.string.url) + context.getResources().getString(R.string.getPicture) + "?key=" + waterMsg.getItems().get(position).getDescImage1())
					.into(viewholder.iv_picture);
			// The same URL is logged under the "sendwater" tag.
			Log.i("sendwater", context.getResources().getString(R.string.url) + context.getResources().getString(R.string.getPicture) + "?key=" + waterMsg.getItems().get(position).getDescImage1());
		}else{
			Glide.with(context).load((String) null).into(viewholder.iv_picture);
		}
		final Viewholder myViewholder = viewholder;
		viewholder.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderWaterActivity.class);
				// Passing the item itself through putExtra only compiles if its type is
				// Serializable or Parcelable.
				intent.putExtra("watermsg", waterMsg.getItems().get(Integer.parseInt(myViewholder.ll_item.getTag() + "")));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class Viewholder{
		LinearLayout ll_item;
		ImageView iv_picture;
		TextView tv_companyname, tv_score;
	}

}
