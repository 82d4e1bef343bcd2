/*
 * Fills a popup list of order categories, one text row per string, and handles a tap on a row. A
 * tap shows a toast when the user type from MyApplication and the tapped text both match fixed
 * values. Otherwise it records the tapped position in MyApplication.cateId, sends a broadcast and
 * copies the text into the TextView given to the constructor. Either way the PopupWindow is
 * dismissed if it is showing.
 */
package com.telrario.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;

import java.util.ArrayList;

public class OrderPopupWindowAdapter extends BaseAdapter {

    private Context context;
    ArrayList<String> order;
    TextView tv;
    PopupWindow pop;
    public OrderPopupWindowAdapter(Context context, TextView tv, PopupWindow pop,ArrayList<String> order) {
        this.context = context;
        this.tv=tv;
        this.pop=pop;
        this.order=order;
    }
    @Override
    public int getCount() {
        return order.size();
    }

    @Override
    public Object getItem(int position) {
        return order.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sp_text,null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
        holder.tv_city= (TextView) convertView.findViewById(R.id.item_title);
        // The position stored as the tag is read back in the click listener, both to set cateId
        // and to fetch the text written to tv.
        holder.tv_city.setTag(position);
        if(order.get(position)!=null){
            holder.tv_city.setText(order.get(position));
        }
        Viewholder viewholder=holder;
        holder.rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this pairing of user type and item text is blocked. The toast takes the
                // place of the selection, so cateId, the broadcast and tv are not touched.
                if(MyApplication.getApplicationIntance().getUserType().equals("非认证用户")&&
                        order.get(position).equals("房产订单")){
                    Toast.makeText(context,"请认证房产！",Toast.LENGTH_SHORT).show();
                }else{
                    // cateId is the row index in the order list; for example, tapping the third
                    // row stores 2.
                    MyApplication.getApplicationIntance().cateId=Integer.parseInt(""+viewholder.tv_city.getTag());
                    Intent intentReceiver = new Intent(
                            "com.purun.order.MyOrderStatusActivity");
                    // The intent carries no extras; the chosen index travels through cateId, which
                    // is set just before.
                    context.sendBroadcast(intentReceiver);
                    String content=order.get(Integer.parseInt(""+viewholder.tv_city.getTag()));
                    tv.setText(content);
                }
                if(pop!=null&&pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
        return convertView;
    }
    private class Viewholder {
        RelativeLayout rl_city;
        TextView tv_city;

    }

}
