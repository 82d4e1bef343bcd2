/*
 * Shows service items as checkable rows and mirrors every change in the selection into the
 * arrService list of the hosting HourWorkerDetailActivity. The selection lives in arrServices,
 * which starts empty. getView reads it to restore each row's checkbox before attaching a new
 * listener. Each tick or untick rewrites the activity's list in full, so the activity holds the
 * current selection without asking the adapter.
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

import com.telrario.HomeWorkDetail.HourWorkerDetailActivity;
import com.telrario.bj.app.R;
import com.telrario.entity.ServiceItemMsg;

import java.util.ArrayList;
import java.util.List;

public class HourWorkServiceItemAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<ServiceItemMsg> item;
    /**
     * Selected entries; contains and remove compare entries with the entry class's equals.
     */
    private List<ServiceItemMsg> arrServices = new ArrayList<>();

    public HourWorkServiceItemAdapter(Activity context, ArrayList<ServiceItemMsg> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed through getItem or getItemId; the selection reaches the activity
        // through its arrService list instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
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
        // A recycled row's checked state is set from the current selection.
        holder.checkbox = (CheckBox) convertView.findViewById(R.id.cb);
        holder.checkbox.setTag(position);
        // Detaching the old listener before setChecked keeps the bind from adding or removing an
        // entry and from rewriting the activity's list.
        holder.checkbox.setOnCheckedChangeListener(null);
        boolean checked = arrServices.contains(item.get(position));
        holder.checkbox.setChecked(checked);
        holder.checkbox.setBackgroundResource(checked ? R.drawable.circled : R.drawable.circle);
        holder.tv_itemname = (TextView) convertView.findViewById(R.id.tv_itemname);
        if (item.get(position).getItemName() != null && !item.get(position).getItemName().isEmpty()) {
            holder.tv_itemname.setText(item.get(position).getItemName());
        }
        holder.tv_itemtime = (TextView) convertView.findViewById(R.id.tv_itemtime);
        // The raw unit price is shown with a per-hour suffix appended.
        holder.tv_itemtime.setText(item.get(position).getUnitPrice() + "元/小时");
        final Viewholder viewholder = holder;
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    viewholder.checkbox.setBackgroundResource(R.drawable.circled);
                    arrServices.add(item.get(position));
                } else {
                    viewholder.checkbox.setBackgroundResource(R.drawable.circle);
                    arrServices.remove(item.get(position));
                }
                // Copies the whole selection after each change, e.g. ticking rows 0 then 2 leaves
                // arrService holding those two entries in tick order; the cast needs context to be
                // HourWorkerDetailActivity.
                HourWorkerDetailActivity mActivity = (HourWorkerDetailActivity) context;
                mActivity.arrService.clear();
                mActivity.arrService.addAll(arrServices);
            }
        });
        return convertView;
    }

    private class Viewholder {
        private TextView tv_itemname, tv_itemtime;
        CheckBox checkbox;

    }
}
