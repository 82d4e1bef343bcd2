/*
 * Shows hour-worker order bill lines as checkable rows and keeps the ticked lines in arrItems. The
 * ticked set starts as the lines whose flag is 1, then follows the user's taps. getView draws each
 * row from item, reads arrItems to pick the checkbox state and background, and attaches a listener
 * that adds or removes the row's entry. getService then hands arrItems to the hosting
 * MyHourWorkerOrderBillServiceActivity, so it needs that activity as context and should run after
 * the user has finished ticking.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.MyHourWorkerOrderBillMsg;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderBillServiceActivity;

import java.util.ArrayList;

public class HourWorkOrderServiceItemAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Every row shown; getCount and getItem index into this full list, not into the ticked subset.
     */
    private ArrayList<MyHourWorkerOrderBillMsg> item;
    /**
     * Entries of item that are currently ticked; contains and remove compare entries with the
     * entry class's equals.
     */
    private ArrayList<MyHourWorkerOrderBillMsg> arrItems = new ArrayList<>();

    public HourWorkOrderServiceItemAdapter(Activity context, ArrayList<MyHourWorkerOrderBillMsg> item) {
        this.context = context;
        this.item = item;
        if (arrItems.size() != 0) {
            arrItems.clear();
        }
        // Seeds the ticked set from the flags, e.g. flags [1, 0, 1] put the first and third
        // entries in arrItems, so those two rows open checked.
        for (int i = 0; i < item.size(); i++) {
            if (item.get(i).getFlag() == 1) {
                arrItems.add(item.get(i));
            }
        }
    }

    /**
     * Empties the activity's current service list and stores the ticked set in its place; the cast
     * throws ClassCastException if context is a different activity type.
     */
    public void getService() {
        MyHourWorkerOrderBillServiceActivity mActivity = (MyHourWorkerOrderBillServiceActivity) context;
        mActivity.serviceItem.getItem().clear();
        mActivity.serviceItem.setItem(arrItems);
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int i) {
        return item.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        Viewholder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.hourworkserviceitem, null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // Views are looked up again on every bind, so the holder mainly carries references for the
        // listener below.
        holder.checkbox = (CheckBox) convertView.findViewById(R.id.cb);
        holder.checkbox.setTag(position);
        holder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_itemname);
        if (item.get(position).getItemName() != null && !item.get(position).getItemName().isEmpty()) {
            holder.tv_itemname.setText(item.get(position).getItemName());
        }
        holder.tv_itemtime = (TextView) convertView.findViewById(R.id.tv_itemtime);
        // The raw unit price is shown with a per-hour suffix appended.
        holder.tv_itemtime.setText(item.get(position).getUnitPrice() + "元/小时");

        // Checked state and background follow the ticked set, which starts from the rows' flags;
        // the previous row's listener is detached first so setting the state here does not change
        // the ticked set.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (arrItems.contains(item.get(position))) {
            holder.checkbox.setChecked(true);
            holder.checkbox.setBackgroundResource(R.drawable.circled);
        } else {
            holder.checkbox.setChecked(false);
            holder.checkbox.setBackgroundResource(R.drawable.circle);
        }
        // A final copy lets the anonymous listener reach this row's checkbox.
        final Viewholder viewholder = holder;
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // position is captured at each bind, so a recycled view's listener updates the
                // entry for the row it was last bound to.
                if (b) {
                    viewholder.checkbox.setBackgroundResource(R.drawable.circled);
                    arrItems.add(item.get(position));
                } else {
                    viewholder.checkbox.setBackgroundResource(R.drawable.circle);
                    arrItems.remove(item.get(position));
                }
            }
        });
        return convertView;
    }

    private class Viewholder {
        private TextView tv_itemname, tv_itemtime;
        CheckBox checkbox;

    }
}
