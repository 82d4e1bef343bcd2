/*
 * Hosts two fragments in a NoScrollViewPager: SelectedFragment at index 0 and FenLeiFragment at
 * index 1. Two tab labels switch pages and swap their colours to mark the active one. Other
 * controls open the order list or the shopping cart, or close the activity. Both fragments get
 * this activity through their constructors.
 */
package com.telrario.welfareSociety;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.adapter.MyFragementAdapter;
import com.telrario.bj.app.R;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.shoppingCar.MyShoppingCarActivity;
import com.telrario.view.NoScrollViewPager;
import com.telrario.view.Tool;

import java.util.ArrayList;

/**
 * 慈善数据界面
 */
public class WelfareSocietyActivity extends FragmentActivity implements View.OnClickListener{
	private RelativeLayout rl_shopCar;
	private TextView tv_right,tv_left,tv_first,tv_third;
	/**
	 * Order sets the pager index: 0 is SelectedFragment, 1 is FenLeiFragment.
	 */
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private NoScrollViewPager viewpager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_society);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
	}
	private void init() {
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		
		rl_shopCar=(RelativeLayout) findViewById(R.id.rl_shopCar);
		rl_shopCar.setOnClickListener(this);
		
		tv_first=(TextView) findViewById(R.id.tv_first);
		tv_first.setOnClickListener(this);
		
		tv_third=(TextView) findViewById(R.id.tv_third);
		tv_third.setOnClickListener(this);
		
		viewpager=(NoScrollViewPager) findViewById(R.id.viewpager);
		// If the system later recreates these fragments through their no-arg constructors,
		// SelectedFragment falls back to getActivity() for its context.
		fragments.add(new SelectedFragment(WelfareSocietyActivity.this));
		fragments.add(new FenLeiFragment(WelfareSocietyActivity.this));
		MyFragementAdapter adapter = new MyFragementAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			//我的订单
			Intent orderintent = new Intent(WelfareSocietyActivity.this,MyOrderStatusActivity.class);
			// Tells MyOrderStatusActivity which screen started it.
			orderintent.putExtra("activity", "MineActivity");
			startActivity(orderintent);
			break;
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_first:
			SelectedFinished();
			break;
		case R.id.tv_third:
			SelectedFuture();
			break;
		case R.id.rl_shopCar:
			//商品购物车
			Intent intent = new Intent(WelfareSocietyActivity.this,MyShoppingCarActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows page 0 and marks tv_first active with a titlebar background and white text, with
	 * tv_third in the opposite colours.
	 */
	public void SelectedFinished(){
		viewpager.setCurrentItem(0);
		tv_first.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_third.setBackgroundColor(getResources().getColor(R.color.white));
		tv_first.setTextColor(getResources().getColor(R.color.white));
		tv_third.setTextColor(getResources().getColor(R.color.titlebar));
	}
	public void SelectedFuture(){
		// ViewPager clamps an index past the end to its last page, so with the two fragments
		// listed here this lands on index 1.
		viewpager.setCurrentItem(2);
		tv_first.setBackgroundColor(getResources().getColor(R.color.white));
		tv_third.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_first.setTextColor(getResources().getColor(R.color.titlebar));
		tv_third.setTextColor(getResources().getColor(R.color.white));
	}
}
