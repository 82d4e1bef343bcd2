/*
 * Hosts three service fragments in a NoScrollViewPager under a three-label tab bar. init wires
 * every label to onClick and builds the adapter from the fragment list, whose order fixes page
 * indices 0, 1 and 2. A tab label click calls one of the three Selected methods. Each moves the
 * pager to its index and recolors the labels so the chosen one has a titlebar-color background
 * with white text and the other two the reverse. The back label finishes the activity and the
 * orders label opens MyOrderStatusActivity.
 */
package com.telrario.homemaking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.telrario.adapter.MyFragementAdapter;
import com.telrario.bj.app.R;
import com.telrario.hourseWorkerFragment.EscortFragment;
import com.telrario.hourseWorkerFragment.NannyFragment;
import com.telrario.hourseWorkerFragment.TimeWorkerFragment;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.view.NoScrollViewPager;
import com.telrario.view.Tool;

import java.util.ArrayList;

/**
 * 家政服务
 */
public class HouseMakingActivity extends FragmentActivity implements View.OnClickListener{
	private TextView tv_right;   //我的订单
	private TextView tv_left;  //返回
	private TextView tv_first;   //钟点工
	private TextView tv_second;  //保姆
	private TextView tv_third;   //陪护
	private NoScrollViewPager viewpager;
	/**
	 * Filled once in init; the index in this list is the page number that SelectedWorkMaker,
	 * SelectedNanny and SelectedEscort pass to setCurrentItem.
	 */
	private  ArrayList<Fragment>fragments=new ArrayList<Fragment>();   //需要跳转的Fragment
	private  ArrayList<TextView>textViews;                //保存TextView
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_making);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
	}
	
	
	private void init() {
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_first=(TextView) findViewById(R.id.tv_first);
		tv_first.setOnClickListener(this);;
		tv_second=(TextView) findViewById(R.id.tv_second);
		tv_second.setOnClickListener(this);
		tv_third=(TextView) findViewById(R.id.tv_third);
		tv_third.setOnClickListener(this);
		viewpager=(NoScrollViewPager) findViewById(R.id.viewpager);
		// Each fragment gets this activity as a constructor argument; changing this order changes
		// which label opens which page.
		fragments.add(new TimeWorkerFragment(this));
		fragments.add(new NannyFragment(this));
		fragments.add(new EscortFragment(this));
		
		MyFragementAdapter adapter=new MyFragementAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:    //我的订单
			Intent intent=new Intent(HouseMakingActivity.this,MyOrderStatusActivity.class);
			// The status screen receives the extra activity=MineActivity, the same value
			// MyHourWorkerOrderActivity passes after a successful cancel.
			intent.putExtra("activity", "MineActivity");
			startActivity(intent);
			break;
		case R.id.tv_first:
			SelectedWorkMaker();
			break;
		case R.id.tv_second:
			SelectedNanny();
			break;
		case R.id.tv_third:
			SelectedEscort();
			break;
		default:
			break;
		}
	}
	//钟点工
	@SuppressWarnings("deprecation")
	public void SelectedWorkMaker(){
		// Page 0 is the TimeWorkerFragment added first in init; only the first label gets the
		// highlight colors below.
		viewpager.setCurrentItem(0);
		tv_first.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_second.setBackgroundColor(getResources().getColor(R.color.white));
		tv_third.setBackgroundColor(getResources().getColor(R.color.white));
		
		tv_first.setTextColor(getResources().getColor(R.color.white));
		tv_second.setTextColor(getResources().getColor(R.color.titlebar));
		tv_third.setTextColor(getResources().getColor(R.color.titlebar));
	}
	//保姆
	@SuppressWarnings("deprecation")
	public void SelectedNanny(){
		// Page 1 is the NannyFragment, the second entry in the fragment list.
		viewpager.setCurrentItem(1);
		tv_first.setBackgroundColor(getResources().getColor(R.color.white));
		tv_second.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_third.setBackgroundColor(getResources().getColor(R.color.white));
		
		tv_first.setTextColor(getResources().getColor(R.color.titlebar));
		tv_second.setTextColor(getResources().getColor(R.color.white));
		tv_third.setTextColor(getResources().getColor(R.color.titlebar));
		
	}
	//陪护
	@SuppressWarnings("deprecation")
	public void SelectedEscort(){
		// Page 2 is the EscortFragment; the coloring mirrors the other two methods with the third
		// label highlighted.
		viewpager.setCurrentItem(2);
		tv_first.setBackgroundColor(getResources().getColor(R.color.white));
		tv_second.setBackgroundColor(getResources().getColor(R.color.white));
		tv_third.setBackgroundColor(getResources().getColor(R.color.titlebar));
		
		tv_first.setTextColor(getResources().getColor(R.color.titlebar));
		tv_second.setTextColor(getResources().getColor(R.color.titlebar));
		tv_third.setTextColor(getResources().getColor(R.color.white));
		
	}
}
