/*
 * Displays the main fields of a nanny or escort order and lets the user call the merchant hotline.
 * The order detail is not loaded here: the broadcast receiver copies
 * NannyOrEscortOrderActivity.nanny into this class's static nanny and calls setData. The bill and
 * history screens read that same static field. init only looks up the views, so they stay empty
 * until the first broadcast that carries a non-null detail.
 */
package com.telrario.NannyOrEscortOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrario.adapter.NannyMsgAdapter;
import com.telrario.bj.app.R;
import com.telrario.entity.BpmItem;
import com.telrario.entity.Nanny;
import com.telrario.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class NannyOrEscortMsgActivity extends Activity {

	//订单id、订单状态、联系人，联系电话，地点，预计时间、商家客服电话、预约事项
	private MyListView listview;
	private TextView tv_ordernum,tv_orderstatus,tv_person,
	tv_phone,tv_address,tv_time,tv_merchantphone;
	/**
	 * Shared order detail, assigned only by the receiver below; NannyOrEscortBillMsgActivity and
	 * NannyOrEscortHistoryActivity read it.
	 */
	public static Nanny nanny;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_or_escort_msg);
		init();
		registCostReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	//初始化
	private void init(){
		listview=(MyListView) findViewById(R.id.listview);
		tv_ordernum=(TextView) findViewById(R.id.tv_ordernum);
		tv_orderstatus=(TextView) findViewById(R.id.tv_orderstatus);
		tv_person=(TextView) findViewById(R.id.tv_person);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_merchantphone=(TextView) findViewById(R.id.tv_merchantphone);
	}
	
	//点击事件
	public void clickButton(View view){
		String num=tv_merchantphone.getText().toString();
		// The hotline view is empty until setData has filled it, so a tap before the detail
		// arrives does nothing.
		if(num!=null&&!num.isEmpty()){
			Uri uri=Uri.parse("tel:"+num);
			Intent intent=new Intent();  
			// ACTION_CALL dials at once instead of opening the dialer, which Android allows only
			// with the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);  
			intent.setData(uri);  
			startActivity(intent);
		}
	}
	
	//数据
	protected void setData(){
		if(nanny!=null){
			if(nanny.getServant()!=null){
				tv_ordernum.setText(nanny.getServant().getSid()+"");
				
				//订单状态 当前业务状态  1已下单 2管家已阅办 3已接单 4已出账单 5线下付款待确认 6已关闭
				if(nanny.getServant().getCurrentStatus()!=null&&!nanny.getServant().getCurrentStatus().isEmpty()){
					// Maps the status code to its label, e.g. "4" gives 已出账单; any code outside 1
					// to 6 leaves the previous text unchanged.
					switch (Integer.parseInt(nanny.getServant().getCurrentStatus())) {
					case 1:
						tv_orderstatus.setText("已下单");
						break;
					case 2:
						tv_orderstatus.setText("管家已阅办");
						break;
					case 3:
						tv_orderstatus.setText("已接单");
						break;
					case 4:
						tv_orderstatus.setText("已出账单");
						break;
					case 5:
						tv_orderstatus.setText("线下付款待确认");
						break;
					case 6:
						tv_orderstatus.setText("已关闭");
						break;
					default:
						break;
					}
				}
				// Each field is set only when its value is non-empty, so an empty value keeps
				// whatever text the view already had.
				if(nanny.getServant().getCreatedBy()!=null&&!nanny.getServant().getCreatedBy().isEmpty()){
					tv_person.setText(nanny.getServant().getCreatedBy());
				}
				if(nanny.getServant().getHouseAddr()!=null&&!nanny.getServant().getHouseAddr().isEmpty()){
					tv_address.setText(nanny.getServant().getHouseAddr());
				}
				if(nanny.getServant().getAppointmentDt()!=null&&!nanny.getServant().getAppointmentDt().isEmpty()){
					tv_time.setText(nanny.getServant().getAppointmentDt());
				}
				// The hotline is read inside the servant check, while the consumer phone below is
				// read even when there is no servant.
				if(nanny.getCominf()!=null&&nanny.getCominf().getHotLine()!=null&&!nanny.getCominf().getHotLine().isEmpty()){
					tv_merchantphone.setText(nanny.getCominf().getHotLine());
				}
			}
			if(nanny.getCominf()!=null){
				if(nanny.getCominf().getConsumerPhone()!=null&&!nanny.getCominf().getConsumerPhone().isEmpty()){
					tv_phone.setText(nanny.getCominf().getConsumerPhone());
				}
			}
			
			if(nanny.getBpmitem()!=null){
				List<BpmItem> list=new ArrayList<BpmItem>();
				// The single BpmItem is wrapped in a one-element list so the list adapter can show
				// it.
				list.add(nanny.getBpmitem());
				NannyMsgAdapter adapter=new NannyMsgAdapter(this, list);
				listview.setAdapter(adapter);
			}
		}
	}
	
	//接受广播
	private void registCostReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A null detail is ignored, which keeps the data from any earlier broadcast.
				if(NannyOrEscortOrderActivity.nanny!=null){
					NannyOrEscortMsgActivity.nanny=NannyOrEscortOrderActivity.nanny;
					setData();
				}
				
			}
		};
		filter = new IntentFilter("com.telrario.nannyorescortorder");
		// Unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}
	
}
