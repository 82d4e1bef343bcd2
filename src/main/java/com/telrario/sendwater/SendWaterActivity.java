/*
 * Fetches one page of worker listings for the current village under category "B07" and shows it in
 * a pull-to-refresh list. The request is sent once, from onCreate. A successful non-empty reply
 * gets a new adapter built from the whole parsed response, while an empty reply, a failure flag or
 * a network error each show a one-line dialog. The right-hand title button opens
 * MyOrderStatusActivity.
 */
package com.telrario.sendwater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.SendWaterAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.SendWater;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.view.Tool;

import org.apache.http.Header;

public class SendWaterActivity extends Activity implements View.OnClickListener {
	private TextView rl_back;
	private TextView tv_right;
	private PullToRefreshListView pull_listview;
	/**
	 * Stays 1, because nothing here changes it, and no refresh or scroll listener is attached, so
	 * only the first page of 10 is loaded.
	 */
	private int pageNum = 1;
	private SendWaterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_water);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
		// The village id comes from the application singleton at creation time, and "B07" is sent
		// unchanged as the category.
		getSendWaterList(getResources().getString(R.string.url)
				+ getResources().getString(R.string.getTimeWorker), MyApplication
				.getApplicationIntance().villageId, "B07", pageNum + "", "0",
				10 + "");
	}

	private void init() {
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		rl_back = (TextView) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this, MyOrderStatusActivity.class);
			// The extra tells MyOrderStatusActivity which screen it was opened from, using the
			// fixed value "MineActivity".
			intent.putExtra("activity","MineActivity");
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	private void getSendWaterList(String url, String villageNo, String cateNo,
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
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform's default charset before Gson parses it
				// into SendWater.
				String returnMsg = new String(responseBody);
				Log.i("sendwater", returnMsg);
				SendWater water = new Gson().fromJson(returnMsg,
						SendWater.class);
				if (water.isSuccess()) {
					if (!(water.getItems().size() == 0)) {
						// A new adapter is built from the whole response each time, replacing any
						// earlier one instead of adding to it.
						adapter=new SendWaterAdapter(SendWaterActivity.this,water);
						pull_listview.setAdapter(adapter);
					} else {
						// With no items, the list is left without an adapter and only the dialog
						// is shown.
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								SendWaterActivity.this, "无送水信息", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							SendWaterActivity.this, "获取信息失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The base handler is called before the dialog is shown; the dialog always appears
				// on failure, whatever the status code.
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						SendWaterActivity.this, "网络连接失败", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});

	}
}
