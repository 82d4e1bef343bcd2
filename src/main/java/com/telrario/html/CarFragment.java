/*
 * Shows a page of seven tappable rows for one service category; tapping a row opens
 * MagazineDetailActivity with a link and a place label. onCreateView inflates the layout, and init
 * then loads the string array and makes this fragment the click listener of every row. onClick
 * maps the clicked row's id to an index in that array and builds the link as the url string
 * resource followed by that entry. changeActivity sends the link and the label as intent extras.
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
public class CarFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Root of the inflated layout; init looks up every row inside it, so it must be set before
	 * init runs.
	 */
	private View view;
	private Activity context;
	
	/**
	 * Link suffixes from the car string array, read in init; index n belongs to row n+1, so the
	 * array needs at least seven entries or tapping a late row throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] data;
	private RelativeLayout rl_first,rl_second,rl_third,rl_fourth,rl_fifth,rl_sixth,rl_seventh;

	/**
	 * Empty constructor used by the system when it recreates the fragment; the host activity is
	 * taken from getActivity() in onCreateView.
	 */
	public CarFragment() {
		super();
	}

	/**
	 * Takes the host activity directly, not through arguments; hence the lint suppression. If the
	 * system recreates the fragment it cannot call this constructor.
	 */
	public CarFragment(Activity context) {
		super();
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		context = getActivity();
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container.
		view = inflater.inflate(R.layout.car, null);
		init();
		
		return view;
	}

	private void init() {
		data = this.getResources().getStringArray(R.array.car);
		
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
			// Example: if the url resource is "A" and data[0] is "b", the detail screen receives
			// "Ab". The place label is fixed text that several rows share.
			changeActivity(getResources().getString(R.string.url) + data[0],"车管站");
			break;
		case R.id.rl_second:
			changeActivity(getResources().getString(R.string.url) + data[1],"机动车监测");
			break;
		case R.id.rl_third:
			changeActivity(getResources().getString(R.string.url) + data[2],"车管站");
			break;
		case R.id.rl_fourth:
			changeActivity(getResources().getString(R.string.url) + data[3],"车管站");
			break;
		case R.id.rl_fifth:
			changeActivity(getResources().getString(R.string.url) + data[4],"车管站");
			break;
		case R.id.rl_sixth:
			changeActivity(getResources().getString(R.string.url) + data[5],"车辆管理所");
			break;
		case R.id.rl_seventh:
			changeActivity(getResources().getString(R.string.url) + data[6],"车辆管理所");
			break;
		}
	}

	private void changeActivity(String path,String place) {
		// Uses the activity stored in context by onCreateView, so a row can only reach this after
		// the view has been created.
		Intent intent = new Intent(context,MagazineDetailActivity.class);
		intent.putExtra("url", path);
		intent.putExtra("place", place);
		context.startActivity(intent);
	}
}
