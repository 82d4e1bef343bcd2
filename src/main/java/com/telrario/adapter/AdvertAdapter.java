/*
 * Feeds a list of advertising images, loading each picture with Glide from the picture endpoint
 * and opening the welfare detail screen for the linked commodity when an image is tapped.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;
import com.telrario.entity.firstDetail;
import com.telrario.welfareSociety.WelfareSocietyDetailActivity;

import java.util.List;

/**图片广告的适配器*/
public class AdvertAdapter extends BaseAdapter {
	private List<firstDetail.firstDetailMsg> imgs;
	private Activity context;
	
	public AdvertAdapter(Activity context,List<firstDetail.firstDetailMsg> imgs) {
		super();
		this.context=context;
		this.imgs=imgs;
	}
	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView==null) {
			convertView=LinearLayout.inflate(context, R.layout.advert_item, null);
			viewholder=new Viewholder();
			convertView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) convertView.getTag();
		}
		viewholder.iv_picture=(ImageView) convertView.findViewById(R.id.iv_picture);
		// The image URL is the url and getPicture resources plus ?key= and the image key with -raw
		// appended, so a key abc gives ...getPicture?key=abc-raw.
		Glide.with(context)
		.load(context.getResources().getString(R.string.url)+context.getResources().getString(R.string.getPicture)+"?key="+imgs.get(position).getImage()+"-raw")
		.into(viewholder.iv_picture);
		viewholder.iv_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A commodityNo of 0 means no linked item, so the tap does nothing; otherwise the
				// number is sent as the string extra gbsNo.
				if (imgs.get(position).getCommodityNo()!=0) {
					Intent intent=new Intent(context,WelfareSocietyDetailActivity.class);
					intent.putExtra("gbsNo", imgs.get(position).getCommodityNo()+"");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	private class Viewholder{
		ImageView iv_picture;
	}
}
