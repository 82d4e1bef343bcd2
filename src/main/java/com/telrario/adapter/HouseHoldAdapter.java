/*
 * Shows household applications with address, name, user id and a status label, and shows or hides
 * the pass and refuse buttons according to that status. The broadcast sent on a tap carries no
 * extras and only signals that a choice was made. The chosen row and action stay in two adapter
 * fields that each tap overwrites, so a receiver reading them sees only the most recent tap.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.MyHourseHold;
import com.telrario.entity.MyHourseHoldMsg;

/**
 * Lists household applications; pass and refuse taps record uhNo and status, then broadcast inside
 * the app so a receiver can read them through getStatus and getUnNo.
 */
public class HouseHoldAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Container whose getItems list is read by position, with each entry cast to MyHourseHoldMsg.
     */
    private MyHourseHold item;
    /**
     * 0 until the first tap, then 1 after pass or 2 after refuse; these codes are separate from
     * the row status values 1 to 4 used for display.
     */
    private int status = 0;
    /**
     * uhNo of the last tapped row; 0 before any tap.
     */
    private int uhNo;

    public HouseHoldAdapter(Activity context, MyHourseHold item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.getItems().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    public int getStatus() {
        return status;
    }

    public int getUnNo() {
        return uhNo;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        Viewholder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.household, null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        // A null or empty field sets an empty string, so a recycled row does not keep the previous
        // row's text.
        if (((MyHourseHoldMsg) item.getItems().get(position)).getHouseAddr() != null && !((MyHourseHoldMsg) item.getItems().get(position)).getHouseAddr().isEmpty()) {
            holder.tv_address.setText(((MyHourseHoldMsg) item.getItems().get(position)).getHouseAddr());
        } else {
            holder.tv_address.setText("");
        }

        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        if (((MyHourseHoldMsg) item.getItems().get(position)).getUserName() != null && !((MyHourseHoldMsg) item.getItems().get(position)).getUserName().isEmpty()) {
            holder.tv_name.setText(((MyHourseHoldMsg) item.getItems().get(position)).getUserName());
        } else {
            holder.tv_name.setText("");
        }

        holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        // The user id is the value placed in the phone view.
        if (((MyHourseHoldMsg) item.getItems().get(position)).getUserId() != null && !((MyHourseHoldMsg) item.getItems().get(position)).getUserId().isEmpty()) {
            holder.tv_phone.setText(((MyHourseHoldMsg) item.getItems().get(position)).getUserId());
        } else {
            holder.tv_phone.setText("");
        }

        holder.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
        // Each button's tag holds its position, so the click handlers look up the row from the
        // view rather than from a captured index.
        holder.tv_refuse.setTag(position);

        holder.tv_pass = (TextView) convertView.findViewById(R.id.tv_pass);
        holder.tv_pass.setTag(position);

        holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        // Status 1 shows both buttons, 2 only refuse, 3 neither, and 4 only pass; any other value
        // leaves the label and buttons as they were on a recycled view.
        switch (((MyHourseHoldMsg) item.getItems().get(position)).getStatus()) {
            case 1:
                holder.tv_status.setText("已申请");
                holder.setVisibility(View.VISIBLE, View.VISIBLE);
                break;
            case 2:
                holder.tv_status.setText("验证通过");
                holder.setVisibility(View.GONE, View.VISIBLE);
                break;
            case 3:
                holder.tv_status.setText("验证失败");
                holder.setVisibility(View.GONE, View.GONE);
                break;
            case 4:
                holder.tv_status.setText("已拒绝");
                holder.setVisibility(View.VISIBLE, View.GONE);
                break;
        }

        final Viewholder viewholder = holder;
        holder.tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is turned into a string and parsed back, e.g. tag 3 becomes "3" and then
                // 3, picking the fourth application.
                uhNo = ((MyHourseHoldMsg) item.getItems().get(Integer.parseInt(String.valueOf(viewholder.tv_pass.getTag())))).getUhNo();
                status = 1;
                // Only a receiver registered with the local broadcast manager for this action
                // string gets the signal.
                Intent intent = new Intent("com.telrario.HouseHoldAdapter");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });

        holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uhNo = ((MyHourseHoldMsg) item.getItems().get(Integer.parseInt(String.valueOf(viewholder.tv_refuse.getTag())))).getUhNo();
                status = 2;
                Intent intent = new Intent("com.telrario.HouseHoldAdapter");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });

        return convertView;
    }

    private class Viewholder {
        private TextView tv_name, tv_address, tv_phone, tv_refuse, tv_pass, tv_status;

        /**
         * The first argument sets the pass button's visibility and the second sets the refuse
         * button's.
         */
        public void setVisibility(int i, int j) {
            tv_pass.setVisibility(i);
            tv_refuse.setVisibility(j);
        }
    }
}
