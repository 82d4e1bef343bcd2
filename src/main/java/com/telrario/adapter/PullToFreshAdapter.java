/*
 * Lists house listings for a pull-to-refresh view, one row per HouseMsg, with room counts, area,
 * rent or sale price, creation time and a picture. Tapping a row opens HouseDetailsActivity for
 * that listing. Glide fetches the picture from a URL built from two string resources and the
 * listing's image key. Every field in the row is written on each call, with an empty string or a
 * null image load as the fallback. A recycled row therefore keeps nothing from the position it
 * showed before.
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
import com.telrario.bj.app.R;
import com.telrario.entity.HouseMsg;
import com.telrario.house.HouseDetailsActivity;

import java.util.ArrayList;

public class PullToFreshAdapter extends BaseAdapter{

    private Activity context;
    ArrayList<HouseMsg> houseMsgs;
    public PullToFreshAdapter(Activity context, ArrayList<HouseMsg> houseMsgs){
        this.context=context;
        this.houseMsgs=houseMsgs;
    }
    @Override
    public int getCount() {
        return houseMsgs.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView==null){
            convertView= LinearLayout.inflate(context, R.layout.pullrefresh_item,null);
            holder=new Viewholder();
            convertView.setTag(holder);
        }else{
            holder= (Viewholder) convertView.getTag();
        }
        holder.tv_measure= (TextView) convertView.findViewById(R.id.tv_measure);
        holder.tv_money= (TextView) convertView.findViewById(R.id.tv_money);
        holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
        holder.ll_item= (LinearLayout) convertView.findViewById(R.id.ll_item);
        holder.tv_pattern= (TextView) convertView.findViewById(R.id.tv_pattern);
        holder.tv_typename= (TextView) convertView.findViewById(R.id.tv_typename);
        // A new listener is set on every bind, so a recycled row opens the listing at its current
        // position. The intent carries both sid and houseNo.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, HouseDetailsActivity.class);
                intent.putExtra("sid",houseMsgs.get(position).getSid());
                intent.putExtra("houseNo",houseMsgs.get(position).getHouseNo());
                context.startActivity(intent);
            }
        });
        holder.iv_picture= (ImageView) convertView.findViewById(R.id.iv_picture);
        // The counts are joined with their room, hall and bath labels; for example, counts 3, 2
        // and 1 give 3室2厅1卫.
        holder.tv_pattern.setText(houseMsgs.get(position).getBedroomCount()+"室"+houseMsgs.get(position).getLivingroomCount()
        +"厅"+houseMsgs.get(position).getBathroomCount()+"卫");
        if(houseMsgs.get(position).getHouseConstractionArea()!=null){
            holder.tv_measure.setText(houseMsgs.get(position).getHouseConstractionArea()+"㎡");
        }else{
            holder.tv_measure.setText("");
        }
        // A non-null rent marks a rental: the label becomes 租金, and a rent of exactly "0.00"
        // leaves the money text empty. A null rent is treated as a sale, with the price shown
        // in 万元.
        if(houseMsgs.get(position).getRent()!=null){
            holder.tv_typename.setText("租金:");
            if (!houseMsgs.get(position).getRent().equals("0.00")){
                holder.tv_money.setText(houseMsgs.get(position).getRent()+"元/月");
            }else{
                holder.tv_money.setText("");
            }
        }else{
            holder.tv_typename.setText("售价:");
            holder.tv_money.setText(houseMsgs.get(position).getSalePrice()+"万元");}
        if(houseMsgs.get(position).getCreatedDt()!=null){
            holder.tv_time.setText(houseMsgs.get(position).getCreatedDt());
        }else{
            holder.tv_time.setText("");
        }
        if(houseMsgs.get(position).getDescImage1()!=null){
            // The URL is the url resource, then the getPicture resource, then ?key= and the image
            // key. override asks Glide for a 172 by 70 pixel image.
            Glide.with(context)
                    .load(context.getResources().getString(R.string.url)+
                            context.getResources().getString(R.string.getPicture)+
                            "?key="+houseMsgs.get(position).getDescImage1())
                    .override(172,70)
                    .into(holder.iv_picture);
        }else{
            // The null load still goes through Glide, which cancels any earlier request on this
            // recycled ImageView and clears it. A listing without an image therefore shows no
            // picture from another row.
            Glide.with(context).load((String) null).into(holder.iv_picture);
        }
        return convertView;
    }
    private class Viewholder{

        TextView tv_typename,tv_pattern,tv_measure,tv_money,tv_time;
        ImageView iv_picture;
        LinearLayout ll_item;
    }
}
