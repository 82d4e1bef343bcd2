/*
 * Lists the items of a repair bill, one row per RepairOrderBillMsg, with item name, unit price,
 * quantity and subtotal. The bill list is held by reference, so the row count follows its current
 * size. Rows are recycled through a Viewholder kept as the view's tag, and each bind looks up the
 * four text views again.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.RepairOrderBillMsg;

import java.util.ArrayList;

public class RepairBillMsgAdapter extends BaseAdapter{
    private Activity context;
    private ArrayList<RepairOrderBillMsg>bills;
    public RepairBillMsgAdapter(Activity context,ArrayList<RepairOrderBillMsg> bills){
        this.context=context;
        this.bills=bills;
    }
    @Override
    public int getCount() {
        return bills.size();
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
            convertView= LinearLayout.inflate(context, R.layout.repairbillmsg_item,null);
            holder=new Viewholder();
            convertView.setTag(holder);
        }else{
            holder= (Viewholder) convertView.getTag();
        }
        holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
        // Only the name is checked for null; the three numbers below are shown through string
        // concatenation.
        if(bills.get(position).getItemName()!=null){
            holder.tv_name.setText(bills.get(position).getItemName());
        }
        holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
        // Prices appear exactly as their string form, with no currency sign or rounding.
        holder.tv_price.setText(bills.get(position).getUnitPrice()+"");
        holder.tv_count= (TextView) convertView.findViewById(R.id.tv_count);
        holder.tv_count.setText(bills.get(position).getQuantity()+"");
        holder.tv_totle= (TextView) convertView.findViewById(R.id.tv_totle);
        // The subtotal is shown as getSubtotalCost returns it and is not recomputed from unit
        // price times quantity.
        holder.tv_totle.setText(bills.get(position).getSubtotalCost()+"");
        return convertView;
    }
    private class Viewholder{

        TextView tv_name,tv_price,tv_count,tv_totle;
    }
}
