/*
 * Shows an order confirmation screen for goods from either the shopping cart or the welfare detail
 * screen, totals goods and postage, and submits the order. setData copies the goods into
 * mListGoods and setInfo sums them. The address picked in onActivityResult decides whether postage
 * is free or whether each group must pick a delivery company through showDeliverys and
 * getDeliveryMoney. Those replies write the company and postage back into mListGoods and rerun
 * setInfo, whose isAllChecked flag gates getMyOrderNo. A successful order reply opens the payment
 * screen with the order number and the total.
 */
package com.telrario.welfareSociety;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.deliveryAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.Delivery;
import com.telrario.entity.DeliveryMoney;
import com.telrario.entity.DeliveryMsg;
import com.telrario.entity.MyAddressMsg;
import com.telrario.entity.OrderNo;
import com.telrario.house.AddHouseActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.shoppingCar.GroupbuyGoods;
import com.telrario.shoppingCar.MyShoppingCarActivity;
import com.telrario.shoppingCar.ShoppingCartBean;
import com.telrario.view.DecimalUtil;
import com.telrario.view.ExpandableListview;
import com.telrario.view.MyListView;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * One onClick handles every button by view id: the address row, the pay button, the top bar, the
 * house banner and the guest dialog's two buttons.
 */
public class PayActivity extends Activity implements View.OnClickListener {

	private TopView topview;
	/**
	 * The TopView's center views: index 0 holds the title, index 1 the cancel text with this
	 * listener, and index 2 is hidden.
	 */
	private ArrayList<TextView> tvLis;
	/**
	 * Static, so a chosen address is shared by every instance; onCreate clears it, so each order
	 * asks for its address again.
	 */
	public static MyAddressMsg address;
	private TextView tv_add,tv_name,tv_phone,tv_content,tv_total,tv_Money,pay_next,tv_free,show;
	private RelativeLayout choose_delivery;
	private LinearLayout ll_pg;
	private OrderNo orderno;
	private MyListView deliverylist;
	/**
	 * Holds the last parsed postage reply; each getDeliveryMoney success overwrites it.
	 */
	private DeliveryMoney deliveryMoney;
	/**
	 * Holds the last company list reply; the item click listener reads this field when clicked, so
	 * it reflects the most recent list reply.
	 */
	private Delivery delivery;
	private ExpandableListview expandableListView;
	private MyPayOrderListAdapter adapter;
	/**
	 * Groups shown and submitted; each bean carries its goods, its chosen delivery company and its
	 * postage string.
	 */
	private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();
	/**
	 * Goods and postage totals as decimal strings; setInfo writes them, and getMyOrderNo and the
	 * payment intent read them.
	 */
	private String totalPrice = "0.0";
	private String totalMoney = "0.0";
	/**
	 * True only when every group has a delivery company; it starts true, so an empty list counts
	 * as fully chosen.
	 */
	private boolean isAllChecked=true;
	/**
	 * Built only for the guest prompt; the tv_sure and tv_cancel handlers dismiss it.
	 */
	private AlertDialog alertDialog;
	private LinearLayout zuolay;
	private RelativeLayout showlay;
	private ImageView delshow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		new Tool(this).settingNotify(this,R.color.titlebar);
		address=null;
		// init must run first, because setData uses the expandable list view it binds.
		init();
		setData();
	}

	//设置数据展示
	private void setData() {
		// Without a "product" extra the list, the adapter and the totals are left unset.
		if(getIntent().getStringExtra("product")!=null){
			if(mListGoods.size()!=0) mListGoods.clear();
			// The value "1" takes the goods from WelfareSocietyDetailActivity.mListGoods; any
			// other value filters the cart.
			if(!getIntent().getStringExtra("product").equals("1")){//购物车
				List<ShoppingCartBean> mCheckedListGoods = new ArrayList<>();
				// Keeps only the selected children of each cart group and drops groups with none:
				// a group with three children, one of them selected, becomes a copy holding that
				// one child, while a group with none selected is skipped.
				for (int i = 0; i < MyShoppingCarActivity.mListGoods.size(); i++) {
					ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
					// A copy of the cart's bean, so the setGroupbuyOrderGds call below leaves the
					// child list in MyShoppingCarActivity.mListGoods as it is.
					shoppingCartBean = new Gson().fromJson(new Gson().toJson(MyShoppingCarActivity.mListGoods.get(i)), ShoppingCartBean.class);
					ArrayList<GroupbuyGoods> groupbuyOrderGds = new ArrayList<GroupbuyGoods>();
					for (int j = 0; j < MyShoppingCarActivity.mListGoods.get(i).getGroupbuyOrderGds().size(); j++) {
						boolean isSelectd = MyShoppingCarActivity.mListGoods.get(i)
								.getGroupbuyOrderGds().get(j).isChildSelected();
						if (isSelectd) {
							groupbuyOrderGds.add(MyShoppingCarActivity.mListGoods.get(i)
									.getGroupbuyOrderGds().get(j));
						}
					}
					if (groupbuyOrderGds.size() != 0) {
						shoppingCartBean.setGroupbuyOrderGds(groupbuyOrderGds);
						mCheckedListGoods.add(shoppingCartBean);
					}
				}
				mListGoods.addAll(mCheckedListGoods);
			}else{
				// addAll adds the same bean objects, so later company and postage changes also
				// show in the detail screen's list.
				mListGoods.addAll(WelfareSocietyDetailActivity.mListGoods);
			}
			adapter = new MyPayOrderListAdapter(PayActivity.this);
			expandableListView.setAdapter(adapter);
			expandableListView.setGroupIndicator(null);// 去掉展开图标
			// Returning true consumes group clicks, so the groups stay expanded.
			expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				/**
				 * 去掉父类的点击事件
				 */
				@Override
				public boolean onGroupClick(ExpandableListView arg0, View arg1,
						int arg2, long arg3) {

					return true;
				}
			});
			updateListView();
			setInfo();
		}
	}
	
	/**
	 * Hands the list to the adapter, refreshes it and expands every group again, because groups
	 * the list has not expanded show no children.
	 */
	private void updateListView() {
		adapter.setList(mListGoods);
		adapter.notifyDataSetChanged();
		expandAllGroup();
	}

	private void expandAllGroup() {
		for (int i = 0; i < mListGoods.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}
	/**
	 * Sums the postage of each group that has a company, plus activity price times quantity for
	 * each item. For example, a price of 12.5 and a quantity of 2 pass "25.0" to DecimalUtil.add.
	 * A call that returns null leaves the running total unchanged, which is why each add is called
	 * once to test and once to store.
	 */
	private void setInfo() {
		String totalmoney="0.0";
		String totalprice="0.0";
		// Reset on each call, so a group whose company was cleared turns the flag false again.
		isAllChecked=true;
			for(int i=0;i<mListGoods.size();i++){
				if(mListGoods.get(i).getDeliveryMessage()!=null){
					if(DecimalUtil.add(totalmoney,mListGoods.get(i).getDeliveryMon())!=null){
						totalmoney=DecimalUtil.add(totalmoney,mListGoods.get(i).getDeliveryMon());
					}
				}else{
					isAllChecked=false;
				}
				
				for(int j=0;j<mListGoods.get(i).getGroupbuyOrderGds().size();j++){
					if(DecimalUtil.add(totalprice,(mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getActivityPrice() *
							mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getQuantity()) + "")!=null){
						totalprice=DecimalUtil.add(totalprice,(mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getActivityPrice() *
								mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getQuantity()) + "");
					}
				}
			}
				totalPrice = totalprice;
				totalMoney = totalmoney;
				// The postage label changes only when every group has a company; otherwise it
				// keeps its earlier text, while the goods total is always refreshed.
				if(isAllChecked==true){
					tv_Money.setText("邮费："+totalMoney);
				}
				tv_total.setText("￥"+totalPrice);
	}

	private void init() {
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_free=(TextView) findViewById(R.id.tv_free);
		zuolay=(LinearLayout) findViewById(R.id.zuolay);
		topview=(TopView) findViewById(R.id.topview);
		tvLis = topview.getCenter();
		tvLis.get(0).setText("订单确认");
		tvLis.get(1).setText("取消");
		tvLis.get(1).setOnClickListener(this);
		tvLis.get(2).setVisibility(View.GONE);
		
		tv_add=(TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		tv_Money=(TextView) findViewById(R.id.deliveryMoney);
		tv_total=(TextView) findViewById(R.id.tv_total);
		pay_next=(TextView) findViewById(R.id.pay_next);
		pay_next.setOnClickListener(this);
		choose_delivery=(RelativeLayout) findViewById(R.id.choose_delivery);
		// The company panel stays hidden until showDeliverys opens it.
		choose_delivery.setVisibility(View.GONE);//默认隐藏物流公司
		deliverylist=(MyListView) findViewById(R.id.deliverylist);
		
		showlay=(RelativeLayout) findViewById(R.id.showlay);
		show=(TextView) findViewById(R.id.show);
		show.setOnClickListener(this);
		delshow=(ImageView) findViewById(R.id.delshow);
		delshow.setOnClickListener(this);
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
		expandableListView = (ExpandableListview) findViewById(R.id.expandableListView);
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.tv_add:
			// 选择地址
			intent = new Intent(PayActivity.this, ChoiceAdressActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.pay_next://支付
			// A guest user gets a full-width prompt offering registration, and the return stops
			// the address and company checks.
			if(MyApplication.getApplicationIntance().getUserType().equals("游客")){//游客
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				android.view.WindowManager.LayoutParams lp = alertDialog
						.getWindow().getAttributes();
				lp.width = display.getWidth(); // 设置宽度
				alertDialog.getWindow().setAttributes(lp);

				alertDialog.getWindow().setContentView(R.layout.dialog_item);
				TextView tv_sure = (TextView) alertDialog.getWindow()
						.findViewById(R.id.tv_sure);
				tv_sure.setOnClickListener(this);
				TextView tv_cancel = (TextView) alertDialog.getWindow()
						.findViewById(R.id.tv_cancel);
				tv_cancel.setOnClickListener(this);
				((TextView) alertDialog.getWindow().findViewById(
						R.id.dialogtitle)).setText("温馨提示");
				((TextView) alertDialog.getWindow().findViewById(
						R.id.dialogtitle))
						.setText("\n\t\t游客没有权限，是否立即注册？\n\n");
				return ;
			}
			// Checks run in order: guest, address, then companies. Companies are checked only for
			// category "2", because a category "1" address sets postage to "0" without picking a
			// company, so isAllChecked stays false there.
			if(address==null){//判断是否选择地址
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(PayActivity.this, "请选择收货地址", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}else{
				if(isAllChecked==false && address.getAddrCate().equals("2")){
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(PayActivity.this, "请选择物流公司获取邮费", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}else {
					 getMyOrderNo();
				}
			}
			break;
		case R.id.tv_left:
			finish();
			break;
		// tv_cancel and tv_sure exist only in the guest dialog, which is the only place
		// alertDialog is set.
		case R.id.tv_cancel:
			alertDialog.dismiss();
			break;
		case R.id.show:
			Intent house = new Intent(PayActivity.this, AddHouseActivity.class);
			startActivity(house);
			break;
		case R.id.delshow:
			showlay.setVisibility(View.GONE);
			break;
		// Accepting the guest prompt opens registration and closes this screen.
		case R.id.tv_sure:
			alertDialog.dismiss();
			MyApplication.getApplicationIntance().changeActivity(this, SecondRegistActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the address picker started from tv_add; result code 1 means an
		// address came back under "msg".
		if(requestCode==1&&resultCode==1){
			address=(MyAddressMsg) data.getSerializableExtra("msg");
			if(address!=null){
				zuolay.setVisibility(View.VISIBLE);
				// The five address parts are joined with no separator.
				tv_content.setText(address.getAddr1Name()+address.getAddr2Name()+address.getAddr3Name()+address.getAddr4Name()+address.getAddr5Text());
				tv_phone.setText(address.getMobile());
				tv_name.setText(address.getName());
				// A category "1" address makes every group's postage "0"; any other category
				// clears each group's company and postage.
				if(address.getAddrCate().equals("1")){
					tv_free.setText("包邮");
					for(int i=0;i<mListGoods.size();i++){
						mListGoods.get(i).setDeliveryMon("0");
					}
				}else{
					tv_free.setText("不包邮");
					// Postage depends on the address, so each group's company is chosen again.
					for(int i=0;i<mListGoods.size();i++){
						mListGoods.get(i).setDeliveryMessage(null);
						mListGoods.get(i).setDeliveryMon(null);
					}
				}
				// Refreshes the rows so they show the cleared companies, then recomputes the
				// totals and isAllChecked.
				adapter.notifyDataSetChanged();
			    setInfo();
			}
		}
	}
	
	
	// 订单
	private void getMyOrderNo() {
		// Builds a nested map: the order header, then one map per group under groupbuyOrderDs,
		// then one map per item under groupbuyOrderGds. The whole map is sent as a single JSON
		// parameter.
		String OrderUrl = getResources().getString(R.string.url)+getResources().getString(R.string.getWelfOrder);
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		Map<String, Object> map=new HashMap<String ,Object>();
		map.put("consumer", MyApplication.getApplicationIntance().consumer);
		map.put("orderCate", address.getAddrCate());
		map.put("userDeliveryNo", address.getSid());
		// The total cost is the goods total combined with the postage total through
		// DecimalUtil.add, then parsed as a Double.
		map.put("totalCost",Double.valueOf(DecimalUtil.add(totalPrice+ "",totalMoney+ ""))); 
		map.put("comment", "");
	    ArrayList<Map> listM=new ArrayList<Map>();
		for(int i=0;i<mListGoods.size();i++){
			Map mapF=new HashMap();
			mapF.put("packetNo", mListGoods.get(i).getPacketNo());
			mapF.put("packetName", mListGoods.get(i).getPacketName());
			// Only category "2" orders carry a delivery company per group; free-postage groups
			// have none.
			if(address.getAddrCate().equals("2")){
				mapF.put("deliveryCompanyNo", mListGoods.get(i).getDeliveryMessage().getDcNo());
				mapF.put("deliveryName", mListGoods.get(i).getDeliveryMessage().getDeliveryName());
			}
			// Each group's goods cost is summed again, item by item, the same way setInfo builds
			// the overall total.
			String itemCostSum="0.0";
			for(int ii=0;ii<mListGoods.get(i).getGroupbuyOrderGds().size();ii++){
				itemCostSum=DecimalUtil.add(itemCostSum,(mListGoods.get(i).getGroupbuyOrderGds().get(ii).getGroupbuySale().getActivityPrice()*mListGoods.get(i).getGroupbuyOrderGds().get(ii).getGroupbuySale().getQuantity())+"");//商品费用
			}
			mapF.put("itemCostSum",Double.valueOf(itemCostSum));//商品费用
			// For category "1" this parses the "0" set in onActivityResult; for category "2" it
			// parses the postage string stored by a successful getDeliveryMoney.
			mapF.put("deliveryCost", Double.valueOf(mListGoods.get(i).getDeliveryMon()));
			mapF.put("groupCost", Double.valueOf(DecimalUtil.add(itemCostSum,mListGoods.get(i).getDeliveryMon())));//费用
			mapF.put("comment", "");
			ArrayList<Map> listC=new ArrayList<Map>();
			for(int j=0;j<mListGoods.get(i).getGroupbuyOrderGds().size();j++){
				Map mapC=new HashMap();
				mapC.put("gbiNo", mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getGbiNo());
				mapC.put("gbsNo", mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getSid());
				mapC.put("supplierNo",mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getSupplierNo());
				mapC.put("unitPrice", mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getUnitPrice());
				mapC.put("quantity", mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getQuantity());
				// itemCost uses the activity price, while unitPrice above sends getUnitPrice.
				mapC.put("itemCost", mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getActivityPrice()*mListGoods.get(i).getGroupbuyOrderGds().get(j).getGroupbuySale().getQuantity());
				listC.add(mapC);
			}
			mapF.put("groupbuyOrderGds", listC);
			listM.add(mapF);
		}
		map.put("groupbuyOrderDs", listM);
		
		 Gson gson =new Gson();
		  RequestParams params = new RequestParams();
		  // The log call comes before jsessionid is added, so the logged parameters lack the
		  // session.
		  params.put("groupbuyOrderM",gson.toJson(map));
			Log.i("paramsRelute", params.toString());
		  params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
			client.post(OrderUrl, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnMsg=new String(responseBody);
					Log.i("orderno",returnMsg);
					// On success the reply message holds the order number passed to the payment
					// screen; otherwise the message is shown in a dialog.
					orderno=new Gson().fromJson( returnMsg,OrderNo.class);
					if(orderno.isSuccess()){
						//跳转
						Intent intentpay = new Intent(PayActivity.this, pj_ChoosePayAcrivity.class);
						intentpay.putExtra("orderno", orderno.getMessage());
						intentpay.putExtra("proName", "暖社区福利社商品");
						// The price sent to payment combines the same two totals as totalCost, in
						// the other order.
						intentpay.putExtra("price", DecimalUtil.add(totalMoney+ "",totalPrice+ ""));
						intentpay.putExtra("cateId", "B09");
						startActivity(intentpay);
					}else{
						MyDialogConfirmShow mShow=new MyDialogConfirmShow(PayActivity.this, orderno.getMessage(), "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Nothing is reset on failure, so the user can press pay again.
					super.onFailure(statusCode, headers, responseBody, error);
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(PayActivity.this, "网络连接异常", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			});
		
	}

	/**
	 * Opens the company panel at once, then fetches the companies for this group's packet; picking
	 * one stores it on the group and asks for its postage, which is written into the given labels.
	 */
	public void showDeliverys(final int groupPosition, final TextView deliveryComp, final TextView deliverymoney) {
		//显示物流公司
		choose_delivery.setVisibility(View.VISIBLE);
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		String urls=getResources().getString(R.string.url)+getResources().getString(R.string.getDeliveryList);
		RequestParams params=new RequestParams();
		params.put("packetNo", mListGoods.get(groupPosition).getPacketNo()+"");
		client.post(urls, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg=new String(responseBody);
				Log.i("delvery",returnMsg);
				delivery=new Gson().fromJson(returnMsg, Delivery.class);
				if(delivery.isSuccess()){
				// A new adapter and click listener replace the old ones, so the listener always
				// carries the latest groupPosition and labels.
				deliveryAdapter deadapter=new deliveryAdapter( PayActivity.this,delivery.getItems());
				deliverylist.setAdapter(deadapter);
				deliverylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int positon, long id) {
						// The postage is asked for the address's region, so an address comes first.
						if(address==null){
							choose_delivery.setVisibility(View.GONE);
							MyDialogConfirmShow mShow=new MyDialogConfirmShow(PayActivity.this, "请选择收货地址", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
							return;
						}
						deliveryComp.setText(delivery.getItems().get(positon).getDeliveryName());
						// The weight is the sum of quantity times gross weight over the group's
						// items; for example, 2 × 500 + 1 × 300 gives 1300, sent as "1300".
						int weight = 0;//计算商品重量
						for(int i=0;i<mListGoods.get(groupPosition).getGroupbuyOrderGds().size();i++){
							int grossWeight=mListGoods.get(groupPosition).getGroupbuyOrderGds().get(i).getGroupbuySale().getGrossWeight();
							weight=weight+mListGoods.get(groupPosition).getGroupbuyOrderGds().get(i).getGroupbuySale().getQuantity()* grossWeight;
						}
						// The company is stored before the postage request; a failed postage call
						// clears it again, so the group counts as chosen only with its postage.
						mListGoods.get(groupPosition).setDeliveryMessage(delivery.getItems().get(positon));
						// The destination is the first-level code of the chosen address.
						getDeliveryMoney(weight+"",delivery.getItems().get(positon).getDeliveryName(),address.getAddr1Code(),  mListGoods.get(groupPosition).getPacketNo(), deliverymoney,groupPosition);//获取物流公司邮费
						// The panel closes as soon as the postage request starts, not when its
						// reply arrives.
						choose_delivery.setVisibility(View.GONE);
					}
				});
				}else{
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(PayActivity.this, "获取快递公司列表失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(PayActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the ll_pg progress view while the request runs and hides it in both reply paths.
	 * Either path ends in setInfo, so the totals and isAllChecked follow the new state.
	 */
	public void getDeliveryMoney(String grossWeight,final String deliveryName,String destinationCode,int packetNo,final TextView deliverymoney,final int groupPosition) {
		ll_pg.setVisibility(View.VISIBLE);
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("grossWeightS", grossWeight+"");
		params.put("deliveryName", deliveryName+"");
		params.put("packetNo", packetNo+"");
		params.put("destinationCode", destinationCode+"");
		Log.i("=param", params.toString());
		String moneyurl=getResources().getString(R.string.url)+getResources().getString(R.string.getDeliveryMoney);
		client.post(moneyurl, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg=new String(responseBody);
				Log.i("===",returnMsg);
				deliveryMoney=new Gson().fromJson( returnMsg, DeliveryMoney.class);
				// On success the label and the group's postage string both take the reply message.
				if(deliveryMoney.isSuccess()){
					String money=deliveryMoney.getMessage();
					deliverymoney.setText("邮费:"+money);
					// Only a successful reply updates the stored postage; on failure the group
					// loses its company, so it is no longer counted as chosen.
					mListGoods.get(groupPosition).setDeliveryMon(money);
				}else{
					// A failed calculation clears the company but leaves the earlier postage
					// string on the group.
					deliverymoney.setText("计算邮费失败");
					mListGoods.get(groupPosition).setDeliveryMessage(null);
				}
				setInfo();
				ll_pg.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A network failure leaves the postage label as it was but drops the group's
				// company, so a category "2" order cannot be submitted until a company is picked
				// again.
				mListGoods.get(groupPosition).setDeliveryMessage(null);
				ll_pg.setVisibility(View.GONE);
				setInfo();
			}
		});
	}

}
