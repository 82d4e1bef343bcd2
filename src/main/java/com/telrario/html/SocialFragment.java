/*
 * Shows ten clickable rows, each opening MagazineDetailActivity on the shared base URL string
 * joined with one entry of R.array.social. onCreateView inflates the layout and calls init, which
 * loads the array and registers this fragment as the click listener of every row. onClick turns
 * the clicked row id into an array index and a place label and hands both to changeActivity, which
 * starts the detail screen from the host Activity with extras "url" and "place".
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
public class SocialFragment extends Fragment implements OnClickListener {
	private View view;		 
	private Activity context;
	/**
	 * Paths from R.array.social; row n reads index n-1, so rows up to rl_tenth need at least ten
	 * entries.
	 */
	private String data[];
	public SocialFragment() {
	}
	/**
	 * Stores the given Activity, though onCreateView overwrites it with getActivity(), so both
	 * constructors end up with the same host.
	 */
	public SocialFragment(Activity context) {
		this.context = context;
	}
	private RelativeLayout rl_first, rl_second, rl_third, rl_fourth, rl_fifth, rl_sixth, rl_seventh, rl_eighth, rl_nineth, rl_tenth;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		// Set before any row can be clicked, since the listeners are attached only in init below.
		context = getActivity();
		view = inflater.inflate(R.layout.social, null);
		init();
		return view;
	}
	private void init() {
		data = getResources().getStringArray(R.array.social);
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
		rl_eighth = (RelativeLayout) view.findViewById(R.id.rl_eighth);
		rl_eighth.setOnClickListener(this);
		rl_nineth = (RelativeLayout) view.findViewById(R.id.rl_nineth);
		rl_nineth.setOnClickListener(this);
		
		rl_tenth = (RelativeLayout) view.findViewById(R.id.rl_tenth);
		rl_tenth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Three place labels are shared across the ten rows: rows one, two, five and six use one,
		// rows three and four another, rows seven to ten a third.
		case R.id.rl_first:
			changeActivity(getResources().getString(R.string.url)+data[0], "居委会");
			break;
		case R.id.rl_second:
			changeActivity(getResources().getString(R.string.url)+data[1], "居委会");
			break;
		case R.id.rl_third:
			changeActivity(getResources().getString(R.string.url)+data[2], "街道公共服务大厅");
			break;
		case R.id.rl_fourth:
			changeActivity(getResources().getString(R.string.url)+data[3], "街道公共服务大厅");
			break;
		case R.id.rl_fifth:
			changeActivity(getResources().getString(R.string.url)+data[4], "居委会");
			break;
		case R.id.rl_sixth:
			changeActivity(getResources().getString(R.string.url)+data[5], "居委会");
			break;
		case R.id.rl_seventh:
			changeActivity(getResources().getString(R.string.url)+data[6], "住房公积金管理中心");
			break;
		case R.id.rl_eighth:
			changeActivity(getResources().getString(R.string.url)+data[7], "住房公积金管理中心");
			break;
		case R.id.rl_nineth:
			changeActivity(getResources().getString(R.string.url)+data[8], "住房公积金管理中心");
			break;
		case R.id.rl_tenth:
			changeActivity(getResources().getString(R.string.url)+data[9], "住房公积金管理中心");
			break;
		}
	}
	/**
	 * Builds a fresh Intent per click, so the extras of one row never carry over to the next.
	 */
	private void changeActivity(String path,String place) {

		Intent intent = new Intent(context, MagazineDetailActivity.class);
		intent.putExtra("url", path);
		intent.putExtra("place", place);
		context.startActivity(intent);
	}

}
