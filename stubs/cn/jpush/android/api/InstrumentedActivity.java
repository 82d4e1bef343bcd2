// Stand-in for the JPush Android SDK (not served by any package registry): base activity that reports
// its resume and pause to the push service.
package cn.jpush.android.api;

import android.app.Activity;

/** Activity whose onResume/onPause call JPushInterface.onResume/onPause. */
public class InstrumentedActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
