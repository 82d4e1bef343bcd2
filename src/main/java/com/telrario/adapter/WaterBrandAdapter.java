/*
 * Lists the water brands available to order, with each brand's name, description, unit price and,
 * when wholesale pricing is on, the discounted price per bucket. Each bind also posts a request
 * for the user's remaining water coupons for that product. The reply writes the count into the row
 * if the row still shows that product, and the count is cached per position. Selecting a row's
 * checkbox publishes that brand and its cached coupon count to the application object, and the
 * coupon button opens the coupon screen for the brand. lastposition and checkBox carry the
 * previous selection between listener calls, so only one row shows the selected circle.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;
import com.telrario.entity.WaterBrandMsg;
import com.telrario.sendwater.WaterQuanAcitiviy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 送水接口--订水页-水的品牌Adapter
 */
public class WaterBrandAdapter extends BaseAdapter {
	
	/**
	 * Brand from the last selection or coupon-button tap, which is also stored on the application
	 * object.
	 */
	private WaterBrandMsg aMsg = null;
	/**
	 * Last coupon count received for each row. The selection listener publishes the selected
	 * row's count.
	 */
	private final SparseIntArray numbers = new SparseIntArray();
	/**
	 * Last reply parsed by getWaterQuan; replies for different rows overwrite it in the order they
	 * arrive.
	 */
	private OrderNo orderno;
	private Activity context;
	private ArrayList<WaterBrandMsg> waterbrand;
	private CheckBox checkBox;
	/**
	 * Row of the last checkbox change, -1 before any, so the first selection always takes the
	 * other-row branch.
	 */
	private int lastposition = -1;
	private boolean flag = false;
	/**
	 * compNo and sessionid are sent with every coupon request as qm.compNo and jsessionid.
	 */
	private Integer compNo;
	private String sessionid;

	public WaterBrandAdapter(Activity context,
			ArrayList<WaterBrandMsg> waterbrand, Integer compNo,
			String sessionid) {
		this.context = context;
		this.waterbrand = waterbrand;
		this.compNo = compNo;
		this.sessionid = sessionid;
	}

	@Override
	public int getCount() {
		return waterbrand.size();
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
			convertView = LinearLayout.inflate(context, R.layout.waterbrand,
					null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		holder.quan_quantity = (TextView) convertView
				.findViewById(R.id.quan_quantity);
		// Sends one network request each time a row is bound, including when a row is rebound
		// after scrolling. The reply writes into this TextView only if it is still bound to the
		// same row.
		holder.quan_quantity.setTag(position);
		getWaterQuan(position, holder.quan_quantity);
		holder.buyQuan = (TextView) convertView.findViewById(R.id.buyQuan);
		holder.checkbox = (CheckBox) convertView.findViewById(R.id.iv_sure);
		holder.checkbox.setTag(position);
		holder.produce_name = (TextView) convertView
				.findViewById(R.id.produce_name);
		// A null name leaves the TextView untouched, while a null or empty description shows a
		// fixed placeholder.
		if (waterbrand.get(position).getItemName() != null) {
			holder.produce_name.setText(waterbrand.get(position).getItemName());
		}
		holder.produce_desc = (TextView) convertView
				.findViewById(R.id.produce_desc);

		if (waterbrand.get(position).getItemDesc() != null
				&& !waterbrand.get(position).getItemDesc().isEmpty()) {
			holder.produce_desc.setText(waterbrand.get(position).getItemDesc());
		} else {
			holder.produce_desc.setText("无介绍");
		}

		holder.discount_price = (TextView) convertView
				.findViewById(R.id.discount_price);
		holder.produce_price = (TextView) convertView
				.findViewById(R.id.produce_price);
		holder.produce_price.setText(waterbrand.get(position).getUnitprice()
				+ "\t元/桶");

		holder.discount_desc = (TextView) convertView
				.findViewById(R.id.discount_desc);
		BigDecimal WholesalePrice = new BigDecimal(waterbrand.get(position)
				.getWholesalePrice()); // 折后合计
		BigDecimal WholesaleQuantity; // 折后规模
		// A quantity of 0 is replaced by 1 so the division below never divides by zero; the
		// discount price is then the wholesale total itself.
		if (waterbrand.get(position).getWholesaleQuantity() == 0) {
			WholesaleQuantity = new BigDecimal(1);
			// 规模默认1时
		} else {
			WholesaleQuantity = new BigDecimal(waterbrand.get(position)
					.getWholesaleQuantity());
		}
		// Wholesale is on only for the exact string "1", and getWholesaleEnabled must not return
		// null here.
		if (waterbrand.get(position).getWholesaleEnabled().equals("1")) {
			holder.buyQuan.setVisibility(View.VISIBLE);
			final Viewholder viewholder = holder;
			// Passes the brand and the coupon text that the row's TextView holds at the moment of
			// the tap.
			holder.buyQuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					aMsg = waterbrand.get(Integer
							.parseInt(viewholder.checkbox.getTag() + ""));// 点击那条数据，就把那条数据里的信息传到设置里面去
					MyApplication.getApplicationIntance().setwBrandMag(aMsg);
					Intent intent = new Intent(context,
							WaterQuanAcitiviy.class); // 点击穿数据
					intent.putExtra("waterQuan", (Serializable) waterbrand.get(position));
					intent.putExtra("waterNum", viewholder.quan_quantity
							.getText().toString());
					context.startActivity(intent);

				}
			});
			if (waterbrand.get(position).getWholesaleDesc() != null
					&& !waterbrand.get(position).getWholesaleDesc().isEmpty()) {
				holder.discount_desc.setText(waterbrand.get(position)
						.getWholesaleDesc());
			} else {
				holder.discount_desc.setText("无优惠活动");
			}
			// Example: a wholesale price of 50 for 3 buckets gives 50 / 3 = 16.67 per bucket,
			// rounded to two places half-up.
			holder.discount_price.setText(WholesalePrice.divide(
					WholesaleQuantity, 2, RoundingMode.HALF_UP) + "\t元/桶");
			// 算出每个一折扣价格

		} else {
			// INVISIBLE rather than GONE keeps the button's space, so rows with and without
			// wholesale keep the same layout.
			holder.buyQuan.setVisibility(View.INVISIBLE);
			holder.discount_desc.setText("无优惠活动");
			holder.discount_price.setText("无折合价格");
		}

		final Viewholder viewholder = holder;
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The previous row's CheckBox is never unchecked; only its background goes back to
				// circle, so the circled drawable, not the checked state, marks the selection.
				if (Integer.parseInt(viewholder.checkbox.getTag() + "") == lastposition) {
					if (isChecked) {
						viewholder.checkbox
								.setBackgroundResource(R.drawable.circled);
						// SparseIntArray.get returns 0 for a row whose coupon reply has not
						// arrived, so selecting that row early publishes 0.
						MyApplication.getApplicationIntance()
								.setWaterCheckedNum(numbers.get(position));
						aMsg = waterbrand.get(Integer.parseInt(viewholder.checkbox
								.getTag() + ""));// 点击那条数据，就把那条数据里的信息传到设置里面去
						MyApplication.getApplicationIntance().setwBrandMag(aMsg);
					} else {
						viewholder.checkbox
								.setBackgroundResource(R.drawable.circle);
						if (checkBox != null) {
							checkBox.setBackgroundResource(R.drawable.circle);
						}
					}
				} else {
					if (isChecked) {
						if (checkBox != null) {
							checkBox.setBackgroundResource(R.drawable.circle);
						}
						viewholder.checkbox
								.setBackgroundResource(R.drawable.circled);
						MyApplication.getApplicationIntance()
								.setWaterCheckedNum(numbers.get(position));
						aMsg = waterbrand.get(Integer.parseInt(viewholder.checkbox
								.getTag() + ""));// 点击那条数据，就把那条数据里的信息传到设置里面去
						MyApplication.getApplicationIntance().setwBrandMag(aMsg);
					} else {
						// Unchecking a row other than the last one still marks it circled and
						// publishes it, just as checking it does.
						viewholder.checkbox
								.setBackgroundResource(R.drawable.circled);
						MyApplication.getApplicationIntance()
								.setWaterCheckedNum(numbers.get(position));
						aMsg = waterbrand.get(Integer.parseInt(viewholder.checkbox
								.getTag() + ""));// 点击那条数据，就把那条数据里的信息传到设置里面去
						MyApplication.getApplicationIntance().setwBrandMag(aMsg);
						if (checkBox != null) {
							checkBox.setBackgroundResource(R.drawable.circle);
						}
					}
				}
				lastposition = Integer.parseInt(viewholder.checkbox.getTag()
						+ "");
				checkBox = viewholder.checkbox;
			}
		});

		return convertView;
	}

	private class Viewholder {
		TextView produce_name;// 水的名称
		TextView produce_desc;// 水的介绍
		TextView discount_price;// 优惠价格
		TextView produce_price;
		TextView discount_desc;
		CheckBox checkbox;
		TextView buyQuan, quan_quantity;
	}

	/**
	 * 得到订水页面水券的总数量
	 */
	public void getWaterQuan(final int position, final TextView tv) {
		// The endpoint is built from two string resources. The handler runs later, after getView
		// has returned.
		String OrderUrl = context.getResources().getString(R.string.url)
				+ context.getResources().getString(R.string.getWaterQuan);
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("jsessionid", sessionid);
		params.put("qm.wpiNo", waterbrand.get(position).getSid() + "");
		params.put("qm.compNo", "" + compNo);
		Log.i("params", params.toString());

		client.post(OrderUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("orderno", returnMsg);
				orderno = new Gson().fromJson(returnMsg, OrderNo.class);
				// The TextView's tag is reset to its current row on each bind, so a reply for a
				// row the view no longer shows fails this check and leaves the text alone.
				boolean current = Integer.valueOf(position).equals(tv.getTag());
				int number = 0;
				// Only the first item's quantity is read; an unsuccessful reply or an empty item
				// list gives a count of 0 and blank text.
				if (orderno.isSuccess()) {
					if (orderno.getItems().size() != 0) {
						number = orderno.getItems().get(0).getQuantity();// 得到剩余水券的总数

						if (current) tv.setText("剩余水券:" + number);
					} else {
						if (current) tv.setText("");
					}
				} else {
					if (current) tv.setText("");
				}
				// The count is cached even when the TextView has moved to another row, so
				// selecting this row later still publishes its own number.
				numbers.put(position, number);

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				// Each failed request opens its own dialog, with its surelay view hidden after
				// show.
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(context,
						"网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

}
