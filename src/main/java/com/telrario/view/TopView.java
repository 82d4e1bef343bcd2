package com.telrario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;

import java.util.ArrayList;

/**
 * The title bar of most screens (layout topview): a centred title with a left and a right button.
 */
public class TopView extends RelativeLayout {

	private TextView tv_center;
	private TextView tv_left;
	private TextView tv_right;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout's views to this view, so the finds below search them.
		LayoutInflater.from(context).inflate(R.layout.topview, this, true);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	/**
	 * Returns [title, left button (id tv_left), right button (id tv_right)].
	 */
	public ArrayList<TextView> getCenter() {
		// Callers pick by index, so the order of title, left and right must not change.
		ArrayList<TextView> list = new ArrayList<TextView>();
		list.add(tv_center);
		list.add(tv_left);
		list.add(tv_right);
		return list;
	}
}
