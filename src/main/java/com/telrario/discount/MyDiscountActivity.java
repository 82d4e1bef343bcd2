/*
 * Summary screen that fetches the user's point and water-voucher totals with one POST that carries
 * the session id, then shows them in two text views. Tapping either row opens the matching detail
 * screen and passes on the total text shown at that moment. The back row closes the screen. A
 * network failure shows an error dialog with just the message and the cancel button.
 */
package com.telrario.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.SumPoint;
import com.telrario.view.Tool;

import org.apache.http.Header;

public class MyDiscountActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_back,rl_first,rl_second;
	private TextView tv_sumpoint,tv_watervoucher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_discount);
		Tool tool = new Tool(MyDiscountActivity.this);
		tool.settingNotify(MyDiscountActivity.this, R.color.titlebar);
		init();
		// The endpoint is the base URL string resource followed by the path resource.
		String url = getResources().getString(R.string.url) + getResources().getString(R.string.getSumPoint);
		String jsessionid = MyApplication.getApplicationIntance().sessionId;
		getSumPoint(url,jsessionid);
	}
	private void init(){
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		rl_first = (RelativeLayout)findViewById(R.id.rl_first);
		rl_first.setOnClickListener(this);
		rl_second = (RelativeLayout)findViewById(R.id.rl_second);
		rl_second.setOnClickListener(this);
		tv_sumpoint = (TextView)findViewById(R.id.tv_sumpoint);
		tv_watervoucher = (TextView)findViewById(R.id.tv_watervoucher);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_first:
			intent = new Intent(MyDiscountActivity.this,MyIntegralActivity.class);
			// Passes the text as shown, so if the request has not finished yet this is whatever
			// the view held before the response.
			intent.putExtra("total", tv_sumpoint.getText().toString());
			startActivity(intent);
			break;
		case R.id.rl_second:
			intent = new Intent(MyDiscountActivity.this,MyWaterVoucherActivity.class);
			intent.putExtra("total", tv_watervoucher.getText().toString());
			startActivity(intent);
			break;
		}
	}
	private void getSumPoint(String urlString,String jsessionid){
		AsyncHttpClient httpClient = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("jsessionid", jsessionid);
		Log.i("sss", urlString);
		httpClient.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The handler is created on the main thread in onCreate, so this callback runs
				// there and can update the views directly.
				Log.i("sss", new String(responseBody));
				String result = new String(responseBody);
				Gson gson = new Gson();
				// Gson maps the JSON body onto SumPoint, and the points and coupons values are
				// shown through String.valueOf.
				SumPoint sumpoint = gson.fromJson(result, SumPoint.class);
				tv_sumpoint.setText(String.valueOf(sumpoint.getPoints()));
				tv_watervoucher.setText(String.valueOf(sumpoint.getCoupons()));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						MyDiscountActivity.this,
						"网络连接异常","确定","确定");
				Show.show();
				// Must come after show(): the dialog's views are created in its onCreate, which
				// runs during the first show(), so surelay is null before that. Hiding the row
				// leaves the message and the cancel button, which closes the dialog.
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}
}
