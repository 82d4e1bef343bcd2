package com.telrario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrario.bj.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: a ScrollView of text rows showing three rows, the middle one being the
 * selection. When scrolling stops it snaps to the nearest row and reports it.
 */
public class WheelView extends ScrollView {

	/**
	 * Receives the settled row: its index in the list given to setItems, and its text.
	 */
	public static class OnWheelViewListener {
		/**
		 * This is a class rather than an interface. Override onSelected; the default does nothing.
		 */
		public void onSelected(int selectedIndex, String item) {
		}
	}

	/** blank rows above and below the list, so the first and last items can reach the middle */
	private static final int OFFSET = 1;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int selectedColor;
	private int normalColor;
	/**
	 * The height of one row, taken once from the first row created. It stays 0 until setItems has
	 * run.
	 */
	private int itemHeight = 0;
	private int selectedIndex = 0;
	private int initialY;
	private Runnable scrollerTask;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		selectedColor = context.getResources().getColor(R.color.select);
		normalColor = context.getResources().getColor(R.color.grey);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		// polls until the scroll position stops changing, then snaps to a row
		scrollerTask = new Runnable() {
			@Override
			public void run() {
				int newY = getScrollY();
				// No movement in the last 50 ms means the scroll, including a fling, has settled.
				if (initialY - newY == 0) {
					if (itemHeight == 0) {
						return;
					}
					// Rounds to the nearest row: with rows of 60, a scroll of 95 gives row 2 and
					// snaps to 120. OFFSET blank rows sit above, so this number is also the index
					// in items.
					int index = (newY + itemHeight / 2) / itemHeight;
					smoothScrollTo(0, index * itemHeight);
					selectedIndex = index;
					if (onWheelViewListener != null) {
						onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
					}
				} else {
					initialY = newY;
					postDelayed(scrollerTask, 50);
				}
			}
		};
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		views.removeAllViews();
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createView(""));
		}
		for (int i = 0; i < items.size(); i++) {
			views.addView(createView(items.get(i)));
		}
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createView(""));
		}
		// A new list always starts at the first item, and the listener is not told.
		selectedIndex = 0;
		scrollTo(0, 0);
		refreshItemView(0);
		// This view's height depends on itemHeight, which the first createView may have just set.
		requestLayout();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		tv.setPadding(padding, padding, padding, padding);
		// Every row has the same padding, text size and single line, so one measurement serves
		// all.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	/**
	 * Colours the row in the middle of the window for the given scroll position.
	 */
	private void refreshItemView(int y) {
		int position = OFFSET;
		if (itemHeight != 0) {
			// Adds OFFSET because children include the blank rows: a scroll of 0 colours child 1,
			// the first item.
			position = (y + itemHeight / 2) / itemHeight + OFFSET;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == position ? selectedColor : normalColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// tall enough for the selected row and OFFSET rows on each side
		if (itemHeight != 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Recoloured on every scroll step, so the highlight follows a drag and not just the snap.
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only lifting the finger starts the settle check, and a fling keeps moving after it.
			initialY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}
}
