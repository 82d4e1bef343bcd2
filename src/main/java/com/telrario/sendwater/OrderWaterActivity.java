/*
 * Shows one water-delivery supplier and takes a delivery order from the user. onCreate binds the
 * views, reads a SendWaterMsg from the intent, fills the picture pager and text, and posts a
 * service-hours request for the date in tv_time; each response becomes a list of per-slot booleans
 * that drives the time grid. The user picks a date in a popup calendar, which requests hours
 * again, and an address from a popup list loaded from the server. The brand is picked in another
 * activity and read back from the application object in onResume, and the quantity typed in a text
 * field updates the total. Tapping the order button checks these choices in a fixed order, posts
 * the order, and opens the payment screen with the returned order number.
 */
package com.telrario.sendwater;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.adapter.WaterGridAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.CustomDate;
import com.telrario.entity.OrderNo;
import com.telrario.entity.SendWaterMsg;
import com.telrario.entity.ServiceTime;
import com.telrario.fragment.FifthPictureFragment;
import com.telrario.fragment.FirstPictureFragment;
import com.telrario.fragment.FourthPictureFragment;
import com.telrario.fragment.SecondPictureFragment;
import com.telrario.fragment.ThirdPictureFragment;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.view.CalendarCard;
import com.telrario.view.MyGridView;
import com.telrario.view.Tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class OrderWaterActivity extends FragmentActivity implements
		View.OnClickListener, CalendarCard.OnCellClickListener {
	private ImageView iv_picture;
	private TextView tv_score, tv_companyintroduce, tv_time, tv_brand,
			tv_address, totalPrice, monthText, tvCurrentYear,tv_order, waterNum;
	private RelativeLayout rl_evalute, rl_time, water_brand, rl_back,
			rl_address;
	private PopupWindow popwindow, pop;
	/**
	 * Same yyyy-MM-dd shape that clickDate writes, so tv_time always holds one format, and that
	 * text is sent as appointmentDt in both requests.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private View myview;
	private CalendarCard[] mShowViews;
	private CalendarViewAdapter<CalendarCard> adapter;
	private ViewPager mViewPager, viewpager;
	/**
	 * Set by measureDirection and reset to NO_SILDE at the end of every updateCalendarView, so
	 * each page change is judged on its own.
	 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	/**
	 * Last selected calendar page. setViewPager resets it to the same value as the pager's
	 * starting item, so the first swipe compares against the right page.
	 */
	private int mCurrentIndex = 498;
	private ImageButton preImgBtn, nextImgBtn, preImgBtnYear, nextImgBtnYear;
	/**
	 * One entry per time slot, rebuilt in place by setIsClick. This same list instance is handed
	 * to every WaterGridAdapter.
	 */
	private ArrayList<Boolean> isclick = new ArrayList<Boolean>();
	private ServiceTime service;
	private WaterGridAdapter waterAdapter;
	private MyGridView gridview;
	private SendWaterMsg watermsg;
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();
	private MyFragementAdapter fadapter;
	/**
	 * Slot picked in the time grid. It is read from the grid adapter only when the order button is
	 * tapped.
	 */
	public String time = "";
	/**
	 * Set from the address adapter's id, cut at the first '.'. While it stays null, the order is
	 * refused.
	 */
	public String houseNo;
	/**
	 * Kept current by the text watcher and multiplied by unitPrice for the total, e.g. 3 × 12.5
	 * gives 37.5.
	 */
	private int quantity = 0;
	/**
	 * Set in onResume from the brand held by the application object. It stays 0 until a brand
	 * exists, so totals show 0 before then.
	 */
	private double unitPrice = 0;
	private LeaseAddressAdapter addessadapter;
	private ArrayList<LinkedTreeMap<String, Object>> houseAddress;
	private OrderNo orderno;
	private EditText editwaterNum;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_water);
		Tool tool = new Tool(this);
		tool.settingNotify(OrderWaterActivity.this, R.color.titlebar);
		// init must run before setData, because setData writes into the views and reads tv_time,
		// which init has already set to today.
		init();
		// setData dereferences this object right away, so the starting intent must carry a
		// "watermsg" extra.
		watermsg = (SendWaterMsg) getIntent().getSerializableExtra("watermsg");
		setData();
	}

	/**
	 * On the first call it adds one fragment for each non-null description image, in image order
	 * and up to five, and attaches a new adapter. On later calls it only notifies the existing
	 * adapter. Either way it then refreshes the score and text and requests service hours.
	 */
	private void setData() {
		if (fadapter != null) {
			fadapter.notifyDataSetChanged();
		} else {
			if (watermsg.getDescImage1() != null) {
				framents.add(new FirstPictureFragment(this, watermsg
						.getDescImage1(), null));
			}
			if (watermsg.getDescImage2() != null) {
				framents.add(new SecondPictureFragment(this, watermsg
						.getDescImage2(), null));
			}
			if (watermsg.getDescImage3() != null) {
				framents.add(new ThirdPictureFragment(this, watermsg
						.getDescImage3(), null));
			}
			if (watermsg.getDescImage4() != null) {
				framents.add(new FourthPictureFragment(this, watermsg
						.getDescImage4(), null));
			}
			if (watermsg.getDescImage5() != null) {
				framents.add(new FifthPictureFragment(this, watermsg
						.getDescImage5(), null));
			}
			fadapter = new MyFragementAdapter(
					getSupportFragmentManager(), framents);
			viewpager.setAdapter(fadapter);
		}
		tv_score.setText(watermsg.getAvgEvaluate() + "");
		tv_companyintroduce.setText(watermsg.getDescText());
		// The date sent is whatever tv_time shows, which is today's date on first load.
		getServiceTime(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getServiceHour),
				MyApplication.getApplicationIntance().villageId,
				watermsg.getCompBcNo() + "", tv_time.getText().toString(),
				watermsg.getServiceNo() + "","9");
	}

	private void init() {
		waterNum=(TextView)findViewById(R.id.waterNum);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		gridview = (MyGridView) findViewById(R.id.gridview);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_companyintroduce = (TextView) findViewById(R.id.tv_companyintroduce);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		water_brand = (RelativeLayout) findViewById(R.id.water_brand);
		water_brand.setOnClickListener(this);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		myview = findViewById(R.id.vieww);
		getToday();
		rl_evalute = (RelativeLayout) findViewById(R.id.rl_evalute);
		rl_evalute.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		editwaterNum=(EditText)findViewById(R.id.editwaterNum);
		editwaterNum.addTextChangedListener(watcher);
	}

	// 预约时间筛选
	private void getServiceTime(String url, String villageNo, String compNo,
			String appointmentDt, String serviceNo,String cateNo) {
		// Uses the application's shared client rather than a new one per request.
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("villageNo", villageNo);
		params.put("compNo", compNo);
		params.put("appointmentDt", appointmentDt);
		params.put("serviceNo", serviceNo);
		params.put("cateNo", cateNo);
		client.post(url,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the body with the platform default charset before Gson parses
						// it.
						String returnMsg = new String(responseBody);
						Log.i("returnMsg", returnMsg);
						service = new Gson().fromJson(returnMsg,
								ServiceTime.class);
						// setIsClick must fill isclick from the parsed service before the adapter
						// below is built on it.
						setIsClick();
						String[] arrtime = getResources().getStringArray(
								R.array.time);
						// A new adapter per response replaces the old one, so the order button
						// reads the chosen slot from the grid of the latest date.
						waterAdapter = new WaterGridAdapter(OrderWaterActivity.this,
								arrtime, isclick);
						gridview.setAdapter(waterAdapter);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								OrderWaterActivity.this, "网络连接异常", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Each call inflates a fresh calendar and pager. popwindow then points at the newest popup,
	 * which clickDate dismisses. The background drawable is set so that outside touches can close
	 * the popup.
	 */
	public void setPopWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_canlender, null);
		popwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		setView(view);
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		popwindow.showAsDropDown(myview);
	}

	/**
	 * The year label starts at the current calendar year. The arrow buttons and month swipes
	 * change it from there, and clickDate reads it back.
	 */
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
		tvCurrentYear
				.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
		// Three cards are recycled across all pages. updateCalendarView picks one with position %
		// 3.
		CalendarCard[] views = new CalendarCard[3];
		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarCard(this, this);
		}
		adapter = new CalendarViewAdapter<>(views);
		setViewPager();
	}

	private void setViewPager() {
		mViewPager.setAdapter(adapter);
		// Resets the index together with the start page each time the popup opens, so
		// measureDirection stays consistent.
		mCurrentIndex = 498;
		mViewPager.setCurrentItem(498);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The direction has to be measured first, because updateCalendarView branches on
				// it.
				measureDirection(position);
				updateCalendarView(position);
			}
		});
	}

	/**
	 * Handles clicks from the activity's own views and also from the calendar popup's month and
	 * year buttons.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPreYear:
			// Reads the first four characters of the label as the year, moves it by one, and
			// writes it back with the same suffix. The month shown is not changed.
			int year = Integer.parseInt(tvCurrentYear.getText().toString()
					.substring(0, 4)) - 1;
			tvCurrentYear.setText(year + "年");
			break;
		case R.id.btnNextYear:
			year = Integer.parseInt(tvCurrentYear.getText().toString()
					.substring(0, 4)) + 1;
			tvCurrentYear.setText(year + "年");
			break;
		case R.id.btnPreMonth:
			// Moving the pager by one page fires onPageSelected, which slides the card and rolls
			// the year when needed.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.rl_evalute:
			Intent intentevalute = new Intent(OrderWaterActivity.this,
					OrderEvaluteActivity.class);
			intentevalute.putExtra("compNo", watermsg.getCompBcNo() + "");
			intentevalute.putExtra("type", "water");
			intentevalute.putExtra("companyName", watermsg.getCompBcName());
			startActivity(intentevalute);
			break;
		case R.id.rl_address:
			// Keeps any address picked earlier before the list is reloaded, e.g. an id of "12.0"
			// gives houseNo "12".
			if(addessadapter!=null&&addessadapter.getId()!=null){
				houseNo=addessadapter.getId().substring(0,addessadapter.getId().indexOf("."));
			}
			// The popup only opens in getAddress's success handler, once the list has arrived.
			getAddress(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getAddress), MyApplication.getApplicationIntance().getUserMsg().getUser().getSid() + "",
					MyApplication.getApplicationIntance().villageId + "");
			break;
		case R.id.rl_time:
			setPopWindow();
			break;
		// The checks run in this order: user type, brand, quantity, address, time. The first
		// failing check shows its dialog and stops; only when all pass is the order posted.
		case R.id.tv_order:
			if(addessadapter!=null&&addessadapter.getId()!=null){
				houseNo=addessadapter.getId().substring(0,addessadapter.getId().indexOf("."));
			}else{
				houseNo=houseNo;
			}
			// An empty or "0" entry leaves quantity at 0, as the text watcher has set it. The
			// quantity==0 check below rejects that case.
			if(!(editwaterNum.getText().toString().equals(""))&&!editwaterNum.getText().toString().equals("0")){
				quantity=Integer.valueOf(editwaterNum.getText().toString());
			}
			// Left empty if no hours response has arrived yet, so the time check below catches it.
			time = waterAdapter != null ? waterAdapter.getCheckTime() : "";
			MyDialogConfirmShow mShow;
			// The user type is compared with a fixed string. Users of that type are turned away
			// before any other check.
			if(MyApplication.getApplicationIntance().getUserType().equals("非认证用户")){
				mShow = new MyDialogConfirmShow(
						OrderWaterActivity.this, "未在本应用认证所在小区不能享受此服务", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else if(tv_brand.getText().toString().equals("")){
				mShow = new MyDialogConfirmShow(
						OrderWaterActivity.this, "请选择品种！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else if(quantity==0){
				mShow = new MyDialogConfirmShow(
						OrderWaterActivity.this, "请选择送水数量！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else if(houseNo==null){
				mShow = new MyDialogConfirmShow(
						OrderWaterActivity.this, "请选择地址！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else if(time.equals("")){
				mShow = new MyDialogConfirmShow(
						OrderWaterActivity.this, "请选择预约时间！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else{
				getWaterOrder();
			}
			break;
		case R.id.water_brand:
			// The brand chosen there comes back through the application object, which onResume
			// reads.
			Intent intent = new Intent(this, WaterBrandActivity.class);
			intent.putExtra("serviceNo", watermsg.getServiceNo() + "");
			intent.putExtra("compNo", watermsg.getCompBcNo() + "");
			startActivity(intent);
			break;
		case R.id.rl_date:
			setPopWindow();
			break;
		}
	}

	// 送水订单
	public void getWaterOrder() {
		String Url= getResources().getString(R.string.url)
				+ getResources().getString(R.string.getWaterOrder);
		String villageNo=MyApplication.getApplicationIntance().villageId;
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		Integer consumer = MyApplication.getApplicationIntance().consumer;
		map.put("houseNo", houseNo);
		map.put("houseAddr", tv_address.getText().toString());
		map.put("consumer", consumer);
		// Joins the calendar date, a space, the picked slot and ":00" into one appointment value.
		map.put("appointmentDt", tv_time.getText().toString()+" "+time+":00");
		map.put("orderCate", "1");
		// Quantity and brand id are sent as strings, while consumer keeps its Integer type in the
		// JSON.
		map.put("quantity", quantity+"");
		map.put("siNo", MyApplication.getApplicationIntance().getwBrandMag().getSid()+"");
		RequestParams params=new RequestParams();
		params.put("villageNo", villageNo);
		params.put("watersup", gson.toJson(map));
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("mapjson", gson.toJson(map));
		client.post(Url,params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("returnMsg", returnMsg);
				orderno = new Gson().fromJson(returnMsg, OrderNo.class);
				// On success the server's message holds the order number, which is passed on to
				// the payment screen.
				if(orderno.isSuccess()){
					Intent intentpay=new Intent(OrderWaterActivity.this,pj_ChoosePayAcrivity.class);
					intentpay.putExtra("orderno",orderno.getMessage());
					// The product name is the company name followed by the brand's item name, with
					// nothing between them.
					intentpay.putExtra("proName", watermsg.getCompBcName()+MyApplication.getApplicationIntance().getwBrandMag().getItemName());
					intentpay.putExtra("count",quantity+"");
					// The price is computed here as quantity × unitPrice and not taken from the
					// server, e.g. 2 × 15.0 gives "30.0".
					intentpay.putExtra("price", (quantity*unitPrice)+"");
					intentpay.putExtra("cateId","B07b");
					startActivity(intentpay);
					}else{
							// When the server reports failure, its message text is shown in a
							// dialog instead.
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							OrderWaterActivity.this, orderno.getMessage(), "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
					}  
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}	
		});
	}

	/**
	 * Builds the address popup under the given row and returns the list adapter. onClick keeps
	 * that adapter so it can read the chosen id later. The adapter gets the text view, the popup
	 * and the anchor row.
	 */
	public LeaseAddressAdapter setLeaseAddressPopupWindow(RelativeLayout rl, TextView tv, ArrayList<LinkedTreeMap<String, Object>> data) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.filldialog, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		LeaseAddressAdapter adapter=new LeaseAddressAdapter(OrderWaterActivity.this, tv, pop,
				data, rl);
		listview.setAdapter(adapter);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		
		return adapter;
	}

	/**
	 * Loads the user's addresses in the village. An empty list shows a dialog instead of the
	 * popup.
	 */
	private void getAddress(String url, String userNo, String villageNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("villageNo", villageNo);
		Log.i("DATA", url + "?" + params.toString());
		client.post(url,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String returnmsg = new String(responseBody);
						// Parsed into a raw ArrayList, so Gson turns each JSON object into a
						// LinkedTreeMap, which is the form the address adapter expects.
						houseAddress = new Gson().fromJson(returnmsg,
								ArrayList.class);
						if (houseAddress.size()!=0) {
							addessadapter=setLeaseAddressPopupWindow(rl_address,
									tv_address, houseAddress);
							}else{
								MyDialogConfirmShow mShow = new MyDialogConfirmShow(
										OrderWaterActivity.this, "您在该小区无房产", "确定", "确定");
								mShow.show();
								mShow.surelay.setVisibility(View.GONE);
							}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								OrderWaterActivity.this, "网络连接异常", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * A higher page means RIGHT and a lower one means LEFT; the same page keeps the prior
	 * direction. The index is updated in every case, e.g. 498 to 499 gives RIGHT and stores 499.
	 */
	private void measureDirection(int arg0) {
		if (arg0 > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = arg0;
	}

	/**
	 * Slides the card at position % 3, e.g. page 499 uses card 1. After a forward slide, a label
	 * reading "1月" moves the year on by one. After a backward slide, "12月" moves it back by one.
	 */
	private void updateCalendarView(int arg0) {
		mShowViews = adapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			mShowViews[arg0 % mShowViews.length].rightSlide();
			if (monthText.getText().toString().equals("1月")) {
				int year = Integer.parseInt(tvCurrentYear.getText().toString()
						.substring(0, 4)) + 1;
				tvCurrentYear.setText(year + "年");
			}
		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[arg0 % mShowViews.length].leftSlide();
			if (monthText.getText().toString().equals("12月")) {
				int year = Integer.parseInt(tvCurrentYear.getText().toString()
						.substring(0, 4)) - 1;
				tvCurrentYear.setText(year + "年");
			}
		}
		mDirection = SildeDirection.NO_SILDE;
	}

	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	/**
	 * Parses a yyyy年MM月dd日 string and keeps the first ten digits of its epoch milliseconds, e.g.
	 * 1234567890123 gives "1234567890". A parse failure returns null.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	@Override
	public void clickDate(CustomDate date) {
		if (popwindow.isShowing()) {
			popwindow.dismiss();
		}
		// Exactly one of the four branches matches. For example, month 3 and day 15 give "-03-15"
		// after the four-digit year.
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
		getServiceTime(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getServiceHour),
				MyApplication.getApplicationIntance().villageId,
				watermsg.getCompBcNo() + "", tv_time.getText().toString(),
				watermsg.getServiceNo() + "","9");
	}

	@Override
	public void changeDate(CustomDate date) {
		// Keeps the month label current. updateCalendarView compares this label to roll the year.
		monthText.setText(date.month + "月");
	}

	/**
	 * Builds 24 flags from maxOrder0 to maxOrder23, in that order. A zero count gives false and
	 * any other count gives true, e.g. maxOrder5 = 0 marks the sixth slot false. Positions match
	 * the R.array.time entries given to the grid together with this list.
	 */
	private void setIsClick() {
		// availability is rebuilt for every loaded date
		isclick.clear();
		if (service.getMaxOrder0() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder1() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder2() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder3() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder4() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder5() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder6() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder7() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder8() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder9() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder10() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder11() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder12() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder13() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder14() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder15() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder16() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder17() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder18() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder19() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder20() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder21() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder22() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
		if (service.getMaxOrder23() == 0) {
			isclick.add(false);
		} else {
			isclick.add(true);
		}
	}

	/**
	 * Puts today's date in tv_time so the first hours request has a date.
	 */
	private void getToday() {
		String str = format.format(new Date());
		tv_time.setText(str);
	}

	@Override
	protected void onResume() {
		super.onResume();
			if (MyApplication.getApplicationIntance().getwBrandMag() != null) {
				tv_brand.setText(MyApplication.getApplicationIntance()
						.getwBrandMag().getItemName());
				unitPrice = MyApplication.getApplicationIntance().getwBrandMag().getUnitprice();
				// The remaining-ticket label is made visible only when the count is not zero. When
				// the count is zero it keeps its current visibility.
				if (MyApplication.getApplicationIntance().getWaterCheckedNum() != 0&&MyApplication.getApplicationIntance().getWaterCheckedNum() != 0) {
					waterNum.setVisibility(View.VISIBLE);
					waterNum.setText("剩余水券："+MyApplication.getApplicationIntance().getWaterCheckedNum());
				}
				// Recomputes the total with the current quantity, so a price change updates the
				// shown amount.
				totalPrice.setText("￥" + quantity * unitPrice);
			} else {
				waterNum.setVisibility(View.INVISIBLE);
			}
	}
	/**
	 * Keeps quantity and the total label in step with each edit. For example, typing "4" with
	 * unitPrice 10.0 shows "￥40.0".
	 */
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// An empty field sets the quantity to 0. Any non-numeric text would make
			// Integer.valueOf throw.
			if(!editwaterNum.getText().toString().equals("")){
				// Reads the field itself rather than s; at this point both hold the same new text.
				quantity=Integer.valueOf(editwaterNum.getText().toString());
			}else{
				quantity=0;
			}
			totalPrice.setText("￥" + quantity * unitPrice);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
