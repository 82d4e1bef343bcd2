/*
 * Binds an evaluation screen's expandable list. Each group is a ShoppingCartBean headed by its
 * packet name, and each child is one GroupbuyGoods shown with its image, name, a star rating and a
 * comment box. The static welfSocietyMsg of MyWelgfareSocietyOrderActivity holds the order state,
 * which decides for each child whether the row is editable or read-only. An editable row checks
 * the rating and the text on commit, then posts them with the session id to the evaluation
 * endpoint. When the JSON reply reports success, the row is locked in place.
 */
package com.telrario.welfareSocietyOrder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;
import com.telrario.shoppingCar.GroupbuyGoods;
import com.telrario.shoppingCar.ShoppingCartBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyWelfOrderEvaluteAdapter extends BaseExpandableListAdapter {

	/**
	 * The owning activity also serves as the Context for inflation, Glide, string resources,
	 * confirmation dialogs and toasts.
	 */
	private WelfFareOrderEvaluteActivity mContext;
	/**
	 * Starts empty, so the list reports zero groups until setList is called; setList swaps in the
	 * caller's list reference and does not trigger a redraw itself.
	 */
	private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();

	public MyWelfOrderEvaluteAdapter(WelfFareOrderEvaluteActivity context) {
		mContext = context;
	}

	public void setList(List<ShoppingCartBean> beans) {
		mListGoods = beans;
	}

	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's goods list, and getChild and getChildView
		// index that same list.
		return mListGoods.get(groupPosition).getGroupbuyOrderGds().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGoods.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListGoods.get(groupPosition).getGroupbuyOrderGds()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows are recycled through the holder kept in the view tag, so findViewById runs
		// only when a new row is inflated.
		GroupViewHolder GroupviewHolder = null;
		if (convertView == null) {
			GroupviewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_welfevalute_group, parent, false);
			GroupviewHolder.tvShopNameGroup = (TextView) convertView
					.findViewById(R.id.tvShopNameGroup);
			convertView.setTag(GroupviewHolder);
		} else {
			GroupviewHolder = (GroupViewHolder) convertView.getTag();
		}
		GroupviewHolder.tvShopNameGroup.setText(mListGoods.get(groupPosition)
				.getPacketName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Declared final so the click and rating listeners created below can reach this row's
		// views.
		final ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_welfevalute_child, parent, false);
			childViewHolder.tvItemChild = (TextView) convertView
					.findViewById(R.id.tvItemChild);
			childViewHolder.ivGoods = (ImageView) convertView
					.findViewById(R.id.ivGoods);
			childViewHolder.tvPriceNew = (TextView) convertView
					.findViewById(R.id.tvPriceNew);
			childViewHolder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			childViewHolder.content = (EditText) convertView
					.findViewById(R.id.content);
			childViewHolder.commit = (TextView) convertView
					.findViewById(R.id.commit);

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();

		}
		// Applied on every bind, recycled or not, so each row's bar is capped at five stars.
		childViewHolder.ratingbar.setMax(5);
		final GroupbuyGoods mGoods = (GroupbuyGoods) mListGoods.get(
				groupPosition).getGroupbuyOrderGds().get(childPosition);
		String goodName = mGoods.getGroupbuySale().getItemName();
		// The picture URL joins the base url resource, the getPicture path and the goods' first
		// description image, passed as the key query parameter.
		Glide.with(mContext)
				.load(mContext.getResources().getString(R.string.url)
						+ mContext.getResources().getString(R.string.getPicture)
						+ "?key="
						+ mGoods.getGroupbuySale().getDescImage1()).into(
						childViewHolder.ivGoods);
		childViewHolder.tvItemChild.setText(goodName);
		if (MyWelgfareSocietyOrderActivity.welfSocietyMsg != null) {
			// A row is editable only while the order status is "6", the order is not cancelled
			// ("0") and this item has no stored comment; every other state takes the read-only
			// branch.
			if (MyWelgfareSocietyOrderActivity.welfSocietyMsg.getCurrentStatus()
					.equals("6")
					&& MyWelgfareSocietyOrderActivity.welfSocietyMsg.getCanceled().equals(
							"0")
					&& mListGoods.get(groupPosition).getGroupbuyOrderGds()
							.get(childPosition).getEvaluateComment() == null) {
				childViewHolder.commit.setVisibility(TextView.VISIBLE);
				// The listener is replaced on every bind, so a recycled row posts the goods
				// captured for its current position.
				childViewHolder.commit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A zero rating is checked before empty text, so each tap shows at most
						// one prompt.
						if (childViewHolder.ratingbar.getRating() == 0) {
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(
									mContext, "请选择星级！", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						} else if (childViewHolder.content.getText().toString()
								.equals("")) {
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(
									mContext, "请填写评价！", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						} else {
							AsyncHttpClient client = MyApplication
									.getApplicationIntance().getHttpClient();
							RequestParams params = new RequestParams();
							params.put("orderNoGd",
									mGoods.getOrderNoGd() + "");
							params.put("orderNo", mGoods.getOrderNo() + "");
							// only the whole-star digit of the rating is sent
							params.put("evaluateLevel",
									(childViewHolder.ratingbar.getRating()
											+ "").substring(0, 1));
							params.put("evaluateComment", childViewHolder.content
									.getText().toString());
							// The application's session id is sent as a form field alongside the
							// evaluation.
							params.put("jsessionid", MyApplication
									.getApplicationIntance().sessionId);
							String url = mContext.getResources().getString(
									R.string.url)
									+ mContext.getResources().getString(
											R.string.WelfOrderEvalute);
							client.post(url, params,
									new AsyncHttpResponseHandler() {

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											String returnMsg = new String(
													responseBody);
											Log.i("returnMsg",
													returnMsg.toString());
											// The reply body is parsed with Gson into OrderNo, and
											// its message is toasted whether or not it reports
											// success.
											OrderNo orderNumber = new Gson()
													.fromJson(returnMsg,
															OrderNo.class);
											Toast.makeText(mContext,
													orderNumber.getMessage(),
													Toast.LENGTH_SHORT).show();
											// On success the inputs are frozen and the button
											// becomes INVISIBLE, so it still takes up its layout
											// space.
											if (orderNumber.isSuccess()) {
												childViewHolder.content
														.setFocusable(false);
												childViewHolder.ratingbar
														.setIsIndicator(true);
												childViewHolder.commit
														.setVisibility(TextView.INVISIBLE);
											}
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											// Any transport or HTTP error shows a generic network
											// dialog and leaves the row editable for another try.
											MyDialogConfirmShow mShow = new MyDialogConfirmShow(
													mContext, "网络连接异常", "确定",
													"确定");
											mShow.show();
											mShow.surelay
													.setVisibility(View.GONE);
										}
									});
						}

					}
				});
				// A bar in indicator mode means this recycled view last showed a locked
				// evaluation, so its text, stars and score label are cleared before the view is
				// reused for an item that has not been evaluated.
				if (childViewHolder.ratingbar.isIndicator()) {
					childViewHolder.content.setText("");
					childViewHolder.ratingbar.setRating(0);
					childViewHolder.tvPriceNew.setText("");
				}
				childViewHolder.ratingbar.setIsIndicator(false);
				childViewHolder.content.setFocusable(true);
				childViewHolder.content.setFocusableInTouchMode(true);
				childViewHolder.ratingbar
						.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

							@Override
							public void onRatingChanged(RatingBar ratingBar,
									float rating, boolean fromUser) {
								// The score label echoes the raw float; for example, a 3.5-star
								// pick reads 3.5分.
								childViewHolder.tvPriceNew.setText(rating + "分");
							}
						});
			} else {
				if ((mListGoods.get(groupPosition).getGroupbuyOrderGds()
						.get(childPosition).getEvaluateComment()) != null) {
					childViewHolder.content.setText(mGoods
							.getEvaluateComment());
				}

				// Read-only rows show the stored level both as stars and as a number followed by
				// 分, and they hide the commit button with GONE so it takes no space.
				childViewHolder.content.setFocusable(false);
				childViewHolder.ratingbar.setRating(mGoods.getEvaluateLevel());
				childViewHolder.ratingbar.setIsIndicator(true);
				childViewHolder.commit.setVisibility(TextView.GONE);
				childViewHolder.tvPriceNew.setText(mGoods.getEvaluateLevel()
						+ "分");
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; interaction happens through the rating bar, text box and commit
		// button inside each row.
		return false;
	}

	class GroupViewHolder {
		TextView tvShopNameGroup;
	}

	/**
	 * Caches one child row's views in its tag, so rebinding a recycled row skips the lookups.
	 */
	class ChildViewHolder {
		TextView tvItemChild;
		ImageView ivGoods;
		TextView tvPriceNew;
		RatingBar ratingbar;
		TextView commit;
		EditText content;
	}

}
