/*
 * Lists the items of one service in a pull-to-refresh list and lets the user page through them
 * five at a time. onCreate reads the compNo and serviceNo extras from the launching Intent and
 * fetches page 1. Pull-to-refresh clears the shared list and fetches page 1 again, and reaching
 * the last row fetches the next page after a one-second delay. Each successful response appends
 * its items to waterbrandMsg, the list the adapter from setAdapter is built on, so later pages
 * only need a change notification. An empty page marks the list finished, and errors hide the
 * progress bar and show a message dialog.
 */
package com.telrario.sendwater;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.WaterBrandAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.WaterBrand;
import com.telrario.entity.WaterBrandMsg;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 *  选择品牌
 *
 */
public class WaterBrandActivity extends Activity implements View.OnClickListener {

    private PullToRefreshListView pull_listview;
    private WaterBrandAdapter adapter;
    /**
     * Page number is 1-based. It is set to each page that loads with items, is reset to 1 on
     * pull-to-refresh, and is sent to the server as a string.
     */
    private int page = 1;

    private TopView topview;
    private ArrayList<TextView> tvList = new ArrayList<TextView>();
    private LinearLayout ll_pg;
    /**
     * Holds only the most recently parsed response; the items themselves are copied into
     * waterbrandMsg.
     */
    private WaterBrand waterbrand;
    /**
     * Collects items across all loaded pages. The adapter keeps this same list, so it is cleared
     * and appended in place and never replaced.
     */
    private ArrayList<WaterBrandMsg> waterbrandMsg = new ArrayList<WaterBrandMsg>();
    /**
     * Set when a page comes back empty. It stops further next-page loads until pull-to-refresh
     * clears it.
     */
    boolean isfinish = false;
    /**
     * Guards only next-page loads. It is set before the scroll-triggered request and cleared in
     * both callbacks; the first load and the refresh requests do not set it.
     */
    private boolean isloading = false;
    public String compNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_brand);
        Tool tool = new Tool(this);
        tool.settingNotify(this, R.color.titlebar);
        init();
        // compNo is read after the request below is built, but it is used only in setAdapter once
        // a reply arrives.
        compNo=getIntent().getStringExtra("compNo");
        // Every request sends start "0" and limit "5"; only the page value changes between calls.
        getWaterBrand(getResources().getString(R.string.url)+getResources().getString(R.string.getServiceItem),getIntent().getStringExtra("serviceNo"),page+"","0","5");
    }

    private void init() {

        pull_listview=(PullToRefreshListView) findViewById(R.id.pull_listview);

        topview=(TopView) findViewById(R.id.topview);
        // Index 0 of the returned list is used as the title, and indexes 1 and 2 as the two
        // clickable buttons.
        tvList = topview.getCenter();
        tvList.get(0).setText("选择品种");
        tvList.get(1).setText("取消");
        tvList.get(1).setOnClickListener(this);
        tvList.get(2).setText("确定");
        tvList.get(2).setOnClickListener(this);

        ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
        ll_pg.setVisibility(View.VISIBLE);

        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Notifying right after clearing keeps the list view in step with the now empty
                // data until page 1 arrives.
                waterbrandMsg.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                getWaterBrand(getResources().getString(R.string.url)+getResources().getString(R.string.getServiceItem),getIntent().getStringExtra("serviceNo"),page+"","0","5");
                // Clearing isfinish lets scrolling fetch further pages again after a list that had
                // reached its end.
                isfinish = false;
            }
        });
        pull_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The check runs inside the delayed task. If the last row shows twice within the
                // second, the first task sets isloading and the second skips.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isfinish && !isloading) {
                            isloading = true;
                            // The field page is left as is here; it moves to page+1 only when that
                            // page returns items. For example, with page 2 a request for 3 that
                            // returns rows sets page to 3, while an empty reply leaves it at 2 and
                            // sets isfinish.
                            getWaterBrand(getResources().getString(R.string.url)+getResources().getString(R.string.getServiceItem),getIntent().getStringExtra("serviceNo"),(page+1)+"","0","5");

                        }
                    }
                }, 1000);

            }
        });

    }


    /**
     * The page parameter shadows the field, so the handler writes the field through
     * WaterBrandActivity.this.page.
     */
    private void getWaterBrand(final String Url, String serviceNo,final String page,String start,String limit){

        AsyncHttpClient client= MyApplication.getApplicationIntance().getHttpClient();
        RequestParams params=new RequestParams();
        params.put("serviceNo",serviceNo);
        params.put("page", page);
        params.put("start", start);
        params.put("limit", limit);
        client.post(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                isloading = false;
                // The body is decoded with the platform default charset.
                String returnMsg=new String(bytes);
                Log.i("brand",returnMsg);
                waterbrand=new Gson().fromJson(returnMsg,WaterBrand.class);
                if(waterbrand.isSuccess()){

                    if(waterbrand.getItems().size()!=0){
                        for(int index=0;index<waterbrand.getItems().size();index++){
                            waterbrandMsg.add(waterbrand.getItems().get(index));
                        }
                        // The requested page string is parsed back so the field records the last
                        // page that actually returned rows.
                        WaterBrandActivity.this.page = Integer.parseInt(page);
                        setAdapter();
                    }else{
                        // onRefreshComplete is called here as well because setAdapter, which
                        // normally ends the refresh indicator, is skipped for an empty page.
                        isfinish = true;
                        pull_listview.onRefreshComplete();
                        ll_pg.setVisibility(View.GONE);
                        MyDialogConfirmShow mShow=new MyDialogConfirmShow(WaterBrandActivity.this,"无更多的品牌","确定","确定");
                        mShow.show();
                        mShow.surelay.setVisibility(View.GONE);
                    }
                }else{
                    ll_pg.setVisibility(View.GONE);
                    pull_listview.onRefreshComplete();
                    MyDialogConfirmShow mShow=new MyDialogConfirmShow(WaterBrandActivity.this,"系统繁忙,请稍后再试","确定","确定");
                    mShow.show();
                    mShow.surelay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Because page was not advanced, a later scroll requests the same page again.
                isloading = false;
                ll_pg.setVisibility(View.GONE);
                pull_listview.onRefreshComplete();
                //网络连接异常
                MyDialogConfirmShow mShow=new MyDialogConfirmShow(WaterBrandActivity.this,"网络连接异常","确定","确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tv_right and tv_left ids both close the activity without returning a result.
        switch (v.getId()){
            case R.id.tv_right:
                finish();
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * The adapter is created on the first non-empty page only; afterwards the shared list has
     * already grown, so a notification is enough.
     */
    private void setAdapter() {
        ll_pg.setVisibility(View.GONE);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            // compNo must hold a decimal integer string by the time the first rows arrive, because
            // it is parsed here.
            adapter=new WaterBrandAdapter(WaterBrandActivity.this,waterbrandMsg,Integer.valueOf(compNo), MyApplication.getApplicationIntance().sessionId);

            pull_listview.setAdapter(adapter);
        }
        pull_listview.onRefreshComplete();
    }
}
