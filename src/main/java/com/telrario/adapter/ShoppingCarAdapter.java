/*
 * Renders the items of a ShoppingCar as rows showing the unit price, product name, sale end date,
 * discounted price, quantity and a picture. getCount treats a null items list as empty. getView
 * binds a row only when both the list and its entry at that position are non-null. The picture
 * comes from the first of five image keys that is set, loaded with Glide from a URL made of two
 * string resources and the key. Tapping a row opens WelfareSocietyDetailActivity with the item's
 * sid as "gbsNo".
 */
package com.telrario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.bj.app.R;
import com.telrario.entity.ShoppingCar;
import com.telrario.entity.ShoppingCarMsg;
import com.telrario.welfareSociety.WelfareSocietyDetailActivity;

import java.util.ArrayList;

public class ShoppingCarAdapter extends BaseAdapter{
	
	private Activity context;
	private ShoppingCar car;
	private float downX, upX;
	
	public ShoppingCarAdapter(Activity context, ShoppingCar car) {
		super();
		this.context = context;
		this.car = car;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (car.getItems() != null) {
			count = car.getItems().size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the cart entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if(convertView == null){
			convertView = LinearLayout.inflate(context, R.layout.shoppingcar_item, null);
			viewholder = new Viewholder();
			convertView.setTag(viewholder);
		}
		else{
			viewholder = (Viewholder)convertView.getTag();
		}
		viewholder.discount_money = (TextView) convertView.findViewById(R.id.discount_money);
		viewholder.tv_productname = (TextView) convertView.findViewById(R.id.tv_productname);
		viewholder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
		viewholder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		viewholder.tv_money = (TextView) convertView.findViewById(R.id.money);
		// The list is captured once as a final local so the click listener can reach it; the
		// binding lines below still call car.getItems() again each time.
		final ArrayList<ShoppingCarMsg> carItems = car.getItems();
		// Guards against both a null list and a null entry; in either case the row is returned
		// without any of its fields being bound.
		if (carItems != null && carItems.get(position) != null) {
			viewholder.discount_money.setText("￥" + car.getItems().get(position).getUnitPrice());
			if (!(car.getItems().get(position).getItemName() == null) && !car.getItems().get(position).getItemName().isEmpty()) {
				viewholder.tv_productname.setText(car.getItems().get(position).getItemName());
			}
			if (!(car.getItems().get(position).getSaleEndDt() == null) && !car.getItems().get(position).getSaleEndDt().isEmpty()) {
				// A set end date is followed by a tab and a fixed suffix; a null or empty date
				// leaves the view's text untouched.
				viewholder.tv_endtime.setText(car.getItems().get(position).getSaleEndDt() + "	截止");
			}
			viewholder.tv_money.setText("￥" + car.getItems().get(position).getUnitPriceDiscount());
			// Shows getQuantityCeiling after a fixed prefix and a tab.
			viewholder.tv_count.setText("数量:	" + car.getItems().get(position).getQuantityCeiling());
			viewholder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
			// Image keys are tried in order from 1 to 5, and the first that is non-null and
			// non-empty is loaded. For example, with key 1 empty and key 2 set, key 2 is used. If
			// all five are missing, nothing is loaded into the view.
			if (!(car.getItems().get(position).getDescImage1() == null) && !car.getItems().get(position).getDescImage1().isEmpty()) {
				Glide.with(context).load(context.getResources().getString(R.string.url)+ context.getResources().getString(R.string.getPicture) + "?key=" + car.getItems().get(position).getDescImage1()).into(viewholder.iv_picture);
			} else if (!(car.getItems().get(position).getDescImage2() == null) && !car.getItems().get(position).getDescImage2().isEmpty()) {
				Glide.with(context).load(context.getResources().getString(R.string.url)+ context.getResources().getString(R.string.getPicture) + "?key=" + car.getItems().get(position).getDescImage2()).into(viewholder.iv_picture);
			} else if (!(car.getItems().get(position).getDescImage3() == null) && !car.getItems().get(position).getDescImage3().isEmpty()) {
				Glide.with(context).load(context.getResources().getString(R.string.url)+ context.getResources().getString(R.string.getPicture) + "?key=" + car.getItems().get(position).getDescImage3()).into(viewholder.iv_picture);
			} else if (!(car.getItems().get(position).getDescImage4() == null) && !car.getItems().get(position).getDescImage4().isEmpty()) {
				Glide.with(context).load(context.getResources().getString(R.string.url)+ context.getResources().getString(R.string.getPicture) + "?key=" + car.getItems().get(position).getDescImage4()).into(viewholder.iv_picture);
			} else if (!(car.getItems().get(position).getDescImage5() == null) && !car.getItems().get(position).getDescImage5().isEmpty()) {
				Glide.with(context).load(context.getResources().getString(R.string.url)+ context.getResources().getString(R.string.getPicture) + "?key=" + car.getItems().get(position).getDescImage5()).into(viewholder.iv_picture);
			}
			viewholder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			// The listener below uses the captured position parameter and carItems from this
			// getView call, not this tag.
			viewholder.ll_item.setTag(position);
			viewholder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent intent = new Intent(context,
								WelfareSocietyDetailActivity.class);
						// Sends the sid of the entry at the position this row was bound with as
						// "gbsNo".
						intent.putExtra("gbsNo", carItems.get(position).getSid());
						context.startActivity(intent);

				}
			});
		}
		
		return convertView;
	}
	
	private class Viewholder {
		LinearLayout ll_item;
		TextView discount_money,tv_productname, tv_endtime, tv_count, tv_money;
		ImageView iv_picture;
	}
	

}
