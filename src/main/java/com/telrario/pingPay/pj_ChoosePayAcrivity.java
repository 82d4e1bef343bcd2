/*
 * Shows a payment screen for one order, whose number, price, product name, category code and count
 * arrive as intent extras. Tapping WeChat or Alipay posts the order to the server's charge
 * endpoint and passes the returned charge JSON to Pingpp, whose result comes back through
 * onActivityResult. On success, onActivityResult opens the order screen that matches the category
 * code. On failure, it shows a dialog with a readable reason. For category B07b, a water-coupon
 * option also appears; it pays on the server directly and skips Pingpp.
 */
package com.telrario.pingPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;
import com.telrario.NannyOrEscortOrder.NannyOrEscortOrderActivity;
import com.telrario.adapter.AddressAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;
import com.telrario.entity.ProductDetail;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderActivity;
import com.telrario.houseorder.MyOrderActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.property.PropertyPayActivity;
import com.telrario.view.MyListView;
import com.telrario.view.Tool;
import com.telrario.view.TopView;
import com.telrario.waterorder.WaterOrderActivity;
import com.telrario.welfareSocietyOrder.MyWelgfareSocietyOrderActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.Header;

public class pj_ChoosePayAcrivity extends Activity implements View.OnClickListener {
	private TopView topview;
	private TextView tv_producename;
	private TextView tv_count;
	private TextView tv_activityprice;
	private MyListView listview;
	private ArrayList<TextView> tvLis;
	private AddressAdapter adapter;
	private int size = 3;
	private TextView tv_totalprice;
	private ProductDetail produce;
	/**
	 * Read from the "orderno" extra. It is sent with both the charge and coupon requests and
	 * forwarded as "orderNo" to the order screen after payment.
	 */
	private String orderNo;
	/**
	 * Kept as the raw string from the intent and posted unchanged as "price"; nothing here parses
	 * or formats it.
	 */
	private String price;
	private String subject;
	private TextView tv_wxpay;
	private TextView tv_alipay;
	private TextView tv_uppay;
	private TextView tv_add;
	private TextView pay_next;
	private TextView tv_quanpay;
	/**
	 * Category code that decides two things: whether the coupon row is shown (only B07b) and which
	 * screen opens after a successful Pingpp payment.
	 */
	private String cateId;
	private String count;
	private RelativeLayout quanlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderNo = getIntent().getStringExtra("orderno");
		price = getIntent().getStringExtra("price");
		subject = getIntent().getStringExtra("proName");
		cateId = getIntent().getStringExtra("cateId");
		count = getIntent().getStringExtra("count");
		setContentView(R.layout.activity_choosepay);
		new Tool(this).settingNotify(this, R.color.titlebar);
		// Runs after the extras are read because init checks cateId.
		init();
		PingppLog.DEBUG = true;// 设置调试模式，若要关闭调试信息，请设置为 false
	}

	private void init() {
		quanlay = (RelativeLayout) findViewById(R.id.quanlay);
		tv_quanpay = (TextView) findViewById(R.id.tv_quanpay);
		tv_quanpay.setOnClickListener(this);
		// equals is called on cateId, so the starting intent must carry a "cateId" extra.
		if (cateId.equals("B07b")){
			quanlay.setVisibility(View.VISIBLE);
		}else {
			quanlay.setVisibility(View.GONE);
		}
		tv_wxpay = (TextView) findViewById(R.id.tv_wxpay);
		tv_wxpay.setOnClickListener(this);
		tv_alipay = (TextView) findViewById(R.id.tv_alipay);
		tv_alipay.setOnClickListener(this);
		tv_uppay = (TextView) findViewById(R.id.tv_uppay);
		tv_uppay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wxpay:
			getPayMsg("wx");
			break;
		case R.id.tv_alipay:
			getPayMsg("alipay");
			break;
          // Coupon payment posts only the order number and the session id; the server charges the
          // coupon and no Pingpp step follows.
          case R.id.tv_quanpay:
				String url = getResources().getString(R.string.url)+getResources().getString(R.string.WaterOrderPayByQuan);
				AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
				getPhoneIp();
				RequestParams params = new RequestParams();
				params.put("orderNo", orderNo);
				params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
				client.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						String returnMsg = new String(responseBody);
						Log.i("水券支付返回returnMsg",returnMsg);
						// The reply is parsed into OrderNo; its success flag picks between
						// returning to the water order screen and showing the server's message.
						OrderNo orderno = new Gson().fromJson(returnMsg,OrderNo.class);
						if(orderno.isSuccess()){
							Toast.makeText(pj_ChoosePayAcrivity.this,"支付成功！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(pj_ChoosePayAcrivity.this,WaterOrderActivity.class);
							intent.putExtra("orderNo", orderNo);
							intent.putExtra("payboolean", true);
							startActivity(intent);
							finish();
						}else {
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(pj_ChoosePayAcrivity.this, orderno.getMessage(), "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(pj_ChoosePayAcrivity.this, "网络连接失败", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				});

		default:
			break;
		}
	}

	/**
	 * Builds the charge request: payType is "wx" or "alipay", subject is sent as both subject and
	 * body, and clientIp comes from getPhoneIp. Whatever body the server returns is handed as-is
	 * to Pingpp.createPayment. Pingpp then opens the chosen payment app and reports back through
	 * onActivityResult with REQUEST_CODE_PAYMENT.
	 */
	private void getPayMsg(final String payType) {
		String url = getResources().getString(R.string.url)
				+ getResources().getString(R.string.getPingCharge);
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		String ip = getPhoneIp();
		RequestParams params = new RequestParams();
		params.put("payType", payType);
		params.put("orderNo", orderNo);
		params.put("subject", subject);
		params.put("body", subject);
		params.put("price", price);
		params.put("clientIp", ip);
		params.put("cateId", cateId);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("data",returnMsg);
		String data = returnMsg;
		//data为服务端生成的charge对象 json字符串 
		Pingpp.createPayment(pj_ChoosePayAcrivity.this, data);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(pj_ChoosePayAcrivity.this, "网络连接失败", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	public static String getPhoneIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "127.0.0.1";
	}
	
	//接收
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pay buttons get their listeners again on every return, whatever the request code.
		tv_wxpay.setOnClickListener(this);
		tv_alipay.setOnClickListener(this);
		tv_uppay.setOnClickListener(this);
		/** 支付页面返回处理 */
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK with the Pingpp request code is handled, and data is assumed non-null
			// then. A pay_result other than "success" or "fail" leads to no action.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				Log.i("payresult",result);
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 */ 
				if(result.equals("success")){
					Toast.makeText(pj_ChoosePayAcrivity.this,"支付成功！", Toast.LENGTH_SHORT).show();
					Intent intent;
					// B04 and B05 open the same screen; B11 opens property payment without the
					// order number. An unlisted code opens nothing, but the activity still
					// finishes below.
					switch (cateId) {
					case "B02":
						Intent intenthouse = new Intent(this,MyOrderActivity.class);
						intenthouse.putExtra("orderNo", orderNo);
						intenthouse.putExtra("cateId", "B02");
						startActivity(intenthouse);
						break;
					case "B03"://按时工订单
						Intent intenthour = new Intent(this,MyHourWorkerOrderActivity.class);
						intenthour.putExtra("orderNo", orderNo);
						startActivity(intenthour);
						break;
					case "B04"://月嫂
						Intent intentNanny = new Intent(this,NannyOrEscortOrderActivity.class);
						intentNanny.putExtra("orderNo", orderNo);
						startActivity(intentNanny);
						break;
					case "B05"://陪护
						Intent intentEscort = new Intent(this,NannyOrEscortOrderActivity.class);
						intentEscort.putExtra("orderNo", orderNo);
						startActivity(intentEscort);
						break;
					case "B09":
						intent = new Intent(this,MyWelgfareSocietyOrderActivity.class);
						intent.putExtra("orderNo", orderNo);
						startActivity(intent);
						break;
					case "B11"://物业缴费
						Intent intentpay = new Intent(this,PropertyPayActivity.class);
						startActivity(intentpay);
						break;
					case "B07a"://水券
						Intent intentquan = new Intent(this,WaterOrderActivity.class);
						intentquan.putExtra("orderNo", orderNo);
						startActivity(intentquan);
						break;
					case "B07b"://直接购买水
						Intent intentwater = new Intent(this,WaterOrderActivity.class);
						intentwater.putExtra("orderNo", orderNo);
						startActivity(intentwater);
						break;
					default:
						break;
					}
					// Finishes for every category once payment succeeded, so returning from the
					// order screen does not land back on this payment screen.
					finish();
				}else if(result.equals("fail")){
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			        String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
			        // Joins the result with any non-empty error and extra messages. For example,
			        // "fail" with error_msg "wx_app_not_installed" and no extra_msg gives
			        // "fail\nwx_app_not_installed".
			        String msg = result;
			        if (errorMsg != null && errorMsg.length() != 0) {
			            msg += "\n" + errorMsg;
			        }
			        if (extraMsg != null && extraMsg.length() != 0) {
			            msg += "\n" + extraMsg;
			        }
			        
			        // Checks run in this order and the first match replaces the whole text; in the
			        // example above, the message becomes the "WeChat not installed" text.
			        // Unmatched errors are shown as the joined raw text.
			        if(msg.contains("invalid_charge_json_decode_fail")){
			        	msg = "\n账户冲突，支付失败";
			        }else if(msg.contains("wx_app_not_support")){
			        	msg = "\n微信版本过低";
			        }else if(msg.contains("wx_app_not_installed")){
			        	msg = "\n微信未安装";
			        }else if(msg.contains("unionpay_plugin_not_found")){
			        	msg = "\n银联应用未安装";
			        }
			        MyDialogConfirmShow Show = new MyDialogConfirmShow(this, msg, "确定", "确定");
			        Show.show();
			        Show.surelay.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the order status screen, tagged with activity "MineActivity", and closes this
		// one instead of returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent orderintent = new Intent(this , MyOrderStatusActivity.class);
			orderintent.putExtra("activity", "MineActivity");
			startActivity(orderintent);
			finish();
		}
		// Returns true for every key, so no key event reaches the default Activity handling from
		// here.
		return true;
	}

}
