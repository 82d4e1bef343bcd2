/*
 * Collects and submits a private property repair request: an address picked from a server-fetched
 * list, a date picked in a calendar popup and then an hour and minute in a wheel popup, a
 * description, and up to three optional photos. onClick routes every tap, including taps inside
 * the popups. clickDate writes the date into tv_time and opens the time popup, and tv_sure appends
 * the time to it. A photo slot tap stores the slot number in flag, and the camera or gallery
 * result is uploaded under that number. The string each upload returns is kept in descImage1 to
 * descImage3, which commitRepairMsg sends together with the address, time and text.
 */
package com.telrario.property;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.telrario.adapter.CalendarViewAdapter;
import com.telrario.adapter.LeaseAddressAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.CustomDate;
import com.telrario.entity.ReturnResult;
import com.telrario.repairorder.MyRepairOrderActivity;
import com.telrario.view.CalendarCard;
import com.telrario.view.Tool;
import com.telrario.view.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

/**
 * 私有物业报修
 *
 */
public class PrivateRepairActivity extends Activity implements
		View.OnClickListener, CalendarCard.OnCellClickListener {
	private RelativeLayout rl_date, rl_address,rl_camera;
	private TextView monthText, tvCurrentYear, tv_address, tv_cancel,
			tv_commit, tv_time, tv_sure, tv_pg_text, tv_photo, tv_camera;
	/**
	 * Holds the calendar popup, but setLeaseAddressPopupWindow reassigns it to the address list
	 * popup, so clickDate dismisses whichever popup was built last.
	 */
	private PopupWindow pop, pop_time;
	// 滑动部分
	private ViewPager mViewPager;
	/**
	 * Starting pager page; 498 % 3 = 0, so the first of the three reused cards is shown first, and
	 * setViewPager resets to the same page each time the calendar opens.
	 */
	private int mCurrentIndex = 498;
	/**
	 * Refreshed from the adapter in updateCalendarView on every page change.
	 */
	private CalendarCard[] mShowViews;
	private CalendarViewAdapter<CalendarCard> adapter;
	private ImageButton preImgBtn, nextImgBtn, nextImgBtnYear, preImgBtnYear,
			closeImgBtn;
	/**
	 * Set by measureDirection, read once by updateCalendarView and then reset to NO_SILDE.
	 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	/**
	 * Gson fills this from a raw ArrayList.class, so each element arrives as a LinkedTreeMap and
	 * any numbers in it arrive as Double.
	 */
	private ArrayList<LinkedTreeMap<String, Object>> houseAddress;
	private LeaseAddressAdapter addessadapter;
	/**
	 * Taken from the selected address id up to its first dot, so an id of 12.0 becomes 12; it
	 * stays null until an address is chosen, and the commit check relies on that.
	 */
	private String houseNo;
	private EditText et_content;
	private ImageView iv_first, iv_second, iv_third;
	/**
	 * The paths are gallery file paths for slots 1 to 3. The desc fields hold the string the
	 * server returns for each upload; a slot that was never uploaded stays null and is left out of
	 * the commit.
	 */
	private String firstPicturePath, secondPicturePath, thirdPicturePath,
			descImage1, descImage2, descImage3;// 返回的图片url
	/**
	 * Last camera thumbnail; the upload success handler shows this bitmap in the slot.
	 */
	private Bitmap bitmap;
	private File tempFile;
	/**
	 * Slot (1, 2 or 3) that the next picture result belongs to; while it is 0 no slot was tapped,
	 * and both result switches do nothing.
	 */
	private int flag = 0;
	/**
	 * ll_pg is the progress overlay shown during an upload or the commit and hidden in their
	 * callbacks.
	 */
	private LinearLayout ll, ll_pg;// 加载动画隐藏图层
	// 时间选择器
	private ArrayList<String> hour = new ArrayList<String>();
	/**
	 * Filled by setTimeData just before each time popup is built, because the wheels take the
	 * lists in setItems.
	 */
	private ArrayList<String> minute = new ArrayList<String>();
	private WheelView wv_hour;
	private WheelView wv_minute;
	/**
	 * Reset to 00 each time the time popup opens, so a wheel that never reports a selection gives
	 * 00.
	 */
	private String strHour = "00", strMinute = "00";
	/**
	 * Set to photo or camera in onActivityResult; the upload success handler reads it to choose
	 * between decoding the stored path and showing the bitmap field.
	 */
	private String type = "";// 获取图片的类型

	// 日期变量
	private int nowDay;
	/**
	 * Filled once by getToday; nowMonth is 1-based, matching the month numbers that clickDate
	 * compares it with.
	 */
	private int nowMonth;
	private int nowYear;
	private int nowHour;
	private int nowMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Today is read before the views are bound and only once, so date checks compare against
		// the day the screen was opened.
		setContentView(R.layout.activity_private_repair);
		getToday();
		init();
	}

	/**
	 * Binds only the views in the activity layout; calendar and time popup views are bound later
	 * in setView and setTimeView, because they exist only after each popup is inflated.
	 */
	private void init() {
		rl_date = (RelativeLayout) findViewById(R.id.rl_date);
		rl_date.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		iv_first = (ImageView) findViewById(R.id.iv_first);
		iv_first.setOnClickListener(this);
		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_second.setOnClickListener(this);
		iv_third = (ImageView) findViewById(R.id.iv_third);
		iv_third.setOnClickListener(this);
		rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(this);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_camera.setOnClickListener(this);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_photo.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_pg_text = (TextView) findViewById(R.id.tv_pg_text);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	/**
	 * 弹出日历对话框
	 */
	public void setPopWindow() {
		// A new calendar view and popup are built on every call, so the pager and its three cards
		// start again at page 498 each time.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_canlender, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		setView(view);
		// On older Android versions a background drawable is needed for setOutsideTouchable to
		// dismiss the popup when the user taps outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl_date);
	}

	/**
	 * 弹出时间选择对话框
	 */
	public void setTimePopWindow() {
		// Clears the previous choice so each popup starts at 00:00.
		strHour = "00";
		strMinute = "00";
		View view = LayoutInflater.from(this).inflate(R.layout.time, null);
		pop_time = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		setTimeView(view);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.showAsDropDown(rl_date);
	}

	// 时间对话框选择器
	private void setTimeView(View view) {
		// Expects hour and minute to be filled already; clickDate calls setTimeData first.
		wv_hour = (WheelView) view.findViewById(R.id.wv_hour);
		wv_minute = (WheelView) view.findViewById(R.id.wv_minute);
		wv_hour.setItems(hour);
		wv_minute.setItems(minute);
		wv_hour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
			public void onSelected(int selectedIndex, String item) {
				strHour = item;
			}
		});
		wv_minute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
			public void onSelected(int selectedIndex, String item) {
				strMinute = item;
			}
		});
		// The confirm button lives in the popup, so it is wired to this activity's onClick, which
		// appends the time and closes the popup.
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
	}

	private void setView(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.vp_calendar);
		// 初始化左右切换按钮
		preImgBtn = (ImageButton) view.findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageButton) view.findViewById(R.id.btnNextMonth);
		// 初始化标题
		monthText = (TextView) view.findViewById(R.id.tvCurrentMonth);
		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);

		preImgBtnYear = (ImageButton) view.findViewById(R.id.btnPreYear);
		nextImgBtnYear = (ImageButton) view.findViewById(R.id.btnNextYear);
		preImgBtnYear.setOnClickListener(this);
		nextImgBtnYear.setOnClickListener(this);
		tvCurrentYear = (TextView) view.findViewById(R.id.tvCurrentYear);
		// The label is always a 4-digit year followed by 年; the year buttons, updateCalendarView
		// and clickDate all read substring(0, 4) back as the year, so this format must be kept.
		tvCurrentYear.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
		CalendarCard[] views = new CalendarCard[3];
		for (int i = 0; i < 3; i++) {
			// Each card gets this activity as its OnCellClickListener, so cell taps reach
			// clickDate and month changes reach changeDate.
			views[i] = new CalendarCard(this, this);
		}
		adapter = new CalendarViewAdapter<CalendarCard>(views);
		setViewPager();
	}

	private void setViewPager() {
		mViewPager.setAdapter(adapter);
		mCurrentIndex = 498;
		// setCurrentItem here runs before the listener below is attached, so the start page does
		// not trigger a slide.
		mViewPager.setCurrentItem(498);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Direction must be measured first, because updateCalendarView reads it and then
                // resets it.
                measureDirection(position);
                updateCalendarView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 切换年份
		case R.id.btnPreYear:
			// Only the year label changes here, not the cards, but the label is the year that
			// clickDate formats and checks.
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText()
					.toString().substring(0, 4)) - 1
					+ "年");
			break;
		case R.id.btnNextYear:
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText()
					.toString().substring(0, 4)) + 1
					+ "年");
			break;
		// 切换月份
		case R.id.btnPreMonth:
			// Moving the pager raises onPageSelected, so button navigation follows the same slide
			// and year-rollover path as a swipe.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		// 关闭图层
		case R.id.rl_camera:
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.tv_camera:
			rl_camera.setVisibility(View.GONE);
			// Request code 1 marks a camera result and 0 a gallery result in onActivityResult.
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(i, 1);
			break;
		case R.id.tv_photo:
			rl_camera.setVisibility(View.GONE);
			Intent getImage = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(getImage, 0);
			break;
		case R.id.tv_cancel:
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.rl_address:
			// Stores the earlier choice before the list is fetched again; each tap fetches the
			// list and opens a new address popup.
			if (addessadapter != null && addessadapter.getId() != null) {
				houseNo = addessadapter.getId().substring(
						0,
						addessadapter.getId()
								.indexOf("."));
			}
			getAddress(getResources().getString(R.string.url)
					+ getResources()
					.getString(R.string.getAddress), MyApplication
					.getApplicationIntance().getUserMsg()
					.getUser().getSid() + "",
					MyApplication.getApplicationIntance().villageId
							+ "");
			break;
		case R.id.iv_first:
			// The slot number must be set before the chooser, because the later result is filed
			// under whatever flag holds then.
			flag = 1;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else {
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_second:
			flag = 2;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else {
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_third:
			flag = 3;
			if (rl_camera.getVisibility() == View.VISIBLE) {
				rl_camera.setVisibility(View.GONE);
			} else {
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_commit:
			// The checks run in order: address, then date, then description. The first one missing
			// shows a dialog and stops the submit; photos are optional.
			if (addessadapter != null && addessadapter.getId() != null) {
				houseNo = addessadapter.getId().substring(
						0,
						addessadapter.getId()
								.indexOf("."));
			}
			if (houseNo == null) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择地址", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
				// Only checks that some text exists, so a date picked without confirming a time
				// still passes.
				if (tv_time.getText().toString().isEmpty()) {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
							"请选择维修时间点", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				} else {
					if (et_content.getText().toString().isEmpty()) {
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								this, "请填写报修描述", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					} else {
						// The overlay stays up until one of the commit callbacks hides it.
						ll_pg.setVisibility(View.VISIBLE);
						tv_pg_text.setText("正在提交数据.....");
						commitRepairMsg(getResources().getString(R.string.url)
								+ getResources()
								.getString(R.string.sendRepairMsg),
								MyApplication.getApplicationIntance().villageId,
								tv_time.getText().toString(),
								houseNo, et_content.getText().toString(),
								descImage1, descImage2, descImage3);
					}
				}
			}
			break;
		case R.id.rl_date:
			setPopWindow();
			break;
		case R.id.tv_sure:
			pop_time.dismiss();
			// Appends " HH:mm" only after a date is set, so 09 and 05 turn a date into that date
			// followed by " 09:05".
			if (!tv_time.getText().toString().isEmpty()) {
				tv_time.setText(tv_time.getText().toString() + " " + strHour
						+ ":" + strMinute);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void clickDate(CustomDate date) {
		// Rejects a year label below today's year, then a month before today's in the current
		// year, then a day before today's in the current month. With today at month 3 day 15,
		// tapping month 3 day 10 fails the third check.
		if (Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4)) < nowYear) {
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
					"请选择当前年份之后的年份", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		} else if (date.month < nowMonth
				&& Integer.parseInt(tvCurrentYear.getText().toString()
						.substring(0, 4)) == nowYear) {
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
					"请选择当前月份之后的月份", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		} else if (date.day < nowDay && date.month == nowMonth
				&& Integer.parseInt(tvCurrentYear.getText().toString()
						.substring(0, 4)) == nowYear) {
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
					"请选择当前日期之后的日期", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		} else {
			// Exactly one of the four branches matches and pads month and day to two digits, so
			// month 3, day 9 gives the year followed by /03/09, and month 11, day 9 gives /11/09.
			if ((date.month + "").length() == 1
					&& (date.day + "").length() == 1) {
				tv_time.setText(tvCurrentYear.getText().toString()
						.substring(0, 4)
						+ "/" + "0" + date.month + "/" + "0" + date.day);
			}
			if ((date.month + "").length() == 1
					&& (date.day + "").length() != 1) {
				tv_time.setText(tvCurrentYear.getText().toString()
						.substring(0, 4)
						+ "/" + "0" + date.month + "/" + date.day);
			}
			if ((date.month + "").length() != 1
					&& (date.day + "").length() == 1) {
				tv_time.setText(tvCurrentYear.getText().toString()
						.substring(0, 4)
						+ "/" + date.month + "/" + "0" + date.day);
			}
			if ((date.month + "").length() != 1
					&& (date.day + "").length() != 1) {
				tv_time.setText(tvCurrentYear.getText().toString()
						.substring(0, 4)
						+ "/" + date.month + "/" + date.day);
			}
			// The lists must be filled before the time popup calls setItems on its wheels.
			setTimeData();
			setTimePopWindow();
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
	}

	@Override
	public void changeDate(CustomDate date) {
		// updateCalendarView compares this text with 1月 and 12月 to roll the year, so the label
		// format must stay month number plus 月.
		monthText.setText(date.month + "月");
	}

	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	private void measureDirection(int arg0) {

		// An equal position leaves the direction unchanged; the index is still updated.
		if (arg0 > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = arg0;
	}

	private void updateCalendarView(int arg0) {
		mShowViews = adapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			// The three cards are reused in turn by position % 3: page 499 uses card 1 and page
			// 497 uses card 2. The month label is read after the slide, and moving right onto 1月
			// advances the year label by one.
			mShowViews[arg0 % mShowViews.length].rightSlide();
			if (monthText.getText().toString().equals("1月")) {
				tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText()
						.toString().substring(0, 4)) + 1
						+ "年");
			}

		} else if (mDirection == SildeDirection.LEFT) {
			// Moving left onto 12月 moves the year label back by one.
			mShowViews[arg0 % mShowViews.length].leftSlide();
			if (monthText.getText().toString().equals("12月")) {
				tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText()
						.toString().substring(0, 4)) - 1
						+ "年");
			}
		}
		mDirection = SildeDirection.NO_SILDE;
	}

	/**
	 * 传入时间变10位时间戳
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		// The input must match the pattern yyyy年MM月dd日; on a parse failure the trace is printed
		// and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			// Keeps the first 10 digits of the millisecond value, so a 13-digit value becomes
			// whole seconds.
			re_time = String.valueOf(l).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	private void setTimeData() {
		// Cleared first, so opening the popup again does not append a second set of entries.
		hour.clear();
		minute.clear();
		for (int i = 0; i < 24; i++) {
			// Pads single digits, so 7 becomes 07 while 23 stays 23; both lists hold two-character
			// strings from 00 to 23 and from 00 to 59.
			if ((i + "").length() == 1) {
				hour.add("0" + i);
			} else {
				hour.add(i + "");
			}
		}
		for (int j = 0; j < 60; j++) {
			if ((j + "").length() == 1) {
				minute.add("0" + j);
			} else {
				minute.add(j + "");
			}
		}
	}

	// 获取地址
	private void getAddress(String url, String userNo, String villageNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("villageNo", villageNo);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String returnmsg = new String(responseBody);
				Log.i("address", returnmsg);
				Gson gson = new Gson();
				houseAddress = gson.fromJson(returnmsg, ArrayList.class);
				// A non-empty list opens the address popup and keeps its adapter, and onClick
				// later reads the chosen id from it; an empty list only shows a dialog.
				if (houseAddress.size() != 0) {
					addessadapter = setLeaseAddressPopupWindow(rl_address,
							tv_address, houseAddress);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							PrivateRepairActivity.this, "该小区没有地址信息", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						PrivateRepairActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reassigns the shared pop field; the adapter gets the text view, popup and anchor so that it
	 * can show the choice and close the popup itself.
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
		// Gallery result: the content Uri is resolved to a file path through the MediaStore DATA
		// column, stored for the current slot and uploaded only if the path is not null. A
		// cancelled pick or null data is ignored.
		if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
			type = "photo";
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Only the first row is read, since a single-image pick returns one row.
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("errormsg", String.valueOf(picturePath));
			Log.i("picturepath", String.valueOf(picturePath));
			cursor.close();
			switch (flag) {
			case 1:
				firstPicturePath = picturePath;
				if (firstPicturePath != null) {
					sendPicture(getResources().getString(R.string.url)
							+ getResources()
							.getString(R.string.sendpicture), new File(
							firstPicturePath), 1);
				}
				break;
			case 2:
				secondPicturePath = picturePath;
				if (secondPicturePath != null) {
					sendPicture(getResources().getString(R.string.url)
							+ getResources()
							.getString(R.string.sendpicture), new File(
							secondPicturePath), 2);
				}
				break;
			case 3:
				thirdPicturePath = picturePath;
				if (thirdPicturePath != null) {
					sendPicture(getResources().getString(R.string.url)
							+ getResources()
							.getString(R.string.sendpicture), new File(
							thirdPicturePath), 3);
				}
				break;
			default:
				break;
			}
		}
		if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
			type = "camera";
			Bundle extras = data.getExtras();
			// Without an output Uri, the camera returns only a small thumbnail in the data extra;
			// Tool saves it to a file so that it can be sent as a multipart part.
			bitmap = (Bitmap) extras.get("data");
			switch (flag) {
			case 1:
				tempFile = new Tool(PrivateRepairActivity.this)
						.saveBitmap(bitmap);
				sendPicture(getResources().getString(R.string.url)
						+ getResources().getString(R.string.sendpicture),
						tempFile, 1);
				break;
			case 2:
				tempFile = new Tool(PrivateRepairActivity.this)
						.saveBitmap(bitmap);
				sendPicture(getResources().getString(R.string.url)
						+ getResources().getString(R.string.sendpicture),
						tempFile, 2);
				break;
			case 3:
				tempFile = new Tool(PrivateRepairActivity.this)
						.saveBitmap(bitmap);
				sendPicture(getResources().getString(R.string.url)
						+ getResources().getString(R.string.sendpicture),
						tempFile, 3);
				break;
			default:
				break;
			}
		}
	}

	// 上传图片
	private void sendPicture(String url, File file, final int position) {
		// The overlay is shown before the request is posted and hidden in both callbacks.
		ll_pg.setVisibility(View.VISIBLE);
		tv_pg_text.setText("图片上传中.....");
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		try {
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			// A missing file is only logged, and the request is still posted.
			e.printStackTrace();
		}
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("aaa", file.getAbsolutePath());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				Gson gson = new Gson();
				ReturnResult result = gson
						.fromJson(returnmsg, ReturnResult.class);
				// On success the string from getErrorMsg is kept as that slot's image reference
				// for the commit, and the slot shows the picture: decoded from the stored path for
				// gallery picks, or taken from the bitmap field for camera shots.
				if (result.isSuccess()) {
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
						// The camera branch stores the reference only while a bitmap exists, and
						// shows the same bitmap field whatever the slot.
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
				} else {
					// The dialog names the slot by position, as in 第2张上传失败 for the second slot.
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							PrivateRepairActivity.this, "第" + position + "张上传失败",
							"确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				ll_pg.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						PrivateRepairActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	// 提交报修数据
	private void commitRepairMsg(String url, String villageNo, String time,
			String houseNo, String descText, String descImager1,
			String descImager2, String descImager3) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		Log.i("repairUrl", url);
		RequestParams params = new RequestParams();
		// The order category is always 1 here; image parameters are added only for slots that
		// uploaded, and the session id is sent as a form field.
		params.put("bpmaintenance_param.orderCate", "1");
		params.put("appointmentTime", time);
		params.put("bpmaintenance_param.houseNo", houseNo);
		params.put("bpmaintenance_param.descText", descText);
		if (descImager1 != null) {
			params.put("bpmaintenance_param.descImage1", descImager1);
		}
		if (descImager2 != null) {
			params.put("bpmaintenance_param.descImage2", descImager2);
		}
		if (descImager3 != null) {
			params.put("bpmaintenance_param.descImage3", descImager3);
		}
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				ll_pg.setVisibility(View.GONE);
				Log.i("repair", returnmsg);
				Gson gson = new Gson();
				ReturnResult result = gson
						.fromJson(returnmsg, ReturnResult.class);
				// On success the server's message is passed on as orderNo, with cateId B01, and
				// finish() removes this form from the back stack; on failure the server's message
				// is shown instead.
				if (result.isSuccess()) {
					Intent intent = new Intent(PrivateRepairActivity.this,
							MyRepairOrderActivity.class);
					intent.putExtra("orderNo", result.getMessage() + "");
					intent.putExtra("cateId", "B01");
					startActivity(intent);
					finish();
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							PrivateRepairActivity.this, result.getMessage(),
							"确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						PrivateRepairActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	private void getToday() {//获取系统当前时间
		Calendar calendar = Calendar.getInstance();
		nowYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to match the 1-based months used in
		// clickDate. HOUR is the 12-hour field.
		nowMonth = calendar.get(Calendar.MONTH) + 1;
		nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		nowHour = calendar.get(Calendar.HOUR);
		nowMinute = calendar.get(Calendar.MINUTE);
		Log.i("today", String.valueOf(nowYear) + String.valueOf(nowMonth)
				+ String.valueOf(nowDay));
	}
}
