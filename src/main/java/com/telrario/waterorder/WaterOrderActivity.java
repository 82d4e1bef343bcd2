/*
 * Shows one water order's detail in a three-tab host and lets the user cancel or pay for it.
 * onCreate reads the order number from the intent, builds the tabs and posts it to the detail
 * endpoint. On success the parsed WaterOrder goes into the static waterorder field that the tab
 * activities read, the title and the cancel and pay buttons are set from orderCate and
 * currentStatus, and a "com.telrario.waterorder" broadcast tells the tabs to refresh. Cancelling
 * posts the order number with the session id after a confirmation dialog, and paying forwards
 * order fields to the payment chooser.
 */
package com.telrario.waterorder;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.telrario.entity.ReturnResult;
import com.telrario.entity.WaterOrder;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.view.Tool;

import org.apache.http.Header;

/**
 * TabActivity is deprecated; the annotation silences those warnings for the whole class.
 */
@SuppressWarnings("deprecation")
public class WaterOrderActivity extends TabActivity implements OnClickListener{

	private TextView tv_left,tv_right,tv_center;		//标题栏名
	private TextView tv_orderMsg,tv_orderHistory,tv_orderEvalute;	//按钮状态值改变
	private TextView tv_pay;		//去支付
	private TabHost tabhost;		
	/**
	 * Static so the tab activities can read it; the evaluate tab sends it as the order number when
	 * submitting a rating.
	 */
	public static String orderNo;	//订单号
	/**
	 * Shared with the tab activities, which read it directly; it is null until a detail request
	 * succeeds.
	 */
	public static WaterOrder waterorder;
	private boolean cancelBoolean,payBoolean;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_order);
		// Cleared before the tabs are built, so a tab that reads the field before the new order
		// loads sees null rather than an order from an earlier instance.
		waterorder = null;
		init();
		new Tool(this).settingNotify(this, R.color.titlebar);
		orderNo=getIntent().getStringExtra("orderNo");
		// The request URL is the base url string followed by the detail path; the response arrives
		// asynchronously and fills waterorder.
		getWaterOrderMsg(getResources().getString(R.string.url)+getResources().getString(R.string.getWaterOrderDetail),orderNo);
	}
	private void init() {
		tv_center=(TextView) findViewById(R.id.tv_center);
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_orderMsg=(TextView) findViewById(R.id.tv_orderMsg);
		tv_orderMsg.setOnClickListener(this);
		tv_orderEvalute=(TextView) findViewById(R.id.tv_orderevalute);
		tv_orderEvalute.setOnClickListener(this);
		tv_orderHistory=(TextView) findViewById(R.id.tv_orderhistory);
		tv_orderHistory.setOnClickListener(this);
		
		
		// Each tab's content is its own activity, and the tags ONE, TWO and THREE are what the
		// three select methods switch by.
		tabhost=getTabHost();
		tabhost.addTab(tabhost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this,WaterOrderMsgActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this,WaterOrderHistoryActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("THREE").setIndicator("THREE").setContent(new Intent(this,WaterOrderEvaluteActivity.class)));
		
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_pay=(TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			//取消订单
			final MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "确定要取消订单？", "确定", "取消");
			mShow.show();
			// The cancel request is only sent from the dialog's confirm button, after the dialog
			// is dismissed.
			mShow.mIsConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mShow.dismiss();
					CancelOrder(getResources().getString(R.string.url)+getResources().getString(R.string.cancelWaterOrder),
							orderNo, MyApplication.getApplicationIntance().sessionId);
				}
			});
			break;
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_pay:
			//付款
			Intent intentpay = new Intent(this, pj_ChoosePayAcrivity.class);
			intentpay.putExtra("orderno", orderNo);
			// These lines read fields of the loaded waterorder, so they rely on the detail
			// response having arrived.
			intentpay.putExtra("proName", waterorder.getWatersupPrdItem().getItemName());
			// Quantity is turned into a string by appending it to an empty string; the total cost
			// goes through String.valueOf.
			intentpay.putExtra("count",waterorder.getWatersup().getQuantity()+"");
			intentpay.putExtra("price", String.valueOf(waterorder.getWatersup().getTotalCost()));
			// An orderCate of 1 sends the code "B07b"; every other value, including 2, sends
			// "B07a".
			if(Integer.parseInt(waterorder.getWatersup().getOrderCate())==1){
				intentpay.putExtra("cateId", "B07b");
			}else{
				intentpay.putExtra("cateId", "B07a");
			}
			startActivity(intentpay);
			// The detail screen closes once the payment screen has been started.
			finish();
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
	 * Each select method shows its tab and gives its own button the titlebar background with white
	 * text, while the other two get a white background with titlebar-coloured text.
	 */
	private void selectOrderEvalute() {
		tabhost.setCurrentTabByTag("THREE");
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderEvalute.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderEvalute.setTextColor(getResources().getColor(R.color.white));
	}
	private void selectOrderHistory() {
		tabhost.setCurrentTabByTag("TWO");
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderEvalute.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderEvalute.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.white));
	}
	private void selectOrderMsg() {
		tabhost.setCurrentTabByTag("ONE");
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderEvalute.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.white));
		tv_orderEvalute.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
	}
	public void getWaterOrderMsg(String url,String orderNo ){
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		// The handler's callbacks are delivered to the thread that created it, here the UI thread,
		// so the view updates inside them are allowed.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				Log.i("waterorder", returnmsg);
				
				Gson gson = new Gson();
				// The whole response body becomes the shared order, stored before the broadcast so
				// the tabs read the new value when they refresh.
				waterorder = gson.fromJson(returnmsg, WaterOrder.class);
				// Category 1 is titled as a water delivery order and offers cancel for status 1, 2
				// or 3; category 2 is titled as a coupon order and offers cancel only for status
				// 1; any other category leaves the title and cancel button as they were.
				if(Integer.parseInt(waterorder.getWatersup().getOrderCate())==1){
					tv_center.setText("送水订单");
					if (waterorder.getWatersup().getCurrentStatus().equals("1")
							|| waterorder
									.getWatersup().getCurrentStatus().equals("2")
							|| waterorder
									.getWatersup().getCurrentStatus().equals("3")) {
						tv_right.setVisibility(View.VISIBLE);
					}else{
						tv_right.setVisibility(View.GONE);
					}
				}else if(Integer.parseInt(waterorder.getWatersup().getOrderCate())==2){
					tv_center.setText("购券订单");
					//取消订单?
					if (waterorder.getWatersup().getCurrentStatus().equals("1")) {
						tv_right.setVisibility(View.VISIBLE);
					}else{
						tv_right.setVisibility(View.GONE);
					}
				}
				
				// Payment is offered only for status "1", whatever the category; for example
				// status "2" hides it.
				if(waterorder.getWatersup().getCurrentStatus().equals("1")){
					tv_pay.setVisibility(View.VISIBLE);
				}else{
					tv_pay.setVisibility(View.GONE);
				}
				// Broadcast on both success and failure so listeners of "com.telrario.waterorder"
				// always learn that the load finished.
				sendBroadCastReceiver();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On failure waterorder stays null, so the evaluate tab keeps its progress view
				// and the history tab lists nothing.
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterOrderActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				sendBroadCastReceiver();
				
			}
		});
	}

	/**
	 * The action string must match the IntentFilter that both tab activities register.
	 */
	private void sendBroadCastReceiver() {
		Intent intent =new Intent("com.telrario.waterorder");
		sendBroadcast(intent);
	}
	/**
	 * Posts the order number and session id; only when the parsed ReturnResult reports success is
	 * the server message toasted, the order status list opened with "MineActivity" as its activity
	 * extra, and this screen finished, and an unsuccessful result shows nothing.
	 */
	private void CancelOrder(String url,String orderNo,String jsessionid){
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				ReturnResult result = new Gson().fromJson(returnMsg, ReturnResult.class);
				if (result.isSuccess()) {
					Toast.makeText(WaterOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(WaterOrderActivity.this,MyOrderStatusActivity.class);
					intent.putExtra("activity", "MineActivity");
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// The library's default failure handling runs first, then the network error dialog
				// is shown.
				super.onFailure(arg0, arg1, arg2, arg3);
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterOrderActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
