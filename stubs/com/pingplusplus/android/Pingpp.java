// Stand-in for the Ping++ (pingplusplus) Android payment SDK, which no package registry serves.
// No payment is ever made: PaymentActivity answers "fail" unless a test asked for another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/** Starts the payment screen for a charge; the answer comes back in onActivityResult. */
public class Pingpp {

	public static final int REQUEST_CODE_PAYMENT = 1;

	static final String EXTRA_CHARGE = "charge";

	/** pay_result of the next payment only; null means "fail". Set by tests. */
	static String nextResult;

	public static void createPayment(Activity activity, String charge) {
		// The charge goes on unread; the Ping++ SDK checks it.
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(EXTRA_CHARGE, charge);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/** Test hook: the next payment answers this pay_result (e.g. "success"), then it is reset. */
	public static void setNextResultForTest(String payResult) {
		nextResult = payResult;
	}
}
