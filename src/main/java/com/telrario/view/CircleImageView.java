/*
 * Draws its image clipped to the largest circle that fits the view. When border_width is above
 * zero, it also draws a ring of border_color around it. The XML constructor reads both attributes
 * before init copies them into the stroke paint. The code-only constructor keeps a width of 0 and
 * white.
 */
package com.telrario.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telrario.bj.app.R;

/**
 * An ImageView that shows its picture clipped to a circle, with an optional ring
 * (attributes border_width and border_color).
 */
public class CircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.WHITE;
	private Path clipPath = new Path();
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		init();
	}

	private void init() {
		// CENTER_CROP fills the whole view with the picture, so the circular clip has no blank
		// edges inside it.
		setScaleType(ScaleType.CENTER_CROP);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		clipPath.reset();
		// The clip is inset by the full border width so the picture stays inside the ring; for
		// example, a 100 px square view with a 4 px border clips at radius 46.
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		// save and restore confine the clip to the picture, so the ring drawn afterwards is not
		// clipped away.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so radius minus half the width puts the ring's
			// outer edge at the view edge: for radius 50 and width 4, the stroke spans 46 to 50.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
