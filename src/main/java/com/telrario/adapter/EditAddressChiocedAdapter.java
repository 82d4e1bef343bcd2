/*
 * Fills a popup list of authenticated house addresses; tapping a row requests the address code for
 * that house's uhNo. On success the parsed MyAddressMsg is appended to the shared address holder
 * on EditReceiveAddressActivity. If the popup is still showing, item 0 of that holder gets the
 * tapped address text, the target TextView shows it, and the popup is dismissed. rl is made
 * clickable again both at tap time and after the popup closes. A network failure only shows a
 * toast and leaves the popup open.
 */
package com.telrario.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.AuthenticationAddressMsg;
import com.telrario.entity.MyAddressMsg;
import com.telrario.myReceiveAddress.EditReceiveAddressActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class EditAddressChiocedAdapter extends BaseAdapter {

	private Context context;
	TextView tv;
	PopupWindow pop;
	ArrayList<AuthenticationAddressMsg> items;
	RelativeLayout rl;
	String id="0";

	public EditAddressChiocedAdapter(Context context, TextView tv,
			PopupWindow pop, ArrayList<AuthenticationAddressMsg> items,
			RelativeLayout rl) {
		super();
		this.context = context;
		this.tv = tv;
		this.pop = pop;
		this.items = items;
		this.rl = rl;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {

			convertView = LinearLayout.inflate(context,
					R.layout.sp_center_text, null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		holder.rl_city = (RelativeLayout) convertView
				.findViewById(R.id.rl_city);
		holder.tv_city = (TextView) convertView.findViewById(R.id.item_title);
		holder.tv_city.setTag(position);
		// A null entry leaves the row's text as a recycled row had it.
		if (items.get(position) != null) {
			holder.tv_city.setText(items.get(position).getHouseAddr());
		}

		// The listener is replaced on every bind and captures that bind's final position, so a
		// recycled row always acts on the item it currently shows.
		holder.rl_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is taken at tap time and handed to the request so the reply can set the
				// same label that was tapped.
				String content= items.get(position).getHouseAddr();
				String url = context.getResources().getString(R.string.url)
						+ context.getResources().getString(R.string.getAddressCode);
				// uhNo is a long; it is sent as its decimal string, e.g. 57 becomes "57".
				getAddressCode(url, items.get(position).getUhNo(), pop, tv,
						content);
				// rl becomes clickable right away, before any reply arrives.
				rl.setClickable(true);
			}

		});

		return convertView;
	}

	private class Viewholder {

		TextView tv_city;

		RelativeLayout rl_city;

	}

	private void getAddressCode(String url, long uhNo, final PopupWindow pop,
			final TextView tv, final String content) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("uhNo", uhNo + "");
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				String returnMsg = new String(arg2);
				Log.i("returnMsg", returnMsg);
				Gson gson = new Gson();
				MyAddressMsg msg = gson.fromJson(returnMsg, MyAddressMsg.class);
				// The response is appended to the shared address list, where the submit reads the
				// picked levels from the last item; item 0 receives the picked text.
				EditReceiveAddressActivity.address.getItems().add(msg);
				// The text and dismissal happen only while the popup is still showing; if it was
				// closed before the reply came, the reply is still appended but item 0 and tv are
				// left as they were.
				if (pop != null) {
					if (pop.isShowing()) {
						if (EditReceiveAddressActivity.address.getItems() != null) { // 设置完地址文本
							EditReceiveAddressActivity.address.getItems().get(0).setAddr5Text(content);
							tv.setText(content);
						} else {
							tv.setText(null);
							Toast.makeText(context, "获取认证地址失败，请重试", Toast.LENGTH_SHORT)
									.show();
						}
						pop.dismiss();
						rl.setClickable(true);
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On failure nothing is appended and the popup stays open; rl keeps the clickable
				// state set at tap time.
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		});

	}
}
