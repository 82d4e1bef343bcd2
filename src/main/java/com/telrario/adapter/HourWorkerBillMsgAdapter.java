/*
 * Lists the bill lines of an hour-worker order with item name, unit price, duration and subtotal.
 * The status string given at construction decides the duration cell. With "1" the cell shows a
 * fixed no-description text. With "2" it shows the duration, and a tap asks
 * MyHourWorkerOrderBillMsgActivity to open its time dialog for that row. With "3" or "4" it shows
 * the duration only, and any other status leaves the cell as inflated or recycled.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.MyHourWorkerOrderBillMsg;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderBillMsgActivity;

import java.util.ArrayList;

public class HourWorkerBillMsgAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<MyHourWorkerOrderBillMsg> bills;
    /**
     * Scratch text shared by all rows; getView resets it before building each row's duration.
     */
    private String timelong = "";
    /**
     * Compared with equals in getView, so a null status throws when a row is drawn.
     */
    private String status;

    public HourWorkerBillMsgAdapter(Activity context, ArrayList<MyHourWorkerOrderBillMsg> bills, String status) {
        this.context = context;
        this.bills = bills;
        this.status = status;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int i) {
        return bills.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        Viewholder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.hourworkerbill_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        // A null name leaves whatever text the view already had.
        if (bills.get(position).getItemName() != null) {
            holder.tv_name.setText(bills.get(position).getItemName());
        }
        holder.tv_price = (TextView) convertView.findViewById(R.id.tv_singleprice);
        holder.tv_price.setText(String.valueOf(bills.get(position).getUnitPrice()));

        holder.tv_timelong = (TextView) convertView.findViewById(R.id.tv_timelong);
        // duration text is built per row
        timelong = "";
        // Hours and minutes are appended only when non-zero: 2 hours 0 minutes gives "2小时", 0
        // hours 30 minutes gives "30分", and both zero gives an empty string.
        if (bills.get(position).getQuantityHour() != 0) {
            timelong = String.valueOf(bills.get(position).getQuantityHour()) + "小时";
        }
        if (bills.get(position).getQuantityMinute() != 0) {
            timelong = timelong + String.valueOf(bills.get(position).getQuantityMinute()) + "分";
        }
        if (status.equals("1")) {
            holder.tv_timelong.setText("无说明");
        } else if (status.equals("2")) {
            holder.tv_timelong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast needs context to be MyHourWorkerOrderBillMsgActivity; the row index
                    // is passed to showtimeDialog.
                    MyHourWorkerOrderBillMsgActivity mActivty = (MyHourWorkerOrderBillMsgActivity) context;
                    mActivty.showtimeDialog(position);
                }
            });
            // An empty duration clears the text a recycled view may still show.
            holder.tv_timelong.setText(timelong);
        } else if (status.equals("3") || status.equals("4")) {
            holder.tv_timelong.setText(timelong);
        }

        // The view with id tv_price holds the subtotal, while tv_singleprice holds the unit price.
        holder.tv_totle = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tv_totle.setText(String.valueOf(bills.get(position).getSubtotalCost()));
        return convertView;
    }

    private class Viewholder {
        private TextView tv_name, tv_price, tv_timelong, tv_totle;

    }
}
