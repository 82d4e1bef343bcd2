/*
 * Shows one water-coupon product passed in through the Intent, lets the user enter how many to
 * buy, then places the order and opens the payment screen. onCreate calls init to bind the views
 * before setDate fills them. The text watcher keeps quantity and the shown total in step with the
 * edit box, and onClick refuses to order while quantity is 0. getWaterQuanOrder posts the order as
 * JSON with the session id. On success it passes the returned message as the order number, plus
 * the count and the displayed total, to pj_ChoosePayAcrivity.
 */
package com.telrario.sendwater;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.OrderNo;
import com.telrario.entity.WaterBrandMsg;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.view.Tool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 水券
 *
 */
public class WaterQuanAcitiviy extends FragmentActivity implements View.OnClickListener{

    private TextView produce_name;
    private TextView produce_price;//产品价格
    private TextView produce_desc;//说明

    private TextView discount_desc;//优惠说明
    private TextView discount_price;//产品优惠
    private TextView quan_quantity;//选择数量
    private EditText editwaterNum;

    private TextView totalPrice;//合计价格
    private RelativeLayout rl_back;
    private TextView tv_order;
    private WaterBrandMsg waterQuan;
    /**
     * Text of the waterNum extra, shown unchanged in quan_quantity; it does not feed quantity or
     * the total.
     */
    private String waternum;
    /**
     * Starts at 0, and ordering is refused while it is 0. It follows the edit box, and returns to 0
     * when the box is cleared.
     */
    private Integer quantity=0;
    private OrderNo orderno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quan);
        Tool tool=new Tool(this);
        tool.settingNotify(this, R.color.titlebar);
        init();
        waterQuan= (WaterBrandMsg) getIntent().getSerializableExtra("waterQuan");
        waternum = getIntent().getStringExtra("waterNum");
        setDate();
    }

    /**
     * Fills the product views from waterQuan, so it must run after init and after waterQuan is
     * read from the Intent.
     */
    public void setDate(){
        produce_name.setText(waterQuan.getItemName());
        produce_desc.setText(waterQuan.getItemDesc());
        BigDecimal WholesalePrice=new BigDecimal(waterQuan.getWholesalePrice());
        BigDecimal WholesaleQuantity;
        // A wholesale quantity of 0 is divided as 1, so the division never fails on zero and the
        // unit price equals the whole price.
        if(waterQuan.getWholesaleQuantity()==0){
            WholesaleQuantity=new BigDecimal(1);
        }else{
            WholesaleQuantity=new BigDecimal(waterQuan.getWholesaleQuantity());
        }
        // The label prints the stored wholesale quantity as is; only the division below
        // substitutes 1.
        produce_price.setText(waterQuan.getWholesalePrice()+"\t元/"+waterQuan.getWholesaleQuantity()+"桶");
        discount_desc.setText(waterQuan.getWholesaleDesc());
        // Per-barrel price is the wholesale price divided by the wholesale quantity, rounded half
        // up to two decimals. For example, 50 over 3 barrels shows 16.67, and 50 over 0 shows
        // 50.00.
        discount_price.setText((WholesalePrice.divide(WholesaleQuantity,2, RoundingMode.HALF_UP))+"\t元/桶");
        quan_quantity.setText(waternum);
    }

    public void init(){
        produce_name= (TextView) findViewById(R.id.produce_name);
        produce_price= (TextView) findViewById(R.id.produce_price);
        produce_desc = (TextView) findViewById(R.id.produce_desc);
        discount_desc= (TextView) findViewById(R.id.discount_desc);
        discount_price= (TextView) findViewById(R.id.discount_price);
        quan_quantity = (TextView)findViewById(R.id.quan_quantity);
        editwaterNum = (EditText) findViewById(R.id.editwaterNum);
        editwaterNum.addTextChangedListener(watcher);
        totalPrice = (TextView)findViewById(R.id.totalPrice);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box sets quantity back to 0, so the total shows 0 and ordering is
            // refused.
            if(!editwaterNum.getText().toString().equals("")){
                // The box text is parsed as a decimal integer on each change.
                quantity = Integer.valueOf(editwaterNum.getText().toString());
            }else{
                quantity = 0;
            }
            // The total multiplies the entered count by the whole wholesale price, not the
            // per-barrel price; for example 2 with a price of 50 gives 100.
            totalPrice.setText((quantity*waterQuan.getWholesalePrice())+"");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void getWaterQuanOrder(){
        String Url = getResources().getString(R.string.url)+getResources().getString(R.string.getWaterOrder);
        AsyncHttpClient client= MyApplication.getApplicationIntance().getHttpClient();
        Gson gson=new Gson();
        Map<String,Object> map =new HashMap<String, Object>();
        // consumer comes from the application object and is stored in the map as an Integer. The
        // other values are strings.
        Integer consumer=MyApplication.getApplicationIntance().consumer;
        map.put("consumer",consumer);
        map.put("orderCate","2");
        map.put("quantity",""+quantity);
        // siNo is taken from the brand message held by the application object, not from the
        // waterQuan extra shown on this screen.
        map.put("siNo", MyApplication.getApplicationIntance().getwBrandMag().getSid()+"");
        RequestParams params=new RequestParams();
        // All order fields travel as one JSON string under watersup, with the session id sent as a
        // separate parameter.
        params.put("watersup",gson.toJson(map));
        params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
        Log.i("mapjson",gson.toJson(map));
        client.post(Url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String returnMsg = new String(bytes);
                        Log.i("returnMsg",returnMsg);
                        orderno = new Gson().fromJson(returnMsg, OrderNo.class);
                        Log.i("orderno",orderno.toString());
                        if (orderno.isSuccess()) {
                            Intent intentpay=new Intent(WaterQuanAcitiviy.this, pj_ChoosePayAcrivity.class);
                            // On success the service's message field is used as the order number
                            // for the payment screen.
                            intentpay.putExtra("orderno",orderno.getMessage());
                            intentpay.putExtra("proName","水券");
                            intentpay.putExtra("count",""+String.valueOf(quantity));
                            // The price sent on is the displayed total text, so it reflects the
                            // last edit of the quantity box.
                            intentpay.putExtra("price",totalPrice.getText().toString());
                            intentpay.putExtra("cateId","B07a");
                            startActivity(intentpay);
                        } else {
                            // On a refused order the service's own message is shown to the user.
                            MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterQuanAcitiviy.this, orderno.getMessage(), "确定", "确定");
                            mShow.show();
                            mShow.surelay.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // The default failure handling runs before the network error dialog is
                        // shown.
                        super.onFailure(i, headers, bytes, throwable);
                        MyDialogConfirmShow mShow = new MyDialogConfirmShow(WaterQuanAcitiviy.this, "网络连接异常", "确定", "确定");
                        mShow.show();
                        mShow.surelay.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_order:
                // quantity is 0 both before any input and after the box is cleared, so both cases
                // show the choose-a-quantity prompt instead of ordering.
                if(quantity==0){
                    MyDialogConfirmShow mShow=new MyDialogConfirmShow(WaterQuanAcitiviy.this,"请选择数量！","确定","确定");
                    mShow.show();
                    mShow.surelay.setVisibility(View.GONE);
                }else{
                    getWaterQuanOrder();
                }
                break;
        }
    }
}
