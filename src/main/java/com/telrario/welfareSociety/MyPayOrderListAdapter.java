/*
 * Adapts a list of ShoppingCartBean to an ExpandableListView. Each bean is a group row with its
 * packet name, chosen delivery company and postage, and its getGroupbuyOrderGds list supplies the
 * child rows with picture, name, price and quantity. Rows are recycled through two holder classes
 * kept as view tags. The shown code only reads the beans; a tap on the company line hands the
 * group index and that row's two text views to PayActivity.showDeliverys.
 */
package com.telrario.welfareSociety;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;
import com.telrario.shoppingCar.GroupbuyGoods;
import com.telrario.shoppingCar.ShoppingCartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认的商品列表: one group per packet with its delivery company and postage, the packet's
 * goods as children. Tapping the company line lets PayActivity pick a company for that group.
 */
public class MyPayOrderListAdapter extends BaseExpandableListAdapter {

	/**
	 * Typed as PayActivity rather than Context because the group row calls its showDeliverys.
	 */
	private PayActivity mContext;
	private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();

	public MyPayOrderListAdapter(PayActivity context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list itself; the view shows the new list only after notifyDataSetChanged
	 * is called.
	 */
	public void setList(List<ShoppingCartBean> beans) {
		mListGoods = beans;
	}

	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Expects each bean's goods list to be non-null; an empty list gives a group with no
		// children.
		return mListGoods.get(groupPosition).getGroupbuyOrderGds().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGoods.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListGoods.get(groupPosition).getGroupbuyOrderGds()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, which is why hasStableIds answers false: an id moves when the
		// list changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Final so the click listener below can reach this row's holder.
		final GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_pay_group, parent, false);
			groupViewHolder.tvShopNameGroup = (TextView) convertView
					.findViewById(R.id.tvShopNameGroup);
			groupViewHolder.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			groupViewHolder.tv_postage = (TextView) convertView
					.findViewById(R.id.tv_postage);
			// The holder rides on the view as its tag, so a recycled row skips the findViewById
			// calls.
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		ShoppingCartBean bean = mListGoods.get(groupPosition);
		groupViewHolder.tvShopNameGroup.setText(bean.getPacketName());
		// the chosen company and postage live on the bean, so a recycled row shows this group's
		if (bean.getDeliveryMessage() != null) {
			groupViewHolder.tv_company.setText(bean.getDeliveryMessage().getDeliveryName());
		} else {
			groupViewHolder.tv_company.setText("请选择物流公司");
		}
		// Cleared rather than skipped when there is no postage, or a recycled row would keep
		// another group's amount.
		if (bean.getDeliveryMon() != null) {
			groupViewHolder.tv_postage.setText("邮费:" + bean.getDeliveryMon());
		} else {
			groupViewHolder.tv_postage.setText("");
		}
		// A new listener on each bind replaces the old one, so a recycled view reports its current
		// groupPosition.
		groupViewHolder.tv_company.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.showDeliverys(groupPosition, groupViewHolder.tv_company,
						groupViewHolder.tv_postage);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_pay_child, parent, false);
			childViewHolder.ivGoods = (ImageView) convertView
					.findViewById(R.id.ivGoods);
			childViewHolder.tvItemChild = (TextView) convertView
					.findViewById(R.id.tvItemChild);
			childViewHolder.tvPriceNew = (TextView) convertView
					.findViewById(R.id.tvPriceNew);
			childViewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		GroupbuyGoods mGoods = mListGoods.get(groupPosition)
				.getGroupbuyOrderGds().get(childPosition);
		// The picture URL joins the server base, the picture path and the goods' image key as the
		// key query parameter; Glide drops an earlier load into the same recycled ImageView.
		Glide.with(mContext)
				.load(mContext.getResources().getString(R.string.url)
						+ mContext.getResources().getString(R.string.getPicture)
						+ "?key=" + mGoods.getGroupbuySale().getDescImage1())
				.into(childViewHolder.ivGoods);
		childViewHolder.tvItemChild.setText(mGoods.getGroupbuySale().getItemName());
		childViewHolder.tvPriceNew.setText("¥" + mGoods.getGroupbuySale().getActivityPrice());
		childViewHolder.tv_count.setText("X" + mGoods.getGroupbuySale().getQuantity());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Goods rows are for display only, so taps on them select nothing.
		return false;
	}

	class GroupViewHolder {
		TextView tvShopNameGroup;
		TextView tv_company;
		TextView tv_postage;
	}

	class ChildViewHolder {
		ImageView ivGoods;
		TextView tvItemChild;
		TextView tvPriceNew;
		TextView tv_count;
	}

}
