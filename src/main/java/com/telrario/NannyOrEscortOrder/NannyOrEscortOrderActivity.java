/*
 * Shows a nanny or escort order as four tabs, each tab an activity, under a shared header with
 * back, cancel and pay controls. On creation it posts the order number from the intent and stores
 * the parsed result in the static nanny field. It then shows or hides the cancel and pay controls
 * by the order's status and sends a broadcast, whether or not the request succeeded. Cancel and
 * down payment post the order number, the servant version and the session id, and on success open
 * the order status screen. Full payment adds up the bill prices and hands them to the payment
 * chooser.
 */
package com.telrario.NannyOrEscortOrder;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.Nanny;
import com.telrario.entity.NannyBillMsg;
import com.telrario.entity.OrderNo;
import com.telrario.entity.RepairOrder;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.view.Tool;

import org.apache.http.Header;

/**
 * The public static fields are written by each launch of this activity and can be read without an
 * instance; their values belong to the order most recently opened.
 */
public class NannyOrEscortOrderActivity extends TabActivity implements
		OnClickListener {
	private TabHost tabhost;
	private TextView tv_left;
	private TextView tv_center;
	public static TextView tv_right;
	public static TextView tv_pay;
	private TextView tv_orderMsg;
	private TextView tv_billMsg;
	private TextView tv_orderHistory;
	private TextView tv_orderEvaluate;
	public static RelativeLayout rl_image;
	/* 订单号 */
	public static String orderNo;
	/* 保姆 */
	public static Nanny nanny;
	/* 维修 */
	public static RepairOrder repairOrder;
	
	private String cateId;
	private AlertDialog alertDialog;

	/**
	 * The order number is read before init and the fetch, because both the fetch and the later
	 * click handlers use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_or_escort_order);
		Tool t = new Tool(this);
		t.settingNotify(this, R.color.titlebar);
		orderNo = getIntent()
				.getStringExtra("orderNo");
		// Both copies of the order are cleared so that, until this order's response arrives, the
		// null checks in getMyOrder, cancleNannyOrEscortOrder and the down branch see no order and
		// send nothing.
		nanny = null;
		NannyOrEscortMsgActivity.nanny = null;
		init();
		// The request URL is the base URL resource joined directly to the path resource, so the
		// path must not repeat the base's trailing part.
		getNannyOrderMsg(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getNannyDetail), orderNo);
	}

	/**
	 * Binds the header and tab-label views to this listener and registers four tabs tagged ONE to
	 * FOUR. The select methods switch tabs by these same tags, so a renamed tag must change in
	 * both places.
	 */
	private void init() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_orderMsg = (TextView) findViewById(R.id.tv_orderMsg);
		tv_orderMsg.setOnClickListener(this);
		tv_billMsg = (TextView) findViewById(R.id.tv_billMsg);
		tv_billMsg.setOnClickListener(this);
		tv_orderHistory = (TextView) findViewById(R.id.tv_orderHistory);
		tv_orderHistory.setOnClickListener(this);
		tv_orderEvaluate = (TextView) findViewById(R.id.tv_orderEvaluate);
		tv_orderEvaluate.setOnClickListener(this);
		tabhost = getTabHost();
		tabhost.addTab(tabhost.newTabSpec("ONE").setIndicator("ONE")
				.setContent(new Intent(this, NannyOrEscortMsgActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("TWO")
				.setIndicator("TWO")
				.setContent(
						new Intent(this, NannyOrEscortBillMsgActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("THREE").setIndicator("THREE")
				.setContent(new Intent(this, NannyOrEscortHistoryActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("FOUR")
				.setIndicator("FOUR")
				.setContent(
						new Intent(this, NannyOeEscortEvaluteActivity.class)));
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_center = (TextView) findViewById(R.id.tv_center);

		// The title is taken from the "name" extra only when it is present; otherwise the layout's
		// text stays.
		if (getIntent().getStringExtra("name") != null) {
			tv_center.setText(getIntent().getStringExtra("name"));
		}
	}

	/**
	 * One listener serves the header, the four tab labels and also the pay, down and wait buttons
	 * inside the payment dialog, because the tv_pay branch registers those with this same
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_orderMsg:
			selectOrderMsg();
			break;
		case R.id.tv_billMsg:
			selectBillMsg();
			break;
		case R.id.tv_orderHistory:
			selectOrderHistory();
			break;
		case R.id.tv_orderEvaluate:
			selectOrderEvaluate();
			break;
		case R.id.tv_right:
			// Only the confirm button gets a handler here. The dialog is dismissed before the
			// cancel request is sent.
			final MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
					"确定要取消订单？", "确定", "取消");
			mShow.show();
			mShow.mIsConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mShow.dismiss();
					cancleNannyOrEscortOrder(getResources().getString(R.string.url)
							+ getResources().getString(
									R.string.cancleNannyOrEscortOrder),
							orderNo);
				}
			});
			break;
		case R.id.tv_pay:
			// The dialog is shown first, then its window is widened to the display width and given
			// the custom layout. Its three buttons are looked up in that window, so the lookup
			// must follow setContentView.
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = alertDialog.getWindow()
					.getAttributes();
			lp.width = (int) (display.getWidth());
			alertDialog.getWindow().setAttributes(lp);
			alertDialog.getWindow().setContentView(R.layout.dialog_main_info);
			TextView pay = (TextView) alertDialog.getWindow().findViewById(
					R.id.pay);
			pay.setOnClickListener(this);
			TextView down = (TextView) alertDialog.getWindow().findViewById(
					R.id.down);
			down.setOnClickListener(this);
			TextView wait = (TextView) alertDialog.getWindow().findViewById(
					R.id.wait);
			wait.setOnClickListener(this);
			break;
		// These branches dismiss the alertDialog field, which only the tv_pay branch sets, so they
		// depend on that dialog having been opened first.
		case R.id.pay:
			alertDialog.dismiss();
			getMyOrder();
			break;
		case R.id.down:
			alertDialog.dismiss();
			// A down payment needs the servant version from the loaded order, so nothing is sent
			// while the fetch is pending or after it failed.
			if (nanny == null) {
				break;
			}
			getDownPay(getResources().getString(R.string.url)
					+ getResources().getString(R.string.NannydownOrder),
					orderNo, nanny.getServant().getVersion());
			break;
		case R.id.wait:
			alertDialog.dismiss();
			break;
		}
	}

	/**
	 * Posts the order number, the version turned into a string and the session id. On success it
	 * shows the response's error message, then opens the order status screen with the
	 * "MineActivity" extra and finishes this activity without reading a success flag.
	 */
	private void getDownPay(String url, String orderNo, Integer Version) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("Version", Version + "");
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("params", params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				Log.i("returnmsg", returnmsg);
				Gson gson = new Gson();
				OrderNo orderno = gson.fromJson(returnmsg,
						OrderNo.class);
				Toast.makeText(NannyOrEscortOrderActivity.this,
						orderno.getErrorMsg(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(NannyOrEscortOrderActivity.this, MyOrderStatusActivity.class);
				intent.putExtra("activity", "MineActivity");
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On network failure it shows a dialog whose buttons both read the same text and
				// hides the dialog's surelay view; the user stays on this screen.
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						NannyOrEscortOrderActivity.this, "网络连接异常", "确定",
						"确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * Returns without a request when no order is loaded. On success the toast joins errorMsg and
	 * message, and only a response whose isSuccess is true leads on to the order status screen.
	 */
	public void cancleNannyOrEscortOrder(String url, String orderNo) {
		if (nanny == null) {
			return;
		}
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("Version", nanny.getServant().getVersion() + "");
		params.put("jsessionid", MyApplication.getApplicationIntance()
				.sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultMsg = new String(responseBody);
				Gson gson = new Gson();
				OrderNo orderNo = gson.fromJson(resultMsg,
						OrderNo.class);
				Toast.makeText(NannyOrEscortOrderActivity.this,
						orderNo.getErrorMsg() + orderNo.getMessage(),
						Toast.LENGTH_SHORT).show();
				if (orderNo.isSuccess()) {
					Intent intent = new Intent(NannyOrEscortOrderActivity.this, MyOrderStatusActivity.class);
					intent.putExtra("activity", "MineActivity");
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						NannyOrEscortOrderActivity.this, "网络连接异常", "确定",
						"确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * The price is the sum of each bill's unit price. For example, bills of 120.0 and 80.5 give
	 * 200.5, sent as "200.5"; with no bills it is sent as "0.0". The count is always "1" and the
	 * category is the literal "B04".
	 */
	private void getMyOrder(){
		if (nanny == null) {
			return;
		}
		// 计算保姆订单总价
		double totalPrice=0;
		for (int i = 0; i < nanny.getServantBills().size(); i++) {
			totalPrice+=((NannyBillMsg) nanny.getServantBills().get(i)).getUnitPrice();
		}
		// 传递数据,跳转到选择支付方式页面
		Intent intentpay=new Intent(NannyOrEscortOrderActivity.this,pj_ChoosePayAcrivity.class);
		intentpay.putExtra("orderno", orderNo);
		intentpay.putExtra("proName", nanny.getServant().getCompName()+"保姆");
		intentpay.putExtra("count", "1");
		intentpay.putExtra("price", String.valueOf(totalPrice));
		intentpay.putExtra("cateId", "B04");
		startActivity(intentpay);
	}
	/**
	 * Posts only the order number, with no session id, and replaces the static nanny with the
	 * parsed response.
	 */
	private void getNannyOrderMsg(String url, String orderNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("nannyreturnMsg", returnMsg);
				Gson gson = new Gson();
				nanny = gson.fromJson(returnMsg, Nanny.class);
				// Status "4" shows both pay and cancel, statuses "1" to "3" show only cancel, and
				// any other status hides both. INVISIBLE keeps the controls' layout space.
				if (nanny.getServant().getCurrentStatus().equals("4")) {
					tv_pay.setVisibility(View.VISIBLE);
				} else {
					tv_pay.setVisibility(View.INVISIBLE);
				}

				if (nanny.getServant().getCurrentStatus().equals("1")
						|| nanny.getServant().getCurrentStatus().equals("2")
						|| nanny.getServant().getCurrentStatus().equals("3")
						|| nanny.getServant().getCurrentStatus().equals("4")) {
					tv_right.setVisibility(View.VISIBLE);
				} else {
					tv_right.setVisibility(View.INVISIBLE);
				}
				// The broadcast goes out only after nanny is assigned and the buttons are updated,
				// so a receiver reading the static field sees the new order.
				sendBroadCastReceiver();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Broadcast even when the request failed, so listeners are not left waiting. In
				// that case nanny stays null.
				sendBroadCastReceiver();
			}
		});
	}

	/**
	 * Receivers must register for this exact action string; the intent carries no extras, so they
	 * get the data from the static fields.
	 */
	private void sendBroadCastReceiver() {
		Intent intent = new Intent("com.telrario.nannyorescortorder");
		sendBroadcast(intent);
	}

	/**
	 * Each select method switches to its tab's tag and colours the chosen label with the titlebar
	 * background and white text, while the other three get a white background and titlebar text.
	 */
	private void selectOrderMsg() {
		tabhost.setCurrentTabByTag("ONE");
		tv_orderMsg.setBackgroundColor(getResources().getColor(
				R.color.titlebar));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderEvaluate
				.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory
				.setBackgroundColor(getResources().getColor(R.color.white));

		tv_orderMsg.setTextColor(getResources().getColor(R.color.white));
		tv_billMsg.setTextColor(getResources()
				.getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_orderEvaluate.setTextColor(getResources().getColor(
				R.color.titlebar));
	}

	/**
	 * Same pattern for tag TWO, with the bill label highlighted.
	 */
	private void selectBillMsg() {
		tabhost.setCurrentTabByTag("TWO");
		tv_orderEvaluate
				.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg
				.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory
				.setBackgroundColor(getResources().getColor(R.color.white));

		tv_orderMsg.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_billMsg.setTextColor(getResources().getColor(R.color.white));
		tv_orderHistory.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_orderEvaluate.setTextColor(getResources().getColor(
				R.color.titlebar));
	}

	/**
	 * Same pattern for tag THREE, with the history label highlighted.
	 */
	private void selectOrderHistory() {
		tabhost.setCurrentTabByTag("THREE");
		tv_orderEvaluate
				.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(
				R.color.titlebar));

		tv_orderMsg.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_billMsg.setTextColor(getResources()
				.getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.white));
		tv_orderEvaluate.setTextColor(getResources().getColor(
				R.color.titlebar));
	}

	/**
	 * Same pattern for tag FOUR, with the evaluate label highlighted.
	 */
	private void selectOrderEvaluate() {
		tabhost.setCurrentTabByTag("FOUR");
		tv_orderEvaluate.setBackgroundColor(getResources().getColor(
				R.color.titlebar));
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory
				.setBackgroundColor(getResources().getColor(R.color.white));

		tv_orderMsg.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_billMsg.setTextColor(getResources()
				.getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_orderEvaluate.setTextColor(getResources().getColor(R.color.white));
	}

}
