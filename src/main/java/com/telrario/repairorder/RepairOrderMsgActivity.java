/*
 * Shows the details of one repair order once a broadcast says the order is ready. onCreate binds
 * the views and registers a receiver for a single action. When that broadcast arrives, the
 * receiver hides the loading layout and copies the static MyRepairOrderActivity.repairOrder into
 * this Activity. setData then fills the text views, loads up to three thumbnails and sets up a
 * three-page ViewPager of full-size images. Tapping a thumbnail shows the shared
 * MyRepairOrderActivity.rl_image overlay and turns the pager to the matching page, while the phone
 * icon opens the dialer.
 */
package com.telrario.repairorder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.bj.app.R;
import com.telrario.entity.RepairOrder;
import com.telrario.fragment.FirstFragment;
import com.telrario.fragment.SecondFragment;
import com.telrario.fragment.ThirdFragment;

import java.util.ArrayList;

public class RepairOrderMsgActivity extends FragmentActivity implements View.OnClickListener{
	private TextView tv_ordernum;
	private TextView tv_ordertype;
	private TextView tv_orderstatus;
	private TextView tv_repairperson;
	private TextView tv_address;
	private TextView tv_repairphone;
	private TextView tv_repairtime;
	private TextView tv_repaircotent;
	private ImageView iv_phone;
	private ImageView iv_first;
	private ImageView iv_second;
	private ImageView iv_third;
	/**
	 * Static, so the fragments built in setData and any other class share this same pager; it is
	 * reassigned each time inint runs.
	 */
	public static ViewPager viewpager;
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();
    private MyFragementAdapter repairAdapter;
    private LinearLayout ll_pg;
    /**
     * Stays null until the first broadcast delivers an order, so setData must not run before that.
     */
    public RepairOrder repairOrder;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	private TextView tv_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_order_msg);
		inint();
		// The receiver is unregistered in onDestroy.
		registBroadReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * Must run before registBroadReceiver, because onReceive uses ll_pg and setData uses the
	 * thumbnails and the pager.
	 */
	private void inint(){
		tv_ordernum=(TextView) findViewById(R.id.tv_ordernum);
		tv_ordertype=(TextView) findViewById(R.id.tv_ordertype);
		tv_orderstatus=(TextView) findViewById(R.id.tv_orderstatus);
		tv_repairperson=(TextView) findViewById(R.id.tv_repairperson);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_repairphone=(TextView) findViewById(R.id.tv_repairphone);
		tv_repairtime=(TextView) findViewById(R.id.tv_repairtime);
		tv_repaircotent=(TextView) findViewById(R.id.tv_content);
		iv_first=(ImageView) findViewById(R.id.iv_first);
		iv_second=(ImageView) findViewById(R.id.iv_second);
		iv_third=(ImageView) findViewById(R.id.iv_third);
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
		iv_phone=(ImageView) findViewById(R.id.iv_phone);
		iv_phone.setOnClickListener(this);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	}
	/**
	 * Fills the screen from repairOrder, so repairOrder and its getBpmMaintenance() result must
	 * already be set. A field that is null leaves its view showing whatever text it had before,
	 * except the phone field, which gets a placeholder.
	 */
	@SuppressLint("NewApi")
	private void setData(){
		// The thumbnail listeners are attached here rather than in inint, so taps do nothing until
		// the pager has an adapter to scroll.
		iv_first.setOnClickListener(this);
		iv_second.setOnClickListener(this);
		iv_third.setOnClickListener(this);
		// Only the first call builds the fragments. Later broadcasts just notify the existing
		// adapter, so the pages keep the image keys of the first order.
		if(repairAdapter!=null){
			repairAdapter.notifyDataSetChanged();
			
		}else{
			// The fragments are added in this order, so their indexes 0, 1 and 2 match the pages
			// that onClick selects for iv_first, iv_second and iv_third.
			framents.add(new FirstFragment(RepairOrderMsgActivity.this,repairOrder.getBpmMaintenance().getDescImage1(),MyRepairOrderActivity.rl_image,viewpager));
			framents.add(new SecondFragment(RepairOrderMsgActivity.this,repairOrder.getBpmMaintenance().getDescImage2(),MyRepairOrderActivity.rl_image,viewpager));
			framents.add(new ThirdFragment(RepairOrderMsgActivity.this,repairOrder.getBpmMaintenance().getDescImage3(),MyRepairOrderActivity.rl_image,viewpager));
			repairAdapter = new MyFragementAdapter(
					getSupportFragmentManager(), framents);
			viewpager.setAdapter(repairAdapter);
		}
		// Appending "" turns the id into a String whatever its type, because setText with a bare
		// int would be read as a resource id.
		tv_ordernum.setText(repairOrder.getBpmMaintenance().getSid()+"");
		// Only categories 1 and 2 have a label; any other value leaves the text as it was.
		switch (Integer.valueOf(repairOrder.getBpmMaintenance().getOrderCate())) {
		case 1:
			tv_ordertype.setText("私产报修");
			break;
		case 2:
			tv_ordertype.setText("公产报修");
			break;
		default:
			break;
		}
		// Status codes 1 to 6 each map to a fixed label; any other code leaves the previous text.
		switch (Integer.valueOf(repairOrder.getBpmMaintenance().getCurrentStatus())) {
		case 1:
			tv_orderstatus.setText("已下单");
			break;
		case 2:
			tv_orderstatus.setText("已接单");
			break;
		case 3:
			tv_orderstatus.setText("已出账单");
			break;
		case 4:
			tv_orderstatus.setText("已关闭");
			break;
		case 5:
			tv_orderstatus.setText("申请取消");
			break;
		case 6:
			tv_orderstatus.setText("已上门");
			break;
		default:
			break;
		}
		if(repairOrder.getUser().getUserName()!=null){
			tv_repairperson.setText(repairOrder.getUser().getUserName());
		}
		// A missing mobile number shows fixed placeholder text rather than leaving the field as it
		// was.
		if(repairOrder.getBpmMaintenance().getConsumerMobile()==null){
			
			tv_repairphone.setText("无保修人电话");
		}else{
			String phone=repairOrder.getBpmMaintenance().getConsumerMobile();
			tv_repairphone.setText(phone);
		}
		if(repairOrder.getBpmMaintenance().getHouseAddr()!=null){
			tv_address.setText(repairOrder.getBpmMaintenance().getHouseAddr());
		}
		if(repairOrder.getBpmMaintenance().getAppointmentDt()!=null){
			tv_repairtime.setText(repairOrder.getBpmMaintenance().getAppointmentDt());
		}
		if(repairOrder.getBpmMaintenance().getDescText()!=null){
			tv_repaircotent.setText(repairOrder.getBpmMaintenance().getDescText());
		}
		// The image URL is built as the url resource, then the getPicture resource, then "?key="
		// and the image key. Glide gets the application context, so the load follows the
		// application's lifecycle rather than this Activity's.
		if(repairOrder.getBpmMaintenance().getDescImage1()!=null){
			Glide.with(getApplicationContext()).
			load(getResources().getString(R.string.url)+getResources().getString(R.string.getPicture)+"?key=" +
					repairOrder.getBpmMaintenance().getDescImage1()).into(iv_first);
		}
		if(repairOrder.getBpmMaintenance().getDescImage2()!=null){
			Glide.with(getApplicationContext()).load(getResources().getString(R.string.url)+getResources().getString(R.string.getPicture)+"?key=" + repairOrder.getBpmMaintenance().getDescImage2()).into(iv_second);
		}
		if(repairOrder.getBpmMaintenance().getDescImage3()!= null){
			Glide.with(getApplicationContext()).load(getResources().getString(R.string.url)+getResources().getString(R.string.getPicture)+"?key=" + repairOrder.getBpmMaintenance().getDescImage3()).into(iv_third);
			
		}
	}
	private void registBroadReceiver(){
		// onReceive runs on the main thread, so it can touch the views directly. It hides the
		// loading layout even when no order is available, in which case nothing is filled.
		receiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				ll_pg.setVisibility(View.GONE);
				if(MyRepairOrderActivity.repairOrder!=null){
					repairOrder=MyRepairOrderActivity.repairOrder;
					setData();
					
				}
			}
		};
		filter=new IntentFilter();
		// This action must match the one used by whoever sends the broadcast, or onReceive never
		// runs.
		filter.addAction("com.purun.order.repaOrderMsg");
		registerReceiver(receiver, filter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:
			// Dials the number shown in tv_phone, not the customer number in tv_repairphone.
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call.
			Uri uri=Uri.parse("tel:" + tv_phone.getText().toString()); 
			Intent intent=new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		    break;
		case R.id.iv_first:
			// The shared overlay must be made visible as well as the pager, or the selected page
			// stays hidden.
			MyRepairOrderActivity.rl_image.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(0);
		    break;
		case R.id.iv_second:
			MyRepairOrderActivity.rl_image.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(1);
		    break;
		case R.id.iv_third:
			MyRepairOrderActivity.rl_image.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(2);
		    break;

		default:
			break;
		}
		
	}
}
