/*
 * Lists workers with a picture, company name and average rating, and opens a detail screen when a
 * row is tapped. The type string chosen at construction decides the target: "timework" opens
 * HourWorkerDetailActivity, "nanny" opens NannyDetailActivity and "escort" opens
 * EscortDetailActivity. Each target receives the tapped TimerWorker as a Serializable extra under
 * a key matching its screen, and any other type makes taps do nothing. Pictures are fetched with
 * Glide from a URL built from string resources and the worker's image key.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.HomeWorkDetail.EscortDetailActivity;
import com.telrario.HomeWorkDetail.HourWorkerDetailActivity;
import com.telrario.HomeWorkDetail.NannyDetailActivity;
import com.telrario.bj.app.R;
import com.telrario.entity.TimerWorker;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseWorkAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Rows to show; getCount reads its size, and the click handler reads entries by tagged
     * position.
     */
    private ArrayList<TimerWorker> items;
    private int size;
    /**
     * Compared with equals on each tap, so a null type throws there.
     */
    private String type;

    public HouseWorkAdapter(Activity context, ArrayList<TimerWorker> items, String type) {
        this.context = context;
        this.size = size;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        Viewholder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.housework_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
        // Without an image key, the picture is cleared so a recycled row shows nothing.
        if (items.get(position).getDescImage1() != null&&!items.get(position).getDescImage1().isEmpty()) {
            // The URL is the url resource, then the getPicture resource, then "?key=" and the
            // worker's image key.
            Glide.with(context).
                    load(context.getResources().getString(R.string.url)+ context.getResources().getString(R.string.getPicture)+"?key="+items.get(position).getDescImage1()).
                    into(holder.iv_picture);
        } else {
            Glide.with(context).load((String) null).into(holder.iv_picture);
        }

        holder.tv_companyname = (TextView) convertView.findViewById(R.id.tv_companyname);
        if (items.get(position).getCompBcName() != null && !items.get(position).getCompBcName().isEmpty()) {
            holder.tv_companyname.setText(items.get(position).getCompBcName());
        } else {
            holder.tv_companyname.setText("");
        }
        holder.tv_evalute = (TextView) convertView.findViewById(R.id.evalute);
        // The average rating is appended as-is after the label.
        holder.tv_evalute.setText("综合评价:" + items.get(position).getAvgEvaluate());

        holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
        // The tag carries the position into the click handler, which parses it back through a
        // string.
        holder.ll_item.setTag(position);
        final Viewholder viewholder = holder;
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("timework")) {
                    Intent intent = new Intent(context, HourWorkerDetailActivity.class);
                    // The cast throws ClassCastException if TimerWorker is not Serializable; this
                    // branch uses the key "hourwork", and the others use "nanny" and "escort".
                    intent.putExtra("hourwork", (Serializable) items.get(Integer.parseInt("" + viewholder.ll_item.getTag())));
                    context.startActivity(intent);
                } else if (type.equals("nanny")) {
                    Intent intent = new Intent(context, NannyDetailActivity.class);
                    intent.putExtra("nanny", (Serializable) items.get(Integer.parseInt("" + viewholder.ll_item.getTag())));
                    context.startActivity(intent);
                } else if (type.equals("escort")) {
                    Intent intent = new Intent(context, EscortDetailActivity.class);
                    intent.putExtra("escort", (Serializable) items.get(Integer.parseInt("" + viewholder.ll_item.getTag())));
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class Viewholder {
        private TextView tv_companyname, tv_evalute;
        private ImageView iv_picture;
        LinearLayout ll_item;

    }
}
