package com.telrario.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * An endless pager over a few reused views: page n shows views[n % views.length].
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

	/**
	 * The same few views are shown on many pages, so a view is only ever on one page at a time.
	 */
	private V[] views;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// An empty array throws ArithmeticException here. With 3 views, page 7 shows views[1].
		V view = views[position % views.length];
		// the view may still be attached as the page it showed before
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	/**
	 * Views stay attached here; instantiateItem detaches a view before reusing it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		// The count is effectively endless, so the modulo above keeps every position in range.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This is an identity test, since instantiateItem returns the view itself.
		return view == object;
	}

	public V[] getAllItems() {
		// This is the live array, so changes to it show through in later pages.
		return views;
	}
}
