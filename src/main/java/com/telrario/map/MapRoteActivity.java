/*
 * Opens Baidu Map's client for driving directions from the user's stored position to the place
 * named in the launching intent. The app's stored position and the "place" extra are combined into
 * a Baidu Map intent URI inside onCreate. The launch happens only if a package lookup finds the
 * Baidu Map package; otherwise a short toast is shown.
 */
package com.telrario.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;


public class MapRoteActivity extends Activity{
	private Context mContext;
    private MapView mapView;
	
    private RelativeLayout mBottomLayout;
    private TextView mRotueTimeDes,mRouteDetailDes;
	private ImageView mBus,mDrive,mWalk;
	private LinearLayout mBusResultLayout;
	private ListView mBusResultList;
	private AMap aMap;
	
	/**
	 * Default city name; the URI below writes its region separately rather than reading this
	 * field.
	 */
	private String mCurrentCityName = "北京";
	
	private RouteSearch mRouteSearch ;
	private BusRouteResult mBusRouteResult;//公交模式查询结果
	private DriveRouteResult mDriveRouteResult;//驾车模式查询结果
	private WalkRouteResult mWalkRouteResult;//步行模式查询结果
    private final int ROUTE_TYPE_BUS = 1;
    private final int ROUTE_TYPE_DRIVE = 2;
    private final int ROUTE_TYPE_WALK = 3;
	private LatLonPoint mStartPoint ;//起点
	private LatLonPoint mEndPoint;//终点
	
	private ProgressDialog progDialog = null;// 进度条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_rote);
        // Shows "true" or "false" from its own installation check, so the package lookup runs
        // twice during onCreate.
        Toast.makeText(getApplicationContext(),String.valueOf(isInstallByread("com.baidu.BaiduMap")),Toast.LENGTH_LONG).show();
        // Intent.getIntent parses the URI and throws URISyntaxException on a malformed string. The
        // position list is read at index 0 and then index 1, which become the two numbers after
        // "latlng:".
        try {
			// 从当前位置到目的地，调起百度地图客户端驾车导航
        	Intent intent = Intent.getIntent("intent://map/direction?"
        			+"origin=latlng:"+MyApplication.getApplicationIntance().getMyPosition().get(0)+","+MyApplication.getApplicationIntance().getMyPosition().get(1)+""
        			+"|name:我的位置&destination="+getIntent().getStringExtra("place")+"&mode=driving"
        			+"&region=北京&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");   
        	
        	// The intent names the Baidu Map package, so it is started only after the lookup
        	// confirms that package exists.
        	if(isInstallByread("com.baidu.BaiduMap")){
        		startActivity(intent); //启动调用
            	Log.e("GasStation", "百度地图客户端已经安装");  
        	}else{
        		Toast.makeText(this, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
        	}
        	
        } catch (Exception e) {
        	// Any failure, whether from parsing, reading the position or starting the activity, is
        	// only printed, and the activity stays on its layout.
        	e.printStackTrace();

        } 
        
	}
	
    private boolean isInstallByread(String packageName) {
        // Treats a package as installed only when the package manager knows about it.
        try {
            // Flags value 0 asks for no extra details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
	 
}
