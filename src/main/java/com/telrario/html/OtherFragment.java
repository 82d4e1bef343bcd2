/*
 * Shows three clickable rows; each opens MagazineDetailActivity on the shared base URL string
 * joined with one entry of R.array.other. onCreateView inflates the layout and runs init, which
 * loads the array and makes this fragment every row's click listener; onClick maps the row id to
 * an array index and place label for changeActivity.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrario.bj.app.R;

@SuppressLint("ValidFragment")
public class OtherFragment extends Fragment implements OnClickListener {
	private View view;		 
	private Activity context;
	/**
	 * Paths from R.array.other, indexed 0 to 2 by row; a shorter array makes the matching click
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private String data[];
	public OtherFragment() {
	}
	/**
	 * Takes the hosting Activity passed in; the system recreates this fragment through the
	 * no-argument constructor, and onCreateView takes the Activity from getActivity().
	 */
	public OtherFragment(Activity context) {
		this.context = context;
	}
	private RelativeLayout rl_first, rl_second, rl_third;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		// changeActivity depends on this field, so clicks also work after construction through the
		// no-argument constructor.
		context = getActivity();
		view = inflater.inflate(R.layout.other, null);
		init();
		return view;
	}
	private void init() {
		data = getResources().getStringArray(R.array.other);
		rl_first = (RelativeLayout) view.findViewById(R.id.rl_first);
		rl_first.setOnClickListener(this);
		rl_second = (RelativeLayout) view.findViewById(R.id.rl_second);
		rl_second.setOnClickListener(this);
		rl_third = (RelativeLayout) view.findViewById(R.id.rl_third);
		rl_third.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_first:
			// The base string and the path are joined with no separator added, so any slash must
			// already be in one of them.
			changeActivity(getResources().getString(R.string.url)+data[0], "派出所");
			break;
		case R.id.rl_second:
			changeActivity(getResources().getString(R.string.url)+data[1], "居委会");
			break;
		case R.id.rl_third:
			changeActivity(getResources().getString(R.string.url)+data[2], "派出所");
			break;
		}
	}
	/**
	 * Opens MagazineDetailActivity with extras "url" (full link) and "place" (label); started from
	 * the hosting Activity.
	 */
	private void changeActivity(String path,String place) {

		Intent intent = new Intent(context, MagazineDetailActivity.class);
		intent.putExtra("url", path);
		intent.putExtra("place", place);
		context.startActivity(intent);
	}
}
