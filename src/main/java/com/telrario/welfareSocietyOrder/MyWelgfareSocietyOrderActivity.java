/*
 * Shows one welfare-society order in three tabs (order info, history and evaluation) and lets the
 * user cancel it or pay for it. onCreate builds the tabs, reads the order number from the
 * launching intent and POSTs it to fetch the order details. The parsed result goes into the static
 * welfSocietyMsg, which the tab activities read directly rather than receiving it by intent. After
 * the fetch, whether it succeeds or fails, the action "com.telrario.welforder" is broadcast so the
 * info tab can refresh. Cancel asks for confirmation and then POSTs the order number with the
 * session id, while pay hands the order number and total cost to the payment screen.
 */
package com.telrario.welfareSocietyOrder;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.telrario.entity.OrderNo;
import com.telrario.entity.WelfSocietyMsg;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.view.Tool;

import org.apache.http.Header;

/**
 * 我的福利社订单详情
 */
public class MyWelgfareSocietyOrderActivity extends TabActivity implements
		View.OnClickListener {
	/**
	 * tv_right cancels the order, tv_left closes this screen and tv_pay opens payment; tv_right
	 * and tv_pay are shown only while the loaded order status is "1".
	 */
	private TextView tv_right,tv_left,tv_pay;//右边取消和左边退出
	/**
	 * Tab headers; the selected one gets the titlebar background with white text, the others the
	 * reverse.
	 */
	private TextView tv_orderMsg,tv_orderHistory,tv_orderEvalute;//订单信息，订单历史，订单评价
	private TabHost tabhost;

	/**
	 * Static so the tab activities can read it; set in onCreate from the "orderNo" intent extra
	 * and overwritten each time this activity is created.
	 */
	public static String orderNo;
	/**
	 * Order details from the last successful fetch, shared statically with the tab activities;
	 * null until the first response is parsed, and replaced by any later instance of this screen.
	 */
	public static  WelfSocietyMsg welfSocietyMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_welgfare_society_order);
		new Tool(this).settingNotify(this, R.color.titlebar);
		// init() must run before the request, so that tv_pay and tv_right exist when the response
		// handler changes their visibility.
		init();
		orderNo = getIntent().getStringExtra("orderNo");
		// The endpoint is the base url resource followed by the detail path resource.
		getWelfOrderMsg(getResources().getString(R.string.url)+getResources().getString(R.string.getWelfSocietyDetail),orderNo);

	}
	
	@SuppressWarnings("deprecation")
	private void init(){
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		
		tv_orderMsg = (TextView) findViewById(R.id.tv_orderMsg);
		tv_orderMsg.setOnClickListener(this);
		tv_orderEvalute = (TextView) findViewById(R.id.tv_orderevalute);
		tv_orderEvalute.setOnClickListener(this);
		tv_orderHistory = (TextView) findViewById(R.id.tv_orderhistory);
		tv_orderHistory.setOnClickListener(this);
		
		// Tags "ONE", "TWO" and "THREE" map to info, history and evaluation; the select methods
		// switch by these same tags, so they must stay in sync.
		tabhost = getTabHost();
		tabhost.addTab(tabhost.newTabSpec("ONE").setIndicator("ONE").setContent(
				new Intent(this, WelfFareSocietyOrderMsgActivity.class)));

		tabhost.addTab(tabhost.newTabSpec("TWO").setIndicator("TWO")
				.setContent(new Intent(this, WelfFareSocietyOrderHistoryActivity.class)));
		
		tabhost.addTab(tabhost.newTabSpec("THREE").setIndicator("THREE")
				.setContent(new Intent(this, WelfFareOrderEvaluteActivity.class)));
		
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right://取消订单
			
			// The cancel request is sent only from the confirm button, after the dialog is
			// dismissed.
			final MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "确定要取消订单？", "确定", "取消");
			mShow.show();
			mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					mShow.dismiss();
					cancleWelfOrder(getResources().getString(R.string.url)+getResources().getString(R.string.cancleWelfSocietyOrder),orderNo);
				}
			});
			break;
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_pay://付款
			// getMyOrder reads welfSocietyMsg, so it needs the detail fetch to have succeeded.
			getMyOrder();
			break;
		case R.id.tv_orderMsg:
			selectOrderMsg();
			break;
		case R.id.tv_orderhistory:
			selectOrderHistory();
			break;
		case R.id.tv_orderevalute:
			selectOrderEvalute();
			break;

		default:
			break;
		}
	}
	
/**
 * 	取消订单
 * @Title: cancleWelfOrder 
 * @param url
 * @param orderNo
 * @return: void
 */
private void cancleWelfOrder(String url,String orderNo){
		
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		// The session id is sent with the cancel request; the detail fetch does not send it.
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultMsg= new String(responseBody);
				Log.i("resultMsg", resultMsg);
				// Inside this handler the local OrderNo named orderNo hides the static
				// order-number field.
				OrderNo orderNo = new Gson().fromJson(resultMsg, OrderNo.class);
				
				// On success the server message is shown, MyOrderStatusActivity is opened with
				// extra "activity" = "MineActivity" and this screen closes; otherwise the server
				// message appears in a dialog with its surelay view hidden.
				if (orderNo.isSuccess()) {
					
					Toast.makeText(MyWelgfareSocietyOrderActivity.this, orderNo.getMessage(), Toast.LENGTH_SHORT).show();
					Intent intent  = new Intent(MyWelgfareSocietyOrderActivity.this,MyOrderStatusActivity.class);
					intent.putExtra("activity", "MineActivity");
					startActivity(intent);
					finish();
				}else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(MyWelgfareSocietyOrderActivity.this, orderNo.getMessage(), "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Any transport failure gives the same "网络连接异常" dialog, and the order on screen is
				// left as it was.
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(MyWelgfareSocietyOrderActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
		
	
	}
	

	/**
	 * 到支付界面
	 * 
	 * @Title: getMyOrder
	 * @return: void
	 */
	private void getMyOrder() {
		// Extras: "orderno" is the order number, "proName" a fixed product label, "price" the
		// total cost from welfSocietyMsg and "cateId" the fixed "B09"; welfSocietyMsg must be
		// non-null here.
		Intent intentpay = new Intent(this, pj_ChoosePayAcrivity.class);
		intentpay.putExtra("orderno", orderNo);
		intentpay.putExtra("proName", "暖社区福利社商品");
		intentpay.putExtra("price", welfSocietyMsg.getTotalCost());
		intentpay.putExtra("cateId", "B09");
		startActivity(intentpay);
	}
	
	/**
	 * 获取订单信息
	 * @Title: getWelfOrderMsg 
	 * @return: void
	 */
	private void getWelfOrderMsg(String url,String orderNo){
		
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultMsg= new String(responseBody);
				Log.i("resultMsg", resultMsg);
				
				// The shared static is replaced before the broadcast is sent, so receivers read
				// the new value.
				welfSocietyMsg = new Gson().fromJson(resultMsg, WelfSocietyMsg.class);
				
				// Status "1" shows both pay and cancel; any other status hides them with
				// INVISIBLE, which keeps their layout space.
				if (welfSocietyMsg.getCurrentStatus().equals("1")) {
					tv_pay.setVisibility(View.VISIBLE);
				}else {
					tv_pay.setVisibility(View.INVISIBLE);
				}
				
				if (welfSocietyMsg.getCurrentStatus().equals("1")) {
					tv_right.setVisibility(View.VISIBLE);
				}else {
					tv_right.setVisibility(View.INVISIBLE);
				}
				// Sent on success and on failure alike; the info tab's receiver does nothing while
				// welfSocietyMsg is still null.
				sendBroadCastReceiver();
			}
							
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(MyWelgfareSocietyOrderActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				sendBroadCastReceiver();
			}
		});
	}
	

	
	/**
	 * 发送广播
	 * @Title: sendBroadCastReceiver 
	 * @return: void
	 */
	
	private void sendBroadCastReceiver(){
		
		// This action string must match the IntentFilter in WelfFareSocietyOrderMsgActivity.
		Intent intent = new Intent("com.telrario.welforder");
		sendBroadcast(intent);
	}
	
	@SuppressWarnings("deprecation")
	private void selectOrderEvalute() {
		// Each select method switches the tab by its tag and recolors all three headers so that
		// only the chosen one has the titlebar background and white text.
		tabhost.setCurrentTabByTag("THREE");

		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderEvalute.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderEvalute.setTextColor(getResources().getColor(R.color.white));
	}

	@SuppressWarnings("deprecation")
	private void selectOrderHistory() {
		tabhost.setCurrentTabByTag("TWO");
		
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderEvalute.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderEvalute.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.white));

	}

	@SuppressWarnings("deprecation")
	private void selectOrderMsg() {
		tabhost.setCurrentTabByTag("ONE");
		
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderEvalute.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.white));
		tv_orderEvalute.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
	}

}
