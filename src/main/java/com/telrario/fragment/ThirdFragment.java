/*
 * Shows a picture fetched by key inside a pager page, and a tap on it hides both the pager and the
 * layout handed in by the caller. The constructor stores the activity, key, layout and pager.
 * onCreateView inflates the layout, and init wires the click and loads the image. With no key or
 * an empty one, a bundled drawable is set as background instead, and no bitmap fallback exists
 * here.
 */
package com.telrario.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;

@SuppressLint("ValidFragment")
public class ThirdFragment extends Fragment{
	private Activity context;
	private String path;
	private View view;
	private ImageView iv_picture;
	private RelativeLayout rl;
	private ViewPager viewpager;
	
	public ThirdFragment(Activity context, String path,RelativeLayout rl,ViewPager viewpager){
		this.context = context;
		// A null path leaves the field at its default null, which init treats the same as an empty
		// key.
		if(path != null){
			this.path = path;
		}
		this.rl=rl;
		this.viewpager=viewpager;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i("Activitylog","onCreate()");
		view=inflater.inflate(R.layout.iv,null);
		init();
		return view;
	}
	private void init() {
		iv_picture=(ImageView) view.findViewById(R.id.iv_picture);
		 // The listener uses rl and viewpager from the constructor, so both must be non-null by
		 // the time the picture is tapped.
		 iv_picture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setVisibility(View.GONE);
				rl.setVisibility(View.GONE);
				
			}
		});
		String url;
		if(path == null || path.isEmpty()){
			iv_picture.setBackgroundResource(R.drawable.picture);
		}else{
			url = getResources().getString(R.string.url) + getResources().getString(R.string.getPicture) + "?key=" + path;
			Glide.with(context).load(url).into(iv_picture);
		}
	}

}
