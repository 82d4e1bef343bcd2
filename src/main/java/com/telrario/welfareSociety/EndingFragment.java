/*
 * Shows ended welfare products in a two-column pull-to-refresh grid. onCreateView inflates the
 * layout, sets up the grid and requests page 1 with saleCate "2", status "3", start "0" and limit
 * "8". A pull waits three seconds, clears the list, resets page to 1 and requests again with the
 * same filters. Each reply's items are appended to produces, and a new adapter is set over the
 * whole accumulated list.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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

/**
 * This uses a non-default constructor, which the lint annotation suppresses. If the system
 * recreates the fragment, the Activity is taken from getActivity() instead.
 */
@SuppressLint("ValidFragment")
public class EndingFragment extends Fragment{
	private boolean isfinish;
	private Activity context;
	public EndingFragment() {
	}
	public EndingFragment(Activity context) {
		this.context = context;
	}
	private View view;
	private PullToRefreshGridView gridview;
	private ArrayList<ProduceDetailMsg> produces;
	/**
	 * Sent as the page parameter; refresh resets it to 1.
	 */
	private int page=1;
	private ProductDetail produce;
	private WelFareSocietyAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		// The toast appears every time the view is created, including on recreation.
		Toast.makeText(context, "已结束", Toast.LENGTH_SHORT).show();
		// With a null parent, the layout_ attributes on the layout's root are not applied from any
		// container.
		view=inflater.inflate(R.layout.limittime, null);
		init();
		getSelected(getResources().getString(R.string.url)+getResources().getString(R.string.welfareSociety), "2", "3", page+"","0","8");
		return view;
	}
	private void init() {
		gridview=(PullToRefreshGridView)view.findViewById(R.id.pull_gridview);
		// The grid always shows two columns, set on the inner GridView.
		gridview.getRefreshableView().setNumColumns(2);
		produces=new ArrayList<ProduceDetailMsg>();
		gridview.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// The delay runs on the handler of the calling thread. Old items stay visible
				// until the three seconds pass, and only then is the list cleared.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(produces!=null){
							produces.clear();
						}
						page=1;
						isfinish=false;
						getSelected(context.getResources().getString(R.string.url)+context.getResources().getString(R.string.welfareSociety), "2", "3", page+"","0","8");
					}
				}, 3000);
			}
		});
	}
	/**
	 * All filters travel as strings; the callers pass fixed values and only page varies.
	 */
	private void getSelected(String url,String saleCate,String status,String page,String start,String limit){
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("saleCate", saleCate);
		params.put("status", status);
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg=new String(responseBody);
				Log.i("welfare", new String(responseBody));
				produce=new Gson().fromJson(returnMsg, ProductDetail.class);
				// Each new page is appended to produces. An empty page only shows a toast; the
				// pull-to-refresh indicator is stopped on every reply.
				if(produce.getItems().size()!=0){
					for (int i = 0; i < produce.getItems().size(); i++) {
						produces.add(produce.getItems().get(i));
					}
					setAdapter();
				}else{
					// An empty reply leaves produces and the current adapter as they are.
					Toast.makeText(context, "无更多商品", Toast.LENGTH_SHORT).show();
				}
				gridview.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure stops the refresh indicator and leaves the list unchanged.
				gridview.onRefreshComplete();
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//设置适配器
	private void setAdapter() {
		gridview.onRefreshComplete();
		// A new adapter wraps the whole accumulated list. For example, two replies of 8 items each
		// give an adapter over 16 items.
		adapter=new WelFareSocietyAdapter(context, produces);
		gridview.setAdapter(adapter);
	}
}
