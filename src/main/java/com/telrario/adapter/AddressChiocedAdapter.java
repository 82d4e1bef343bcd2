/*
 * Lists authenticated house addresses inside a popup and, when a row is tapped, posts that row's
 * uhNo to the address-code service. The JSON reply is parsed into the static
 * AddAddressActivity.Address, given the tapped house address as its detail text, and echoed into
 * the caller's TextView before the popup closes. The popup, the target TextView and the layout rl
 * come from the caller and are shared by every row's click handler.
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
import com.telrario.entity.NewAddressMsg;
import com.telrario.myReceiveAddress.AddAddressActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**选择地址的adapter*/
public class AddressChiocedAdapter extends BaseAdapter {
	private Context context=null;
	String id="0";
	ArrayList<AuthenticationAddressMsg> items;
	TextView tv;
	PopupWindow pop;
	RelativeLayout rl;

	public AddressChiocedAdapter(Context context,TextView tv,PopupWindow pop,ArrayList<AuthenticationAddressMsg> items,RelativeLayout rl) {
		super();
		this.context=context;
		this.tv=tv;
		this.pop=pop;
		this.items=items;
		this.rl=rl;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
		if (convertView==null) {
			convertView=LinearLayout.inflate(context, R.layout.sp_center_text, null);
			viewholder=new Viewholder();
			convertView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) convertView.getTag();
		}
		viewholder.rl_city=(RelativeLayout) convertView.findViewById(R.id.rl_city);
		viewholder.tv_city=(TextView) convertView.findViewById(R.id.item_title);
		viewholder.tv_city.setTag(position);
		if (items.get(position)!=null) {
			viewholder.tv_city.setText(items.get(position).getHouseAddr());
		}
		viewholder.rl_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=items.get(position).getHouseAddr();
				// The endpoint is the url resource followed by the getAddressCode resource path;
				// the row's house address is passed along as content so it can be written back
				// once the reply arrives.
				getAddressCode(context.getResources().getString(R.string.url)+context.getResources().getString(R.string.getAddressCode),items.get(position).getUhNo(), pop, tv, content);
				// rl is made clickable at once, before any reply, and again when a reply closes
				// the popup.
				rl.setClickable(true);
			}
		});
		return convertView;
	}
	
	private void getAddressCode(String url,long uhNo,final PopupWindow pop,final TextView tv,final String  content) {
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("uhNo", uhNo+"");
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					byte[] paramArrayOfByte) {
				String returnMsg=new String(paramArrayOfByte);
				Log.i("returnMsg", returnMsg);
				// The parsed result replaces AddAddressActivity.Address even if the popup has
				// already closed; only the UI update below depends on the popup.
				AddAddressActivity.Address=new Gson().fromJson(returnMsg,NewAddressMsg.class);
				// Only while the popup is still open: a parsed address gets the house address as
				// addr5Text and fills tv, while a null result clears tv and shows a retry toast;
				// in both cases the popup then closes.
				if (pop!=null&&pop.isShowing()) {
					if (AddAddressActivity.Address!=null) {
						AddAddressActivity.Address.setAddr5Text(content);
						tv.setText(content);
					}else {
						tv.setText(null);
						Toast.makeText(context, "获取认证地址失败，请重试", Toast.LENGTH_SHORT).show();
					}
					pop.dismiss();
					rl.setClickable(true);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// A failed request only shows a network error toast; the popup stays open and
				// Address keeps its old value.
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}

		});
	}

	private class Viewholder{
		TextView tv_city;
		RelativeLayout rl_city;
	}
}
