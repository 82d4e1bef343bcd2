/*
 * Builds the property screen. Two rows open RepairActivity and PropertyPayActivity through
 * MyApplication.changeNoFinishActivity. Two tab labels switch a NoScrollViewPager between a notice
 * list and a vote list. init feeds the fragments list to MyFragementAdapter once. setSelectNotice
 * and setSelectVote each move the pager and swap the two labels' background and text colours, so
 * the label look changes only when a label is tapped.
 */
package com.telrario.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.adapter.MyFragementAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.fragment.NoticeFragment;
import com.telrario.fragment.VoteFragment;
import com.telrario.property.PropertyPayActivity;
import com.telrario.property.RepairActivity;
import com.telrario.view.NoScrollViewPager;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

/**
 * 物业 (tab TWO): repair and property-fee entries, and the notice / vote lists in a pager.
 */
public class SecondActivity extends FragmentActivity implements View.OnClickListener{
	private TopView topview;
	private RelativeLayout rl_repair,rl_pay;
	private TextView tv_notice,tv_vote;
	private NoScrollViewPager viewpager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		ArrayList<TextView> list = topview.getCenter();
		list.get(0).setText("物业");
		// Both side texts of the TopView are hidden, so this screen offers no back or right action
		// in its title bar.
		list.get(1).setVisibility(View.INVISIBLE);
		list.get(2).setVisibility(View.INVISIBLE);
		rl_repair = (RelativeLayout) findViewById(R.id.rl_repair);
		rl_repair.setOnClickListener(this);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rl_pay.setOnClickListener(this);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice.setOnClickListener(this);
		tv_vote = (TextView) findViewById(R.id.tv_vote);
		tv_vote.setOnClickListener(this);
		viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
		// Page 0 is notices and 1 is votes; setSelectNotice and setSelectVote depend on this order.
		fragments.add(new NoticeFragment(this));
		fragments.add(new VoteFragment(this));
		// The adapter is given the support fragment manager because the pager's fragments are
		// support-library Fragments.
		MyFragementAdapter adapter = new MyFragementAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_repair:
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, RepairActivity.class);
			break;
		case R.id.rl_pay:
			MyApplication.getApplicationIntance().changeNoFinishActivity(this, PropertyPayActivity.class);
			break;
		case R.id.tv_notice:
			setSelectNotice();
			break;
		case R.id.tv_vote:
			setSelectVote();
			break;
		default:
			break;
		}
	}

	/**
	 * Selects page 0 and restyles both labels: notice gets a titlebar-coloured background with
	 * white text, vote the reverse, so repeated calls leave the same result.
	 */
	private void setSelectNotice() {
		viewpager.setCurrentItem(0);
		tv_notice.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_vote.setBackgroundColor(getResources().getColor(R.color.white));
		tv_notice.setTextColor(getResources().getColor(R.color.white));
		tv_vote.setTextColor(getResources().getColor(R.color.titlebar));
	}

	/**
	 * Mirror of setSelectNotice for page 1: vote gets the titlebar background and white text, and
	 * notice turns white with titlebar-coloured text.
	 */
	private void setSelectVote() {
		viewpager.setCurrentItem(1);
		tv_notice.setBackgroundColor(getResources().getColor(R.color.white));
		tv_vote.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_notice.setTextColor(getResources().getColor(R.color.titlebar));
		tv_vote.setTextColor(getResources().getColor(R.color.white));
	}
}
