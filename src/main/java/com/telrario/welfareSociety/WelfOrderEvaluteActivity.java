/*
 * Lists evaluations for the company whose "gbiNo" arrives in the intent, six per page, fetched by
 * POST and parsed with Gson into OrderEvalute. Pull-to-refresh clears the list and reloads page 1
 * after one second. Reaching the last row asks for the next page until a page comes back empty.
 * Items are appended to evaluteMsg, which the adapter wraps. Empty, unsuccessful and failed
 * replies each show a dialog, and each branch stops the refresh indicator.
 */
package com.telrario.welfareSociety;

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
import com.telrario.adapter.OrderEvaluteAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderEvalute;
import com.telrario.entity.OrderEvaluteMsg;
import com.telrario.view.Tool;

import java.util.ArrayList;

import org.apache.http.Header;

public class WelfOrderEvaluteActivity extends Activity implements
		View.OnClickListener {
	private RelativeLayout rl_back;
	private int page = 1 ;
	private String compNo;
	private OrderEvaluteAdapter adapter ;
	private PullToRefreshListView listview;
	private OrderEvalute evalute;
	/**
	 * Shared with the adapter and changed in place, so each change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrderEvaluteMsg>  evaluteMsg=new ArrayList<OrderEvaluteMsg>();
	/**
	 * Set once a page returns no items and reset only by pull-to-refresh; while true, scrolling to
	 * the end sends no further requests.
	 */
	private boolean isfinish;
	private TextView tv_company;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evalute);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
		// Read after init, but the listeners read the field only when they fire, so they still see
		// this value.
		compNo=getIntent().getStringExtra("gbiNo");
		getEvalute(getResources().getString(R.string.url)+getResources().getString(R.string.welforderEvalute),compNo,page+"","0","6");
	}
	private void init() {
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		
		tv_company=(TextView) findViewById(R.id.tv_company);
		tv_company.setText(getIntent().getStringExtra("companyName"));
		listview=(PullToRefreshListView) findViewById(R.id.pull_listview);
		// Pulling reloads from the first page
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The list is cleared before the reload, and the adapter is told at once
						// so the ListView never holds a row count that no longer matches its data.
						evaluteMsg.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						page=1;
						getEvalute(getResources().getString(R.string.url)+getResources().getString(R.string.welforderEvalute),compNo,page+"","0","6");
						// Setting this after the request is sent still comes before the reply,
						// because the reply is delivered to this same UI thread after run returns.
						isfinish=false;
					}
				}, 1000);
				
			}
		});
		// Reaching the bottom loads the next page
		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// For example, if pages 1 and 2 held items and page 3 is empty, page stays 3 and
				// later scrolling sends nothing until a pull resets it.
				if(!isfinish){
					page++;
					getEvalute(getResources().getString(R.string.url)+getResources().getString(R.string.welforderEvalute),compNo,page+"","0","6");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}
	private void getEvalute(String url,String compNo,String page,String start,String limit) {
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		// The start argument is not put into the request; only gbiNo, page and limit are sent.
		params.put("gbiNo", compNo);
		params.put("page", page);
		params.put("limit", limit);
		Log.i("evaluteparams",params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg=new String(arg2);
				Log.i("evalute",returnMsg);
				evalute=new Gson().fromJson(returnMsg, OrderEvalute.class);
				// Success with no items is treated as the end of the data, while a false success
				// flag is reported as a busy server.
				if(evalute.isSuccess()){
					if(evalute.getItems().size()!=0){
						for (int i = 0; i < evalute.getItems().size(); i++) {
							evaluteMsg.add(evalute.getItems().get(i));
						}
						setAdapter();
					}else{
						isfinish=true;
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(WelfOrderEvaluteActivity.this,
								"无更多的评价", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
						listview.onRefreshComplete();
					}
				}else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(WelfOrderEvaluteActivity.this,
							"系统繁忙,请稍后再试", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
					listview.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(WelfOrderEvaluteActivity.this,
						"网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				listview.onRefreshComplete();
			}
		});
	}
	
	/**
	 * The first non-empty page creates the adapter over evaluteMsg, and later pages only notify
	 * it.
	 */
	private void setAdapter() {
		if (adapter !=null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new OrderEvaluteAdapter(WelfOrderEvaluteActivity.this, evaluteMsg);
			listview.setAdapter(adapter);
		}
		// Stopping the refresh indicator here covers only responses with items; the empty-page,
		// error and failure branches stop it themselves.
		listview.onRefreshComplete();
	}
}
