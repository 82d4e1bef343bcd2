/*
 * Shows five tappable rows for one service category and opens MagazineDetailActivity with the
 * tapped row's link and place label. onCreateView stores the host activity and inflates the
 * layout; init then reads the identity string array and wires each row to onClick. onClick maps
 * the row id to an array index and prefixes that entry with the url string resource.
 * changeActivity then starts the detail screen.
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

import java.io.File;

@SuppressLint("ValidFragment")
public class IdentityFragment extends Fragment implements View.OnClickListener{
	private View view;
	private Activity context;
	
	/**
	 * Indices 0 to 4 match rows one to five; if the array has fewer than five entries, tapping a
	 * late row throws.
	 */
	private String[] data;
	private RelativeLayout rl_first,rl_second,rl_third,rl_fourth,rl_fifth;

	/**
	 * Keeps the passed activity for starting intents; the no-argument constructor below serves
	 * system recreation, and onCreateView takes the activity from getActivity().
	 */
	public IdentityFragment(Activity context) {
		super();
		this.context = context;
	}

	public IdentityFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		// Overwrites any activity given to the constructor, so changeActivity uses the current
		// host.
		context = getActivity();
		view = inflater.inflate(R.layout.identity, null);
		init();
		
		return view;
	}

	private void init() {
		data = this.getResources().getStringArray(R.array.identity);
		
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_first:
			// Example: url resource "A" plus data[0] "b" gives the link "Ab".
			changeActivity(getResources().getString(R.string.url) + data[0],"派出所");
			break;
		case R.id.rl_second:
			changeActivity(getResources().getString(R.string.url) + data[1],"派出所");
			break;
		case R.id.rl_third:
			changeActivity(getResources().getString(R.string.url) + data[2],"派出所");
			break;
		case R.id.rl_fourth:
			changeActivity(getResources().getString(R.string.url) + data[3],"派出所");
			break;
		case R.id.rl_fifth:
			// Only the fifth row uses a different place label; the first four share one.
			changeActivity(getResources().getString(R.string.url) + data[4],"人力资源和社会保障局");
			break;
		}
	}
	
	private boolean isInstallByread(String packageName) {  
        return new File("/data/data/" + packageName).exists();  
    }
	
	private void changeActivity(String path,String place) {
		// Relies on context, which onCreateView set before any row could be tapped.
		Intent intent = new Intent(context,MagazineDetailActivity.class);
		intent.putExtra("url", path);
		intent.putExtra("place", place);
		context.startActivity(intent);
	}
}
