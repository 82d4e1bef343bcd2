/*
 * Fills a popup list of Address entries, one row per entry showing its value, and handles a tap on
 * a row. A tap writes a possibly shortened value into the caller's TextView. It keeps the entry's
 * name in the id field, readable later through getId. It also makes the caller's RelativeLayout
 * clickable, sets the caller's ImageView background and dismisses the PopupWindow if it is
 * showing. The flag given to the constructor picks the row layout.
 */
package com.telrario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.Address;

import java.util.ArrayList;

public class PopupWindowAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until the first row tap; after that it holds the name of the last tapped Address.
     */
    String id;
    ArrayList<Address> area;
    TextView tv;
    PopupWindow pop;
    ImageView iv;
    RelativeLayout rl;
    boolean flag;
    public PopupWindowAdapter(Context context,TextView tv,PopupWindow pop,ImageView iv,ArrayList<Address> area,RelativeLayout rl,boolean flag) {
        this.context = context;
        this.tv=tv;
        this.pop=pop;
        this.iv=iv;
        this.area=area;
        this.rl=rl;
        this.flag=flag;
    }
    @Override
    public int getCount() {
        return area.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public String getId() {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            // True selects the sp_text layout and false the sp_center_text layout. The flag is
            // fixed per adapter, so every recycled row comes from the same layout.
            if(flag){
                convertView = View.inflate(context, R.layout.sp_text,null);
            }else{
                convertView = View.inflate(context, R.layout.sp_center_text,null);
            }
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
        holder.tv_city= (TextView) convertView.findViewById(R.id.item_title);
        holder.tv_city.setTag(position);
        if(area.get(position)!=null){
            holder.tv_city.setText(area.get(position).getValue());
        }
        Viewholder viewholder=holder;
        holder.rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=area.get(Integer.parseInt(""+viewholder.tv_city.getTag())).getValue();
                // Values longer than five characters are cut to their first three. A six-character
                // value shows only three characters, while a five-character value is shown whole.
                if(content.length()>5){
                    tv.setText(content.substring(0,3));
                }else{
                    tv.setText(content);
                }
                // The row text came from getValue, but id comes from getName, so the label shown
                // and the id stored are different fields of the same Address.
                id=area.get(Integer.parseInt(""+viewholder.tv_city.getTag())).getName();
                rl.setClickable(true);
                iv.setBackgroundResource(R.drawable.upd);
                if(pop!=null&&pop.isShowing()) {
                    pop.dismiss();
                    rl.setClickable(true);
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
