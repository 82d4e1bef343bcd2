/*
 * Displays one image inside a pager and lets a tap close the whole viewer. The constructor keeps
 * the activity that Glide uses, the image key, and the pager with its enclosing layout.
 * onCreateView inflates the iv layout and then calls init, which wires the click and loads the
 * image.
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
public class SecondFragment extends Fragment{
	private Activity context;
	private View view;
	
	private ImageView iv_picture;
	private String path;
	private ViewPager viewpager;
	private RelativeLayout rl;
	
	public SecondFragment(Activity context,String path,RelativeLayout rl,ViewPager viewpager){
		this.context=context;
		// When no path is given, the field stays null, and init treats that the same as an empty
		// key.
		if(path!=null){
			this.path=path;
		}	
		this.rl=rl;
		this.viewpager=viewpager;
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		view=inflater.inflate(R.layout.iv, null);
		init();
		return view;
	}
	
	private void init() {
		iv_picture=(ImageView) view.findViewById(R.id.iv_picture);
		// Tapping the image hides both the pager and the layout passed in, closing the viewer from
		// any page.
		iv_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setVisibility(View.GONE);
				rl.setVisibility(View.GONE);
			}
		});
		// A null or empty key only gets the placeholder background. There is no bitmap fallback in
		// this fragment.
		if(path!=null&&!path.isEmpty()){
			String uri=getResources().getString(R.string.url)+
					getResources().getString(R.string.getPicture)+"?key="+path;
			Glide.with(context).load(uri).into(iv_picture);
		}else{
			iv_picture.setBackgroundResource(R.drawable.picture);
		}
	}
}
