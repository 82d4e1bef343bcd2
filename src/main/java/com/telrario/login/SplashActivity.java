/*
 * Shows two inflated guide pages in a ViewPager whose adapter serves them from the views list by
 * position. Only the second page carries the start button, and tapping it hands over to
 * LoginActivity through MyApplication.changeActivity.
 */
package com.telrario.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;

import java.util.ArrayList;

/**
 * 引导页: two guide pages in a ViewPager; the start button on the second page opens LoginActivity.
 */
public class SplashActivity extends Activity implements View.OnClickListener{
	private ViewPager viewpager;
	/**
	 * Page order is insertion order: index 0 is vp_first and 1 is vp_second, and the adapter takes
	 * its count and positions from this list.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private TextView tv_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		init();
	}

	private void init() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		View first = inflater.inflate(R.layout.vp_first, null);
		View second = inflater.inflate(R.layout.vp_second, null);
		views.add(first);
		views.add(second);
		// The button is looked up inside the second page's view rather than through the activity,
		// because that page is not yet attached to the window.
		tv_start = (TextView) second.findViewById(R.id.tv_start);
		tv_start.setOnClickListener(this);
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key object is the View itself, so a view matches its object only by
				// identity.
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same View objects are reused, so destroyItem must remove a view from the
				// container before instantiateItem can add it again.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			MyApplication.getApplicationIntance().changeActivity(this, LoginActivity.class);
			break;
		default:
			break;
		}
	}
}
