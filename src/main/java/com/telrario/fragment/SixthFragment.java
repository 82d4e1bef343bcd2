/*
 * Shows one picture in a fragment. When a non-empty key is given, Glide loads the image from a URL
 * built from string resources and the key. Otherwise the bitmap passed to the constructor is
 * shown, or a bundled drawable is set as background when that bitmap is null too. The constructor
 * only stores its arguments, and onCreateView inflates the layout before init looks up the image
 * view.
 */
package com.telrario.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;

@SuppressLint("ValidFragment")
public class SixthFragment extends Fragment{
	private Activity context;
	private String path;
	private View view;
	private Bitmap bitmap;
	private ImageView iv_picture;
	
	public SixthFragment(Activity context, String path, Bitmap bitmap){
		this.context = context;
		this.path = path;
		this.bitmap = bitmap;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i("Activitylog","onCreate()");
		view=inflater.inflate(R.layout.picture,null);
		init();
		return view;
	}
	private void init() {
		iv_picture=(ImageView) view.findViewById(R.id.iv_picture);
		String url;
		if(path == null || path.isEmpty()){
			if(bitmap == null){
				iv_picture.setBackgroundResource(R.drawable.picture);
			}else{
				iv_picture.setImageBitmap(bitmap);
			}
		}else{
			// For a key k the URL is the url resource, then the getPicture resource, then
			// "?key=k", with the key appended unchanged.
			url = getResources().getString(R.string.url) + getResources().getString(R.string.getPicture) + "?key=" + path;
			Glide.with(context).load(url).into(iv_picture);
		}
	}


	


	
}
