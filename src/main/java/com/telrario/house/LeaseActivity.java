/*
 * Runs a form that publishes a lease listing. The user picks a house address and a lease term from
 * drop-down lists, types the rent and a description, and attaches up to three photos. Each photo,
 * from the gallery or the camera, is uploaded by sendPicture as soon as it is chosen, and the
 * string the server returns is kept in descImage1 to descImage3. getAddress fetches the user's
 * houses in the current village before the address list opens, and later clicks read the chosen
 * house and term back from the adapters the popup builders return. Publishing checks the fields in
 * a fixed order, then publicMsg posts them with the stored image strings and, on success, opens
 * the order screen.
 */
package com.telrario.house;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.LeaseAddressAdapter;
import com.telrario.adapter.LeaseTermPopupAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ReturnResult;
import com.telrario.houseorder.MyOrderActivity;
import com.telrario.view.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;

/**
 * Serves as the click listener for each view that init registers, so the single onClick switch
 * drives the whole form.
 */
public class LeaseActivity extends Activity implements View.OnClickListener {

    /**
     * Server-returned strings for the three photo slots, set only after a successful upload;
     * publishing needs at least one to be non-null and sends only the non-null ones.
     */
    private String descImage1;
    private String descImage2;
    private String descImage3;
    /**
     * Slot (1 to 3) that the next picked or captured image goes to. Tapping an add icon sets it
     * and onActivityResult reads it; at 0 no case matches, so a result is dropped.
     */
    private int flag = 0;
    private int position;
    /**
     * Local file paths of gallery picks, one per slot; the upload callback decodes them to show
     * the thumbnail.
     */
    private String firstPicturePath;
    private String secondPicturePath;
    private String thirdPicturePath;
    private ArrayList<String> picturepaths = new ArrayList<String>();
    /**
     * Holds the popup most recently shown; each popup builder replaces it.
     */
    private PopupWindow pop;
    private ImageView iv_first_add;
    private ImageView iv_second_add;
    private ImageView iv_third_add;
    private TextView tv_camera;
    private TextView tv_photo;
    private TextView tv_cancel;
    /**
     * Overlay offering camera, gallery and cancel; tapping any of these or the overlay itself
     * hides it.
     */
    private RelativeLayout rl_camera;
    /**
     * Progress overlay and its label, shown while an upload or the submission runs and hidden in
     * their callbacks.
     */
    private LinearLayout ll_pg;
    private TextView tv_pg_text;
    private TextView tv_leaseterm;
    private RelativeLayout rl_leaseterm;
    private RelativeLayout rl_address;
    private TextView tv_public;
    private TextView tv_address;
    private EditText et_rent;
    private EditText et_desctext;
    /**
     * Adapters returned by the popup builders, kept so later clicks can read the chosen term or
     * house id through getId.
     */
    private LeaseTermPopupAdapter adapter;
    private LeaseAddressAdapter addessadapter;
    /**
     * Term sent as estate.rentTerm, which is the text of the chosen label's index in leaseterm;
     * publishing recomputes it.
     */
    private String rentTerm;
    /**
     * Term labels from the leaseterm string-array resource; the term popup lists them, and
     * publishing looks up the label's index here.
     */
    private String[] leaseterm;
    private ArrayList<LinkedTreeMap<String, Object>> houseAddress;
    /**
     * House number sent with the listing, cut from the address adapter's id up to its first dot.
     */
    private String houseNo;
    private String picturePath;
    /**
     * Last camera thumbnail, which the upload callback puts into the slot when the source was the
     * camera.
     */
    private Bitmap bitmap;
    private File tempFile;
    /**
     * Source of the last pick, "camera" or "photo". The upload callback reads it when the response
     * arrives to decide how to show the thumbnail.
     */
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease);
        init();
        // Term labels load after the views are bound; both are in place before any click can
        // arrive.
        setData();
        
    }

    private void setData(){
        leaseterm = getResources().getStringArray(R.array.leaseterm);
    }
    // 初始化页面
    private void init() {
        // Binds each view in activity_lease and registers this activity on the tappable ones.
        // onClick and the network callbacks use these fields, so this must run first.
        iv_first_add = (ImageView) findViewById(R.id.iv_first_add);
        iv_first_add.setOnClickListener(this);
        iv_second_add = (ImageView) findViewById(R.id.iv_second_add);
        iv_second_add.setOnClickListener(this);
        iv_third_add = (ImageView) findViewById(R.id.iv_third_add);
        iv_third_add.setOnClickListener(this);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_leaseterm = (TextView) findViewById(R.id.tv_leaseterm);
        tv_photo.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_public = (TextView) findViewById(R.id.tv_public);
        tv_public.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
        rl_camera.setOnClickListener(this);
        rl_leaseterm = (RelativeLayout) findViewById(R.id.rl_leaseterm);
        rl_leaseterm.setOnClickListener(this);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        et_rent = (EditText) findViewById(R.id.et_rent);
        et_desctext = (EditText) findViewById(R.id.et_desctext);
        ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
        tv_pg_text = (TextView) findViewById(R.id.tv_pg_text);
    }

    @SuppressLint("NewApi")
    @TargetApi(9)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the overlay background closes it without choosing a source.
        case R.id.rl_camera:
            rl_camera.setVisibility(View.GONE);
            break;
        case R.id.tv_camera:
            type = "camera";
            rl_camera.setVisibility(View.GONE);
            // Request code 1 marks a camera result in onActivityResult. No output Uri is passed,
            // so the camera returns only a thumbnail bitmap in the extras.
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(i, 1);
            break;
        case R.id.tv_photo:
            type = "photo";
            rl_camera.setVisibility(View.GONE);
            // Request code 0 marks a gallery pick, answered with a content Uri that
            // onActivityResult resolves to a file path.
            Intent getImage = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(getImage, 0);
            break;
        case R.id.tv_cancel:
            rl_camera.setVisibility(View.GONE);
            break;
        case R.id.rl_address:
            // Reads the house from the previous popup's adapter before a new list replaces it; an
            // id of "12.0" gives houseNo "12".
            if (addessadapter!=null&& addessadapter.getId()!=null) {
                houseNo = addessadapter.getId().substring(0,addessadapter.getId().indexOf("."));
            }
            // Sends the user's sid and the current village id. The address popup opens only when
            // this request answers, in getAddress's success callback.
            getAddress(getResources().getString(R.string.url)+getResources().getString(R.string.getAddress),MyApplication.getApplicationIntance().getUserMsg().getUser().getSid() + "",MyApplication.getApplicationIntance().villageId+"");
            break;
        case R.id.rl_leaseterm:
            // Keeps the previous adapter's id as the term before a new list replaces it;
            // publishing recomputes rentTerm from the label text, so this value lasts only until
            // then.
            if (adapter!=null&&adapter.getId()+""!=null) {
                rentTerm = adapter.getId()+"";
            }
            // The new adapter gets the label view and the popup, and is kept so the next click can
            // read its state.
            adapter = setLeaseTermPopupWindow(rl_leaseterm, tv_leaseterm, leaseterm);
            break;
        case R.id.iv_first_add:
            // Each add icon records its slot and toggles the source chooser. The slot stays set
            // until another icon is tapped, so a result lands in the slot chosen last.
            flag = 1;
            if (rl_camera.getVisibility() == View.VISIBLE) {
                rl_camera.setVisibility(View.GONE);
            } else {
                rl_camera.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.iv_second_add:
            flag = 2;
            if (rl_camera.getVisibility() == View.VISIBLE) {
                rl_camera.setVisibility(View.GONE);
            } else {
                rl_camera.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.iv_third_add:
            flag = 3;
            if (rl_camera.getVisibility() == View.VISIBLE) {
                rl_camera.setVisibility(View.GONE);
            } else {
                rl_camera.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.tv_public:
            // Takes the house from the address list if one was opened; otherwise houseNo keeps its
            // value, which is null until an address adapter has existed.
            if (addessadapter!=null&& addessadapter.getId()!=null) {
                houseNo = addessadapter.getId().substring(0,addessadapter.getId().indexOf("."));
            }else{
                houseNo = houseNo;
            }
            // The term is the index of the label's text, so a list closed without a pick neither
            // passes the check nor changes the term.
            int term = Arrays.asList(leaseterm).indexOf(tv_leaseterm.getText().toString());
            rentTerm = term >= 0 ? term + "" : null;
            // Checks run in a fixed order and stop at the first failure: certified user, address,
            // term, rent, description, then at least one uploaded photo. Each failure shows a
            // dialog whose surelay view is hidden right after show.
            if (MyApplication.getApplicationIntance().getUserType().equals("非认证用户")) {
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "未在本应用认证所在小区不能享受此服务", "确定",
                        "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
                return;
            }
            if (houseNo==null) {
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "请完善地址", "确定",
                        "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
                return;
            }
            if (rentTerm == null) {
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "请完善租期", "确定",
                        "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
                return;
            }
            if (et_rent.getText().toString().isEmpty()) {
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "请完善租金", "确定",
                        "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
                return;
            }
            if (et_desctext.getText().toString().isEmpty()) {
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "请完善描述内容", "确定",
                        "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
                return;
            }
            // A photo counts only after its upload has succeeded, because the descImage fields are
            // set in the upload callback; a pick that is still uploading does not count.
            if(descImage1==null&&descImage2==null&&descImage3==null){
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "请上传至少一张照片", "确定",
                        "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
                return;
            }
            // Rent and description go as typed, and the address sent is whatever text tv_address
            // shows.
            publicMsg(
                    getResources().getString(R.string.url)
                            + getResources().getString(R.string.sendLeaseMsg),
                            	MyApplication.getApplicationIntance().villageId,
                                MyApplication.getApplicationIntance().getUserMsg()
                                        .getUser().getSid() + "",
                                et_rent.getText().toString(),
                                rentTerm,
                                houseNo,
                                tv_address.getText().toString(),
                                et_desctext.getText().toString()
			);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("pictureurl",getResources().getString(R.string.url)
                + getResources().getString(R.string.sendpicture));
        // Gallery result: resolves the content Uri to a file path through the MediaStore DATA
        // column, then uploads that file to the slot held in flag.
        if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Reads only the first row, which is the single picked image.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            Log.i("picturepath", picturePath + "");
            cursor.close();
            // Stores the path per slot so the success callback can decode it. A null path skips
            // the upload, and the slot stays as it was.
            switch (flag) {
            case 1:
                firstPicturePath = picturePath;
                if (firstPicturePath != null) {
                    sendPicture(getResources().getString(R.string.url)
                            + getResources().getString(R.string.sendpicture),
                            new File(firstPicturePath), 1);
                }
                break;
            case 2:
                secondPicturePath = picturePath;
                if (secondPicturePath != null) {
                    sendPicture(getResources().getString(R.string.url)
                            + getResources().getString(R.string.sendpicture),
                            new File(secondPicturePath), 2);
                }
                break;
            case 3:
                thirdPicturePath = picturePath;
                if (thirdPicturePath != null) {
                    sendPicture(getResources().getString(R.string.url)
                            + getResources().getString(R.string.sendpicture),
                            new File(thirdPicturePath), 3);
                }
                break;
            default:break;
            }
        }

        // Camera result: Tool.saveBitmap writes the thumbnail from the "data" extra to a file, and
        // that file is uploaded. bitmap is kept so the callback can show it without decoding.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Bundle extras = data.getExtras();
            bitmap = (Bitmap) extras.get("data");
            switch (flag) {
            case 1:
                tempFile = new Tool(LeaseActivity.this).saveBitmap(bitmap);
                sendPicture(
                        getResources().getString(R.string.url)
                                + getResources().getString(
                                        R.string.sendpicture), tempFile, 1);
                break;
            case 2:
                tempFile = new Tool(LeaseActivity.this).saveBitmap(bitmap);
                sendPicture(
                        getResources().getString(R.string.url)
                                + getResources().getString(
                                        R.string.sendpicture), tempFile, 2);
                break;
            case 3:
                tempFile = new Tool(LeaseActivity.this).saveBitmap(bitmap);
                sendPicture(
                        getResources().getString(R.string.url)
                                + getResources().getString(
                                        R.string.sendpicture), tempFile, 3);
                break;
            default:break;
            }
        }
    }

    /**
     * The quoted IMG stays literal, so with the current local time the name takes the form
     * IMG_yyyyMMdd_HHmmss.jpg.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Uploads one image file with the session id. position is final so the callback knows which
     * slot to fill, and the overlay text shows that an upload is running.
     */
    private void sendPicture(String url, File file, final int position) {
        ll_pg.setVisibility(View.VISIBLE);
        tv_pg_text.setText("图片上传中....");
        AsyncHttpClient client = MyApplication.getApplicationIntance()
                .getHttpClient();
        RequestParams params = new RequestParams();
        // If the file cannot be opened, the exception is only printed and the request still goes
        // out without a picture part.
        try {
            params.put("picture", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
        Log.i("aaa", file.getAbsolutePath());
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Parses the body as a ReturnResult. On success its errorMsg holds the string
                // stored for the slot, which publicMsg later sends as estate.descImage1, 2 or 3.
                String returnmsg = new String(arg2);
                ReturnResult result = new Gson().fromJson(returnmsg,
                        ReturnResult.class);
                if (result.isSuccess()) {
                    // type is read when the response arrives, so it reflects the source of the
                    // latest pick.
                    if (type.equals("photo")) {
                        if (position == 1) {
                            descImage1 = result.getErrorMsg();
                            iv_first_add.setImageBitmap(BitmapFactory
                            .decodeFile(firstPicturePath));
                        } else if (position == 2) {
                            descImage2 = result.getErrorMsg();
                            iv_second_add.setImageBitmap(BitmapFactory
                                    .decodeFile(secondPicturePath));
                        } else if (position == 3) {
                            descImage3 = result.getErrorMsg();
                            iv_third_add.setImageBitmap(BitmapFactory
                                    .decodeFile(thirdPicturePath));
                        }
                    }else{
                        // A camera upload fills the slot only while a thumbnail is held. If bitmap
                        // is null neither the string nor the image is set, though the overlay is
                        // still hidden.
                        if (bitmap!=null) {
                            if (position == 1) {
                                descImage1 = result.getErrorMsg();
                                iv_first_add.setImageBitmap(bitmap);
                            } else if (position == 2) {
                                descImage2 = result.getErrorMsg();
                                iv_second_add.setImageBitmap(bitmap);
                            } else if (position == 3) {
                                descImage3 = result.getErrorMsg();
                                iv_third_add.setImageBitmap(bitmap);
                            }
                        }
                    }
                    ll_pg.setVisibility(View.GONE);
                } else {
                    // A server-side failure shows a dialog whose message includes the slot number,
                    // for example 2 for the second slot. Any earlier string for that slot is kept.
                    ll_pg.setVisibility(View.GONE);
                    MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                            LeaseActivity.this, "第" + position + "张上传失败", "确定",
                            "确定");
                    mShow.show();
                    mShow.surelay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                // A network failure hides the progress overlay and leaves the slot unchanged.
                ll_pg.setVisibility(View.GONE);
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "网络连接异常", "确定", "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 租期的popupwindow
     * 
     * @param rl
     * @param tv
     * @param data
     * @return
     */
    public LeaseTermPopupAdapter setLeaseTermPopupWindow(RelativeLayout rl,
            TextView tv, String[] data) {
        // 用于PopupWindow的View
        View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
        // 创建PopupWindow对象，指定宽度和高度
        pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        // Builds a non-focusable popup, as wide as the screen, under rl that lists data. The
        // adapter gets the label, the popup and the anchor so it can handle a choice, and it is
        // returned for the caller to keep.
        ListView listview = (ListView) view.findViewById(R.id.listview);
        LeaseTermPopupAdapter adapter = new LeaseTermPopupAdapter(this, tv, pop,
                data, rl);
        listview.setAdapter(adapter);
        // 设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        pop.setOutsideTouchable(true);
        // 在rl下方显示
        pop.showAsDropDown(rl);
        return adapter;
    }

    /**
     * 地址的popupwindow
     * 
     * @param rl
     * @param tv
     * @param data
     * @return
     */
    public LeaseAddressAdapter setLeaseAddressPopupWindow(RelativeLayout rl,
            TextView tv, ArrayList<LinkedTreeMap<String, Object>> data) {
        // 用于PopupWindow的View
        View view = LayoutInflater.from(this).inflate(R.layout.filldialog, null);
        // 创建PopupWindow对象，指定宽度和高度
        pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        // Built the same way as the term popup but lists the house maps from getAddress. It
        // replaces pop, so only the latest popup is referenced.
        ListView listview = (ListView) view.findViewById(R.id.listview);
        LeaseAddressAdapter adapter = new LeaseAddressAdapter(this, tv, pop,
                data, rl);
        listview.setAdapter(adapter);
        // 设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        pop.setOutsideTouchable(true);
        // 在rl下方显示
        pop.showAsDropDown(rl);
        return adapter;
    }

    /**
     * 获取用户在当前小区的房产地址
     */
    private void getAddress(String url, String userNo, String villageNo) {
        // Posts userNo, villageNo and type 1; the callback opens the address list when the reply
        // is a non-empty JSON array.
        AsyncHttpClient client = MyApplication.getApplicationIntance()
                .getHttpClient();
        RequestParams params = new RequestParams();
        params.put("userNo", userNo);
        params.put("villageNo", villageNo);
        params.put("type", "1");
        // 用于测试查看
        Log.i("DATA", url + "?" + params.toString());
        // 访问网络
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String returnmsg = new String(arg2);
                // Gson parses the JSON array into a raw ArrayList whose objects become
                // LinkedTreeMap entries, which matches the field's type and the adapter's input.
                houseAddress = new Gson().fromJson(returnmsg, ArrayList.class);
                // An empty list means the user has no house in this village, so a dialog shows
                // instead and addessadapter keeps its old value.
                if (houseAddress.size() != 0) {
                    addessadapter = setLeaseAddressPopupWindow(rl_address,
                            tv_address, houseAddress);

                } else {
                    MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                            LeaseActivity.this, "您在该小区无房产", "确定", "确定");
                    mShow.show();
                    mShow.surelay.setVisibility(View.GONE);
                    return;
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "网络连接异常", "确定", "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 提交数据
     */
    private void publicMsg(String url, String villageNo,
            String owner, String rent, String rentTerm, String houseNo,
            String houseAddr, String descText
       ) {
        // Sends the listing as estate.* form fields with the session id and orderCate 1; image
        // fields are added only for slots whose upload succeeded.
        ll_pg.setVisibility(View.VISIBLE);
        tv_pg_text.setText("提交数据中....");
        AsyncHttpClient client = MyApplication.getApplicationIntance()
                .getHttpClient();
        RequestParams params = new RequestParams();
        params.put("estate.villageNo", villageNo);// 小区号  
        params.put("estate.owner", owner); // 用户
        params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
        params.put("estate.orderCate", "1");
        params.put("estate.rent", rent);
        params.put("estate.rentTerm", rentTerm);
        params.put("estate.houseNo", houseNo);// 房产号
        params.put("estate.houseAddr", houseAddr);
        params.put("estate.descText", descText);// 描述信息
        if (descImage1!=null) {
            params.put("estate.descImage1", descImage1);
        }
        if (descImage2!=null) {
            params.put("estate.descImage2", descImage2);
        }
        if (descImage3!=null) {
            params.put("estate.descImage3", descImage3);
        }
        // 访问网络
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

             String returnmsg = new String(arg2);
             ReturnResult result = new Gson().fromJson(returnmsg,ReturnResult.class);
             // On success errorMsg is passed as orderNo with cateId B02 to the order screen. This
             // activity then finishes, so back does not return to the filled form.
             if (result.isSuccess()) {
             Intent intent=new Intent(LeaseActivity.this,
             MyOrderActivity.class);
             intent.putExtra("orderNo", result.getErrorMsg()+"");
             intent.putExtra("cateId", "B02");
             startActivity(intent);
             finish();
             ll_pg.setVisibility(View.GONE);
             } else {
             // On rejection the server's errorMsg becomes the dialog text, and the form stays
             // filled for another try.
             ll_pg.setVisibility(View.GONE);
             MyDialogConfirmShow mShow = new MyDialogConfirmShow(
             LeaseActivity.this, result.getErrorMsg(), "确定",
             "确定");
             mShow.show();
             mShow.surelay.setVisibility(View.GONE);
             }
             }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {
                // A network failure hides the overlay and keeps every field and uploaded image
                // string, so publishing can be retried.
                ll_pg.setVisibility(View.GONE);
                MyDialogConfirmShow mShow = new MyDialogConfirmShow(
                        LeaseActivity.this, "网络连接异常", "确定", "确定");
                mShow.show();
                mShow.surelay.setVisibility(View.GONE);
            }

        });
    }
}
