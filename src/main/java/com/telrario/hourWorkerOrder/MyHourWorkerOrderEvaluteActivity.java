/*
 * Shows the evaluation of the hourly order held in the static
 * MyHourWorkerOrderActivity.hourworker, and lets the user submit a star rating with a comment when
 * that is allowed. init reruns on the order broadcast and chooses between an editable form and a
 * read-only view of the stored evaluation. clickButton checks that a rating and a comment are
 * present, posts them with the order's sid and version, and locks the form once the server reports
 * success.
 */
package com.telrario.hourWorkerOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;

import org.apache.http.Header;

public class MyHourWorkerOrderEvaluteActivity extends Activity {
	private BroadcastReceiver receiver;

	private TextView commit;
	private RatingBar ratingbar;
	private EditText content;
	/**
	 * Zero means no star has been chosen. It changes only through the listener attached in init's
	 * editable branch, so the read-only view leaves it at 0.
	 */
	private float rating = 0;
	private OrderNo orderNo;
	private LinearLayout ll_pg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hour_worker_order_evalute);
		init();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		// MyHourWorkerOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.telrario.hourworkorder"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void init() {
		commit = (TextView) findViewById(R.id.commit);
		
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		ratingbar.setMax(5);
		content = (EditText) findViewById(R.id.content);
		ll_pg= (LinearLayout) findViewById(R.id.ll_pg);
        ll_pg.setVisibility(View.VISIBLE);
		// While the order is null, the progress layout stays visible and nothing else is set up. A
		// later broadcast runs init again.
		if(MyHourWorkerOrderActivity.hourworker!=null){
			// The form is editable only when the status is "4", canceled is "0" and there is no
			// non-empty stored comment. Otherwise the stored comment and level are shown and input
			// is disabled.
			if (!MyHourWorkerOrderActivity.hourworker.getHourly().getCurrentStatus().equals("4")||!MyHourWorkerOrderActivity.hourworker.getHourly().getCanceled().equals("0")||(MyHourWorkerOrderActivity.hourworker.getHourly().getEvaluateComment()!=null&&!MyHourWorkerOrderActivity.hourworker.getHourly().getEvaluateComment().equals(""))) {
				if (MyHourWorkerOrderActivity.hourworker.getHourly().getEvaluateComment()!=null) {
					
					content.setText(MyHourWorkerOrderActivity.hourworker.getHourly().getEvaluateComment());
				}
				content.setFocusable(false);
				// setIsIndicator(true) keeps the bar display-only, so the stored level cannot be
				// changed.
				ratingbar.setRating(MyHourWorkerOrderActivity.hourworker.getHourly().getEvaluateLevel());
				ratingbar.setIsIndicator(true);
				commit.setVisibility(View.INVISIBLE);
			} else {
				commit.setVisibility(View.VISIBLE);
				ratingbar.setIsIndicator(false);
				content.setFocusable(true);
				ratingbar
						.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
							@Override
							public void onRatingChanged(RatingBar ratingBar,
									float rat, boolean fromUser) {
								rating = rat;
							}

						});
			}
			ll_pg.setVisibility(View.GONE);
		}		
	}

	public void clickButton(View view) {

		// Checks the rating first, so with neither a rating nor a comment the user sees the star
		// prompt.
		if (rating == 0) {
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(
					MyHourWorkerOrderEvaluteActivity.this, "请选择星级！", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		} else if (content.getText().toString().equals("")) {
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(
					MyHourWorkerOrderEvaluteActivity.this, "请填写评价！", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		} else {
			AsyncHttpClient client = MyApplication.getApplicationIntance()
					.getHttpClient();
			RequestParams params = new RequestParams();
			params.put("hourly.sid", MyHourWorkerOrderActivity.orderNo);
			// Only the first character of the float's text is sent. For example, 4.0 becomes "4.0"
			// and sends "4", while 3.5 sends "3". With the maximum set to 5, that character is the
			// whole-star count.
			params.put("hourly.evaluateLevel",(rating+"").substring(0,1));
			params.put("hourly.evaluateComment", content.getText().toString());
			// The order's version is sent with the evaluation, as the bill screen does for its
			// update.
			params.put("hourly.version",  MyHourWorkerOrderActivity.hourworker.getHourly().getVersion());
			params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
			String url = getResources().getString(R.string.url)
					+ getResources().getString(R.string.HourWorkOrderEvalute);
			Log.i("params", params.toString());
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnMsg = new String(responseBody);
					Log.i("returnMsg", returnMsg.toString());
					orderNo = new Gson().fromJson(returnMsg, OrderNo.class);
					// On success the form is locked the same way as init's read-only branch. The
					// server's errorMsg is shown in a dialog for both success and failure.
					if (orderNo.isSuccess()) {
						content.setFocusable(false);
						ratingbar.setIsIndicator(true);
						commit.setVisibility(View.INVISIBLE);
					}
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							MyHourWorkerOrderEvaluteActivity.this,
							orderNo.getErrorMsg(), "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							MyHourWorkerOrderEvaluteActivity.this, "网络连接异常", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}

			});
		}
	}

}
