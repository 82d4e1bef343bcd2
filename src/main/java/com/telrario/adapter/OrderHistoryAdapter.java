/*
 * Shows a list of order history entries, one row per HourseOrderDetailOfHistory in the list given
 * to the constructor, with the author, a status label, the creation time and the comment of each
 * entry. The list is held by reference, so the row count follows its current size each time the
 * list view asks. Rows are recycled through a Viewholder kept as the view's tag. Each call to
 * getView looks up the four text views again and then fills them from the entry at that position.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.HourseOrderDetailOfHistory;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Held as given, not copied; getCount and getView both index straight into it.
     */
    private ArrayList<HourseOrderDetailOfHistory>orderhistory;
    public OrderHistoryAdapter(Activity context,ArrayList<HourseOrderDetailOfHistory>orderhistory){
        this.context=context;
        this.orderhistory=orderhistory;
    }
    @Override
    public int getCount() {
        return orderhistory.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView==null){
            convertView= LinearLayout.inflate(context, R.layout.order_history_item,null);
            holder=new Viewholder();
            convertView.setTag(holder);
        }else{
            holder= (Viewholder) convertView.getTag();
        }
        holder.tv_person= (TextView) convertView.findViewById(R.id.tv_person);
        if(orderhistory.get(position).getCreatedBy()!=null){
            holder.tv_person.setText(orderhistory.get(position).getCreatedBy());
        }
        holder.tv_status= (TextView) convertView.findViewById(R.id.tv_status);
        if(orderhistory.get(position).getStatus()!=null){
            // The status string must parse as an integer, or parseInt throws
            // NumberFormatException. A value outside 1 to 7 matches no case, so no status text is
            // set.
            switch (Integer.parseInt(orderhistory.get(position).getStatus())){
                case 1:holder.tv_status.setText("已提交");break;
                case 2:holder.tv_status.setText("已受理");break;
                case 3:holder.tv_status.setText("已审核");break;
                case 4:holder.tv_status.setText("已发布");break;
                case 5:holder.tv_status.setText("已出账单");break;
                case 6:holder.tv_status.setText("线下付款待确认");break;
                case 7:holder.tv_status.setText("已关闭");break;
            }
        }
        holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
        if(orderhistory.get(position).getCreatedDt()!=null){
            holder.tv_time.setText(orderhistory.get(position).getCreatedDt());
        }
        holder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
        // A null comment shows a fixed placeholder text instead of an empty field.
        if(orderhistory.get(position).getComment()!=null){
            holder.tv_content.setText(orderhistory.get(position).getComment());
        }else{
            holder.tv_content.setText("无备注信息");
        }
        return convertView;
    }
    private class Viewholder{

        TextView tv_person,tv_status,tv_time,tv_content;
    }
}
