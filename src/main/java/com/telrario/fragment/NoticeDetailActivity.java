/*
 * Shows the full text of one notice in a WebView. onCreate reads the notice id from the launching
 * intent and binds the views. It then posts that id, together with the session id, to the
 * configured detail endpoint. The reply is parsed with Gson into a NoticeOrVote; on success, the
 * first item's description is rendered as HTML and the progress bar is hidden. A failed request or
 * a false success flag also ends the progress bar, but shows a one-button alert instead. Both the
 * back layout and the left text close the screen with a slide animation.
 */
package com.telrario.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.NoticeOrVote;
import com.telrario.entity.NoticeOrVoteMsg;
import com.telrario.view.Tool;

import org.apache.http.Header;

public class NoticeDetailActivity extends Activity implements View.OnClickListener{
	private TextView tv_left;
	private WebView webview;
	private RelativeLayout rl_back;
	private ProgressBar pb;
	private NoticeOrVote noticmsg;
	private String noticeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		noticeId=getIntent().getStringExtra("id");
		init();
		// init has to run first, because the response callbacks touch pb and webview, and those
		// are bound there.
		getNoticeDetail(getResources().getString(R.string.url)+getResources().getString(R.string.getVoteDetail), noticeId, MyApplication.getApplicationIntance().sessionId);
		Tool tool=new Tool(NoticeDetailActivity.this);
		tool.settingNotify(NoticeDetailActivity.this, R.color.titlebar);
	}

	private void init() {
		webview=(WebView) findViewById(R.id.webview);
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		
		pb=(ProgressBar) findViewById(R.id.pb);
	}

	private void getNoticeDetail(String url,String msgId,String jsessionid){
		// The request goes through the application's shared AsyncHttpClient, with msgId and
		// jsessionid sent as form parameters.
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("msgId", msgId);
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {	
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg=new String(arg2);
				Gson gson=new Gson();
				noticmsg=gson.fromJson(returnMsg, NoticeOrVote.class);
				// This only writes a log line. The guard keeps logging from failing when items are
				// absent.
				if(noticmsg.getItems()!=null&&!noticmsg.getItems().isEmpty()){
					Log.i("notice", noticmsg.getItems().get(0).getDescription());
				}
				if(noticmsg.isSuccess()){
					setData(noticmsg.getItems().get(0));
					pb.setVisibility(View.GONE);
				}else{
					pb.setVisibility(View.GONE);
					// This uses the same one-button alert as onFailure, but its message reports
					// that the content could not be loaded.
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(NoticeDetailActivity.this, "内容获取失败", "确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				pb.setVisibility(View.GONE);
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(NoticeDetailActivity.this, "网络连接异常", "确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	
	private void setData(NoticeOrVoteMsg noticeMsg){
		// The description is handed over as UTF-8 HTML with no base URL.
		webview.loadDataWithBaseURL(null, noticeMsg.getDescription(), "text/html", "utf-8", null);
		WebSettings webSettings=webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Returning false lets this WebView load tapped links itself rather than passing them to
		// another app.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			finish();
			break;
		case R.id.tv_left:
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			finish();
			break;
		}
	}
}
