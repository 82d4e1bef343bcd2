/*
 * Lists notices page by page in a pull-to-refresh list. Every request posts the village id with a
 * "VLG-" prefix, category MSG, status 1, the page number, start 0, limit 8 and the session id.
 * Each non-empty page is appended to noticemsg, which the single adapter reads. Pulling down
 * clears the list and reloads page 1 after one second. Reaching the last row asks for the next
 * page until an empty page sets isFinish.
 */
package com.telrario.fragment;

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
import com.telrario.adapter.NoticeAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.NoticeOrVote;
import com.telrario.entity.NoticeOrVoteMsg;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 通知列表
 * 
 */
@SuppressLint("ValidFragment")
public class NoticeFragment extends Fragment {
	private LinearLayout ll_pg;
	private Activity context;
	private View view;
	private NoticeAdapter noticeAdapter;
	private PullToRefreshListView pull_listview;
	private NoticeOrVote notice;
	/**
	 * The fragment owns this backing list and hands it to the adapter, so pages are appended in
	 * place and the adapter only needs notifying.
	 */
	private ArrayList<NoticeOrVoteMsg> noticemsg = new ArrayList<NoticeOrVoteMsg>();
	/**
	 * Holds the page last requested. It is raised before a load-more request and lowered again on
	 * failure, so a retry asks for the same page.
	 */
	private int pageNum = 1;
	/**
	 * Set once the server returns an empty page. It blocks load-more until a pull-to-refresh
	 * resets it.
	 */
	private boolean isFinish = false;

	public NoticeFragment() {
	}

	public NoticeFragment(Activity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "onCreate()");
		// The context is taken from getActivity here, replacing whatever the constructor stored,
		// so the no-argument constructor also ends up with a context.
		context = getActivity();

		view = inflater.inflate(R.layout.fragment_notice, null);
		init();
		getNoticeContent(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getNoticeContent),
				MyApplication.getApplicationIntance().villageId, 1, pageNum, 0,
				8, MyApplication.getApplicationIntance().sessionId);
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
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// The list is cleared and the adapter notified before the request,
								// so the visible list empties and the fresh page 1 is not appended
								// after old rows.
								if (noticemsg.size() != 0) {
									noticemsg.clear();
									if (noticeAdapter != null) {
										noticeAdapter.notifyDataSetChanged();
									}
								}
								pageNum = 1;
								isFinish = false;
								getNoticeContent(
										context.getResources().getString(R.string.url)
												+ context.getResources().getString(
														R.string.getNoticeContent),
										MyApplication.getApplicationIntance().villageId,
										1, pageNum,
										0,
										8,
										MyApplication.getApplicationIntance().sessionId);
							}
						}, 1000);
					}
				});

		pull_listview
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Example: with pages 1 and 2 loaded, reaching the bottom sets pageNum to
						// 3, shows the loading row and requests page 3.
						pageNum++;
						if (!isFinish) {
							ll_pg.setVisibility(View.VISIBLE);
							getNoticeContent(
									getResources().getString(R.string.url)
											+ getResources().getString(
													R.string.getNoticeContent),
									MyApplication.getApplicationIntance().villageId,
									1, pageNum,
									0,
									8,
									MyApplication.getApplicationIntance().sessionId);

						}
					}
				});
	}

	private void getNoticeContent(String url, String queueId, int status,
			int page, int start, int limit, String jsessionid) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// For example, village id 12 is sent as "VLG-12". Numeric values are sent as strings.
		params.put("queueId", "VLG-" + queueId);
		params.put("cateType", "MSG");
		params.put("status", status + "");
		params.put("page", page + "");
		params.put("start", start + "");
		params.put("limit", limit + "");
		params.put("jsessionid", jsessionid);
		Log.i("test", params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				Gson gson = new Gson();
				notice = gson.fromJson(returnmsg, NoticeOrVote.class);
				Log.i("notice", returnmsg);
				// A successful page with items is appended in server order, while a successful but
				// empty page marks the end of the list.
				if (notice.isSuccess()) {
					// isSuccess==true
					if (notice.getItems().size() != 0) {
						for (int i = 0; i < notice.getItems().size(); i++) {
							noticemsg.add(notice.getItems().get(i));
						}
						setNoticeAdapter();
					} else {
						ll_pg.setVisibility(View.GONE);
						pull_listview.onRefreshComplete();
						// Further last-row events stop requesting from here on. The alert says
						// there are no more notices.
						isFinish = true;
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								context, "无更多通知信息", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				} else {
					// isSuccess==false
					if (pageNum > 1) {
						// pageNum never steps back below 1. After a failed load of page 3, pageNum
						// is 2, so the next bottom event asks for page 3 again.
						pageNum--;
					}
					ll_pg.setVisibility(View.GONE);
					pull_listview.onRefreshComplete();
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							context, "获取通知列表失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			// On failure the page is stepped back, the loading row is hidden and the pull
			// animation ended.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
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
	 * Runs after each non-empty page. It hides the loading row and ends the pull animation, then
	 * creates the adapter over noticemsg once and afterwards only notifies it of added rows.
	 */
	private void setNoticeAdapter() {
		ll_pg.setVisibility(View.GONE);
		pull_listview.onRefreshComplete();
		if (noticeAdapter == null) {
			noticeAdapter = new NoticeAdapter(context, noticemsg);
			pull_listview.setAdapter(noticeAdapter);
		} else {
			noticeAdapter.notifyDataSetChanged();
		}
	}
}
