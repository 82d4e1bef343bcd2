/*
 * Shows three tappable rows for one service category and opens MagazineDetailActivity for the one
 * tapped. init reads the house string array and registers this fragment as the listener on each
 * row. onClick turns the row id into an index and joins the url string resource with that entry.
 * changeActivity passes the link and the place label as extras.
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
public class HouseFragment extends Fragment implements View.OnClickListener{
	
	private View view;
	private Activity context;
	
	/**
	 * Link suffixes read in init; rows one to three use indices 0 to 2, so the array needs at
	 * least three entries.
	 */
	private String[] data;
	private RelativeLayout rl_first,rl_second,rl_third;

	/**
	 * Holds the activity passed in; recreation by the system uses the no-argument constructor below.
	 */
	public HouseFragment(Activity context) {
		super();
		this.context = context;
	}

	public HouseFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		view = inflater.inflate(R.layout.house, null);
		init();
		
		return view;
	}

	private void init() {
		// Runs after inflation, because the row lookups below search the view just inflated.
		data = this.getResources().getStringArray(R.array.house);
		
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
			changeActivity(getResources().getString(R.string.url) + data[0],"房屋登记");
			break;
		case R.id.rl_second:
			changeActivity(getResources().getString(R.string.url) + data[1],"房屋登记");
			break;
		case R.id.rl_third:
			changeActivity(getResources().getString(R.string.url) + data[2],"街道公共服务大厅");
			break;
		}
	}

	private void changeActivity(String path,String place) {
		// Takes the activity from getActivity(), not from the context field, so this works
		// whichever constructor built the fragment, as long as the fragment is attached.
		Intent intent = new Intent(getActivity(),MagazineDetailActivity.class);
		intent.putExtra("url", path);
		intent.putExtra("place", place);
		getActivity().startActivity(intent);
	}
}
