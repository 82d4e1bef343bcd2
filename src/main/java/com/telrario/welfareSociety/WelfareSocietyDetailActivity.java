/*
 * Shows one group-buy product's details, fetched by the "gbsNo" intent extra, and lets the user
 * pick a quantity, add it to the shopping cart or go straight to payment. onCreate binds the views
 * through init, then productDetail posts the request; its success handler stores the parsed
 * ProductDetail in produce and calls setDate to fill the picture pager, the HTML web view and the
 * labels. The click handlers read produce's first item and the count text in tv_buycount, so the
 * detail must be loaded before an order can be built. The label text of tv_order also works as
 * state: addShoppingCar switches it between "立即预约" and "去购物车", and onClick branches on that text.
 */
package com.telrario.welfareSociety;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ProduceDetailMsg;
import com.telrario.entity.ProductDetail;
import com.telrario.entity.ReturnResult;
import com.telrario.fragment.FifthPictureFragment;
import com.telrario.fragment.FirstPictureFragment;
import com.telrario.fragment.FourthPictureFragment;
import com.telrario.fragment.SecondPictureFragment;
import com.telrario.fragment.ThirdPictureFragment;
import com.telrario.house.AddHouseActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.shoppingCar.GroupbuyGoods;
import com.telrario.shoppingCar.MyShoppingCarActivity;
import com.telrario.shoppingCar.ShoppingCartBean;
import com.telrario.view.DecimalUtil;
import com.telrario.view.MyScrollView;
import com.telrario.view.Tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WelfareSocietyDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView getTop,tv_right, tv_left, tv_person,tv_order;
	public ViewPager viewpager;
	private MyFragementAdapter adapter;
	/**
	 * Filled only in the first setDate call, with one fragment for each non-empty image path, so
	 * it holds zero to five pages.
	 */
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();
	private TextView tv_score, tv_itemname, tv_singleprice, tv_weight, tv_hl,
			tv_starttime, tv_sendtime, welfname, welfPrice, welfUnPrice,
			tv_totalprice, tv_buycount, evaluate, tv_house;
	private WebView web_html;
	/**
	 * Stays null until the detail request returns; each parsed response replaces it, including one
	 * whose isSuccess is false.
	 */
	private ProductDetail produce;
	private RelativeLayout rl_add, rl_minus;
	private TextView tv_addShoppingCar;
	// 存储待支付的商品
	public static final List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();
    private MyScrollView scrollview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_society_detail);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
		// Without this extra no request is sent and produce stays null, so the evaluate and rl_add
		// taps do nothing.
		if (getIntent().getStringExtra("gbsNo") != null) {
			Log.i("gbsNo", getIntent().getStringExtra("gbsNo"));
			productDetail(getResources().getString(R.string.url)
					+ getResources().getString(R.string.productMsg),
					getIntent().getStringExtra("gbsNo"));
		}
	}

	private void init() {
		tv_person = (TextView) findViewById(R.id.tv_person);
		getTop = (TextView) findViewById(R.id.getTop);
		getTop.setOnClickListener(this);
		evaluate = (TextView) findViewById(R.id.evaluate);
		evaluate.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_itemname = (TextView) findViewById(R.id.tv_itemname);
		tv_singleprice = (TextView) findViewById(R.id.tv_singleprice);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_hl = (TextView) findViewById(R.id.tv_hl);
		welfname = (TextView) findViewById(R.id.welfname);
		tv_house=(TextView) findViewById(R.id.tv_house);
		tv_house.setOnClickListener(this);
		welfPrice = (TextView) findViewById(R.id.welfPrice);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		rl_minus = (RelativeLayout) findViewById(R.id.rl_minus);
		rl_minus.setOnClickListener(this);
		tv_buycount = (TextView) findViewById(R.id.tv_buycount);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		welfUnPrice = (TextView) findViewById(R.id.welfUnPrice);
		tv_addShoppingCar = (TextView) findViewById(R.id.tv_addShoppingCar);
		tv_addShoppingCar.setOnClickListener(this);
		scrollview=(MyScrollView)findViewById(R.id.scrollview);
		web_html = (WebView) findViewById(R.id.web_html);
		//支持javascript
	    web_html.setWebChromeClient(new WebChromeClient());
		web_html.setWebViewClient(new WebViewClient());
		// JavaScript is enabled for the HTML description that setDate loads into this view.
		web_html.getSettings().setJavaScriptEnabled(true);
		web_html.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//启用缓存
		web_html.getSettings().setAppCacheEnabled(true);
		//当ScrollView中的ChildView发生变化时，用户触摸屏幕的事件
		scrollview.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // Only move events are checked, and returning false below lets the scroll view
                // still handle the touch and scroll normally.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {  
                    // 当滚动到底的时候  
                    int scrollY = v.getScrollY();  
                    int height = v.getHeight();  
                    int scrollViewMeasuredHeight = scrollview.getChildAt(0)  
                            .getMeasuredHeight();  
  
                    // The bottom is reached when the scroll offset plus the visible height equals
                    // the content height, e.g. 1200 + 800 == 2000; once the web view is made
                    // visible, nothing here hides it again.
                    if ((scrollY + height) == scrollViewMeasuredHeight) {  
                        if (web_html.getVisibility() == View.GONE) { 
                        	//设置图文详情可见
                        	web_html.setVisibility(View.VISIBLE);  
                        }  
                    }  
                }  
                return false;   
            }  
        });  

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			Intent orderintent = new Intent(WelfareSocietyDetailActivity.this,
					MyOrderStatusActivity.class);
			orderintent.putExtra("activity", "MineActivity");
			startActivity(orderintent);
			break;
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_order:
			//如果从游客过来的就需要注册
			if (MyApplication.getApplicationIntance().getUserType().equals("游客")){
				
				// Only the confirm button gets a listener here; it closes the dialog and opens
				// registration instead of placing the order.
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						WelfareSocietyDetailActivity.this,
						"请注册！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								WelfareSocietyDetailActivity.this,
								SecondRegistActivity.class);
					}
				});
			} else {
					// The count label is the only record of the chosen quantity, so it is compared
					// as text; "0" blocks both ordering and adding to the cart.
					if (tv_buycount.getText().toString().equals("0")) {
						final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								WelfareSocietyDetailActivity.this,
								"请选择数目！", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					} else {
						// The label was set by addShoppingCar's result, so the same button either
						// builds a direct order or opens the cart.
						if (tv_order.getText().toString().equals("立即预约")) {
							//构建待支付的商品
							ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
							shoppingCartBean.setPacketName(produce.getItems().get(0).getPacketName());
							shoppingCartBean.setPacketNo(produce.getItems().get(0).getPacketNo());
							ArrayList<GroupbuyGoods> groupbuyOrderGds = new ArrayList<GroupbuyGoods>();
							GroupbuyGoods goods = new GroupbuyGoods();
							// The item cost is the activity price times the count; both are passed
							// to DecimalUtil.multiply as strings and the result is parsed back to
							// a double.
							goods.setItemCost(Double.valueOf(DecimalUtil.multiply(produce.getItems().get(0).getActivityPrice()+"", tv_buycount.getText().toString())));
							goods.setGroupbuySale(produce.getItems().get(0));
							//设置购买的数量
							goods.getGroupbuySale().setQuantity(Integer.valueOf(tv_buycount.getText().toString()));
							groupbuyOrderGds.add(goods);
							shoppingCartBean.setGroupbuyOrderGds(groupbuyOrderGds);
							// Clearing first keeps the static list at exactly one bean, the order
							// being sent to PayActivity.
							if (mListGoods.size() != 0) {
								mListGoods.clear();
							}
							mListGoods.add(shoppingCartBean);
							Intent intent = new Intent(WelfareSocietyDetailActivity.this, PayActivity.class);
							// PayActivity receives "product" set to "1" when it is opened from
							// this screen.
							intent.putExtra("product", "1");
							startActivity(intent);
						} else if (tv_order.getText().toString().equals("去购物车")){
							Intent intent = new Intent(WelfareSocietyDetailActivity.this, MyShoppingCarActivity.class);
							startActivity(intent);
						}
					}
			}
			break;
		case R.id.tv_house:
			Intent house = new Intent(WelfareSocietyDetailActivity.this,
					AddHouseActivity.class);
			startActivity(house);
			break;
		case R.id.evaluate:
			if (produce == null) {
				break;
			}
			Intent intent = new Intent(WelfareSocietyDetailActivity.this,
					WelfOrderEvaluteActivity.class);
			// The evaluation screen receives the first item's gbiNo as a string.
			intent.putExtra("gbiNo", produce.getItems().get(0).getGbiNo()+"");
			startActivity(intent);
			break;

		case R.id.rl_minus:
			// The count never goes below zero: a tap at 0 leaves it unchanged, while a tap at 1
			// sets it to 0, and the total below is recomputed with that 0.
			if (Integer.parseInt(tv_buycount.getText().toString()) != 0) {
				tv_buycount.setText((Integer.parseInt(tv_buycount.getText()
						.toString()) - 1) + "");
			}

			// This check comes after the decrement, so the total is only recomputed once the
			// detail has loaded.
			if (produce == null) {
				break;
			}
			String prices = produce.getItems().get(0).getActivityPrice() + "";
			String nums = tv_buycount.getText().toString().trim() + "";
			tv_totalprice.setText(DecimalUtil.multiply(prices, nums));
			break;
		case R.id.rl_add:
			// There is no upper limit here; each tap adds one to the count shown. Before the
			// detail has loaded the count stays 0, so no order can be built without it.
			if (produce == null) {
				break;
			}
			tv_buycount.setText((Integer.parseInt(tv_buycount.getText()
					.toString()) + 1) + "");

			String price = produce.getItems().get(0).getActivityPrice() + "";
			String num = tv_buycount.getText().toString().trim() + "";
			tv_totalprice.setText(DecimalUtil.multiply(price, num));
			break;
		case R.id.tv_addShoppingCar:
			//如果从游客过来的就需要注册
            if (MyApplication.getApplicationIntance().getUserType().equals("游客")){
				
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						WelfareSocietyDetailActivity.this,
						"请注册！", "确定", "取消");
				mShow.show();
				mShow.mIsConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mShow.dismiss();
						MyApplication.getApplicationIntance().changeActivity(
								WelfareSocietyDetailActivity.this,
								SecondRegistActivity.class);
					}
				});
			} else {
			if (tv_buycount.getText().toString().equals("0")) {
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						WelfareSocietyDetailActivity.this,
						"请选择数目！", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else {
			// The first item's sid is sent as gbsNo, the count text as the quantity, and the
			// application's session id as jsessionid.
			addShoppingCar(getResources().getString(R.string.url)
					+ getResources().getString(R.string.addShoppingCar), produce.getItems().get(0).getSid()+"",tv_buycount.getText().toString(), MyApplication.getApplicationIntance().sessionId, produce.getItems().get(0).getPacketNo());
		  }
			}
			break;
		case R.id.getTop:
			// Scrolls the whole page back to the top.
			scrollview.fullScroll(View.FOCUS_UP); 
			break;
		default:
			break;
		}
	}

	/* 根据产品编号获取产品详情 */
	private void productDetail(String url, String gbsNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// The product number is sent under the key "qm.gbsNo".
		params.put("qm.gbsNo", gbsNo);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("shoppingcar", returnMsg);
				Gson gson = new Gson();
				produce = gson.fromJson(returnMsg, ProductDetail.class);
				// When isSuccess is false no dialog is shown and the screen stays unfilled.
				if (produce.isSuccess()) {
					// This checks that a first element exists and is not null.
					if (!produce.getItems().isEmpty() && produce.getItems().get(0) != null) {
						setDate();
					} else {
						final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								WelfareSocietyDetailActivity.this,
								"无该产品详细信息", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						WelfareSocietyDetailActivity.this,
						 "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	private void setDate() {
		// On a later call the existing pager is only refreshed and no fragments are rebuilt; the
		// labels below are still rewritten each time.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else if (produce.getItems().get(0) != null) {
			if (produce.getItems().get(0).getDescImage1() != null
					&& !"".equals(produce.getItems().get(0).getDescImage1())) {
				// Each picture slot is added only when its path is non-null and non-empty, so if
				// only images 1 and 3 are filled, the pager has two pages.
				framents.add(new FirstPictureFragment(this, produce.getItems()
						.get(0).getDescImage1(), null));
			}
			if (produce.getItems().get(0).getDescImage2() != null
					&& !"".equals(produce.getItems().get(0).getDescImage2())) {
				framents.add(new SecondPictureFragment(this, produce.getItems()
						.get(0).getDescImage2(), null));
			}
			if (produce.getItems().get(0).getDescImage3() != null
					&& !"".equals(produce.getItems().get(0).getDescImage3())) {
				framents.add(new ThirdPictureFragment(this, produce.getItems()
						.get(0).getDescImage3(), null));
			}
			if (produce.getItems().get(0).getDescImage4() != null
					&& !"".equals(produce.getItems().get(0).getDescImage4())) {
				framents.add(new FourthPictureFragment(this,produce.getItems().get(0).getDescImage4(), null));
			}
			if (produce.getItems().get(0).getDescImage5() != null
					&& !"".equals(produce.getItems().get(0).getDescImage5())) {
				framents.add(new FifthPictureFragment(this, produce.getItems()
						.get(0).getDescImage5(), null));
			}
			adapter = new MyFragementAdapter(getSupportFragmentManager(),
					framents);
			viewpager.setAdapter(adapter);
		}

		tv_score.setText(produce.getItems().get(0).getEvaluateLevel() + "分");
		String url=produce.getItems().get(0).getDescHtml();
		// The description is loaded as an HTML string with loadData, not fetched from an address.
		web_html.loadData(url, "text/html", "utf-8");
		if (produce.getItems().get(0).getItemName() != null
				&& !produce.getItems().get(0).getItemName().isEmpty()) {
			tv_itemname.setText(produce.getItems().get(0).getItemBrand());
		}
		tv_singleprice.setText("￥"
				+ produce.getItems().get(0).getActivityPrice());
		tv_weight
				.setText(produce.getItems().get(0).getNetWeight() + "g");
		tv_hl.setText(produce.getItems().get(0).getNetCapacity() + "ml");
		if (produce.getItems().get(0).getSaleBeginDt() != null
				&& !produce.getItems().get(0).getSaleBeginDt().isEmpty()) {
			tv_starttime.setText(produce.getItems().get(0).getSaleEndDt());
		}
		if (produce.getItems().get(0).getSaleEndDt() != null) {
			produce.getItems().get(0).getSaleEndDt().isEmpty();
		} 
		if (produce.getItems().get(0).getDeliveryDt() != null
				&& !produce.getItems().get(0).getDeliveryDt().isEmpty()) {
			tv_sendtime.setText(produce.getItems().get(0).getDeliveryDt());
		}
		welfname.setText(produce.getItems().get(0).getItemName());
		// The promotional price and the retail price come from two separate fields of the same
		// item.
		welfPrice.setText("促销价 ￥" + produce.getItems().get(0).getActivityPrice());
		welfUnPrice.setText("厂商建议零售价 ￥"
				+ produce.getItems().get(0).getUnitPrice());
		// The strike-through flag is set on this label's paint, so the retail price appears
		// crossed out next to the promotional price.
		welfUnPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Shows the item's comment field and its quantity floor joined by "/".
		tv_person.setText(produce.getItems().get(0).getComment() + "/"
				+ produce.getItems().get(0).getQuantityFloor());
		
		
	}

	
	/* 添加购物车 */
	private void addShoppingCar(String url, String gbsNo,
			String quantity, String jsessionid, int packetNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// The quantity is sent as the raw count text, and packetNo is converted to a string.
		params.put("gbsNo", gbsNo);
		params.put("packetNo", packetNo+"");
		params.put("quantity", quantity);
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Gson gson = new Gson();
				ReturnResult result = gson.fromJson(returnMsg,
						ReturnResult.class);
				// On success the order button becomes "去购物车", so its next tap opens the cart; on a
				// server-side failure it is reset to "立即预约" for direct ordering.
				if (result.isSuccess()) {
					final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							WelfareSocietyDetailActivity.this,
							"成功加入购物车", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
					tv_order.setText("去购物车");
				} else {
					final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							WelfareSocietyDetailActivity.this,
							"加入购物车失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
					tv_order.setText("立即预约");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				// A network failure only shows a dialog and leaves the order button's label as it
				// was.
				final MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						WelfareSocietyDetailActivity.this,
						"网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
