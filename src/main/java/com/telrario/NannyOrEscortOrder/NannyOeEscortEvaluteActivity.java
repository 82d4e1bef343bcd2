/*
 * Lets the user rate and review a finished nanny or escort order, using the order detail held in
 * NannyOrEscortOrderActivity's static nanny and orderNo fields. init runs in onCreate and again on
 * every com.telrario.nannyorescortorder broadcast, so the form is rebuilt once the detail arrives.
 * It either shows an existing evaluation read-only or unlocks the rating bar and the text box.
 * clickButton checks both inputs, posts them with the order's sid and version, and locks the form
 * when the reply reports success.
 */
package com.telrario.NannyOrEscortOrder;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;

import org.apache.http.Header;

public class NannyOeEscortEvaluteActivity extends Activity {
	private BroadcastReceiver receiver;

	private TextView commit;
	private RatingBar ratingbar;
	private EditText content;
	
	
	/**
	 * Last star value from the rating bar; 0 means none is chosen, and clickButton refuses to
	 * submit while it stays 0. Only the listener set in init's editable branch changes it.
	 */
	private float rating=0;
	/**
	 * Holds the parsed reply of the last evaluation post; being static, it is shared by every
	 * instance of this screen.
	 */
	public static OrderNo orderNo;
	private LinearLayout ll_pg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_oe_escort_evalute);
		
		init();
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				init();
			}
		};
		// NannyOrEscortOrderActivity sends this when the order detail has loaded or failed.
		registerReceiver(receiver, new IntentFilter("com.telrario.nannyorescortorder"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	//初始化
	private void init(){
		commit=(TextView) findViewById(R.id.commit);
		ratingbar=(RatingBar) findViewById(R.id.ratingbar);
		ratingbar.setMax(5);
		content=(EditText) findViewById(R.id.content);
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
		
		// The progress view stays visible until init finds the order detail; while nanny is still
		// null it is left showing.
		ll_pg.setVisibility(View.VISIBLE);
		
		if(NannyOrEscortOrderActivity.nanny!=null){
			
			//已完成订单的情况下显示其评论 没有评论才能进行评论 否则看到的是已有的评论
			if(!NannyOrEscortOrderActivity.nanny.getServant().getCurrentStatus().equals("6")
					||!NannyOrEscortOrderActivity.nanny.getServant().getCanceled().equals("0")
					||NannyOrEscortOrderActivity.nanny.getServant().getEvaluateComment()!=null&&
					!NannyOrEscortOrderActivity.nanny.getServant().getEvaluateComment().equals("")){
				if(NannyOrEscortOrderActivity.nanny.getServant().getEvaluateComment()!=null){
					content.setText(NannyOrEscortOrderActivity.nanny.getServant().getEvaluateComment());
				}
				content.setFocusable(false);
				ratingbar.setRating(Integer.valueOf(NannyOrEscortOrderActivity.nanny.getServant().getEvaluateLevel()));
				ratingbar.setIsIndicator(true);
				commit.setVisibility(View.INVISIBLE);
			}
			else{
				commit.setVisibility(View.VISIBLE);
				ratingbar.setIsIndicator(false);
				content.setFocusable(true);
				ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						NannyOeEscortEvaluteActivity.this.rating=rating;
					}
				});
			}
			ll_pg.setVisibility(View.GONE);
		}
	}
	
	//点击事件
	public void clickButton(View view){
		// A missing rating is reported before missing text, and nothing is sent until both are
		// present.
		if(rating==0){
			MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "请选择星级！", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		}
		else if(content.getText().toString().equals("")){
			MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "请填写评价！", "确定", "确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);
		}
		else{
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			params.put("servant.sid", NannyOrEscortOrderActivity.orderNo);
			// Keeps the first character of the float's text, e.g. 4.0f gives "4.0" and then "4"; a
			// half star such as 3.5 is cut to "3".
			params.put("servant.evaluateLevel", (rating+"").substring(0,1));
			params.put("servant.evaluateComment", content.getText().toString());
			// The order's version from the loaded detail is sent back unchanged with the
			// evaluation.
			params.put("servant.version", NannyOrEscortOrderActivity.nanny.getServant().getVersion()+"");
			String url=getResources().getString(R.string.url)+getResources().getString(R.string.NannyOrEscortOrderEvalute);
			Log.i("params",params.toString());
			client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnMsg=new String(responseBody);
					Log.i("returnMsg",returnMsg.toString());
					Gson gson=new Gson();
					orderNo=gson.fromJson(returnMsg, OrderNo.class);
					// On success the server's errorMsg text is shown as a toast and the form is
					// locked like init's read-only branch, with commit hidden.
					if(orderNo.isSuccess()){
						Toast.makeText(NannyOeEscortEvaluteActivity.this, orderNo.getErrorMsg(), Toast.LENGTH_SHORT).show();
						content.setFocusable(false);
						ratingbar.setIsIndicator(true);
						commit.setVisibility(View.INVISIBLE);
					}
					else {
						MyDialogConfirmShow mShow=new MyDialogConfirmShow(NannyOeEscortEvaluteActivity.this, orderNo.getErrorMsg(), "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// A transport failure changes no state, so the user can press commit again.
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(NannyOeEscortEvaluteActivity.this, "网络连接异常", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			});
		}
		
	}

}
