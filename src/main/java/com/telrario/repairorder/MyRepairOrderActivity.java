/*
 * Shows one repair order as four tabs (order info, bill, history, evaluation) and lets the user
 * cancel it. onCreate clears the static repairOrder, builds the tabs, then posts the order number
 * and category to the server. The reply is parsed into repairOrder, and a broadcast is sent on
 * success or failure. The tab activities read the static repairOrder and orderNo and refresh when
 * that broadcast arrives. The title bar's right button cancels the order after a confirm dialog
 * and then returns to the order status screen.
 */
package com.telrario.repairorder;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.telrario.entity.RepairOrder;
import com.telrario.entity.ReturnResult;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.view.Tool;

import org.apache.http.Header;

public class MyRepairOrderActivity extends TabActivity implements View.OnClickListener{
	/**
	 * tv_left and tv_right are title bar buttons (back and cancel); the other four are the tab
	 * selectors.
	 */
	private TextView tv_orderMsg,tv_billMsg,tv_orderHistory,tv_orderEvaluate,tv_left,tv_right;
	private TabHost tabhost;
	/**
	 * Shared with the tab activities, which read it directly. It stays null until the detail
	 * request succeeds.
	 */
	public static RepairOrder repairOrder;
	/**
	 * Set from the "orderNo" extra and read by RepairOrderEvaluteActivity when it submits an
	 * evaluation.
	 */
	public static String orderNo;
	private String cateId;
	public static RelativeLayout rl_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_repair_order);
		new Tool(this).settingNotify(this,R.color.titlebar);
		// Clearing it first means the tabs show no data left over from a previously opened order
		// until the new reply arrives.
		repairOrder = null;
		init();
		getData();
	}
	/**
	 * Reads the intent extras, starts the asynchronous detail request, and wires the cancel
	 * button. tv_right is looked up after the request is issued, but the response handler runs
	 * later on the main thread, so the view is set by the time it is used.
	 */
	private void getData() {
		orderNo = getIntent().getStringExtra("orderNo");
		cateId = getIntent().getStringExtra("cateId");
		String url = getResources().getString(R.string.url)+getResources().getString(R.string.getHouseOrderDetail);
		getRepairOrderMsg(url, orderNo, cateId);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
	}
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
		tabhost = this.getTabHost();
		// Tags "ONE" to "FOUR" are the keys the select methods pass to setCurrentTabByTag. Each
		// tab hosts its own activity.
		tabhost.addTab(tabhost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, RepairOrderMsgActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this, RepairBillMsgActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("THREE").setIndicator("THREE").setContent(new Intent(this, RepairOrderHistoryActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("FOUR").setIndicator("FOUR").setContent(new Intent(this, RepairOrderEvaluteActivity.class)));
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
			// The confirm dialog's mIsConfirm button triggers the cancel request. Nothing is
			// attached to the other button.
			final MyDialogConfirmShow Show = new MyDialogConfirmShow
	                (MyRepairOrderActivity.this, "确定取消订单？", "确定", "取消");
	                Show.show();
	        Show.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Show.dismiss();
						String url = getResources().getString(R.string.url)+getResources().getString(R.string.cancelRepairOrder);
						cancelRepairOrder(url, orderNo, MyApplication.getApplicationIntance().sessionId);
					}
				});
			break;
		case R.id.tv_left:
			// When a "type" extra is present, back just closes this screen. Otherwise it opens the
			// order status list with "MineActivity" as its activity extra.
			if(getIntent().getStringExtra("type") != null){
				finish();
			}else{
				Intent intent = new Intent(MyRepairOrderActivity.this,MyOrderStatusActivity.class);
				intent.putExtra("activity", "MineActivity");
				startActivity(intent);
				finish();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Each select method switches the tab. It gives the chosen selector the titlebar background
	 * with white text, and the other three the inverse. All four selectors are set every time, so
	 * no earlier highlight remains.
	 */
	private void selectOrderMsg() {
		tabhost.setCurrentTabByTag("ONE");
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderEvaluate.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.white));
		tv_billMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderEvaluate.setTextColor(getResources().getColor(R.color.titlebar));
	}
	
	private void selectBillMsg() {
		tabhost.setCurrentTabByTag("TWO");
		tv_orderEvaluate.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_billMsg.setTextColor(getResources().getColor(R.color.white));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderEvaluate.setTextColor(getResources().getColor(R.color.titlebar));
	}
	
	private void selectOrderHistory() {
		tabhost.setCurrentTabByTag("THREE");
		tv_orderEvaluate.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_billMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.white));
		tv_orderEvaluate.setTextColor(getResources().getColor(R.color.titlebar));
	}
	
	private void selectOrderEvaluate() {
		tabhost.setCurrentTabByTag("FOUR");
		tv_orderEvaluate.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_billMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderEvaluate.setTextColor(getResources().getColor(R.color.white));
	}
	
	
	/**
	 * The request sends the orderNo and cateId fields, not the two parameters; getData sets both
	 * fields from the same extras just before this call.
	 */
	private void getRepairOrderMsg(String url, String repairOrderNo,
			String repairCateId) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();		
		params.put("orderNo",orderNo);//随修订单编号	
		params.put("cateId",cateId);//随修分类id
		Log.i("returnmsg",params + "url:"+url);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				Log.i("repairOrder",returnmsg);
				// Parsing the reply into the shared field is what makes the data visible to the
				// tab activities.
				repairOrder = new Gson().fromJson(returnmsg,
						RepairOrder.class);
				// orderCate must parse as an integer. For category "1", cancelling is offered only
				// while currentStatus is "1" or "2". For example, status "3" hides the button.
				// Category "2" always hides it. Any other category leaves the layout's visibility.
				switch (Integer.parseInt(repairOrder.getBpmMaintenance().getOrderCate())) {
				case 1:
					if(repairOrder.getBpmMaintenance().getCurrentStatus().equals("1") || 
							repairOrder.getBpmMaintenance().getCurrentStatus().equals("2")){
						tv_right.setVisibility(View.VISIBLE);
					}else{
						tv_right.setVisibility(View.INVISIBLE);
					}
					break;
				case 2:
					tv_right.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				// The broadcast is sent only after repairOrder is assigned, so receivers see the
				// new order.
				sendBroadCastReceiver();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// No dialog is shown for an activity that is already finishing.
				if (MyRepairOrderActivity.this.isFinishing()) return;
				MyDialogConfirmShow Show = new MyDialogConfirmShow
		                (MyRepairOrderActivity.this, "网络连接异常", "确定", "确定");
		                Show.show();
		                Show.surelay.setVisibility(View.GONE);
		                // The tabs are still notified on failure. repairOrder stays null, so they
		                // keep their waiting state.
		                sendBroadCastReceiver();
			}
		});
		
	}
	
	private void sendBroadCastReceiver() {
		Intent intent = new Intent("com.purun.order.repaOrderMsg");
		sendBroadcast(intent);
	}
	
	/**
	 * Posts the order number with the session id. On success, it opens the order status list with
	 * the "activitytype" extra and type "B01", then closes this screen. On a rejected request, it
	 * shows the server's message.
	 */
	private void cancelRepairOrder(String url,String orderNo,String jsessionid) {
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo",orderNo);
		params.put("jsessionid",jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				ReturnResult rr = new Gson().fromJson(returnmsg,ReturnResult.class);
				if(rr.isSuccess()){
					Toast.makeText(MyRepairOrderActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MyRepairOrderActivity.this,MyOrderStatusActivity.class);
					intent.putExtra("activity", getIntent().getStringExtra("activitytype"));
					intent.putExtra("type", "B01");
					startActivity(intent);
					finish();
				}else{
					MyDialogConfirmShow Show = new MyDialogConfirmShow
			                (MyRepairOrderActivity.this, rr.getMessage(), "确定", "确定");
			                Show.show();
			                Show.surelay.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (MyRepairOrderActivity.this.isFinishing()) return;
				MyDialogConfirmShow Show = new MyDialogConfirmShow
		                (MyRepairOrderActivity.this, "网络连接异常", "确定", "确定");
		                Show.show();
		                Show.surelay.setVisibility(View.GONE);
			}
		});
	}
}
