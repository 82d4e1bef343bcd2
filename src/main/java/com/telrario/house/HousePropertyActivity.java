/*
 * Hosts SearchHouseActivity, LeaseActivity and ShellActivity as tabs of a TabActivity, switched by
 * three text buttons that also recolor themselves to mark the current tab. The lease, sell and
 * order-list actions first check the application's user type; for the unverified type they show a
 * confirm dialog that leads to AddHouseActivity instead. Both the tv_left click and the back key
 * leave through the application's changeOutActivity toward MainActivity rather than a plain
 * finish.
 */
package com.telrario.house;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.main.MainActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

/**
 * 房产
 * 
 */
@SuppressWarnings("deprecation")
public class HousePropertyActivity extends TabActivity implements View.OnClickListener{
	TextView tv_searchhouse, tv_lease, tv_sell;
	TabHost tabhost;
	TopView topview;
	ArrayList<TextView> textViews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_property);
		new Tool(this).settingNotify(this,R.color.titlebar);
		// Runs before init adds the tabs, so it runs before any tab activity is launched.
		MyApplication.getApplicationIntance().setData();
		init();
	}

	private void init() {
		tv_searchhouse = (TextView) findViewById(R.id.tv_searchhouse);
		tv_searchhouse.setOnClickListener(this);
		tv_lease = (TextView) findViewById(R.id.tv_lease);
		tv_lease.setOnClickListener(this);
		tv_sell = (TextView) findViewById(R.id.tv_sell);
		tv_sell.setOnClickListener(this);
		topview = (TopView) findViewById(R.id.topview);
		
		// The getCenter list is used by index: entry 0 gets the title, entry 2 gets the order-list
		// label, and entries 1 and 2 send clicks to onClick, which tells them apart by view id.
		textViews = topview.getCenter();
		textViews.get(0).setText("房产");
		
		textViews.get(2).setText("我的房产订单");
		
		textViews.get(2).setOnClickListener(this);
		textViews.get(1).setOnClickListener(this);
		
		// The Selected methods pass the tags ONE, TWO and THREE to setCurrentTabByTag, so renaming
		// a tag here means changing it there as well. The first tab added is the one shown at
		// start.
		tabhost = getTabHost();
		tabhost.addTab(tabhost
				.newTabSpec("ONE")
				.setIndicator("ONE")
				.setContent(
						new Intent(HousePropertyActivity.this,
								SearchHouseActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("TWO")
				.setIndicator("TWO")
				.setContent(
						new Intent(HousePropertyActivity.this,LeaseActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec("THREE")
				.setIndicator("THREE")
				.setContent(
						new Intent(HousePropertyActivity.this,ShellActivity.class)));
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_searchhouse://搜索房子
			SelectedHouse();
			break;
		case R.id.tv_lease://租赁
			// The same unverified-user check and dialog repeat in the sell and order-list cases,
			// so a change to one must be made in all three. Only the confirm button is wired here:
			// it dismisses the dialog and hands off to changeNoFinishActivity with
			// AddHouseActivity.
			if(MyApplication.getApplicationIntance().getUserType().equals("非认证用户")){
				final MyDialogConfirmShow	mShow =new MyDialogConfirmShow(this, "请认证房产！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeNoFinishActivity(HousePropertyActivity.this,
								AddHouseActivity.class);
					}
				});
			}else {
				SelectedLease();
			}
			
			break;
		case R.id.tv_sell://买卖
			if(MyApplication.getApplicationIntance().getUserType().equals("非认证用户")){
				final MyDialogConfirmShow	mShow =new MyDialogConfirmShow(this, "请认证房产！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeNoFinishActivity(HousePropertyActivity.this,
								AddHouseActivity.class);
					}
				});
			}else {
				Selectedsell();
			}
			
			break;
		
		case R.id.tv_right://我的房产订单
			if(MyApplication.getApplicationIntance().getUserType().equals("非认证用户")){
				final MyDialogConfirmShow	mShow =new MyDialogConfirmShow(this, "请认证房产！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeNoFinishActivity(HousePropertyActivity.this,
								AddHouseActivity.class);
					}
				});
			}else {
				//我的订单
				Intent intent =new Intent(HousePropertyActivity.this, MyOrderStatusActivity.class);
				// Verified users open MyOrderStatusActivity with two fixed string extras, activity
				// LeaseHouse and type B02.
				intent.putExtra("activity", "LeaseHouse");
				intent.putExtra("type", "B02");
				startActivity(intent);
			}
			break;
		// The tv_left case leaves the same way as the back key does in dispatchKeyEvent.
		case R.id.tv_left:
			MyApplication.getApplicationIntance().changeOutActivity(this, MainActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 房产
	 */
	public void SelectedHouse() {
		// Each Selected method switches the tab by tag, then gives the chosen button the titlebar
		// background with white text and the other two the reverse, so exactly one button looks
		// selected.
		tabhost.setCurrentTabByTag("ONE");
		tv_searchhouse.setBackgroundColor(getResources().getColor(
				R.color.titlebar));
		tv_lease.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_sell.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_searchhouse.setTextColor(getResources().getColor(
				R.color.white));
		tv_lease.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_sell.setTextColor(getResources().getColor(
				R.color.titlebar));
		
	}

	/**
	 * 租赁
	 */
	public void SelectedLease() {
		tabhost.setCurrentTabByTag("TWO");
		tv_searchhouse.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_lease.setBackgroundColor(getResources().getColor(
				R.color.titlebar));
		tv_sell.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_searchhouse.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_lease.setTextColor(getResources().getColor(
				R.color.white));
		tv_sell.setTextColor(getResources().getColor(
				R.color.titlebar));
		
	}

	/**
	 * 出售
	 */
	public void Selectedsell() {
		tabhost.setCurrentTabByTag("THREE");
		tv_searchhouse.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_lease.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_sell.setBackgroundColor(getResources().getColor(
				R.color.titlebar));
		tv_searchhouse.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_lease.setTextColor(getResources().getColor(
				R.color.titlebar));
		tv_sell.setTextColor(getResources().getColor(
				R.color.white));
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back key event is consumed here: returning true stops the default back handling, and
		// control goes toward MainActivity through changeOutActivity instead.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MyApplication.getApplicationIntance().changeOutActivity(this, MainActivity.class);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
