/*
 * Shows the paged list of evaluations for the company named in the intent extras. The first page
 * is fetched in onCreate. Pulling to refresh clears the list and starts again from page 1, and
 * reaching the last row requests the next page. getEvalute posts a form request and appends each
 * page's items to evaluteMsg, which setAdapter shows. The page counter, the isfinish flag and the
 * shared list tie these paths together.
 */
package com.telrario.sendwater;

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

public class OrderEvaluteActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private PullToRefreshListView listview;
	private OrderEvaluteAdapter adapter;
	private String Type;
	private OrderEvalute evalute;
	private TextView tv_company;
	/**
	 * Set once a page comes back empty, and it stops scroll-triggered loads until a refresh clears
	 * it.
	 */
	private boolean isfinish;
	/**
	 * One-based page number sent to the server; it is reset to 1 on refresh and increased before
	 * each scroll load.
	 */
	private int page = 1;
	private String compNo;
	/**
	 * Rows from every page loaded since the last refresh are collected here, and the adapter is
	 * built over this list.
	 */
	private ArrayList<OrderEvaluteMsg> evaluteMsg = new ArrayList<OrderEvaluteMsg>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evalute);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
		Type = getIntent().getStringExtra("type");
		compNo = getIntent().getStringExtra("compNo");
		// start stays "0" and limit is 6 on every request, so only the page value changes between
		// calls.
		getEvalute(getResources().getString(R.string.url)
				+ getResources().getString(R.string.orderEvalute), compNo,
				Type, page + "", "0", 6 + "");
	}

	private void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(getIntent().getStringExtra("companyName"));
		listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reload is posted with a delay of 1000 ms, so the refresh indicator stays
				// visible for at least that long.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// The old rows are cleared and the adapter notified first, so the list
						// does not show stale rows while the new page 1 loads.
						evaluteMsg.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						page = 1;
						getEvalute(getResources().getString(R.string.url)
								+ getResources().getString(R.string.orderEvalute),
								compNo, Type, page + "", "0", 6 + "");
						// Cleared after the request is issued. That is harmless, since the
						// response is delivered later on the main thread.
						isfinish = false;

					}
				}, 1000);

			}
		});
		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// For example, with page 1 shown, reaching the last row requests page 2, and an
				// empty reply then sets isfinish so no page 3 is asked for.
				if (!isfinish) {
					page++;
					getEvalute(getResources().getString(R.string.url)
							+ getResources().getString(R.string.orderEvalute),
							compNo, Type, page + "", "0", 6 + "");

				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			OrderEvaluteActivity.this.finish();
			break;

		default:
			break;
		}
	}

	private void getEvalute(String url, String compNo, String Type,
			String page, String start, String limit) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("compNo", compNo);
		params.put("Type", Type);
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Drops the response if the Activity is closing, so no dialog opens over a window
				// that is going away.
				if (OrderEvaluteActivity.this.isFinishing()) return;
				// The body is decoded with the platform's default charset before Gson parses it
				// into OrderEvalute.
				String returnMsg = new String(responseBody);
				Log.i("evalute", returnMsg);
				evalute = new Gson().fromJson(returnMsg, OrderEvalute.class);
				if (evalute.isSuccess()) {
					// Items are appended rather than replacing the list, which is how pages add up
					// below one another.
					if (!(evalute.getItems().size()==0)) {
						for (int i = 0; i < evalute.getItems().size(); i++) {
							evaluteMsg.add(evalute.getItems().get(i));
						}
						setAdapter();
					} else {
						// no further pages: stop loading more on scroll
						isfinish = true;
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								OrderEvaluteActivity.this, "无更多的评价", "确定",
								"确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
						// Each branch that does not reach setAdapter ends the refresh indicator
						// itself, because setAdapter is the only other place it is stopped.
						listview.onRefreshComplete();
						

					}
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							OrderEvaluteActivity.this, "系统繁忙,请稍后再试", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
					listview.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (OrderEvaluteActivity.this.isFinishing()) return;
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						OrderEvaluteActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				listview.onRefreshComplete();
			}
		});
	}

	/**
	 * The first call creates the adapter over evaluteMsg and attaches it. Later calls only notify
	 * it of rows added to that list, and every call ends the refresh indicator.
	 */
	private void setAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new OrderEvaluteAdapter(OrderEvaluteActivity.this,
					evaluteMsg);
			listview.setAdapter(adapter);
		}
		listview.onRefreshComplete();
	}
}
