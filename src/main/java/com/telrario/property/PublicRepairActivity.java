/*
 * Lets the user file a public repair request: pick an address, write a description, optionally
 * attach up to three photos, then submit. Tapping an image slot records its number in flag and
 * toggles the camera/gallery chooser. The picked or captured image is uploaded at once, and the
 * identifier the server returns is kept in descImage1–3. The address list is fetched from the
 * server into a popup whose adapter holds the selection, and houseNo is read from that adapter on
 * each click. Submitting sends the house number, text and any image identifiers; on success it
 * opens the repair order screen and closes this one.
 */
package com.telrario.property;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.LeaseAddressAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ReturnResult;
import com.telrario.repairorder.MyRepairOrderActivity;
import com.telrario.view.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;

/**
 * 公共报修界面
 */
public class PublicRepairActivity extends Activity implements View.OnClickListener{
	private EditText et_context;//内容
	private ImageView iv_first;//第一张图片
	private ImageView iv_second;//第二张图片
	private ImageView iv_third;//第三张图片
	
	private RelativeLayout rl_camera;//照相框
	private TextView tv_camera;//拍摄
	private TextView tv_photo;//相册
	private TextView tv_cancel;//取消
	
	private TextView tv_commit;//提交
	
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult to tell a
	 * gallery result from a camera result.
	 */
	private final static int PHOTO=0;
	private final static int CAMERA=1;
	
	/**
	 * Last camera thumbnail; the upload callback shows it in the slot when the result came from
	 * the camera.
	 */
	private Bitmap bitmap;
	private String picturePath;//图片路径
	/**
	 * Image slot (1–3) that the next picked or captured picture belongs to, set before the chooser
	 * is shown; at its initial 0 no slot matches in onActivityResult and nothing is uploaded.
	 */
	private int flag=0;//表示第i张图片
	
	/**
	 * Holds what the upload response returns for slot 1 and stays null until an upload succeeds;
	 * commitRepairMsg sends only the non-null ones.
	 */
	private String descImage1;//第一张图片
	private String descImage2;//第二张图片
	private String descImage3;//第三张图片
	
	private LinearLayout ll_pg;//进度条布局
	private ProgressBar pg;//进度条
	private TextView tv_pg_text;
	//地址信息
	private ArrayList<LinkedTreeMap<String,Object>> houseAddress;
	private RelativeLayout rl_address;//地址布局
	private LeaseAddressAdapter addessadapter;//地址选择
	private PopupWindow pop;//地址选择框
	private TextView tv_address;//地址
	/**
	 * Part of the selected address id before its first ".", refreshed from the adapter on each
	 * address or commit click, so it keeps the last selection even after the list is fetched
	 * again.
	 */
	private String houseNo;//房屋编号
	/**
	 * Either "photo" or "camera", set in onActivityResult and read by the upload callback when the
	 * response arrives, so it reflects the latest pick at that time rather than the one that
	 * started the upload.
	 */
	private String type;
	private File tempFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_repair);
		init();
	}
	
	/**
	 * Looks up the views and registers this activity as click listener for every clickable one, so
	 * all taps go through the switch in onClick.
	 */
	private void init(){
		et_context=(EditText)findViewById(R.id.et_content);
		iv_first=(ImageView)findViewById(R.id.iv_first);
		iv_first.setOnClickListener(this);
		iv_second=(ImageView)findViewById(R.id.iv_second);
		iv_second.setOnClickListener(this);
		iv_third=(ImageView)findViewById(R.id.iv_third);
		iv_third.setOnClickListener(this);
		
		rl_camera=(RelativeLayout)findViewById(R.id.rl_camera);
		rl_camera.setOnClickListener(this);
		tv_camera=(TextView)findViewById(R.id.tv_camera);
		tv_camera.setOnClickListener(this);
		tv_photo=(TextView)findViewById(R.id.tv_photo);
		tv_photo.setOnClickListener(this);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_commit=(TextView)findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		
		pg=(ProgressBar)findViewById(R.id.pg);
		tv_pg_text=(TextView)findViewById(R.id.tv_pg_text);
		ll_pg=(LinearLayout)findViewById(R.id.ll_pg);
		rl_address=(RelativeLayout)findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
	    tv_address=(TextView)findViewById(R.id.tv_address);
	}
	
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch(v.getId()){
		// Tapping the overlay outside its buttons only hides it.
		case R.id.rl_camera:
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.tv_camera:
			rl_camera.setVisibility(View.GONE);
			// Without an output Uri the camera app returns a small thumbnail Bitmap in the "data"
			// extra, which onActivityResult reads.
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			startActivityForResult(i, CAMERA);  
			break;
		case R.id.tv_photo:
			rl_camera.setVisibility(View.GONE);
			Intent getImage = new Intent(Intent.ACTION_PICK,  
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
			startActivityForResult(getImage,PHOTO);  
			break;
		case R.id.tv_cancel:
			rl_camera.setVisibility(View.GONE);
			break;
		case R.id.rl_address:
			//显示地址
			if(addessadapter!=null){
				if(addessadapter.getId()!=null){
					// Keeps the text before the first dot, e.g. an id of "12.0" yields houseNo
					// "12".
					houseNo=addessadapter.getId().substring(0, addessadapter.getId().indexOf("."));
				}
				
			}
			// Posts the logged-in user's sid and the application's villageId; the list is shown
			// when the response arrives.
			getAddress(getResources().getString(R.string.url)+getResources().getString(R.string.getAddress), 
					MyApplication.getApplicationIntance().getUserMsg().getUser().getSid()+"", MyApplication.getApplicationIntance().villageId+"");
			break;
		case R.id.iv_first:
			flag=1;
			// Tapping a slot again while the chooser is open closes it; flag is still updated to
			// that slot.
			if(rl_camera.getVisibility()==View.VISIBLE){
				rl_camera.setVisibility(View.GONE);
			}else{
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_second:
			flag=2;
			if(rl_camera.getVisibility()==View.VISIBLE){
				rl_camera.setVisibility(View.GONE);
			}else{
				rl_camera.setVisibility(View.VISIBLE);	
			}
			break;
		case R.id.iv_third:
			flag=3;
			if(rl_camera.getVisibility()==View.VISIBLE){
				rl_camera.setVisibility(View.GONE);
			}else{
				rl_camera.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_commit:
			if(addessadapter!=null){
				if(addessadapter.getId()!=null){
					houseNo=addessadapter.getId().substring(0, addessadapter.getId().indexOf("."));
				}
				
			}
			// Checked after refreshing from the adapter, so a submit fails only when no address
			// has ever been chosen.
			if(houseNo==null){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,"请选择地址","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			// Only a fully empty text is rejected; text made only of spaces passes.
			if(et_context.getText().toString().isEmpty()){
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(this,"请填写报修描述","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
				return;
			}
			// The progress layout is hidden again in both callbacks of commitRepairMsg.
			ll_pg.setVisibility(View.VISIBLE);
			tv_pg_text.setText("正在提交数据.....");
			commitRepairMsg(getResources().getString(R.string.url)+getResources().getString(R.string.sendRepairMsg), getCurrentTime(),
					et_context.getText().toString(), houseNo, descImage1, descImage2, descImage3);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("pictureurl",getResources().getString(R.string.url)+getResources().getString(R.string.sendpicture));
		//相册
		if(requestCode==PHOTO&&resultCode==RESULT_OK&&data!=null){
			type="photo";
			//获取图片路径
			Uri selectedImage=data.getData();
			// Reads the file path from the MediaStore DATA column of the returned Uri; if the
			// query gives no cursor the result is dropped without a message.
			String[] filePathColumn={MediaStore.Images.Media.DATA};
			Cursor cursor=getContentResolver().query(selectedImage, filePathColumn, null,	null, null);
			if(cursor==null){
				return;
			}
			cursor.moveToFirst();
			int columnIndex=cursor.getColumnIndex(filePathColumn[0]);
			String picturePath=cursor.getString(columnIndex);
			cursor.close();
			Log.i("errormsg", picturePath+"");
			Log.i("picturepath", picturePath+"");
			// The path is stored per slot because the upload callback decodes the preview from it
			// after the upload succeeds.
			switch(flag){
			case 1:
				firstPicturePath=picturePath;
				// A null path (no DATA value for the row) means nothing is uploaded for that slot.
				if(firstPicturePath!=null){
					sendPicture(getResources().getString(R.string.url)+getResources().getString(R.string.sendpicture), new File(firstPicturePath),1);
				}
				break;
			case 2:
				secondPicturePath=picturePath;
				if(secondPicturePath!=null){
					sendPicture(getResources().getString(R.string.url)+getResources().getString(R.string.sendpicture), new File(secondPicturePath),2);
				}
				break;
			case 3:
				thirdPicturePath=picturePath;
				if(thirdPicturePath!=null){
					sendPicture(getResources().getString(R.string.url)+getResources().getString(R.string.sendpicture), new File(thirdPicturePath),3);
				}
				break;
			}
		}
		
		//照相机
		if(requestCode==CAMERA&&resultCode==RESULT_OK&&data!=null){
			type="camera";
			// The thumbnail is written to a file by Tool.saveBitmap, and that file is uploaded for
			// the slot given by flag.
			bitmap=(Bitmap)data.getExtras().get("data");
			switch(flag){
			case 1:
				//把bitmap保存成File 文件
				tempFile=new Tool(this).saveBitmap(bitmap);
				sendPicture(getResources().getString(R.string.url)+getResources().getString(R.string.sendpicture), tempFile,1);
				break;
			case 2:
				//把bitmap保存成File 文件
				tempFile=new Tool(this).saveBitmap(bitmap);
				sendPicture(getResources().getString(R.string.url)+getResources().getString(R.string.sendpicture), tempFile,2);
				break;
			case 3:
				//把bitmap保存成File 文件
				tempFile=new Tool(this).saveBitmap(bitmap);
				sendPicture(getResources().getString(R.string.url)+getResources().getString(R.string.sendpicture), tempFile,3);
				break;
			}
			
		}
	}
	
	String firstPicturePath;//第一张图片路径
	String secondPicturePath;//第二张图片路径
	String thirdPicturePath;//第三张图片路径
	
	/**
	 * Posts the file as multipart field "picture" together with jsessionid, showing the progress
	 * layout until the response arrives; position says which slot the answer fills.
	 */
	private void sendPicture(String url,final File pictureFile,final int position){
		ll_pg.setVisibility(View.VISIBLE);
		tv_pg_text.setText("图片上传中.....");
		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		try {
			// If the file cannot be opened the exception is only printed and the request is still
			// sent without the picture.
			params.put("picture",pictureFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("jsessionid",MyApplication.getApplicationIntance().sessionId);

		Log.i("aaa", pictureFile.getAbsolutePath());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnmsg=new String(responseBody);
				// On success the server's value for the image is carried in the errorMsg field of
				// the result, and it becomes descImageN for the slot.
				ReturnResult result=new Gson().fromJson(returnmsg, ReturnResult.class);
				if(result.isSuccess()){
					// Gallery uploads redraw the slot by decoding the stored path; camera uploads
					// show the kept thumbnail, and only when one exists.
					if(type.equals("photo")){
						if(position==1){
							descImage1=result.getErrorMsg();
							iv_first.setImageBitmap(BitmapFactory.decodeFile(firstPicturePath));
						}else if(position==2){
							descImage2=result.getErrorMsg();
							iv_second.setImageBitmap(BitmapFactory.decodeFile(secondPicturePath));
						}else if(position==3){
							descImage3=result.getErrorMsg();
							iv_third.setImageBitmap(BitmapFactory.decodeFile(thirdPicturePath));
						}
						
					}else if(bitmap!=null){
						if(position==1){
							descImage1=result.getErrorMsg();
							iv_first.setImageBitmap(bitmap);
						}else if(position==2){
							descImage2=result.getErrorMsg();
							iv_second.setImageBitmap(bitmap);
						}else if(position==3){
							descImage3=result.getErrorMsg();
							iv_third.setImageBitmap(bitmap);
						}
					}
				}else{
					// A rejected upload names the slot number, e.g. "第2张上传失败" for position 2, and
					// leaves that slot's earlier value unchanged.
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(PublicRepairActivity.this,"第"+position+"张上传失败","确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
				ll_pg.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(PublicRepairActivity.this,"网络连接异常","确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		
		});		
	}
	//获取地址
		private void getAddress(String url,String userNo,String villageNo){
			AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();		
			RequestParams params=new RequestParams();
			params.put("userNo", userNo);
			params.put("villageNo", villageNo);
			client.post(url, params, new AsyncHttpResponseHandler(){
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					String returnmsg=new String(responseBody);
					Log.i("address", returnmsg);
					houseAddress=new Gson().fromJson(returnmsg, ArrayList.class);
					// A non-empty list replaces both the popup and the adapter; an empty list only
					// shows a message and keeps the earlier adapter and its selection.
					if(houseAddress.size()!=0){
						addessadapter=setLeaseAddressPopupWindow(rl_address, tv_address, houseAddress);
					}else{
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(PublicRepairActivity.this,"该小区没有地址信息","确定","确定");
						mShow.show();
						mShow.surelay.setVisibility(View.GONE);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(PublicRepairActivity.this,"网络连接异常","确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}		
			});
		}
		//地址选择框
		public LeaseAddressAdapter setLeaseAddressPopupWindow(RelativeLayout rl,TextView tv,ArrayList<LinkedTreeMap<String,Object>> data){
			View view=LayoutInflater.from(this).inflate(R.layout.filldialog, null);
			pop=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,false);
			ListView  listview=(ListView)view.findViewById(R.id.listview);
			// The adapter is given the address TextView, the popup and the anchor layout together
			// with the data.
			LeaseAddressAdapter adapter=new LeaseAddressAdapter(this, tv, pop, data,rl);
			listview.setAdapter(adapter);
			// 需要设置一下此参数，点击外边可消失  
			pop.setBackgroundDrawable(new BitmapDrawable());  
	        //设置点击窗口外边窗口消失  
			pop.setOutsideTouchable(true);  
			pop.showAsDropDown(rl);
			return adapter;		
		}
		
		/**
		 * Posts the repair order with orderCate fixed to "2", the house number, description and
		 * session id; an image parameter is added only for slots whose upload returned a value.
		 */
		private void commitRepairMsg(String url,String time,String descText,String houseNo,
				String descImager1,String descImager2,String descImager3){
    		AsyncHttpClient client = MyApplication.getApplicationIntance().getHttpClient();
    		RequestParams params=new RequestParams();
    		params.put("bpmaintenance_param.orderCate","2");   
    		params.put("bpmaintenance_param.houseNo",houseNo);
    		params.put("bpmaintenance_param.descText",descText);
    		if(descImager1!=null){
    			params.put("bpmaintenance_param.descImage1",descImager1);
    		}
    		if(descImager2!=null){
    			params.put("bpmaintenance_param.descImage2",descImager2);
    		}
    		if(descImager3!=null){
    			params.put("bpmaintenance_param.descImage3", descImager3);
    		}
    		params.put("jsessionid",MyApplication.getApplicationIntance().sessionId);
    		client.post(url, params, new AsyncHttpResponseHandler() {				
    			@Override
    			public void onSuccess(int statusCode, Header[] headers,
    					byte[] responseBody) {
    				String returnmsg=new String(responseBody);
    				ll_pg.setVisibility(View.GONE);
    				//跳到查看报修单界面,将返回的数据传递过去
    				Log.i("repair", returnmsg);
    				// On success the result's message is used as the order number for
    				// MyRepairOrderActivity, with category "B01", and this screen finishes; on
    				// failure the same message is shown in a dialog.
    				ReturnResult result=new Gson().fromJson(returnmsg,ReturnResult.class);
    				if(result.isSuccess()){
    					Intent intent=new Intent(PublicRepairActivity.this,MyRepairOrderActivity.class);
        				intent.putExtra("orderNo",result.getMessage()+"");
        				intent.putExtra("cateId", "B01");
        				startActivity(intent);
        				finish();
    				}else{
    					MyDialogConfirmShow mShow = new MyDialogConfirmShow(PublicRepairActivity.this,result.getMessage(),"确定","确定");
        				mShow.show();
        				mShow.surelay.setVisibility(View.GONE);
    				}
    				
    			}
    			@Override
    			public void onFailure(int statusCode, Header[] headers,
    					byte[] responseBody, Throwable error) {
    				ll_pg.setVisibility(View.GONE);
    				MyDialogConfirmShow mShow = new MyDialogConfirmShow(PublicRepairActivity.this,"网络连接异常","确定","确定");
    				mShow.show();
    				mShow.surelay.setVisibility(View.GONE);			
    			}
        		
    		});
	
	}
		//获取系统时间
		private String getCurrentTime(){
			Calendar c=Calendar.getInstance();
			String mYear=String.valueOf(c.get(Calendar.YEAR));
			String mMonth=String.valueOf(c.get(Calendar.MONTH)+1);
			String mDay=String.valueOf(c.get(Calendar.DAY_OF_MONTH));
			String mHour=String.valueOf(c.get(Calendar.HOUR_OF_DAY));
			String mMinute=String.valueOf(c.get(Calendar.MINUTE));
			if(String.valueOf(mMonth).length()==1){
				mMonth="0"+mMonth;
			}
			if(String.valueOf(mDay).length()==1){
				mDay="0"+mDay;
			}
			if(String.valueOf(mHour).length()==1){
				mHour="0"+mHour;
			}
			if(String.valueOf(mMinute).length()==1){
				mMinute="0"+mMinute;
			}
			return mYear + "/" + mMonth + "/" +  mDay + " " + mHour + ":" + mMinute;
		}

		/**
		 * Sends the order as a GET with every value concatenated into the query string, using
		 * houseNo "0", and a new Volley queue per call; the response is only logged.
		 */
		private void publicRepairMsg(String url,String time,String descText,
				String descImager1,String descImager2,String descImager3){
			String Url=url+"?"+"bpmaintenance_param.orderCate=2"+"&"+"bpmaintenance_param.appointmentDt="+time +"&"
	    				+"bpmaintenance_param.houseNo="+"0"+"&"+"bpmaintenance_param.descText="+descText+"&"
	    				+"bpmaintenance_param.descImager1="+descImager1+"&"+"bpmaintenance_param.descImager2="+descImager2+"&"
	    				+"bpmaintenance_param.descImager3="+descImager3+"&"+"jsessionid="+MyApplication.getApplicationIntance().sessionId;
	    		Log.i("url", url);
	    		StringRequest request=new StringRequest(Url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ll_pg.setVisibility(View.GONE);
						Log.i("public", response);
					}
				}, new Response.ErrorListener() {
	
					@Override
					public void onErrorResponse(VolleyError error) {
						ll_pg.setVisibility(View.GONE);
						MyDialogConfirmShow mShow = new MyDialogConfirmShow(PublicRepairActivity.this,"失败:"+error.toString(),"确定","确定");
	    				mShow.show();
	    				mShow.surelay.setVisibility(View.GONE);
					}
				});
	    		RequestQueue requestQueue=Volley.newRequestQueue(getApplicationContext());
	    		requestQueue.add(request);
			}
	
}
