/*
 * Backs an expandable shopping-cart list in which each group is a ShoppingCartBean packet and each
 * child is a GroupbuyGoods item. Every row binds its selection, edit mode, price and quantity, and
 * routes clicks to one shared listener that dispatches on the view id. The selection helpers
 * change flags in the shared list in place and recompute group and whole-cart state. setSettleInfo
 * then recomputes the selected count and total through getShoppingCount and pushes them to the
 * OnShoppingCartChangeListener. Deleting an item goes through a confirm dialog and a server POST,
 * and the item leaves the list only on a success response.
 */
package com.telrario.shoppingCar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;
import com.telrario.view.DecimalUtil;
import com.telrario.welfareSociety.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Cart data as groups of items. setList swaps the reference without copying, and the selection
	 * helpers and delGoods edit it in place.
	 */
	private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();
	/**
	 * Held as the concrete activity so the settle case can call finish after starting the payment
	 * screen.
	 */
	private MyShoppingCarActivity mContext;
	/**
	 * Receives the count and total through onDataChange and the all-selected state through
	 * onSelectItem. When it is null, both pushes are skipped.
	 */
	private OnShoppingCartChangeListener mChangeListener;

	public MyExpandableListAdapter(MyShoppingCarActivity context) {
		this.mContext = context;
	}

	public void setList(List<ShoppingCartBean> listGoods) {
		this.mListGoods = listGoods;
		// Pushes totals for items already flagged as selected in the new list. It does not call
		// notifyDataSetChanged, so the caller must refresh the rows itself.
		setSettleInfo();
	}

	// 接口回调对结算信息进行更新
	public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener) {
		this.mChangeListener = listener;
	}

	public View.OnClickListener getAdapterListener() {
		// Hands out the shared listener so views outside the rows, such as the select-all image
		// and the settle button handled in onClick, use the same dispatch.
		return listener;
	}

	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes every group's item list is non-null.
		return mListGoods.get(groupPosition).getGroupbuyOrderGds().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGoods.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListGoods.get(groupPosition).getGroupbuyOrderGds().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, consistent with hasStableIds returning false, so they shift
		// after a deletion.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elv_group_test, parent, false);
			holder.tvShopNameGroup = (TextView) convertView.findViewById(R.id.tvShopNameGroup);
			holder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
			holder.ivCheckGroup = (ImageView) convertView.findViewById(R.id.ivCheckGroup);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call because a recycled view still holds the previous
		// group's values.
		holder.tvShopNameGroup.setText(mListGoods.get(groupPosition).getPacketName());

		if (mListGoods.get(groupPosition).isGroupSelected()) {
			holder.ivCheckGroup.setImageResource(R.drawable.circled);
		} else {
			holder.ivCheckGroup.setImageResource(R.drawable.circle);
		}

		boolean isEditing = mListGoods.get(groupPosition).isEditing();
		if (isEditing) {
			holder.tvEdit.setText("完成");
		} else {
			holder.tvEdit.setText("编辑");
		}
		// The group position is stored as an Integer tag, and onClick parses it back through
		// String.valueOf.
		holder.ivCheckGroup.setTag(groupPosition);
		holder.ivCheckGroup.setOnClickListener(listener);
		holder.tvEdit.setTag(groupPosition);
		holder.tvEdit.setOnClickListener(listener);
		// Wired to the shared listener, but the tvShopNameGroup case in onClick does nothing.
		holder.tvShopNameGroup.setOnClickListener(listener);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elv_child_test, parent, false);
			holder.tvItemChild = (TextView) convertView.findViewById(R.id.tvItemChild);
			holder.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
			holder.ivCheckGood = (ImageView) convertView.findViewById(R.id.ivCheckGood);
			holder.ivGoods = (ImageView) convertView.findViewById(R.id.ivGoods);
			holder.ivAdd = (ImageView) convertView.findViewById(R.id.ivAdd);
			holder.ivReduce = (ImageView) convertView.findViewById(R.id.ivReduce);
			holder.tvPriceNew = (TextView) convertView.findViewById(R.id.tvPriceNew);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			holder.itemlay = (RelativeLayout) convertView.findViewById(R.id.itemlay);
			holder.llGoodLeft = (LinearLayout) convertView.findViewById(R.id.llGoodLeft);
			holder.end = (TextView) convertView.findViewById(R.id.end);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		GroupbuyGoods goods = mListGoods.get(groupPosition).getGroupbuyOrderGds().get(childPosition);
		// 商品状态 2：在售
		if (goods.getGroupbuySale().getStatus().equals("2")) {
			holder.end.setVisibility(View.GONE);
			holder.itemlay.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.llGoodLeft.setVisibility(View.VISIBLE);
		} else {
			// Items not on sale get a grey background, the end label shown and the left controls
			// hidden.
			holder.end.setVisibility(View.VISIBLE);
			holder.itemlay.setBackgroundColor(Color.parseColor("#cccccc"));
			holder.llGoodLeft.setVisibility(View.INVISIBLE);
		}

		boolean isChildSelected = mListGoods.get(groupPosition).getGroupbuyOrderGds().get(childPosition).isChildSelected();
		boolean isEditing = goods.isEditing();
		String priceNew = "¥" + goods.getGroupbuySale().getActivityPrice();
		String num = goods.getGroupbuySale().getQuantity() + "";
		String goodName = mListGoods.get(groupPosition).getGroupbuyOrderGds().get(childPosition).getGroupbuySale().getItemName();
		// 图片
		Glide.with(mContext).load(mContext.getResources().getString(R.string.url) + mContext.getResources().getString(R.string.getPicture) + "?key="+mListGoods.get(groupPosition).getGroupbuyOrderGds().get(childPosition).getGroupbuySale().getDescImage1()).into(holder.ivGoods);
		// The tag is a "group,child" string, for example "1,3" for group 1, child 3. The
		// ivCheckGood and tvDel cases split it on the comma.
		holder.ivCheckGood.setTag(groupPosition + "," + childPosition);
		holder.tvItemChild.setText(goodName);
		holder.tvPriceNew.setText(priceNew);
		// A stored quantity of 0 is shown as 1 and written back to the item, so later totals from
		// getShoppingCount use 1 for it.
		if (num.equals("0")) {
			holder.tvNum.setText("1");
			goods.getGroupbuySale().setQuantity(1);
		} else {
			holder.tvNum.setText(num);
		}
		// The add and reduce buttons carry the item object itself, so onClick changes its quantity
		// without a position lookup.
		holder.ivAdd.setTag(goods);
		holder.ivReduce.setTag(goods);
		holder.tvDel.setTag(groupPosition + "," + childPosition);
		if (isChildSelected) {
			holder.ivCheckGood.setImageResource(R.drawable.circled);
		} else {
			holder.ivCheckGood.setImageResource(R.drawable.circle);
		}

		// The per-child editing flag is set from the group's edit toggle in onClick, so delete
		// shows for all of a group's items at once.
		if (isEditing) {
			holder.tvDel.setVisibility(View.VISIBLE);
		} else {
			holder.tvDel.setVisibility(View.GONE);
		}

		holder.ivCheckGood.setOnClickListener(listener);
		holder.tvDel.setOnClickListener(listener);
		holder.ivAdd.setOnClickListener(listener);
		holder.ivReduce.setOnClickListener(listener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns false because clicks are handled by the listeners set on each widget, not by row
		// selection.
		return false;
	}

	// 组内元素全选其一
	public static boolean selectOne(List<ShoppingCartBean> listGoods, int groudPosition, int childPosition) {
		// Flips the item's selected flag, but an item whose status is not "2" is forced to
		// unselected. The group flag then becomes true only if all its children are selected. The
		// return value says whether every group is selected. Example: in a group with two on-sale
		// items, one already selected, selecting the other sets the group flag.
		boolean isSelectedOne;
		isSelectedOne = listGoods.get(groudPosition).getGroupbuyOrderGds().get(childPosition).isChildSelected();
		if (isSelectedOne) {
			isSelectedOne = false;
		} else {
			isSelectedOne = true;
		}
		// 商品状态 2：在售
		if(listGoods.get(groudPosition).getGroupbuyOrderGds().get(childPosition).getGroupbuySale().getStatus().equals("2")){
			listGoods.get(groudPosition).getGroupbuyOrderGds().get(childPosition).setChildSelected(isSelectedOne);
		}else{
			listGoods.get(groudPosition).getGroupbuyOrderGds().get(childPosition).setChildSelected(false);
		}
		boolean isSelectCurrentGroup = isSelectAllChild(listGoods.get(groudPosition).getGroupbuyOrderGds());
		listGoods.get(groudPosition).setGroupSelected(isSelectCurrentGroup);
		boolean isSelectAll = isSelectAllGroup(listGoods);
		return isSelectAll;
	}

	// 组元素全选
	public static boolean selectGroup(List<ShoppingCartBean> listGoods, int groudPosition) {
		// Toggles the group flag and pushes the new value to its children. The result is whether
		// all groups are now selected.
		boolean isSelected;
		isSelected = listGoods.get(groudPosition).isGroupSelected();
		if (isSelected) {
			isSelected = false;
		} else {
			isSelected = true;
		}
		// A one-item group whose only item is not on sale stays unselected. A group with several
		// items takes the toggled flag even if some of its children cannot be selected.
		if(listGoods.get(groudPosition).getGroupbuyOrderGds().size()==1){
			if(!listGoods.get(groudPosition).getGroupbuyOrderGds().get(0).getGroupbuySale().getStatus().equals("2")){
				listGoods.get(groudPosition).setGroupSelected(false);
			}else{
				listGoods.get(groudPosition).setGroupSelected(isSelected);
			}
		}else{
			listGoods.get(groudPosition).setGroupSelected(isSelected);
		}
		
		for (int i = 0; i < listGoods.get(groudPosition).getGroupbuyOrderGds().size(); i++) {
			// 商品状态 2：在售
			if(!listGoods.get(groudPosition).getGroupbuyOrderGds().get(i).getGroupbuySale().getStatus().equals("2")){
				// Children not on sale are always cleared, whatever the toggled value.
				listGoods.get(groudPosition).getGroupbuyOrderGds().get(i).setChildSelected(false);
			}else{
				listGoods.get(groudPosition).getGroupbuyOrderGds().get(i).setChildSelected(isSelected);
			}
		}
		boolean isSelectAll = isSelectAllGroup(listGoods);
		return isSelectAll;
	}

	// 判断是否全选
	private static boolean isSelectAllGroup(List<ShoppingCartBean> listGoods) {
		// Stops at the first unselected group. An empty list yields true.
		boolean isSelectAll = true;
		boolean isSelectGroup;
		for (int i = 0; i < listGoods.size(); i++) {
			isSelectGroup = listGoods.get(i).isGroupSelected();
			if (!isSelectGroup) {
				isSelectAll = false;
				break;
			}
			isSelectAll = true;
		}

		return isSelectAll;
	}

	// 判断组内元素是否全选
	private static boolean isSelectAllChild(List<GroupbuyGoods> groupbuyOrderGds) {
		// Stops at the first unselected child. An empty list yields true.
		boolean isSelectAll = true;
		boolean isSelectGroup;
		for (int i = 0; i < groupbuyOrderGds.size(); i++) {
			isSelectGroup = groupbuyOrderGds.get(i).isChildSelected();
			if (!isSelectGroup) {
				isSelectAll = false;
				break;
			}
			isSelectAll = true;
		}
		return isSelectAll;
	}

	// 全选
	public static boolean selectAll(List<ShoppingCartBean> listGoods, boolean isSelectedAll, ImageView ivSelectAll) {
		// The caller passes the current state and stores the inverted result, as the ivSelectAll
		// case does with the isSelectAll field.
		isSelectedAll = !isSelectedAll;
		if (isSelectedAll) {
			ivSelectAll.setImageResource(R.drawable.circled);
		} else {
			ivSelectAll.setImageResource(R.drawable.circle);
		}

		for (int i = 0; i < listGoods.size(); i++) {
			// Uses the same rule as selectGroup: a one-item group with a not-on-sale item stays
			// unselected.
			if(listGoods.get(i).getGroupbuyOrderGds().size()==1){
				if(!listGoods.get(i).getGroupbuyOrderGds().get(0).getGroupbuySale().getStatus().equals("2")){
					listGoods.get(i).setGroupSelected(false);
				}else{
					listGoods.get(i).setGroupSelected(isSelectedAll);
				}
			}else{
				listGoods.get(i).setGroupSelected(isSelectedAll);
			}

			for (int j = 0; j < listGoods.get(i).getGroupbuyOrderGds().size(); j++) {
				// 商品状态 2：在售
				if(listGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getStatus().equals("2")){
					listGoods.get(i).getGroupbuyOrderGds().get(j).setChildSelected(isSelectedAll);
				}else{
					listGoods.get(i).getGroupbuyOrderGds().get(j).setChildSelected(false);
				}
			}
		}
		return isSelectedAll;
	}

	// 增加或减少数量
	public static void addOrReduceGoodsNum(boolean isAdd, GroupbuyGoods goods, TextView tvNum) {
		// Adding has no upper bound. Reducing stops at 1, so 3 becomes 2 and 1 stays 1. Only the
		// given TextView is updated, with no adapter refresh.
		int currentNum = goods.getGroupbuySale().getQuantity();
		int num = 0;
		if (isAdd) {
			num = ++currentNum;
		} else {
			if (currentNum > 1) {
				num = --currentNum;
			} else {
				num = 1;
			}
		}
		tvNum.setText(num + "");
		goods.getGroupbuySale().setQuantity(num);
	}

	/**
	 * Serves the group and child row widgets and the outside views that take it through
	 * getAdapterListener, and branches on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivCheckGood:
				String groudPos_childPos = String.valueOf(v.getTag());
				if (groudPos_childPos.contains(",")) {
					String[] spilt = groudPos_childPos.split(",");
					int groudPos = Integer.parseInt(spilt[0]);
					int childPos = Integer.parseInt(spilt[1]);
					// isSelectAll must be assigned before selectAll() runs, because that method
					// forwards the field to the change listener.
					isSelectAll = selectOne(mListGoods, groudPos, childPos);
					selectAll();
					setSettleInfo();
					// Redraws the circle and circled images for the changed selection.
					notifyDataSetChanged();
				}
				break;
			case R.id.tvDel:
				String group_posChild_pos = String.valueOf(v.getTag());
				if (group_posChild_pos.contains(",")) {
					String[] spilt = group_posChild_pos.split(",");
					int groupPosition = Integer.parseInt(spilt[0]);
					int childPosition = Integer.parseInt(spilt[1]);
					showDelDialog(groupPosition, childPosition);
				}
				break;
			case R.id.ivCheckGroup:
				// Parses the Integer tag set in getGroupView.
				int groupPos = Integer.parseInt(String.valueOf(v.getTag()));
				isSelectAll = selectGroup(mListGoods, groupPos);
				selectAll();
				setSettleInfo();
				notifyDataSetChanged();
				break;
			case R.id.ivSelectAll:
				// v is the select-all ImageView, whose image selectAll switches along with the
				// flags.
				isSelectAll = selectAll(mListGoods, isSelectAll, (ImageView) v);
				setSettleInfo();
				notifyDataSetChanged();
				break;
			case R.id.ivAdd:
				// tvNum is found through the button's parent, so the add button and the count must
				// share a parent layout. Only the settle info is refreshed here.
				addOrReduceGoodsNum(true, (GroupbuyGoods) v.getTag(), (TextView) ((View) v.getParent()).findViewById(R.id.tvNum));
				setSettleInfo();
				break;
			case R.id.ivReduce:
				// Same path as adding. The count never goes below 1.
				addOrReduceGoodsNum(false, (GroupbuyGoods) v.getTag(), (TextView) ((View) v.getParent()).findViewById(R.id.tvNum));
				setSettleInfo();
				break;
			case R.id.tvEdit:
				int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
				boolean isEditing = mListGoods.get(groupPosition).isEditing();
				if (isEditing) {
					isEditing = false;
				} else {
					isEditing = true;
				}
				// The group's edit state is copied to each child, because getChildView reads each
				// child's own flag to show or hide delete.
				mListGoods.get(groupPosition).setEditing(isEditing);
				for (int i = 0; i < mListGoods.get(groupPosition).getGroupbuyOrderGds().size(); i++) {
					mListGoods.get(groupPosition).getGroupbuyOrderGds().get(i).setEditing(isEditing);
				}
				notifyDataSetChanged();
				break;
			case R.id.btnSettle:
				// Index 0 is the selected-item count as a decimal string. "0" means nothing on
				// sale is selected.
				String gdNum = getShoppingCount(mListGoods)[0];
				if ("0".equals(gdNum)) {
					MyDialogConfirmShow Show = new MyDialogConfirmShow(mContext, "请选择商品！", "确定", "确定");
					Show.show();
					// Hides one of the dialog's button areas so only a single confirm remains.
					Show.surelay.setVisibility(View.GONE);
				} else {
					// 跳转到确认支付界面
					Intent i = new Intent(mContext, PayActivity.class);
					// Finishing the activity removes the cart from the back stack once payment
					// opens.
					i.putExtra("product", "2");
					mContext.startActivity(i);
					mContext.finish();
				}
				break;
			case R.id.tvShopNameGroup:
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Tracks whether every group is selected. The check cases assign it from the helpers' results,
	 * and the select-all case passes it in to be inverted.
	 */
	private boolean isSelectAll = false;

	/**
	 * Forwards the all-selected state to the change listener, when there is one.
	 */
	private void selectAll() {
		if (mChangeListener != null) {
			mChangeListener.onSelectItem(isSelectAll);
		}
	}

	class GroupViewHolder {
		TextView tvEdit, tvShopNameGroup;
		ImageView ivCheckGroup;
	}

	class ChildViewHolder {
		TextView tvItemChild;
		TextView tvDel;
		ImageView ivCheckGood;
		ImageView ivGoods;
		ImageView ivAdd, ivReduce;
		TextView tvPriceNew, tvNum;
		RelativeLayout itemlay;
		LinearLayout llGoodLeft;
		TextView end;
	}

	private void setSettleInfo() {
		// Runs after any change to selection, quantity or the list itself, so the displayed count
		// and total follow the data.
		String[] counts = getShoppingCount(mListGoods);
		if (mChangeListener != null && counts != null) {
			mChangeListener.onDataChange(counts[0], counts[1]);
		}
	}


	private void showDelDialog(final int groupPosition,final int childPosition){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("确认删除该商品吗?");
		// The negative button triggers deletion. The positive button only closes the dialog.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The endpoint is the base URL resource joined with the delete path resource, sent
				// with the application's session id.
				delShopping(mContext.getResources().getString(R.string.url) + mContext.getResources().getString(R.string.delShopping), 
						MyApplication.getApplicationIntance().sessionId,groupPosition,childPosition);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	/**
	 * Sends the item's sale sid as gbsNo and the packet number. Once a response arrives, the row
	 * is located again before removal.
	 */
	private void delShopping(String url,String jsessionid,final int groupPosition,final int childPosition){
		// 提交服务器
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		// Positions are read when the request is sent; the list is only changed on success, so the
		// row is looked up again by its objects in onSuccess.
		final ShoppingCartBean delGroup = mListGoods.get(groupPosition);
		final GroupbuyGoods delItem = delGroup.getGroupbuyOrderGds().get(childPosition);
		params.put("gbsNo", mListGoods.get(groupPosition).getGroupbuyOrderGds().get(childPosition).getGroupbuySale().getSid()+"");
		params.put("packetNo", mListGoods.get(groupPosition).getPacketNo()+"");
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response body is decoded as text, logged, and parsed into an OrderNo.
				String returnMsg = new String(responseBody);
				Log.i("mycar", returnMsg);
				Gson gson = new Gson();
				OrderNo strg = gson.fromJson(returnMsg, OrderNo.class);
				
				// indexOf matches the same objects captured before the request. If the group or
				// the item is gone by then, the index is -1 and nothing is removed, but totals and
				// rows are still refreshed.
				int curGroup = mListGoods.indexOf(delGroup);
				int curChild = curGroup < 0 ? -1 : delGroup.getGroupbuyOrderGds().indexOf(delItem);
				if (curChild >= 0) {
					delGoods(curGroup, curChild);
				}
				setSettleInfo();
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any failure leaves the list unchanged and shows a single-button notice.
				MyDialogConfirmShow Show = new MyDialogConfirmShow(mContext, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Counts and sums only items that are both selected and on sale, using DecimalUtil's string
	 * arithmetic. For example, a selected 12.5 × 2 and a selected 3 × 1 give a count of 2 and a
	 * total equal to 28. The result always has two entries, with the count at 0 and the price at
	 * 1.
	 */
	public static String[] getShoppingCount(List<ShoppingCartBean> mListGoods) {
		String[] str = new String[2];
		String gbNum = "0";
		String price = "0";
		for (int i = 0; i < mListGoods.size(); i++) {
			for (int j = 0; j < mListGoods.get(i).getGroupbuyOrderGds().size(); j++) {
				boolean isSelectd = mListGoods.get(i).getGroupbuyOrderGds().get(j).isChildSelected();
				if (isSelectd && mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getStatus().equals("2")) {
					String currentPrice = mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getActivityPrice() + "";
					String num = mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getQuantity() + "";
					String countPrice = DecimalUtil.multiply(currentPrice, num);
					price = DecimalUtil.add(price, countPrice);
					// The count goes up by one per item, not by its quantity.
					gbNum = DecimalUtil.add(gbNum, "1");
				}
			}
		}

		str[0] = gbNum;
		str[1] = price;
		return str;
	}



	private void delGoods(int groupPosition, int childPosition) {
		// Removes the child first. If that leaves the group empty, the group is removed too, so no
		// header remains without items. Later positions shift down.
		mListGoods.get(groupPosition).getGroupbuyOrderGds().remove(childPosition);
		if (mListGoods.get(groupPosition).getGroupbuyOrderGds().size() == 0) {
			mListGoods.remove(groupPosition);
		}
		notifyDataSetChanged();
	}

}
