/*
 * Lists fee items from three parallel lists, one row per entry, with a name, an amount drawn with
 * a strike-through and a second amount. Row i reads index i of each list, and the row count comes
 * from the name list alone. The two amount lists must therefore hold at least as many entries, or
 * getView throws IndexOutOfBoundsException.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;

import java.util.ArrayList;
import java.util.List;

public class PropertyFeeDetailsAdapter extends BaseAdapter{

    private Activity context;
    /**
     * These empty lists are replaced by the constructor's arguments, which are kept by reference.
     */
    private List FormuName=new ArrayList();
    private List SubtotalFee=new ArrayList();
    private List SubtotalFeeActual=new ArrayList();
    public PropertyFeeDetailsAdapter(Activity context, List FormuNamedata,
                               List SubtotalFeedata,List SubtotalFeeActualdata){
        this.context=context;
        FormuName=FormuNamedata;
        SubtotalFee=SubtotalFeedata;
        SubtotalFeeActual=SubtotalFeeActualdata;
    }
    @Override
    public int getCount() {
        return FormuName.size();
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
            convertView= LinearLayout.inflate(context, R.layout.pro_fee_list,null);
            holder=new Viewholder();
            convertView.setTag(holder);
        }else{
            holder= (Viewholder) convertView.getTag();
        }
        holder.tv_formuFee= (TextView) convertView.findViewById(R.id.tv_formuFee);
        holder.tv_subtotalFeeAct= (TextView) convertView.findViewById(R.id.tv_subtotalFeeAct);
        holder.tv_subtotalFee= (TextView) convertView.findViewById(R.id.tv_subtotalFee);
        //添加tv_subtotalFee中间增加线
        (holder.tv_subtotalFee).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置标题
        holder.tv_formuFee.setText((String) FormuName.get(position));

        //设置应收费用和实收费用
        holder.tv_subtotalFee.setText((SubtotalFee.get(position))+"");
        // Both amounts are shown through string concatenation, so any element type works and a
        // null element shows as the text null. Names, by contrast, must be Strings, or the cast
        // throws ClassCastException.
        holder.tv_subtotalFeeAct.setText((SubtotalFeeActual.get(position))+"");


        return convertView;
    }
    private class Viewholder{

        TextView tv_formuFee,tv_subtotalFee,tv_subtotalFeeAct;
    }
}
