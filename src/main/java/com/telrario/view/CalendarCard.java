package com.telrario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.telrario.bj.app.R;
import com.telrario.entity.CustomDate;

import java.util.Calendar;

/**
 * One month drawn as a 6 x 7 grid of days (Sunday first). A tap on a day of the shown month is
 * reported through clickDate, and every month change through changeDate.
 */
public class CalendarCard extends View {

	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;

	/**
	 * The shown month. It is shared by the three cards a calendar pager cycles through, so a slide
	 * on whichever card comes into view moves on from the month the previous card showed.
	 */
	private static CustomDate mShowDate;

	private OnCellClickListener mCellClickListener;
	private CustomDate[][] rows = new CustomDate[TOTAL_ROW][TOTAL_COL];
	/** the month this card last laid out */
	private CustomDate mCardMonth;
	private CustomDate mToday;
	private CustomDate mClickDate;
	private Paint mTextPaint;
	private Paint mCirclePaint;
	private int mCellWidth;
	private int mCellHeight;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;

	/**
	 * Callbacks of a calendar card.
	 */
	public interface OnCellClickListener {
		/** a day of the shown month was tapped */
		void clickDate(CustomDate date);

		/** the card now shows the month of date */
		void changeDate(CustomDate date);
	}

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		mCellClickListener = listener;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics()));
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Calendar c = Calendar.getInstance();
		mToday = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
		// Every new card resets the shared month to today, including for the cards already built.
		mShowDate = new CustomDate(mToday.year, mToday.month, mToday.day);
		// fillDate calls changeDate, so the listener receives its first call from inside this
		// constructor.
		fillDate();
	}

	/**
	 * Lays out the shown month: the grid starts on the Sunday on or before the 1st, so it also
	 * holds the tail of the previous month and the head of the next one.
	 */
	private void fillDate() {
		Calendar c = Calendar.getInstance();
		// clear() drops the time fields, so only the year, month and day set next are left.
		c.clear();
		c.set(mShowDate.year, mShowDate.month - 1, 1);
		// A copy is kept because mShowDate is shared and changes when another card slides.
		mCardMonth = new CustomDate(mShowDate.year, mShowDate.month, 1);
		// Example: if the 1st is a Wednesday (DAY_OF_WEEK 4), the calendar moves back 4 - 1 = 3
		// days to Sunday.
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		// 42 cells are enough for any month: at most 6 leading days plus 31 days makes 37.
		for (int i = 0; i < TOTAL_ROW; i++) {
			for (int j = 0; j < TOTAL_COL; j++) {
				CustomDate date = new CustomDate(c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
				// week is the column, from 0 for Sunday to 6 for Saturday.
				date.week = j;
				rows[i][j] = date;
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		// The listener gets the shared object itself, which changes on the next slide of any card.
		mCellClickListener.changeDate(mShowDate);
	}

	private boolean isShownMonth(CustomDate date) {
		return date.year == mCardMonth.year && date.month == mCardMonth.month;
	}

	private boolean isSameDay(CustomDate a, CustomDate b) {
		return b != null && a.year == b.year && a.month == b.month && a.day == b.day;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer division: a 1080 px width gives 154 px columns, leaving 2 px unused at the
		// right.
		mCellWidth = w / TOTAL_COL;
		mCellHeight = h / TOTAL_ROW;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is 40% of the smaller side, so the circle stays inside its cell.
		float radius = Math.min(mCellWidth, mCellHeight) * 0.4f;
		for (int i = 0; i < TOTAL_ROW; i++) {
			for (int j = 0; j < TOTAL_COL; j++) {
				CustomDate date = rows[i][j];
				float cx = mCellWidth * (j + 0.5f);
				float cy = mCellHeight * (i + 0.5f);
				int textColor;
				// Days of other months are checked first, so they never get a circle. A selected
				// day takes the selection colour even when it is today.
				if (!isShownMonth(date)) {
					textColor = getResources().getColor(R.color.noclick);
				} else if (isSameDay(date, mClickDate)) {
					mCirclePaint.setColor(getResources().getColor(R.color.click));
					canvas.drawCircle(cx, cy, radius, mCirclePaint);
					textColor = getResources().getColor(R.color.white);
				} else if (isSameDay(date, mToday)) {
					mCirclePaint.setColor(getResources().getColor(R.color.titlebar));
					canvas.drawCircle(cx, cy, radius, mCirclePaint);
					textColor = getResources().getColor(R.color.white);
				} else {
					textColor = getResources().getColor(R.color.black);
				}
				mTextPaint.setColor(textColor);
				// ascent is negative, so subtracting half of descent + ascent centres the digits
				// vertically on cy.
				canvas.drawText(date.day + "", cx,
						cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// a tap, not the start of a swipe
			if (Math.abs(event.getX() - mDownX) < mTouchSlop
					&& Math.abs(event.getY() - mDownY) < mTouchSlop
					&& mCellWidth > 0 && mCellHeight > 0) {
				// Uses the down position, which is within the touch slop of the up position.
				int col = (int) (mDownX / mCellWidth);
				int row = (int) (mDownY / mCellHeight);
				// Guards the right and bottom edges, where the leftover pixels from integer
				// division would map to index 7 or 6.
				if (col < TOTAL_COL && row < TOTAL_ROW) {
					clickCell(rows[row][col]);
				}
			}
			break;
		}
		// Returning true on the down event is what makes the view receive the up event.
		return true;
	}

	private void clickCell(CustomDate date) {
		// days of the neighbouring months are greyed out and not selectable
		if (!isShownMonth(date)) {
			return;
		}
		// The choice survives month changes and is drawn again only when its month comes back into
		// view.
		mClickDate = date;
		invalidate();
		mCellClickListener.clickDate(date);
	}

	/**
	 * Shows the previous month.
	 */
	public void leftSlide() {
		// Month 1 wraps to month 12 of the previous year.
		if (mShowDate.month == 1) {
			mShowDate.month = 12;
			mShowDate.year -= 1;
		} else {
			mShowDate.month -= 1;
		}
		update();
	}

	/**
	 * Shows the next month.
	 */
	public void rightSlide() {
		// Month 12 wraps to month 1 of the next year.
		if (mShowDate.month == 12) {
			mShowDate.month = 1;
			mShowDate.year += 1;
		} else {
			mShowDate.month += 1;
		}
		update();
	}

	/**
	 * Refills from the shared month, so a card brought into view must be updated before it shows
	 * the right month.
	 */
	private void update() {
		fillDate();
		invalidate();
	}
}
