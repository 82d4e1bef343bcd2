/*
 * Lets the user replace their picture. A menu row toggles an option panel offering camera,
 * gallery, saving the current bitmap to the device, or cancel. Camera and gallery results come
 * back through onActivityResult with request codes 1 and 0. The image is kept in the bitmap field,
 * written to a file by Tool.saveBitmap, and that file is posted with the session id while a
 * progress overlay shows. On success the same bitmap is displayed, handed to
 * MyApplication.setTouxiang, and an updatePicture broadcast is sent. Failed replies and network
 * errors both hide the overlay and show a dialog.
 */
package com.telrario.edit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ReturnResult;
import com.telrario.view.CircleImageView;
import com.telrario.view.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

/**
 * 点击修改头像界面.
 * @ClassName: EditPictureActivity
 * 
 */
public class EditPictureActivity extends Activity implements OnClickListener {

	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private File mCurrentPhotoFile;
	RelativeLayout rl_menu, rl_camera;// 点击菜单显示RelativeLayout
	TextView tv_left;
	CircleImageView iv_picture;// 利用自定义CircleImageView显示圆型图片
	private String picturePath;
	/**
	 * Holds the image from the latest camera or gallery result. The upload success callback reads
	 * it, so it must be set before UpdatePicture is called.
	 */
	public Bitmap bitmap;
	TextView tv_camera, tv_photo, tv_photos, tv_cancel;
	private File file;
	private File tempFile;
	/**
	 * Progress overlay, shown from the start of an upload until either callback runs.
	 */
	private RelativeLayout ll_pg;
	private Bitmap myBitmap;
	private byte[] mContent;
	private Uri selectedImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_picture);
		Tool tool = new Tool(EditPictureActivity.this);
		tool.settingNotify(EditPictureActivity.this, R.color.titlebar);
		new Thread() {
			public void run() {
				Glide.get(EditPictureActivity.this).clearDiskCache();
			};
		}.start();
		Glide.get(EditPictureActivity.this).clearMemory();

		init();
	}

	private void init() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		iv_picture = (CircleImageView) findViewById(R.id.iv_picture);
		// Same source order as the profile screen: the getTouxiang bitmap first, otherwise the
		// server image keyed by the getSid value.
		if (MyApplication.getApplicationIntance().getTouxiang() != null) {
			iv_picture.setImageBitmap(MyApplication.getApplicationIntance()
					.getTouxiang());
		} else {
			Glide.with(EditPictureActivity.this)
					.load(getResources().getString(R.string.url)
							+ getResources().getString(R.string.getPicture)
							+ "?"
							+ "key=user-"
							+ MyApplication.getApplicationIntance()
									.getUserMsg().getUser().getSid() + "-raw")
					.into(iv_picture);
		}
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_camera.setOnClickListener(this);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_photo.setOnClickListener(this);
		tv_photos = (TextView) findViewById(R.id.tv_photos);
		tv_photos.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
		rl_menu.setOnClickListener(this);
		rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(this);
		ll_pg = (RelativeLayout) findViewById(R.id.ll_pg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		// A tap on the menu row or on the panel flips rl_camera. Any state other than GONE,
		// including INVISIBLE, counts as shown and becomes GONE.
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
			rl_camera.setVisibility(View.GONE);
			// No output Uri is passed, so the camera returns only a small thumbnail in the data
			// extra, which is what the request-code-1 branch reads.
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(i, 1);
			break;
		case R.id.tv_photo:// 从文件夹选择图片
			rl_camera.setVisibility(View.GONE);
			// Request code 0 marks a gallery pick when the result comes back.
			Intent getImage = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getImage, 0);
			break;
		case R.id.tv_photos:
			// Writes a file only when getTouxiang returns a bitmap; otherwise this tap just hides
			// the panel.
			if (MyApplication.getApplicationIntance().getTouxiang() != null) {
				saveBitmap(MyApplication.getApplicationIntance().getTouxiang(),
						"head" + ".jpg");
			}
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel:
			rl_camera.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/*
	 * 
	 * 保存图片到/sdcard/DCIM/Camera/，文件名为bitName
	 * 
	 */
	private void saveBitmap(Bitmap bitmap, String bitName) {
		// An existing file with the same name is deleted first, so each save replaces it. The
		// stream is flushed and closed only when compress reports success.
		File file = new File("/sdcard/DCIM/Camera/", bitName);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到网络图片
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public InputStream getImageStream(String path) throws Exception {
		// Returns the response stream only for HTTP 200 and null for any other status. The caller
		// owns the stream, and a connect that takes longer than 5000 ms throws.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("pictureurl", getResources().getString(R.string.url)
				+ getResources().getString(R.string.sendpicture));
		// 响应onActivityResult返回数据，从相册取照片
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// Only successful results that carry data are handled, so a cancelled pick or capture
			// changes nothing.
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// The content Uri is turned into a file path through the DATA column. A null
				// cursor, an empty result, or a missing column or path ends the handling without
				// upload or message.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					return;
				}
				if (!cursor.moveToFirst()) {
					cursor.close();
					return;
				}

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex); // 表示图片的地址
				if (picturePath == null) {
					cursor.close();
					return;
				}
				Log.i("picturepath", picturePath);
				cursor.close();
				// decodeFile loads the full-size image into memory; this same bitmap is later
				// shown and stored on success.
				bitmap = BitmapFactory.decodeFile(picturePath);

				// The file returned by Tool.saveBitmap, not the gallery path, is what gets
				// uploaded.
				tempFile = new Tool(this).saveBitmap(bitmap);// 将图片保存到本地

				UpdatePicture(getResources().getString(R.string.url)
						+ getResources().getString(R.string.updatePicture),
						tempFile);// 利用AsyncHttpClient上传图片
				// The overlay is shown after post returns; the callbacks come later and hide it.
				ll_pg.setVisibility(View.VISIBLE);
			}
		}
		// 响应onActivityResult返回数据，从照相机取照片
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The camera result carries a Bitmap under the data extra rather than a file path.
				bitmap = (Bitmap) data.getExtras().get("data");
				tempFile = new Tool(this).saveBitmap(bitmap);

				UpdatePicture(getResources().getString(R.string.url)
						+ getResources().getString(R.string.updatePicture),
						tempFile);// 利用AsyncHttpClient上传图片
				ll_pg.setVisibility(View.VISIBLE);

			}
		}
	}

	// 上传头像
	private void UpdatePicture(String url, File file) {
		AsyncHttpClient ahttpCliten = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		try {
			// If the file is missing, only a stack trace is printed and the request is still sent
			// without the picture part.
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("aaa", file.getAbsolutePath());

		ahttpCliten.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);

				Gson gson = new Gson();
				ReturnResult returnParams = gson.fromJson(returnmsg,
						ReturnResult.class);
				if (returnParams.isSuccess()) {
					// The displayed and stored picture is the local bitmap, not an image read back
					// from the server.
					iv_picture.setImageBitmap(bitmap);
					MyApplication.getApplicationIntance().setTouxiang(bitmap);
					Intent intent = new Intent("updatePicture");
					sendBroadcast(intent);
					ll_pg.setVisibility(View.GONE);

				} else {
					ll_pg.setVisibility(View.GONE);
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							EditPictureActivity.this, "上传失败", "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						EditPictureActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}

	public boolean hasSdcard() {
		// True only when the external storage state is MEDIA_MOUNTED; a read-only mount counts as
		// absent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
