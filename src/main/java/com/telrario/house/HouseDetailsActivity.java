/*
 * Shows one property listing: onCreate reads an order number and a house number from the launching
 * intent, binds the views, then posts both numbers to an endpoint built from two string resources.
 * Gson parses the JSON reply into the houseDetail field, and setData copies it into the picture
 * pager and the text views. setData builds the pager pages only on its first run and afterwards
 * just refreshes the adapter. A click on the back label closes the screen, and a click on the
 * phone icon dials whatever number setData placed in the contact phone text.
 */
package com.telrario.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.HouseDetail;
import com.telrario.fragment.FifthPictureFragment;
import com.telrario.fragment.FirstPictureFragment;
import com.telrario.fragment.FourthPictureFragment;
import com.telrario.fragment.SecondPictureFragment;
import com.telrario.fragment.ThirdPictureFragment;
import com.telrario.view.Tool;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 房源详情
 */
public class HouseDetailsActivity extends FragmentActivity implements
		View.OnClickListener {

	TextView tv_left;
	private ImageView iv_fc_detail_picture;
	private ViewPager viewpager;
	/**
	 * Pages for the picture pager, filled once by setData from whichever of the five description
	 * images are present, and passed to the adapter when it is first created.
	 */
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();

	private MyFragementAdapter adapter;
	private RelativeLayout rl_rent_value;
	TextView tv_rent_value;
	private RelativeLayout rl_rent_time;
	TextView tv_rent_time;
	private RelativeLayout rl_fbtime;
	TextView tv_fbtime;
	private RelativeLayout rl_contacts;
	TextView tv_contacts;
	private RelativeLayout rl_contact_phone;
	TextView tv_contact_phone;
	private ImageView iv_phone;
	private RelativeLayout rl_content;
	TextView tv_content;
	private RelativeLayout rl_jzmj;
	TextView tv_jzmj;
	private RelativeLayout rl_tnjzmj;
	TextView tv_tnjzmj;
	private RelativeLayout rl_gtmj;
	TextView tv_gtmj;
	private RelativeLayout rl_gtl;
	TextView tv_gtl;
	private RelativeLayout rl_tnsymj;
	TextView tv_tnsymj;
	private RelativeLayout rl_fx;
	TextView tv_fx;
	private RelativeLayout rl_cx;
	TextView tv_cx;
	private RelativeLayout rl_zcs;
	TextView tv_zcs;
	private RelativeLayout rl_jg;
	TextView tv_jg;
	private RelativeLayout rl_cp;
	TextView tv_cp;
	private RelativeLayout rl_sjyt;
	TextView tv_sjyt;
	private RelativeLayout rl_jgrq;
	TextView tv_jgrq;
	private RelativeLayout rl_tdsynx;
	TextView tv_tdsynxb;
	TextView tv_tdsynxe;
	/**
	 * Parsed server reply; null until the request succeeds, and read only by setData, which runs
	 * from the success callback.
	 */
	private HouseDetail houseDetail;
	/**
	 * 订单编号
	 */
	private long sid;
	/**
	 * 房源编号
	 */
	private int houseNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hose_details);
		new Tool(this).settingNotify(this,R.color.titlebar);
		// Missing extras fall back to 0, so a launch without them still sends a request with
		// orderNo 0 and houseNo 0.
		sid = getIntent().getLongExtra("sid", 0);
		houseNo=getIntent().getIntExtra("houseNo", 0);
		initView();

		// Views must be bound before the request starts, because the success callback writes
		// straight into them. The endpoint is the url resource followed by the fangyuaninfo
		// resource.
		getDataFromServer(getResources().getString(R.string.url)
				+ getResources().getString(R.string.fangyuaninfo), sid,houseNo);
	}

	private void initView() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_rent_value = (TextView) findViewById(R.id.tv_rent_value);
		tv_rent_time = (TextView) findViewById(R.id.tv_rent_time);
		tv_fbtime = (TextView) findViewById(R.id.tv_fbtime);
		tv_contacts = (TextView) findViewById(R.id.tv_contacts);
		tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_jzmj = (TextView) findViewById(R.id.tv_jzmj);
		tv_tnjzmj = (TextView) findViewById(R.id.tv_tnjzmj);
		tv_gtmj = (TextView) findViewById(R.id.tv_gtmj);
		tv_gtl = (TextView) findViewById(R.id.tv_gtl);
		tv_tnsymj = (TextView) findViewById(R.id.tv_tnsymj);
		tv_fx = (TextView) findViewById(R.id.tv_fx);
		tv_cx = (TextView) findViewById(R.id.tv_cx);
		tv_zcs = (TextView) findViewById(R.id.tv_zcs);
		tv_jg = (TextView) findViewById(R.id.tv_jg);
		tv_cp = (TextView) findViewById(R.id.tv_cp);
		tv_sjyt = (TextView) findViewById(R.id.tv_sjyt);
		tv_jgrq = (TextView) findViewById(R.id.tv_jgrq);
		tv_tdsynxb = (TextView) findViewById(R.id.tv_tdsynxb);
		tv_tdsynxe = (TextView) findViewById(R.id.tv_tdsynxe);
		rl_rent_value = (RelativeLayout) findViewById(R.id.rl_rent_value);
		rl_rent_time = (RelativeLayout) findViewById(R.id.rl_rent_time);
		rl_fbtime = (RelativeLayout) findViewById(R.id.rl_fbtime);
		rl_contacts = (RelativeLayout) findViewById(R.id.rl_contacts);
		rl_contact_phone = (RelativeLayout) findViewById(R.id.rl_contact_phone);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_jzmj = (RelativeLayout) findViewById(R.id.rl_jzmj);
		rl_tnjzmj = (RelativeLayout) findViewById(R.id.rl_tnjzmj);
		rl_gtmj = (RelativeLayout) findViewById(R.id.rl_gtmj);
		rl_gtl = (RelativeLayout) findViewById(R.id.rl_gtl);
		rl_tnsymj = (RelativeLayout) findViewById(R.id.rl_tnsymj);
		rl_fx = (RelativeLayout) findViewById(R.id.rl_fx);
		rl_cx = (RelativeLayout) findViewById(R.id.rl_cx);
		rl_zcs = (RelativeLayout) findViewById(R.id.rl_zcs);
		rl_jg = (RelativeLayout) findViewById(R.id.rl_jg);
		rl_cp = (RelativeLayout) findViewById(R.id.rl_cp);
		rl_sjyt = (RelativeLayout) findViewById(R.id.rl_sjyt);
		rl_jgrq = (RelativeLayout) findViewById(R.id.rl_jgrq);
		rl_tdsynx = (RelativeLayout) findViewById(R.id.rl_tdsynx);

		// Only the back label and the phone icon take clicks; the rl_ rows looked up above get no
		// listeners here.
		tv_left.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
	}

	/**
	 * Sends the two numbers as POST form fields through the application's shared client and hands
	 * the reply to setData. A failed request only runs the base handler, so the screen keeps the
	 * layout's default texts.
	 */
	private void getDataFromServer(String url, long sid,int houseNo) {
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", sid + "");
		params.put("houseNo", houseNo + "");
		// Logs the request as a query string for reading only; the values themselves travel in the
		// POST body.
		Log.i("houseDetail", url+"?orderNo="+sid+"&houseNo="+houseNo);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				// The bytes are decoded with the platform default charset before Gson maps the
				// JSON onto HouseDetail.
				String returnMsg = new String(arg2);
				Log.i("houseDetail", returnMsg);
				houseDetail = new Gson().fromJson(returnMsg, HouseDetail.class);
				// The handler is created on the UI thread during onCreate, where this library
				// delivers callbacks by default, so setData can update views directly.
				setData();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.iv_phone:
			// The number comes from the text view, not from houseDetail, so it is whatever setData
			// last wrote there, or the layout's own text if the reply had no mobile number.
			String num = tv_contact_phone.getText().toString();
			if (num != null && !num.isEmpty()) {
				Uri uri = Uri.parse("tel:" + num);
				Intent intent = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(uri);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies houseDetail into the views. String fields are overwritten only when the reply value
	 * is non-null and non-empty, so missing strings leave the layout's defaults, while fields set
	 * without a check are always written.
	 */
	private void setData() {
		// A non-null adapter means the pages were already built, so a repeat call only refreshes
		// the adapter and adds no new pictures.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
				// Images are added in order from 1 to 5 and nulls are skipped, so with only images
				// 1 and 3 present the pager has two pages.
				if(houseDetail.getEstate().getDescImage1()!=null){
					framents.add(new FirstPictureFragment(this,houseDetail.getEstate().getDescImage1(),null));
				}
				if(houseDetail.getEstate().getDescImage2()!=null){
					framents.add(new SecondPictureFragment(this,houseDetail.getEstate().getDescImage2(),null));
				}
				if(houseDetail.getEstate().getDescImage3()!=null){
					framents.add(new ThirdPictureFragment(this,houseDetail.getEstate().getDescImage3(),null));
				}
				if(houseDetail.getEstate().getDescImage4()!=null){
					framents.add(new FourthPictureFragment(this,houseDetail.getEstate().getDescImage4(),null));
				}
				if(houseDetail.getEstate().getDescImage5()!=null){
					framents.add(new FifthPictureFragment(this,houseDetail.getEstate().getDescImage5(),null));
				}
			adapter = new MyFragementAdapter(getSupportFragmentManager(),
					framents);
			viewpager.setAdapter(adapter);
		}
		// Rent is shown as returned plus a per-month suffix, e.g. 3000 becomes 3000元/月.
		tv_rent_value
				.setText(houseDetail.getEstate().getRent() + "元/月");
		// A rent term of 0 shows the long-term text; any other value is shown as a month count,
		// e.g. 12 gives 12个月.
		if(houseDetail.getEstate().getRentTerm()==0){
			tv_rent_time.setText("长期出租");
		}else{
		tv_rent_time
				.setText(houseDetail.getEstate().getRentTerm() + "个月");
		}
		if (houseDetail.getEstate().getCreatedDt() != null
				&& !houseDetail.getEstate().getCreatedDt().isEmpty()) {
			tv_fbtime
					.setText(houseDetail.getEstate().getCreatedDt());
		}
		if (houseDetail.getHouse().getOwnerName() != null
				&& !houseDetail.getHouse().getOwnerName().isEmpty()) {
			tv_contacts.setText(houseDetail.getHouse().getOwnerName());
		}
		if (houseDetail.getHouse().getOwnerMobile() != null
				&& !houseDetail.getHouse().getOwnerMobile().isEmpty()) {
			tv_contact_phone.setText(houseDetail.getHouse().getOwnerMobile());
		}
		if (houseDetail.getEstate().getDescText() != null
				&& !houseDetail.getEstate().getDescText().isEmpty()) {
			tv_content.setText(houseDetail.getEstate().getDescText());
		}
		// Each area value gets a ㎡ suffix and the rate a % suffix, joined by plain string
		// concatenation.
		tv_jzmj.setText(houseDetail.getHouse().getBuildingArea() + "㎡");
		tv_tnjzmj.setText(houseDetail.getHouse().getHouseConstractionArea() + "㎡");
		tv_gtmj.setText(houseDetail.getHouse().getSharedPublicArea() + "㎡");
		tv_gtl.setText(houseDetail.getHouse().getSharedPublicRate() + "%");
		tv_tnsymj.setText(houseDetail.getHouse().getHouseUsableArea() + "㎡");
		// The three room counts are joined into one string, e.g. 2, 1 and 1 give 2室1厅1卫.
		tv_fx.setText(houseDetail.getHouse().getBedroomCount() + "室"
				+ houseDetail.getHouse().getLivingroomCount() + "厅"
				+ houseDetail.getHouse().getBathroomCount() + "卫");
		// Maps the eight compass codes to display text; a code outside these eight, such as a
		// lowercase e, leaves tv_cx unchanged.
		if(houseDetail.getHouse().getHouseFace()!=null&&!houseDetail.getHouse().getHouseFace().isEmpty()){
			String houseFace= houseDetail.getHouse().getHouseFace();
			if(houseFace.equals("E")){
				tv_cx.setText("朝东");
			}else if(houseFace.equals("W")){
				tv_cx.setText("朝西");
			}else if(houseFace.equals("S")){
				tv_cx.setText("朝南");
			}else if(houseFace.equals("N")){
				tv_cx.setText("朝北");
			}else if(houseFace.equals("SE")){
				tv_cx.setText("朝东南");
			}else if(houseFace.equals("SW")){
				tv_cx.setText("朝西南");
			}else if(houseFace.equals("NE")){
				tv_cx.setText("朝东北");
			}else if(houseFace.equals("NW")){
				tv_cx.setText("朝西北");
			}
		}
		// Total floors is always written, turned into text by concatenating an empty string.
		tv_zcs.setText(houseDetail.getHouse().getTotalFloors() + "");
		if(houseDetail.getHouse().getStructure()!=null&&!houseDetail.getHouse().getStructure().isEmpty()){
			tv_jg.setText(houseDetail.getHouse().getStructure());
		}
		if(houseDetail.getHouse().getRealEstateType()!=null&&!houseDetail.getHouse().getRealEstateType().isEmpty()){
		tv_cp.setText(houseDetail.getHouse().getRealEstateType());
		}
		if(houseDetail.getHouse().getPurpose()!=null&&!houseDetail.getHouse().getPurpose().isEmpty()){
		tv_sjyt.setText(houseDetail.getHouse().getPurpose());
		}
		if(houseDetail.getHouse().getCompletionDate()!=null&&!houseDetail.getHouse().getCompletionDate().isEmpty()){
		tv_jgrq.setText(houseDetail.getHouse().getCompletionDate());
		}
		// The two service-life ends fill separate views; the start gets a 至 suffix so the pair
		// reads as a range, and each end is set on its own if only one is present.
		if(houseDetail.getHouse().getServiceLifeB()!=null&&!houseDetail.getHouse().getServiceLifeB().isEmpty()){
		tv_tdsynxb.setText(houseDetail.getHouse().getServiceLifeB()+"至");
		}
		if(houseDetail.getHouse().getServiceLifeE()!=null&&!houseDetail.getHouse().getServiceLifeE().isEmpty()){
			tv_tdsynxe.setText(houseDetail.getHouse().getServiceLifeE());
		}
	}

}
