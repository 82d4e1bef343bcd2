/*
 * Collects a new delivery address and posts it to the server as JSON. The user either picks a
 * verified address from a server list, or picks province, city, district and street from four
 * cascading server lists and then types the rest. The `type` field tracks which mode is on, and
 * only the mode's checkbox listeners set it. Each level's popup adapter is kept, and its `getId`
 * is read only when the next row or the confirm button is clicked. That id then becomes the parent
 * in the next query, so the levels must be picked top down. On confirm, `packageInfo` fills
 * `newAddress` and `commitNewAddress` sends it along with the session id.
 */
package com.telrario.myReceiveAddress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.AddressChiocedAdapter;
import com.telrario.adapter.HousePopupAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.Address;
import com.telrario.entity.AuthenticationAddress;
import com.telrario.entity.AuthenticationAddressMsg;
import com.telrario.entity.CityOrArea;
import com.telrario.entity.NewAddressMsg;
import com.telrario.entity.ReturnResult;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

public class AddAddressActivity extends Activity implements View.OnClickListener {

	private TopView topview;// 顶部线性布局
	private ArrayList<TextView> tvlist;// 顶部标题布局中的文本内容
	private RelativeLayout rl_choiceaddress;
	private CheckBox cb1;
	private CheckBox cb2;
	private View view;
	private RelativeLayout rl_province;
	private RelativeLayout rl_city;
	private RelativeLayout rl_area;
	private RelativeLayout rl_street;
	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_area;
	private TextView tv_street;
	private TextView tv_choiceaddress;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_otherphone;
	private EditText et_address;
	private ToggleButton tb;
	private LinearLayout ll_addaddress;
	private PopupWindow pop;
	private HousePopupAdapter provinceadapter;
	private HousePopupAdapter cityadapter;
	private HousePopupAdapter areaadapter;
	private HousePopupAdapter streetadapter;
	private AddressChiocedAdapter addessadapter;// 认证地址适配器
	/**
	 * Set only by `tblistener`. Copied into the request, and it also decides whether `defaultid`
	 * is sent.
	 */
	private String defaultMark = "0";// 是否为默认地址，1是，0否
	/**
	 * "0" means neither checkbox is checked, and confirming then shows the "choose an address"
	 * dialog. The `cb1` and `cb2` listeners write this field, and it is sent as `addrCate`.
	 */
	private String type = "0";// 地址类型：1：实名认证地址 2：新增收货地址
	/**
	 * These four ids are copied from the popup adapters in `onClick`, not when a list item is
	 * picked. Each keeps its previous value if the adapter is missing or reports null.
	 */
	private String streetId;// 街道id
	private String areaId;// 地区id
	private String cityId;// 市id
	private String provinceId;// 省id
	/**
	 * Static, so it is shared by every instance of this activity. It must be non-null for a type
	 * "1" submit, and `packageInfo` reads its codes and names.
	 */
	public static NewAddressMsg Address = null;// 选中的认证地址信息
	/**
	 * Holds the last parsed list response from any of the four levels, and each query overwrites
	 * it.
	 */
	private CityOrArea city;// 地址信息
	/**
	 * Reused across confirm attempts; `packageInfo` overwrites its fields before each send.
	 */
	private NewAddressMsg newAddress = new NewAddressMsg();// 新增收货地址中的参数信息
	/**
	 * Taken from the launching intent and may be null. `commitNewAddress` sends it as `defaultid`
	 * only when it is present.
	 */
	private String sid;//默认地址的sid

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		Tool tool = new Tool(this);
		tool.settingNotify(this, R.color.titlebar);
		
		sid = getIntent().getStringExtra("sid");
		
		init();
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		// Index 0 is the title, 1 is cancel and 2 is confirm. Only cancel and confirm get this
		// activity as their click listener.
		tvlist = topview.getCenter();
		tvlist.get(0).setText("收货地址");
		tvlist.get(1).setText("取消");
		tvlist.get(1).setOnClickListener(this);
		tvlist.get(2).setText("确定");
		tvlist.get(2).setOnClickListener(this);

		rl_choiceaddress = (RelativeLayout) findViewById(R.id.rl_choiceaddress);
		rl_choiceaddress.setOnClickListener(this);

		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb1.setOnCheckedChangeListener(cb1listener);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb2.setOnCheckedChangeListener(cb2listener);

		ll_addaddress = (LinearLayout) findViewById(R.id.ll_addaddress);

		tb = (ToggleButton) findViewById(R.id.tb);
		tb.setOnCheckedChangeListener(tblistener);

		rl_province = (RelativeLayout) findViewById(R.id.rl_province);
		rl_province.setOnClickListener(this);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		rl_area.setOnClickListener(this);
		rl_street = (RelativeLayout) findViewById(R.id.rl_street);
		rl_street.setOnClickListener(this);

		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_street = (TextView) findViewById(R.id.tv_street);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_otherphone = (EditText) findViewById(R.id.et_otherphone);
		et_address = (EditText) findViewById(R.id.et_address);
		
		tv_choiceaddress = (TextView) findViewById(R.id.tv_choiceaddress);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the top bar and all the selector rows, and dispatches on the clicked
		// view's id.
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.rl_choiceaddress:
			getAddress(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getAddressed), MyApplication.getApplicationIntance().sessionId);
			break;
		case R.id.rl_province:
			// Picking a new province resets the lower levels to their placeholder labels. The type
			// "2" completeness check compares the labels against these exact strings, so stale
			// lower picks count as unselected.
			tv_city.setText("选择的市");
			tv_area.setText("选择的区");
			tv_street.setText("选择的街道");
			getProvince(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getProvince), "owner",
					"province");
			break;
		case R.id.rl_city:
			tv_area.setText("选择的区");
			tv_street.setText("选择的街道");
			// The chosen province id becomes the parent for the city query. If no province list
			// was opened yet, `provinceId` stays null and null is posted.
			if (provinceadapter != null) {
				if (provinceadapter.getId() != null) {
					provinceId = provinceadapter.getId();
				}
			}
			// All four levels call the same endpoint with key "owner". The value "province" asks
			// for the top level, and a parent id asks for that parent's children.
			getCity(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getProvince), "owner",
					provinceId);
			break;
		case R.id.rl_area:
			tv_street.setText("选择的街道");
			if (cityadapter != null) {
				if (cityadapter.getId() != null) {
					cityId = cityadapter.getId();
				}
			}
			getArea(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getProvince), "owner",
					cityId);
			break;
		case R.id.rl_street:
			if (areaadapter != null) {
				if (areaadapter.getId() != null) {
					areaId = areaadapter.getId();
				}
			}
			getStreet(getResources().getString(R.string.url)
					+ getResources().getString(R.string.getProvince), "owner",
					areaId);
			break;
		case R.id.tv_right:
			// The street id is captured only here, just before validation.
			if(streetadapter!=null) {
				if(streetadapter.getId()!=null) {
					streetId = streetadapter.getId();
				}
			}
			// The checks run in order: name, phone, mode, then mode-specific completeness. Only
			// the first failure is shown, in a dialog whose surelay view is hidden after showing.
			if (et_name.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						AddAddressActivity.this, "请填写姓名", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (et_phone.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						AddAddressActivity.this, "请填写手机号", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (type.equals("0")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						AddAddressActivity.this, "请选择地址", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			} else if (type.equals("1")) {
				if(Address == null) {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							AddAddressActivity.this, "请选择已认证地址", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}else {
					packageInfo();
					commitNewAddress(getResources().getString(R.string.url)
							+ getResources().getString(R.string.addReceiveAddress),
							new Gson().toJson(newAddress));
				}
			} else if (type.equals("2")) {
				// Any level label still showing its placeholder, or an empty detail field, blocks
				// the submit. For example, with a province and city picked but no district,
				// `tv_area` still reads "选择的区", so the "请完善地址" dialog appears.
				if(tv_province.getText().toString().equals("选择的省/直辖市")||
						tv_city.getText().toString().equals("选择的市")||
						tv_area.getText().toString().equals("选择的区")||
						tv_street.getText().toString().equals("选择的街道")||
						et_address.getText().toString().isEmpty()){
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							AddAddressActivity.this, "请完善地址", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}else {
					// `packageInfo` must run before `newAddress` is serialized, or stale or empty
					// fields would be sent.
					packageInfo();
					commitNewAddress(getResources().getString(R.string.url)
							+ getResources().getString(R.string.addReceiveAddress),
							new Gson().toJson(newAddress));
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 获取认证地址
	 * @param url
	 * @param jsessionid
	 */
	private void getAddress(String url,String jsessionid){
		// Uses the application-wide HTTP client, so requests share its configuration.
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// The session id is sent as an ordinary form field, not as a cookie.
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				Log.i("returnMsg", returnMsg);
				AuthenticationAddress address = new Gson().fromJson(returnMsg,
						AuthenticationAddress.class);
				// If `success` is false, a fetch-failure dialog appears. If `items` is null or
				// empty, a "no verified address" dialog appears. Otherwise the list drops down
				// under the verified-address row and writes into `tv_choiceaddress`.
				if(address.isSuccess()) {
					if(address.getItems()!=null) {
						if(address.getItems().size() != 0) {
							addessadapter = setLeaseAddressPopupWindow(rl_choiceaddress,tv_choiceaddress,
									address.getItems());
						}else {
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(
									AddAddressActivity.this, "无认证地址信息,请填写", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}
					}else {
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								AddAddressActivity.this, "无认证地址信息,请填写", "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							AddAddressActivity.this, "获取认证地址失败", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				
				

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						AddAddressActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 设置认证地址popupwindow
	 * @param rl
	 * @param tv
	 * @param data
	 * @return
	 */
	public AddressChiocedAdapter setLeaseAddressPopupWindow(
			RelativeLayout rl,TextView tv,ArrayList<AuthenticationAddressMsg> data) {
		// Each call builds a fresh popup and overwrites the `pop` field, so the field refers only
		// to the latest popup.
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog,
				null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		AddressChiocedAdapter adapter = new AddressChiocedAdapter(
				this, tv, pop, data,rl);
		listview.setAdapter(adapter);
		// A background drawable is set together with outside-touchable so that touching outside
		// the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		return adapter;
	}

	
	
	/**
	 * 获取地址
	 * @param url
	 * @param key
	 * @param value
	 */
	private void getProvince(String url, String key, String value) {

		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// One key/value form field is posted, here "owner" set to "province".
		params.put(key, value);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				// The response is parsed into the shared `city` field. The returned adapter is
				// kept so that `onClick` can later read the chosen province id from it.
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				provinceadapter = setPopupWindow(rl_province, tv_province,
						city.getItems());

			}
		});
	}

	private void getCity(String url, String key, String value) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, value);
		// Logs the request parameters and the full URL with query string for the city lookup.
		Log.i("province", params.toString());
		Log.i("province", url + "?" + params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				Log.i("province", returnmsg);
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				// The city adapter is kept so that the district click can read the chosen city id.
				cityadapter = setPopupWindow(rl_city, tv_city,
						city.getItems());

			}
		});
	}
	private void getArea(String url, String key, String value) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, value);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				// The district adapter is kept so that the street click can read the chosen
				// district id.
				areaadapter = setPopupWindow(rl_area, tv_area,
						city.getItems());
			}
		});
	}
	private void getStreet(String url, String key, String value) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, value);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				// The street adapter is kept so that confirm can read the chosen street id.
				streetadapter = setPopupWindow(rl_street, tv_street,
						city.getItems());
			}
		});
	}

	/**
	 * 创建popupWindow
	 * 
	 * @param rl
	 */
	public HousePopupAdapter setPopupWindow(RelativeLayout rl,TextView tv,ArrayList<Address> data) {
		// Works like `setLeaseAddressPopupWindow`, but with `HousePopupAdapter` over `Address`
		// items. The adapter gets the label to fill, the popup and the anchor row.
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog,
				null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);

		HousePopupAdapter adapter = new HousePopupAdapter(
				this, tv, pop, data,rl);
		listview.setAdapter(adapter);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		return adapter;
	}

	/**
	 * 选择认证地址checkbox监听事件
	 */
	private CompoundButton.OnCheckedChangeListener cb1listener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking shows the verified-address row and sets type "1". Unchecking hides it and
			// sets type "0". In both cases only `cb2`'s background is reset and the manual-entry
			// section hidden; `cb2`'s checked state is not changed here.
			if(isChecked) {
				rl_choiceaddress.setVisibility(View.VISIBLE);
				cb1.setBackgroundResource(R.drawable.circled);
				type = "1";
			}else {
				rl_choiceaddress.setVisibility(View.GONE);
				cb1.setBackgroundResource(R.drawable.circle);
				type = "0";
			}
			cb2.setBackgroundResource(R.drawable.circle);
			ll_addaddress.setVisibility(View.GONE);
		}
	};
	/**
	 * 新增收货地址checkbox监听事件
	 */
	private CompoundButton.OnCheckedChangeListener cb2listener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Mirrors `cb1listener`: checking shows the manual-entry section and sets type "2".
			// Then `cb1`'s background is reset and the verified-address row hidden.
			if(isChecked) {
				ll_addaddress.setVisibility(View.VISIBLE);
				cb2.setBackgroundResource(R.drawable.circled);
				type = "2";
			}else {
				ll_addaddress.setVisibility(View.GONE);
				cb2.setBackgroundResource(R.drawable.circle);
				type = "0";
			}
			cb1.setBackgroundResource(R.drawable.circle);
			rl_choiceaddress.setVisibility(View.GONE);
		}
	};
	/**
	 * 设为默认地址togglebutton监听事件
	 */
	private CompoundButton.OnCheckedChangeListener tblistener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Maps the toggle to "1" or "0", the string form the server request uses.
			if(isChecked) {
				defaultMark = "1";
			}else {
				defaultMark = "0";
			}
			tb.setBackgroundResource(R.drawable.togglebutton_select);
		}
	};
	/**
	 * 组装实名认证地址信息或新增收货地址信息
	 */
	private void packageInfo() {
		
		// Name, mobile and the other phone are filled in both modes. An empty other phone is sent
		// as an empty string.
		newAddress.setName(et_name.getText().toString());
		newAddress.setMobile(et_phone.getText().toString());
		newAddress.setPhone(et_otherphone.getText().toString());
		// Manual mode pairs the ids captured in `onClick` with the labels shown for each level.
		// The detail text comes from `et_address`.
		if (type.equals("2")) {
			newAddress.setAddr1Code(provinceId);
			newAddress.setAddr1Name(tv_province.getText()
					.toString());
			newAddress.setAddr2Code(cityId);
			newAddress.setAddr2Name(tv_city.getText().toString());
			newAddress.setAddr3Code(areaId);
			newAddress.setAddr3Name(tv_area.getText().toString());
			newAddress.setAddr4Code(streetId);
			newAddress.setAddr4Name(tv_street.getText().toString());
			newAddress.setAddr5Text(et_address.getText().toString());
		} else if (type.equals("1")) {
			// Verified mode copies all four levels' codes and names from the static `Address`. The
			// detail text is whatever `tv_choiceaddress` currently displays.
			newAddress.setAddr1Code(Address.getAddr1Code());
			newAddress.setAddr1Name(Address.getAddr1Name());
			newAddress.setAddr2Code(Address.getAddr2Code());
			newAddress.setAddr2Name(Address.getAddr2Name());
			newAddress.setAddr3Code(Address.getAddr3Code());
			newAddress.setAddr3Name(Address.getAddr3Name());
			newAddress.setAddr4Code(Address.getAddr4Code());
			newAddress.setAddr4Name(Address.getAddr4Name());
			newAddress.setAddr5Text(tv_choiceaddress.getText().toString());
		}
		// `addrCate` equals `type`, which is "1" or "2" here because "0" is rejected earlier.
		newAddress.setAddrCate(type);
		newAddress.setDefaultMark(defaultMark);
	}

	/**
	 * 提交新增收货地址
	 * @param url
	 * @param newAddressMsg
	 */
	private void commitNewAddress(String url,String newAddressMsg) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		// The whole address travels as one JSON string under "userDelivery".
		params.put("userDelivery", newAddressMsg);
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		// `defaultid` is added only when `sid` was passed in and the default toggle is on. For
		// example, with sid present and the toggle off, only "userDelivery" and "jsessionid" are
		// posted.
		if(sid != null) {
			if(defaultMark.equals("1")) {
				params.put("defaultid", sid);
			}
		}
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				ReturnResult result = new Gson().fromJson(returnMsg,
						ReturnResult.class);
				if(result.isSuccess()) {
					Toast.makeText(AddAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					// 根据启动时传入的标记返回不同的结果码
					if(getIntent().getBooleanExtra("boolean", false)) {
						Intent intent = getIntent();
						setResult(22, intent);
						finish();
					}else {
						Intent intent = getIntent();
						setResult(11, intent);
						finish();
					}
					
				}else {
					// On a server-side failure, the server's own error message is shown and the
					// activity stays open.
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							AddAddressActivity.this, result.getErrorMsg(), "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On a transport failure, a generic network-error dialog appears and nothing is
				// retried.
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						AddAddressActivity.this, "网络连接异常", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);			}
		});
	}

	
	

}
