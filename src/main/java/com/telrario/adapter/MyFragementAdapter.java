/*
 * Supplies a ViewPager with fragments from a caller-provided list: each page index maps directly
 * to the fragment at that index, and the page count follows the list size.
 */
package com.telrario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragementAdapter extends FragmentPagerAdapter {

	ArrayList<Fragment> fragements;

	public MyFragementAdapter(FragmentManager fm, ArrayList<Fragment> fragements) {
		super(fm);
		this.fragements = fragements;
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragements.get(arg0);
	}

	@Override
	public int getCount() {
		return fragements.size();
	}

}
