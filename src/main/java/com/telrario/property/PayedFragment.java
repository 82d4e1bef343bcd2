/*
 * Shows a pull-to-refresh list of property bills requested with billSettled "1", eight per page,
 * which error messages label as the settled list. Its flow matches NoPayFragment: init loads page
 * 1, pull-down waits one second and reloads from page 1 with an empty list, and reaching the last
 * row requests the next page until isfinish is set. Responses append items to paylist, which the
 * adapter reads directly. page, isfinish and paylist are shared by the listeners and the HTTP
 * callbacks.
 */
package com.telrario.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.PropertyPayAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ErroeMsg;
import com.telrario.entity.PropertyPay;
import com.telrario.entity.PropertyPayMsg;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * When the framework uses the no-argument constructor, context is null until onCreateView takes it
 * from getActivity().
 */
@SuppressLint("ValidFragment")
public class PayedFragment extends Fragment {
	private View view;
	private Activity context;
	/**
	 * One-based page counter: end-of-list events raise it and refresh resets it to 1.
	 */
	private int page = 1;
	private PullToRefreshListView listview;
	private PropertyPayAdapter adapter;
	private PropertyPay pay;
	/**
	 * Rows of all pages loaded since the last refresh; the adapter wraps this exact list, so it
	 * must be mutated rather than reassigned.
	 */
	private ArrayList<PropertyPayMsg> paylist = new ArrayList<PropertyPayMsg>();
	/**
	 * True once a successful page comes back with no items; it blocks further paging until the
	 * next refresh.
	 */
	private boolean isfinish;
	private ErroeMsg em;

	public PayedFragment() {
	}

	public PayedFragment(Activity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		if (context == null) {
			context = getActivity();
		}
		view = inflater.inflate(R.layout.pay, null);
		init();
		return view;
	}

	private void init() {
		listview = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
		// Initial request: page "1", start "0", limit "8", using the session id kept on the
		// application object.
		getNoPayList(getResources().getString(R.string.url) + getResources().getString(R.string.getPropertyPay), page + "", "0", "8", MyApplication.getApplicationIntance().sessionId);
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						
						/**
						 * 刷新开始
						 */
						
						page = 1;
						isfinish = false;
						if (paylist.size() != 0) {
							paylist.clear();
							// The adapter exists only after a successful non-empty load, so a
							// refresh before that skips the notify.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						getNoPayList(context.getResources().getString(R.string.url) + context.getResources().getString(R.string.getPropertyPay), page + "", "0", "8", MyApplication.getApplicationIntance().sessionId);
					}
				}, 1000);
			}
		});
		listview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// From page 2, an end-of-list event sends "3"; start remains "0" and limit "8".
				page++;
				if (!isfinish) {
					getNoPayList(getResources().getString(R.string.url) + getResources().getString(R.string.getPropertyPay), page + "", "0", "8", MyApplication.getApplicationIntance().sessionId);
				}
			}
		});
	}

	/**
	 * The page parameter is a string snapshot of the field, so the handler can compare it with the
	 * field's current value; billSettled is fixed at "1" for this list.
	 */
	private void getNoPayList(String url, final String page, String start, String limit, String Jsessionid) {
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		params.put("jsessionid", Jsessionid);
		params.put("billSettled", "1");
		Log.i("payurl",url+"?"+params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("payed", returnMsg);
				pay = new Gson().fromJson(returnMsg, PropertyPay.class);
				// The body is parsed into both the bill model and the error model; only the error
				// model's message is used, when success is false.
				em = new Gson().fromJson(returnMsg, ErroeMsg.class);
				if (pay.isSuccess()) {
					if (pay!=null) {
						//判空
						if (pay.getItems()!=null) {
							if (pay.getItems().size()!=0) {
								// Appending keeps rows from earlier pages; setAapter then stops
								// the refresh indicator and shows the grown list.
								for (PropertyPayMsg paymsg : pay.getItems()) {
									paylist.add(paymsg);
								}
								setAapter();
							}else {
								// With no items the list is treated as complete: if page 3 is
								// empty, isfinish becomes true and scrolling makes no further
								// requests until refresh clears it.
								isfinish = true;
								listview.onRefreshComplete();
								MyDialogConfirmShow mShow = new MyDialogConfirmShow(context, "无更多缴费账单信息", "确定", "确定");
								mShow.show();
								mShow.surelay.setVisibility(View.GONE);
							}
						}else {
							isfinish = true;
							listview.onRefreshComplete();
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(context, "无更多缴费账单信息", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}
					}else {
						listview.onRefreshComplete();
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(context, "无更多缴费账单信息", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				} else {
					// A failed result does not change isfinish, so a later scroll may request
					// again.
					listview.onRefreshComplete();
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(context, "已结清列表："+em.getMessage(), "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A transport failure shows a generic network error, leaves the list as it was and
				// steps the page counter back.
				if (PayedFragment.this.page > 1 && String.valueOf(PayedFragment.this.page).equals(page)) {
					PayedFragment.this.page--;
				}
				listview.onRefreshComplete();
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(context, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * On the first non-empty load this builds the adapter over paylist and attaches it; on later
	 * loads it just notifies, after the refresh indicator is stopped.
	 */
	private void setAapter() {
		
		listview.onRefreshComplete();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PropertyPayAdapter(context, paylist);
			listview.setAdapter(adapter);
		}
	}
}
