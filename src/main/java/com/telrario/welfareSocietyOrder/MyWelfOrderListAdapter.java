/*
 * Binds the order detail screen's expandable list. Each group is a ShoppingCartBean headed by its
 * packet name, and each child is one GroupbuyGoods with its image, name, unit price, quantity and
 * line total. The static welfSocietyMsg of WelfFareSocietyOrderMsgActivity holds the order state,
 * which controls whether a return button is shown. Each item's complaint status sets that button's
 * label and decides whether a tap opens WelgFareReturnActivity. The last child of each group also
 * shows the group's delivery name, tracking number and cost.
 */
package com.telrario.welfareSocietyOrder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;
import com.telrario.shoppingCar.GroupbuyGoods;
import com.telrario.shoppingCar.ShoppingCartBean;

import java.util.ArrayList;
import java.util.List;

public class MyWelfOrderListAdapter extends BaseExpandableListAdapter {

	private WelfFareSocietyOrderMsgActivity mContext;
	/**
	 * Stays empty until setList replaces it with the caller's list; child counts and child views
	 * index each group's goods list.
	 */
	private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();

	public MyWelfOrderListAdapter(WelfFareSocietyOrderMsgActivity context) {
		mContext = context;
	}

	public void setList(List<ShoppingCartBean> beans) {
		mListGoods = beans;
	}

	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows are recycled through the holder stored in the view tag.
		GroupViewHolder GroupviewHolder = null;
		if (convertView == null) {
			GroupviewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_welforder_group, parent, false);
			GroupviewHolder.tvShopNameGroup = (TextView) convertView
					.findViewById(R.id.tvShopNameGroup);
			GroupviewHolder.tvEdit = (TextView) convertView
					.findViewById(R.id.tvEdit);
			convertView.setTag(GroupviewHolder);
		} else {
			GroupviewHolder = (GroupViewHolder) convertView.getTag();
		}
		GroupviewHolder.tvShopNameGroup.setText(mListGoods.get(groupPosition)
				.getPacketName());
		// The group position is stored on tvEdit, which is then always hidden; nothing in this
		// adapter reads that tag.
		GroupviewHolder.tvEdit.setTag(groupPosition);
		GroupviewHolder.tvEdit.setVisibility(TextView.INVISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_welforder_child, parent, false);
			childViewHolder.tvItemChild = (TextView) convertView
					.findViewById(R.id.tvItemChild);
			childViewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			childViewHolder.ivGoods = (ImageView) convertView
					.findViewById(R.id.ivGoods);
			childViewHolder.tvPriceNew = (TextView) convertView
					.findViewById(R.id.tvPriceNew);
			childViewHolder.tv_total = (TextView) convertView
					.findViewById(R.id.tv_total);
			childViewHolder.tv_back = (TextView) convertView
					.findViewById(R.id.tv_back);
			childViewHolder.bottomlay = (LinearLayout) convertView
					.findViewById(R.id.bottomlay);
			childViewHolder.deliveryName = (TextView) convertView
					.findViewById(R.id.deliveryName);
			childViewHolder.deliveryNnum = (TextView) convertView
					.findViewById(R.id.deliveryNnum);
			childViewHolder.deliveryMoney = (TextView) convertView
					.findViewById(R.id.deliveryMoney);

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();

		}
		// This lookup and the repeated mListGoods lookups below reach the same goods object for
		// this position.
		GroupbuyGoods mGoods = (GroupbuyGoods) mListGoods.get(groupPosition)
				.getGroupbuyOrderGds().get(childPosition);
		String priceNew = "¥" + mGoods.getGroupbuySale().getActivityPrice();
		String num = mGoods.getGroupbuySale().getQuantity() + "";
		String goodName = ((GroupbuyGoods) mListGoods.get(groupPosition)
				.getGroupbuyOrderGds().get(childPosition)).getGroupbuySale()
				.getItemName();
		Glide.with(mContext)
				.load(mContext.getResources().getString(R.string.url)
						+ mContext.getResources().getString(R.string.getPicture)
						+ "?key="
						+ ((GroupbuyGoods) mListGoods.get(groupPosition)
								.getGroupbuyOrderGds().get(childPosition))
								.getGroupbuySale().getDescImage1()).into(
						childViewHolder.ivGoods);
		childViewHolder.tvItemChild.setText(goodName);
		childViewHolder.tvPriceNew.setText(priceNew);
		childViewHolder.tv_count.setText("X" + num);
		// Multiplication binds before string concatenation, so the label reads ￥ followed by
		// activity price times quantity; for example, a price of 12.5 and a quantity of 2 give the
		// product 25, formatted according to the operand types.
		childViewHolder.tv_total.setText("￥"
				+ ((GroupbuyGoods) mListGoods.get(groupPosition)
						.getGroupbuyOrderGds().get(childPosition))
						.getGroupbuySale().getActivityPrice()
				* ((GroupbuyGoods) mListGoods.get(groupPosition)
						.getGroupbuyOrderGds().get(childPosition))
						.getGroupbuySale().getQuantity());
		// The values 0 and 4 below are View.VISIBLE and View.INVISIBLE: the button shows only when
		// the order is not cancelled ("0") and has status "6"; otherwise it is hidden but keeps
		// its space.
		if (WelfFareSocietyOrderMsgActivity.welfSocietyMsg.getCanceled().equals("0")
				&& WelfFareSocietyOrderMsgActivity.welfSocietyMsg.getCurrentStatus().equals(
						"6")) {
			childViewHolder.tv_back.setVisibility(0);
		} else {
			childViewHolder.tv_back.setVisibility(4);
		}
		// Complaint statuses "0" to "4" map to labels, and a value outside that range sets no
		// label here.
		switch (((GroupbuyGoods) mListGoods.get(groupPosition)
				.getGroupbuyOrderGds().get(childPosition)).getComplaintStatus()) {
		case "0":
			childViewHolder.tv_back.setText("退换货");
			break;
		case "1":
			childViewHolder.tv_back.setText("已提报");
			break;
		case "2":
			childViewHolder.tv_back.setText("处理中");
			break;
		case "3":
			childViewHolder.tv_back.setText("已挂起");
			break;
		case "4":
			childViewHolder.tv_back.setText("已解决");
			break;
		}
		// The listener is registered again on every bind with the final positions, so a recycled
		// row acts on its current item; a tap does nothing unless the complaint status is "0".
		childViewHolder.tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListGoods.get(groupPosition).getGroupbuyOrderGds()
						.get(childPosition).getComplaintStatus().equals("0")) {
					Intent intent = new Intent(mContext,
							WelgFareReturnActivity.class);
					// The extra named orderNo carries the item's orderNoGd, converted to a string.
					intent.putExtra("orderNo",
							mListGoods.get(groupPosition).getGroupbuyOrderGds()
									.get(childPosition).getOrderNoGd()
									+ "");
					intent.putExtra("cateId", "B09");
					mContext.startActivity(intent);
				}

			}
		});
		// delivery details are shown under the last item of each group
		if ((childPosition + 1) == mListGoods.get(groupPosition)
				.getGroupbuyOrderGds().size()) {
			// With three goods in a group, only childPosition 2 passes the test, because 2 + 1
			// equals 3.
			childViewHolder.bottomlay.setVisibility(View.VISIBLE);
			childViewHolder.deliveryName.setText(mListGoods.get(groupPosition)
					.getDeliveryName());
			// A null delivery order shows 未发货 in place of a tracking number.
			childViewHolder.deliveryNnum.setText(mListGoods.get(groupPosition)
					.getDeliveryOrder() != null ? mListGoods
					.get(groupPosition).getDeliveryOrder() : "未发货");
			childViewHolder.deliveryMoney.setText("￥"
					+ mListGoods.get(groupPosition).getDeliveryCost());

		} else {
			// Every other child hides the block with GONE, so a row recycled from some group's
			// last item does not keep its delivery details.
			childViewHolder.bottomlay.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; the return button inside each row handles taps.
		return false;
	}

	class GroupViewHolder {
		TextView tvEdit;
		TextView tvShopNameGroup;
	}

	/**
	 * Caches one child row's views in its tag, including the delivery block that only a group's
	 * last child shows.
	 */
	class ChildViewHolder {
		TextView tvItemChild;
		TextView tv_count;
		ImageView ivGoods;
		TextView tvPriceNew;
		TextView tv_total;
		TextView tv_back;
		TextView deliveryName;
		TextView deliveryNnum;
		TextView deliveryMoney;
		LinearLayout bottomlay;
	}

}
