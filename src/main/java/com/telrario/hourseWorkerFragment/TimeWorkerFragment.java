/*
 * Loads a paged list of category "B03" time workers for the current village and shows it in a
 * pull-to-refresh list. onCreateView resets the paging state, requests page 1 and then binds the
 * views through init(); a pull refresh clears the list and starts again from page 1 after a
 * one-second delay, and reaching the last row asks for the next page. getTimeWorker posts the
 * request and parses the reply into a HouseMaker; its rows are appended to items and then shown
 * through setAdapter. An empty page sets isfinish, and an error steps pageNum back and shows a
 * dialog.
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
 * Built with the hosting Activity passed in; dialogs use that reference, or getActivity() when restored by the system.
 */
@SuppressLint("ValidFragment")
public class TimeWorkerFragment extends Fragment {
	private View view;
	private PullToRefreshListView pull_listview;
	private int pageNum=1;
	/**
	 * Shared with the adapter, so it is cleared and appended to in place rather than replaced.
	 */
	private ArrayList<TimerWorker> items=new ArrayList<TimerWorker>(); 
	private HouseMaker timerworker;
	private HouseWorkAdapter adapter;
	/**
	 * Set once a page comes back empty; it stops last-item scrolls from requesting more until a
	 * pull refresh clears it.
	 */
	private boolean isfinish = false;
	private LinearLayout ll_pg;
	private Activity context;
	
	public TimeWorkerFragment() {
	}

	public TimeWorkerFragment(Activity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Activitylog", "TimeWorkerFragment-->onCreate()");
		if(context == null){
			context = getActivity();
		}
		// A recreated view starts over from page 1, and adapter is nulled so setAdapter builds a
		// new one for the freshly inflated list.
		items.clear();
		pageNum=1;
		adapter=null;
		view = inflater.inflate(R.layout.timeworker, null);
		//界面已显示出就执行查询方法
		getTimeWorker(getResources().getString(R.string.url)+getResources().getString(R.string.getTimeWorker),
				MyApplication.getApplicationIntance().villageId, "B03", pageNum+"", "0", "10");
		// The request above is asynchronous, and its handler is delivered after onCreateView
		// returns, so ll_pg and pull_listview are assigned by then.
		init();
		ll_pg.setVisibility(View.VISIBLE);
		return view;
	}

	private void init() {
		pull_listview = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
		ll_pg = (LinearLayout) view.findViewById(R.id.ll_pg);
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// items is only non-empty after setAdapter has run, so adapter is never
						// null here.
						if(items.size()!=0){
							items.clear();
							adapter.notifyDataSetChanged();
						}
						pageNum=1;
						isfinish =false;
						getTimeWorker(context.getResources().getString(R.string.url)+context.getResources().getString(R.string.getTimeWorker),
								MyApplication.getApplicationIntance().villageId, "B03", pageNum+"", "0", "10");
						
					}
				}, 1000);
			}
		});
		pull_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The page advances even when isfinish is true, so pageNum keeps growing on later
				// scrolls; a pull refresh or a new view sets it back to 1, and a failed request steps it back.
				pageNum++;
				if(!isfinish){
					getTimeWorker(getResources().getString(R.string.url)+getResources().getString(R.string.getTimeWorker),
							MyApplication.getApplicationIntance().villageId, "B03", pageNum+"", "0", "10");
				}
			}
		});
	}
	//获取钟点工列表
	private void getTimeWorker(String url,String villageNo,String cateNo,String page,String start,String limit){
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("villageNo", villageNo);
		params.put("cateNo", cateNo);
		// Only page changes between calls; start is always "0" and limit "10".
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("housework",returnMsg);
				timerworker = new Gson().fromJson(returnMsg,HouseMaker.class);
				if(timerworker.isSuccess()){
					// An empty page means no more data, so a dialog is shown instead of a refresh,
					// and isfinish is set to true.
					if(timerworker.getItems().size()!=0){
						for(int i=0;i<timerworker.getItems().size();i++){
							items.add(timerworker.getItems().get(i));
						}
						setAdapter();
					}else{
						isfinish = true;
						ll_pg.setVisibility(View.GONE);
						pull_listview.onRefreshComplete();
						MyDialogConfirmShow mShow=new MyDialogConfirmShow(context, "无更多列表信息", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}else{
					// Stepping back means the next last-item scroll asks for the same page again,
					// for example page 3 fails, so pageNum goes back to 2 and the next scroll asks
					// for 3. It never drops below 1.
					if(pageNum>1){
						pageNum--;
					}
					ll_pg.setVisibility(View.GONE);
					pull_listview.onRefreshComplete();
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(context, "获取列表失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if(pageNum>1){
					pageNum--;
				}
				ll_pg.setVisibility(View.GONE);
				pull_listview.onRefreshComplete();
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(context, "网络连接异常", "确定", "确定");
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
		pull_listview.onRefreshComplete();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new HouseWorkAdapter(context, items, "timework");
			pull_listview.setAdapter(adapter);
		}
	}
}
