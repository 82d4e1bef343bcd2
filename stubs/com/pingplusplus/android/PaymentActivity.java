// Stand-in for the Ping++ (pingplusplus) Android payment SDK (not served by any package registry):
// the payment screen. It takes no money and answers at once.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Answers the charge with pay_result "fail" (unpaid), or with the result a test set via Pingpp.setNextResultForTest. */
public class PaymentActivity extends Activity {

	static final String NOT_PAID = "未付款：支付服务为替代程序，没有进行任何支付。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(NOT_PAID);
		setContentView(text);

		String result = Pingpp.nextResult;
		Pingpp.nextResult = null;
		if (result == null) {
			result = "fail";
		}
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		data.putExtra("error_msg", "success".equals(result) ? "" : NOT_PAID);
		data.putExtra("extra_msg", "");
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
