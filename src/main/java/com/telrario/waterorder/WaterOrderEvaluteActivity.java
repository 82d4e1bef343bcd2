/*
 * Evaluation tab that shows the rating and comment stored on the shared order, or lets the user
 * enter them when the order allows it. init reads WaterOrderActivity.waterorder and is run again
 * on each order broadcast, since the order may load after this tab is created. The form is
 * editable only for status "4", canceled "0" and no stored comment; otherwise the stored values
 * are shown read-only. clickButton checks that a rating and text are given, then posts them with
 * the order number and session id.
 */
package com.telrario.waterorder;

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
import android.widget.RatingBar.OnRatingBarChangeListener;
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

public class WaterOrderEvaluteActivity extends Activity {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only lives as long as this
	 * activity.
	 */
	private BroadcastReceiver receiver;

	private RatingBar ratingbar;
	private TextView commit;
	private EditText content;
	/**
	 * Last star value the user picked; 0 means no choice yet, which clickButton rejects.
	 */
	private float rating=0;
	/**
	 * Holds the parsed reply to the evaluation submit, not the order number string.
	 */
	private OrderNo orderNo;
	private LinearLayout ll_pg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_order_evalute);
		init();
		// The receiver reruns all of init, finding the views again and re-applying the editable or
		// read-only state.
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		// WaterOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.telrario.waterorder"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	private void init() {
		commit=(TextView) findViewById(R.id.commit);
		ratingbar=(RatingBar) findViewById(R.id.ratingbar);
		ratingbar.setMax(5);
		content=(EditText) findViewById(R.id.content);
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		// The progress view stays visible while the shared order is null and is hidden only once
		// it has loaded.
		ll_pg.setVisibility(View.VISIBLE);
		//设置控件
		if(WaterOrderActivity.waterorder != null){
			// All three must hold: status "4", canceled "0" and a null or empty stored comment;
			// for example status "4" with a stored comment falls to the read-only branch.
			if (WaterOrderActivity.waterorder.getWatersup().getCurrentStatus().equals("4")
					&&WaterOrderActivity.waterorder.getWatersup().getCanceled().equals("0")
					&&(WaterOrderActivity.waterorder.getWatersup().getEvaluateComment()==null||
							WaterOrderActivity.waterorder.getWatersup().getEvaluateComment().equals(""))) {
				commit.setVisibility(View.VISIBLE);
				ratingbar.setIsIndicator(false);
				content.setFocusable(true);
				ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
						rating=arg1;
					}
				});
			}else{
				if(WaterOrderActivity.waterorder.getWatersup().getEvaluateComment()!=null){
					content.setText(WaterOrderActivity.waterorder.getWatersup().getEvaluateComment());
				}
				content.setFocusable(false);
				// The stored level is shown with the bar set as an indicator, so the user cannot
				// change it.
				ratingbar.setRating(WaterOrderActivity.waterorder.getWatersup().getEvaluateLevel());
				ratingbar.setIsIndicator(true);
				commit.setVisibility(View.INVISIBLE);
			}
			ll_pg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The rating is checked before the comment, so with neither given only the star prompt
	 * appears.
	 */
	public void clickButton(View view){
		if(rating==0){
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterOrderEvaluteActivity.this, "请选择星级！", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		}else{
			if(content.getText().toString().equals("")){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterOrderEvaluteActivity.this, "请填写评价！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else{
				
				AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
				RequestParams params = new RequestParams();
				params.put("orderNo", WaterOrderActivity.orderNo);
				// Only the first character of the float's text is sent, so 4.0 becomes "4" and 3.5
				// becomes "3".
				params.put("evaluateLevel",(rating+"").substring(0, 1));
				params.put("evaluateComment", content.getText().toString());
				params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
				String url = getResources().getString(R.string.url)+getResources().getString(R.string.WaterOrderEvalute);
				Log.i("params", params.toString());
				client.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String returnMsg = new String(arg2);
						Log.i("returnMsg", returnMsg.toString());
						orderNo=new Gson().fromJson(returnMsg, OrderNo.class);
						// A successful reply locks the form; the server's message is shown in a
						// dialog whether or not it succeeded.
						if(orderNo.isSuccess()){
							content.setFocusable(false);
							ratingbar.setIsIndicator(true);
							commit.setVisibility(View.INVISIBLE);
						} 
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterOrderEvaluteActivity.this, 
									orderNo.getMessage(), "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						// 提交评价，出现网络异常
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterOrderEvaluteActivity.this, "网络连接异常", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				});
			}
		}
	}
}
