/*
 * Shows one hourly-priced order, looked up by the orderNo intent extra, as four child activities
 * in a TabHost with a custom label bar. onCreate stores the order number in a static field, clears
 * the static order held here and in MyHourWorkerOrderMsgActivity, builds the tabs and posts the
 * detail request. The success handler parses the response into the static hourworker, shows the
 * pay or cancel label by the order status and then broadcasts the com.telrario.hourworkorder
 * action; failure also broadcasts, after an error dialog. Cancel and pay both depend on hourworker
 * having been loaded, and cancel posts the order's Version with the session id.
 */
package com.telrario.hourWorkerOrder;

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
import com.telrario.entity.MyHourWorkerOrder;
import com.telrario.entity.MyHourWorkerOrderBillMsg;
import com.telrario.entity.OrderNo;
import com.telrario.entity.RepairOrder;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.view.DecimalUtil;
import com.telrario.view.Tool;

import org.apache.http.Header;

/**
 * 按点计价完成订单界面
 */

public class MyHourWorkerOrderActivity extends TabActivity implements View.OnClickListener{
	private TextView tv_left;    //返回键
	private String cateId;   //类型编码
	public static String orderNo;   //传值过来的订单编号
	private TextView tv_orderMsg;   //订单信息
	private TextView tv_billMsg;    //账单信息
	private TextView tv_orderHistory; //服务历史
	private TextView tv_orderEvaluate;  //订单评价
	/**
	 * Static views such as this one, tv_right and tv_pay are reassigned by every init, so they
	 * point at the most recently created instance's views.
	 */
	public static RelativeLayout rl_image;   //动画
	public static TextView tv_right;     //详情界面的取消
	private TabHost tabhost;       //tabhost控件,可以管理子标签页
	/**
	 * Stays null until the detail request succeeds; cancel and pay read it, so tapping them before
	 * the response arrives does nothing.
	 */
	public static MyHourWorkerOrder hourworker;   //订单实体
	public static RepairOrder repairOrder;     //订单实体
	public static TextView tv_pay;     //详情界面的支付
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hour_worker_order);
		new Tool(this).settingNotify(this, R.color.titlebar);
		// This is null if the extra is missing, and the value stays in the static field after this
		// activity ends.
		orderNo=getIntent().getStringExtra("orderNo");
		hourworker=null;
		// Static fields outlive the activity, so both cached orders are reset before the new
		// request can fill them.
		MyHourWorkerOrderMsgActivity.hourworker=null;
		
		init();
		//网络请求订单信息
		getMyHourWorkerOrderMsg(getResources().getString(R.string.url)+getResources().getString(R.string.getHourWorkerOrderDetail), orderNo);
	}

	private void init() {
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_orderMsg=(TextView) findViewById(R.id.tv_orderMsg);
		tv_orderMsg.setOnClickListener(this);
		tv_billMsg=(TextView) findViewById(R.id.tv_billMsg);
		tv_billMsg.setOnClickListener(this);
		tv_orderHistory=(TextView) findViewById(R.id.tv_orderHistory);
		tv_orderHistory.setOnClickListener(this);
		tv_orderEvaluate=(TextView) findViewById(R.id.tv_orderEvaluate);
		tv_orderEvaluate.setOnClickListener(this);
		tabhost=getTabHost(); //取得tabhost并添加子标签页
	    // The tags ONE to FOUR are what the select methods look up; the first tab added, the order
	    // details, is the one shown initially.
	    tabhost.addTab(tabhost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(MyHourWorkerOrderActivity.this,MyHourWorkerOrderMsgActivity.class)));   //订单信息
	    tabhost.addTab(tabhost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(MyHourWorkerOrderActivity.this,MyHourWorkerOrderBillMsgActivity.class)));  //账单信息
	    tabhost.addTab(tabhost.newTabSpec("THREE").setIndicator("THREE").setContent(new Intent(MyHourWorkerOrderActivity.this,MyHourWorkerOrderHistoryActivity.class)));     //服务历史
	    tabhost.addTab(tabhost.newTabSpec("FOUR").setIndicator("FOUR").setContent(new Intent(MyHourWorkerOrderActivity.this,MyHourWorkerOrderEvaluteActivity.class)));     //订单评价
	   
	    rl_image=(RelativeLayout) findViewById(R.id.rl_image);
	    tv_right=(TextView) findViewById(R.id.tv_right);
	    tv_right.setOnClickListener(this);
	    tv_pay=(TextView) findViewById(R.id.tv_pay);
	    tv_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:     //取消订单
			// The cancel request only goes out from the confirm button's listener, after the
			// dialog is dismissed.
			final MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "确定要取消订单？", "确定", "取消");
			mShow.show();
			mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//确定按钮
					mShow.dismiss();
					//取消订单网络请求
					cancleWelfOrder(getResources().getString(R.string.url)+getResources().getString(R.string.cancleHourWorkOrder), orderNo);
				}
			});
			break;
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_pay:      //支付
			getMyOrder();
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
		default:
			break;
		}
	}
	/**
	 * @Description 取消按点计价服务
	 * 
	 * */

	private void cancleWelfOrder(String url,String orderNo) 
	{
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("orderNo", orderNo);
		// Without a loaded order there is no Version to send, so nothing is posted and the
		// parameters built so far are dropped.
		if(hourworker==null) return;
		params.put("Version", hourworker.getHourly().getVersion());
		// The session id from the application object is sent as a form field named jsessionid.
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] header, byte[] arg2) 
			{
				String resultMsg=new String(arg2);
				OrderNo orderNo = new Gson().fromJson(resultMsg, OrderNo.class);
				// On success the toast still shows the server's errorMsg text.
				if(orderNo.isSuccess())
				{		
					Toast.makeText(MyHourWorkerOrderActivity.this, orderNo.getErrorMsg(), Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(MyHourWorkerOrderActivity.this,MyOrderStatusActivity.class);
					intent.putExtra("activity", "MineActivity");
					// Opening the status screen and then finishing this one keeps the cancelled
					// order's detail screen off the back stack.
					startActivity(intent);
					finish();
				}else
				{
					// A failed cancel shows the server's errorMsg in a dialog with surelay hidden,
					// the same form used for the network errors below.
					final MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyHourWorkerOrderActivity.this, orderNo.getErrorMsg(), "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) 
			{
				super.onFailure(arg0, arg1, arg2, arg3);
				final MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyHourWorkerOrderActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});

	}

	//下单,跳转到支付界面
	private void getMyOrder() {
		if(hourworker==null) return;
		// The total starts as the string 0.0, so an order with no bills is sent with price 0.0.
		String totalPrice="0.0";
		for(int i=0;i<hourworker.getHourlyBills().size();i++){
			// DecimalUtil.add works on strings, and each bill's subtotal is turned into text. For
			// subtotals 30 and 45.5 the loop adds 0.0 and 30, then that sum and 45.5, giving a
			// value of 75.5.
			totalPrice=DecimalUtil.add(totalPrice, ((MyHourWorkerOrderBillMsg) hourworker.getHourlyBills().get(i)).getSubtotalCost()+"");
		}
		Intent intentpay=new Intent(this,pj_ChoosePayAcrivity.class);
		intentpay.putExtra("orderno", orderNo);
		// The product name is the company name followed by the hourly-worker suffix, and count is
		// fixed at 1 because price already holds the whole total.
		intentpay.putExtra("proName", hourworker.getHourly().getCompName()+"小时工");
		intentpay.putExtra("count", "1");
		intentpay.putExtra("price", totalPrice+"");
		// The payment screen receives the category code as the literal B03.
		intentpay.putExtra("cateId", "B03");
		startActivity(intentpay);
	}
	/*
	 * 按点计价订单详情请求
	 * */
	private void getMyHourWorkerOrderMsg(String url,String orderNo) 
	{		
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("orderNo", orderNo);
		client.post(url, params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) 
			{
				// The raw response body is logged under the tag hourworker before parsing.
				Log.i("hourworker", new String(arg2));
				// This replaces the static order that cancel, pay and any other reader of
				// MyHourWorkerOrderActivity.hourworker see.
				hourworker=new Gson().fromJson(new String(arg2), MyHourWorkerOrder.class);
				if(hourworker.getHourly().getCurrentStatus().equals("3")){               //状态为3时显示支付
					tv_pay.setVisibility(View.VISIBLE);
				}else{
					// Any status other than 3 hides pay; INVISIBLE keeps its space in the layout.
					tv_pay.setVisibility(View.INVISIBLE);
				}
				if (hourworker.getHourly().getCurrentStatus().equals("1")||hourworker.getHourly().getCurrentStatus().equals("2")) {    //状态为1或2时可取消
					tv_right.setVisibility(View.VISIBLE);
				} else {
					// Statuses other than 1 and 2 hide the cancel label, so status 3 shows pay but
					// not cancel.
					tv_right.setVisibility(View.INVISIBLE);
				}
				// The broadcast is sent only after the labels are set, so its receivers run after
				// hourworker holds the new order.
				sendBroadCastReceiver();       //跟新状态
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) 
			{
				super.onFailure(arg0, arg1, arg2, arg3);
				final MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyHourWorkerOrderActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				// The broadcast also goes out on failure, when hourworker is still null from
				// onCreate.
				sendBroadCastReceiver();
			}
		});
	}
	//通过广播改变状态
	private void sendBroadCastReceiver() {
		// This implicit broadcast carries only an action and no extras; any receiver registered
		// for this action string is notified.
		Intent intent=new Intent("com.telrario.hourworkorder");
		sendBroadcast(intent);
	}
	//订单信息
	private void selectOrderMsg() 
	{
		// Each select method switches the TabHost by tag and paints the four labels: the chosen
		// one gets the titlebar background and white text, the rest a white background and
		// titlebar text.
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
	//账单信息
	private void selectBillMsg() 
	{
		// Tag TWO is the bill tab added second in init.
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
	//服务历史
	private void selectOrderHistory() 
	{
		// Tag THREE is the service history tab.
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
	//订单评价
	private void selectOrderEvaluate() 
	{		
		// Tag FOUR is the evaluation tab added last.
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
}
