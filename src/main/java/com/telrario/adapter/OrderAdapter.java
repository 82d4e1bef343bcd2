/*
 * Binds a list of OrderItemMsg records to order_status_item rows and opens a detail screen when a
 * row is tapped. Each row shows an icon, title, status text, creation time and house address.
 * getView parses the category number from getCateId() to pick the icon and to decide how
 * getOrderCate() and getCurrentStatus() become Chinese labels. The click listener then routes by
 * the title text that getView wrote, so the title strings set in the category branches and those
 * compared in onClick must stay identical. Each row's RelativeLayout carries its list position as
 * a tag, which the listener uses to look the order up again.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.NannyOrEscortOrder.NannyOrEscortOrderActivity;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderItemMsg;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderActivity;
import com.telrario.houseorder.MyOrderActivity;
import com.telrario.repairorder.MyRepairOrderActivity;
import com.telrario.waterorder.WaterOrderActivity;
import com.telrario.welfareSocietyOrder.MyWelgfareSocietyOrderActivity;

import java.util.ArrayList;

/**
 * 订单列表
 *
 */
public class OrderAdapter  extends BaseAdapter {
	/**
	 * The caller's list itself is kept, so getCount and getView always read its current contents.
	 */
	private ArrayList<OrderItemMsg> orderMsg;
	private Activity context;
	/**
	 * Passed unchanged as the "activitytype" extra to every detail screen except the water one.
	 */
	private String activitytype = "";
	private String type = "B00";

	public OrderAdapter(Activity context,ArrayList<OrderItemMsg> orderMsg,String activitytype) {
		this.context = context;
		this.orderMsg = orderMsg;
		this.activitytype = activitytype;
	}

	@Override
	public int getCount() {
		// Row count follows orderMsg; an empty list shows no rows.
		return orderMsg.size();
	}

	/**
	 * getView and the click handler index orderMsg directly by position instead of going through
	 * getItem or getItemId.
	 */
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
		// Final so the anonymous click listener below can read the title view and the rl_order tag
		// of this row.
		final Viewholder holder;
		// Inflates only when no recycled row is given; otherwise the Viewholder stored as the
		// row's tag is reused.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.order_status_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Child views are looked up again on every call, and the position tag is reset here so a
		// recycled row's listener reads the order it now shows rather than the one it showed
		// before.
		holder.rl_order = (RelativeLayout) convertView.findViewById(R.id.rl_order);
		holder.rl_order.setTag(position);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
		// The icon, title and status are only set from the order when getOrderCate() is non-null
		// and the category is handled; otherwise they are cleared.
		if(orderMsg.get(position).getOrderCate() != null){
			// Parses the cateId from its third character on: "B07" gives "07" and then 7, the
			// water branch. A cateId shorter than two characters makes substring throw, and a
			// non-numeric remainder makes parseInt throw NumberFormatException. Numbers without a
			// case, such as 6 or 8, fall to default and blank the row.
			int inttype = Integer.parseInt(orderMsg.get(position).getCateId().substring(2,orderMsg.get(position).getCateId().length()));
			switch(inttype){
			case 1://报修
				{
					holder.iv_picture.setBackgroundResource(R.drawable.repair);
					type = "B01";
					// An empty getOrderCate() shows 无说明, which matches none of the titles tested
					// in onClick, so tapping such a row opens the 敬请期待 dialog.
					if(!orderMsg.get(position).getOrderCate().equals("")){
						// Order type 1 shows 私产 and 2 shows 公产; onClick sends both titles to the
						// repair screen.
						switch (Integer.parseInt(orderMsg.get(position).getOrderCate())) {
							case 1:
								holder.tv_title.setText("私产");
								break;
							case 2:
								holder.tv_title.setText("公产");
								break;
						}
						// getCurrentStatus() must be a numeric string here, or parseInt throws;
						// for example "5" shows 申请取消.
						switch (Integer.parseInt(orderMsg.get(position).getCurrentStatus())) {//1：已下单；2：已接单；3：已出账单；4：已关闭;5:申请取消;6:已上门
							case 1:
								holder.tv_status.setText("已下单");
								break;
							case 2:
								holder.tv_status.setText("已接单");
								break;
							case 3:
								holder.tv_status.setText("已出账单");
								break;
							case 4:
								holder.tv_status.setText("已关闭");
								break;
							case 5:
								holder.tv_status.setText("申请取消");
								break;
							case 6:
								holder.tv_status.setText("已上门");
								break;
						}
					}else{
						holder.tv_title.setText("无说明");
					}
					
				}
				break;
			case 2://房屋
				{
					holder.iv_picture.setBackgroundResource(R.drawable.house);
					type = "B02";
					if(!orderMsg.get(position).getOrderCate().equals("")){
						// Type 1 is 出租 and 2 is 出售; both titles route to MyOrderActivity on tap.
						switch (Integer.parseInt(orderMsg.get(position).getOrderCate())) {
							case 1:
								holder.tv_title.setText("出租");
								break;
							case 2:
								holder.tv_title.setText("出售");
								break;
						}
						switch (Integer.parseInt(orderMsg.get(position).getCurrentStatus())) {//1：已提交；2：已受理；3：已审核4：已发布；5：已出账单；6：线下付款待确认；7：已关闭
							case 1:
								holder.tv_status.setText("已提交");
								break;
							case 2:
								holder.tv_status.setText("已受理");
								break;
							case 3:
								holder.tv_status.setText("已审核");
								break;
							case 4:
								holder.tv_status.setText("已发布");
								break;
							case 5:
								holder.tv_status.setText("已出账单");
								break;
							case 6:
								holder.tv_status.setText("线下付款待确认");
								break;
							case 7:
								holder.tv_status.setText("已关闭");
								break;
						}
					}else{
						holder.tv_title.setText("无说明");
					}
				}
				
				break;
			case 3://小时工
				{
					holder.iv_picture.setBackgroundResource(R.drawable.nanny);
					type = "B03";
					if(!orderMsg.get(position).getOrderCate().equals("")){
						// The title is fixed as 小时工 for any non-empty order type, and only four
						// status values are mapped.
						holder.tv_title.setText("小时工");
						switch (Integer.parseInt(orderMsg.get(position).getCurrentStatus())) {//1：已下单；2：已接单；3：已出账单；4：已关闭
							case 1:
								holder.tv_status.setText("已下单");
								break;
							case 2:
								holder.tv_status.setText("已接单");
								break;
							case 3:
								holder.tv_status.setText("已出账单");
								break;
							case 4:
								holder.tv_status.setText("已关闭");
								break;
						}
					}else{
						holder.tv_title.setText("无说明");
					}
				}
				
				break;
			case 4://保姆
			{
				holder.iv_picture.setBackgroundResource(R.drawable.nanny);
				type = "B04";
				if(!orderMsg.get(position).getOrderCate().equals("")){
					// Shares the nanny icon with categories 3 and 5; the title 保姆 selects
					// NannyOrEscortOrderActivity.
					holder.tv_title.setText("保姆");
					switch (Integer.parseInt(orderMsg.get(position).getCurrentStatus())) {//1：已下单；2：管家已阅办：3:已接单；4：已出账单；5：线下付款待确认；6：已关闭
						case 1:
							holder.tv_status.setText("已下单");
							break;
						case 2:
							holder.tv_status.setText("管家已阅办");
							break;
						case 3:
							holder.tv_status.setText("已接单");
							break;
						case 4:
							holder.tv_status.setText("已出账单");
							break;
						case 5:
							holder.tv_status.setText("线下付款待确认");
							break;
						case 6:
							holder.tv_status.setText("已关闭");
							break;
					}
				}else{
					holder.tv_title.setText("无说明");
				}
			}
			
				break;
			case 5://陪护月嫂
			{
				holder.iv_picture.setBackgroundResource(R.drawable.nanny);
				type = "B05";
				// The literal 月嫂 is caught before parseInt, which would throw on it, and shows
				// 无说明; numeric types 2 and 3 map to 陪护 and 月嫂, and there is no case 1.
				if(!orderMsg.get(position).getOrderCate().equals("") && !orderMsg.get(position).getOrderCate().equals("月嫂")){
					switch (Integer.parseInt(orderMsg.get(position).getOrderCate())) {
						case 2:
							holder.tv_title.setText("陪护");
							break;
						case 3:
							holder.tv_title.setText("月嫂");
							break;
					}
					switch (Integer.parseInt(orderMsg.get(position).getCurrentStatus())) {//1：已下单；2：管家已阅办：3:已接单；4：已出账单；5：线下付款待确认；6：已关闭
						case 1:
							holder.tv_status.setText("已下单");
							break;
						case 2:
							holder.tv_status.setText("管家已阅办");
							break;
						case 3:
							holder.tv_status.setText("已接单");
							break;
						case 4:
							holder.tv_status.setText("已出账单");
							break;
						case 5:
							holder.tv_status.setText("线下付款待确认");
							break;
						case 6:
							holder.tv_status.setText("已关闭");
							break;
					}
				}else{
					holder.tv_title.setText("无说明");
				}
			}
			
				break;
			case 7://送水
			{
				holder.iv_picture.setBackgroundResource(R.drawable.water);
				type = "B07";
				if(!orderMsg.get(position).getOrderCate().equals("")){
					// 送水 and 购券 both route to WaterOrderActivity, whose cancel and pay flags
					// onClick derives from the status.
					switch (Integer.parseInt(orderMsg.get(position).getOrderCate())) {
						case 1:
							holder.tv_title.setText("送水");
							break;
						case 2:
							holder.tv_title.setText("购券");
							break;
					}
					switch (Integer.parseInt(orderMsg.get(position).getCurrentStatus())) {//1：已下单；2：已付款；3：已接单；4：已关闭；5：申请取消；6：同意退款；7:已退款；
						case 1:
							holder.tv_status.setText("已下单");
							break;
						case 2:
							holder.tv_status.setText("已付款");
							break;
						case 3:
							holder.tv_status.setText("已接单");
							break;
						case 4:
							holder.tv_status.setText("已关闭");
							break;
						case 5:
							holder.tv_status.setText("申请取消");
							break;
						case 6:
							holder.tv_status.setText("同意退款");
							break;
						case 7:
							holder.tv_status.setText("已退款");
							break;
					}
				}else{
					holder.tv_title.setText("无说明");
				}
			}
			
				break;
			case 9://福利社
			{
				holder.iv_picture.setBackgroundResource(R.drawable.fulishe);
				type = "B09";
				// Category 9 skips the getOrderCate() emptiness check, so the title is always 福利社;
				// ten status values are mapped, for example "7" shows 退款中.
				holder.tv_title.setText("福利社");
				switch (Integer.parseInt(orderMsg.get(position).getCurrentStatus())) {//1：已下单；2：已付款；3：申请取消；4：同意退款；5：已发货；6：已关闭；7:退款中；8：已申报；9：处理中；10：已受理
					case 1:
						holder.tv_status.setText("已下单");
						break;
					case 2:
						holder.tv_status.setText("已付款");
						break;
					case 3:
						holder.tv_status.setText("申请取消");
						break;
					case 4:
						holder.tv_status.setText("同意退款");
						break;
					case 5:
						holder.tv_status.setText("已发货");
						break;
					case 6:
						holder.tv_status.setText("已关闭");
						break;
					case 7:
						holder.tv_status.setText("退款中");
						break;
					case 8:
						holder.tv_status.setText("已申报");
						break;
					case 9:
						holder.tv_status.setText("处理中");
						break;
					case 10:
						holder.tv_status.setText("已受理");
						break;
				}
			}
			
				break;
			// Resource 0 removes the background icon, and title and status are emptied, so a
			// recycled row shows nothing from its previous order.
			default:
				holder.iv_picture.setBackgroundResource(0);
				holder.tv_title.setText("");
				holder.tv_status.setText("");
				break;
			}
		}else{
			// Same clearing when getOrderCate() is null; the category number is not parsed in that
			// case.
			holder.iv_picture.setBackgroundResource(0);
			holder.tv_title.setText("");
			holder.tv_status.setText("");
		}
		holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		// Time and address are copied only when non-null.
		if(orderMsg.get(position).getCreatedDt() != null){
			holder.tv_time.setText(orderMsg.get(position).getCreatedDt());
		}
		if(orderMsg.get(position).getHouseAddr() != null){
			holder.tv_address.setText(orderMsg.get(position).getHouseAddr());
		}
		// A new listener replaces the previous one on each bind; the title checks run in order and
		// the first match decides the screen, with "1" sent as the "type" extra to every screen.
		holder.rl_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(holder.tv_title.getText().toString().equals("出租") || holder.tv_title.getText().toString().equals("出售")){
					//房屋
					Intent intent = new Intent(OrderAdapter.this.context,
							MyOrderActivity.class);
					// The tag was set from an int, so "" + getTag() parsed back gives the
					// position; getSid() is concatenated with "" so the extra is always a String.
					intent.putExtra("orderNo", "" + orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getSid());
					intent.putExtra("cateId", orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCateId());
					intent.putExtra("activitytype", activitytype);
					intent.putExtra("type", "1");
					OrderAdapter.this.context.startActivity(intent);
				}else if(holder.tv_title.getText().toString().equals("私产") || holder.tv_title.getText().toString().equals("公产")){
					//报修
					Intent intent = new Intent(OrderAdapter.this.context,
							MyRepairOrderActivity.class);
					intent.putExtra("orderNo", "" + orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getSid());
					intent.putExtra("cateId", orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCateId());
					// The "boolean" extra is true only for a 私产 order in status 1 or 2; for
					// example 私产 at "2" gives true, while 公产 at "2" or 私产 at "3" gives false.
					if((Integer.parseInt(orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCurrentStatus())== 1 || Integer.parseInt(orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCurrentStatus())== 2) && holder.tv_title.getText().toString().equals("私产")){
						intent.putExtra("boolean", true);
					}else{
						intent.putExtra("boolean", false);
					}
					intent.putExtra("activitytype", activitytype);
					intent.putExtra("type", "1");
					OrderAdapter.this.context.startActivity(intent);
				}else if(holder.tv_title.getText().toString().equals("送水") || holder.tv_title.getText().toString().equals("购券")){
					//送水
					Intent intent = new Intent(OrderAdapter.this.context,
							WaterOrderActivity.class);
					intent.putExtra("orderNo", "" + orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getSid());
					// "cacelboolean" is true for statuses 1 to 3 and "payboolean" only for status
					// 1, so status "3" gives cancel true and pay false. This branch sends neither
					// cateId nor activitytype.
					if((Integer.parseInt(orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCurrentStatus()) == 1 || Integer.parseInt(orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCurrentStatus()) == 2 || Integer.parseInt(orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCurrentStatus()) == 3)){
						intent.putExtra("cacelboolean", true);
					}else{
						intent.putExtra("cacelboolean", false);
					}
					if((Integer.parseInt(orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCurrentStatus()) == 1)){
						intent.putExtra("payboolean", true);
					}else{
						intent.putExtra("payboolean", false);
					}
					intent.putExtra("type", "1");
					OrderAdapter.this.context.startActivity(intent);
				}else if(holder.tv_title.getText().toString().equals("小时工")){
					//小时工
					Intent intent = new Intent(OrderAdapter.this.context,
							MyHourWorkerOrderActivity.class);
					intent.putExtra("orderNo", orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getSid() + "");
					intent.putExtra("cateId", orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCateId());
					intent.putExtra("activitytype", activitytype);
					intent.putExtra("type", "1");
					OrderAdapter.this.context.startActivity(intent);
				}else if(holder.tv_title.getText().toString().equals("保姆") || holder.tv_title.getText().toString().equals("陪护") || holder.tv_title.getText().toString().equals("月嫂")){
					//保姆陪护月嫂
					Intent intent = new Intent(OrderAdapter.this.context,
							NannyOrEscortOrderActivity.class);
					intent.putExtra("orderNo", "" + orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getSid());
					intent.putExtra("cateId", orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCateId());
					intent.putExtra("activitytype", activitytype);
					intent.putExtra("type", "1");
					// The enclosing test allows only 保姆, 陪护 or 月嫂, so the final else is reached
					// only for 月嫂.
					if(holder.tv_title.getText().toString().equals("保姆")){
						intent.putExtra("name", "保姆订单");
					}else if(holder.tv_title.getText().toString().equals("陪护")){
						intent.putExtra("name", "陪护订单");
					}else{
						intent.putExtra("name", "月嫂订单");
					}
					OrderAdapter.this.context.startActivity(intent);
				}else if(holder.tv_title.getText().toString().equals("福利社")){
					//福利社订单
					Intent intent = new Intent(OrderAdapter.this.context,
							MyWelgfareSocietyOrderActivity.class);
					intent.putExtra("orderNo", "" + orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getSid());
					intent.putExtra("cateId", orderMsg.get(Integer.parseInt("" + holder.rl_order.getTag())).getCateId());
					intent.putExtra("activitytype", activitytype);
					intent.putExtra("type", "1");
					OrderAdapter.this.context.startActivity(intent);
				}else{
					// Any other title, including 无说明 and the empty title, shows a 敬请期待 dialog
					// whose surelay view is hidden after show().
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							OrderAdapter.this.context, "敬请期待", "确定","确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views; stored as the inflated row's tag and reused when that row is
	 * recycled.
	 */
	private class Viewholder {
		ImageView iv_picture;
		TextView tv_title;
		TextView tv_status;
		TextView tv_address;
		TextView tv_time;
		RelativeLayout rl_order;
	}

}
