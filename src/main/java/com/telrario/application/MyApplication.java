/*
 * Serves as the app's Application subclass and as a shared store of session and selection state:
 * user, password, session id, user type, city, area and village choices, counters, cached bitmaps
 * and location. Some of this state sits in static fields and some in instance fields. onCreate
 * sets up JPush push messaging when the process starts. The change*Activity helpers start another
 * activity from a caller with slide animations, and two of them also finish the caller.
 */
package com.telrario.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.telrario.bj.app.R;
import com.telrario.entity.Address;
import com.telrario.entity.CityOrArea;
import com.telrario.entity.HouseMsg;
import com.telrario.entity.OrderItemMsg;
import com.telrario.entity.UserMsg;
import com.telrario.entity.WaterBrandMsg;

import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Static fields like this one hold a single value for the whole process, shared by every
     * instance and every caller.
     */
    public static boolean isCheck;
    public static String areaName;
    public static ArrayList<HouseMsg> houseMsgs = new ArrayList<HouseMsg>();

    public static ArrayList<OrderItemMsg> orderMsgs = new ArrayList<OrderItemMsg>();

    private WaterBrandMsg wBrandMag;

    public Integer consumer;
    public CityOrArea type = new CityOrArea();
    public CityOrArea city;
    public CityOrArea area, village;
    public String villageId;
    public int count;
    public String sessionId;
    public String userType;
    public int cateId;
    public String guNo;
    public Bitmap bitmap;
    public UserMsg userMsg;
    // 缓存图片
    private Bitmap touxiang;
    public static String phone;
    private static MyApplication application = new MyApplication();
    private static final String TAG = "JPush";
    public static String password;
    public static String passWord;
    /**
     * Starts as an empty list, so getMyPosition returns a list even before setMyPosition is
     * called.
     */
    private ArrayList<Double> mylocation = new ArrayList<Double>();
    private int waterCheckedNum;

    /**
     * The password sits in a static field, so this getter and setter act on one value for the
     * whole process whichever instance is used.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        MyApplication.password = password;
    }

    public UserMsg getUserMsg() {
        return userMsg;
    }

    public void setUserMsg(UserMsg userMsg) {
        this.userMsg = userMsg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
        // JPush gets debug output switched on first and is then initialized with this application
        // as its context.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Overrides the transition right after startActivity, as Android needs for the animation to
     * apply, then finishes the caller so Back does not return to it.
     */
    public void changeActivity(Activity context, Class<?> aa) {
        Intent intent2 = new Intent(context, aa);
        context.startActivity(intent2);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        context.finish();
    }

    /**
     * Uses the same forward slide as changeActivity but leaves the caller on the back stack.
     */
    public void changeNoFinishActivity(Activity context, Class<?> aa) {
        Intent intent2 = new Intent(context, aa);
        context.startActivity(intent2);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Uses the opposite slide, entering from the left and leaving to the right, and finishes the
     * caller.
     */
    public void changeOutActivity(Activity context, Class<?> aa) {
        Intent intent2 = new Intent(context, aa);
        context.startActivity(intent2);
        context.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        context.finish();
    }

    public static MyApplication getApplicationIntance() {
        return application;
    }

    /**
     * Builds a new AsyncHttpClient on every call, so nothing configured on one returned client
     * carries over to the next.
     */
    public AsyncHttpClient getHttpClient() {
        AsyncHttpClient instance = new AsyncHttpClient();
        return instance;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public static boolean isCheck() {
        return isCheck;
    }

    public static void setCheck(boolean t) {
        isCheck = t;
    }

    /**
     * Replaces the items of type with two Address entries named "1" and "2".
     */
    public void setData() {
        ArrayList<Address> items = new ArrayList<Address>();

        Address address = new Address();
        address.setName("1");
        address.setValue("锟斤拷锟斤拷");
        items.add(address);

        Address address2 = new Address();
        address2.setName("2");
        address2.setValue("锟斤拷锟斤拷");
        items.add(address2);

        type.setItems(items);
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getMyPosition.
     */
    public void setMyPosition(ArrayList<Double> mylocation) {
        this.mylocation = mylocation;
    }

    public ArrayList<Double> getMyPosition() {
        return mylocation;
    }

    public Bitmap getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(Bitmap touxiang) {
        this.touxiang = touxiang;
    }

    public WaterBrandMsg getwBrandMag() {
        return wBrandMag;
    }

    public void setwBrandMag(WaterBrandMsg wBrandMag) {
        this.wBrandMag = wBrandMag;
    }

    public int getWaterCheckedNum() {
        return waterCheckedNum;
    }

    public void setWaterCheckedNum(int waterCheckedNum) {
        this.waterCheckedNum = waterCheckedNum;
    }
}
