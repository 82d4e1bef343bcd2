/*
 * Shows one picture in an ImageView inflated from the picture layout, choosing its source once the
 * view is created. A non-empty server key is loaded through Glide. Otherwise the supplied bitmap
 * is shown, and when there is neither, a bundled placeholder drawable is set as the background.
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
public class FirstPictureFragment extends Fragment{
	private Activity context;
	private View view;
	
	private ImageView iv_picture;
	private String path;
	private Bitmap bitmap;
	
	public FirstPictureFragment(Activity context,String path,Bitmap bitmap){
		this.context=context;
		this.path=path;
		this.bitmap=bitmap;
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		view=inflater.inflate(R.layout.picture, null);
		init();
		return view;
	}
	
	private void init() {
		iv_picture=(ImageView) view.findViewById(R.id.iv_picture);
		
		// The key wins over the bitmap: with path "abc", a passed bitmap is never shown. A null or
		// empty path moves on to the bitmap check.
		if(path!=null&&!path.isEmpty()){
			// The address is the url resource, then the getPicture resource, then "?key=" and the
			// key.
			String uri=getResources().getString(R.string.url)+
					getResources().getString(R.string.getPicture)+"?key="+path;
			Glide.with(context).load(uri).into(iv_picture);
		}else if(bitmap==null){
			iv_picture.setBackgroundResource(R.drawable.picture);
		}else{
			iv_picture.setImageBitmap(bitmap);
		}
	}
}
