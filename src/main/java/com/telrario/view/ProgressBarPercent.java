/*
 * Draws the stock horizontal bar first, then centres a whole-number percentage over it, using a
 * 12sp black paint set up once in init.
 */
package com.telrario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its percentage in the middle of the bar, e.g. "35%".
 */
public class ProgressBarPercent extends ProgressBar {

	/**
	 * Reused on each draw so onDraw allocates nothing; bounds receives the measured box of the
	 * text.
	 */
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect bounds = new Rect();

	public ProgressBarPercent(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		init();
	}

	public ProgressBarPercent(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		init();
	}

	private void init() {
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division truncates: progress 7 of max 20 gives 700 / 20 = 35; a max of 0 shows
		// 0% instead of dividing by zero.
		int percent = getMax() == 0 ? 0 : getProgress() * 100 / getMax();
		String text = percent + "%";
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		float x = (getWidth() - bounds.width()) / 2f;
		// drawText takes y as the baseline, so adding the text height before halving places the
		// glyphs vertically centred.
		float y = (getHeight() + bounds.height()) / 2f;
		canvas.drawText(text, x, y, textPaint);
	}
}
