/*
 * Runs a cascading address picker and then submits the chosen room to the server for ownership
 * verification. The levels run province, city, area, village, building, unit, floor and room. Each
 * row click first resets every deeper level's label to its placeholder. It then checks that the
 * level just above has left its placeholder, and posts a request keyed by that level's selected
 * id. Each response is parsed with Gson into an entity whose items fill a drop-down PopupWindow
 * built by one of the setXxxPopupWindow helpers; the adapter they return is kept so the next click
 * can read its id. The submit button sends the room id and the application's session id, then acts
 * on the numeric success code in the reply.
 */
package com.telrario.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.BuildingPopupAdapter;
import com.telrario.adapter.FloorPopupAdapter;
import com.telrario.adapter.HousePopupAdapter;
import com.telrario.adapter.RoomPopupAdapter;
import com.telrario.adapter.UnitPopupAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.Address;
import com.telrario.entity.AuthHouseReturnMsg;
import com.telrario.entity.Building;
import com.telrario.entity.BuildingMsg;
import com.telrario.entity.CityOrArea;
import com.telrario.entity.Floor;
import com.telrario.entity.FloorMsg;
import com.telrario.entity.Room;
import com.telrario.entity.RoomMsg;
import com.telrario.entity.Unit;
import com.telrario.entity.UnitMsg;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

//认证房产
public class AddHouseActivity extends Activity implements View.OnClickListener{

	private TopView topview;
	/**
	 * Title-bar labels from TopView.getCenter(): index 0 is the title, and indexes 1 and 2 are the
	 * cancel and submit buttons wired to onClick.
	 */
	private ArrayList<TextView> tvlist;
	
	private RelativeLayout rl_province;//选择省
	private RelativeLayout rl_city;//选择城
	private RelativeLayout rl_area;//选择区
	private RelativeLayout rl_village;//选择小区
	private RelativeLayout rl_ban;//选择楼幢
	private RelativeLayout rl_unit;//选择单元
	private RelativeLayout rl_floor;//选择楼层
	private RelativeLayout rl_room;//选择门牌号
	
	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_area;
	private TextView tv_village;
	private TextView tv_ban;
	private TextView tv_unit;
	private TextView tv_floor;
	private TextView tv_room;
	
	/**
	 * Holds only the most recently opened drop-down; each setXxxPopupWindow call replaces it with
	 * a new instance.
	 */
	private PopupWindow pop;
	
	/**
	 * Parsed response for the province list; its items feed provinceadapter, whose id is posted
	 * when the city row is clicked.
	 */
	private CityOrArea province;
	private HousePopupAdapter provinceadapter;
	private CityOrArea city;
	private HousePopupAdapter cityadapter;
	private CityOrArea area;
	private HousePopupAdapter areaadapter;
	private CityOrArea village;
	private HousePopupAdapter villageadapter;
	private BuildingPopupAdapter buildingAdapter;
	private UnitPopupAdapter unitAdapter;
	private FloorPopupAdapter floorAdapter;
	private RoomPopupAdapter roomAdapter;
	/**
	 * These id fields carry a selection from the click that reads it off an adapter to the request
	 * method that posts it, so each is assigned in onClick just before the matching call.
	 */
	private String areaId;//选择的区的id
	private String villageId;//选择的小区id
	private String buildingId;//选择的楼栋id
	/**
	 * Read from unitAdapter before getFloor runs, and sent to the server as unitSid.
	 */
	private String unitSid;
	private String floorId;
	/**
	 * Set from roomAdapter when submitting; authHouse also forwards it to FinishAddActivity on a
	 * success code of 2.
	 */
	private String roomId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_house);
		new Tool(this).settingNotify(this, R.color.titlebar);
		init();
	}
	/**
	 * Binds the title-bar labels and the eight selector rows; each row and its label are looked up
	 * separately so the label can be reset and tested while the row takes the click.
	 */
	private void init(){
		topview=(TopView)findViewById(R.id.topview);
		tvlist=topview.getCenter();
		tvlist.get(0).setText("认证房产");
		tvlist.get(1).setText("取消");
		// Items 1 and 2 get this activity as their listener; onClick tells them apart by the ids
		// tv_left and tv_right, not by their list position.
		tvlist.get(2).setText("提交");
		tvlist.get(1).setOnClickListener(this);
		tvlist.get(2).setOnClickListener(this);
		
		rl_province=(RelativeLayout)findViewById(R.id.rl_province);
		rl_province.setOnClickListener(this);
		tv_province=(TextView)findViewById(R.id.tv_province);
		
		rl_city=(RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		tv_city=(TextView)findViewById(R.id.tv_city);
		
		rl_area=(RelativeLayout)findViewById(R.id.rl_area);
		rl_area.setOnClickListener(this);
		tv_area=(TextView)findViewById(R.id.tv_area);
		
		rl_village=(RelativeLayout)findViewById(R.id.rl_village);
		rl_village.setOnClickListener(this);
		tv_village=(TextView) findViewById(R.id.tv_village);
		rl_ban=(RelativeLayout)findViewById(R.id.rl_ban);
		rl_ban.setOnClickListener(this);
		tv_ban=(TextView)findViewById(R.id.tv_ban);	
		rl_unit=(RelativeLayout)findViewById(R.id.rl_unit);
		rl_unit.setOnClickListener(this);
		tv_unit=(TextView)findViewById(R.id.tv_unit);
		
		rl_floor=(RelativeLayout)findViewById(R.id.rl_floor);
		rl_floor.setOnClickListener(this);
		tv_floor=(TextView)findViewById(R.id.tv_floor);
		rl_room=(RelativeLayout)findViewById(R.id.rl_room);
		rl_room.setOnClickListener(this);
		tv_room=(TextView)findViewById(R.id.tv_room);
		
		
	}
	

	@Override
	public void onClick(View v) {
		// Every selector case follows the same order: reset deeper labels, check that the parent
		// label is not its placeholder, then read the parent adapter's id and fire the request.
		// The reset runs before the check, so deeper labels are cleared even when the request is
		// refused.
		switch (v.getId()) {
		case R.id.tv_right://提交
			// A room counts as chosen only once the label no longer equals its placeholder text;
			// the comparison is against exact literal strings, so the placeholders set in onClick
			// must stay identical to the ones tested here.
			if(tv_room.getText().toString().equals("选择的门牌")){
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选择门牌", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				break;
			}
			// roomAdapter only exists after getRoomNum has shown the room list, and the label test
			// above stands in for that precondition.
			roomId=roomAdapter.getId();
			authHouse(getResources().getString(R.string.url)+getResources().getString(R.string.authHouse), roomId, MyApplication.getApplicationIntance().sessionId);
			
			break;
		case R.id.tv_left://取消
			finish();
			break;
		case R.id.rl_province://选择省
            // The province request sends the fixed pair key "owner" and value "province" and needs
            // no earlier selection; unlike the other rows it resets no deeper labels.
            getProvince(getResources().getString(R.string.url)+getResources().getString(R.string.getProvince), "owner", "province");
			break;
		case R.id.rl_city://选择城
			tv_area.setText("选择的区");
			tv_village.setText("选择的小区");
			tv_ban.setText("选择的楼栋");
			tv_unit.setText("选择的单元");
			tv_floor.setText("选择的楼层");
			tv_room.setText("选择的门牌");
			// The city list needs a chosen province. For example, if the label still shows its
			// placeholder, a dialog is shown and break leaves the switch before provinceadapter is
			// touched.
			if(tv_province.getText().toString().equals("选择的省")){
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选择省", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				break;
			}
			// Despite the variable name, the value sent is whatever id provinceadapter reports,
			// posted under the key "owner".
			String provinceName=provinceadapter.getId();
	        getCity(getResources().getString(R.string.url)+getResources().getString(R.string.getCity), "owner", provinceName);
			break;
		case R.id.rl_area://选择区
			tv_village.setText("选择的小区");
			tv_ban.setText("选择的楼栋");
			tv_unit.setText("选择的单元");
			tv_floor.setText("选择的楼层");
			tv_room.setText("选择的门牌");
			if(tv_city.getText().toString().equals("选择的市")){
				MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选择城市", "确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				break;
			}
			String cityNameString=cityadapter.getId();
			getArea(getResources().getString(R.string.url)+getResources().getString(R.string.getArea), "owner", cityNameString);
			break;
	     case R.id.rl_village://选择小区
	    	 tv_ban.setText("选择的楼栋");
			 tv_unit.setText("选择的单元");
			 tv_floor.setText("选择的楼层");
			 tv_room.setText("选择的门牌");
	    	 if(tv_area.getText().toString().equals("选择的区")){
	    		 MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选择区域", "确定", "确定");
	    		 mShow.show();
	    		 mShow.surelay.setVisibility(View.GONE);
	    		 break;
	    	 }
	    	 areaId=areaadapter.getId();
	    	 // The area id is posted under the key "addr3code"; prefixing an empty string turns a
	    	 // null id into the text "null" instead of leaving it null.
	    	 getVillage(getResources().getString(R.string.url)+getResources().getString(R.string.getVillage), "addr3code", ""+areaId);
		     break;
	     case R.id.rl_ban://选择楼栋
	    	 tv_unit.setText("选择的单元");
			 tv_floor.setText("选择的楼层");
			 tv_room.setText("选择的门牌");
	    	 if(tv_village.getText().toString().equals("选择的小区")){
	    		 MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选择小区", "确定", "确定");
	    		 mShow.show();
	    		 mShow.surelay.setVisibility(View.GONE);
	    		 break;
	    	 }
	    	 // villageId must be set before getBan, which reads the field rather than taking the
	    	 // id as an argument.
	    	 villageId=villageadapter.getId();
	    	 // The last three arguments are page "1", start "0" and limit "1000", so a single page
	    	 // of up to 1000 buildings is requested; getUnit, getFloor and getRoomNum use the same
	    	 // paging values.
	    	 getBan(getResources().getString(R.string.url)+getResources().getString(R.string.getBan), "1", "0", "1000");
	    	 break;
	     case R.id.rl_unit://选择单元
	    	 tv_floor.setText("选择的楼层");
			 tv_room.setText("选择的门牌");
	    	 if(tv_ban.getText().toString().equals("选择的楼栋")){
	    		 MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选择楼栋", "确定", "确定");
	    		 mShow.show();
	    		 mShow.surelay.setVisibility(View.GONE);
	    		 break;
	    	 }
	    	 // Stored in a field because getUnit posts it as buildingSid.
	    	 buildingId=buildingAdapter.getId();
	    	 getUnit(getResources().getString(R.string.url)+getResources().getString(R.string.getUnit), "1", "0", "1000");
	    	 break;
	     case R.id.rl_floor://楼层
	    	 tv_room.setText("选择的门牌");
	    	 if(tv_unit.getText().toString().equals("选择的单元")){
	    		 MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选单元", "确定", "确定");
	    		 mShow.show();
	    		 mShow.surelay.setVisibility(View.GONE);
	    		 break;
	    	 }
	    	 // getFloor reads this field and posts it under the name unitSid.
	    	 unitSid=unitAdapter.getId();
	    	 getFloor(getResources().getString(R.string.url)+getResources().getString(R.string.getFloor), "1", "0", "1000");
	    	 break;
	     case R.id.rl_room:
	    	 if(tv_floor.getText().toString().equals("选择的楼层")){
	    		 MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "请选楼层", "确定", "确定");
	    		 mShow.show();
	    		 mShow.surelay.setVisibility(View.GONE);
	    		 break;
	    	 }
	    	 // getRoomNum reads this field and posts it as floorSid.
	    	 floorId=floorAdapter.getId();
	    	 getRoomNum(getResources().getString(R.string.url)+getResources().getString(R.string.getRoom), "1", "0", "1000");
	    	 break;
		default:
			break;
		}
		
	}
	
	//为popwindow设置adapter
    public HousePopupAdapter setPopupWindow(RelativeLayout rl,TextView tv,ArrayList<Address> data){
        // Inflates the shared filldialog layout; each of the five popup helpers differs only in
        // the adapter type it builds around the ListView.
        View view=LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		// In Android, -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the list is as wide as its
		// parent and as tall as its content. The false makes the window non-focusable.
		pop=new PopupWindow(view,-1,-2,false);
	       ListView listview=(ListView)view.findViewById(R.id.listview);
	       HousePopupAdapter adapter=new HousePopupAdapter(this,tv,pop,data,rl);
	       listview.setAdapter(adapter);
	       // A background drawable is set so that setOutsideTouchable can dismiss the popup when
	       // the user touches outside it.
	       pop.setBackgroundDrawable(new BitmapDrawable());
		   pop.setOutsideTouchable(true);
		   // Anchors the list directly below the clicked row.
		   pop.showAsDropDown(rl);
		   // The caller stores this adapter in a field, and a later click reads the chosen id from
		   // it.
		   return adapter;
	}
    /**
     * Same construction as setPopupWindow but for building entries; the result becomes
     * buildingAdapter, the source of buildingId.
     */
    public BuildingPopupAdapter setBuildingPopupWindow(RelativeLayout rl,TextView tv,ArrayList<BuildingMsg> data){
        View view=LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop=new PopupWindow(view,-1,-2,false);
	       ListView listview=(ListView)view.findViewById(R.id.listview);
	       BuildingPopupAdapter adapter=new BuildingPopupAdapter(this,tv,pop,data,rl);
	       listview.setAdapter(adapter);
	       pop.setBackgroundDrawable(new BitmapDrawable());
		   pop.setOutsideTouchable(true);
		   pop.showAsDropDown(rl);
		   return adapter;
	}
    /**
     * Builds the unit list; the returned adapter becomes unitAdapter, which later supplies
     * unitSid.
     */
    public UnitPopupAdapter setUnitPopupWindow(RelativeLayout rl,TextView tv,ArrayList<UnitMsg> data){
        View view=LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop=new PopupWindow(view,-1,-2,false);
	       ListView listview=(ListView)view.findViewById(R.id.listview);
	       UnitPopupAdapter adapter=new UnitPopupAdapter(this,tv,pop,data,rl);
	       listview.setAdapter(adapter);
	       pop.setBackgroundDrawable(new BitmapDrawable());
		   pop.setOutsideTouchable(true);
		   pop.showAsDropDown(rl);
		   return adapter;
	}
    /**
     * Builds the floor list; the returned adapter becomes floorAdapter, which later supplies
     * floorId.
     */
    public FloorPopupAdapter setFloorPopupWindow(RelativeLayout rl,TextView tv,ArrayList<FloorMsg> data){
        View view=LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop=new PopupWindow(view,-1,-2,false);
	       ListView listview=(ListView)view.findViewById(R.id.listview);
	       FloorPopupAdapter adapter=new FloorPopupAdapter(this,tv,pop,data,rl);
	       listview.setAdapter(adapter);
	       pop.setBackgroundDrawable(new BitmapDrawable());
		   pop.setOutsideTouchable(true);
		   pop.showAsDropDown(rl);
		   return adapter;
	}
    /**
     * Builds the room list; the returned adapter becomes roomAdapter, whose id is submitted for
     * verification.
     */
    public RoomPopupAdapter setRoomPopupWindow(RelativeLayout rl,TextView tv,ArrayList<RoomMsg> data){
        View view=LayoutInflater.from(this).inflate(R.layout.filldialog, null);
		pop=new PopupWindow(view,-1,-2,false);
	       ListView listview=(ListView)view.findViewById(R.id.listview);
	       RoomPopupAdapter adapter=new RoomPopupAdapter(this,tv,pop,data,rl);
	       listview.setAdapter(adapter);
	       pop.setBackgroundDrawable(new BitmapDrawable());
		   pop.setOutsideTouchable(true);
		   pop.showAsDropDown(rl);
		   return adapter;
	}
	
	//获取省
	private void getProvince(String url,String key,String param){
		// All requests share the client held by MyApplication; responses arrive through the
		// handler callbacks, after this method has already returned.
		AsyncHttpClient client= MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put(key, param);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The bytes are decoded with the platform default charset before being handed to
				// Gson.
				String returnmsg=new String(responseBody);
				province=new Gson().fromJson(returnmsg, CityOrArea.class);
				// The list is shown only when the parsed object reports success; otherwise a
				// dialog is shown and provinceadapter keeps any earlier value.
				if(province.isSuccess()){
					provinceadapter=setPopupWindow(rl_province, tv_province, province.getItems());
				}else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							AddHouseActivity.this, "请求数据失败", "确定",
							"确定");
					mShow.show();
					// MyDialogConfirmShow is built with a message and two button labels, and its
					// surelay view is hidden right after show(); every dialog in this class
					// follows that pattern.
					mShow.surelay.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

	//根据省获取城市
	private void getCity(String url,String key,String param){
		// Posts the id of the selected province under the key "owner" and fills the city row from
		// the CityOrArea items in the reply.
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put(key, param);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String returnmsg=new String(responseBody);
				Log.i("returnmsg", returnmsg);
				city=new Gson().fromJson(returnmsg, CityOrArea.class);
				// Unlike the province and area handlers, this one builds the popup without
				// checking isSuccess.
				cityadapter=setPopupWindow(rl_city, tv_city, city.getItems());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	
	//根据城市获取区
	private void getArea(String url,String key,String param){
		// Posts the selected city's id under the key "owner"; on success the area list fills
		// areaadapter, which supplies areaId for the village request.
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put(key, param);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String returnmsg=new String(responseBody);
				area=new Gson().fromJson(returnmsg, CityOrArea.class);
				if(area.isSuccess()){
					areaadapter=setPopupWindow(rl_area,tv_area, area.getItems());
				}else{
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							AddHouseActivity.this, "请求失败", "确定",
							"确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {}
		});
	}
	
	//根据区获取小区
		private void getVillage(String url,String key,String param){
			// Requests the villages of the chosen area and shows them through the same CityOrArea
			// adapter as the address levels above.
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			params.put(key, param);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					String returnmsg=new String(responseBody);
					// The reply body is placed between these two fragments so that it parses as a
					// CityOrArea object whose items field is the body itself and whose success
					// field is true.
					String top="{\"results\":2,\"items\":";
					String bottom=",\"success\":true}";
					village=new Gson().fromJson(top+returnmsg+bottom, CityOrArea.class);
					if(village.isSuccess()){
						// An empty list opens a notice dialog instead of an empty popup, so
						// villageadapter is assigned only when there is at least one entry.
						if(village.getItems().size()==0){
							MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "该区域无小区", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}else{
							villageadapter=setPopupWindow(rl_village,tv_village, village.getItems());	
						}
					}else{
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								AddHouseActivity.this, "请求失败", "确定",
								"确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
				}
			});
		}
		
		//获取楼栋
		private void getBan(String url,String page,String start,String limit){
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			// villageNo comes from the field set in onClick, not from a parameter.
			params.put("villageNo", villageId);
			params.put("page", page);
			params.put("start", start);
			params.put("limit", limit);
			client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// This handler overrides only onSuccess, so a failed request opens neither a
					// popup nor a dialog. The same is true of getUnit, getFloor, getRoomNum and
					// authHouse.
					String returnmsg=new String(responseBody);
					Building building=new Gson().fromJson(returnmsg, Building.class);
					if(building.isSuccess()){
						// Zero buildings opens a notice dialog, and buildingAdapter keeps its
						// previous value.
						if(building.getItems().size()==0){
							MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "该小区无可选择的楼栋", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);	
						}else{
						buildingAdapter=setBuildingPopupWindow(rl_ban, tv_ban, building.getItems());
						}
					}else{
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								AddHouseActivity.this, "请求失败", "确定",
								"确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
			});
		}
		
		//获取单元
		private void getUnit(String url,String page,String start,String limit){
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			// Sends the building chosen in the previous step; the list it returns feeds
			// unitAdapter.
			params.put("buildingSid", buildingId);
			params.put("page", page);
			params.put("start", start);
			params.put("limit", limit);
			client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnmsg=new String(responseBody);
					// Parsed into Unit, whose items are UnitMsg entries; an empty list opens a
					// notice dialog instead of a popup.
					Unit unit=new Gson().fromJson(returnmsg, Unit.class);
					if(unit.isSuccess()){
						if(unit.getItems().size()==0){
							MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "该楼栋无可选择的单元", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}else{
							unitAdapter=setUnitPopupWindow(rl_unit, tv_unit, unit.getItems());
						}	
					}else{
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								AddHouseActivity.this, "请求失败", "确定",
								"确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
			});
		}
		
		//获取楼层
		private void getFloor(String url,String page,String start,String limit){
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			// Posts the unit id, with the same paging as the building request, and shows the
			// floors it returns.
			params.put("unitSid", unitSid);
			params.put("page", page);
			params.put("start", start);
			params.put("limit", limit);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnmsg=new String(responseBody);
					// An empty floor list opens a notice dialog, so floorAdapter is replaced only
					// when floors exist.
					Floor floor=new Gson().fromJson(returnmsg, Floor.class);
					if(floor.isSuccess()){
						if(floor.getItems().size()==0){
							MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "该单元无可选择的楼层", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}else{
							floorAdapter=setFloorPopupWindow(rl_floor, tv_floor, floor.getItems());
						}
					}else{
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								AddHouseActivity.this, "请求失败", "确定",
								"确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
			});
		}
		
		//获取门牌号
		private void getRoomNum(String url,String page,String start,String limit){
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			// Posts the selected floor id; the rooms it returns become the final choice submitted
			// by the tv_right button.
			params.put("floorSid", floorId);
			params.put("page", page);
			params.put("start", start);
			params.put("limit", limit);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnmsg=new String(responseBody);
					Log.i("msg", returnmsg);
					// Parsed into Room, whose items are RoomMsg entries; roomAdapter is assigned
					// only when at least one room is returned.
					Room room=new Gson().fromJson(returnmsg, Room.class);
					if(room.isSuccess()){
						if(room.getItems().size()==0){
							MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, "该楼层无可选择的门牌", "确定", "确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
						}else{
							roomAdapter=setRoomPopupWindow(rl_room, tv_room, room.getItems());
						}
					}else{
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(
								AddHouseActivity.this, "请求失败", "确定",
								"确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
			});
		}
		
		//认证房产
		private void authHouse(String url,String sid,String jsessionid){
			// Submits the chosen room id as sid, together with the session id kept on
			// MyApplication, sent under the name jsessionid.
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			params.put("sid", sid);
			params.put("jsessionid", jsessionid);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String returnmsg=new String(responseBody);
					Log.i("return", returnmsg);
					AuthHouseReturnMsg msg=new Gson().fromJson(returnmsg, AuthHouseReturnMsg.class);
					// The success field arrives as a string and is read as an integer: 1 shows the
					// server message as it is, 2 opens FinishAddActivity, and 3 shows the message
					// after a failure prefix. Any other number does nothing.
					switch (Integer.parseInt(msg.getSuccess())) {
					case 1:
						
						MyDialogConfirmShow mShow=new MyDialogConfirmShow(AddHouseActivity.this, msg.getMessage(), "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
						break;
					case 2:
						// The server message is passed as the name extra and the submitted room id
						// as sid. This activity is not finished, so it stays on the back stack.
						Intent intent=new Intent(AddHouseActivity.this,FinishAddActivity.class);
						intent.putExtra("name", msg.getMessage());
						intent.putExtra("sid", roomId);
						startActivity(intent);
						break;
					case 3:
						// The same dialog pattern as case 1, but with the server message placed
						// after a failure prefix.
						MyDialogConfirmShow Show=new MyDialogConfirmShow(AddHouseActivity.this, "验证失败："+msg.getMessage(), "确定", "确定");
						Show.show();
						Show.surelay.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			});
		}
}
