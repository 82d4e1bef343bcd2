/*
 * Order detail screen for the static MyOrderActivity.hod. onCreate only binds views and registers
 * a receiver; nothing is filled in until the "com.purun.order.HouseOrderMsg" broadcast arrives,
 * which hides the ll_pg layout and calls setData. setData builds the three image pages into the
 * static viewpager once, then writes status, type, prices, rent term, address, text and thumbnails
 * from hod's estate. Tapping a thumbnail opens MyOrderActivity.rl_image and the pager at that
 * picture, so this screen, the fragments and MyOrderActivity share the pager and the overlay
 * through static fields.
 */
package com.telrario.houseorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.bj.app.R;
import com.telrario.fragment.FirstFragment;
import com.telrario.fragment.SecondFragment;
import com.telrario.fragment.ThirdFragment;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class HouseOrderMsgActivity extends FragmentActivity implements
		OnClickListener {
	TextView tv_ordernum, tv_ordertype, tv_orderstatus, tv_name, tv_rent,
			tv_saleprice, tv_renttime, tv_address, tv_content;
	ImageView iv_forst, iv_second, iv_third;
	/**
	 * Static so that onClick here and the fragments given it can move and show the same pager.
	 */
	public static ViewPager viewpager;
	private MyFragementAdapter adapter;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	private LinearLayout ll_pg;
	private RelativeLayout rl_rent, rl_renttime, rl_saleprice;
	/**
	 * Filled only once, in the first setData call, with exactly three pages.
	 */
	private ArrayList<Fragment> framents = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_msg);
		init();
		registBroadReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in registBroadReceiver when the activity goes away.
		unregisterReceiver(receiver);
	}

	private void init() {
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		tv_ordertype = (TextView) findViewById(R.id.tv_ordertype);
		tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);
		tv_rent = (TextView) findViewById(R.id.tv_orderrent);
		tv_saleprice = (TextView) findViewById(R.id.tv_saleprice);
		tv_renttime = (TextView) findViewById(R.id.tv_renttime);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_forst = (ImageView) findViewById(R.id.iv_first);
		iv_forst.setOnClickListener(this);
		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_second.setOnClickListener(this);
		iv_third = (ImageView) findViewById(R.id.iv_third);
		iv_third.setOnClickListener(this);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		rl_rent = (RelativeLayout) findViewById(R.id.rl_rent);
		rl_renttime = (RelativeLayout) findViewById(R.id.rl_renttime);
		rl_saleprice = (RelativeLayout) findViewById(R.id.rl_saleprice);
	}

	private void registBroadReceiver() {
		// 实例化广播
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// ll_pg is hidden as soon as any order broadcast arrives, before the fields are
				// filled.
				ll_pg.setVisibility(View.GONE);
				setData();
			}
		};
		// 实例化过滤器
		filter = new IntentFilter();
		// 添加过滤的Action值
		filter.addAction("com.purun.order.HouseOrderMsg");
		// 注册广播
		registerReceiver(receiver, filter);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setData() {

		// Only the first broadcast creates the pages and adapter. Later ones notify the existing
		// adapter, so framents never grows past three.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			// Pages are added in the order first, second, third, giving indices 0, 1 and 2. These
			// are the indices onClick passes to setCurrentItem.
			framents.add(new FirstFragment(HouseOrderMsgActivity.this,
					MyOrderActivity.hod.getEstate().getDescImage1(),
					MyOrderActivity.rl_image, viewpager));
			framents.add(new SecondFragment(HouseOrderMsgActivity.this,
					MyOrderActivity.hod.getEstate().getDescImage2(),
					MyOrderActivity.rl_image, viewpager));
			framents.add(new ThirdFragment(HouseOrderMsgActivity.this,
					MyOrderActivity.hod.getEstate().getDescImage3(),
					MyOrderActivity.rl_image, viewpager));
			adapter = new MyFragementAdapter(getSupportFragmentManager(),
					framents);
			viewpager.setAdapter(adapter);
		}
		// 设置显示订单状态信息
		if (MyOrderActivity.hod.getEstate().getCurrentStatus() != null) {
			switch (Integer.parseInt(MyOrderActivity.hod.getEstate()
					.getCurrentStatus())) {
			case 1:
				tv_orderstatus.setText("已提交");
				break;
			case 2:
				tv_orderstatus.setText("已受理");
				break;
			case 3:
				tv_orderstatus.setText("已审核");

				break;
			case 4:
				tv_orderstatus.setText("已发布");
				break;
			case 5:
				tv_orderstatus.setText("已出账单");
				break;
			case 6:
				tv_orderstatus.setText("线下付款待确认");
				break;
			case 7:
				tv_orderstatus.setText("已关闭");
				break;
			}
		}
		tv_ordernum.setText(new StringBuilder(String.valueOf(MyOrderActivity.hod
				.getEstate().getSid())).toString());
		// OrderCate "1" is shown as a rental and the sale price row is hidden. Any other value is
		// shown as a sale, with the rent and rent term rows hidden.
		if (MyOrderActivity.hod.getEstate().getOrderCate().equals("1")) {
			tv_ordertype.setText("出租");
			rl_saleprice.setVisibility(View.GONE);
		} else {
			tv_ordertype.setText("出售");
			rl_rent.setVisibility(View.GONE);
			rl_renttime.setVisibility(View.GONE);
		}

		if (MyOrderActivity.hod.getEstate().getCreatedBy() != null) {
			tv_name.setText(MyOrderActivity.hod.getEstate().getCreatedBy());
		}

		// Rent and sale price are written whatever the order type; only their rows' visibility
		// differs.
		tv_rent.setText(new StringBuilder(String.valueOf(MyOrderActivity.hod
				.getEstate().getRent())).append("元/月").toString());
		double saleprice = MyOrderActivity.hod.getEstate().getSalePrice();
		// The sale price is shown in units of ten thousand: 1500000 becomes "150.0万元".
		tv_saleprice.setText(new StringBuilder(String.valueOf(saleprice / 10000))
				.append("万元").toString());
		// A rent term of 0 means an open-ended rental. Otherwise the term is followed by "个月", so
		// 12 shows "12个月".
		if (MyOrderActivity.hod.getEstate().getRentTerm() == 0) {
			tv_renttime.setText("长期出租");
		} else {
			tv_renttime.setText(new StringBuilder(String
					.valueOf(MyOrderActivity.hod.getEstate().getRentTerm()))
					.append("个月").toString());
		}

		if (MyOrderActivity.hod.getEstate().getHouseAddr() != null) {
			tv_address.setText(MyOrderActivity.hod.getEstate().getHouseAddr());
		}
		// The image URL is the url resource plus the getPicture resource plus "?key=" and the
		// image key. A null or empty key skips loading and leaves the thumbnail as it was.
		if (MyOrderActivity.hod.getEstate().getDescImage1() != null
				&& !MyOrderActivity.hod.getEstate().getDescImage1().isEmpty()) {
			Glide.with(getApplicationContext())
					.load(new StringBuilder(getResources().getString(R.string.url))
							.append(getResources().getString(R.string.getPicture))
							.append("?key=")
							.append(MyOrderActivity.hod.getEstate().getDescImage1())
							.toString()).into(iv_forst);
		}
		if (MyOrderActivity.hod.getEstate().getDescImage2() != null
				&& !MyOrderActivity.hod.getEstate().getDescImage2().isEmpty()) {
			Glide.with(getApplicationContext())
					.load(new StringBuilder(getResources().getString(R.string.url))
							.append(getResources().getString(R.string.getPicture))
							.append("?key=")
							.append(MyOrderActivity.hod.getEstate().getDescImage2())
							.toString()).into(iv_second);
		}
		if (MyOrderActivity.hod.getEstate().getDescImage3() != null
				&& !MyOrderActivity.hod.getEstate().getDescImage3().isEmpty()) {
			Glide.with(getApplicationContext())
					.load(new StringBuilder(getResources().getString(R.string.url))
							.append(getResources().getString(R.string.getPicture))
							.append("?key=")
							.append(MyOrderActivity.hod.getEstate().getDescImage3())
							.toString()).into(iv_third);
		}
		tv_content.setText(MyOrderActivity.hod.getEstate().getDescText());
	}

	/**
	 * Each thumbnail shows MyOrderActivity.rl_image and the pager, then jumps to the page with the
	 * same index as that image's fragment.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_first:
			MyOrderActivity.rl_image.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(0);
			break;
		case R.id.iv_second:
			MyOrderActivity.rl_image.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(1);
			break;
		case R.id.iv_third:
			MyOrderActivity.rl_image.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(2);
			break;
		}
	}

}
