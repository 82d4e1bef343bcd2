/*
 * Shows the bill lines of the hourly-worker order held in the static
 * MyHourWorkerOrderMsgActivity.hourworker, adds their subtotals into a total, and lets the user
 * change one line's hours and minutes through an in-layout dialog with two picker lists. init
 * builds every view from that shared order, and runs again when the order broadcast arrives and
 * when the service-picker screen returns, so the screen follows whatever order object is current
 * at that moment. Edits are written into the order's bill list. commit posts that list as JSON
 * with the order's sid and version, then opens MyHourWorkerOrderActivity on success.
 */
package com.telrario.hourWorkerOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.HourWorkerBillMsgAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.MyHourWorkerOrderBillMsg;
import com.telrario.entity.OrderNo;
import com.telrario.entity.ServiceItem;
import com.telrario.view.DecimalUtil;
import com.telrario.view.MyListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

public class MyHourWorkerOrderBillMsgActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
	 * activity.
	 */
	private BroadcastReceiver receiver;

	private MyListView listview;
	private TextView alterService;
	private TextView commit;
	private RelativeLayout dialog;
	private TextView tv_hour;
	private TextView tv_minute;
	private TextView tv_commit;
	private ListView spinner_hour;
	private ListView spinner_minute;
	private HourWorkerBillMsgAdapter adapter;
	private ArrayAdapter adapterHour;
	private ArrayAdapter adapterMinute;
	private LinearLayout ll_pg;
	private TextView tv_toatle;
	/**
	 * Index into the hourly bill list of the line being edited. showtimeDialog sets it, and the
	 * dialog's confirm button reads it.
	 */
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hour_worker_order_bill_msg);
		init();

		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Rebuilds the whole screen from the order, which also hides the edit dialog if it
				// was open.
				init();
			}
		};
		// MyHourWorkerOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.telrario.hourworkorder"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Finds every view again and re-attaches the listeners, so it can be called more than once.
	 * The progress layout stays visible only while the static order is null. If the order is still
	 * null when the broadcast arrives, it is hidden anyway and the list is left unfilled.
	 */
	private void init() {
		dialog = (RelativeLayout) findViewById(R.id.dialog);
		dialog.setVisibility(View.GONE);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_hour.setOnClickListener(this);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_minute.setOnClickListener(this);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		spinner_hour = (ListView) findViewById(R.id.spinner_hour);
		spinner_minute = (ListView) findViewById(R.id.spinner_minute);
		listview = (MyListView) findViewById(R.id.mylistview);
		commit = (TextView) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		alterService = (TextView) findViewById(R.id.alterService);
		alterService.setOnClickListener(this);
		tv_toatle = (TextView) findViewById(R.id.tv_toatle);
		ll_pg= (LinearLayout) findViewById(R.id.ll_pg);
		ll_pg.setVisibility(View.VISIBLE);
		if(MyHourWorkerOrderMsgActivity.hourworker!=null){
			ll_pg.setVisibility(View.GONE);
			if(MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().size()!=0){
				adapter = new HourWorkerBillMsgAdapter(this, MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills(),MyHourWorkerOrderMsgActivity.hourworker.getHourly().getCurrentStatus());
				listview.setAdapter(adapter);
				// The total is built as a string, adding each subtotal in turn through
				// DecimalUtil.add, starting from "0.0". commit compares the total against that
				// same text to refuse an empty submit.
				String totalPrice="0.0";
				for(int i=0;i<MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().size();i++){
					totalPrice=DecimalUtil.add(totalPrice, MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(i).getSubtotalCost()+"");
				}
				tv_toatle.setText(totalPrice);
			}
			else{
				// With no bill lines, no adapter is created and the total text is left as the
				// layout sets it.
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						MyHourWorkerOrderBillMsgActivity.this, "无账单信息", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
			// Only status "2" allows editing. Any other status hides the change-service button and
			// makes the commit button invisible. The same status string is also passed to the
			// adapter.
			if(MyHourWorkerOrderMsgActivity.hourworker.getHourly().getCurrentStatus().equals("2")){
				commit.setVisibility(View.VISIBLE);
				alterService.setVisibility(View.VISIBLE);
			}
			else{
				commit.setVisibility(View.INVISIBLE);
				alterService.setVisibility(View.GONE);
			}
		}
		else{
			ll_pg.setVisibility(View.GONE);
		}
		
		// Hour and minute choices come from string-array resources. Both lists start hidden and
		// appear when tv_hour or tv_minute is tapped.
		adapterHour = ArrayAdapter.createFromResource(this, R.array.hour,
				android.R.layout.simple_spinner_item);
		adapterHour
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_hour.setAdapter(adapterHour);
		spinner_hour.setOnItemClickListener(this);

		spinner_hour.setVisibility(View.INVISIBLE);
		adapterMinute = ArrayAdapter.createFromResource(this, R.array.minute,
				android.R.layout.simple_spinner_item);
		adapterMinute
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_minute.setAdapter(adapterMinute);
		spinner_minute.setOnItemClickListener(this);
		spinner_minute.setVisibility(View.INVISIBLE);

	}

	/**
	 * Opens the edit dialog and records which bill line it edits. It must run before tv_commit is
	 * tapped, because that handler reads pos.
	 */
	public void showtimeDialog(int position) {
		dialog.setVisibility(View.VISIBLE);
		pos=position;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.alterService:
			// Reads the bills from MyHourWorkerOrderActivity.hourworker. Request code 1 is the one
			// onActivityResult matches.
			if(MyHourWorkerOrderActivity.hourworker==null) return;
			Intent intent=new Intent(MyHourWorkerOrderBillMsgActivity.this,MyHourWorkerOrderBillServiceActivity.class);
			intent.putExtra("item",MyHourWorkerOrderActivity.hourworker.getHourlyBills());
			startActivityForResult(intent, 1);
			break;
		case R.id.commit:
			// A total text of exactly "0.0" is treated as no service time chosen.
			if(tv_toatle.getText().toString().equals("0.0")){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						MyHourWorkerOrderBillMsgActivity.this, "请选择服务时长！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
			else{
				// The URL is the base url string resource followed by the bill path resource.
				putHourWorkerOrderBillMsg(getResources().getString(R.string.url)+getResources().getString(R.string.putHourWorkOrderBill),MyHourWorkerOrderActivity.orderNo);
			}

			break;
		case R.id.tv_hour:
			spinner_hour.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_minute:
			spinner_minute.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_commit:
			// US symbols keep the decimal point as '.', so Double.valueOf can parse the formatted
			// text in any device locale. For example, 2 h 30 min at unit price 40 gives (2 +
			// 30/60) × 40 = 100.0, formatted as "100.00". 1 h 20 min at 25 gives 33.333…,
			// formatted as "33.33".
			DecimalFormat decimalFormat=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
			double pay=(Double.valueOf(tv_hour.getText().toString()).doubleValue()+Double.valueOf(tv_minute.getText().toString()).doubleValue()/60)*MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(pos).getUnitPrice();
            String subtotalCost=decimalFormat.format(pay);//format 返回的是字符串
            ArrayList<MyHourWorkerOrderBillMsg> newbills=MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills();
            // The tv_hour and tv_minute text must parse as integers here, and as doubles above.
            // That text is either the picker selection or the layout's initial text.
            newbills.get(pos).setQuantityHour(Integer.valueOf(tv_hour.getText().toString()));
            newbills.get(pos).setQuantityMinute(Integer.valueOf(tv_minute.getText().toString()));
            newbills.get(pos).setSubtotalCost(Double.valueOf(subtotalCost));
            // The adapter is rebuilt over the edited list, and the total is recomputed from every
            // line, not just the edited one.
            adapter = new HourWorkerBillMsgAdapter(this, newbills,MyHourWorkerOrderMsgActivity.hourworker.getHourly().getCurrentStatus());
			listview.setAdapter(adapter);
			String totalprice="0.0";
			for(int i=0;i<newbills.size();i++){
				totalprice=DecimalUtil.add(totalprice, newbills.get(i).getSubtotalCost()+"");
			}
			tv_toatle.setText(totalprice);
			dialog.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Handles the return from MyHourWorkerOrderBillServiceActivity. That screen's confirm button
	 * sets result code 1 and returns the launching Intent carrying the ServiceItem.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == 1 && resultCode == 1) {
			ServiceItem serviceItem = (ServiceItem) data.getExtras()
					.getSerializable("serviceItem");
			// The old lines are cleared, then a new list built from the chosen service items is
			// set on the order. init then rebuilds the adapter and the total from the new list.
			MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().clear();
			ArrayList<MyHourWorkerOrderBillMsg> hourlyBills=new ArrayList<MyHourWorkerOrderBillMsg>();
			hourlyBills.addAll(serviceItem.getItem());
			Log.i("hourlyBills", hourlyBills.size()+"");
			MyHourWorkerOrderMsgActivity.hourworker.setHourlyBills(hourlyBills);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			init();
		}
	}
	
	
	/**
	 * Sends a form field jsonStr shaped as
	 * {"hourly":{"sid":orderNo,"version":…},"hourlyBills":[{siNo,itemName,unitPrice,quantityHour,quantityMinute},…]}
	 * together with jsessionid. Subtotals are not sent, only the quantities and the unit price.
	 */
	private void putHourWorkerOrderBillMsg(String url,String orderNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		Gson json = new Gson();
		Map maps = new HashMap();
		Map maphourly=new HashMap();
		maphourly.put("sid", orderNo);
		maphourly.put("version",  MyHourWorkerOrderMsgActivity.hourworker.getHourly().getVersion());
		maps.put("hourly",maphourly);
		List list = new ArrayList();
		for (int i = 0; i < MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().size(); i++) {
			Map map = new HashMap();
			map.put("siNo",
					MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(i).getSiNo());
			map.put("itemName",
					MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(i).getItemName());
			map.put("unitPrice",
					MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(i).getUnitPrice());
			map.put("itemName",
					MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(i).getItemName());
			map.put("quantityHour",
					MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(i).getQuantityHour());
			map.put("quantityMinute",
					MyHourWorkerOrderMsgActivity.hourworker.getHourlyBills().get(i).getQuantityMinute());
			list.add(map);
		}
		maps.put("hourlyBills", list);
		params.put("jsonStr", json.toJson(maps));
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("params", params.toString());
		// The body is parsed as OrderNo. On success, its errorMsg value is passed on as the
		// "orderNo" extra. Otherwise, that message is shown in a dialog.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String resultMsg = new String(responseBody);
				Log.i("hourworkerbill", resultMsg);
				OrderNo orderno = new Gson().fromJson(new String(responseBody),
						OrderNo.class);
				if (orderno.isSuccess()) {
					Intent intent = new Intent(MyHourWorkerOrderBillMsgActivity.this,
							MyHourWorkerOrderActivity.class);
					intent.putExtra("orderNo", orderno.getErrorMsg());
					startActivity(intent);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							MyHourWorkerOrderBillMsgActivity.this,
							orderno.getErrorMsg(), "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						MyHourWorkerOrderBillMsgActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}

	

	/**
	 * Tells the two picker lists apart by their view id, copies the chosen entry into the matching
	 * text view, and hides that list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spinner_hour:
			tv_hour.setText(adapterHour.getItem(position) + "");
			spinner_hour.setVisibility(View.INVISIBLE);
			break;
		case R.id.spinner_minute:
			tv_minute.setText(adapterMinute.getItem(position) + "");
			spinner_minute.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

}
