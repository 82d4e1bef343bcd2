/*
 * Shows one nanny provider's details and lets the user book that provider. onCreate reads the
 * TimerWorker passed in the "nanny" extra, fills the picture pager and score through setData, and
 * loads the provider's service list into serviceItem. The user picks a date from a calendar popup,
 * whose clickDate callback writes tv_time, and an address from an address popup, whose adapter is
 * kept in addessadapter. The order button reads tv_time, houseNo and serviceItem, checks them, and
 * then posts the order. One onClick serves both the screen's views and the calendar popup's
 * buttons.
 */
package com.telrario.HomeWorkDetail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.NannyOrEscortOrder.NannyOrEscortOrderActivity;
import com.telrario.adapter.CalendarViewAdapter;
import com.telrario.adapter.LeaseAddressAdapter;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.adapter.NannyServiceItemAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.CustomDate;
import com.telrario.entity.OrderNo;
import com.telrario.entity.ServiceItem;
import com.telrario.entity.ServiceItemMsg;
import com.telrario.entity.TimerWorker;
import com.telrario.fragment.FifthPictureFragment;
import com.telrario.fragment.FirstPictureFragment;
import com.telrario.fragment.FourthPictureFragment;
import com.telrario.fragment.SecondPictureFragment;
import com.telrario.fragment.ThirdPictureFragment;
import com.telrario.sendwater.OrderEvaluteActivity;
import com.telrario.view.CalendarCard;
import com.telrario.view.MyListView;
import com.telrario.view.Tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

public class NannyDetailActivity extends FragmentActivity implements
		View.OnClickListener, CalendarCard.OnCellClickListener {

	/**
	 * Used both to show today's date in tv_time and to parse tv_time back when ordering, so any
	 * text put into tv_time must follow yyyy-MM-dd.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private ViewPager viewpager;
	private MyFragementAdapter adapter;
	/**
	 * Picture fragments for the top pager, one for each non-null description image, in the order
	 * image 1 to image 5.
	 */
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();
	private TimerWorker nanny;
	private ServiceItem serviceItem;
	private ArrayList<LinkedTreeMap<String, Object>> houseAddress;
	private TextView tv_score, tv_company_info, tv_address, tv_order,
			tv_time;
	private RelativeLayout rl_time, rl_address, rl_back, rl_evalute;
	private LeaseAddressAdapter addessadapter;
	private CalendarViewAdapter<CalendarCard> cadapter;
	private ViewPager mViewPager;
	private HourWorkerDetailActivity.SildeDirection mDirection = HourWorkerDetailActivity.SildeDirection.NO_SILDE;
	/**
	 * Pager position of the calendar's current month; setViewPager resets it to the same start
	 * index, and measureDirection compares each newly selected page with it.
	 */
	private int mCurrentIndex = 498;
	private ImageButton preImgBtn, nextImgBtn, preImgBtnYear, nextImgBtnYear;
	private TextView monthText, tvCurrentYear;
	private CalendarCard[] mShowViews;
	private PopupWindow pop, popwindow;
	private View myview;
	/**
	 * House number sent with the order; it is taken from the address adapter's selected id on an
	 * address or order click, and ordering is refused while it is null.
	 */
	private String houseNo;
	private OrderNo orderno;
	/**
	 * Sent unchanged as servant.overnight; nothing in this class changes it from "0".
	 */
	public String overNight = "0";
	private MyListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_detail);
		Tool tool = new Tool(NannyDetailActivity.this);
		tool.settingNotify(this, R.color.titlebar);
		// Views must be bound before setData and the HTTP callbacks write into them.
		init();
		nanny = (TimerWorker) getIntent().getSerializableExtra("nanny");
		Log.i("iamge", nanny.getDescImage1() + "," + nanny.getDescImage2()
				+ "," + nanny.getDescImage3() + "," + nanny.getDescImage4()
				+ "," + nanny.getDescImage5());
		setData();
		// Service items for category "B04" of this provider in the current village; the result
		// fills serviceItem, which getNannyOrder needs before it can send an order.
		getServiceItem(
				getResources().getString(R.string.url)
						+ getResources().getString(R.string.getNannyServiceItem),
				MyApplication.getApplicationIntance().villageId,
				nanny.getCompBcNo() + "", "B04");
	}

	private void setData() {
		// The pager is built only once; on later calls the existing adapter is only told that the
		// data changed.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			if (nanny != null) {
				if (nanny.getDescImage1() != null) {
					framents.add(new FirstPictureFragment(
							NannyDetailActivity.this, nanny.getDescImage1(),
							null));
				}
				if (nanny.getDescImage2() != null) {
					framents.add(new SecondPictureFragment(
							NannyDetailActivity.this, nanny.getDescImage2(),
							null));
				}
				if (nanny.getDescImage3() != null) {
					framents.add(new ThirdPictureFragment(
							NannyDetailActivity.this, nanny.getDescImage3(),
							null));
				}
				if (nanny.getDescImage4() != null) {
					framents.add(new FourthPictureFragment(
							NannyDetailActivity.this, nanny.getDescImage4(),
							null));
				}
				if (nanny.getDescImage5() != null) {
					framents.add(new FifthPictureFragment(
							NannyDetailActivity.this, nanny.getDescImage5(),
							null));
				}
				adapter = new MyFragementAdapter(getSupportFragmentManager(),
						framents);
				// 设置adapter
				viewpager.setAdapter(adapter);
			}
			// The average rating, followed by the score suffix character.
			tv_score.setText(nanny.getAvgEvaluate() + "分");
			if (nanny.getDescText() != null && !nanny.getDescText().isEmpty()) {
				tv_company_info.setText(nanny.getDescText());
			}
		}

	}

	private void init() {
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_company_info = (TextView) findViewById(R.id.tv_company_info);
		tv_time = (TextView) findViewById(R.id.tv_time);
		listview = (MyListView) findViewById(R.id.listview);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		myview = (View) findViewById(R.id.view);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		// 下单
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);
		// Puts today's date into tv_time, so an order can be placed without opening the calendar.
		getToday();
		// 地址
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		// 点击评价进入评论
		rl_evalute = (RelativeLayout) findViewById(R.id.rl_evalute);
		rl_evalute.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPreYear:
			// Takes the first four characters of the year label as the year number and writes it
			// back one lower with the year suffix; for example "2030" plus the suffix becomes
			// "2029" plus the suffix. These buttons live in the calendar popup, so tvCurrentYear
			// is already bound when this runs.
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4)) - 1 + "年");
			break;
		case R.id.btnNextYear:
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4)) + 1 + "年");
			break;
		case R.id.btnPreMonth:
			// Moving the calendar pager by one page fires onPageSelected, which slides the visible
			// card and updates the year label.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_evalute:
			Intent intent = new Intent(NannyDetailActivity.this,
					OrderEvaluteActivity.class);
			intent.putExtra("type", "servant");
			intent.putExtra("compNo", nanny.getCompBcNo() + "");
			intent.putExtra("companyName", nanny.getCompBcName());
			startActivity(intent);
			break;
		case R.id.rl_address:
			if (addessadapter != null) {
				if (addessadapter.getId() != null) {
					// Keeps the part of the selected id before the first dot; for example an id of
					// "12.0" gives a houseNo of "12".
					houseNo = addessadapter.getId().substring(0,
							addessadapter.getId().indexOf("."));
				}

			}
			// Each address click fetches the user's houses again and opens a new address popup.
			getAddress(
					getResources().getString(R.string.url) + getResources().getString(R.string.getAddress),
					MyApplication.getApplicationIntance().getUserMsg().getUser()
							.getSid() + "",
					MyApplication.getApplicationIntance().villageId + "");
			break;
		case R.id.rl_time:
			setPopWindow();
			break;

		case R.id.tv_order:
			try {
				if (addessadapter != null) {
					if (addessadapter.getId() != null) {
						houseNo = addessadapter.getId().substring(0,
								addessadapter.getId().indexOf("."));
					}

				}
				// nd is this moment one day ago. The chosen date parses to midnight, so today or a
				// later date passes and an earlier one fails. For example, at 10:00 a choice of
				// today is midnight today, which is after 10:00 yesterday, so it is allowed. A
				// choice of yesterday is midnight yesterday, which is before 10:00 yesterday, so
				// it is refused.
				Calendar nd = Calendar.getInstance();
				nd.setTime(new Date());
				nd.add(Calendar.DATE, -1);
				Calendar today = Calendar.getInstance();
				today.setTime(format.parse(tv_time.getText().toString()));
				// Checked in this order: the user type first, then the date, then the address.
				// Only when all pass is the order sent.
				if (MyApplication.getApplicationIntance().getUserType()
						.equals("非认证用户")) {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							NannyDetailActivity.this, "未在本应用认证所在小区不能享受此服务",
							"确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				} else{
					if (today.getTime().before(nd.getTime())) {
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								NannyDetailActivity.this, "请选择当前日期之后的日期！",
								"确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					} else{
						if (houseNo == null) {
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(
									NannyDetailActivity.this, "请选择地址！", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						} else {
							getNannyOrder();
						}
					}
				}

			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			break;
		}

	}

	public void getNannyOrder() {
		String Url = getResources().getString(R.string.url)
				+ getResources().getString(R.string.getNannyOrder);

		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		String consumer = MyApplication.getApplicationIntance().consumer + "";
		// The service list is loaded asynchronously from onCreate, so an order attempted before it
		// arrives, or after it came back empty, shows the network error dialog and sends nothing.
		if (serviceItem == null || serviceItem.getItems() == null
				|| serviceItem.getItems().isEmpty()) {
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(
					NannyDetailActivity.this, "网络连接异常", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
			return;
		}
		// The village and company numbers come from the first service item only.
		String villageNo = ((ServiceItemMsg) serviceItem.getItems().get(0)).getVillageNo()
				+ "";
		String compNo = ((ServiceItemMsg) serviceItem.getItems().get(0)).getCompNo() + "";
		String jsessionid = MyApplication.getApplicationIntance().sessionId;
		RequestParams params = new RequestParams();
		params.put("appointmentDt", tv_time.getText().toString());
		params.put("servant.villageNo", villageNo);
		params.put("servant.compNo", compNo);
		params.put("servant.consumer", consumer);
		params.put("servant.houseAddr", tv_address.getText().toString());
		params.put("servant.houseNo", houseNo);
		params.put("servant.overnight", overNight);
		params.put("servant.orderCate", "1");
		Log.i("compNo", params.toString());
		// 获得登陆后的sessiond
		params.put("jsessionid", jsessionid + "");
		client.post(Url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String returnMsg = new String(responseBody);
						Log.i("returnMsg", returnMsg);
						Gson gson = new Gson();
						// On success the reply's errorMsg field is passed to the order screen as
						// the "orderNo" extra; when success is false the same field is shown in a
						// dialog.
						orderno = gson.fromJson(returnMsg, OrderNo.class);
						if (orderno.isSuccess()) {
							Intent intent = new Intent(NannyDetailActivity.this,
									NannyOrEscortOrderActivity.class);
							intent.putExtra("orderNo", orderno.getErrorMsg());
							startActivity(intent);
						} else {
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(
									NannyDetailActivity.this, orderno.getErrorMsg(),
									"确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								NannyDetailActivity.this, "网络连接异常", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}

				});

	}

	// 地址
	private void getAddress(String url, String userNo, String villageNo) {
		// 用于发送http请求的AsyncHttpClient对象，通过MyApp进行分发
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		// 服务请求参数
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("villageNo", villageNo);
		// Logs the full request as a query-style URL for debugging.
		Log.i("DATA", url + "?" + params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				Gson gson = new Gson();
				// Parsed into a raw ArrayList, so Gson builds each element as a LinkedTreeMap of
				// the JSON fields. An empty list means the user owns no house in this village and
				// gets a dialog instead of a popup.
				houseAddress = gson.fromJson(returnmsg,
						new ArrayList<LinkedTreeMap<String, Object>>().getClass());
				if (houseAddress.size() != 0) {
					// 设置地址为pop
					addessadapter = setLeaseAddressPopupWindow(rl_address,
							tv_address, houseAddress);
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							NannyDetailActivity.this, "您在该小区无房产", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						NannyDetailActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});

	}

	// 服务地址
	public LeaseAddressAdapter setLeaseAddressPopupWindow(
			RelativeLayout rl_address, TextView tv_address,
			ArrayList<LinkedTreeMap<String, Object>> houseAddress2) {
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);

		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);

		ListView listview = (ListView) view.findViewById(R.id.listview);
		// The adapter receives tv_address, the popup and rl_address; the field holding the
		// selected address is written from there and not here.
		LeaseAddressAdapter addessadapter = new LeaseAddressAdapter(this,
				tv_address, pop, houseAddress2, rl_address);
		listview.setAdapter(addessadapter);
		// A background drawable is set together with outside touchable so that touching outside
		// the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl_address);
		return addessadapter;
	}

	/**
	 * A new calendar popup is built on every date click, and setView rebinds the calendar fields
	 * to it. popwindow is assigned before setView creates the cards, so clickDate can always
	 * dismiss it.
	 */
	public void setPopWindow() {
		// 初始化PopupWindow的布局
		View popView = LayoutInflater.from(this).inflate(
				R.layout.activity_canlender, null);
		// 创建一个PopuWidow对象
		popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		setView(popView);
		// 设置允许在外点击消失
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		popwindow.showAsDropDown(myview);
	}

	private void setView(View view) {

		mViewPager = (ViewPager) view.findViewById(R.id.vp_calendar);

		preImgBtn = (ImageButton) view.findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageButton) view.findViewById(R.id.btnNextMonth);
		monthText = (TextView) view.findViewById(R.id.tvCurrentMonth);

		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);

		preImgBtnYear = (ImageButton) view.findViewById(R.id.btnPreYear);
		nextImgBtnYear = (ImageButton) view.findViewById(R.id.btnNextYear);
		preImgBtnYear.setOnClickListener(this);
		nextImgBtnYear.setOnClickListener(this);

		tvCurrentYear = (TextView) view.findViewById(R.id.tvCurrentYear);
		tvCurrentYear.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
		// Three cards are reused for all months; updateCalendarView picks which one to slide by
		// taking the page position modulo 3.
		CalendarCard[] views = new CalendarCard[3];
		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarCard(this, this);
		}
		cadapter = new CalendarViewAdapter<>(views);

		setViewPager();
	}

	private void setViewPager() {
		mViewPager.setAdapter(cadapter);
		// The index is reset together with the page so that measureDirection's first comparison
		// starts from the same position.
		mCurrentIndex = 498;
		mViewPager.setCurrentItem(498);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int position) {
				measureDirection(position);
				updateCalendarView(position);

			}

		});
	}

	/**
	 * 设置手势滑动方向
	 * 
	 * @param arg0
	 */
	private void measureDirection(int arg0) {

		// A higher position means a move to the next month and a lower one a move to the previous
		// month. An equal position leaves mDirection unchanged, and updateCalendarView resets it
		// to no slide after each use.
		if (arg0 > mCurrentIndex) {
			mDirection = HourWorkerDetailActivity.SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = HourWorkerDetailActivity.SildeDirection.LEFT;
		}
		mCurrentIndex = arg0;

	}

	/**
	 * 更新日历视图
	 * 
	 * @param arg0
	 */
	private void updateCalendarView(int arg0) {
		mShowViews = cadapter.getAllItems();

		if (mDirection == HourWorkerDetailActivity.SildeDirection.RIGHT) {

			// For example, position 499 gives 499 % 3 = 1, so the second card slides right.
			mShowViews[arg0 % mShowViews.length].rightSlide();

			// The month label is read after the slide returns, so it depends on what changeDate
			// has already written. Moving forward onto month 1 raises the year by one, and moving
			// back onto month 12 lowers it by one.
			if (monthText.getText().toString().equals("1月")) {

				tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText()
						.toString().substring(0, 4)) + 1 + "年");
			}

		} else if (mDirection == HourWorkerDetailActivity.SildeDirection.LEFT) {

			mShowViews[arg0 % mShowViews.length].leftSlide();
			if (monthText.getText().toString().equals("12月")) {

				tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText()
						.toString().substring(0, 4)) - 1 + "年");
			}

		}
		// Cleared so that a page selection with no change in position does not slide a card again.
		mDirection = HourWorkerDetailActivity.SildeDirection.NO_SILDE;

	}

	@Override
	public void clickDate(CustomDate date) {
		if (popwindow.isShowing()) {
			popwindow.dismiss();
		}
		// Exactly one of the four branches runs, and it pads a one-digit month or day with a
		// leading zero. For example, month 3 and day 15 give YYYY-03-15, where YYYY is the first
		// four characters of the year label. This keeps tv_time parseable by format.
		if ((date.month + "").length() == 1 && (date.day + "").length() == 1) {
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)
					+ "-" + "0" + date.month + "-" + "0" + date.day);
		}
		if ((date.month + "").length() == 1 && (date.day + "").length() != 1) {
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)
					+ "-" + "0" + date.month + "-" + date.day);
		}
		if ((date.month + "").length() != 1 && (date.day + "").length() == 1) {
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)
					+ "-" + date.month + "-" + "0" + date.day);
		}
		if ((date.month + "").length() != 1 && (date.day + "").length() != 1) {
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)
					+ "-" + date.month + "-" + date.day);
		}
	}

	@Override
	public void changeDate(CustomDate date) {
		// 更新标题
		monthText.setText(date.month + "月");
	}

	private void getServiceItem(String url, String villageNo, String compNo,
			String cateNo) {
		// 用于发送http请求的AsyncHttpClient对象，通过MyApp进行分发
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		// 服务请求参数
		RequestParams params = new RequestParams();
		params.put("villageNo", villageNo);
		params.put("compNo", compNo);
		params.put("cateNo", cateNo);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String nanny = new String(responseBody);
				// The raw reply is wrapped in a JSON object so that it can be parsed as a
				// ServiceItem. A reply of [...] becomes
				// {"results":1,"totalProperty":1,"items":[...],"success":true}. The wrapper's
				// count and success fields are fixed and do not depend on the reply.
				String content = "{\"results\":1,\"totalProperty\":1,\"items\":"
						+ nanny + ",\"success\":true}";
				Log.i("content", content);
				Gson gson = new Gson();
				serviceItem = gson.fromJson(content, ServiceItem.class);
				NannyServiceItemAdapter adapter = new NannyServiceItemAdapter(
						NannyDetailActivity.this, serviceItem);
				// Each successful reply replaces serviceItem, which getNannyOrder later reads.
				listview.setAdapter(adapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						NannyDetailActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}

	// 设置今天
	private void getToday() {
		// Formatted with the same pattern that onClick parses, so the default date always passes
		// the parse step.
		String str = format.format(new Date());
		tv_time.setText(str);
	}
}
