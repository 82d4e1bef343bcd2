/*
 * Feeds a list of WaterOrderHistory records into rows inflated from order_history_item, one row
 * per record, with the row count taken straight from the list size. getView reuses a recycled row
 * when one is passed in, keeping a Viewholder in that row's tag. It then fills the person, status,
 * time and comment fields from the record at the given position.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.WaterOrderHistory;

import java.util.ArrayList;

/**
 * 订单-饮用水历史记录
 */

public class WaterOrderHistoryAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Held by reference, not copied; getCount and getView both index into it, so every position
     * passed in must lie below its size.
     */
    private ArrayList<WaterOrderHistory> orderhistory;

    public WaterOrderHistoryAdapter(Activity context,
                                    ArrayList<WaterOrderHistory> orderhistory) {
        this.context = context;
        this.orderhistory = orderhistory;
    }

    @Override
    public int getCount() {
        return orderhistory.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets a fresh holder stored as its tag; a recycled row yields the holder set
        // when it was first inflated.
        Viewholder holder = null;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.order_history_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        holder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
        if (orderhistory.get(position).getCreatedBy() != null) {
            holder.tv_person.setText(orderhistory.get(position).getCreatedBy());
        }


        holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        if (orderhistory.get(position).getStatus() != null) {
            // The status must be a decimal integer string, since parseInt throws
            // NumberFormatException otherwise; codes 1 to 7 pick fixed labels, e.g. "3" parses to
            // 3 and selects the third case.
            switch (Integer.parseInt(orderhistory.get(position).getStatus())) {
                case 1:
                    holder.tv_status.setText("已下单");
                    break;
                case 2:
                    holder.tv_status.setText("已付款");
                    break;
                case 3:
                    holder.tv_status.setText("已接单");
                    break;
                case 4:
                    holder.tv_status.setText("已关闭");
                    break;
                case 5:
                    holder.tv_status.setText("申请取消");
                    break;
                case 6:
                    holder.tv_status.setText("同意退款");
                    break;
                case 7:
                    holder.tv_status.setText("已退款");
                    break;
            }
        }

        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        if (orderhistory.get(position).getCreatedDt() != null) {
            holder.tv_time.setText(orderhistory.get(position).getCreatedDt());
        }

        holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        // A null comment gets a fixed placeholder text, while an empty string is shown as it is.
        if (orderhistory.get(position).getComment() != null) {
            holder.tv_content.setText(orderhistory.get(position).getComment());
        } else {
            holder.tv_content.setText("无备注信息");
        }


        return convertView;
    }

    /**
     * Caches the four text views of one row; one instance is created per inflated row and travels
     * with that row through its tag.
     */
    private class Viewholder {
        TextView tv_person;
        TextView tv_status;
        TextView tv_time;
        TextView tv_content;
    }

}
