/*
 * Evaluation tab for a repair order. init reads the shared static repairOrder and either opens the
 * rating bar and comment box for input or shows the stored evaluation read-only. It runs in
 * onCreate and again on each order-loaded broadcast. clickButton checks the input and posts the
 * rating, the comment, the order number from MyRepairOrderActivity and the session id to the
 * server. A successful reply locks the form.
 */
package com.telrario.repairorder;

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

public class RepairOrderEvaluteActivity extends Activity{
	private BroadcastReceiver receiver;
	private RatingBar ratingbar;
	/**
	 * Last rating the user chose; 0 means none chosen, which clickButton rejects.
	 */
	private float rating = 0;
	private EditText content;
	private LinearLayout ll_pg;
	private TextView commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_order_evalute);
		init();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		// MyRepairOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.purun.order.repaOrderMsg"));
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
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		if(MyRepairOrderActivity.repairOrder != null){
			ll_pg.setVisibility(View.VISIBLE);
			// Input is allowed only when currentStatus is "4", canceled is "0", and no comment
			// exists yet. If any check fails, the stored evaluation is shown instead.
			if(MyRepairOrderActivity.repairOrder.getBpmMaintenance().getCurrentStatus().equals("4") && 
					MyRepairOrderActivity.repairOrder.getBpmMaintenance().getCanceled().equals("0") && 
					MyRepairOrderActivity.repairOrder.getBpmMaintenance().getEvaluateComment() == null){
				commit.setVisibility(View.VISIBLE);
				ratingbar.setIsIndicator(false);
				content.setFocusable(true);
				ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						// Stores the value in the activity field, because the listener parameter
						// shadows it.
						RepairOrderEvaluteActivity.this.rating = rating;
					}
				});
				
			}else{
				if(MyRepairOrderActivity.repairOrder.getBpmMaintenance().getEvaluateComment() != null){
					content.setText(MyRepairOrderActivity.repairOrder.getBpmMaintenance().getEvaluateComment());
				}
				content.setFocusable(false);
				// The stored evaluateLevel is displayed with the rating bar set as an indicator,
				// so the user cannot change it.
				ratingbar.setRating(MyRepairOrderActivity.repairOrder.getBpmMaintenance().getEvaluateLevel());
				ratingbar.setIsIndicator(true);
				commit.setVisibility(View.INVISIBLE);
			}
			// The progress area is hidden only once an order is present. While repairOrder is
			// null, it keeps its layout visibility.
			ll_pg.setVisibility(View.GONE);
		}
	}
	
	public void clickButton(View v) {
		// Checks run in order: rating first, then comment text. Only when both are set is a
		// request sent.
		if(rating == 0){
			MyDialogConfirmShow Show = new MyDialogConfirmShow
	                (RepairOrderEvaluteActivity.this, "请选择星级！", "确定", "确定");
	                Show.show();
	        Show.surelay.setVisibility(View.GONE);
		}else if(content.getText().toString().equals("")){
			MyDialogConfirmShow Show = new MyDialogConfirmShow
	                (RepairOrderEvaluteActivity.this, "请填写评价！", "确定", "确定");
	                Show.show();
	        Show.surelay.setVisibility(View.GONE);
		}else{
			AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params = new RequestParams();
			params.put("orderNo",MyRepairOrderActivity.orderNo);
			// level is the first digit of the rating, e.g. "4.0" -> "4"
			params.put("evaluateLevel", (rating+"").substring(0, 1));
			params.put("evaluateComment", content.getText().toString());
			params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
			String url = getResources().getString(R.string.url)+getResources().getString(R.string.RepairOrderEvalute);
			Log.i("params",params.toString());
			client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnMsg = new String(responseBody);
					Log.i("returnMsg",returnMsg.toString());
					OrderNo rr = new Gson().fromJson(returnMsg, OrderNo.class);
					// The form is locked only on success, but the server's message is shown in
					// both cases.
					if(rr.isSuccess()){
						content.setFocusable(false);
						ratingbar.setIsIndicator(true);
						commit.setVisibility(View.INVISIBLE);
					}
					MyDialogConfirmShow Show = new MyDialogConfirmShow
			                (RepairOrderEvaluteActivity.this, rr.getMessage(), "确定", "确定");
			                Show.show();
			        Show.surelay.setVisibility(View.GONE);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Unlike MyRepairOrderActivity, this handler shows the dialog without checking
					// whether the activity is finishing.
					MyDialogConfirmShow Show = new MyDialogConfirmShow
	                (RepairOrderEvaluteActivity.this, "网络连接异常", "确定", "确定");
	                Show.show();
	                Show.surelay.setVisibility(View.GONE);
				}
			});
		}
	}
}
