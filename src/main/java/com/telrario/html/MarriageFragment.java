/*
 * Shows seven tappable rows for one service category; tapping one opens MagazineDetailActivity
 * with a link and a place label. onCreateView keeps the host activity, inflates the layout and
 * calls init. init reads the marriage string array and registers this fragment on each row.
 * onClick maps the row id to an index and joins the url string resource with that entry;
 * changeActivity passes both link and label as intent extras.
 */
package com.telrario.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrario.bj.app.R;

@SuppressLint("ValidFragment")
public class MarriageFragment extends Fragment implements View.OnClickListener{
	private View view;
	private Activity context;
	
	/**
	 * Entries 0 to 6 belong to rows one to seven, so the array must hold at least seven.
	 */
	private String[] data;
	private RelativeLayout rl_first,rl_second,rl_third,rl_fourth,rl_fifth,rl_sixth,rl_seventh;

	/**
	 * Keeps the host activity for starting the detail screen; the no-argument constructor serves
	 * system recreation.
	 */
	public MarriageFragment(Activity context) {
		super();
		this.context = context;
	}

	public MarriageFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		// Keeps an activity given to the constructor and falls back to getActivity() only when
		// none was given, as after system recreation through the no-argument constructor.
		if (context == null) {
			context = getActivity();
		}
		// Inflated without a parent; the fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.marriage, null);
		init();
		
		return view;
	}

	private void init() {
		data = this.getResources().getStringArray(R.array.marriage);
		
		rl_first = (RelativeLayout) view.findViewById(R.id.rl_first);
		rl_first.setOnClickListener(this);
		rl_second = (RelativeLayout) view.findViewById(R.id.rl_second);
		rl_second.setOnClickListener(this);
		rl_third = (RelativeLayout) view.findViewById(R.id.rl_third);
		rl_third.setOnClickListener(this);
		rl_fourth = (RelativeLayout) view.findViewById(R.id.rl_fourth);
		rl_fourth.setOnClickListener(this);
		rl_fifth = (RelativeLayout) view.findViewById(R.id.rl_fifth);
		rl_fifth.setOnClickListener(this);
		rl_sixth = (RelativeLayout) view.findViewById(R.id.rl_sixth);
		rl_sixth.setOnClickListener(this);
		rl_seventh = (RelativeLayout) view.findViewById(R.id.rl_seventh);
		rl_seventh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_first:
			// Example: url resource "A" plus data[0] "b" gives the link "Ab". Rows one to four
			// share one place label, rows five and six another, and row seven a third.
			changeActivity(getResources().getString(R.string.url) + data[0],"民政局");
			break;
		case R.id.rl_second:
			changeActivity(getResources().getString(R.string.url) + data[1],"民政局");
			break;
		case R.id.rl_third:
			changeActivity(getResources().getString(R.string.url) + data[2],"民政局");
			break;
		case R.id.rl_fourth:
			changeActivity(getResources().getString(R.string.url) + data[3],"民政局");
			break;
		case R.id.rl_fifth:
			changeActivity(getResources().getString(R.string.url) + data[4],"居委会");
			break;
		case R.id.rl_sixth:
			changeActivity(getResources().getString(R.string.url) + data[5],"居委会");
			break;
		case R.id.rl_seventh:
			changeActivity(getResources().getString(R.string.url) + data[6],"派出所");
			break;
		}
	}

	private void changeActivity(String path,String place) {
		// Needs context to be non-null, which onCreateView ensures before any row can be tapped.
		Intent intent = new Intent(context,MagazineDetailActivity.class);
		intent.putExtra("url", path);
		intent.putExtra("place", place);
		context.startActivity(intent);
	}
}
