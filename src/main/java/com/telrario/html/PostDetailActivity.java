/*
 * Shows one post: the "title" extra goes into the TopView title and the "description" extra is
 * rendered as HTML in a WebView. The back text finishes the activity with a slide animation.
 */
package com.telrario.html;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

/**
 * One 暖文化 post: the "title" extra in the title bar and the "description" HTML in a web view.
 */
public class PostDetailActivity extends Activity implements View.OnClickListener{
	private TopView topview;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		ArrayList<TextView> list = topview.getCenter();
		list.get(0).setText(getIntent().getStringExtra("title"));
		list.get(1).setText("返回");
		list.get(1).setOnClickListener(this);
		list.get(2).setVisibility(View.INVISIBLE);
		webview = (WebView) findViewById(R.id.webview);
		// The HTML comes straight from the extra with a null base URL, so relative links or images
		// inside it have no base to resolve against.
		webview.loadDataWithBaseURL(null, getIntent().getStringExtra("description"), "text/html", "utf-8", null);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps links followed from the post inside this WebView.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Back plays a slide-in-from-left / slide-out-to-right transition as the activity
			// closes.
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			finish();
			break;
		default:
			break;
		}
	}
}
