/*
 * Shows the details of the water order held in the static WaterOrderActivity.waterorder, but only
 * after a broadcast triggers a lookup of the supplier company. onCreate binds the views and
 * registers a receiver for the "com.telrario.waterorder" action. When that broadcast arrives and
 * an order is present, the order's siNo and consumer are posted to the company endpoint. The JSON
 * reply is parsed into the company field, and setData then writes the order, product, customer and
 * company text into the views. The receiver stays registered from onCreate until onDestroy.
 */
package com.telrario.waterorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.Company;
import com.telrario.entity.WaterOrder;

import org.apache.http.Header;

public class WaterOrderMsgActivity extends Activity {

	private TextView tv_ordernum;
	private TextView tv_ordertype;
	private TextView tv_orderstatus;
	private TextView tv_singleprice;
	private TextView tv_totleprice;
	private TextView tv_count;

	private TextView tv_productname;
	private TextView tv_producepp;
	private TextView tv_producecontent;

	private TextView tv_companyname;
	private TextView tv_companyphone;

	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_time;
	private LinearLayout ll_pg;

	private BroadcastReceiver receiver;
	private IntentFilter filter;

	/**
	 * A copy of the static order reference, taken in setData when it runs.
	 */
	private WaterOrder waterorder;
	/**
	 * Assigned only by the success callback of getCompanyMsg. setData reads it without a null
	 * check, so setData is called only from that callback, after this field is set.
	 */
	private Company company;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_order_msg);
		init();
		// The receiver is registered here and unregistered in onDestroy.
		registCostReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, which guarantees receiver is non-null here.
		unregisterReceiver(receiver);
	}

	private void init() {
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		tv_ordertype = (TextView) findViewById(R.id.tv_ordertype);
		tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);
		tv_singleprice = (TextView) findViewById(R.id.tv_singleprice);
		tv_totleprice = (TextView) findViewById(R.id.tv_totleprice);
		tv_count = (TextView) findViewById(R.id.tv_count);

		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_producepp = (TextView) findViewById(R.id.tv_producepp);
		tv_producecontent = (TextView) findViewById(R.id.tv_producecontent);

		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_companyphone = (TextView) findViewById(R.id.tv_companyphone);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);

		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
	}

	// 注册广播,收到订单后获取商家信息
	private void registCostReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// ll_pg is hidden on every matching broadcast, even when no order is present and
				// no request is sent.
				ll_pg.setVisibility(View.GONE);
				if (WaterOrderActivity.waterorder != null) {
					// The URL is the base url resource joined to the getCompanyMsg path resource.
					// siNo and consumer become strings through + "", so a null value is sent as
					// the text "null".
					getCompanyMsg(getResources().getString(R.string.url)
							+ getResources().getString(R.string.getCompanyMsg),
							WaterOrderActivity.waterorder.getWatersup()
									.getSiNo()
									+ "",
							WaterOrderActivity.waterorder.getWatersup()
									.getConsumer()
									+ "");
				}
			}
		};

		// Only broadcasts whose action is exactly "com.telrario.waterorder" reach this receiver.
		filter = new IntentFilter("com.telrario.waterorder");
		registerReceiver(receiver, filter);
	}

	// 设置数据内容
	private void setData() {
		// Everything below runs only when an order exists; otherwise the views keep whatever the
		// layout defines.
		if (WaterOrderActivity.waterorder != null) {
			waterorder = WaterOrderActivity.waterorder;
			tv_ordernum.setText(waterorder.getWatersup().getSid() + "");
			// orderCate is parsed as an int, and Integer.parseInt throws NumberFormatException on
			// null or non-numeric text. A value of 1 shows the water-delivery label with a barrel
			// unit, and 2 shows the coupon-only label with a sheet unit. Any other value leaves
			// both the type and count views unchanged.
			if (Integer.parseInt(waterorder.getWatersup().getOrderCate()) == 1) {
				tv_ordertype.setText("送水");
				tv_count.setText(waterorder.getWatersup().getQuantity() + "桶");
			} else if (Integer.parseInt(waterorder.getWatersup().getOrderCate()) == 2) {
				tv_ordertype.setText("仅买券");
				tv_count.setText(waterorder.getWatersup().getQuantity() + "张");
			}

			// Status codes 1 to 7 each map to a fixed label. An unlisted code leaves the view's
			// previous text in place.
			switch (Integer.parseInt(waterorder.getWatersup()
					.getCurrentStatus())) {
			case 1:
				tv_orderstatus.setText("已下单");
				break;
			case 2:
				tv_orderstatus.setText("已付款");
				break;
			case 3:
				tv_orderstatus.setText("已接单");
				break;
			case 4:
				tv_orderstatus.setText("已关闭");
				break;
			case 5:
				tv_orderstatus.setText("申请取消");
				break;
			case 6:
				tv_orderstatus.setText("同意退款");
				break;
			case 7:
				tv_orderstatus.setText("已退款");
				break;
			}

			// Prices are shown with a "/元" suffix; for example, a price of 12 shows as "12/元".
			tv_singleprice.setText(waterorder.getWatersup().getPrice() + "/元");
			tv_totleprice.setText(waterorder.getWatersup().getTotalCost() + "/元");

			// When a product item exists, a null field leaves that view's text as it was. When
			// there is no item at all, all three views get placeholder text.
			if (waterorder.getWatersupPrdItem() != null) {
				if (waterorder.getWatersupPrdItem().getItemName() != null) {
					tv_productname.setText(waterorder.getWatersupPrdItem()
							.getItemName());
				}
				if (waterorder.getWatersupPrdItem().getItemBrand() != null) {
					tv_producepp.setText(waterorder.getWatersupPrdItem()
							.getItemBrand());
				}
				if (waterorder.getWatersupPrdItem().getItemDesc() != null) {
					tv_producecontent.setText(waterorder.getWatersupPrdItem()
							.getItemDesc());
				}
			} else {
				tv_productname.setText("无产品名称");
				tv_producepp.setText("无产品品牌");
				tv_producecontent.setText("无产品描述");
			}
			// 用户
			if (waterorder.getWatersup().getCreatedBy() != null) {
				tv_name.setText(waterorder.getWatersup().getCreatedBy());
			}
			if (waterorder.getWatersup().getHouseAddr() != null) {
				tv_address.setText(waterorder.getWatersup().getHouseAddr());
			}
			if (waterorder.getWatersup().getAppointmentDt() != null) {
				tv_time.setText(waterorder.getWatersup().getAppointmentDt());
			}

			// The customer phone comes from the company reply, not from the order.
			if (company.getConsumerPhone() != null) {
				tv_phone.setText(company.getConsumerPhone());
			}
			if (company.getCompName() != null) {
				tv_companyname.setText(company.getCompName());
			}
			if (company.getHotLine() != null) {
				tv_companyphone.setText(company.getHotLine());
			}
		}
	}

	/**
	 * Uses the shared client held by the application, so the result arrives only through the
	 * handler callbacks below.
	 */
	private void getCompanyMsg(String url, String siNo, String consumer) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("siNo", siNo);
		params.put("consumer", consumer);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String returnMsg = new String(responseBody);
				company = new Gson().fromJson(returnMsg, Company.class);
				setData();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure setData is never called, so the order views stay unfilled and only
				// this dialog appears; its surelay is hidden after show().
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						WaterOrderMsgActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
