/*
 * Lists the user's orders page by page, filtered by category and by uncompleted or completed
 * status, with pull-to-refresh, load-more at the list end, a category drop-down and a broadcast
 * that reloads using a category index held by the application. Every load goes through
 * getAllOrder, which appends each returned page to the application-wide MyApplication.orderMsgs
 * list shown by a single OrderAdapter. So each fresh load first clears that list and resets
 * pageNum to 1 and isfinish to false. An empty page sets isfinish, which stops further load-more
 * requests until the next reset.
 */
package com.telrario.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.OrderAdapter;
import com.telrario.adapter.OrderPopupWindowAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.MyOrder;
import com.telrario.main.MainActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.view.Tool;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyOrderStatusActivity extends Activity implements OnClickListener{
	private TextView tv_center,tv_nocomplete,tv_complete,tv_left;
	private RelativeLayout rl_down;
	private PullToRefreshListView listview;
	private LinearLayout ll_pb;
	//用来存放订单分类表的数据
	private ArrayList<String> order=new ArrayList<String>();
	private MyOrder myorder;
	private OrderAdapter adapter;
	/**
	 * Sent as "page"; every call in this class passes start 0 and limit 6 alongside it.
	 */
	private int pageNum=1;
	//表示不进行分类
	private String cateId="";
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	/**
	 * Set once a page comes back empty; while true, reaching the list end requests nothing.
	 */
	private boolean isfinish=false;
	/**
	 * "2" is sent for the uncompleted tab and "1" for the completed tab; the screen starts on
	 * uncompleted.
	 */
	private String status="2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_oeder_status);
		Tool tool=new Tool(this);
		tool.settingNotify(this, R.color.titlebar);
		init();
		setData();
		// The shared list may still hold orders from an earlier visit, and loads only append, so
		// it is emptied before the first request.
		MyApplication.orderMsgs.clear();
		// A "type" extra replaces the default empty category for the first load only; later
		// broadcasts derive cateId from the application's index instead.
		if(getIntent().getStringExtra("type")!=null){
			cateId=getIntent().getStringExtra("type");
		}
		getAllOrder(getResources().getString(R.string.url)+getResources().getString(R.string.getOrder), cateId,status,pageNum,0,6,
				MyApplication.getApplicationIntance().sessionId);
		//监听是否刷新界面数据
		receiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				pageNum=1;
				isfinish=false;
				// The application's index picks the category code, e.g. index 2 gives "B03"; an
				// index outside 0 to 5 keeps whatever cateId was in use before.
				switch (MyApplication.getApplicationIntance().cateId) {
				case 0:
					cateId="";
					break;
				case 1:
					cateId="B02";
					break;
				case 2:
					cateId="B03";
					break;
				case 3:
					cateId="B07";
					break;
				case 4:
					cateId="B01";
					break;
				case 5:
					cateId="B09";
					break;
				default:
					break;
				}
				MyApplication.orderMsgs.clear();
				getAllOrder(getResources().getString(R.string.url)+getResources().getString(R.string.getOrder), cateId,status,pageNum,0,6,
						MyApplication.getApplicationIntance().sessionId);
			}
		};
		filter=new IntentFilter();
		// Only broadcasts with this exact action string trigger the reload.
		filter.addAction("com.purun.order.MyOrderStatusActivity");
		registerReceiver(receiver, filter);
		
	}

	private void setData() {
		order.add("全部订单");
		order.add("房产订单");
		order.add("家政订单");
		order.add("送水订单");
		order.add("维修订单");
		order.add("福利社订单");
	}

	private void init(){
		rl_down=(RelativeLayout)findViewById(R.id.rl_down);
		rl_down.setOnClickListener(this);
		tv_center=(TextView) findViewById(R.id.tv_center);
		tv_center.setOnClickListener(this);
		listview=(PullToRefreshListView) findViewById(R.id.pull_listview);
		tv_nocomplete=(TextView) findViewById(R.id.tv_nocomplete);
		tv_nocomplete.setOnClickListener(this);
		tv_complete=(TextView) findViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		ll_pb=(LinearLayout) findViewById(R.id.ll_pg);
		// The "activity" extra must be present, or equals throws; any value other than the two
		// checked ones labels the back button "维修".
		if(getIntent().getStringExtra("activity").equals("MineActivity")){
			tv_left.setText("我的");
		}else if(getIntent().getStringExtra("activity").equals("LeaseHouse")){
			tv_left.setText("房产");
		}else{
			tv_left.setText("维修");
		}
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reload runs 1000 ms later on the main thread, resetting paging and clearing
				// the shared list before page 1 is fetched again.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pageNum=1;
						isfinish=false;
						MyApplication.orderMsgs.clear();
						getAllOrder(getResources().getString(R.string.url)+getResources().getString(R.string.getOrder), cateId,status,pageNum,0,6,
								MyApplication.getApplicationIntance().sessionId);
					}
				}, 1000);
			}
		});
		
		listview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			public void onLastItemVisible() {
				// The page number is raised first, so after page 1 the next request asks for page
				// 2.
				pageNum++;
				if(!isfinish){
					ll_pb.setVisibility(View.VISIBLE);
					getAllOrder(getResources().getString(R.string.url)+getResources().getString(R.string.getOrder), cateId,status,pageNum,0,6,
							MyApplication.getApplicationIntance().sessionId);
				}
			}
		});
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_center:
			setPopupWindow(tv_center, tv_center, order);
			break;
		case R.id.tv_left:
			finish();
			break;
		case R.id.rl_down:
			setPopupWindow(tv_center, tv_center, order);
			break;
		case R.id.tv_nocomplete:
			// Switching tabs restarts at page 1 with an empty list, so the new status never mixes
			// with rows already shown.
			pageNum=1;
			MyApplication.orderMsgs.clear();
			status="2";
			isfinish=false;
				selectNoComplete();
				getAllOrder(getResources().getString(R.string.url)+getResources().getString(R.string.getOrder), cateId,status,pageNum,0,6,
						MyApplication.getApplicationIntance().sessionId);
			
			break;
		case R.id.tv_complete:
			pageNum=1;
			status="1";
			isfinish=false;
			MyApplication.orderMsgs.clear();
				selectComplete();
				getAllOrder(getResources().getString(R.string.url)+getResources().getString(R.string.getOrder), cateId,status,pageNum,0,6,
						MyApplication.getApplicationIntance().sessionId);
			break;
		default:
			break;
		}
	}
	//点击未完成后状态
	private void selectNoComplete(){
		tv_nocomplete.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_nocomplete.setTextColor(getResources().getColor(R.color.white));
		tv_complete.setBackgroundColor(getResources().getColor(R.color.white));
		tv_complete.setTextColor(getResources().getColor(R.color.titlebar));
		MyApplication.orderMsgs.clear();
	}
	//点击已完成后状态
	private void selectComplete(){
		tv_nocomplete.setBackgroundColor(getResources().getColor(R.color.white));
		tv_nocomplete.setTextColor(getResources().getColor(R.color.titlebar));
		tv_complete.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_complete.setTextColor(getResources().getColor(R.color.white));
		MyApplication.orderMsgs.clear();
	}
	
	public void setPopupWindow(View v,TextView tv_center,ArrayList<String> order){
		LayoutInflater inflater=LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog, null);
		// The window is not focusable; together with the background drawable and outside-touch
		// flag below, a tap outside it closes it.
		PopupWindow pop=new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,false);
		ListView listview=(ListView) view.findViewById(R.id.listview);
		OrderPopupWindowAdapter adapter=new OrderPopupWindowAdapter(this,tv_center,pop,order);
		listview.setAdapter(adapter);
		pop.setBackgroundDrawable(new BitmapDrawable());  //点击弹窗以外的区域时，能够dismiss Popupwindow
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(v);
	}
	/**
	 * 此方法用来获取所有订单信息
	 * cateId 订单分类
	 * status 订单状态
	 * pager 页码数
	 * start 起始位置
	 * limit 每页显示多少条
	 * jsessionid  用户的唯一标识符
	 */
	private void getAllOrder(String urlString,String cateId,String status,int pager,int start,int limit,String jsessionid){
		// Under the guest session no request is sent; the user only gets a prompt, and confirming
		// it moves to registration.
		if(jsessionid.equals("游客")){
			final MyDialogConfirmShow mShow=new MyDialogConfirmShow(this, "请注册！", "确定", "取消");
			mShow.show();
			mShow.mIsConfirm.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					mShow.dismiss();
					MyApplication.getApplicationIntance().changeActivity(MyOrderStatusActivity.this, SecondRegistActivity.class);
				}
			});
		}else{
			AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
			RequestParams params=new RequestParams();
			// cateId must be non-null, since equals is called on it.
			if(!cateId.equals("")){
				params.put("cateId", cateId);
			}
			params.put("status", status);
			params.put("page", pager+"");
			params.put("start", start+"");
			params.put("limit", limit+"");
			params.put("jsessionid", jsessionid);
			client.post(urlString, params, new AsyncHttpResponseHandler(){

				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// The body is decoded with the platform default charset.
					String returnmsg=new String(responseBody);
					Log.i("myreturnmsg", returnmsg);
					myorder=new Gson().fromJson(returnmsg, MyOrder.class);
					// Both loading indicators are cleared before the result is checked, so they
					// stop in every branch of a successful reply.
					ll_pb.setVisibility(View.GONE);
					listview.onRefreshComplete();
					if(myorder.isSuccess()){
						// A non-empty page is appended to what is already shown; e.g. 6 rows from
						// page 1 plus 3 from page 2 leaves 9 rows.
						if(myorder.getItems().size()!=0){
							for(int i=0;i<myorder.getItems().size();i++){
								MyApplication.orderMsgs.add(myorder.getItems().get(i));
							}
							setAdapterData();
						}else{
							isfinish=true;
							Toast.makeText(MyOrderStatusActivity.this, "无更多的订单信息", Toast.LENGTH_SHORT).show();
							// setAdapterData is needed here only when the list is empty: after a
							// fresh load that returned nothing, it makes the adapter drop the rows
							// that were cleared. On later pages the existing rows simply stay.
							if(MyApplication.orderMsgs.size()==0){
								setAdapterData();
							}
							
						}
					}else{
						// The server's own message is shown when the reply reports failure.
						MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyOrderStatusActivity.this, myorder.getMessage(), "确定", "确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}

				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// The pull-to-refresh indicator is completed and the load-more bar is hidden;
					// a failed later page is stepped back so it is requested again.
					ll_pb.setVisibility(View.GONE);
					listview.onRefreshComplete();
					if(pageNum>1){
						pageNum--;
					}
					MyDialogConfirmShow mShow=new MyDialogConfirmShow(MyOrderStatusActivity.this, "网络连接异常", "确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				
			});
		}
	}
	private void setAdapterData(){
		// The adapter is built once around the shared list object; later loads add to that same
		// list, so notifying the adapter is enough to show them.
		if(adapter==null){
			adapter=new OrderAdapter(this, MyApplication.orderMsgs,getIntent().getStringExtra("activity"));
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity at position "FOUR" and closes this screen. Since true is
		// returned for every key, all other keys are consumed as well.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(MyOrderStatusActivity.this,MainActivity.class);
			intent.putExtra("position", "FOUR");
			startActivity(intent);
			finish();
		}
		return true;
	}
	
}
