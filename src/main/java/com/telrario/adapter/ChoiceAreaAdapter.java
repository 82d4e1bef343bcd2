/*
 * Lists the user's groups, one row each, with the group name, a collapsible nested list of that
 * group's houses, and a tap target that switches the app's current village. Tapping rl_next reads
 * the row's position back from its view tag and posts that group's guNo and the session id to the
 * changeVillage endpoint. When the parsed reply reports success, areaName, guNo and villageId are
 * stored on MyApplication, MainActivity is opened and the hosting activity finishes. A failed
 * reply or a network error shows a confirm dialog with its surelay part hidden instead. Tapping
 * iv_zhan shows or hides the nested list.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ChangeVillage;
import com.telrario.entity.UserGroupMsg;
import com.telrario.main.MainActivity;
import com.telrario.view.MyListView;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChoiceAreaAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<UserGroupMsg> groups;

	public ChoiceAreaAdapter(Activity context, ArrayList<UserGroupMsg> groups) {
		super();
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// groups must be non-null; an empty list simply yields no rows.
		return groups.size();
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
			convertView = LinearLayout.inflate(context, R.layout.area_lv_item,
					null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Child views are looked up again on every bind, recycled or not, and the position tags
		// are rewritten each time, so a recycled row reports the position it currently shows.
		holder.listview = (MyListView) convertView
				.findViewById(R.id.myListview);
		holder.iv_zhan = (ImageView) convertView.findViewById(R.id.iv_zhan);
		holder.iv_zhan.setTag(position);
		holder.rl_next = (RelativeLayout) convertView
				.findViewById(R.id.rl_next);
		holder.rl_next.setTag(position);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// The click listeners capture this final alias and read the position from rl_next's tag
		// when clicked, not when bound.
		final Viewholder viewholder = holder;
		holder.rl_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = context.getResources().getString(R.string.url)
						+ context.getResources().getString(
								R.string.changeVillage);
				String areaName = viewholder.tv_name.getText().toString();
				// guNo and sid come from the same group entry chosen by the tag, while areaName is
				// whatever text tv_name shows at click time.
				changeVillage(url,
						areaName,
						groups.get(
								Integer.parseInt(viewholder.rl_next.getTag()
										+ "")).getGuNo(),
						groups.get(
								Integer.parseInt(viewholder.rl_next.getTag()
										+ "")).getSid());
			}
		});
		// A null name leaves tv_name unchanged, so a recycled row keeps the text of the group it
		// showed before.
		if (groups.get(position).getGroupName() != null) {
			holder.tv_name.setText(groups.get(position).getGroupName());
		}
		holder.iv_zhan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle follows the nested list's current visibility rather than any stored
				// per-group state, so a recycled row starts from the expansion the row had before.
				if (viewholder.listview.getVisibility() == View.GONE) {
					viewholder.iv_zhan.setImageResource(R.drawable.area_kai);
					viewholder.listview.setVisibility(View.VISIBLE);
				} else {
					viewholder.iv_zhan.setImageResource(R.drawable.area_zhan);
					viewholder.listview.setVisibility(View.GONE);
				}
			}
		});
		// A fresh child adapter is built on each bind; when the house list is null, no adapter is
		// set and a recycled nested list keeps its previous one.
		if (groups.get(position).getUserHouses() != null) {
			ChoiceAreaChildAdapter adapter = new ChoiceAreaChildAdapter(
					context, groups.get(position).getUserHouses());
			holder.listview.setAdapter(adapter);
		}
		return convertView;
	}

	private class Viewholder {
		MyListView listview;
		ImageView iv_zhan;
		RelativeLayout rl_next;
		TextView tv_name;
	}

	private void changeVillage(String url, final String areaName,
			final String guNo, final String villageId) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("guNo", guNo);
		// The session travels as a form parameter named jsessionid next to guNo.
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body is decoded with the platform default charset and then mapped onto
				// ChangeVillage by Gson.
				String returnmsg = new String(arg2);
				Gson gson = new Gson();
				ChangeVillage village = gson.fromJson(returnmsg,
						ChangeVillage.class);
				Log.i("village", returnmsg);
				// The new area, guNo and villageId are stored before MainActivity starts so the
				// next screen sees them; finishing the context removes the picker from the back
				// stack.
				if (village.isSuccess()) {
					MyApplication.areaName = areaName;
					MyApplication.getApplicationIntance().guNo = guNo;
					MyApplication.getApplicationIntance().villageId = villageId;
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("position", "ONE");
					context.startActivity(intent);
					context.finish();
				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							context, "进入小区失败", "确定", "确定");
					mShow.show();
					// surelay is hidden only after show(), once the dialog's views are up.
					mShow.surelay.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(context,
						"网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
