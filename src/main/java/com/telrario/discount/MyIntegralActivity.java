/*
 * Paged list of point records. The first page is requested when the screen opens. Pulling down
 * reloads from page 1 after a one-second delay, and reaching the last visible item requests the
 * next page. Each page that comes back is appended to the integrals list, which the adapter is
 * built on once and then only notified about; every callback reads and changes that list and the
 * page counter. A failure shows a dialog and may roll the page counter back.
 */
package com.telrario.discount;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.MyIntegralAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.MyIntegral;
import com.telrario.entity.MyIntegralMsg;
import com.telrario.view.Tool;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyIntegralActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rl_back;
	private TextView tv_total;
	private PullToRefreshListView listview;
	private MyIntegralAdapter adapter;
	/**
	 * Number of the page to request next. It starts at 1, rises when the list is scrolled to the
	 * end, and goes back to 1 on refresh.
	 */
	private int page = 1;
	private boolean isfinish;
	/**
	 * Backs the adapter directly, so items are added or cleared in place rather than the list
	 * being replaced.
	 */
	private ArrayList<MyIntegralMsg> integrals = new ArrayList<MyIntegralMsg>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		Tool tool = new Tool(MyIntegralActivity.this);
		tool.settingNotify(MyIntegralActivity.this, R.color.titlebar);
		init();
	}
	private void init(){
		listview = (PullToRefreshListView)findViewById(R.id.pull_listview);

		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_total = (TextView)findViewById(R.id.tv_total);
		tv_total.setText(getIntent().getStringExtra("total"));

		String urlPath = getResources().getString(R.string.url) + getResources().getString(R.string.getPoints);
		String jsessionid = MyApplication.getApplicationIntance().sessionId;
		// Each request sends the page, start 0 and a limit of 8 as strings, plus the session id.
		getDataFromService(urlPath, String.valueOf(page),"0","8",jsessionid);

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Restarts from page 1 and drops loaded items. The adapter is notified at
						// once, so it shows the empty list.
						page = 1;
						isfinish = false;
						integrals.clear();
						if(adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
						String urlPath = getResources().getString(R.string.url) + getResources().getString(R.string.getPoints);
						String jsessionid = MyApplication.getApplicationIntance().sessionId;
						getDataFromService(urlPath, String.valueOf(page),"0","8",jsessionid);
					}
				}, 1000);
			}
		});
		
		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Raised first so the request below asks for the next page; the handlers lower it
				// again if that request fails.
				page++;
				if(!isfinish)
				{
					String urlPath = getResources().getString(R.string.url) + getResources().getString(R.string.getPoints);
					String jsessionid = MyApplication.getApplicationIntance().sessionId;
					getDataFromService(urlPath, String.valueOf(page),"0","8",jsessionid);
				}
			}
		});
	}
	/**
	 * page is final so the response handlers can compare it with the field and tell whether the
	 * reply belongs to the page still pending.
	 */
	private void getDataFromService(String url,final String page,String start,String limit,String jsessionid){
		AsyncHttpClient httpClient = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		params.put("jsessionid", jsessionid);
		Log.i("myintegral", url);
		httpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.i("myintegral", new String(responseBody));
				String result = new String(responseBody);
				Gson gson = new Gson();
				MyIntegral myintegral = gson.fromJson(result, MyIntegral.class);
				// Items are appended and shown; an empty page means there is nothing more, and a
				// notice is shown instead.
				if(myintegral.isSuccess())
				{
					if(myintegral.getItems().size()!=0)
					{
						for(MyIntegralMsg msg:myintegral.getItems())
						{
							integrals.add(msg);
						}
						setDapter();
					}else
					{
						listview.onRefreshComplete();
						MyDialogConfirmShow Show = new MyDialogConfirmShow(
								MyIntegralActivity.this,
								"无更多积分信息","确定","确定");
						Show.show();
						Show.surelay.setVisibility(View.GONE);
					}
				}else
				{
					// Rolls the counter back so the next scroll asks for the same page again, but
					// only if no refresh or later scroll has moved it since. Example: the request
					// for page 3 fails while page is still 3, so page becomes 2 and the next
					// scroll requests 3 again; if a refresh has reset page to 1, nothing changes.
					if(MyIntegralActivity.this.page > 1 && String.valueOf(MyIntegralActivity.this.page).equals(page))
					{
						MyIntegralActivity.this.page--;
					}
					listview.onRefreshComplete();
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							MyIntegralActivity.this,
							"系统繁忙,请稍后再试","确定","确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Same rollback as for a rejected reply, so a page lost to a network error can
				// also be retried.
				if(MyIntegralActivity.this.page > 1 && String.valueOf(MyIntegralActivity.this.page).equals(page))
				{
					MyIntegralActivity.this.page--;
				}
				listview.onRefreshComplete();
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						MyIntegralActivity.this,
						"网络连接异常","确定","确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Stops the pull-to-refresh indicator. It creates the adapter for the first loaded page and
	 * after that only notifies it, since the adapter already holds the integrals list.
	 */
	private void setDapter(){
		listview.onRefreshComplete();
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}else
		{
			adapter = new MyIntegralAdapter(MyIntegralActivity.this,integrals);
			listview.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}
}
