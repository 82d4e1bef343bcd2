/*
 * Lets the user narrow a cascade of province, city, area and village, plus a rent-or-sell type,
 * through drop-down PopupWindows, then loads matching house listings page by page into a
 * pull-to-refresh list. Each filter click clears the listing, resets the labels of the levels
 * below to their placeholder text, and fetches that level's options, keyed by the id read from the
 * previous level's HousePopupAdapter. Whether a level has been chosen is judged only by comparing
 * its label with the placeholder. Search, pull-to-refresh and last-row loading all go through
 * getHouseMsg and share the pageNum, isfinish, typeId and villageId fields.
 */
package com.telrario.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.HousePopupAdapter;
import com.telrario.adapter.PullToFreshAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.Address;
import com.telrario.entity.CityOrArea;
import com.telrario.entity.House;
import com.telrario.entity.HouseMsg;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * @Description 找房列表页面
 */
public class SearchHouseActivity extends Activity implements OnClickListener {

	private RelativeLayout rl_province;
	private TextView tv_province;
	private RelativeLayout rl_city;
	private RelativeLayout rl_village;
	private TextView tv_city;
	private TextView tv_village;
	private RelativeLayout rl_area;
	private RelativeLayout rl_leases;
	private RelativeLayout rl_search;
	private TextView tv_area;
	private TextView tv_leases;
	private PullToRefreshListView listview;
	/**
	 * Backing list shared with the listing adapter. Rows are added only in getHouseMsg's success
	 * handler, and the list is cleared on filter clicks, searches and refreshes, so the adapter
	 * must be notified after every clear.
	 */
	private ArrayList<HouseMsg> houseMsgs = new ArrayList<HouseMsg>();
	private PullToFreshAdapter adapter;
	/**
	 * Sent as orderCate. It is "1" until a search reads a picked type from typeAdapter.
	 */
	private String typeId = "1";// 出租/出售
	private HousePopupAdapter cityadapter;
	private HousePopupAdapter areaAdapter;
	private HousePopupAdapter villageAdapter;
	private HousePopupAdapter typeAdapter;
	private HousePopupAdapter provinceadapter;// 省份
	private CityOrArea province;
	/**
	 * Reused option list for the type popup. It is cleared and refilled with two entries on every
	 * type click, so options never pile up.
	 */
	private ArrayList<Address> item = new ArrayList<Address>();
	/**
	 * Set when a page comes back empty. While true, last-row loads send no request.
	 */
	private boolean isfinish = false;
	/**
	 * Holds only the most recently shown popup. Each setPopupWindow call replaces it.
	 */
	private PopupWindow pop = null;
	private CityOrArea city;// 城市
	private CityOrArea area;// 区域
	private CityOrArea village;// 小区
	private House house;
	/**
	 * Area id read from areaAdapter on a village click and sent as addr3code.
	 */
	private String areaId;
	/**
	 * Null until a type click or a search reads it from villageAdapter. Refresh and paging send
	 * whatever value it holds.
	 */
	private String villageId;
	private AlertDialog dialog;
	/**
	 * Page number of the last requested listing page, starting at 1. For example, search sets 1,
	 * and two last-row loads request pages 2 and 3.
	 */
	private int pageNum = 1;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_house);
		init();
	}

	/**
	 * Binds every filter row to this activity's onClick and wires the list's refresh and paging
	 * listeners. It must run after setContentView, because findViewById depends on the inflated
	 * layout.
	 */
	private void init() {
		pb = (ProgressBar) findViewById(R.id.pb);
		rl_province = (RelativeLayout) findViewById(R.id.rl_province);
		rl_province.setOnClickListener(this);
		tv_province = (TextView) findViewById(R.id.tv_province);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		rl_village = (RelativeLayout) findViewById(R.id.rl_village);
		rl_village.setOnClickListener(this);
		rl_leases = (RelativeLayout) findViewById(R.id.rl_leases);
		rl_leases.setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_village = (TextView) findViewById(R.id.tv_village);
		tv_leases = (TextView) findViewById(R.id.tv_leases);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		rl_area.setOnClickListener(this);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rl_search.setOnClickListener(this);
		tv_area = (TextView) findViewById(R.id.tv_area);
		listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reload runs 1000 ms after the pull. State is reset inside the delayed task,
				// not at pull time.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pageNum = 1;
						isfinish = false;
						// A non-empty list implies that the adapter exists, because rows are only
						// added where the adapter is created. That makes the notify call here
						// null-free.
						if (houseMsgs.size() != 0) {
							houseMsgs.clear();
							adapter.notifyDataSetChanged();
						}
						// Reloads page 1, five rows, with the stored type and village.
						getHouseMsg(
								getResources().getString(R.string.url)
										+ getResources().getString(
												R.string.getHouseMsg), pageNum,
								5, "0", typeId, villageId);
					}
				}, 1000);
			}
		});
		listview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Each time the last row shows, the next page of 5 is requested unless the server
				// already returned an empty page; pageNum is rolled back if the request fails.
				if (isfinish == false) {
					pageNum++;
					getHouseMsg(
							getResources().getString(R.string.url)
									+ getResources().getString(
											R.string.getHouseMsg), pageNum, 5,
							"0", typeId, villageId);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each filter case first empties the listing, so stale rows never stand beside a changed
		// filter.
		switch (v.getId()) {
		// 省份
		case R.id.rl_province:
			// The adapter is null until the first listing reply creates it.
			if (adapter != null) {
				houseMsgs.clear();
				adapter.notifyDataSetChanged();
			}
			tv_city.setText("城市");
			tv_area.setText("区域");
			tv_village.setText("小区");
			getProvince(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getProvince), "owner",
					"province");
			break;
		// 城市
		case R.id.rl_city:
			if (adapter != null) {
				houseMsgs.clear();
				adapter.notifyDataSetChanged();
			}
			tv_area.setText("区域");
			tv_village.setText("小区");
			// The label still shows its placeholder when no province has been picked, so no
			// request is made and a prompt is shown instead.
			if (tv_province.getText().toString().equals("省份")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择省份", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
				// provinceadapter is non-null here only if a province popup was shown earlier. The
				// label check stands in for that.
				String provinceName = provinceadapter.getId();
				getCity(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getCity), "owner",
						provinceName);
			}
			break;
		// 区域
		case R.id.rl_area:
			if (adapter != null) {
				houseMsgs.clear();
				adapter.notifyDataSetChanged();
			}
			tv_village.setText("小区");
			if (tv_city.getText().toString().equals("城市")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择城市", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
				String cityNameString = cityadapter.getId();
				getArea(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getArea), "owner",
						cityNameString);
			}

			break;
		// 小区
		case R.id.rl_village:
			if (adapter != null) {
				houseMsgs.clear();
				adapter.notifyDataSetChanged();
			}
			// The village level does not reset any label, because nothing below it depends on the
			// village except the type.
			if (tv_area.getText().toString().equals("区域")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择区域", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
				// The stored area id becomes the addr3code parameter of the village lookup.
				areaId = areaAdapter.getId();
				getVillage(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getVillage),
						"addr3code", areaId + "");
			}
			break;
		// 出租
		case R.id.rl_leases:
			if (adapter != null) {
				houseMsgs.clear();
				adapter.notifyDataSetChanged();
			}
			tv_leases.setText("出租");
			// Type options are offered only after a village is chosen. This case also resets the
			// label to 出租 before that check.
			if (tv_village.getText().toString().equals("小区")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择小区", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
				// The village id is read here and again at each search; refreshes and page loads
				// reuse it.
				villageId = villageAdapter.getId();
				// Each option Address carries the display text as value and the type code as name:
				// 出租 is "1" and 出售 is "2".
				if (item.size() != 0) {
					item.clear();
				}
				Address address = new Address();
				address.setValue("出租");
				address.setName("1");
				item.add(address);
				Address addres = new Address();
				addres.setValue("出售");
				addres.setName("2");
				item.add(addres);
				// The returned adapter is kept so that the search can read the picked type from
				// it.
				typeAdapter = setPopupWindow(rl_leases, tv_leases, item);
			}
			break;
		// 搜索
		case R.id.rl_search:
			// Clearing isfinish lets paging work again for the new search, even if the previous
			// result ran out.
			isfinish = false;
			if (tv_province.getText().toString().equals("省份")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择省份", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (tv_city.getText().toString().equals("城市")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择城市", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (tv_area.getText().toString().equals("区域")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择区域", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (tv_village.getText().toString().equals("小区")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
						"请选择小区", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
				pb.setVisibility(View.VISIBLE);
				// A new search always starts from page 1 with an empty list, and pageNum is reset
				// so the next scroll-load continues from page 2.
				pageNum = 1;
				houseMsgs.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				villageId = villageAdapter.getId();
				// The type is read once the user has picked it; with no pick the label shows 出租.
				typeId = typeAdapter != null && typeAdapter.getId() != null ? typeAdapter.getId() : "1";
				getHouseMsg(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getHouseMsg), pageNum, 5,
						"0", typeId, villageId);
			}
			break;
		}
	}

	/**
	 * @Description 设置并显示PopupWindow
	 */
	public HousePopupAdapter setPopupWindow(RelativeLayout rl, TextView tv,
			ArrayList<Address> data) {
		// Inflates a list layout into a full-width, content-height popup that does not take focus.
		// The popup is anchored below the tapped row.
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		HousePopupAdapter adapter = new HousePopupAdapter(this, tv, pop, data,
				rl);
		listview.setAdapter(adapter);
		// A background drawable is set together with outside-touchable, so that a tap outside the
		// popup closes it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		// The adapter is returned so that callers can later read the picked item's id from it.
		return adapter;
	}

	/**
	 * @Description 获取省份信息
	 */
	private void getProvince(String url, String key, String param) {
		// Posts one key/value pair. A reply whose success flag is set opens the province popup.
		// Any other reply shows a data-failure dialog, and a transport failure shows a network
		// dialog.
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, param);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String returnmsg = new String(responseBody);
				// The parsed reply is kept in the province field. Only its items feed the popup.
				province = new Gson().fromJson(returnmsg, CityOrArea.class);
				if (province.isSuccess()) {
					provinceadapter = setPopupWindow(rl_province, tv_province,
							province.getItems());
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							SearchHouseActivity.this, "请求数据失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						SearchHouseActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * @Description 获取城市信息
	 */
	private void getCity(String url, String key, String param) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, param);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String returnmsg = new String(responseBody);
				Log.i("returnmsg", returnmsg);
				// Uses the same single-parameter POST as getProvince, with the province id as the
				// owner value, and opens the city popup from the parsed items.
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				cityadapter = setPopupWindow(rl_city, tv_city, city.getItems());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						SearchHouseActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * @Description 获取区域信息
	 */
	private void getArea(String url, String key, String param) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, param);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String returnmsg = new String(responseBody);
				// As with provinces, the area popup opens only when the parsed reply reports
				// success.
				area = new Gson().fromJson(returnmsg, CityOrArea.class);
				if (area.isSuccess()) {
					areaAdapter = setPopupWindow(rl_area, tv_area,
							area.getItems());
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							SearchHouseActivity.this, "请求数据失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						SearchHouseActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * @Description 获取小区信息
	 */
	private void getVillage(String url, String key, String param) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, param);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String returnmsg = new String(responseBody);

				// The raw reply is spliced in unchanged as the items value, so it must itself be a
				// JSON value. For example, a reply of [] becomes
				// {"results":2,"items":[],"success":true}.
				String top = "{\"results\":2," + "\"items\":";
				String bottom = "," + "\"success\":true}";
				// 服务器返回的数据中没有key值，所以手动添加
				String data = top + returnmsg + bottom;
				village = new Gson().fromJson(
						data, CityOrArea.class);
				if (village.isSuccess()) {
					// An empty village list shows a notice instead of opening an empty popup. In
					// that case villageAdapter keeps its previous value.
					if (village.getItems().size() == 0) {
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								SearchHouseActivity.this, "该区域无小区", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					} else {
						villageAdapter = setPopupWindow(rl_village,
								tv_village, village.getItems());
					}
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							SearchHouseActivity.this, "请求失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						SearchHouseActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * @Description 获取房源信息
	 */
	private void getHouseMsg(String url, final int page, int limit, String start,
			String orderCate, String villageNo) {
		// Requests one page of listings and appends it to houseMsgs. isfinish is set on an empty
		// page, and pageNum is stepped back on failure.
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("page", page + "");
		params.put("limit", limit + "");
		// The start parameter sent carries the page number. The String start argument does not
		// reach the request.
		params.put("start", Integer.valueOf(page));
		params.put("villageNo", villageNo);
		// orderCate comes from the typeId field. All callers pass that same field as the orderCate
		// argument.
		params.put("orderCate", typeId);
		Log.i("houseParams", params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String returnmsg = new String(responseBody);
				Log.i("houseParams", returnmsg);
				house = new Gson().fromJson(returnmsg, House.class);
				// Stops the pull-to-refresh indicator whether the page has rows or not.
				listview.onRefreshComplete();
				// An empty page means the end of the list: isfinish stops further last-item loads
				// until the next search or refresh resets it. The adapter is rebuilt here so a cleared list
				// shows as empty after a new search.
				if (house.getItems().size() != 0) {
					// Rows are appended, never replaced. Callers that want a fresh list clear
					// houseMsgs before calling.
					for (int i = 0; i < house.getItems().size(); i++) {
						houseMsgs.add(house.getItems().get(i));
					}
					if (adapter == null) {
						adapter = new PullToFreshAdapter(
								SearchHouseActivity.this, houseMsgs);
						listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// A fresh adapter is attached over the same list, so the view re-reads it even
					// when no adapter existed yet.
					adapter = new PullToFreshAdapter(SearchHouseActivity.this,
							houseMsgs);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							SearchHouseActivity.this, "无更多房源信息", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
					isfinish = true;
				}
				// The progress bar is hidden once a reply arrives; the failure handler hides it
				// too.
				pb.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// pageNum is rolled back only when no later call has changed it. For example, if a
				// page-2 load fails while pageNum is still 2, it returns to 1 and the next
				// last-row load asks for page 2 again. If a refresh has already set pageNum to 1,
				// the rollback is skipped.
				if (page == pageNum) {
					pageNum--;
				}
				// The refresh indicator and progress bar are cleared on failure as well, so
				// neither stays visible after a network error.
				listview.onRefreshComplete();
				pb.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						SearchHouseActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
