/*
 * Lists community notices, showing each one's provider name, title, creation time and publish
 * status. Tapping a row opens NoticeDetailActivity with the notice id in the "id" extra. The row
 * layout's tag holds the current position, and the click handler reads that tag when the tap
 * happens, so a recycled row opens the notice it now shows.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.NoticeOrVoteMsg;
import com.telrario.fragment.NoticeDetailActivity;

import java.util.ArrayList;

/**
 * 小区通知页面适配器
 */
public class NoticeAdapter extends BaseAdapter {

   private Activity context;
   private ArrayList<NoticeOrVoteMsg> items;

   public NoticeAdapter(Activity context, ArrayList<NoticeOrVoteMsg> items){
      this.context = context;
      this.items = items;
   }

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
	    if(convertView==null){
	         convertView=LinearLayout.inflate(context, R.layout.property_lv_item, null);
	         viewholder = new Viewholder();
	         convertView.setTag(viewholder);
	      } else {
	         viewholder = (Viewholder) convertView.getTag();
	      }

	    viewholder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
	    // The tag is rebound on every call, because the same layout can be reused for a different
	    // position after scrolling.
	    viewholder.rl.setTag(position);
	    viewholder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is an Integer boxed as Object; joining it to an empty string and parsing
				// it turns it back into the int position.
				Log.i("notice", "" + items.get(Integer.parseInt(""+viewholder.rl.getTag())).getId());
				Intent intent=new Intent(context,NoticeDetailActivity.class);
				intent.putExtra("id", items.get(Integer.parseInt(""+viewholder.rl.getTag())).getId());
				context.startActivity(intent);
			}
		});

	    viewholder.tv_village = (TextView) convertView.findViewById(R.id.tv_village);
	    viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
	    viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
	    viewholder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

	    if(items != null){
            // getProvider() must not return null for any notice, or this line throws before the
            // name check runs.
            if(items.get(position).getProvider().getName() != null) {
               viewholder.tv_village.setText(items.get(position).getProvider().getName());
            }
            // A null title, time or provider name leaves that TextView's current text in place.
            if(items.get(position).getTitle() != null) {
               viewholder.tv_title.setText(items.get(position).getTitle());
            }
            if(items.get(position).getCreatedDt() != null) {
               viewholder.tv_time.setText(items.get(position).getCreatedDt());
            }
            // A pubState of 1 shows "已发布" (published); any other value shows "已创建" (created).
            if(items.get(position).getPubState() == 1){
            	viewholder.tv_status.setText("已发布");
            }else{
            	viewholder.tv_status.setText("已创建");
            }
	    }
	    return convertView;
	}

    private class Viewholder{
       TextView tv_village,tv_title,tv_time,tv_status;
       RelativeLayout rl;
    }


}
