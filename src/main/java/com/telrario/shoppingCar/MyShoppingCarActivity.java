/*
 * Shows the signed-in user's shopping cart as an expandable list, with a bottom bar for the
 * selected total and a settle button. onCreate binds the views, wires the adapter, then posts the
 * session id to load the cart. The reply is wrapped into an envelope, parsed with Gson into the
 * static mListGoods, and pushed into the adapter by updateListView, which also expands every
 * group. The adapter reports totals and select-all state back through
 * OnShoppingCartChangeListener. The right title button clears the cart after a confirm dialog, and
 * a guest session is offered registration instead of loading anything.
 */
package com.telrario.shoppingCar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.view.Tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyShoppingCarActivity extends Activity implements
		View.OnClickListener {
	private ExpandableListView expandableListView;
	private ImageView ivSelectAll;
	private MyExpandableListAdapter adapter;
	private TextView btnSettle;
	private TextView tvCountMoney;
	private TextView tv_right;
	private TextView tv_left;
	/**
	 * Holds the total and the settle button; hidden together with the list when the cart has no
	 * groups.
	 */
	private RelativeLayout rlBottomBar;
	// 组数据
	public static List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, since every findViewById there needs this layout inflated.
		setContentView(R.layout.activity_my_shopping_car);
		Tool tool = new Tool(this);
		tool.settingNotify(MyShoppingCarActivity.this, R.color.titlebar);
		init();
		// Runs before the request so the adapter exists when the asynchronous reply calls
		// updateListView.
		setAdapter();
		// The endpoint is the base URL resource joined to a path resource, and the session id
		// comes from the application object.
		myShoppingCar(getResources().getString(R.string.url)
				+ getResources().getString(R.string.myShoppingCar),
				MyApplication.getApplicationIntance().sessionId);
	}

	private void init() {
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		ivSelectAll = (ImageView) findViewById(R.id.ivSelectAll);
		btnSettle = (TextView) findViewById(R.id.btnSettle);
		tvCountMoney = (TextView) findViewById(R.id.tvCountMoney);
		rlBottomBar = (RelativeLayout) findViewById(R.id.rlBottomBar);
	}

	/**
	 * MyExpandableListAdapter 中已经将监听器写好
	 */
	private void setAdapter() {
		adapter = new MyExpandableListAdapter(this);

		expandableListView.setAdapter(adapter);

		// 设置当数据发生改变时的监听器
		adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {

			/**
			 * 当店铺中的商品价格或数量变动 或 店铺中的商品选中状态变动时触发此方法（可以在该方法中更新总价和总数）
			 * 
			 * @param selectCount
			 *            已选中总数
			 * @param selectMoney
			 *            已选中总金额
			 */
			@Override
			public void onDataChange(String selectCount, String selectMoney) {
				// Visibility depends on the number of groups in mListGoods, not on selectCount, so
				// a cart with nothing selected still shows the bar.
				int goodsCount = mListGoods.size();
				if (goodsCount == 0) {
					expandableListView.setVisibility(View.GONE);
					rlBottomBar.setVisibility(View.GONE);
				} else {
					expandableListView.setVisibility(View.VISIBLE);
					rlBottomBar.setVisibility(View.VISIBLE);
				}
				// Each format string takes the already formatted value as its single string
				// argument.
				String counttext = String.format(getResources().getString(
						R.string.count_money), selectMoney);
				String countgoods = String.format(getResources().getString(
						R.string.count_goods), selectCount);

				tvCountMoney.setText(counttext);
				btnSettle.setText(countgoods);
			}

			/**
			 * 当添加、删除一个商品时可能会触发此方法，可以用此方法来判断全选按钮是否选中
			 * 
			 * @param isSelectedAll
			 *            当前所有商品是否全部选中
			 */
			@Override
			public void onSelectItem(boolean isSelectedAll) {
				if (isSelectedAll) {
					ivSelectAll.setImageResource(R.drawable.circled);
				} else {
					ivSelectAll.setImageResource(R.drawable.circle);
				}
			}
		});

		// If the adapter gives no listener, neither select-all nor settle reacts to taps.
		View.OnClickListener adapterListener = adapter.getAdapterListener();
		if (adapterListener != null) {
			ivSelectAll.setOnClickListener(adapter.getAdapterListener());// 全选按钮点击事件
			btnSettle.setOnClickListener(adapter.getAdapterListener());// 结算按钮点击事件
		}

		// 隐藏 groupIndicator
		expandableListView.setGroupIndicator(null);
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Consuming every group click stops groups from collapsing, so the groups
						// opened by expandAllGroup stay open.
						return true;
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_right:
			final MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "确定要清空购物车？", "确定", "取消");
			mShow.show();
			// The clear request is sent only after confirming; cancelling leaves the cart as it
			// is.
			mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShow.dismiss();
					clearShoppingCar(getResources().getString(R.string.url)
							+ getResources()
									.getString(R.string.clearShoppingCar),
							MyApplication.getApplicationIntance().sessionId);
				}
			});
			break;

		case R.id.tv_left:
			finish();
			break;
		}
	}

	// 取得我的购物车内容
	private void myShoppingCar(String url, final String jsessionid) {
		// The session id must not be null, because equals is called on it; the guest value never
		// reaches the server.
		if (jsessionid.equals("游客")) {
			final MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,
					"游客无权限，请先注册！", "确定", "取消");
			mShow.show();
			mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mShow.dismiss();
					MyApplication.getApplicationIntance().changeActivity(
							MyShoppingCarActivity.this,
							SecondRegistActivity.class);
				}
			});
		} else {
			AsyncHttpClient client = MyApplication.getApplicationIntance()
					.getHttpClient();
			RequestParams params = new RequestParams();
			params.put("jsessionid", jsessionid);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					// The reply is a bare items array, and wrapping it lets Gson fill
					// ShoppingCart, e.g. a reply of [] becomes
					// {"results":1,"totalProperty":1,"items":[],"success":true}.
					String json1 = "{\"results\":1,\"totalProperty\":1,\"items\":";
					String json3 = ",\"success\":true}";
					String returnMsg = new String(arg2);
					Log.i("mycars", returnMsg);
					Gson gson = new Gson();
					ShoppingCart shoppingcar = gson.fromJson(json1 + returnMsg
							+ json3, ShoppingCart.class);
					// An empty cart shows a notice, but the empty list is still assigned and shown
					// below.
					if (shoppingcar.getItems().size() == 0) {
						MyDialogConfirmShow Show = new MyDialogConfirmShow(
								MyShoppingCarActivity.this, "暂无商品", "确定", "确定");
						Show.show();
						Show.surelay.setVisibility(View.GONE);
					}
					// Replaces the static list reference, and updateListView hands the new list to
					// the adapter.
					mListGoods = shoppingcar.getItems();
					updateListView();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					MyDialogConfirmShow Show = new MyDialogConfirmShow(
							MyShoppingCarActivity.this, "网络连接异常", "确定", "确定");
					Show.show();
					Show.surelay.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * The order matters: the adapter must hold the new list and be notified before groups can be
	 * expanded.
	 */
	private void updateListView() {
		adapter.setList(mListGoods);
		adapter.notifyDataSetChanged();
		expandAllGroup();// 全部展开
	}

	private void expandAllGroup() {
		// Expands one group per element of mListGoods, so it is right only while the adapter holds
		// the same list.
		for (int i = 0; i < mListGoods.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	// 清空我的购物车
	private void clearShoppingCar(String url, final String jsessionid) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("mycar", returnMsg);
				Gson gson = new Gson();
				// The reply is parsed only for the message shown in the toast.
				OrderNo orderNo = gson.fromJson(returnMsg, OrderNo.class);
				Toast.makeText(MyShoppingCarActivity.this,
						orderNo.getMessage(), Toast.LENGTH_SHORT).show();
				// Clears the local list whenever the request succeeds, whatever the message says.
				mListGoods.clear();
				updateListView();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On failure the local list stays unchanged.
				MyDialogConfirmShow Show = new MyDialogConfirmShow(
						MyShoppingCarActivity.this, "网络连接异常", "确定", "确定");
				Show.show();
				Show.surelay.setVisibility(View.GONE);
			}
		});
	}

}
