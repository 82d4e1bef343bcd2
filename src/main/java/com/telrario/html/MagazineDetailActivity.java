/*
 * Shows one office guide: the page from the "url" extra loads in a WebView, the office named by
 * the "place" extra appears as text, and tapping wizhi opens MapRoteActivity with that place.
 * Before opening the map, it fills MyApplication's stored position from the last known network or
 * GPS fix when that position is empty. When neither fix exists, it shows a toast and stays on this
 * screen. The back text in the TopView finishes the activity.
 */
package com.telrario.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.map.MapRoteActivity;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

/**
 * 办事指南详情: the guide page from the "url" extra, the office from the "place" extra and a button
 * that opens the route to it.
 */
public class MagazineDetailActivity extends Activity implements View.OnClickListener{
	private TopView topview;
	private WebView webview;
	private ProgressBar pb;
	private TextView tv_address,wizhi;
	private String place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine_detail);
		new Tool(this).settingNotify(this, R.color.titlebar);
		// place is read before init because init writes it into tv_address and onClick later hands
		// it to the map.
		place = getIntent().getStringExtra("place");
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		ArrayList<TextView> list = topview.getCenter();
		list.get(0).setText("办事指南");
		list.get(1).setText("返回");
		list.get(1).setOnClickListener(this);
		list.get(2).setVisibility(View.INVISIBLE);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(place);
		wizhi = (TextView) findViewById(R.id.wizhi);
		wizhi.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets links open inside this WebView instead of handing them to
				// another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress bar is hidden after the first page finishes and nothing shows it
				// again for later pages.
				pb.setVisibility(View.GONE);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.wizhi:
			// MapRoteActivity reads the position as [latitude, longitude]; nothing else sets it.
			if (MyApplication.getApplicationIntance().getMyPosition().isEmpty()) {
				LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// The network fix is tried first and GPS only as a fallback; both are cached
				// last-known values, so no fresh fix is requested and either may be old.
				Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location == null) {
					location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location == null) {
					Toast.makeText(this, "无法获取当前位置", Toast.LENGTH_SHORT).show();
					// Returning here leaves the map closed and the stored position still empty, so
					// the next tap tries the lookup again.
					return;
				}
				// Once filled, the position is reused by later taps, which skip the lookup even if
				// the device has moved.
				ArrayList<Double> mylocation = new ArrayList<Double>();
				mylocation.add(location.getLatitude());
				mylocation.add(location.getLongitude());
				MyApplication.getApplicationIntance().setMyPosition(mylocation);
			}
			Intent intent = new Intent(this, MapRoteActivity.class);
			intent.putExtra("place", place);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
