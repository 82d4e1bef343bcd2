/*
 * Shows a list of posts fetched from a server, with five image tabs and a magazine button. Each
 * tab reloads the list for a different cateId, BB1 to BB5. onCreate wires the views, loads the
 * first tab and highlights it. Each tab tap re-highlights, empties the shared cultureMsg list and
 * calls getPost, whose response handler appends parsed items to cultureMsg and calls setAdapter.
 * setAdapter builds NuanAdapter over that same list once and afterwards only notifies it. The URL,
 * and whether a session id is sent, depend on whether the application's user type equals "游客".
 */
package com.telrario.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.NuanAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.WarmCulture;
import com.telrario.entity.WarmCultureMsg;
import com.telrario.html.MagazineActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

public class ThirdActivity extends Activity implements OnClickListener {

	private TopView topview;
	private ImageView magazine, iv_first, iv_second, iv_third, iv_fourth,
			iv_fifth;
	private PullToRefreshListView pull_listview;
	/**
	 * Backs the list view. The adapter holds this same instance, so items are added or cleared
	 * here and then shown through notifyDataSetChanged rather than by building a new adapter.
	 */
	private ArrayList<WarmCultureMsg> cultureMsg = new ArrayList<WarmCultureMsg>();
	/**
	 * Null until the first setAdapter call creates it.
	 */
	private NuanAdapter adapter;
	/**
	 * Holds the last parsed response; it is set to null when parsing throws.
	 */
	private WarmCulture cultures;
	/**
	 * Counts getPost calls. Each request captures its own value, so its response can tell whether
	 * it is still the newest one.
	 */
	private int requestSeq;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third);

		init();

		// The user-type check picks the endpoint. For "游客" it is the getunPostList path with no
		// session id; otherwise it is getPostList with the application's sessionId. This first
		// load uses cateId BB1 to match the tab that selectFirst highlights.
		if (MyApplication.getApplicationIntance().getUserType().equals("游客")) {
			getPost(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getunPostList),
					"VLG-1", "BB1", "BBS", "1", "1", "0", "8", null);
		} else {
			getPost(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getPostList), "VLG-1",
					"BB1", "BBS", "1", "1", "0", "8",
					MyApplication.getApplicationIntance().sessionId);
		}
		// Runs after init, since selectFirst sets backgrounds on the views that init looks up;
		// called earlier, those fields would still be null.
		selectFirst();
	}

	private void init() {

		// getCenter must return at least three TextViews: index 0 gets the title, and 1 and 2 are
		// hidden.
		topview = (TopView) findViewById(R.id.topview);
		ArrayList<TextView> list1 = topview.getCenter();
		list1.get(0).setText("暖文化");
		list1.get(1).setVisibility(View.INVISIBLE);
		list1.get(2).setVisibility(View.INVISIBLE);

		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);

		magazine = (ImageView) findViewById(R.id.magazine);
		magazine.setOnClickListener(this);

		iv_first = (ImageView) findViewById(R.id.iv_first);
		iv_first.setOnClickListener(this);

		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_second.setOnClickListener(this);

		iv_third = (ImageView) findViewById(R.id.iv_third);
		iv_third.setOnClickListener(this);

		iv_fourth = (ImageView) findViewById(R.id.iv_fourth);
		iv_fourth.setOnClickListener(this);

		iv_fifth = (ImageView) findViewById(R.id.iv_fifth);
		iv_fifth.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		// The five tab cases differ only in the select method called and in the cateId sent, BB1
		// through BB5. queueId, cateType, status, page, start and limit are the same each time.
		switch (arg0.getId()) {
		case R.id.iv_first:
			selectFirst();
			// The clear must happen before getPost, because the response adds to this list.
			// Only the reply to the latest request is added, so a slow reply to an earlier tap
			// is dropped.
			if (cultureMsg.size() != 0) {
				// Notifying here empties the visible list at once, before the new reply arrives.
				// When the list is already empty, the clear and notify are skipped.
				cultureMsg.clear();
				setAdapter();
			}
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客")) {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getunPostList),
						"VLG-1", "BB1", "BBS", "1", "1", "0", "8", null);
			} else {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getPostList),
						"VLG-1", "BB1", "BBS", "1", "1", "0", "8",
						MyApplication.getApplicationIntance().sessionId);
			}
			break;
		case R.id.iv_second:
			selectSecond();
			if (cultureMsg.size() != 0) {
				cultureMsg.clear();
				setAdapter();
			}
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客")) {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getunPostList),
						"VLG-1", "BB2", "BBS", "1", "1", "0", "8", null);
			} else {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getPostList),
						"VLG-1", "BB2", "BBS", "1", "1", "0", "8",
						MyApplication.getApplicationIntance().sessionId);
			}
			break;
		case R.id.iv_third:
			selectThird();
			if (cultureMsg.size() != 0) {
				cultureMsg.clear();
				setAdapter();
			}
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客")) {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getunPostList),
						"VLG-1", "BB3", "BBS", "1", "1", "0", "8", null);
			} else {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getPostList),
						"VLG-1", "BB3", "BBS", "1", "1", "0", "8",
						MyApplication.getApplicationIntance().sessionId);
			}
			break;
		case R.id.iv_fourth:
			selectFourth();
			if (cultureMsg.size() != 0) {
				cultureMsg.clear();
				setAdapter();
			}
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客")) {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getunPostList),
						"VLG-1", "BB4", "BBS", "1", "1", "0", "8", null);
			} else {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getPostList),
						"VLG-1", "BB4", "BBS", "1", "1", "0", "8",
						MyApplication.getApplicationIntance().sessionId);
			}
			break;
		case R.id.iv_fifth:
			selectFifth();
			if (cultureMsg.size() != 0) {
				cultureMsg.clear();
				setAdapter();
			}
			if (MyApplication.getApplicationIntance().getUserType()
					.equals("游客")) {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getunPostList),
						"VLG-1", "BB5", "BBS", "1", "1", "0", "8", null);
			} else {
				getPost(getResources().getString(R.string.url)
						+ getResources().getString(R.string.getPostList),
						"VLG-1", "BB5", "BBS", "1", "1", "0", "8",
						MyApplication.getApplicationIntance().sessionId);
			}
			break;
		case R.id.magazine:
			// For the "游客" user type the magazine is not opened. Instead, a confirm dialog leads
			// to SecondRegistActivity when its mIsConfirm view is tapped, which is the only dialog
			// view given a listener here.
			if (MyApplication.getApplicationIntance().getUserType().equals("游客")) {
				final MyDialogConfirmShow Show = new MyDialogConfirmShow(this, "请注册！", "确定", "取消");
				Show.show();
				Show.mIsConfirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Show.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								ThirdActivity.this, SecondRegistActivity.class);
					}
				});
			} else {
				MyApplication.getApplicationIntance().changeNoFinishActivity(
						this, MagazineActivity.class);
			}
			break;
		}
	}

	/*
	 * 暖文化接口
	 */
	private void getPost(String url, String queueId, String cateId,
			String cateType, String status, String page, String start,
			String limit, String jsessionid) {
		// Pre-increment, so the first request gets 1. Example: onCreate sends request 1, then a
		// tap on iv_second sends request 2. If reply 1 arrives after that, 1 != 2 and it returns
		// before touching the list.
		final int seq = ++requestSeq;
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("queueId", queueId);
		params.put("cateId", cateId);
		params.put("cateType", cateType);
		params.put("status", status);
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		// logged before the session id is added so it never reaches the log
		Log.i("params", url + params.toString());
		// Guest calls pass null, so no jsessionid parameter is sent for them.
		if (jsessionid != null) {
			params.put("jsessionid", jsessionid);
		}
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (seq != requestSeq) {
					return;
				}
				// Decoded with the platform default charset.
				String returnMsg = new String(responseBody);
				Log.i("returnMsg", returnMsg);
				if (returnMsg != null) {
					// The body is assumed to be JSON with an items list. A body that is not valid
					// JSON, or one with no items field, is ignored.
					try {
						cultures = new Gson().fromJson(returnMsg,
								WarmCulture.class);
					} catch (JsonParseException e) {
						cultures = null;
					}
					if (cultures == null || cultures.getItems() == null) {
						return;
					}
					// Items are appended rather than replacing the list, so each caller clears
					// cultureMsg before requesting a new tab.
					if (cultures.getItems().size()!= 0) {
						for (int i = 0; i < cultures.getItems().size(); i++) {
							cultureMsg.add(cultures.getItems().get(i));
						}
						setAdapter();
					} else {
						// An empty items list shows a notice dialog with its surelay view hidden.
						// It still calls setAdapter, so an adapter exists even when nothing was
						// loaded.
						MyDialogConfirmShow Show = new MyDialogConfirmShow(
								ThirdActivity.this, "无更多数据", "确定", "确定");
						Show.show();
						Show.surelay.setVisibility(View.GONE);
						setAdapter();
					}
					
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Shows a network-error notice with surelay hidden and leaves cultureMsg and the
				// list as they were.
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						ThirdActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Creates the adapter over cultureMsg and attaches it to pull_listview on the first call.
	 * Every later call only notifies it, which works because the list instance is never replaced.
	 */
	private void setAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new NuanAdapter(this, cultureMsg);
			pull_listview.setAdapter(adapter);
		}
	}

	/**
	 * Each select method gives the chosen tab its highlighted drawable and resets the other four
	 * to their plain ones, so only one tab looks selected at a time.
	 */
	private void selectFirst() {
		iv_first.setBackgroundResource(R.drawable.nfistd);
		iv_second.setBackgroundResource(R.drawable.er);
		iv_third.setBackgroundResource(R.drawable.san);
		iv_fourth.setBackgroundResource(R.drawable.si);
		iv_fifth.setBackgroundResource(R.drawable.wu);
	}

	private void selectSecond() {
		iv_first.setBackgroundResource(R.drawable.yi);
		iv_second.setBackgroundResource(R.drawable.nsecondd);
		iv_third.setBackgroundResource(R.drawable.san);
		iv_fourth.setBackgroundResource(R.drawable.si);
		iv_fifth.setBackgroundResource(R.drawable.wu);
	}

	private void selectThird() {
		iv_first.setBackgroundResource(R.drawable.yi);
		iv_second.setBackgroundResource(R.drawable.er);
		iv_third.setBackgroundResource(R.drawable.nthirdd);
		iv_fourth.setBackgroundResource(R.drawable.si);
		iv_fifth.setBackgroundResource(R.drawable.wu);
	}

	private void selectFourth() {
		iv_first.setBackgroundResource(R.drawable.yi);
		iv_second.setBackgroundResource(R.drawable.er);
		iv_third.setBackgroundResource(R.drawable.san);
		iv_fourth.setBackgroundResource(R.drawable.nfourthd);
		iv_fifth.setBackgroundResource(R.drawable.wu);
	}

	/**
	 * Same pattern, with iv_fifth given the highlighted drawable.
	 */
	private void selectFifth() {
		iv_first.setBackgroundResource(R.drawable.yi);
		iv_second.setBackgroundResource(R.drawable.er);
		iv_third.setBackgroundResource(R.drawable.san);
		iv_fourth.setBackgroundResource(R.drawable.si);
		iv_fifth.setBackgroundResource(R.drawable.nuanfifthd);
	}

}
