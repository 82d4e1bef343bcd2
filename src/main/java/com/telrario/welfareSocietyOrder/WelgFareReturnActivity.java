/*
 * Builds a return-or-exchange request for one order from a name, a phone number, a description, a
 * choice between two checkboxes and up to three photos. Tapping a photo slot records the slot in
 * flag and toggles a chooser overlay. The camera or gallery result comes back in onActivityResult,
 * which uploads the image at once through sendPicture. A successful upload stores the server's
 * string in descImage1 to descImage3 and shows the image in its slot. Submitting checks the
 * fields, then setOrder posts everything and, on success, opens the order-status screen and closes
 * this one.
 */
package com.telrario.welfareSocietyOrder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.ReturnResult;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.view.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.apache.http.Header;

public class WelgFareReturnActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private LinearLayout ll_pg;// 进度条显示层
	private TextView tv_pg_text;// 进度条文字;
	/**
	 * Slot chosen by the last tap on an image view (1 to 3). It stays 0 until a slot is tapped,
	 * and in that case onActivityResult falls to the default case and uploads nothing.
	 */
	private int flag = 0; // 当前添加第几张图片
	private File tempFile;// 文件
	private TextView tv_camera;// 拍照
	private TextView tv_photo;// 相册
	private TextView tv_cancel;// 取消按钮
	private TextView tv_public;// 发布按钮
	private RelativeLayout rl_camera;
	private TextView tv_left;
	/**
	 * Each of these stays null until the upload for its slot succeeds; submitting needs at least
	 * one of them to be non-null.
	 */
	private String descImage1;
	private String descImage2;
	private String descImage3;
	private ImageView iv_first_add;
	private ImageView iv_second_add;
	private ImageView iv_third_add;
	private EditText et_desctext;
	/**
	 * Thumbnail from the last camera result; sendPicture reuses it as the preview once the camera
	 * upload succeeds.
	 */
	private Bitmap bitmap;
	/**
	 * Set when the camera or gallery option is tapped, but sendPicture reads it only when the
	 * upload response arrives, to choose between decoding a file path and using the bitmap field.
	 */
	private String type = "";// 判断是相册设置图片还是拍照设置图片
	/**
	 * "0" means the return box is selected and "1" the exchange box; the initial "0" matches the
	 * backgrounds set in init, where the return box is drawn as selected.
	 */
	private String resultText="0";
	private String secondPicturePath;
	private String thirdPicturePath;
	private String firstPicturePath;
	private EditText ed_name;//姓名
	private EditText ed_phone;//电话
	private String orderNo;//订单号
	private CheckBox cb_change;//换货
	private CheckBox cb_return;//退货

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welgfare_return);
		// Must be present and numeric, because submit parses it with Long.valueOf.
		orderNo=getIntent().getStringExtra("orderNo");
		init();
	}

	private void init() {
		iv_first_add = (ImageView) findViewById(R.id.iv_first_add);
		iv_first_add.setOnClickListener(this);
		iv_second_add = (ImageView) findViewById(R.id.iv_second_add);
		iv_second_add.setOnClickListener(this);
		iv_third_add = (ImageView) findViewById(R.id.iv_third_add);
		iv_third_add.setOnClickListener(this);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_camera.setOnClickListener(this);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_photo.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_public = (TextView) findViewById(R.id.tv_public);
		tv_public.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(this);
		tv_pg_text=(TextView) findViewById(R.id.tv_pg_text);
		et_desctext=(EditText) findViewById(R.id.et_desctext);
		ll_pg=(LinearLayout)findViewById(R.id.ll_pg);
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		cb_change=(CheckBox)findViewById(R.id.cb_change);
		cb_change.setOnCheckedChangeListener(this);
		cb_return=(CheckBox)findViewById(R.id.cb_return);
		cb_return.setOnCheckedChangeListener(this);
		cb_change.setBackground(this.getResources().getDrawable(R.drawable.circle));
		cb_return.setBackground(this.getResources().getDrawable(R.drawable.circled));
		ed_name=(EditText)findViewById(R.id.ed_name);
		ed_phone=(EditText)findViewById(R.id.ed_phone);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_return:
			if(isChecked){
				cb_change.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circle));
				cb_return.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circled));
				this.resultText="0";
			}else{
				cb_change.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circled));
				cb_return.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circle));
				this.resultText="1";
			}
			break;
		case R.id.cb_change:
			if(isChecked){
				cb_return.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circle));
				cb_change.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circled));
				this.resultText="1";
			}else{
				cb_return.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circled));
				cb_change.setBackground(WelgFareReturnActivity.this.getResources().getDrawable(R.drawable.circle));
				this.resultText="0";
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		// Tapping the overlay background dismisses the chooser without picking anything.
		case R.id.rl_camera:
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.tv_camera:
			type = "camera";
			rl_camera.setVisibility(View.GONE);
			// Request code 1 marks the camera and 0 the gallery; onActivityResult branches on
			// these codes.
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(i, 1);
			break;
		case R.id.tv_photo:
			type = "photo";
			rl_camera.setVisibility(View.GONE);
			Intent getImage = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getImage, 0);
			break;
		case R.id.tv_cancel:
			rl_camera.setVisibility(View.GONE);
			break;
		// Each of the three slot cases records its slot number before showing the chooser, so the
		// later result knows which slot to fill; a second tap on the same slot hides the chooser
		// again.
		case R.id.iv_first_add:
			flag = 1;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else {
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_second_add:
			flag = 2;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else {
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_third_add:
			flag = 3;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else {
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		// Checks run in order (name, phone, description, at least one uploaded image), and the
		// first one that fails shows its toast and nothing is sent.
		case R.id.tv_public:
			if(ed_name.getText().toString().isEmpty()){
				Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
			}else if(ed_phone.getText().toString().isEmpty()){
				Toast.makeText(this, "请填写电话号码", Toast.LENGTH_SHORT).show();
			}else{
				if(et_desctext.getText().toString().isEmpty()){
					Toast.makeText(this, "请完善描述内容", Toast.LENGTH_SHORT).show();
				}else{
					if(descImage1==null&&descImage2==null&&descImage3==null){
						Toast.makeText(this, "请上传至少一张照片", Toast.LENGTH_SHORT).show();
					}else{
						// The endpoint is two string resources joined together, and the order
						// number from the intent is parsed to a Long at this point.
						setOrder(this.getResources().getString(R.string.url)+this.getResources().getString(R.string.BackWelforder),Long.valueOf(orderNo),et_desctext.getText().toString(),resultText);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	//申请退换货
	private void setOrder(String url,Long orderNo,String descText,String resultText) {
		// The progress layer covers the form until one of the response callbacks below hides it.
		ll_pg.setVisibility(View.VISIBLE);
		tv_pg_text.setText("提交数据中....");
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo+"");
		// A fixed category code sent with every request from this screen.
		params.put("cateId", "B09");
		params.put("descText", descText);
		params.put("resultText", resultText);
		// Only slots whose upload succeeded are sent; the other image parameters are left out
		// rather than sent empty.
		if (descImage1 != null) {
			params.put("descImage1", descImage1);
		}
		if (descImage2 != null) {
			params.put("descImage2", descImage2);
		}
		if (descImage3 != null) {
			params.put("descImage3", descImage3);
		}
		// Logged before the session id is added, so the session id does not appear in this log
		// line.
		Log.i("paramss",params.toString());
		params.put("jsessionid", MyApplication
				.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is parsed as a JSON ReturnResult. On success the server's message is
				// shown, MyOrderStatusActivity is opened with the "activity" extra, and this
				// screen finishes.
				String returnmsg = new String(responseBody);
				Log.i("resultMsg", returnmsg);
				Gson gson = new Gson();
				ReturnResult result = gson.fromJson(returnmsg,
						ReturnResult.class);
				if (result.isSuccess()) {
					Toast.makeText(WelgFareReturnActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(
								WelgFareReturnActivity.this,
								MyOrderStatusActivity.class);
						intent.putExtra("activity", "MineActivity");
						startActivity(intent);
					finish();
					ll_pg.setVisibility(View.GONE);
				} else {
					Toast.makeText(WelgFareReturnActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					ll_pg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(WelgFareReturnActivity.this, "网络连接异常",
						Toast.LENGTH_SHORT).show();
				ll_pg.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logs the upload endpoint on every result, including cancelled ones.
		Log.i(
				"pictureurl",
				this.getResources().getString(R.string.url)
						+ this.getResources().getString(R.string.sendpicture));
		// Gallery branch: request code 0 with result code -1 (RESULT_OK). The chosen content Uri
		// is resolved to a file path through the media DATA column.
		if (requestCode == 0 && resultCode == -1 && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// A provider that returns no cursor or no row leaves the path null; no DATA column
			// makes getString fail or yield null. A null path skips the upload below.
			String picturePath = null;
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
			Log.i("picturepath", String.valueOf(picturePath));
			// The path is stored per slot because sendPicture decodes it again for the preview
			// after the upload succeeds.
			switch (flag) {
			case 1:
				firstPicturePath=picturePath;
				if (firstPicturePath != null) {
					sendPicture(
							this.getResources().getString(R.string.url)
									+ this.getResources().getString(
											R.string.sendpicture), new File(
									firstPicturePath), 1);
				}
				break;
			case 2:
				secondPicturePath=picturePath;
				if (secondPicturePath != null) {
					sendPicture(
							this.getResources().getString(R.string.url)
									+ this.getResources().getString(
											R.string.sendpicture), new File(
									secondPicturePath), 2);
				}
				break;
			case 3:
				thirdPicturePath=picturePath;
				if (thirdPicturePath != null) {
					sendPicture(
							this.getResources().getString(R.string.url)
									+ this.getResources().getString(
											R.string.sendpicture), new File(
									thirdPicturePath), 3);
				}
				break;
			default:
				break;
			}

		}

		// Camera branch: the "data" extra holds a bitmap, which Tool's saveBitmap writes out, and
		// the File it returns is uploaded for the recorded slot.
		if (requestCode == 1 && resultCode == -1 && data != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
			switch (flag) {
			case 1:
				tempFile = new Tool(this).saveBitmap(bitmap);
				sendPicture(
						this.getResources().getString(R.string.url)
								+ this.getResources().getString(
										R.string.sendpicture), tempFile, 1);
				break;
			case 2:
				tempFile = new Tool(this).saveBitmap(bitmap);
				sendPicture(
						this.getResources().getString(R.string.url)
								+ this.getResources().getString(
										R.string.sendpicture), tempFile, 2);
				break;
			case 3:
				tempFile = new Tool(this).saveBitmap(bitmap);
				sendPicture(
						this.getResources().getString(R.string.url)
								+ this.getResources().getString(
										R.string.sendpicture), tempFile, 3);
				break;
			default:
				break;
			}
		}
	}

	// 使用系统当前日期加以调整作为照片的名称
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// Builds a name of the form IMG_yyyyMMdd_HHmmss.jpg from the current time, with the quoted
		// IMG kept as literal text. Two calls within the same second give the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	//发送问题图片
	private void sendPicture(String url, File file,
			final int position) {
		ll_pg.setVisibility(View.VISIBLE);
		tv_pg_text.setText("图片上传中....");
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// If the file cannot be opened, the stack trace is printed and the request is still posted
		// without a picture part.
		try {
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The application's session id goes with every upload, as it does in setOrder.
		params.put("jsessionid", MyApplication
				.getApplicationIntance().sessionId);
		Log.i("aaa", file.getAbsolutePath());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				Gson gson = new Gson();
				ReturnResult result = gson.fromJson(returnmsg,
						ReturnResult.class);
				// On success the server's errorMsg string becomes the image reference for this
				// slot, and setOrder later submits it. The preview comes from the stored file path
				// for gallery picks and from the bitmap field for camera shots.
				if (result.isSuccess()) {
					Toast.makeText(WelgFareReturnActivity.this, "第"+position+"张上传成功"+result.getErrorMsg(),
								Toast.LENGTH_SHORT).show();
					if(type.equals("photo")){
						if(position==1){
							descImage1 = result.getErrorMsg();
							iv_first_add.setImageBitmap(BitmapFactory
									.decodeFile(firstPicturePath));
						}else if(position==2){
							descImage2 = result.getErrorMsg();
							iv_second_add.setImageBitmap(BitmapFactory
									.decodeFile(secondPicturePath));
						}else if(position==3){
							descImage3 = result.getErrorMsg();
							iv_third_add.setImageBitmap(BitmapFactory
									.decodeFile(thirdPicturePath));
						}
					}else{
						// With no bitmap the camera upload counts as successful, but the slot's
						// descImage is left unchanged.
						if (bitmap != null) {
							if(position==1){
								descImage1 = result.getErrorMsg();
								iv_first_add.setImageBitmap(bitmap);
							}else if(position==2){
								descImage2 = result.getErrorMsg();
								iv_second_add.setImageBitmap(bitmap);
							}else if(position==3){
								descImage3 = result.getErrorMsg();
								iv_third_add.setImageBitmap(bitmap);
							}
						}
					}
					ll_pg.setVisibility(View.GONE);
				} else {
					// A failed upload leaves the slot's previous descImage and preview as they
					// were.
					Toast.makeText(WelgFareReturnActivity.this, "第"+position+"张上传失败",
							Toast.LENGTH_SHORT).show();
					ll_pg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(WelgFareReturnActivity.this, "网络连接 异常",
						Toast.LENGTH_SHORT).show();
				ll_pg.setVisibility(View.GONE);
			}
		});

	}
}
