/*
 * Fetches one fee bill from the server and shows its header and line items. onCreate builds the
 * endpoint from two string resources, takes the bill id from the "sid" intent extra and the
 * session id from the application object, then posts them; init binds the views. When the reply
 * arrives, onSuccess parses it into the shared paydetail field, and setData copies the header into
 * text views and the line items into a list adapter. A failed request, or a reply with no bill
 * header, shows a dialog instead.
 */
package com.telrario.property;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.PropertyFeeDetailsAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.PropertyPayDetails;
import com.telrario.entity.PropertyPayProject;
import com.telrario.view.MyListView;
import com.telrario.view.Tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/** 已交账单详情*/

public class PropertPayDetailActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rl_back;
	private MyListView listview;
	private PropertyFeeDetailsAdapter adapter;
	private LinearLayout noPaylay;
	private TextView tv_title,tv_status,tv_total,tv_house_address,tv_user_name,tv_user_phone,tv_start_time,
					 tv_end_time,tv_pay_time,tv_payer_name,tv_receiver_name,tv_pay_type,tv_pay_total,tv_return_money,
					 tv_right;
	
	/**
	 * Holds the last parsed reply; it is set in onSuccess and read only by setData, which relies
	 * on getFeeBillM() already being non-null.
	 */
	private PropertyPayDetails paydetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propert_pay_detail);
		new Tool(this).settingNotify(this, R.color.titlebar);
		// The base and path resources are joined with no separator, so any slash between them must
		// already be in one of the two strings.
		String url = getResources().getString(R.string.url)+getResources().getString(R.string.getPayDetail);
		String sid = getIntent().getStringExtra("sid");
		String jsesssionid = MyApplication.getApplicationIntance().sessionId;
		// The request starts before init looks up the views; the handler delivers its callbacks on
		// the main thread, so they run after onCreate returns and the view fields are set by then.
		getPayDetail(url,sid,jsesssionid);
		init();
	}
	
	private void init() {
		noPaylay = (LinearLayout)findViewById(R.id.noPaylay);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_status = (TextView)findViewById(R.id.tv_status);
		tv_house_address = (TextView)findViewById(R.id.tv_house_address);
		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		tv_user_phone = (TextView)findViewById(R.id.tv_user_phone);
		tv_start_time = (TextView)findViewById(R.id.tv_start_time);
		tv_end_time = (TextView)findViewById(R.id.tv_end_time);
		tv_pay_time = (TextView)findViewById(R.id.tv_pay_time);
		tv_payer_name = (TextView)findViewById(R.id.tv_payer_name);
		tv_receiver_name = (TextView)findViewById(R.id.tv_receiver_name);
		tv_pay_type = (TextView)findViewById(R.id.tv_pay_type);
		tv_pay_total = (TextView)findViewById(R.id.tv_pay_total);
		tv_return_money = (TextView)findViewById(R.id.tv_return_money);
		tv_total = (TextView)findViewById(R.id.tv_total);
		
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_right = (TextView)findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		listview = (MyListView)findViewById(R.id.listview);
	}

	/**
	 * Sends the bill id and session id as form parameters through the application's shared client;
	 * the outcome reaches the screen only through the two callbacks below.
	 */
	private void getPayDetail(String url, String sid, String jsesssionid) {
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("jsessionid", jsesssionid);
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// No dialog is opened once the activity is finishing, since its window is going
				// away.
				if (PropertPayDetailActivity.this.isFinishing()) return;
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(PropertPayDetailActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body bytes are decoded with the default charset, both for the log line and
				// for parsing.
				Log.i("payed", new String(arg2));
				Gson gson = new Gson();
				// The whole body is parsed as one PropertyPayDetails. An error reply (for example
				// after the session expired) has no bill header, and only a dialog is shown.
				paydetail = gson.fromJson(new String(arg2), PropertyPayDetails.class);
				if (paydetail.getFeeBillM() != null) {
					setData();
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(PropertPayDetailActivity.this, "获取账单详情失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			
		});
	}

	/**
	 * Each text field is set only when its value is non-null and non-empty; otherwise the text
	 * from the layout stays.
	 */
	private void setData() {
		/*
		*账单信息
		*/
		if (paydetail.getFeeBillM().getBillTitle()!=null&&!paydetail.getFeeBillM().getBillTitle().isEmpty()) {
			tv_title.setText(paydetail.getFeeBillM().getBillTitle());
		}
		if (paydetail.getFeeBillM().getBillSettled()!=null&&!paydetail.getFeeBillM().getBillSettled().isEmpty()) {
			// Only the exact string "1" counts as settled and makes noPaylay visible; any other
			// non-empty value shows the unsettled text and hides it. A null or empty value changes
			// neither.
			if (paydetail.getFeeBillM().getBillSettled().equals("1")) {
				tv_status.setText("已结清");
				noPaylay.setVisibility(View.VISIBLE);
			}else{
				tv_status.setText("未结清");
				noPaylay.setVisibility(View.GONE);
			}
		}
		// The total, the actual payment and the change are appended after the currency sign as
		// returned, with no null check or formatting.
		tv_total.setText("￥"+paydetail.getFeeBillM().getTotalFee());
		if (paydetail.getFeeBillM().getHouseAddr()!=null&&!paydetail.getFeeBillM().getHouseAddr().isEmpty()) {
			tv_house_address.setText(paydetail.getFeeBillM().getHouseAddr());
		}
		if (paydetail.getFeeBillM().getOwnerName()!=null&&!paydetail.getFeeBillM().getOwnerName().isEmpty()) {
			tv_user_name.setText(paydetail.getFeeBillM().getOwnerName());
		}
		if (paydetail.getFeeBillM().getOwnerMobile()!=null&&!paydetail.getFeeBillM().getOwnerMobile().isEmpty()) {
			tv_user_phone.setText(paydetail.getFeeBillM().getOwnerMobile());
		}
		if (paydetail.getFeeBillM().getBillPeriodB()!=null&&!paydetail.getFeeBillM().getBillPeriodB().isEmpty()) {
			// Removing "00:00:00" drops a midnight time part, so a value ending in " 00:00:00"
			// keeps only its date plus the trailing space.
			tv_start_time.setText(paydetail.getFeeBillM().getBillPeriodB().replace("00:00:00",""));
		}
		if (paydetail.getFeeBillM().getBillPeriodE()!=null&&!paydetail.getFeeBillM().getBillPeriodE().isEmpty()) {
			tv_end_time.setText(paydetail.getFeeBillM().getBillPeriodE().replace("00:00:00",""));
		}
		if (paydetail.getFeeBillM().getSettledDt()!=null&&!paydetail.getFeeBillM().getSettledDt().isEmpty()) {
			tv_pay_time.setText(paydetail.getFeeBillM().getSettledDt());
		}
		if (paydetail.getFeeBillM().getSettledDt()!=null&&!paydetail.getFeeBillM().getSettledDt().isEmpty()) {
			tv_pay_time.setText(paydetail.getFeeBillM().getSettledDt());
		}
		if (paydetail.getFeeBillM().getPayerName()!=null&&!paydetail.getFeeBillM().getPayerName().isEmpty()) {
			tv_payer_name.setText(paydetail.getFeeBillM().getPayerName());
		}
		if (paydetail.getFeeBillM().getPayeeName()!=null&&!paydetail.getFeeBillM().getPayeeName().isEmpty()) {
			tv_receiver_name.setText(paydetail.getFeeBillM().getPayeeName());
		}
		if (paydetail.getFeeBillM().getPaymentChannel()!=null&&!paydetail.getFeeBillM().getPaymentChannel().isEmpty()) {
			// Channel codes 1 to 4 each select a payment method label; any other number leaves the
			// field as it was.
			switch (Integer.parseInt((paydetail.getFeeBillM().getPaymentChannel()))) {
			case 1:
				tv_pay_type.setText("现金");
				break;
			case 2:
				tv_pay_type.setText("刷卡");
				break;
			case 3:
				tv_pay_type.setText("支付宝	");
				break;
			case 4:
				tv_pay_type.setText("微信支付");
			default:
				break;
			}
		}
		tv_pay_total.setText("￥"+String.valueOf(paydetail.getFeeBillM().getActualPayment()));
		tv_return_money.setText("￥"+paydetail.getFeeBillM().getGivingChange());
		/*
		 * 交费项目和个人金额信息
		 */
		List<String> formuName = new ArrayList<String>();
		List<Double> subtotalFee = new ArrayList<Double>();
		List<Double> subtotalFeeAct = new ArrayList<Double>();
		if (paydetail.getFeeBillD() != null && paydetail.getFeeBillD().size()>0) {
			for (int i = 0; i < paydetail.getFeeBillD().size(); i++) {
				formuName.add(((PropertyPayProject) paydetail.getFeeBillD().get(i)).getFormuName());
				subtotalFee.add(((PropertyPayProject) paydetail.getFeeBillD().get(i)).getSubtotalFee());
				subtotalFeeAct.add(((PropertyPayProject) paydetail.getFeeBillD().get(i)).getSubtotalFeeActual());
			}
		}
		adapter = new PropertyFeeDetailsAdapter(this,formuName,subtotalFee,subtotalFeeAct);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {
		// Only the back layout has a case here; any other id falls through to default and does
		// nothing.
		switch (arg0.getId()) {
		case R.id.rl_back:
			PropertPayDetailActivity.this.finish();
			break;

		default:
			break;
		}
	}

}
