/*
 * Lists warm-culture posts, showing each post's title. Tapping a row opens PostDetailActivity with
 * the post's description and title as extras. The tap does nothing when the post has no
 * description. The row layout's tag holds the position, and the click handler reads it when the
 * tap happens, so recycled rows open the post they currently display.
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

import com.telrario.bj.app.R;
import com.telrario.entity.WarmCultureMsg;
import com.telrario.html.PostDetailActivity;

import java.util.ArrayList;

/**
 * 暖文化内容页面适配器
 */
public class NuanAdapter extends BaseAdapter {

	private Activity context;
	ArrayList<WarmCultureMsg> cultureMsg;


	public NuanAdapter(Activity context, ArrayList<WarmCultureMsg> cultureMsg) {
		super();
		this.context = context;
		this.cultureMsg = cultureMsg;
	}

	public int getCount() {
		// The row count comes straight from the list, so the constructor must receive a non-null
		// list.
		return cultureMsg.size();
	}

	public Object getItem(int position) {
		return cultureMsg.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	private int size;
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
		if (convertView==null) {
			convertView = LinearLayout.inflate(context,R.layout.nuan_item, null);
			viewholder = new Viewholder();
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		// A null or empty title clears the text, so a recycled row never keeps the previous post's
		// title.
		if(cultureMsg.get(position).getTitle() != null && !cultureMsg.get(position).getTitle().isEmpty()) {
			viewholder.tv_title.setText(cultureMsg.get(position).getTitle());
		} else {
			viewholder.tv_title.setText("");
		}
		viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		viewholder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		// The tag is reset on each bind, so the listener below resolves the position the row shows
		// at click time.
		viewholder.rl.setTag(position);
		viewholder.rl.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The post is looked up again from the tag on each access; a post whose description is
			// null opens nothing.
			if(cultureMsg.get(Integer.parseInt(""+viewholder.rl.getTag())).getDescription() != null) {
				Intent intent = new Intent(context, PostDetailActivity.class);
				// The extras are named "description" and "title", and PostDetailActivity reads
				// them under those keys.
				intent.putExtra("description", cultureMsg.get(Integer.parseInt("" + viewholder.rl.getTag())).getDescription());
				intent.putExtra("title", cultureMsg.get(Integer.parseInt("" + viewholder.rl.getTag())).getTitle());
				context.startActivity(intent);
			}
		}
	});

		return convertView;
	}
	private class Viewholder{
		/**
		 * 题目
		 */
		TextView tv_title;
		/**
		 * 内容
		 */
		TextView tv_content;

		RelativeLayout rl;
	}
}
