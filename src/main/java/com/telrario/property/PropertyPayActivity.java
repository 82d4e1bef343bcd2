/*
 * Hosts two pages in a NoScrollViewPager, unpaid bills first and paid bills second, with two
 * header tabs that switch between them. init wires the back layout and both tabs to this click
 * listener and builds the fragment list. Each tab click moves the pager to its page and swaps the
 * title-bar and white colours between the tabs, so the chosen tab is the one filled.
 */
package com.telrario.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.adapter.MyFragementAdapter;
import com.telrario.bj.app.R;
import com.telrario.view.NoScrollViewPager;
import com.telrario.view.Tool;

import java.util.ArrayList;

/** 欠费缴纳*/

public class PropertyPayActivity extends FragmentActivity implements View.OnClickListener{
	private RelativeLayout rl_back;
	private TextView tv_nofinish,tv_finish;
	private NoScrollViewPager viewpager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_pay);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
	}

	private void init() {
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_nofinish = (TextView)findViewById(R.id.tv_nofinish);
		tv_nofinish.setOnClickListener(this);
		tv_finish = (TextView)findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
		viewpager = (NoScrollViewPager)findViewById(R.id.viewpager);
		// The order of adding sets the page indexes that the tab handlers use: 0 is NoPayFragment
		// and 1 is PayedFragment.
		fragments.add(new NoPayFragment(this));
		fragments.add(new PayedFragment(this));
		MyFragementAdapter adapter = new MyFragementAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_back:
			PropertyPayActivity.this.finish();
			break;
		case R.id.tv_nofinish:
			setSelectNoPay();
			break;
		case R.id.tv_finish:
			setSelectPayed();
			break;
		default:
			break;
		}
	}

	/**
	 * The selected tab gets the title-bar colour as background with white text, and the other tab
	 * gets the reverse.
	 */
	private void setSelectNoPay() {
		viewpager.setCurrentItem(0);
		tv_nofinish.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_finish.setBackgroundColor(getResources().getColor(R.color.white));
		tv_nofinish.setTextColor(getResources().getColor(R.color.white));
		tv_finish.setTextColor(getResources().getColor(R.color.titlebar));
	}

	private void setSelectPayed() {
		viewpager.setCurrentItem(1);
		tv_nofinish.setBackgroundColor(getResources().getColor(R.color.white));
		tv_finish.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_nofinish.setTextColor(getResources().getColor(R.color.titlebar));
		tv_finish.setTextColor(getResources().getColor(R.color.white));
	}
}
