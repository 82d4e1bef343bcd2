/*
 * Fills a popup list with area names. Tapping a row writes its value into the given TextView,
 * stores its name as the selected id, makes rl clickable and dismisses the popup if it is showing.
 * The caller reads the choice through getId, which stays null until a row is tapped.
 */
package com.telrario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.Address;

import java.util.ArrayList;

public class HousePopupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Target view that receives the chosen area's value.
     */
    TextView tv;
    /**
     * Name of the last chosen area; each tap overwrites it.
     */
    String id;

    public String getId() {
        return id;
    }

    PopupWindow pop;
    ArrayList<Address> area;
    /**
     * Made clickable after every choice.
     */
    RelativeLayout rl;


    public HousePopupAdapter(Context context, TextView tv, PopupWindow pop, ArrayList<Address> area, RelativeLayout rl) {
        this.context = context;
        this.tv = tv;
        this.pop = pop;
        this.area = area;
        this.rl = rl;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.sp_center_text, null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
        holder.tv_city = (TextView) convertView.findViewById(R.id.item_title);
        holder.tv_city.setTag(position);
        // A null entry leaves the row's text unchanged.
        if (area.get(position) != null)
            holder.tv_city.setText(area.get(position).getValue());
        final Viewholder viewholder = holder;
        holder.rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag written during this bind, e.g. tag 2 selects
                // area.get(2) for both the shown text and the id.
                String content = area.get(Integer.parseInt("" + viewholder.tv_city.getTag())).getValue(); //选中的文字
                tv.setText(content);
                id = area.get(Integer.parseInt("" + viewholder.tv_city.getTag())).getName();
                rl.setClickable(true);

                // When pop is null or already hidden, dismiss is skipped, but the text and id are
                // still updated.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    rl.setClickable(true);
                }
            }
        });
        return convertView;
    }

    private class Viewholder {
        private TextView tv_city;
        RelativeLayout rl_city;
    }
}
