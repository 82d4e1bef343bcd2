/*
 * Loads one house order's detail from the server, shows it across three tabbed activities and
 * offers the actions allowed by its status. onCreate clears the static hod, wires the header
 * buttons and tabs, then posts the order number and category taken from the launching intent. The
 * JSON reply is parsed into hod, whose current status decides whether the pay button or the
 * right-hand button is visible. A broadcast then tells tab activities such as OrderHistoryActivity
 * to read hod. The pay button opens a three-choice dialog, and the right button, after
 * confirmation, posts an offOrder request; each path ends by returning to MyOrderStatusActivity or
 * by starting the payment screen.
 */
package com.telrario.houseorder;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.telrario.entity.HouseOrderDetails;
import com.telrario.entity.OrderNo;
import com.telrario.entity.ReturnResult;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.view.Tool;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyOrderActivity extends TabActivity implements View.OnClickListener
{
	/**
	 * Read from the "orderNo" extra, then sent with the detail request and the downOrder request,
	 * and passed on to the payment screen.
	 */
	private String orderNo;
	private String cateId;
	/**
	 * Shared with the tab activities through the class, and null until the detail reply is parsed;
	 * on failure it stays null.
	 */
	public static HouseOrderDetails hod;
	private ArrayList<android.support.v4.app.Fragment> framents = new ArrayList<android.support.v4.app.Fragment>();
	private TabHost tabhost;
	private TextView tv_left;
	public static TextView tv_right;
	public static TextView tv_pay;
	private TextView tv_orderMsg;
	private TextView tv_billMsg;
	private TextView tv_orderHistory;
	public static int flag = 0;
	public static RelativeLayout rl_image;
	public static ImageView iv_picture;
	private View myview;
	private AlertDialog alertDialog;
	private PopupWindow pop;
	private LinearLayout ll;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_order);
		new Tool(this).settingNotify(MyOrderActivity.this,R.color.titlebar);
		// Cleared so that tab activities created for this order wait for this order's reply rather
		// than reading the detail left by an earlier instance.
		hod = null;
		init();
		// Runs after init because the reply callback sets the visibility of tv_pay and tv_right.
		getData();
	}
	private void getData()
	{
		orderNo =getIntent().getStringExtra("orderNo");
		cateId=getIntent().getStringExtra("cateId");
		// The endpoint URL is the base url resource followed by the endpoint path resource, joined
		// with no separator.
		String url=getResources().getString(R.string.url)+getResources().getString(R.string.getHouseOrderDetail);
		getHourseOrderMsg(url, orderNo, cateId);
	}
	private void init()
	{
		tv_left = (TextView)findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_right = (TextView)findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_pay = (TextView)findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_orderMsg = (TextView)findViewById(R.id.tv_orderMsg);
		tv_orderMsg.setOnClickListener(this);
		tv_billMsg=(TextView)findViewById(R.id.tv_billMsg);
		tv_billMsg.setOnClickListener(this);
		tv_orderHistory=(TextView)findViewById(R.id.tv_orderHistory);
		tv_orderHistory.setOnClickListener(this);
		/**
		 * 初始化TabHost
		 */
		tabhost = this.getTabHost();
		// Each tab hosts its own activity, and the tags must match the ones passed to
		// setCurrentTabByTag in the three select methods.
		tabhost.addTab(tabhost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, HouseOrderMsgActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this, BillMsgActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("THREE").setIndicator("THREE").setContent(new Intent(this, OrderHistoryActivity.class)));
		rl_image = (RelativeLayout)findViewById(R.id.rl_image);
		myview = (View)findViewById(R.id.myview);
		ll = (LinearLayout)findViewById(R.id.ll);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_left:
			{
				// With a "type" extra the activity only closes; without one it first opens
				// MyOrderStatusActivity with "activity" set to "MineActivity".
				if (getIntent().getStringExtra("type") != null)
				{
					this.finish();
				}
				else
				{
					Intent intent = new Intent(MyOrderActivity.this, MyOrderStatusActivity.class);
					intent.putExtra("activity", "MineActivity");
					startActivity(intent);
					this.finish();
				}
			}
				break;
			case R.id.tv_pay:
			{
				// The dialog is shown first and only then stretched to the display width and given
				// its layout. Its pay, down and wait views reuse this listener, so their clicks
				// arrive in the cases further down.
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				final WindowManager windowManager = getWindowManager();
				final Display display = windowManager.getDefaultDisplay();
				final android.view.WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); // 设置宽度
				alertDialog.getWindow().setAttributes(lp);
				alertDialog.getWindow().setContentView(R.layout.dialog_main_info);
				TextView pay = (TextView)alertDialog.getWindow().findViewById(R.id.pay);
				pay.setOnClickListener(this);
				TextView down = (TextView)alertDialog.getWindow().findViewById(R.id.down);
				down.setOnClickListener(this);
				TextView wait = (TextView)alertDialog.getWindow().findViewById(R.id.wait);
				wait.setOnClickListener(this);
			}
				break;
			case R.id.tv_right:
			{
				// On confirm, the offOrder request uses the estate's sid as the order number and
				// the estate's version, both read from hod and turned into strings.
				final MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "确定要下架房产？", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener(){

					public void onClick(View view){
						mShow.dismiss();
						String url1 = getResources().getString(R.string.url) + getResources().getString(R.string.offOrder);
						delHouseMsg(url1, String.valueOf(hod.getEstate().getSid()), String.valueOf(hod.getEstate().getVersion()),
								MyApplication.getApplicationIntance().sessionId);
					}
				});
			}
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
			case R.id.rl_image:
			{
				if (rl_image.getVisibility() == View.VISIBLE)
				{
					rl_image.setVisibility(View.GONE);
				}
				HouseOrderMsgActivity.viewpager.setVisibility(View.GONE);
			}
				break;
			// Dismisses the choice dialog, then starts the payment screen with the summed bill
			// total.
			case R.id.pay:
			{
				alertDialog.dismiss();
				getMyOrder();
			}
				break;
			case R.id.down:
			{
				alertDialog.dismiss();
				String url = getResources().getString(R.string.url) + getResources().getString(R.string.downOrder);
				// The version is read from hod, so this choice relies on the detail reply having
				// arrived.
				getDownPay(url, orderNo, hod.getEstate().getVersion());
			}
				break;
			case R.id.wait:
			{
				alertDialog.dismiss();
				break;
			}
			default:
				break;
		}
	}
	/**
	 * Posts the order number, the version as text and the session id. On any HTTP success it shows
	 * the reply's errorMsg as a toast and returns to MyOrderStatusActivity whatever that message
	 * says.
	 */
	private void getDownPay(String url, String orderNo, Integer Version)
	{
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("orderNo", orderNo);
		params.put("Version", Version + "");
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("params", params.toString());
		client.post(url, params, new AsyncHttpResponseHandler()
		{
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				// Decoded with the platform default charset before Gson parses it.
				String returnmsg = new String(responseBody);
				Log.i("returnmsg", returnmsg);
				OrderNo orderno = new Gson().fromJson(returnmsg, OrderNo.class);
				Toast.makeText(MyOrderActivity.this, orderno.getErrorMsg(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MyOrderActivity.this, MyOrderStatusActivity.class);
				intent.putExtra("activity", "MineActivity");
				startActivity(intent);
				MyOrderActivity.this.finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
				// A network failure leaves the screen open and shows a connection-error dialog
				// with its surelay view hidden.
				MyDialogConfirmShow Show = new MyDialogConfirmShow(MyOrderActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Switches to tab ONE and highlights its button with a titlebar background and white text,
	 * while the other two get white backgrounds and titlebar text. The two methods below do the
	 * same for tabs TWO and THREE.
	 */
	private void selectOrderMsg()
	{
		tabhost.setCurrentTabByTag("ONE");
		/**
		 * 修改组按钮的状态
		 */
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.white));
		tv_billMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
	}
	private void selectBillMsg()
	{
		tabhost.setCurrentTabByTag("TWO");
		/**
		 * 修改组按钮的状态
		 */
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_billMsg.setTextColor(getResources().getColor(R.color.white));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.titlebar));
	}
	private void selectOrderHistory()
	{
		tabhost.setCurrentTabByTag("THREE");
		/**
		 * 修改组按钮的状态
		 */
		tv_orderMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_billMsg.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orderHistory.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_orderMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_billMsg.setTextColor(getResources().getColor(R.color.titlebar));
		tv_orderHistory.setTextColor(getResources().getColor(R.color.white));
	}
	/**
	 * Posts orderNo and cateId and sets the action buttons from the estate's currentStatus. Status
	 * "5" shows pay and hides the right button. Statuses "1" to "4" do the reverse; for example
	 * "3" leaves pay INVISIBLE and the right button VISIBLE. Statuses "6" and "7" hide both, and
	 * any other value leaves them as the layout set them. INVISIBLE keeps each button's space in
	 * the header.
	 */
	private void getHourseOrderMsg(String url, String orderNo, String cateId)
	{
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("cateId", cateId);
		client.post(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String returnmsg = new String(responseBody);
				Log.i("returnmsg", returnmsg);
				// Every later read of hod, here and in the tab activities, depends on this
				// assignment.
				hod = new Gson().fromJson(returnmsg, HouseOrderDetails.class);
				if (hod.getEstate().getCurrentStatus().equals("5"))
				{
					tv_pay.setVisibility(View.VISIBLE);
					tv_right.setVisibility(View.INVISIBLE);
				}
				else if (hod.getEstate().getCurrentStatus().equals("1") || hod.getEstate().getCurrentStatus().equals("2") || hod
						.getEstate().getCurrentStatus().equals("3") || hod.getEstate().getCurrentStatus().equals("4"))
				{
					tv_pay.setVisibility(View.INVISIBLE);
					tv_right.setVisibility(View.VISIBLE);
				}
				else if (hod.getEstate().getCurrentStatus().equals("6") || hod.getEstate().getCurrentStatus().equals("7"))
				{
					tv_pay.setVisibility(View.INVISIBLE);
					tv_right.setVisibility(View.INVISIBLE);
				}
				// Sent on success and on failure alike, so listening tabs always re-check hod;
				// after a failure hod is still null and OrderHistoryActivity keeps its progress
				// view showing.
				sendBroadCastReceiver();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
				MyDialogConfirmShow Show = new MyDialogConfirmShow(MyOrderActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
				sendBroadCastReceiver();
			}
		});
	}
	private void sendBroadCastReceiver()
	{
		// The action string must equal the IntentFilter action registered by OrderHistoryActivity,
		// or the tabs never refresh.
		Intent intent = new Intent("com.purun.order.HouseOrderMsg");
		sendBroadcast(intent);
	}
	/**
	 * Returns the static field, which refers to the view of the most recently created instance.
	 */
	public static RelativeLayout getRelativeLayout()
	{
		return rl_image;
	}
	public static ImageView getImageView()
	{
		return iv_picture;
	}
	/**
	 * Adds up getSubtotalCost over every bill in hod. For example, bills of 120.5 and 79.5 give
	 * 200.0, sent as the text "200.0" with a fixed count of "1" and category "B02". An empty bill
	 * list sends "0.0".
	 */
	private void getMyOrder()
	{
		double toatle = 0;
		for (int i = 0; i < hod.getEstateBills().size(); i++)
		{
			toatle = toatle + hod.getEstateBills().get(i).getSubtotalCost();
		}
		Intent intentpay = new Intent(MyOrderActivity.this, pj_ChoosePayAcrivity.class);
		intentpay.putExtra("orderno",orderNo);
		intentpay.putExtra("proName","房产订单");
		intentpay.putExtra("count","1");
		intentpay.putExtra("price",String.valueOf(toatle));
		intentpay.putExtra("cateId","B02");
		startActivity(intentpay);
	}
	/**
	 * Posts the take-down request with the version already as text. If the reply reports success,
	 * it opens MyOrderStatusActivity with the "activitytype" extra passed on and type "B02", then
	 * closes. Otherwise it shows the reply's errorMsg in a dialog and stays open.
	 */
	private void delHouseMsg(String url, String orderNo, String Version, String jsessionid)
	{
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("orderNo", orderNo);
		params.put("Version", Version);
		params.put("jsessionid", jsessionid);
		Log.i("data", url);
		client.post(url, params, new AsyncHttpResponseHandler()
		{
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String returnmsg = new String(responseBody);
				ReturnResult result = new Gson().fromJson(returnmsg, ReturnResult.class);
				if (result.isSuccess())
				{
					Intent intent = new Intent(MyOrderActivity.this, MyOrderStatusActivity.class);
					// Passes on the extra this activity was started with, which is null if the
					// launcher set none.
					intent.putExtra("activity", getIntent().getStringExtra("activitytype"));
					intent.putExtra("type", "B02");
					startActivity(intent);
					MyOrderActivity.this.finish();
				}
				else
				{
					MyDialogConfirmShow Show = new MyDialogConfirmShow(MyOrderActivity.this, result.getErrorMsg(), "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
				MyDialogConfirmShow Show = new MyDialogConfirmShow(MyOrderActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
}
