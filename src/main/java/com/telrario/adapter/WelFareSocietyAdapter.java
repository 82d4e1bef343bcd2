/*
 * Shows a list of ProduceDetailMsg products in rows inflated from welfaresociety_item, each with a
 * name, an activity price, a struck-through unit price, a sale deadline with an optional delivery
 * time, and a thumbnail loaded through Glide. Recycled rows are reused through a Viewholder kept
 * in the view's tag. Each call sets the name, prices, time, picture and click listener again, so a
 * reused row shows only the current product. Tapping a row opens WelfareSocietyDetailActivity with
 * the product's sid passed as the "gbsNo" extra.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;
import com.telrario.entity.ProduceDetailMsg;
import com.telrario.welfareSociety.WelfareSocietyDetailActivity;

import java.util.ArrayList;

public class WelFareSocietyAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Held by reference; getCount returns its size and getView and the click listener read from it
     * by position.
     */
    private ArrayList<ProduceDetailMsg> data;

    public WelFareSocietyAdapter(Activity context,
                                 ArrayList<ProduceDetailMsg> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        Viewholder holder = null;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.welfaresociety_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
        // The listener is attached again on each bind and captures this call's final position, so
        // a recycled row opens the product it now shows rather than the one it was first built
        // for.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        WelfareSocietyDetailActivity.class);
                // Concatenating with an empty string turns the sid into text, since the extra is
                // read as a string.
                intent.putExtra("gbsNo", data.get(position).getSid() + "");
                context.startActivity(intent);
            }
        });

        // 商品名称
        holder.tv_producename = (TextView) convertView
                .findViewById(R.id.tv_producename);
        // A null or empty name clears the field, so a recycled row never keeps the previous
        // product's name.
        if (data.get(position).getItemName() != null
                && !data.get(position).getItemName().isEmpty()) {
            holder.tv_producename.setText(data.get(position).getItemName());
        } else {
            holder.tv_producename.setText("");
        }

        holder.discount_money = (TextView) convertView
                .findViewById(R.id.discount_money);
        // Prices follow the yuan sign exactly as the getters return them; no number formatting is
        // applied here.
        holder.discount_money.setText("￥" + data.get(position).getActivityPrice());

        holder.money = (TextView) convertView.findViewById(R.id.money);
        holder.money.setText("￥" + data.get(position).getUnitPrice());
        // Draws the unit price with a line through it, beside the activity price set above.
        holder.money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        // Both sale dates must be present and non-empty before the time text is built; the
        // delivery line is added only when a delivery date is present.
        if (data.get(position).getSaleEndDt() != null
                && data.get(position).getSaleBeginDt() != null
                && !data.get(position).getSaleEndDt().isEmpty()
                && !data.get(position).getSaleBeginDt().isEmpty()) {
            // The end time keeps all but its last six characters, e.g. a 19-character value keeps
            // its first 13, and the hour suffix is appended; a value shorter than six characters
            // makes substring throw. The delivery text turns the year and month markers into
            // hyphens and drops the day marker, so Y年M月D日 becomes Y-M-D.
            holder.tv_time.setText("截止时间："
                    + data.get(position).getSaleEndDt().substring(0,
                    data.get(position).getSaleEndDt().length() - 6)
                    + "点" + (data.get(position).getDeliveryDt() == null ? "" : "\n配送时间："
                    + data.get(position).getDeliveryDt().replace("年", "-")
                    .replace("月", "-").replace("日", "")));
        } else {
            holder.tv_time.setText("");
        }

        holder.iv_picture = (ImageView) convertView
                .findViewById(R.id.iv_picture);
        // The picture URL joins the base url string, the getPicture path and a key query made from
        // descImage1 plus "-thumb".
        if (data.get(position).getDescImage1() != null) {
            Glide.with(context)
                    .load(context.getResources().getString(R.string.url)
                            + context.getResources().getString(
                            R.string.getPicture)
                            + "?key="
                            + data.get(position).getDescImage1() + "-thumb")
                    .into(holder.iv_picture);
        } else {
            // Loading a null model still goes through Glide for this view, which clears any image
            // a recycled row was showing.
            Glide.with(context).load((String) null).into(holder.iv_picture);
        }
        return convertView;
    }

    /**
     * Holds one row's views and is created once per inflated row, then reached again through the
     * row's tag.
     */
    private class Viewholder {
        TextView tv_producename;
        TextView discount_money, money, tv_time;
        ImageView iv_picture;
        LinearLayout ll_item;
    }

}
