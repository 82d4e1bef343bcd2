/*
 * Shows the usage notes: the page at R.string.url followed by note.html opens in a WebView under a
 * TopView titled 使用说明, whose back text finishes the activity.
 */
package com.telrario.regist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

/**
 * 使用说明: shows the notes / user agreement page (R.string.url + "note.html") in a web view.
 */
public class RegistActivity extends Activity implements View.OnClickListener{
	private TopView topview;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		ArrayList<TextView> list = topview.getCenter();
		list.get(0).setText("使用说明");
		list.get(1).setText("返回");
		list.get(1).setOnClickListener(this);
		list.get(2).setVisibility(View.INVISIBLE);
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps links followed from the notes inside this WebView.
				return false;
			}
		});
		// The address is the string resource with note.html appended, so the resource must end
		// with "/". With the slash the result ends ".../note.html"; without it, the file name
		// fuses into the last path part.
		webview.loadUrl(getString(R.string.url) + "note.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		default:
			break;
		}
	}
}
