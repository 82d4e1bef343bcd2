/*
 * Lists property bills, one row per PropertyPayMsg, with the bill title, the total fee and a time.
 * Tapping a row opens PropertPayDetailActivity for that bill. The list is held by reference, and
 * rows are recycled through a Viewholder kept as the view's tag. Each bind looks up the views
 * again and installs a fresh click listener bound to the current position.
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
import com.telrario.entity.PropertyPayMsg;
import com.telrario.property.PropertPayDetailActivity;

import java.util.ArrayList;

public class PropertyPayAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<PropertyPayMsg> paymsg;
    public PropertyPayAdapter(Activity context,ArrayList<PropertyPayMsg>paymsg){
        this.context=context;
        this.paymsg=paymsg;
    }
    @Override
    public int getCount() {
        return paymsg.size();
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
        if(convertView==null){
            convertView= LinearLayout.inflate(context, R.layout.property_pay_item,null);
            holder=new Viewholder();
            convertView.setTag(holder);
        }else{
            holder= (Viewholder) convertView.getTag();
        }
        holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
        // The title is set only when it is present and non-empty; otherwise setText is not called
        // for it.
        if(paymsg.get(position).getBillTitle()!=null) {
            if(!paymsg.get(position).getBillTitle().isEmpty()){
                holder.tv_title.setText(paymsg.get(position).getBillTitle());
            }
        }
        holder.tv_total= (TextView) convertView.findViewById(R.id.tv_total);
        // The total is put after the yuan sign through string concatenation, with no rounding or
        // formatting applied.
        holder.tv_total.setText("￥"+paymsg.get(position).getTotalFee());
        holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
        // The update time wins. The creation time is used only when the update time is null, so an
        // empty update time shows neither value.
        if(paymsg.get(position).getUpdatedDt()!=null){
            if(!paymsg.get(position).getUpdatedDt().isEmpty()) {
                holder.tv_time.setText(paymsg.get(position).getUpdatedDt());
            }
        }else {
            if(paymsg.get(position).getCreatedDt()!=null){
                if(!paymsg.get(position).getCreatedDt().isEmpty()) {
                    holder.tv_time.setText(paymsg.get(position).getCreatedDt());
                }
            }
        }
        holder.rl_item= (RelativeLayout) convertView.findViewById(R.id.rl_item);
        holder.rl_item.setTag(position);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bill's sid goes under the key sid as a String, converted with String.valueOf
                // whatever its type.
                Intent intent=new Intent(context, PropertPayDetailActivity.class);
                intent.putExtra("sid",String.valueOf(paymsg.get(position).getSid()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    private class Viewholder{

        RelativeLayout rl_item;
        TextView tv_title,tv_total,tv_time;
    }
}
