/*
 * Loads one saved delivery address by the sid from the intent, lets the user edit it, and posts it
 * back. onCreate binds the views in init, then getMyAddress fetches the record into the static
 * address field, and setData copies its first item into the form. The user picks either a
 * certified address from a server list (type "1") or builds one row by row from province, city,
 * area and street lists (type "2"). Each row click fetches its level over HTTP and shows it in a
 * drop-down whose adapter is kept, so the next click can read the chosen code. Submit checks the
 * form, packageInfo builds newAddress from the loaded record and the views, and commit sends it as
 * JSON and finishes with a result code.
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
import com.telrario.adapter.EditAddressChiocedAdapter;
import com.telrario.adapter.HousePopupAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.Address;
import com.telrario.entity.AuthenticationAddress;
import com.telrario.entity.AuthenticationAddressMsg;
import com.telrario.entity.CityOrArea;
import com.telrario.entity.MyAddress;
import com.telrario.entity.MyAddressMsg;
import com.telrario.entity.NewAddressMsg;
import com.telrario.entity.ReturnResult;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

/*
 * 修改地址
 */
public class EditReceiveAddressActivity extends Activity implements View.OnClickListener {

	/**
	 * Title bar; init uses its getCenter list by index: 0 is the title, 1 the cancel text
	 * (tv_left) and 2 the submit text (tv_right).
	 */
	private TopView topview;
	private RelativeLayout rl_choiceaddress;
	private ArrayList<TextView> tvlist;
	private CheckBox cb1,cb2;
	private RelativeLayout rl_province,rl_city,rl_area,rl_street;
	private LinearLayout ll_addaddress;
	private ToggleButton tb;

	/**
	 * "1" while the toggle is on, else "0"; sent as the default mark, and commit adds defaultid
	 * only when it is "1".
	 */
	private String defaultMark = "0";

	private TextView tv_province,tv_city,tv_area,tv_street,tv_address;
	private PopupWindow pop;
	/**
	 * Adapter of the last popup shown for each level; onClick reads getId() from them to get the
	 * code to send for the next level down.
	 */
	private HousePopupAdapter provinceadapter,cityadapter,areaadapter,streetadapter;
	/**
	 * Last decoded region list, shared and overwritten by all four region fetches.
	 */
	private CityOrArea city;
	private EditText et_name,et_phone,et_otherphone,et_address;
	/**
	 * Seeded from the loaded record by setData when its category is 2, then replaced from the
	 * matching adapter on the next row click, so each request uses the last chosen code or the
	 * loaded one.
	 */
	private String provinceId,cityId,areaId,streetId;
	//选择认证地址的下拉
	private EditAddressChiocedAdapter addessadapter;
	private ReturnResult result;

	/**
	 * "0" means no address kind chosen, "1" certified and "2" hand-built; onClick validates by it,
	 * packageInfo fills fields by it, and it is sent as addrCate.
	 */
	private String type = "0";
	private NewAddressMsg newAddress = new NewAddressMsg();
	/**
	 * Static, so other classes can see it; null until getMyAddress gets a reply, and submit is
	 * refused while it is null or has no items.
	 */
	public static MyAddress address = null;
	/**
	 * Read from the intent extras; sid keys the getMyAddress request and is sent as defaultid when
	 * the default mark is on.
	 */
	private String sid,id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_receive_address);
		new Tool(this).settingNotify(this, R.color.titlebar);
		sid = getIntent().getStringExtra("sid");
		id = getIntent().getStringExtra("id");
		// init must run before the request so the response callback finds every view bound when
		// setData fills them.
		init();
		// Every request URL is the base url string resource followed by an endpoint string
		// resource.
		getMyAddress(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.editReceiveAddress), sid);
	}

	private void init() {
		topview = (TopView) findViewById(R.id.topview);
		tvlist = topview.getCenter();
		tvlist.get(0).setText("编辑地址");
		tvlist.get(1).setText("取消");
		tvlist.get(1).setOnClickListener(this);

		tvlist.get(2).setText("提交");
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
		tv_address = (TextView) findViewById(R.id.tv_address);
	}

	/**
	 * Checking sets type "1" and shows the certified row; unchecking resets type to "0". Both
	 * cases draw cb2 unchecked and hide the manual block, but only cb2's background changes, not
	 * its checked state.
	 */
	private CompoundButton.OnCheckedChangeListener cb1listener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				rl_choiceaddress.setVisibility(View.VISIBLE);
				cb1.setBackgroundResource(R.drawable.circled);
				type = "1";
			}else{
				rl_choiceaddress.setVisibility(View.GONE);
				cb1.setBackgroundResource(R.drawable.circle);
				type = "0";
			}
			cb2.setBackgroundResource(R.drawable.circle);
			ll_addaddress.setVisibility(View.GONE);
		}
	};

	/**
	 * Mirror of cb1listener for the hand-built address: checking sets type "2" and shows the
	 * region rows, unchecking resets to "0", and cb1 is only redrawn and its row hidden.
	 */
	private CompoundButton.OnCheckedChangeListener cb2listener =new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				ll_addaddress.setVisibility(View.VISIBLE);
				cb2.setBackgroundResource(R.drawable.circled);
				type = "2";

			}else{
				ll_addaddress.setVisibility(View.GONE);
				cb2.setBackgroundResource(R.drawable.circle);
				type = "0";

			}
			cb1.setBackgroundResource(R.drawable.circle);
			rl_choiceaddress.setVisibility(View.GONE);
		}
	};

	/**
	 * Maps the toggle to "1"/"0"; the background is set to the selector in both cases, replacing
	 * the toll/tolld drawable setData may have set.
	 */
	private CompoundButton.OnCheckedChangeListener tblistener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				defaultMark = "1";
			}else{
				defaultMark = "0";
			}
			tb.setBackgroundResource(R.drawable.togglebutton_select);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.rl_choiceaddress:
			getAddress(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.getAddressed), MyApplication.getApplicationIntance().sessionId);
			break;
		case R.id.rl_province:
			// A new province makes the lower levels stale, so their labels go back to the
			// placeholder text that submit checks for.
			tv_city.setText("选择的市");
			tv_area.setText("选择的区");
			tv_street.setText("选择的街道");
			getProvince(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.getProvince), "owner", "province");
			break;
		case R.id.rl_city:
			tv_area.setText("选择的区");
			tv_street.setText("选择的街道");
			// The adapter id is used only if a province popup was shown and gave an id; otherwise
			// provinceId keeps its earlier value, the loaded code or null.
			if(provinceadapter != null && provinceadapter.getId() != null){
				provinceId =provinceadapter.getId();
			}
			// Same endpoint as the province list, but the owner parameter carries the parent's
			// code instead of "province"; area and street follow the same pattern.
			getCity(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.getProvince), "owner", provinceId);
			break;
		case R.id.rl_area:
			tv_street.setText("选择的街道");
			if(cityadapter != null && cityadapter.getId() != null){
				cityId =cityadapter.getId();
			}
			getArea(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.getProvince), "owner", cityId);
			break;
		case R.id.rl_street:
			if(areaadapter != null && areaadapter.getId() != null){
				areaId =areaadapter.getId();
			}
			getStreet(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.getProvince), "owner", areaId);
			break;
		case R.id.tv_right://提交
			// packageInfo reads sid and version from item 0, so submit must wait until the record
			// has loaded with at least one item.
			if (address == null || address.getItems() == null || address.getItems().size() == 0) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this, "网络繁忙,请稍后再试","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				break;
			}
			// The street code is taken here rather than on a row click, because no lower level
			// exists to trigger it.
			if(streetadapter != null && streetadapter.getId() != null){
				streetId =streetadapter.getId();
			}
			/* 一些非法选择的提示 */
			if (et_name.getText().toString().isEmpty()) {
				// Checks run in order: name, mobile, address kind, then completeness for the
				// hand-built kind; the first failure shows a dialog and stops the submit.
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"请填写姓名","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				break;
			} else if (et_phone.getText().toString().isEmpty()) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"请填写手机号","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				break;
			} else if (type.equals("0")) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"请选择地址","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				break;
			} else if(type.equals("1")){
				// A certified address needs no more checks; its fields come from the loaded record
				// in packageInfo.
				packageInfo();
				commit(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.commitUpdateReceiveAddress),new Gson().toJson(newAddress));
			} else if (!tv_province.getText().toString().equals("选择的省/直辖市") && !tv_city.getText().toString().equals("选择的市")
					&& !tv_area.getText().toString().equals("选择的区") && !tv_street.getText().toString().equals("选择的街道")
					&& !et_address.getText().toString().isEmpty()) {
				// The hand-built kind needs all four labels changed from their placeholders and a
				// non-empty detail line. For example, choosing only a province leaves the city
				// label as its placeholder, so the submit falls to the prompt below.
				packageInfo();
				commit(this.getResources().getString(R.string.url) + this.getResources().getString(R.string.commitUpdateReceiveAddress),new Gson().toJson(newAddress));
			} else {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"请完善地址","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	//获取认证地址
	private void getAddress(String url,String jsessionid){
		// Posts the session id. On success the certified addresses appear in a drop-down under
		// rl_choiceaddress; a null or empty list and an unsuccessful reply each show a dialog
		// instead. The local named address hides the static field, so this reply does not replace
		// the loaded record.
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnMsg = new String(arg2);
				AuthenticationAddress address = new Gson().fromJson(returnMsg, AuthenticationAddress.class);
				if(address.isSuccess()){
					if(address.getItems() != null){
						if(address.getItems().size() != 0){
							addessadapter = setLeaseAddressPopupWindow(rl_choiceaddress,tv_address,address.getItems());
						}else{
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"无认证地址信息,请填写","确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}
					}else{
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"无认证地址信息,请填写","确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"获取认证地址失败","确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this,"网络连接失败","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}
	//选择地址
	public EditAddressChiocedAdapter setLeaseAddressPopupWindow(RelativeLayout rl,TextView tv, ArrayList<AuthenticationAddressMsg>data) {
		// Popup is full width, wraps its height and is not focusable; it replaces whatever popup
		// pop held. Setting a background drawable lets the outside-touch setting dismiss it on
		// older platform versions.
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		EditAddressChiocedAdapter adapter = new EditAddressChiocedAdapter(this, tv,pop, data,rl);
		listview.setAdapter(adapter);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		return adapter;
	}
	//获取省
	private void getProvince(String url,String key,String value){
		// Top level of the region chain: owner is "province" instead of a parent code. Only
		// success is handled; a failed request shows nothing.
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, value);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				provinceadapter = setPopupWindow(rl_province,tv_province,city.getItems());
			}
		});
	}
	//获取市
	private void getCity(String url,String key,String value){
		// Logs the parameters and the full URL with its query before posting, and the raw response
		// after.
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, value);
		Log.i("province", params.toString());
		Log.i("province", url + "?"+params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				Log.i("province", returnmsg);
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				cityadapter = setPopupWindow(rl_city,tv_city,city.getItems());
			}
		});
	}
	//获取区
	private void getArea(String url,String key,String value){
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, value);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				areaadapter = setPopupWindow(rl_area,tv_area,city.getItems());
			}
		});
	}
	//获取街道
	private void getStreet(String url,String key,String value){
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put(key, value);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String returnmsg = new String(arg2);
				city = new Gson().fromJson(returnmsg, CityOrArea.class);
				streetadapter = setPopupWindow(rl_street,tv_street,city.getItems());
			}
		});
	}
	//显示
	public HousePopupAdapter setPopupWindow(RelativeLayout rl,TextView tv, ArrayList<Address>data) {
		// Shared by all four region rows; it builds the same kind of drop-down as
		// setLeaseAddressPopupWindow, but with HousePopupAdapter over region entries, and returns
		// the adapter so onClick can read the chosen code.
		View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		HousePopupAdapter adapter = new HousePopupAdapter(this, tv,pop, data,rl);
		listview.setAdapter(adapter);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(rl);
		return adapter;
	}
	//打包
	private void packageInfo(){

		// Reads the record loaded by getMyAddress. The submit button only calls this once that
		// record has been loaded with at least one item. Sid and version are always copied from the loaded record, so the submit
		// updates that record rather than creating a new one.
		newAddress.setSid(address.getItems().get(0).getSid());
		newAddress.setVersion(address.getItems().get(0).getVersion());
		newAddress.setName(et_name.getText().toString());
		newAddress.setMobile(et_phone.getText().toString());
		newAddress.setPhone(et_otherphone.getText().toString());
		// Only type "2" sends the hand-picked codes and the names shown in the four rows. Type "1"
		// copies the four levels from the last record in the list, which is the one a pick from the
		// certified-address drop-down appends (or the loaded record when nothing was picked), and
		// the detail text from the loaded record, where the pick writes its text.
		if(type.equals("2")){
			newAddress.setAddr1Code(provinceId);
			newAddress.setAddr1Name(tv_province.getText().toString());
			newAddress.setAddr2Code(cityId);
			newAddress.setAddr2Name(tv_city.getText().toString());
			newAddress.setAddr3Code(areaId);
			newAddress.setAddr3Name(tv_area.getText().toString());
			newAddress.setAddr4Code(streetId);
			newAddress.setAddr4Name(tv_street.getText().toString());
			newAddress.setAddr5Text(et_address.getText().toString());
		}else if(type.equals("1")){
			// With a single item, size - 1 is 0, so the four levels and the detail text both come
			// from the loaded record.
			MyAddressMsg picked = address.getItems().get(address.getItems().size() - 1);
			newAddress.setAddr1Code(picked.getAddr1Code());
			newAddress.setAddr1Name(picked.getAddr1Name());
			newAddress.setAddr2Code(picked.getAddr2Code());
			newAddress.setAddr2Name(picked.getAddr2Name());
			newAddress.setAddr3Code(picked.getAddr3Code());
			newAddress.setAddr3Name(picked.getAddr3Name());
			newAddress.setAddr4Code(picked.getAddr4Code());
			newAddress.setAddr4Name(picked.getAddr4Name());
			newAddress.setAddr5Text(address.getItems().get(0).getAddr5Text());
		}
		// Type "0" never reaches here, because onClick stops the submit first.
		newAddress.setAddrCate(type);
		newAddress.setDefaultMark(defaultMark);

	}

	/**
	 * Copies item 0 of the loaded record into the form, skipping null or empty fields so the
	 * laid-out text stays. addrCate and defaultMark go through Integer.parseInt, so non-numeric
	 * text throws; numbers outside 1–2 or 0–1 leave the form unchanged. Only backgrounds are set,
	 * so the checkbox listeners do not fire here.
	 */
	private void setData() {
		if (address.getItems().get(0).getName() != null&& !address.getItems().get(0).getName().isEmpty()) {
			et_name.setText(address.getItems().get(0).getName());
		}
		if (address.getItems().get(0).getMobile() != null && !address.getItems().get(0).getMobile().isEmpty()) {
			et_phone.setText(address.getItems().get(0).getMobile());
		}
		if (address.getItems().get(0).getPhone() != null && !address.getItems().get(0).getPhone().isEmpty()) {
			et_otherphone.setText(address.getItems().get(0).getPhone());
		}
		if (address.getItems().get(0).getAddrCate() != null && !address.getItems().get(0).getAddrCate().isEmpty()) {
			switch (Integer.parseInt(address.getItems().get(0).getAddrCate())) {
			case 1:
				rl_choiceaddress.setVisibility(View.VISIBLE);
				cb1.setBackgroundResource(R.drawable.circled);
				type = "1";
				// The four names are joined with no separator; names "A", "B", "C", "D" show as
				// "ABCD".
				tv_address.setText(address.getItems().get(0).getAddr1Name()+address.getItems().get(0).getAddr2Name()+address.getItems().get(0).getAddr3Name()+address.getItems().get(0).getAddr4Name());
				break;
			case 2:
				ll_addaddress.setVisibility(View.VISIBLE);
				cb2.setBackgroundResource(R.drawable.circled);
				type = "2";
				tv_province.setText(address.getItems().get(0).getAddr1Name());
				// Codes are seeded with the names, so a submit without reopening any popup sends
				// the original codes.
				provinceId = address.getItems().get(0).getAddr1Code();
				tv_city.setText(address.getItems().get(0).getAddr2Name());
				cityId = address.getItems().get(0).getAddr2Code();
				tv_area.setText(address.getItems().get(0).getAddr3Name());
				areaId = address.getItems().get(0).getAddr3Code();
				tv_street.setText(address.getItems().get(0).getAddr4Name());
				streetId = address.getItems().get(0).getAddr4Code();
				et_address.setText(address.getItems().get(0).getAddr5Text());
				break;

			default:
				break;
			}
		}
		if (address.getItems().get(0).getDefaultMark() != null&& !address.getItems().get(0).getDefaultMark().isEmpty()) {
			switch (Integer.parseInt(address.getItems().get(0).getDefaultMark())) {
			case 0:
				tb.setBackgroundResource(R.drawable.toll);
				defaultMark = "0";
				break;
			case 1:
				tb.setBackgroundResource(R.drawable.tolld);
				defaultMark = "1";
				break;

			default:
				break;
			}
		}
	}
	//获取我的地址
	private void getMyAddress(String url,String sid) {
		// Posts the sid and stores the decoded reply in the static field. The request is
		// asynchronous, so a submit before the reply arrives finds address null and is refused.
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Log.i("1234", new String(arg2));
				 // The field is replaced even when the reply is unsuccessful; submit then checks
				 // its items.
				 address = new Gson().fromJson(new String(arg2), MyAddress.class);
				// An empty item list succeeds silently, so the form stays blank. Submit is then
				// refused with a prompt.
				if(address.isSuccess()){
					if(address.getItems().size() != 0){
						setData();
					}
				}else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this, "网络繁忙,请稍后再试","确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}

			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this, "网络连接异常","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}
	//提交
	private void commit(String url, String data) {
		// Sends the JSON record as userDelivery with the session id, adding defaultid only when
		// sid is present and the default mark is "1".
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("userDelivery", data);
		params.put("jsessionid",MyApplication.getApplicationIntance().sessionId);
		if (sid != null && defaultMark.equals("1")) {
			params.put("defaultid", sid);
		}
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Log.i("paramss", new String(arg2));
				result = new Gson().fromJson(new String(arg2), ReturnResult.class);
				if(result.isSuccess()){
					Toast.makeText(EditReceiveAddressActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					// Result code 11 when the caller set the "boolean" extra to true, else 1; both
					// return the starting intent and close the screen.
					if(getIntent().getBooleanExtra("boolean", false)){
						Intent intent = getIntent();
						EditReceiveAddressActivity.this.setResult(11, intent);
						EditReceiveAddressActivity.this.finish();
					}else{
						Intent intent = getIntent();
						EditReceiveAddressActivity.this.setResult(1, intent);
						EditReceiveAddressActivity.this.finish();
					}
				}else{
					// An unsuccessful reply shows the server's message in a dialog and leaves the
					// screen open for another try.
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this, result.getMessage(),"确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(EditReceiveAddressActivity.this, "网络连接异常","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}

		});
	}
}
