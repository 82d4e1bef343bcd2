/*
 * Shows six clickable rows that each open MagazineDetailActivity on the shared base URL string
 * joined with one entry of R.array.travel. onCreateView inflates the layout and calls init, which
 * loads the array and registers this fragment as every row's click listener. onClick picks the
 * array index from the row id and passes the joined path and a place label to changeActivity.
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
public class TravelFragment extends Fragment implements OnClickListener {
	private View view;		 
	private Activity context;
	/**
	 * Paths from R.array.travel, read at indices 0 to 5 by row; fewer than six entries make the
	 * click on a later row throw ArrayIndexOutOfBoundsException.
	 */
	private String data[];
	public TravelFragment() {
	}
	public TravelFragment(Activity context) {
		this.context = context;
	}
	private RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth, rl_sixth;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		// Overrides the constructor argument so changeActivity uses the Activity this fragment is
		// attached to at view creation.
		context = getActivity();
		view = inflater.inflate(R.layout.travel, null);
		init();
		return view;
	}
	private void init() {
		data = getResources().getStringArray(R.array.travel);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All six rows pass the same place label; only the path index differs.
		case R.id.rl_first:
			changeActivity(getResources().getString(R.string.url)+data[0], "出入境接待大厅");
			break;
		case R.id.rl_second:
			changeActivity(getResources().getString(R.string.url)+data[1], "出入境接待大厅");
			break;
		case R.id.rl_third:
			changeActivity(getResources().getString(R.string.url)+data[2], "出入境接待大厅");
			break;
		case R.id.rl_fourth:
			changeActivity(getResources().getString(R.string.url)+data[3], "出入境接待大厅");
			break;
		case R.id.rl_fifth:
			changeActivity(getResources().getString(R.string.url)+data[4], "出入境接待大厅");
			break;
		case R.id.rl_sixth:
			changeActivity(getResources().getString(R.string.url)+data[5], "出入境接待大厅");
			break;
		}
	}
	private void changeActivity(String path,String place) {

		// The URL and label are sent as string extras under "url" and "place".
		Intent intent = new Intent(context, MagazineDetailActivity.class);
		intent.putExtra("url", path);
		intent.putExtra("place", place);
		context.startActivity(intent);
	}
}
