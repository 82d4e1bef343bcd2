/*
 * Loads one product list into a two-column pull-to-refresh grid by requesting saleCate 2 with
 * status 2. On each view creation it shows a short toast and then fetches page 1. A pull waits
 * three seconds, clears the shared produces list and requests page 1 again, so pulling reloads
 * rather than pages forward. Replies with items are appended to produces and bound through a newly
 * built adapter.
 */
package com.telrario.welfareSociety;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.WelFareSocietyAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.ProduceDetailMsg;
import com.telrario.entity.ProductDetail;

import java.util.ArrayList;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class NowingFragment extends Fragment {

	private View view;
	private PullToRefreshGridView gridview;
	/**
	 * Backing list for every adapter this fragment creates, cleared in place on each pull.
	 */
	private ArrayList<ProduceDetailMsg> produces;
	private ProductDetail produce;
	private boolean isfinish;
	/**
	 * Only ever set to 1 here, so each request asks for the first page.
	 */
	private int page=1;
	private WelFareSocietyAdapter adapter;
	private Activity context;

	
	public NowingFragment(){
	}

	public NowingFragment(Activity context){
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context==null) {
			context=getActivity();
		}
		Log.i("Activitylog", "NowingFragment-->onCreate()");
		// The toast appears every time the view is created, including when the pager recreates
		// this page.
		Toast.makeText(context, "进行中", Toast.LENGTH_SHORT).show();
		view=inflater.inflate(R.layout.limittime, null);
		init();
		// The arguments are saleCate 2, status 2, page 1, start 0 and limit 8.
		getSelected(getResources().getString(R.string.url)+getResources().getString(R.string.welfareSociety), "2", "2", page+"", "0", "8");
		return view;
	}

	private void init() {
		gridview=(PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
		gridview.getRefreshableView().setNumColumns(2);//设置成几列显示
		produces=new ArrayList<ProduceDetailMsg>();
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// The Handler is made inside onRefresh, so the delayed reload runs on the same
				// thread. The old items stay visible until produces is cleared just before the
				// request.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (produces!=null) {
							produces.clear();
						}
						page=1;
						isfinish = false;
						getSelected(context.getResources().getString(R.string.url)+context.getResources().getString(R.string.welfareSociety), "2", "2", page+"", "0", "8");
					}
				}, 3000);
			}
		});
	}
	
	private void getSelected(String url, String saleCate,String status,String page,String start,String limit) {
		AsyncHttpClient client = MyApplication
				.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();

		params.put("saleCate", saleCate);
		params.put("status", status);
		params.put("page", page);
		params.put("start",start);
		params.put("limit", limit);
		client.post(url, params, new AsyncHttpResponseHandler() {
			// 成功后执行的函数
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("welfare", new String(responseBody));
				produce = new Gson().fromJson(returnMsg, ProductDetail.class);
				// The toast appears only when items is absent. An empty items list leaves the grid
				// as it was; the pull indicator is stopped either way.
				if (produce.getItems()!=null) {
					if (produce.getItems().size()!=0) {
						for (int i = 0; i < produce.getItems().size(); i++) {
							produces.add(produce.getItems().get(i));
						}
						setAdapter();
					}
				}else {
					Toast.makeText(context, "无更多商品", Toast.LENGTH_SHORT).show();
				}
				gridview.onRefreshComplete();
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The indicator is stopped before the toast, so a failed pull does not leave the
				// grid refreshing.
				gridview.onRefreshComplete();
				Toast.makeText(context, "网络连接异常",	Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	private void setAdapter() {
		gridview.onRefreshComplete();
		// A new adapter is built on each call over the same produces list, rather than notifying
		// the previous adapter.
		adapter=new WelFareSocietyAdapter(context, produces);
		gridview.setAdapter(adapter);
	}
}
