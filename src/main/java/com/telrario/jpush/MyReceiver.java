/*
 * Logs every broadcast it receives and, when the user opens a push notification, routes by the
 * alert text. The first four characters select the kind of message and the characters after them
 * carry an order number or notice id, which is passed as an extra to the Activity for that kind.
 * printBundle only builds the log text and has no effect on routing.
 */
package com.telrario.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telrario.NannyOrEscortOrder.NannyOrEscortOrderActivity;
import com.telrario.fragment.NoticeDetailActivity;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderActivity;
import com.telrario.houseorder.MyOrderActivity;
import com.telrario.regist.ChoiceAreaActivity;
import com.telrario.repairorder.MyRepairOrderActivity;
import com.telrario.waterorder.WaterOrderActivity;
import com.telrario.welfareSocietyOrder.MyWelgfareSocietyOrderActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推送通知后按通知内容前缀打开对应的订单或公告页面
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs for every action, not only opened notifications, so the extras are
		// logged before any routing.
		Log.d(TAG,
				"[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
						+ printBundle(bundle));

		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);//推送内容
			String orderType = null, orderNo = null;
			// The alert must have at least four characters; a shorter one makes substring throw
			// StringIndexOutOfBoundsException. A prefix matching no case opens nothing.
			orderType = content.substring(0, 4);//前四个字为类型
			switch (orderType) {
			case "维修订单":
				// Characters 4 to 19 form a 16-character order number, so the alert needs at least
				// 20 characters; any text after that is ignored.
				orderNo = content.substring(4, 20);
				Intent RepairIntent = new Intent(context, MyRepairOrderActivity.class);
				RepairIntent.putExtra("orderNo",orderNo);
				RepairIntent.putExtra("cateId","B01");
				// NEW_TASK is needed because a receiver's Context is not an Activity; CLEAR_TOP
				// removes activities above an existing instance of the target in that task.
				RepairIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(RepairIntent);
				Log.d(TAG, "orderType: "+orderType+"orderNo: "+orderNo);
				break;
			case "房产审核"://房产审核
				Intent HouseHoldIntent = new Intent(context, ChoiceAreaActivity.class);
				// This kind carries no order number, so orderNo stays null in the log below.
				HouseHoldIntent.putExtra("activity", "MineActivity");
				HouseHoldIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(HouseHoldIntent);
				Log.d(TAG, "orderType: "+orderType+"orderNo: "+orderNo);
				break;
			case "房产订单":
				orderNo = content.substring(4, 20);
				Intent HouseIntent = new Intent(context, MyOrderActivity.class);
				HouseIntent.putExtra("orderNo",orderNo);
				HouseIntent.putExtra("cateId","B02");
				HouseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(HouseIntent);
				Log.d(TAG, "orderType: "+orderType+"orderNo: "+orderNo);
				break;
			case "家政订单": //type   1.钟点工订单  其他为育儿嫂/陪护订单
				// One digit follows the prefix, shifting the order number one place: prefix, then
				// "1", then 16 characters gives number "1" and opens MyHourWorkerOrderActivity;
				// any other digit opens NannyOrEscortOrderActivity.
				String number = content.substring(4, 5);//分割数字
				orderNo = content.substring(5, 21);//订单号
				if (number.equals("1")) { //钟点工
					Intent hourworkIntent = new Intent(context,MyHourWorkerOrderActivity.class);
					hourworkIntent.putExtra("orderNo",orderNo);
					hourworkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(hourworkIntent);
				} else {//NannyOrEscortOrderActivity
					Intent NannyIntent = new Intent(context, NannyOrEscortOrderActivity.class);
					NannyIntent.putExtra("orderNo",orderNo);
					NannyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(NannyIntent);
				}
				Log.d(TAG, "orderType: "+orderType+"orderNo: "+orderNo);
				break;
			case "小区公告"://小区公告
				// Everything after the prefix is the notice id, whatever its length, sent under
				// "id" rather than "orderNo".
				orderNo = content.substring(4, content.length());
				Intent VillageIntent = new Intent(context, NoticeDetailActivity.class);
				VillageIntent.putExtra("id",orderNo);
				VillageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(VillageIntent);
				Log.d(TAG, "orderType: "+orderType+"orderNo: "+orderNo);
				break;
			case "送水订单":
				orderNo = content.substring(4, 20);
				Intent WaterIntent = new Intent(context, WaterOrderActivity.class);
				WaterIntent.putExtra("orderNo",orderNo);
				WaterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(WaterIntent);
				Log.d(TAG, "orderType: "+orderType+"orderNo: "+orderNo);
				break;
			case "团购订单":
				orderNo = content.substring(4, 20);
				Intent WelfareIntent = new Intent(context,MyWelgfareSocietyOrderActivity.class);
				WelfareIntent.putExtra("orderNo",orderNo);
				WelfareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(WelfareIntent);
				Log.d(TAG, "orderType: "+orderType+"orderNo: "+orderNo);
				break;
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key uses the getter for its expected type, since Bundle getters of the wrong type
		// return a default instead of the value.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Each JSON pair becomes its own line, labelled with the outer bundle key.
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Text that is not valid JSON adds no lines for this key, and the loop
					// continues with the next key.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
