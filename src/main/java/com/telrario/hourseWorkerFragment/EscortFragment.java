/*
 * Loads a paged list of workers in category "B05" for the current village and shows it in a
 * pull-to-refresh list. onCreateView resets the paging state and requests page 1. A pull waits a
 * second, clears the rows and starts again from page 1, while reaching the last row asks for the
 * next page unless an empty page has already ended the list. Each response is parsed with Gson
 * into a HouseMaker whose items are appended to the shared items list, and setAdapter() either
 * creates the adapter once or notifies it. pageNum, items, isfinish and adapter are shared between
 * the listeners and the HTTP callbacks.
 */
package com.telrario.hourseWorkerFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.HouseWorkAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.HouseMaker;
import com.telrario.entity.TimerWorker;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Suppressed because the fragment also takes its Activity through a constructor; a fragment
 * recreated by the system uses the no-argument constructor instead.
 */
@SuppressLint("ValidFragment")
public class EscortFragment extends Fragment {
	private PullToRefreshListView pull_listview;
	private View view;
	/**
	 * Page number sent to the server, starting at 1. Failures step it back so the same page is
	 * asked for again.
	 */
	private int pageNum = 1;
	private HouseWorkAdapter adapter;
	/**
	 * Owned by the fragment and handed to the adapter, which displays this same list.
	 */
	private ArrayList<TimerWorker> items = new ArrayList<TimerWorker>();
	private HouseMaker escort;
	private Activity context;
	/**
	 * Reset on refresh and read before loading more; set to true when the server returns an empty page.
	 */
	private boolean isfinish = false;
	private LinearLayout ll_pg;

	public EscortFragment() {
	}

	public EscortFragment(Activity activity) {
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "EscortFragment-->onCreate()");
		view = inflater.inflate(R.layout.escort, null);
		// Replaces any Activity given to the constructor with the one the fragment is attached to.
		context = getActivity();
		// Fields survive when the same fragment instance builds its view again. These resets keep
		// rows from being appended twice, and keep them out of an adapter bound to the old list
		// view.
		items.clear();
		pageNum = 1;
		adapter = null;
		isfinish = false;
		// Sent before init() assigns ll_pg and pull_listview, which the callbacks use once the
		// response is delivered. Every page sends start "0" and limit "10", so only page changes;
		// page 3 is sent as page=3, start=0, limit=10.
		getEscort(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getTimeWorker), MyApplication.getApplicationIntance().villageId, "B05",
				pageNum + "", "0", "10");
		init();
		ll_pg.setVisibility(View.VISIBLE);
		return view;
	}

	private void init() {
		pull_listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		ll_pg = (LinearLayout) view.findViewById(R.id.ll_pg);
		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Waits 1000 ms, then resets and reloads from page 1.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// items is non-empty only after setAdapter() has created the
								// adapter, so adapter is set when it is notified here.
								if (items.size() != 0) {
									items.clear();
									adapter.notifyDataSetChanged();
								}
								pageNum = 1;
								isfinish = false;
								getEscort(
										context.getResources().getString(R.string.url)
												+ context.getResources()
														.getString(R.string.getTimeWorker),
										MyApplication.getApplicationIntance().villageId, "B05",
										pageNum + "", "0", "10");
							}
						}, 1000);
					}
				});
		pull_listview
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Advanced before the request so a failed callback can roll it back; a
						// refresh resets it to 1.
						pageNum++;
						if (!isfinish) {
							getEscort(
									getResources().getString(R.string.url)
											+ getResources()
													.getString(R.string.getTimeWorker),
									MyApplication.getApplicationIntance().villageId, "B05",
									pageNum + "", "0", "10");
						}
					}
				});
	}

	private void getEscort(String url, String villageNo, String cateNo,
			String page, String start, String limit) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("villageNo", villageNo);
		params.put("cateNo", cateNo);
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String returnMsg = new String(arg2);
				Log.i("housework", returnMsg);
				escort = new Gson().fromJson(returnMsg, HouseMaker.class);
				if (escort.isSuccess()) {
					// Appends the page's workers in order to the end of items.
					if (escort.getItems().size() != 0) {
						for (int i = 0; i < escort.getItems().size(); i++) {
							items.add(escort.getItems().get(i));
						}
						setAdapter();
					} else {
						// Also hides the progress view and ends the refresh indicator, as
						// setAdapter() does on the success path.
						isfinish = true;
						ll_pg.setVisibility(View.GONE);
						pull_listview.onRefreshComplete();
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								context, "无更多列表信息", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				} else {
					// Undoes the advance made in onLastItemVisible, never going below 1. For
					// example, a failed page 3 leaves pageNum at 2, so the next scroll asks for
					// page 3 again.
					if (pageNum > 1) {
						pageNum--;
					}
					ll_pg.setVisibility(View.GONE);
					pull_listview.onRefreshComplete();
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							context, "获取列表失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Same rollback when the request itself fails, such as a network error.
				if (pageNum > 1) {
					pageNum--;
				}
				ll_pg.setVisibility(View.GONE);
				pull_listview.onRefreshComplete();
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(context,
						"网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The adapter wraps items itself, so a later page only needs a notify and the list keeps its
	 * scroll position.
	 */
	private void setAdapter() {
		ll_pg.setVisibility(View.GONE);
		// Ends the pull indicator for both refreshes and load-more requests.
		pull_listview.onRefreshComplete();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new HouseWorkAdapter(context, items, "escort");
			pull_listview.setAdapter(adapter);
		}
	}
}
