/*
 * Lets a user post a house for transfer by choosing one of their addresses in the current village,
 * entering a price and description, attaching up to three pictures, then submitting. Tapping an
 * image slot records its index in flag and shows a gallery/camera chooser. The result arrives in
 * onActivityResult, which uploads the picture and, on success, stores the server's returned string
 * in descImage1-3 and previews it in that slot. The address list comes from a POST whose rows fill
 * a popup adapter, and houseNo is read from that adapter. Publishing checks the fields in a fixed
 * order, then posts them with the stored image strings and opens the order page on success.
 */
package com.telrario.house;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.LeaseAddressAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ReturnResult;
import com.telrario.houseorder.MyOrderActivity;
import com.telrario.view.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 转让页面
 */
public class ShellActivity extends Activity implements OnClickListener {

	private TextView tv_address, tv_photo, tv_camera, tv_public, tv_cancel,
			tv_pg_text;
	private ImageView iv_first, iv_second, iv_third;
	private RelativeLayout rl_address, rl_camera;
	private File tempFile;
	/**
	 * type is "photo" or "camera", set by onActivityResult and read later by the upload callback
	 * to choose where the preview comes from; the three path fields hold the gallery path chosen
	 * for each slot.
	 */
	private String type, picturePath, firstPicturePath, secondPicturePath,
			thirdPicturePath;
	/**
	 * Image slot (1-3) last tapped; while it is still 0 a picked picture matches no case in
	 * onActivityResult and nothing is uploaded.
	 */
	private int flag = 0;
	private EditText et_money, et_content;
	private LinearLayout ll_pg;
	/**
	 * Latest camera thumbnail, shown in its slot once the upload succeeds.
	 */
	private Bitmap bitmap;
	private PopupWindow pop;
	/**
	 * Set only after a non-empty address response; its getId is the source of houseNo.
	 */
	private LeaseAddressAdapter addessadapter;
	private ArrayList<LinkedTreeMap<String, Object>> houseAddress;
	/**
	 * descImage1-3 hold the strings returned by successful uploads for slots 1-3; null means that
	 * slot has nothing to send, and publishing requires at least one to be set.
	 */
	private String houseNo, descImage1, descImage2, descImage3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shell);

		// init must follow setContentView because findViewById searches the layout inflated there.
		init();
	}

	/**
	 * Binds the views and registers this activity as their click listener; tv_address, ll_pg and
	 * tv_pg_text get no listener because they are only written to.
	 */
	private void init() {
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_money);
		et_content = (EditText) findViewById(R.id.et_content);
		iv_first = (ImageView) findViewById(R.id.iv_first);
		iv_first.setOnClickListener(this);
		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_second.setOnClickListener(this);
		iv_third = (ImageView) findViewById(R.id.iv_third);
		iv_third.setOnClickListener(this);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_camera.setOnClickListener(this);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_photo.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_public = (TextView) findViewById(R.id.tv_public);
		tv_public.setOnClickListener(this);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		tv_pg_text = (TextView) findViewById(R.id.tv_pg_text);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Tapping the chooser backdrop or its cancel entry hides it without starting a pick.
		case R.id.rl_camera:
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.tv_camera:
			rl_camera.setVisibility(View.GONE);
			// Request code 1 marks the camera and 0 marks the gallery; onActivityResult branches
			// on these codes.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_photo:
			rl_camera.setVisibility(View.GONE);
			Intent getImage = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getImage, 0);
			break;
		case R.id.tv_cancel:
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.rl_address:
			// houseNo is the adapter's id cut at its first dot, e.g. "12.0" gives "12"; it is
			// refreshed here before the address list is fetched again.
			if (addessadapter != null&&addessadapter.getId()!=null) {
				houseNo = addessadapter.getId().substring(0,
						addessadapter.getId().indexOf("."));
			}
			// The user's sid and the village id are turned into strings by appending "".
			getAddress(
					getResources().getString(R.string.url)
							+ getResources().getString(R.string.getAddress),
					MyApplication.getApplicationIntance().getUserMsg()
							.getUser().getSid()
							+ "", MyApplication.getApplicationIntance().villageId
							+ "");
			break;
		case R.id.tv_public:
			// Same extraction as for the address row; with no adapter selection, houseNo keeps
			// whatever value it already had.
			if (addessadapter != null && addessadapter.getId() != null) {
				houseNo = addessadapter.getId().substring(0,
						addessadapter.getId().indexOf("."));
			} else {
				houseNo = houseNo;
			}
			// Checks run in this order and stop at the first failure: user type, address, price,
			// description, at least one uploaded picture; each failure shows a dialog.
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("非认证用户")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "未在本应用认证所在小区不能享受此服务", "确定",
						"确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (houseNo == null) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "请完善地址", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (et_money.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "请填写售价", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (et_content.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "请完善描述内容", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (descImage1 == null && descImage2 == null
					&& descImage3 == null) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "请上传至少一张照片", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
				// The price sent is the entered integer times 10000, e.g. "85" becomes "850000",
				// so the price field must parse as an int.
				publicMsg(
						getResources().getString(R.string.url)
								+ getResources().getString(R.string.sendLeaseMsg),
						MyApplication.getApplicationIntance().villageId,
						MyApplication.getApplicationIntance().getUserMsg()
								.getUser().getSid() + "",
						(Integer.parseInt(et_money.getText().toString()) * 10000)
								+ "", houseNo, tv_address.getText().toString(),
						et_content.getText().toString());
			}

			break;
		case R.id.iv_first:
			// Each slot records which slot the next chooser result belongs to, then toggles the
			// chooser, so tapping the same slot twice closes it.
			flag = 1;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else
				rl_camera.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_second:
			flag = 2;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else
				rl_camera.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_third:
			flag = 3;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else
				rl_camera.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取用户在该小区的房产地址
	 * 
	 * @param url
	 */
	private void getAddress(String url, String userNo, String villageNo) {
		// The query sends the user and village plus a fixed type of "1".
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("villageNo", villageNo);
		params.put("type", "1");
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				Log.i("returnMsg", returnmsg);
				// With only the raw ArrayList class, Gson maps each JSON object to a
				// LinkedTreeMap, which is the element type the adapter takes.
				houseAddress = new Gson().fromJson(returnmsg, ArrayList.class);
				if (houseAddress.size() != 0) {
					// The returned adapter is kept so later clicks can read the chosen address id.
					addessadapter = setLeaseAddressPopupWindow(rl_address,
							tv_address, houseAddress);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							ShellActivity.this, "您在该小区无房产", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Inflates filldialog into a full-width, non-focusable popup that lists data, hands tv, the
	 * popup and rl to the adapter, drops the popup below rl and returns the adapter.
	 */
	public LeaseAddressAdapter setLeaseAddressPopupWindow(RelativeLayout rl,
			TextView tv, ArrayList<LinkedTreeMap<String, Object>> data) {
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		LeaseAddressAdapter adapter = new LeaseAddressAdapter(this, tv, pop,
				data, rl);
		listview.setAdapter(adapter);
		// A background drawable lets setOutsideTouchable take effect, so a touch outside dismisses
		// the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		return adapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("pictureurl", getResources().getString(R.string.url)
				+ getResources().getString(R.string.sendpicture));
		// 从相册选择图片
		if (requestCode == 0 && resultCode == Activity.RESULT_OK
				&& null != data) {
			// For the gallery result, the returned uri is resolved to a file path by reading the
			// MediaStore DATA column of the first row.
			this.type = "photo";
			// 得到图片uri
			Uri selectedImage = data.getData();
			// 得到图片路径
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A null path leaves the slot without an upload.
			String picturePath = cursor.getString(columnIndex);
			Log.i("picturepath", picturePath + "");
			cursor.close();
			// 判断图片点击
			switch (flag) {
			// Each slot stores its path and then uploads it, with flag passed as the position.
			case 1:
				firstPicturePath = picturePath;
				if (firstPicturePath != null) {
					sendPicture(
							getResources().getString(R.string.url)
									+ getResources().getString(
											R.string.sendpicture),
							new File(firstPicturePath), 1);
				}
				break;
			case 2:
				secondPicturePath = picturePath;
				if (secondPicturePath != null) {
					sendPicture(
							getResources().getString(R.string.url)
									+ getResources().getString(
											R.string.sendpicture),
							new File(secondPicturePath), 2);
				}
				break;
			case 3:
				thirdPicturePath = picturePath;
				if (thirdPicturePath != null) {
					sendPicture(
							getResources().getString(R.string.url)
									+ getResources().getString(
											R.string.sendpicture),
							new File(thirdPicturePath), 3);
				}
				break;

			default:
				break;
			}

		}
		// 拍照
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
			this.type = "camera";
			// The camera result carries a thumbnail bitmap in the "data" extra; it is written to a
			// file through Tool.saveBitmap and that file is uploaded.
			bitmap = (Bitmap) data.getExtras().get("data");

			switch (flag) {
			case 1:
				tempFile = new Tool(this).saveBitmap(bitmap);
				sendPicture(
						getResources().getString(R.string.url)
								+ getResources().getString(
										R.string.sendpicture), tempFile, 1);
				break;
			case 2:
				tempFile = new Tool(ShellActivity.this).saveBitmap(bitmap);
				sendPicture(
						getResources().getString(R.string.url)
								+ getResources().getString(
										R.string.sendpicture), tempFile, 2);

				break;
			case 3:
				tempFile = new Tool(ShellActivity.this).saveBitmap(bitmap);
				sendPicture(
						getResources().getString(R.string.url)
								+ getResources().getString(
										R.string.sendpicture), tempFile, 3);
				break;

			default:
				break;
			}

		}
	}

	private void sendPicture(final String url, final File file,
			final int position) {
		// Shows the progress overlay; each outcome in the callbacks below hides it again.
		ll_pg.setVisibility(View.VISIBLE);
		tv_pg_text.setText("图片上传中....");
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		try {
			// If the file cannot be opened, only the stack trace is printed and the request still
			// goes out without the picture part.
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("aaa", file.getAbsolutePath());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				ReturnResult result = new Gson().fromJson(returnmsg,
						ReturnResult.class);
				// On success the errorMsg field carries the stored picture reference, which is
				// kept in descImageN for publishing.
				if (result.isSuccess()) {
					// type is read when the response arrives, so it reflects the most recent pick:
					// gallery previews decode the slot's saved path, camera previews reuse bitmap.
					if (type.equals("photo")) {
						if (position == 1) {
							descImage1 = result.getErrorMsg();
							iv_first.setImageBitmap(BitmapFactory
									.decodeFile(firstPicturePath));
						} else if (position == 2) {
							descImage2 = result.getErrorMsg();
							iv_second.setImageBitmap(BitmapFactory
									.decodeFile(secondPicturePath));
						} else if (position == 3) {
							descImage3 = result.getErrorMsg();
							iv_third.setImageBitmap(BitmapFactory
									.decodeFile(thirdPicturePath));
						}
					} else {
						// In the camera branch the slot's descImage is stored only while bitmap is
						// non-null.
						if (bitmap != null) {
							if (position == 1) {
								descImage1 = result.getErrorMsg();
								iv_first.setImageBitmap(bitmap);
							} else if (position == 2) {
								descImage2 = result.getErrorMsg();
								iv_second.setImageBitmap(bitmap);
							} else if (position == 3) {
								descImage3 = result.getErrorMsg();
								iv_third.setImageBitmap(bitmap);
							}
						}
					}
					ll_pg.setVisibility(View.GONE);
				} else {
					ll_pg.setVisibility(View.GONE);
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							ShellActivity.this, "第" + position + "张上传失败", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	private void publicMsg(String url, String villageNo, String owner,
			String salePrice, String houseNo, String houseAddr, String descText) {
		ll_pg.setVisibility(View.VISIBLE);
		tv_pg_text.setText("提交数据中....");
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// All listing fields go under the "estate." prefix, with orderCate fixed at "2" and the
		// session id sent as a form field.
		params.put("estate.villageNo", villageNo);
		params.put("estate.owner", owner);
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		params.put("estate.orderCate", "2");
		params.put("estate.salePrice", salePrice);
		params.put("estate.houseNo", houseNo);
		params.put("estate.houseAddr", houseAddr);
		params.put("estate.descText", descText);
		// Only slots that finished uploading add an image field.
		if (descImage1 != null) {
			params.put("estate.descImage1", descImage1);
		}
		if (descImage2 != null) {
			params.put("estate.descImage2", descImage2);
		}
		if (descImage3 != null) {
			params.put("estate.descImage3", descImage3);
		}
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				Log.i("publicmsg", returnmsg);
				ReturnResult result = new Gson().fromJson(returnmsg,
						ReturnResult.class);
				if (result.isSuccess()) {
					Intent intent = new Intent(ShellActivity.this,
							MyOrderActivity.class);
					// On success errorMsg holds the order number, which is passed with category
					// "B02" to MyOrderActivity; finishing this activity means Back does not return
					// to the filled form.
					intent.putExtra("orderNo", result.getErrorMsg() + "");
					intent.putExtra("cateId", "B02");
					startActivity(intent);
					finish();
					ll_pg.setVisibility(View.GONE);
				} else {
					ll_pg.setVisibility(View.GONE);
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							ShellActivity.this, result.getErrorMsg(), "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						ShellActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
