/*
 * Shows one picture, where a non-empty key wins and Glide loads the image from a resource-built
 * URL ending in "?key=" plus the key. Otherwise the constructor's bitmap is shown, and with
 * neither a bundled drawable becomes the background. onCreateView inflates the layout first so
 * that init can find the image view.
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
public class ThirdPictureFragment extends Fragment{
	private Activity context;
	private String path;
	private Bitmap bitmap;
	private View view;
	private ImageView iv_picture;
	
	public ThirdPictureFragment(Activity context, String path, Bitmap bitmap){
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
		// The condition is the negation of the empty-key test, so a key takes precedence over a
		// bitmap that was also passed.
		if(path != null && !path.isEmpty()){
			url = getResources().getString(R.string.url) + getResources().getString(R.string.getPicture) + "?key=" + path;
			Glide.with(context).load(url).into(iv_picture);
		}else{
			// The fallback drawable goes in as background, while a bitmap is set as the image
			// content.
			if(bitmap == null){
				iv_picture.setBackgroundResource(R.drawable.picture);
			}else{
				iv_picture.setImageBitmap(bitmap);
			}
		}
	}


	


	
}
