/*
 * Lets the user view and replace their profile picture. On creation it clears Glide's caches, then
 * loads the current picture from the server into a round image view. Taps on the menu areas show
 * or hide a picker panel. The gallery entry launches a crop-enabled content chooser with request
 * code 1, and onActivityResult decodes the returned Uri and shows the bitmap. A separate upload
 * method posts a file with the session id and reports the parsed server result in a toast.
 */
package com.telrario.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.ReturnResult;
import com.telrario.view.CircleTransform;
import com.telrario.view.Tool;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class UpdatePictureActivity extends Activity implements View.OnClickListener {

	TextView tv_left;
	ImageView iv_picture;
	TextView tv_photo;
	TextView tv_camera;
	TextView tv_cancel;
	RelativeLayout rl_menu;
	RelativeLayout rl_camera;
	/**
	 * Request code for the chooser; onActivityResult matches it by the literal 1, so the two must
	 * stay equal.
	 */
	private int CHOOSE_SMALL_PICTURE = 1;
	private File mCurrentPhotoFile;
	/**
	 * Camera folder on external storage, resolved once when the class loads.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private Uri imageUri;
	private Uri selectedImage;
	private String picturePath;
	private File tempFile;
	private File file;
	private Bitmap myBitmap;
	private byte[] mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_picture);
		new Tool(this).settingNotify(this, R.color.titlebar);
		// Glide requires its disk cache to be cleared off the main thread and its memory cache on
		// it, hence the split. Clearing both keeps a stale cached picture from being shown in
		// place of the fresh one.
		new Thread() {
			public void run() {
				Glide.get(UpdatePictureActivity.this).clearDiskCache();
			};
		}.start();
		Glide.get(this).clearMemory();
		init();
	}

	private void init() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		// URL is the base url resource, then the getPicture path, then a key of the form
		// "user-<sid>-raw"; for sid 42 the query is "?key=user-42-raw". The application must
		// already hold a user, or this chain fails before loading.
		Glide.with(this)
				.load(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getPicture)
						+ "?key=user-"
						+ MyApplication.getApplicationIntance().getUserMsg()
								.getUser().getSid() + "-raw")
				.transform(new CircleTransform(getApplicationContext()))
				.into(iv_picture);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_camera.setOnClickListener(this);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_photo.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
		rl_menu.setOnClickListener(this);
		rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Back arrow leaves through the application helper, with EditDataActivity as the
			// target class.
			MyApplication.getApplicationIntance().changeOutActivity(this,
					EditDataActivity.class);
			break;
		// Both the outer menu and the panel itself flip the panel between shown and gone, so a tap
		// on either while it is open hides it.
		case R.id.rl_menu:
			if (rl_camera.getVisibility() == View.GONE) {
				rl_camera.setVisibility(View.VISIBLE);
			} else {
				rl_camera.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_camera:
			if (rl_camera.getVisibility() == View.GONE) {
				rl_camera.setVisibility(View.VISIBLE);
			} else {
				rl_camera.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_camera:
			// Asks any content picker for an image and passes crop extras for a 2:1 crop, returned
			// inline as data; whether a picker honours these extras depends on that app.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			// 设置裁剪后图片大小
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 100);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, CHOOSE_SMALL_PICTURE);

			break;
		case R.id.tv_cancel:
			rl_camera.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getContentResolver();

		switch (requestCode) {
		case 1:
			// A cancelled pick can deliver a null Intent, so the Uri is read only when data is
			// present, and nothing changes when it is null.
			imageUri = data == null ? null : data.getData();
			Log.d("TAG", "CHOOSE_BIG_PICTURE: data = " + data);
			if (imageUri != null) {
				// decodeUriAsBitmap may return null, and setImageBitmap(null) then clears the
				// view.
				Bitmap bitmap = decodeUriAsBitmap(imageUri);
				iv_picture.setImageBitmap(bitmap);

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Decodes the image behind the given Uri
	 * 
	 * @param uri
	 * @return the bitmap or null
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Opens a stream through the content resolver and lets BitmapFactory decode it; a target
		// that cannot be opened prints its trace and yields null, and data that is not an image
		// also decodes to null.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Sends the file under "picture" and the session id under "jsessionid" as a multipart post to
	 * url. If the file is not found, the trace is printed and the post still goes out without the
	 * picture.
	 */
	private void UpdatePicture(String url, File file) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient(); // 获取异步

		RequestParams params = new RequestParams(); // 实例化请求参数对象
		try {
			// 第一个参数键为服务器接受的字段,第二个参数值为file对象
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("aaa", file.getAbsolutePath());
		client.post(url, params, new AsyncHttpResponseHandler() {// 请求类 直接创建实例
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 当服务器返回正确结果时调用,参数1为状态码,200代表服务器成功返回结果,如果为其他值说明失败,参数2响应头信息,参数3服务器返回的结果
						String returnmsg = new String(responseBody);// 获取结果字符串
						// The body is parsed into ReturnResult, and its success flag picks between
						// the success and failure toasts.
						Gson mGson = new Gson();
						ReturnResult mResult = mGson.fromJson(returnmsg,
								ReturnResult.class);

						if (mResult.isSuccess()) {
							Toast toast = Toast.makeText(
									UpdatePictureActivity.this, "上传成功",
									Toast.LENGTH_SHORT);
							toast.show();
						} else {
							Toast toast = Toast.makeText(
									UpdatePictureActivity.this, "上传失败",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// The handler calls this both for non-2xx status codes and for transport
						// errors, so one network-error message covers both cases.
						Toast toast = Toast.makeText(
								UpdatePictureActivity.this, "网络连接异常",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				});

	}

}
