/*
 * Lists vote entries in a pull-to-refresh list, paging them in from a server with POST requests.
 * onCreateView requests page 1. Pulling down clears the shared votemsg list and requests page 1
 * again after a one-second delay. Reaching the last item requests the next page unless an empty
 * reply has already marked the list finished. Each successful page is appended to votemsg, which
 * the adapter reads, and setVoteAdapter creates the adapter once and afterwards only notifies it.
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
import com.telrario.adapter.VoteAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.NoticeOrVote;
import com.telrario.entity.NoticeOrVoteMsg;

import java.util.ArrayList;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class VoteFragment extends Fragment{
	private Activity context;
	private View view;
	private PullToRefreshListView pull_listview;
	/**
	 * Page last requested, stepped back by one after a failed request unless it is already 1.
	 */
	private int pageNum = 1;
	private LinearLayout ll_pg;
	public ArrayList<NoticeOrVoteMsg> votemsg = new ArrayList<NoticeOrVoteMsg>();
	private VoteAdapter voteAdapter;
	private NoticeOrVote vote;
	/**
	 * Set when a successful reply has no items, and it stops load-more until a pull-to-refresh
	 * clears it.
	 */
	private boolean isFinish;
	
	/**
	 * With this constructor the activity is taken from getActivity() in onCreateView.
	 */
	public VoteFragment(){
	}
	
	public VoteFragment(Activity context){
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i("Activitylog","onCreate()");
		if (context == null) {
			context = getActivity();
		}
		view=inflater.inflate(R.layout.fragment_vote,null);
		init();
		// Arguments are status 1, start 0 and limit 8, with page taken from pageNum, which starts
		// at 1.
		getVoteContent(getResources().getString(R.string.url) + 
				getResources().getString(R.string.getVoteContent),
				MyApplication.getApplicationIntance().villageId,1, pageNum, 0, 8, 
				MyApplication.getApplicationIntance().sessionId);
		return view;
	}
	private void init() {
		pull_listview = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
		ll_pg = (LinearLayout) view.findViewById(R.id.ll_pg);
		/**
		 * 下拉刷新
		 */
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reset and reload run one second after the pull.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The adapter is notified only when the list had items, because
						// voteAdapter is first created on the first non-empty page.
						if(votemsg.size() != 0){
							votemsg.clear();
							voteAdapter.notifyDataSetChanged();
						}
						pageNum = 1;
						isFinish = false;
						getVoteContent(context.getResources().getString(R.string.url) + 
								context.getResources().getString(R.string.getVoteContent),
								MyApplication.getApplicationIntance().villageId,1, pageNum, 0, 8, 
								MyApplication.getApplicationIntance().sessionId);
					}
				}, 1000);

			}
		});
		/**
		 * 加载更多
		 */
		pull_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// pageNum is raised before the isFinish check, and a refresh sets it back to 1.
				pageNum++;
				if(!isFinish){
					ll_pg.setVisibility(View.VISIBLE);
					getVoteContent(getResources().getString(R.string.url) + 
							getResources().getString(R.string.getVoteContent),
							MyApplication.getApplicationIntance().villageId,1, pageNum, 0, 8, 
							MyApplication.getApplicationIntance().sessionId);
				}
			}
		});
	}
	/**
	 * 请求投票列表
	 * @param url
	 * @param queueId
	 * @param status
	 * @param page
	 * @param start
	 * @param limit
	 * @param jsessionid
	 */
	private void getVoteContent(String url, String queueId, final int status , int page, int start,
			int limit, String jsessionid) {
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		// The village id is sent with the VLG- prefix, so id 12 becomes VLG-12.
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
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset and parsed with Gson,
				// which throws if the body is not valid JSON.
				String returnmsg = new String(responseBody);
				Log.i("url", returnmsg);
				vote = new Gson().fromJson(returnmsg, NoticeOrVote.class);
				if (vote.isSuccess()) {
					if( vote.getItems().size() != 0){
						for (int i = 0; i < vote.getItems().size(); i++) {
							// Items are appended after earlier pages, so votemsg holds pages in
							// the order their replies arrived.
							votemsg.add((NoticeOrVoteMsg) vote.getItems().get(i));
						}
						setVoteAdapter();
					}else{
						// onRefreshComplete is otherwise only called in setVoteAdapter, so an empty
						// reply ends the pull indicator here.
						pull_listview.onRefreshComplete();
						// isFinish blocks further load-more requests, and the dialog's surelay
						// view is hidden after show().
						isFinish = true;
						ll_pg.setVisibility(View.GONE);
						final MyDialogConfirmShow mShow = new MyDialogConfirmShow(context,"无更多投票信息","确定","确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				} else {
					// Undoes the increment from load-more, so the same page is asked for again
					// next time, and page 1 is never lowered.
					if (pageNum > 1) {
						pageNum--;
					}
					pull_listview.onRefreshComplete();
					ll_pg.setVisibility(View.GONE);
					final MyDialogConfirmShow mShow = new MyDialogConfirmShow(context,"获取投票列表失败","确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The page is stepped back, and the pull indicator and progress bar are ended here
				// after a network failure.
				if (pageNum > 1) {
					pageNum--;
				}
				pull_listview.onRefreshComplete();
				ll_pg.setVisibility(View.GONE);
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(context,"网络连接异常","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 设置投票列表adapter
	 */
	private void setVoteAdapter() {
		// Ends both the pull indicator and the load-more progress before the list is updated.
		pull_listview.onRefreshComplete();
		ll_pg.setVisibility(View.GONE);
		// The adapter is built once over votemsg itself, so later additions only need
		// notifyDataSetChanged.
		if(voteAdapter == null){
			voteAdapter = new VoteAdapter(context, votemsg);
			pull_listview.setAdapter(voteAdapter);
		}else{
			voteAdapter.notifyDataSetChanged();
		}
	}


}
