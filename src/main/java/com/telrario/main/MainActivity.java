/*
 * Hosts the app's four-tab main screen, registers the signed-in user with JPush, and checks the
 * server for a newer app version when it starts. onCreate runs init first, which sends the push
 * alias and tags through mHandler, wires the four bottom-bar layouts as click targets and adds the
 * four tab activities; only then are the update check and the "position" tab choice run. Every tab
 * switch goes through one of the four select methods, which set the TabHost tab and recolour all
 * four labels and icons. onClick gates tabs TWO and FOUR on the user type kept by MyApplication.
 * dispatchKeyEvent and exitApp share exitTime to need a second back press before closing.
 */
package com.telrario.main;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.CheckVersion;
import com.telrario.entity.UserGroupMsg;
import com.telrario.house.AddHouseActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.view.Tool;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.Header;

public class MainActivity extends TabActivity implements View.OnClickListener {
	ArrayList<Fragment> fragmetList = new ArrayList<Fragment>();
	TabHost mTabHost;
	RelativeLayout rl_first,rl_second,rl_third,rl_fourth;
	TextView tv_first,tv_second,tv_third,tv_fourth;
	ImageView iv_first,iv_second,iv_third,iv_fourth;
	/**
	 * Filled by getVersion with the package versionName; onCreate sends it to the update check
	 * with dots removed, so "1.2.3" is sent as "123".
	 */
	private String version;
    private ImageView imgNew;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;

	//for jpush
	private static final String TAG = "JPush";
	/**
	 * The two codes tell mHandler whether msg.obj holds an alias String or a Set of tags.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		// White matches tab ONE, which TabHost shows first; firstSelected uses the same colour and
		// the other tabs use titlebar.
		Tool mTool = new Tool(this);
		mTool.settingNotify(this, R.color.white);
		version = getVersion();
		checkUpdate(getResources().getString(R.string.url)+getResources().getString(R.string.chaeckUpdate), "ju", version.replace(".", ""), "android");
		// The screens that come back here name the tab to open in "position"; none keeps tab ONE.
		String position = getIntent().getStringExtra("position");
		if ("ONE".equals(position)) {
			firstSelected();
		} else if ("TWO".equals(position)) {
			secondselected();
		} else if ("THREE".equals(position)) {
			thirdselected();
		} else if ("FOUR".equals(position)) {
			fourthselected();
		}
		}

	private void init() {
	   //for jpush
	   JPushInterface.init(this);

       // Push registration only happens when a user message exists; the alias comes from the
       // user's sid and the tags from the user's groups.
       if(MyApplication.getApplicationIntance().getUserMsg() != null){
       	setAlias(MyApplication.getApplicationIntance().getUserMsg().getUser().getSid() + "");
   		setTag(MyApplication.getApplicationIntance().getUserMsg().getUser().getGroups());
   	}
		 imgNew = (ImageView) findViewById(R.id.imgNew);
		 // The marker starts hidden and fourthselected hides it again whenever tab FOUR is opened.
		 imgNew.setVisibility(View.GONE);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_third = (TextView) findViewById(R.id.tv_third);
		tv_fourth = (TextView) findViewById(R.id.tv_fourth);

		iv_first = (ImageView) findViewById(R.id.iv_first);
		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_third = (ImageView) findViewById(R.id.iv_third);
		iv_fourth = (ImageView) findViewById(R.id.iv_fourth);

		// These starting icons match what firstSelected sets, so the bar shows tab ONE as selected
		// before any tap.
		iv_first.setBackgroundResource(R.drawable.firstd);
		iv_second.setBackgroundResource(R.drawable.second);
		iv_third.setBackgroundResource(R.drawable.third);
		iv_fourth.setBackgroundResource(R.drawable.mine);

		rl_first = (RelativeLayout) findViewById(R.id.rl_first);
		rl_first.setOnClickListener(this);
		rl_second = (RelativeLayout) findViewById(R.id.rl_second);
		rl_second.setOnClickListener(this);
		rl_third = (RelativeLayout) findViewById(R.id.rl_third);
		rl_third.setOnClickListener(this);

		rl_fourth = (RelativeLayout) findViewById(R.id.rl_fourth);
		rl_fourth.setOnClickListener(this);

		// The tags "ONE" to "FOUR" must match the strings given to setCurrentTabByTag and the
		// "position" extra; changing one without the others leaves that tab unreachable.
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("ONE")
				.setIndicator("ONE")
				.setContent(new Intent(MainActivity.this, FirstActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TWO")
				.setIndicator("TWO")
				.setContent(new Intent(MainActivity.this, SecondActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec("THREE")
				.setIndicator("THREE")
				.setContent(new Intent(MainActivity.this, ThirdActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec("FOUR")
				.setIndicator("FOUR")
				.setContent(new Intent(MainActivity.this, FourthActivity.class)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_first:
			firstSelected();
			break;
		case R.id.rl_second:
			// getUserType must not be null here, since equals is called on it. Certified users
			// switch tab; uncertified users get a dialog leading to AddHouseActivity; visitors get
			// one leading to registration; any other value does nothing.
			if (MyApplication.getApplicationIntance().getUserType().equals("认证用户")) {
				secondselected();
			} else if (MyApplication.getApplicationIntance().getUserType().equals("非认证用户")) {
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(MainActivity.this, "请认证房产！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeNoFinishActivity(
								MainActivity.this, AddHouseActivity.class);
					}
				});
			} else if (MyApplication.getApplicationIntance().getUserType().equals("游客")) {
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(MainActivity.this, "请注册！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								MainActivity.this, SecondRegistActivity.class);
					}
				});
			}
			break;
		case R.id.rl_third:
			thirdselected();
			break;
		case R.id.rl_fourth:
			// Only visitors are stopped from opening tab FOUR; every other user type, including
			// uncertified users, reaches it.
			if (MyApplication.getApplicationIntance().getUserType().equals("游客")) {
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(MainActivity.this, "请注册！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								MainActivity.this, SecondRegistActivity.class);
					}
				});
			} else {
				fourthselected();
			}
			break;
		}
	}

	/**
	 * Posts appType, version and deviceType as form fields and reacts asynchronously. On success
	 * the JSON body becomes a CheckVersion: nothing happens when the app is newest, a required
	 * update opens the URL directly, and an optional one asks first through a dialog. On failure
	 * an error dialog is shown.
	 */
	private void checkUpdate(String url, String appType, String version,
			String deviceType) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("appType", appType);
		params.put("version", version);
		params.put("deviceType", deviceType);
		Log.i("1234", params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// An empty reply ends the check quietly, with no dialog.
				if (responseBody == null) {
					return;
				}
				Log.i("1234", new String(responseBody));
				// Declared final so the dialog's click listener can read it; it hides the
				// activity's version field inside this method.
				final CheckVersion version;
				try {
					version = new Gson().fromJson(new String(
							responseBody), CheckVersion.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
					return;
				}
				if (version == null) {
					return;
				}
				if (!version.isIsnewest()) {
					// A required update opens the browser without asking; with a null or empty URL
					// both branches do nothing.
					if (version.isMust()) {
						if (version.getUrl() != null
								&& !version.getUrl().isEmpty()) {
							startBrowser(version.getUrl());
						}
					} else {
						if (version.getUrl() != null
								&& !version.getUrl().isEmpty()) {
							final MyDialogConfirmShow mShow = new MyDialogConfirmShow(MainActivity.this,
									"发现新版本,版本号为:" + version.getVersion(), "确定", "取消");
							mShow.show();
							mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mShow.dismiss();
									startBrowser(version.getUrl());
								}
							});
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// Shown for any failed request, such as no network or an error status; the app
				// keeps running without an update check.
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(MainActivity.this, "网络连接异常",
						"确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Reads versionName, stores it in the version field and returns it; if the lookup throws, the
	 * trace is printed and whatever the field already held is returned.
	 */
	public String getVersion() {
		PackageManager manager;
		PackageInfo info;
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it, usually a browser.
	 */
	private void startBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	
	
	//for jpush
	private final Handler mHandler = new Handler() {
		// Runs on the thread that built the handler, the main thread here. Each message sets only
		// one part, passing null for the other, so alias and tags are sent in separate calls.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, null);
				break;
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, null);
				break;	
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
    
	/**
	 * Builds "ju_" plus each group's sid, skipping null sids; the LinkedHashSet drops duplicates
	 * and keeps their order. Example: sids "5", "5", null give {"ju_5"}. If no tag results, no
	 * message is sent.
	 */
	private void setTag(ArrayList<UserGroupMsg> groups){
		Set<String> dataSet = new LinkedHashSet<String>();
		String tag = null;
		for(int i=0;i<groups.size();i++){
			 tag = groups.get(i).getSid();
			 
			 if(tag != null){
					dataSet.add("ju_"+tag);
				}
		}
		if(dataSet.size() != 0){
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, dataSet));
		}
	  }
	
	private void setAlias(String alias){
        if (TextUtils.isEmpty(alias)) {
        	return;
        }
        // The same "ju_" prefix as the tags; a sid of 42 gives the alias "ju_42".
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "ju_"+alias));
	}

	
	/**
	 * Each of the four select methods sets the status bar colour and the TabHost tab, then resets
	 * all four labels and icons so that only the chosen tab shows the select colour and its
	 * alternate drawable.
	 */
	public void firstSelected() {
		Tool mTool = new Tool(MainActivity.this);
		mTool.settingNotify(this, R.color.white);
		mTabHost.setCurrentTabByTag("ONE");
		tv_first.setTextColor(getResources().getColor(R.color.select));
		tv_second.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_third.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_fourth.setTextColor(getResources().getColor(R.color.main_unselect));

		iv_first.setBackgroundResource(R.drawable.firstd);
		iv_second.setBackgroundResource(R.drawable.second);
		iv_third.setBackgroundResource(R.drawable.third);
		iv_fourth.setBackgroundResource(R.drawable.mine);
	}

	public void secondselected() {
		Tool mTool = new Tool(MainActivity.this);
		mTool.settingNotify(this, R.color.titlebar);
		mTabHost.setCurrentTabByTag("TWO");
		tv_first.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_second.setTextColor(getResources().getColor(R.color.select));
		tv_third.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_fourth.setTextColor(getResources().getColor(R.color.main_unselect));

		iv_first.setBackgroundResource(R.drawable.first);
		iv_second.setBackgroundResource(R.drawable.secondd);
		iv_third.setBackgroundResource(R.drawable.third);
		iv_fourth.setBackgroundResource(R.drawable.mine);
	}

	public void thirdselected() {
		Tool mTool = new Tool(MainActivity.this);
		mTool.settingNotify(this, R.color.titlebar);

		mTabHost.setCurrentTabByTag("THREE");
		tv_first.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_second.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_third.setTextColor(getResources().getColor(R.color.select));
		tv_fourth.setTextColor(getResources().getColor(R.color.main_unselect));

		iv_first.setBackgroundResource(R.drawable.first);
		iv_second.setBackgroundResource(R.drawable.second);
		iv_third.setBackgroundResource(R.drawable.thirdd);
		iv_fourth.setBackgroundResource(R.drawable.mine);
	}

	public void fourthselected() {
		Tool mTool = new Tool(MainActivity.this);
		mTool.settingNotify(this, R.color.titlebar);

		mTabHost.setCurrentTabByTag("FOUR");
		tv_first.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_second.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_third.setTextColor(getResources().getColor(R.color.main_unselect));
		tv_fourth.setTextColor(getResources().getColor(R.color.select));

		iv_first.setBackgroundResource(R.drawable.first);
		iv_second.setBackgroundResource(R.drawable.second);
		iv_third.setBackgroundResource(R.drawable.third);
		iv_fourth.setBackgroundResource(R.drawable.mined);
		// Opening tab FOUR clears the marker next to it.
		if(imgNew.getVisibility() == View.VISIBLE){
			imgNew.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		  // The JPush pause and resume calls follow this activity's own lifecycle callbacks.
		  JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		  JPushInterface.onResume(this);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is always consumed, on both down and up, so it never reaches the tab
		// activities. Only the first down event calls exitApp, so holding the key does not count
		// as several presses.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void exitApp() {
		// A second press within 2000 ms closes the screen. Example: a press at 10000 shows the
		// toast and sets exitTime; a press at 11500 gives 1500 and finishes, while one at 12500
		// gives 2500 and shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
