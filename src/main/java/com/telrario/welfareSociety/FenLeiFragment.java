/*
 * Shows a keyword list beside a two-column pull-to-refresh product grid. onCreateView wires the
 * grid in init, then getKey posts for the keyword list. When that list arrives, the first entry's
 * keyword1 value loads page 1 of products through getSelected. Tapping a keyword resets the page,
 * the shared produces list and the adapter before fetching again. Pulling the grid fetches the
 * next page for the current keyWord and appends it to the same list, which setAdapter binds once
 * and afterwards only refreshes.
 */
package com.telrario.welfareSociety;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.FenLeiAdapter;
import com.telrario.adapter.WelFareSocietyAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.HouseMaker;
import com.telrario.entity.ProduceDetailMsg;
import com.telrario.entity.ProductDetail;

import java.util.ArrayList;

import org.apache.http.Header;

public class FenLeiFragment extends Fragment {

	private View view;
	private ListView listview;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	/**
	 * Parsed keyword rows, indexed like the rows of the keyword list, so the click handler reads
	 * the tapped row's keyword1 by position.
	 */
	private ArrayList<LinkedTreeMap<String,String>> data;
	private FenLeiAdapter keyadapter;
	private LinearLayout ll_tab;
	private ArrayList<TextView> tvList=new ArrayList<TextView>();
	private PullToRefreshGridView gridview;
	/**
	 * Page number sent with the next product request: it starts at 1, is reset to 1 on a keyword
	 * change, and goes up by one on each pull.
	 */
	private int page=1;
	private boolean isfinish;
	private WelFareSocietyAdapter adapter;
	/**
	 * Products shown in the grid, collected across pages. The adapter wraps this same list, so it
	 * is cleared in place rather than replaced.
	 */
	private ArrayList<ProduceDetailMsg> produces;
	private ProductDetail produce;
	private TextView lastTextview;
	private HouseMaker escort;
	private Activity context;
	/**
	 * keyword1 of the current category, which later pulls reuse to request further pages.
	 */
	private String keyWord;

	public FenLeiFragment(){
	}

	/**
	 * The no-arg constructor leaves context null, and onCreateView then fills it from getActivity.
	 */
	public FenLeiFragment(Activity context){
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context==null) {
			context=getActivity();
		}
		view=inflater.inflate(R.layout.fenleiescort, null);
		init();
		// The keyword list is requested with the fixed key keyword_1, and products load only after
		// that reply returns.
		getKey(getResources().getString(R.string.url)+getResources().getString(R.string.getKey), "keyword_1");
		return view;
	}
	
	private void init() {
		gridview=(PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
		gridview.getRefreshableView().setNumColumns(2);//设置成几列显示
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// 下拉后延迟加载下一页
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// For example, after the first load page is 1, so the first pull sends
						// page 2 with start 0 and limit 8, and the results are added after the
						// items already shown.
						page = page + 1;
						isfinish = false;
						getSelected(context.getResources().getString(R.string.url)+context.getResources().getString(R.string.welfareSociety), keyWord, page+"", "0", "8");
					}
				}, 3000);
			}
		});
		
		listview=(ListView) view.findViewById(R.id.listview);
		produces=new ArrayList<ProduceDetailMsg>();
		page=1;
		// A null adapter makes the first non-empty reply bind a new adapter to the grid.
		adapter=null;
	}

	private void getKey(String url, String keyword) {
		AsyncHttpClient client = MyApplication
				.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();

		params.put("keyword", keyword);
		client.post(url, params, new AsyncHttpResponseHandler() {
			// 成功后执行的函数
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("mykey", returnMsg);
				if (returnMsg!=null) {
					// Gson turns each JSON object in a raw ArrayList into a LinkedTreeMap, which
					// matches the declared type of data.
					data = new Gson()
							.fromJson(
									returnMsg,
									ArrayList.class);
					keyadapter=new FenLeiAdapter(context, data);
					listview.setAdapter(keyadapter);
					// The first keyword is chosen automatically only while no products are loaded,
					// so a later keyword reply does not add that category's items on top of what
					// is shown.
					if (produces.size()==0 && data!=null && data.size()>0) {
					    keyWord = data.get(0).get("keyword1");
						getSelected(getResources().getString(R.string.url)+getResources().getString(R.string.welfareSociety), keyWord, page+"", "0", "8");
					}
					
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							keyWord = data.get(position).get("keyword1");
							keyadapter.changeSelected(position);
							// Clearing in place keeps the list the old adapter wrapped, and the
							// null adapter makes setAdapter bind a fresh one for the new category.
							if (produces.size()!=0) {
								produces.clear();
							}
							page = 1;
							adapter = null;
							getSelected(getResources().getString(R.string.url)+getResources().getString(R.string.welfareSociety), data.get(position).get("keyword1"), page+"", "0", "8");
							}
					});
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	
	private void getSelected(String url, String keyword1,String page,String start,String limit) {
		AsyncHttpClient client = MyApplication
				.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();

		// Every caller in this class passes start 0 and limit 8, so only the page value moves
		// through the results.
		params.put("qm.status", "2");
		params.put("qm.selected", "");
		params.put("qm.keyword1", keyword1);
		params.put("page",page);
		params.put("start",start);
		params.put("limit",limit);
		 Log.i("params", params.toString()+url);
		client.post(url, params, new AsyncHttpResponseHandler() {
			// 成功后执行的函数
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg = new String(responseBody);
				Log.i("welfare", new String(responseBody));
				if (returnMsg != null) {
					produce = new Gson().fromJson(returnMsg, ProductDetail.class);
					if (produce!=null&&produce.getItems()!=null) {
						if (produce.getItems().size()!=0) {
							for (int i = 0; i < produce.getItems().size(); i++) {
								produces.add(produce.getItems().get(i));
							}
							setAdapter();
						}else {
							// An empty reply keeps whatever is already shown. If there is no
							// adapter yet, nothing has loaded for this category, so a dialog
							// reports it with its confirm section hidden.
							if (adapter!=null) {
								adapter.notifyDataSetChanged();
							}else {
								MyDialogConfirmShow mShow=new MyDialogConfirmShow(context, "暂无商品", "确定", "确定");
								mShow.show();
								mShow.surelay.setVisibility(View.GONE);
							}
						}
					}
				} 
				// This runs after every successful reply, so the pull indicator stops even when
				// the reply held no items.
				gridview.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				gridview.onRefreshComplete();
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(context, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});

	}
	
	private void setAdapter() {
		gridview.onRefreshComplete();
		// The first page for a category binds a new adapter over produces, and later pages only
		// notify it of the appended items.
		if (adapter==null) {
			adapter = new WelFareSocietyAdapter(context,produces);
			gridview.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
}
