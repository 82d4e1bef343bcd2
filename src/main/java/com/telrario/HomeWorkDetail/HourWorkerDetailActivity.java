/*
 * Shows a company's hourly home-service offer and lets the user book it. onCreate binds views,
 * reads the TimerWorker passed in the intent and starts two POST requests: one for the service
 * items shown in the list, and one for the hour slots open on the date in tv_time. That date
 * starts as today and can be changed through a calendar popup whose ViewPager cycles three
 * CalendarCard views; picking a date fetches the slots again. The address adapter, the slot grid
 * adapter, houseNo, arrService and time are shared state that the order button checks before
 * getHourWorkerOrder posts the booking as JSON.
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
import com.telrario.adapter.HourWorkServiceItemAdapter;
import com.telrario.adapter.LeaseAddressAdapter;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.adapter.WaterGridAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.CustomDate;
import com.telrario.entity.OrderNo;
import com.telrario.entity.ServiceItem;
import com.telrario.entity.ServiceItemMsg;
import com.telrario.entity.ServiceTime;
import com.telrario.entity.TimerWorker;
import com.telrario.fragment.FifthPictureFragment;
import com.telrario.fragment.FirstPictureFragment;
import com.telrario.fragment.FourthPictureFragment;
import com.telrario.fragment.SecondPictureFragment;
import com.telrario.fragment.ThirdPictureFragment;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderActivity;
import com.telrario.sendwater.OrderEvaluteActivity;
import com.telrario.view.CalendarCard;
import com.telrario.view.MyGridView;
import com.telrario.view.MyListView;
import com.telrario.view.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Listens for clicks on its own views and on the calendar popup buttons, and receives date clicks
 * and month changes from each CalendarCard it creates.
 */
public class HourWorkerDetailActivity extends FragmentActivity implements View.OnClickListener,CalendarCard.OnCellClickListener{
	public ViewPager viewpager;
	private ImageView iv_back;
	private TextView tv_score,tv_address,tv_company_info;
	private ImageView iv_zhpj;
	private MyListView lv_serviceitem;
	private ImageView iv_yysj;
	private TextView tv_order;
	private RelativeLayout rl_time,rl_back,rl_address,rl_evalute;
	private TextView  tv_time;
	private MyFragementAdapter adapter;
	private WaterGridAdapter waterAdapter;
	/**
	 * Gives the yyyy-MM-dd text that getToday puts in tv_time, the same shape clickDate builds by
	 * hand, so the slot and order requests get the date in one form.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Picture pages for the top ViewPager, filled once in setData with one fragment per non-null
	 * description image, so it holds zero to five entries.
	 */
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();
	private MyGridView gridview;

	private ArrayList<LinkedTreeMap<String, Object>> houseAddress;
	private LeaseAddressAdapter addessadapter;
	private ServiceTime service;
	private OrderNo orderno;
	/**
	 * 定义控件
	 */
	private ViewPager mViewPager; 
	private ImageButton preImgBtn, nextImgBtn ,preImgBtnYear , nextImgBtnYear;
	private TextView monthText , tvCurrentYear;  //显示年月
	private PopupWindow pop,popwindow;//pop用于选择地址，popwindow用于选择日期
	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}
	private CalendarViewAdapter<CalendarCard> cadapter;
	private CalendarCard[] mShowViews;
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	/**
	 * Last selected calendar page; measureDirection compares each new position against it.
	 * setViewPager resets both this field and the pager to 498, so the first comparison starts
	 * from the same point.
	 */
	private int mCurrentIndex = 498;
	private View myview;

	//记录下日期时间：
	public String time = "";
	/**
	 * One flag per hour slot, rebuilt by setIsClick after each slot fetch; index i is false when
	 * that slot's maximum order count is zero, and the list is handed with R.array.time to the
	 * grid adapter.
	 */
	private ArrayList<Boolean> isclick = new ArrayList<Boolean>();

	/**
	 * Worker and company record from the launching intent; setData, both slot requests and the
	 * evaluation screen read it.
	 */
	private TimerWorker hourwork;
	/**
	 * Chosen service items; the order button refuses to book while it is empty, and each entry's
	 * sid becomes one siNo in hourlyBills.
	 */
	public List<ServiceItemMsg> arrService = new ArrayList<ServiceItemMsg>();
	/**
	 * Last service-item response; getHourWorkerOrder reads villageNo and compNo from its first
	 * item, so a booking needs that fetch to have returned at least one item.
	 */
	public ServiceItem serviceItem;
	/**
	 * House number sent with the order, taken from the address adapter id up to its first dot, so
	 * an id of 12.0 gives 12; it stays null until an address adapter exists and returns an id.
	 */
	public String houseNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homekeep_hourworker_detail);
		Tool tool = new Tool(this);
		tool.settingNotify(this, R.color.titlebar);
		// init must run first: it binds tv_time and fills it with today's date, which setData then
		// sends as the date for the first slot request.
		init();
		hourwork = (TimerWorker) getIntent().getSerializableExtra("hourwork");
		// Loads all items of the service in one page: page 1, start 0, limit 1000.
		getHourWorkServiceItem(getResources().getString(R.string.url)+getResources().getString(R.string.getHourWorkServiceItem), hourwork.getServiceNo()+"", "1", "0", "1000");		
		// setData reads hourwork, so it has to follow the intent read.
		setData();
		
	}



	/**
	 * Binds views and registers this activity as click listener for the order button and the time,
	 * back, evaluation and address rows; the calendar buttons are wired later in setView because
	 * they live in the popup layout.
	 */
	private void init(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_address = (TextView) findViewById(R.id.tv_address);
		iv_zhpj = (ImageView) findViewById(R.id.iv_zhpj);
		tv_company_info = (TextView) findViewById(R.id.tv_company_info);
		lv_serviceitem = (MyListView) findViewById(R.id.listview);
		iv_yysj = (ImageView) findViewById(R.id.iv_yysj);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		rl_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		getToday();
		gridview = (MyGridView) findViewById(R.id.gridview);
		myview = (View) findViewById(R.id.view);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		rl_evalute = (RelativeLayout) findViewById(R.id.rl_evalute);
		rl_evalute.setOnClickListener(this);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);

	}
	
	/**
	 * Posts the paging parameters for one service; when the parsed response reports success its
	 * items fill the list, otherwise, or on a network failure, a one-button dialog is shown.
	 */
	private void getHourWorkServiceItem(String url,String serviceNo,String page,String start,String limit){

		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();

		RequestParams params = new RequestParams();
		params.put("serviceNo",serviceNo);
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Gson gson = new Gson();

				// serviceItem is stored before the success check, so an unsuccessful response
				// still replaces the previous one.
				serviceItem = gson.fromJson(returnMsg, ServiceItem.class);
				if(serviceItem.isSuccess()){
					HourWorkServiceItemAdapter adapter = new HourWorkServiceItemAdapter(HourWorkerDetailActivity.this,
							serviceItem.getItems());
					lv_serviceitem.setAdapter(adapter);
				}
				else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,"获取服务项目失败","确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,"网络连接异常","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	


	/**
	 * On the first call builds the picture pages and the score and description text; later calls
	 * only refresh the picture adapter. Either way it then requests the hour slots for the date
	 * currently in tv_time.
	 */
	private void setData(){

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else{
			// Fragments are added in image order 1 to 5, skipping null images, so page positions
			// close up: with only images 2 and 4 the pager has two pages.
			if(hourwork != null){
				if(hourwork.getDescImage1() != null){
					framents.add(new FirstPictureFragment(this,hourwork.getDescImage1(),null));	
				}
				if(hourwork.getDescImage2() != null){
					framents.add(new SecondPictureFragment(this,hourwork.getDescImage2(),null));
				}
				if(hourwork.getDescImage3() != null){
					framents.add(new ThirdPictureFragment(this,hourwork.getDescImage3(),null));
				}
				if(hourwork.getDescImage4() != null){
					framents.add(new FourthPictureFragment(this,hourwork.getDescImage4(),null));
				}
				if(hourwork.getDescImage5() != null){
					framents.add(new FifthPictureFragment(this,hourwork.getDescImage5(),null));
				}
				adapter = new MyFragementAdapter(getSupportFragmentManager(),
						framents);
				viewpager.setAdapter(adapter);
			}
			// Appends 分 to the average score, so a score of 4.5 shows as 4.5分.
			tv_score.setText(hourwork.getAvgEvaluate()+"分");
			// The description replaces the layout's text only when it is non-empty.
			if(!hourwork.getDescText().isEmpty()){
				tv_company_info.setText(hourwork.getDescText());
			}

		}
		// cateNo is the fixed string 6, the same value clickDate sends.
		getServiceTime(getResources().getString(R.string.url)+getResources().getString(R.string.getServiceHour), MyApplication.getApplicationIntance().villageId, hourwork.getCompBcNo()+"", tv_time.getText().toString(),hourwork.getServiceNo()+"","6");
	}



	/**
	 * Dispatches on view id for both the activity's own views and the calendar popup buttons
	 * registered in setView.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPreYear:
			// Reads the first four characters of the year label as the year and rewrites it one
			// lower with 年, so N年 becomes (N-1)年; the next-year case adds one the same way.
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4)) - 1 + "年");
			break;
		case R.id.btnNextYear:
			tvCurrentYear.setText(Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4)) + 1 + "年");
			break;
		case R.id.btnPreMonth:
			// Moves one calendar page back; the page listener then slides the card and may change
			// the year label.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_evalute:
		{
			Intent intent = new Intent(HourWorkerDetailActivity.this,OrderEvaluteActivity.class);
			intent.putExtra("type", "hourly");
			intent.putExtra("compNo", hourwork.getCompBcNo()+"");
			intent.putExtra("companyName", hourwork.getCompBcName());
			startActivity(intent);
			break;
		}
		case R.id.rl_address:
			// Captures the house number from the current address adapter before getAddress builds
			// a new popup and replaces the adapter.
			if(addessadapter != null){
				if(addessadapter.getId() != null){
					houseNo = addessadapter.getId().substring(0, addessadapter.getId().indexOf("."));
				}
			}
			getAddress(getResources().getString(R.string.url) + getResources().getString(R.string.getAddress),
					MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"",MyApplication.getApplicationIntance().villageId+"");
			break;
		case R.id.rl_time:
			setPopWindow();
			break;
		case R.id.tv_order:
			// Same house-number capture as the address row, so a choice made in the latest popup
			// is used at order time.
			if(addessadapter != null){
				if(addessadapter.getId() != null){
					houseNo = addessadapter.getId().substring(0, addessadapter.getId().indexOf("."));
				}	
			}
			// time is the slot chosen in the current grid; with no grid yet it is empty and the
			// time check below stops the order.
			time = waterAdapter != null ? waterAdapter.getCheckTime() : "";
			// Checks run in a fixed order and only the first failing one shows its dialog: user
			// type, house number, at least one service item, chosen time.
			if(MyApplication.getApplicationIntance().getUserType().equals("非认证用户")){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,
						"未在本应用认证所在小区不能享受此服务","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else if(houseNo == null){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,
						"请选择地址！","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
			else if(arrService.size() == 0 ){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,
						"请选择服务项目！","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else if(time.equals("")){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,
						"请选择预约时间！","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else{
				getHourWorkerOrder();
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Fetches the user's houses in the current village; Gson parses the JSON array into a raw
	 * ArrayList whose objects become LinkedTreeMaps, matching houseAddress's declared type. A
	 * non-empty list opens the address popup and its adapter becomes addessadapter; an empty list
	 * shows a no-property dialog.
	 */
	private void getAddress(String url,String userNo,String villageNo){

		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();

		RequestParams params = new RequestParams();
		params.put("userNo",userNo);
		params.put("villageNo",villageNo);
		Log.i("DATA", url+"?"+params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				Gson gson = new Gson();
				houseAddress = gson.fromJson(returnmsg, ArrayList.class);
				if(houseAddress.size()!=0){
					addessadapter = setLeaseAddressPopupWindow(rl_address, tv_address, houseAddress);

				}else{
					MyDialogConfirmShow  mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,
							"您在该小区无房产","确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow  mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,
						"网络连接异常","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Builds the booking body {hourly:{houseNo, houseAddr, consumer, villageNo, compNo},
	 * hourlyBills:[{siNo}, ...]} and sends it as the jsonStr parameter together with the
	 * appointment time and the session id.
	 */
	public void getHourWorkerOrder(){
		String Url = getResources().getString(R.string.url) + getResources().getString(R.string.getHourWorkerOrder);
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		Map map = new HashMap();
		Gson gson = new Gson();
		Integer consumer = MyApplication.getApplicationIntance().consumer;

		Map hourlymap = new HashMap();
		hourlymap.put("houseNo",houseNo);
		hourlymap.put("houseAddr",tv_address.getText().toString());
		hourlymap.put("consumer",consumer);
		// villageNo and compNo come from the first service item, so serviceItem must hold at least
		// one item here.
		hourlymap.put("villageNo",serviceItem.getItems().get(0).getVillageNo());
		hourlymap.put("compNo",serviceItem.getItems().get(0).getCompNo());
		map.put("hourly", hourlymap);

		List<Map> list = new ArrayList<Map>();
		for(int i=0;i<arrService.size();i++){
			Map billmap = new HashMap();
			// sid is turned into text and back into an Integer, so siNo is written as a JSON
			// number; a sid whose text is not an integer throws NumberFormatException.
			billmap.put("siNo",Integer.valueOf(arrService.get(i).getSid()+""));
			list.add(billmap);
		}
		map.put("hourlyBills", list);

		RequestParams params = new RequestParams();
		params.put("jsonStr", gson.toJson(map));
		// Joins the date label and the chosen slot and appends :00; if the slot text is 09:00 the
		// value is the date, a space, then 09:00:00.
		params.put("appointmentDt", tv_time.getText().toString()+" "+time+":00");
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		Log.i("mapjson", gson.toJson(map)+"--"+time);
		client.post(Url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("returnMsg", returnMsg);
				Gson gson = new Gson();
				orderno = gson.fromJson(returnMsg, OrderNo.class);
				// On success the response's errorMsg field is passed on as the orderNo extra;
				// otherwise the same field is shown as the dialog text.
				if(orderno.isSuccess()){
					Intent intent = new Intent(HourWorkerDetailActivity.this,MyHourWorkerOrderActivity.class);
					intent.putExtra("orderNo", orderno.getErrorMsg());
					startActivity(intent);
				}
				else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,orderno.getErrorMsg(),"确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,"网络连接失败","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}


	/**
	 * Inflates the address list into a full-width popup below the given row and hands the adapter
	 * the label, popup, data and row; onClick later reads the house id from the returned adapter.
	 */
	public LeaseAddressAdapter setLeaseAddressPopupWindow(
			RelativeLayout rl,TextView tv,ArrayList<LinkedTreeMap<String, Object>> data) {
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		LeaseAddressAdapter adapter = new LeaseAddressAdapter(this,tv,pop,data,rl);
		listview.setAdapter(adapter);
		// A background drawable is set so that touches outside can dismiss the popup, as
		// PopupWindow needs one for that on older platforms.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		return adapter;
	}



	/**
	 * Builds a new calendar popup on each tap of the time row and shows it below myview; setView
	 * rebinds the calendar fields to this popup's views.
	 */
	public void setPopWindow(){
		View view = LayoutInflater.from(this).inflate(R.layout.activity_canlender, null);
		popwindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,false);
		setView(view);
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		popwindow.showAsDropDown(myview);
	}

	private void setView(View view){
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

		// The year label starts at the current year and is then adjusted by the slide logic and the
		// year buttons. clickDate reads its first four characters as the year.
		tvCurrentYear.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");

		// Three cards are reused for all pager positions; updateCalendarView picks one by position
		// modulo 3.
		CalendarCard[] views = new CalendarCard[3];
		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarCard(this, this);
		}

		cadapter = new CalendarViewAdapter<CalendarCard>(views);
		setViewPager();
	}


	private void setViewPager() {
		mViewPager.setAdapter(cadapter);
		mViewPager.setCurrentItem(498);
		mCurrentIndex = 498;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Direction must be found before updating, because updateCalendarView reads
				// mDirection and then resets it.
				measureDirection(position);
				updateCalendarView(position);

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * Compares the new page with the last one to set the slide direction, then stores the new
	 * page; an equal position leaves the direction as it was.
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
	 * Slides the card at position modulo the card count, so position 499 uses card 1, then fixes
	 * the year when the month label shows a wrap: 1月 after a right slide adds one, 12月 after a
	 * left slide subtracts one. The direction is reset at the end.
	 */
	private void updateCalendarView(int arg0) {
		mShowViews = cadapter.getAllItems();
		//往右侧滑
		if (mDirection == SildeDirection.RIGHT) {
			mShowViews[arg0 % mShowViews.length].rightSlide();
			//到年底		
			if(monthText.getText().toString().equals("1月")){
				tvCurrentYear.setText((Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4))+1)+"年");
			}
			//往左侧滑
		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[arg0 % mShowViews.length].leftSlide();
			if(monthText.getText().toString().equals("12月")){
				tvCurrentYear.setText((Integer.parseInt(tvCurrentYear.getText().toString().substring(0, 4))-1)+"年");
			}
		}
		mDirection = SildeDirection.NO_SILDE;

	}

	/**
	 * Closes the calendar, writes the picked date into tv_time as yyyy-MM-dd with the year taken
	 * from the year label, then fetches the slots for that date again.
	 */
	@Override
	public void clickDate(CustomDate date) {
		if(popwindow.isShowing()){
			popwindow.dismiss();
		}
		// Exactly one of the four branches matches, padding a single-digit month or day with 0:
		// month 3 day 7 gives -03-07, month 11 day 5 gives -11-05.
		if((date.month+"").length()==1&&(date.day+"").length()==1){
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)+"-"+"0"+date.month+"-"+"0"+date.day);
		}
		if((date.month+"").length()==1&&(date.day+"").length()!=1){
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)+"-"+"0"+date.month+"-"+date.day);
		}
		if((date.month+"").length()!=1&&(date.day+"").length()==1){
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)+"-"+date.month+"-"+"0"+date.day);
		}
		if((date.month+"").length()!=1&&(date.day+"").length()!=1){
			tv_time.setText(tvCurrentYear.getText().toString().substring(0, 4)+"-"+date.month+"-"+date.day);
		}
		getServiceTime(getResources().getString(R.string.url)+getResources().getString(R.string.getServiceHour), MyApplication.getApplicationIntance().villageId, hourwork.getCompBcNo()+"", tv_time.getText().toString(),hourwork.getServiceNo()+"","6");
	}

	/**
	 * Called by the cards when their month changes; the label it sets is what updateCalendarView
	 * checks for a year wrap.
	 */
	@Override
	public void changeDate(CustomDate date) {
		monthText.setText(date.month + "月");

	}


	//从网上拿到时间字符串
	private void getServiceTime(String url,String villageNo,String compNo,String appointmentDt,String serviceNo,String cateNo){
		// Posts village, company, date, service and category; on success it parses the per-slot
		// maximums, rebuilds the flags and replaces the grid adapter, so a slot chosen for the
		// previous date is dropped.
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();

		RequestParams params = new RequestParams();
		params.put("villageNo", villageNo);
		params.put("compNo", compNo);
		params.put("appointmentDt", appointmentDt);
		params.put("serviceNo",serviceNo);
		params.put("cateNo",cateNo);
		Log.i("params", params.toString());

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("returnMsg", returnMsg);
				Gson gson = new Gson();
				service = gson.fromJson(returnMsg, ServiceTime.class);
				setIsClick();
				// The slot labels come from R.array.time and are matched by index with the 24
				// flags in isclick.
				String[] arrtime = getResources().getStringArray(R.array.time);
				waterAdapter = new WaterGridAdapter(HourWorkerDetailActivity.this,arrtime,isclick);
				gridview.setAdapter(waterAdapter);           
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(HourWorkerDetailActivity.this,"网络连接异常","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	//根据各时段的最大接单数标记该时段是否可选
	private void setIsClick() {
		// Clears first so each fetch yields exactly 24 flags, index i taken from getMaxOrder i:
		// zero marks slot i unavailable, any other value marks it available.
		isclick.clear();
		if(service.getMaxOrder0() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder1() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder2() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder3() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder4() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder5() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder6() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder7() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder8() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder9() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}

		if(service.getMaxOrder10() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder11() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder12() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder13() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder14() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder15() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder16() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder17() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder18() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder19() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder20() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder21() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder22() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
		if(service.getMaxOrder23() == 0){
			isclick.add(false);
		}
		else{
			isclick.add(true);
		}
	}
	//获取当前时间
	private void getToday(){
		// Fills tv_time with today's date in the format field's pattern.
		String dateText = format
				.format(Calendar.getInstance().getTime());
		tv_time.setText(dateText);
	}
}
