/*
 * Shows a paged, pull-to-refresh list of workers in category "B04" for the current village.
 * onCreateView clears the paging state and asks for page 1. A pull clears the rows after a
 * one-second delay and reloads page 1, and reaching the last row asks for the following page until
 * an empty page sets isfinish. Each Gson-parsed HouseMaker response appends its items to the
 * shared items list, which the single adapter built in setAdapter() wraps. Failures show a dialog
 * and roll pageNum back.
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
 * Suppressed because the Activity is also passed through a constructor; a fragment recreated by
 * the system uses the no-argument constructor instead.
 */
@SuppressLint("ValidFragment")
public class NannyFragment extends Fragment {

	private PullToRefreshListView pull_listview;
	private View view;
	/**
	 * One-based page number of the last requested page.
	 */
	private int pageNum = 1;
	private HouseWorkAdapter adapter;
	private ArrayList<TimerWorker> items = new ArrayList<TimerWorker>();
	private HouseMaker nanny;
	private Activity context;
	/**
	 * Set when the server returns an empty page. It blocks load-more requests until a refresh or a
	 * new view clears it.
	 */
	private boolean isfinish = false;
	private LinearLayout ll_pg;

	public NannyFragment() {
	}

	public NannyFragment(Activity activity) {
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "NannyFragment-->onCreate()");
		// The attached Activity replaces any one given to the constructor; the refresh listener
		// and the dialogs use it.
		context = getActivity();
		// The same instance may build its view again with its fields intact. Resetting here stops
		// rows from being added to an adapter tied to a list view that is gone.
		items.clear();
		pageNum = 1;
		adapter = null;
		isfinish = false;
		view = inflater.inflate(R.layout.nanni, null);
		// Runs before init(); the callbacks use pull_listview and ll_pg, which init() assigns
		// before this method returns. Each request sends start "0" and limit "10", so only page
		// varies; page 2 is page=2, start=0, limit=10.
		getNanny(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getTimeWorker), MyApplication.getApplicationIntance().villageId, "B04",
				pageNum + "", "0", "10");
		init();
		return view;
	}

	private void init() {
		pull_listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		ll_pg = (LinearLayout) view.findViewById(R.id.ll_pg);
		// Stays visible until a response hides it; every callback path sets it to GONE.
		ll_pg.setVisibility(View.VISIBLE);
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Clears the old rows and notifies before the reload, so the list is empty
						// while page 1 is fetched.
						if (items.size() != 0) {
							items.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						pageNum = 1;
						isfinish = false;
						getNanny(
								context.getResources().getString(R.string.url)
										+ context.getResources().getString(
												R.string.getTimeWorker),
								MyApplication.getApplicationIntance().villageId, "B04", pageNum + "",
								"0", "10");
					}
				}, 1000);
			}
		});
		pull_listview
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// pageNum increases even when isfinish stops the request; an empty page
						// sets isfinish to true.
						pageNum++;
						if (!isfinish) {
							getNanny(
									getResources().getString(R.string.url)
											+ getResources()
													.getString(
															R.string.getTimeWorker),
									MyApplication.getApplicationIntance().villageId, "B04",
									pageNum + "", "0", "10");
						}
					}
				});
	}

	private void getNanny(String url, String villageNo, String cateNo,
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
				nanny = new Gson().fromJson(returnMsg, HouseMaker.class);
				if (nanny.isSuccess()) {
					// Copies the page's workers one by one to the end of items, so pages appear in
					// request order.
					if (nanny.getItems().size() != 0) {
						for (int i = 0; i < nanny.getItems().size(); i++) {
							items.add(nanny.getItems().get(i));
						}
						setAdapter();
					} else {
						isfinish = true;
						ll_pg.setVisibility(View.GONE);
						pull_listview.onRefreshComplete();
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								context, "无更多列表信息", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				} else {
					// Undoes the load-more advance so the page can be requested again, never going
					// below 1. After a failed page 4, pageNum is 3 and the next scroll requests 4
					// again.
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
		// Ends the pull indicator for refreshes and load-more requests alike.
		pull_listview.onRefreshComplete();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new HouseWorkAdapter(context, items, "nanny");
			pull_listview.setAdapter(adapter);
		}
	}
}
