/*
 * Shows one escort company's details and takes a home-visit order from it. onCreate reads a
 * TimerWorker from the launching intent, fills a picture pager and the score and description text,
 * and requests the company's service items, whose adapter fills the list and writes overNight. The
 * user picks a date in a calendar popup and a house address in a second popup loaded from the
 * server. The order button checks user type, date, address and category in turn before posting the
 * order. serviceItem, houseNo, ordercate and the date text in tv_time are the shared state that
 * the order request reads.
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
import com.telrario.adapter.EscortServiceItemAdapter;
import com.telrario.adapter.LeaseAddressAdapter;
import com.telrario.adapter.MyFragementAdapter;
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

public class EscortDetailActivity extends FragmentActivity implements View.OnClickListener,CalendarCard.OnCellClickListener{
	private RelativeLayout rl_back, rl_evalute, rl_time, rl_address;
	private TextView tv_company_info, tv_score, tv_order, tv_address,tv_time;
	private MyListView listview;
	/**
	 * Shared by getToday, which writes today's date into tv_time, and by the order check, which
	 * parses tv_time back; text not in this yyyy-MM-dd pattern makes that parse throw
	 * ParseException.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();
	private MyFragementAdapter adapter;
	private PopupWindow pop,popwindow;
	private View myview;
	private ViewPager mViewPager;
	private ImageButton preImgBtn,nextImgBtn,preImgBtnYear,nextImgBtnYear;
	private TextView monthText,tvCurrentYear;
	private CalendarViewAdapter<CalendarCard> cadapter;
	/**
	 * Refreshed from cadapter on each page change; the three cards are reused in turn by page
	 * index modulo 3.
	 */
	private CalendarCard[] mShowViews;
	private HourWorkerDetailActivity.SildeDirection mDirection = HourWorkerDetailActivity.SildeDirection.NO_SILDE;
	/**
	 * 6 * 83 = 498, the page setViewPager opens the calendar at; measureDirection compares each
	 * newly selected page with it to tell the slide direction.
	 */
	private int mCurrentIndex = 6 * 83;
	private LeaseAddressAdapter addessadapter;
	private ArrayList<LinkedTreeMap<String, Object>> houseAddress;
	private ViewPager viewpager;
	/**
	 * Number of the chosen house, cut from the address adapter's id; it stays null until an
	 * address is chosen, and a null value blocks ordering.
	 */
	public String houseNo;
	private TimerWorker escort;
	private ServiceItem serviceItem;
	private OrderNo orderno;
	/**
	 * Public so other classes can write them; the order is refused while ordercate is still the
	 * empty string, and overNight starts as "0".
	 */
	public String ordercate="",overNight="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_escort_detail);
		new Tool(EscortDetailActivity.this).settingNotify(EscortDetailActivity.this,R.color.titlebar);
		// init must run before setData, which writes into the views init looks up.
		init();
		// The launching intent must carry a TimerWorker under "escort"; setData and the
		// service-item request below both read it.
		escort= (TimerWorker) getIntent().getSerializableExtra("escort");
		setData();
		// Asks for the company's items in category B05; the reply builds the list and sets
		// serviceItem, which getEscortOrder needs.
		getServiceItem(getResources().getString(R.string.url)+getResources().getString(R.string.getNannyServiceItem), MyApplication.getApplicationIntance().villageId,escort.getCompBcNo()+"","B05");
	};
	
	private void setData() {
		// On a repeat call the fragments already exist, so only the pager is refreshed.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}else{
		if(escort!=null){
			// Each of the five images gets a fragment only when present, kept in order, so the
			// pager holds from zero to five pages; for example images 1 and 3 alone give two
			// pages.
			if(escort.getDescImage1()!=null){
			framents.add(new FirstPictureFragment(EscortDetailActivity.this, escort.getDescImage1(),null));
			}
			if(escort.getDescImage2()!=null){
				framents.add(new SecondPictureFragment(EscortDetailActivity.this, escort.getDescImage2(),null));
			}
			if(escort.getDescImage3()!=null){
				framents.add(new ThirdPictureFragment(EscortDetailActivity.this,escort.getDescImage3(),null));
			}
			if(escort.getDescImage4()!=null){
				framents.add(new FourthPictureFragment(EscortDetailActivity.this,escort.getDescImage4(),null));
			}
			if(escort.getDescImage5()!=null){
				framents.add(new FifthPictureFragment(EscortDetailActivity.this,escort.getDescImage5(),null));
			}
			
			adapter = new MyFragementAdapter(getSupportFragmentManager(), framents);
			viewpager.setAdapter(adapter);
		}
		// Score and description are set only on the first call, in the same branch that builds the
		// pager.
		tv_score.setText(escort.getAvgEvaluate() + "分");
		if (escort.getDescText() != null && !escort.getDescText().isEmpty()) {
			tv_company_info.setText(escort.getDescText()
					+ "\n\n\n");
		}
	}
	}

	private void init() {
		tv_score=(TextView)findViewById(R.id.tv_score);
		tv_company_info=(TextView)findViewById(R.id.tv_company_info);
		tv_time=(TextView)findViewById(R.id.tv_time);
		listview=(MyListView)findViewById(R.id.listview);
		rl_time=(RelativeLayout)findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);
		viewpager=(ViewPager)findViewById(R.id.viewpager);
		myview=(View)findViewById(R.id.view);
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		// tv_time must already be looked up here; this writes today's date into it so a date is
		// set even if the calendar is never opened.
		getToday();
		rl_evalute = (RelativeLayout)findViewById(R.id.rl_evalute);
		rl_evalute.setOnClickListener(this);
		tv_order = (TextView)findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);
		rl_address = (RelativeLayout)findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		tv_address=(TextView)findViewById(R.id.tv_address);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The year buttons change only the year label: its first four characters are parsed as the
		// year, moved by one and given the 年 suffix again; clickDate later reads the year from
		// this label.
		case R.id.btnPreYear:
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4)) - 1 + "年");
			break;
		case R.id.btnNextYear:
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4)) + 1 + "年");
			break;
		// Month buttons move the calendar pager one page, which fires onPageSelected and so the
		// slide handling in updateCalendarView.
		case R.id.btnPreMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_evalute:
			// Opens the evaluation screen for this company with type "servant"; the company number
			// is sent as a string.
			Intent intent = new Intent(EscortDetailActivity.this,OrderEvaluteActivity.class);
			intent.putExtra("type", "servant");
			//护工公司编号
			intent.putExtra("compNo", escort.getCompBcNo()+"");
			//护工公司名
			intent.putExtra("companyName", escort.getCompBcName());
			startActivity(intent);
			break;
		case R.id.rl_address:
			// The address adapter's id is cut at its first dot, so an id of 12.0 gives houseNo 12;
			// the id must contain a dot. The address list is then fetched again, which opens a
			// fresh address popup.
			if (addessadapter != null && addessadapter.getId() != null) {
				houseNo=addessadapter.getId().substring(0,addessadapter.getId().indexOf("."));
            }
			getAddress(getResources().getString(R.string.url) + getResources().getString(R.string.getAddress),MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"",MyApplication.getApplicationIntance().villageId+"");
			break;
		case R.id.rl_time:
			setPopWindow();
			break;
		case R.id.tv_order:
			try {
				if (addessadapter != null && addessadapter.getId() != null) {
					houseNo=addessadapter.getId().substring(0,addessadapter.getId().indexOf("."));
                }else{
                	houseNo=houseNo;
                }
				// The cut-off is yesterday at the current time: the parsed date is at midnight, so
				// today passes because today 00:00 is after it, while yesterday 00:00 is before it
				// and is refused.
				Calendar calendarToday=Calendar.getInstance();
				calendarToday.setTime(new Date());
				calendarToday.add(Calendar.DATE, -1);
				
				Calendar calendar=Calendar.getInstance();
				// A ParseException here is caught below and only logged, so no order is sent.
				calendar.setTime(format.parse(tv_time.getText().toString()));
                // Checks run in order and stop at the first failure, each showing a dialog:
                // uncertified user, past date, no address, then no service category; only when all
                // pass is the order posted.
                if(MyApplication.getApplicationIntance().getUserType().equals("非认证用户")){
                	MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"未在本应用认证所在小区不能享受此服务", "确定",
							"确定");
					mShow.show();
					// surelay is hidden so the dialog shows a single button; every dialog in this
					// class uses the same pattern.
					mShow.surelay.setVisibility(View.GONE);
                }else if (calendar.getTime().before(calendarToday.getTime())) {
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"请选择当前日期之后的日期！", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				} else if(houseNo == null){
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"请选择地址！", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}else if(ordercate.equals("")){
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"请选择服务项目！", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}else{
					getEscortOrder();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 确认陪护订单（月嫂,护工上门）
	 */
	public void getEscortOrder() {
		String Url = getResources().getString(R.string.url)
				+ getResources().getString(R.string.getNannyOrder);
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		String consumer=MyApplication.getApplicationIntance().consumer+"";
		// Village and company numbers come from the first service item, so the service-item reply
		// must have arrived with at least one item before an order can be built.
		String villageNo = serviceItem.getItems().get(0).getVillageNo() + "";
		String compNo=serviceItem.getItems().get(0).getCompNo()+"";
		String jsessionid=MyApplication.getApplicationIntance().sessionId;
		// Category "3" is sent as an overnight order; any other category sends the overnight box's
		// choice, which EscortServiceItemAdapter writes into overNight.
		RequestParams params = new RequestParams();
		params.put("appointmentDt", tv_time.getText().toString());
		params.put("servant.villageNo", villageNo);
		params.put("servant.compNo", compNo);
		params.put("servant.consumer", consumer);
		params.put("servant.houseAddr", tv_address.getText().toString());
		params.put("servant.houseNo", houseNo);
		params.put("servant.overnight", ordercate.equals("3") ? "1" : overNight);
		params.put("servant.orderCate", ordercate);
		params.put("jsessionid", jsessionid + "");
		Log.i("compNo", params.toString());
		client.post(Url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String returnMsg = new String(responseBody);
				Log.i("returnMsg", returnMsg);
				// On success the order number travels in the errorMsg field and is passed on as
				// orderNo; on failure the same field holds the message shown to the user.
				orderno = new Gson().fromJson(returnMsg,
						OrderNo.class);
				if (orderno.isSuccess()) {
					Intent intent = new Intent(EscortDetailActivity.this, NannyOrEscortOrderActivity.class);
					intent.putExtra("orderNo", orderno.getErrorMsg());
					// Only categories 2 and 3 get a title; any other category opens the order
					// screen without a name extra.
					if(ordercate.equals("2")){
					intent.putExtra("name", "陪护订单");
					}else if(ordercate.equals("3")){
						intent.putExtra("name", "月嫂订单");
					}
					startActivity(intent);
				}else {
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,orderno.getErrorMsg(), "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"网络连接异常", "确定",
						"确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
    /**
     * 负载小区id获取房屋地址的网络请求
     */
	private void getAddress(String url, String userNo, String villageNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("villageNo", villageNo);
		Log.i("DATA", url + "?" + params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg = new String(responseBody);
				// Gson maps the JSON array to a raw ArrayList whose elements are LinkedTreeMap
				// objects, matching the field's declared type.
				houseAddress = new Gson().fromJson(returnmsg,
						ArrayList.class);
				// An empty list means no house in this village and is shown as a dialog; otherwise
				// a popup opens and its adapter is kept so a later click can read the chosen id.
				if (houseAddress.size() != 0) {
					addessadapter = setLeaseAddressPopupWindow(rl_address,
							tv_address, houseAddress);
				} else {
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"您在该小区无房产", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"网络连接异常", "确定",
						"确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
    
	/**
	 * 选择租赁地址的popwindow
	 */
	public LeaseAddressAdapter setLeaseAddressPopupWindow(
			final RelativeLayout rl, TextView tv,
			ArrayList<LinkedTreeMap<String, Object>> data) {
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		// Full width, content height and not focusable.
		pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
		ListView listview_address = (ListView)view.findViewById(R.id.listview);
		LeaseAddressAdapter adapter = new LeaseAddressAdapter(this, tv,
				pop, data, rl);
		listview_address.setAdapter(adapter);
		// A background drawable is set so that the outside-touch setting takes effect and a tap
		// outside closes the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		// Returned so the caller can keep it in addessadapter and later read the chosen id.
		return adapter;

	}
	/**
	 * 选择日期popwindow
	 */
	public void setPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_canlender, null);
		popwindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// setView binds the calendar controls before the popup is shown, so each opening builds
		// fresh cards and restarts at page 498 with the current year.
		setView(view);
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		// Anchored below the view looked up in init.
		popwindow.showAsDropDown(myview);

	}
	/**
	 * 日历界面自定义view
	 */
	private void setView(View view) {
		mViewPager = (ViewPager)view. findViewById(R.id.vp_calendar);
		preImgBtn = (ImageButton)view.findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageButton)view.findViewById(R.id.btnNextMonth);
		monthText = (TextView)view. findViewById(R.id.tvCurrentMonth);
		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);
		preImgBtnYear = (ImageButton)view.findViewById(R.id.btnPreYear);
		nextImgBtnYear = (ImageButton)view.findViewById(R.id.btnNextYear);
		preImgBtnYear.setOnClickListener(this);
		nextImgBtnYear.setOnClickListener(this);
		tvCurrentYear = (TextView)view. findViewById(R.id.tvCurrentYear);
		// The year label starts at the current year and is the only source of the year that
		// clickDate writes.
		tvCurrentYear.setText("" + Calendar.getInstance().get(Calendar.YEAR) + "年");
		// Three cards are enough because the pager reuses them by page index modulo 3; each card
		// gets this activity as its listener for taps and month changes.
		CalendarCard[] views = new CalendarCard[3];
		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarCard(this, this);
		}
		cadapter = new CalendarViewAdapter<CalendarCard>(views);
		setViewPager();
	}
    /**
     * viewpager监听事件
     */
	private void setViewPager() {
		mViewPager.setAdapter(cadapter);
		// mCurrentIndex is reset together with the pager so the first slide is measured from 498;
		// moving to 499 counts as RIGHT.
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
			public void onPageSelected(int arg0) {
				// Direction must be measured before the update, which reads it and then clears it.
				measureDirection(arg0);
				updateCalendarView(arg0);
			}

		});
		
	}
	@Override
	public void clickDate(CustomDate date) {
		// The calendar popup is closed before the chosen date is written.
		if(popwindow.isShowing()){
			popwindow.dismiss();
		}
		// Exactly one of the four branches applies; each zero-pads a single-digit month or day to
		// give yyyy-MM-dd, so month 3 and day 7 give year-03-07, and month 11 and day 7 give
		// year-11-07.
		if ((date.month+"").length()==1&&(date.day+"").length()==1) {
			tv_time.setText(tvCurrentYear.getText()
					.toString().substring(0, 4) + "-" + "0" + date.month + "-"+"0"+ date.day);
		}
		if ((date.month+"").length()==1&&(date.day+"").length()!=1) {
			tv_time.setText(tvCurrentYear.getText()
					.toString().substring(0, 4) + "-" + "0" + date.month + "-" +date.day);
		}
		if ((date.month+"").length()!=1&&(date.day+"").length()==1) {
			tv_time.setText(tvCurrentYear.getText()
					.toString().substring(0, 4) + "-" + date.month + "-"+"0"+ date.day);

		}
		if ((date.month+"").length()!=1&&(date.day+"").length()!=1) {
			tv_time.setText(tvCurrentYear.getText()
					.toString().substring(0, 4) + "-" + date.month + "-" +date.day);

		}
			
	}
	@Override
	public void changeDate(CustomDate date) {
		// Listener callback from the calendar cards; updateCalendarView reads this label to spot a
		// year boundary.
		monthText.setText(date.month + "月");
	}
    /**
     * 计算方向
     */
	private void measureDirection(int arg0) {

		// A page above the last one is a right slide and a page below is a left slide; an equal
		// page leaves mDirection as it is, which updateCalendarView has already reset to NO_SILDE.
		if (arg0 > mCurrentIndex) {
			mDirection = HourWorkerDetailActivity.SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = HourWorkerDetailActivity.SildeDirection.LEFT;
		}
		mCurrentIndex = arg0;
	}
	
	private void updateCalendarView(int arg0) {
		// The card for page n is mShowViews[n % 3]; for example page 499 uses card 1 and page 497
		// uses card 2.
		mShowViews = cadapter.getAllItems();
		if (mDirection == HourWorkerDetailActivity.SildeDirection.RIGHT) {
			mShowViews[arg0 % mShowViews.length].rightSlide();
			// The month label is read after the slide; reaching January while going right adds one
			// to the year, and reaching December while going left takes one away.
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
		// Reset so a later page change that measures no new direction changes nothing.
		mDirection = HourWorkerDetailActivity.SildeDirection.NO_SILDE;
	}
	/**
     * 项目列表网络请求
     * @param url 接口url
     * @param villageNo 小区id
     * @param compNo 公司id
     * @param cateNo 查询陪护的分类编号
     */
	private void getServiceItem(String url, String villageNo, String compNo,String cateNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("villageNo", villageNo);
		params.put("compNo", compNo);
		params.put("cateNo", cateNo);
		client.post(url,params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String nanny = new String(responseBody);
				// The reply is a bare JSON array, so it is wrapped in an object with results,
				// totalProperty, items and success fields to fit ServiceItem; a reply [a,b] ends
				// up as the items value.
				String content = "{\"results\":1,\"totalProperty\":1,\"items\":"
						+ nanny + ",\"success\":true}";
				Log.i("content", content);
				serviceItem = new Gson().fromJson(content, ServiceItem.class);
				// A new adapter replaces any earlier one with each reply.
				EscortServiceItemAdapter adapter=new EscortServiceItemAdapter(EscortDetailActivity.this, serviceItem);
				listview.setAdapter(adapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(EscortDetailActivity.this,"网络连接异常", "确定",
						"确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * 得到当天日期
	 */
	private void getToday() {
		// Uses the same format instance that the order check parses with.
		String str = format.format(new Date());
		tv_time.setText(str);
	}

}
