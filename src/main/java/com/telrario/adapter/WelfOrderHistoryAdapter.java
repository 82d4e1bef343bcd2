/*
 * Feeds RepairOrderHistory records into rows of the same order_history_item layout that
 * WaterOrderHistoryAdapter uses, one row per list entry. getView reuses a recycled row and its
 * tagged Viewholder, then writes the creator, a status label, the creation time and the comment of
 * the record at the given position. Its status codes run from 1 to 10 and map differently from the
 * water adapter's 1 to 7. For example, 3 here shows a cancellation request, while 3 there shows an
 * accepted order.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.RepairOrderHistory;

import java.util.ArrayList;

/**
 * 订单-维修历史记录
 */

public class WelfOrderHistoryAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Held by reference, not copied; getCount and getView index into it, so positions must stay
     * below its size.
     */
    private ArrayList<RepairOrderHistory> orderhistory;

    public WelfOrderHistoryAdapter(Activity context,
                                   ArrayList<RepairOrderHistory> orderhistory) {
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
        // A fresh holder is made and tagged only when a row is inflated; a recycled row hands back
        // the holder it already carries.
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

//		1=已下单，2=已付款，3=申请取消，4=同意退款，5=已发货，
//		6=已关闭，7=退款中，8=已申报，9=处理中，10=已受理

        holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        if (orderhistory.get(position).getStatus() != null) {
            // The status must be a decimal integer string, since parseInt throws
            // NumberFormatException otherwise; e.g. "10" parses to 10 and reaches the last case.
            switch (Integer.parseInt(orderhistory.get(position).getStatus())) {
                case 1:
                    holder.tv_status.setText("已下单");
                    break;
                case 2:
                    holder.tv_status.setText("已付款");
                    break;
                case 3:
                    holder.tv_status.setText("申请取消");
                    break;
                case 4:
                    holder.tv_status.setText("同意退款");
                    break;
                case 5:
                    holder.tv_status.setText("已发货");
                    break;
                case 6:
                    holder.tv_status.setText("已关闭");
                    break;
                case 7:
                    holder.tv_status.setText("退款中");
                    break;
                case 8:
                    holder.tv_status.setText("已申报");
                    break;
                case 9:
                    holder.tv_status.setText("处理中");
                    break;
                case 10:
                    holder.tv_status.setText("已受理");
                    break;
            }
        }

        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        if (orderhistory.get(position).getCreatedDt() != null) {
            holder.tv_time.setText(orderhistory.get(position).getCreatedDt());
        }

        holder.tv_content = (TextView) convertView
                .findViewById(R.id.tv_content);
        // A null comment gets a fixed placeholder text, while an empty string is shown as it is.
        if (orderhistory.get(position).getComment() != null) {
            holder.tv_content.setText(orderhistory.get(position).getComment());
        } else {
            holder.tv_content.setText("无备注信息");
        }

        return convertView;
    }

    /**
     * Caches the four text views of one row, reached again through the row's tag on reuse.
     */
    private class Viewholder {
        TextView tv_person;
        TextView tv_status;
        TextView tv_time;
        TextView tv_content;
    }

}
