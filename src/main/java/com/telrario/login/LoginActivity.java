/*
 * Runs the sign-in screen: it checks that both fields are filled, posts them to the login endpoint
 * and sends the user on according to how many groups the server returns. Control flows from
 * onClick to login, then into the async callback, which either opens MainActivity, opens
 * ChoiceAreaActivity or calls changeVillage first. Results are shared with later screens through
 * MyApplication fields such as sessionId, guNo, villageId, areaName and the user type. The ll_pg
 * progress layout and the clickability of tv_login are switched together, on before a request and
 * off again in its callbacks.
 */
package com.telrario.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.ChangeVillage;
import com.telrario.entity.UserMsg;
import com.telrario.main.MainActivity;
import com.telrario.regist.ChoiceAreaActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.view.Tool;
import com.telrario.view.TopView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Extends the push library's InstrumentedActivity, and one onClick switch on view id handles every
 * tappable view.
 */
public class LoginActivity extends InstrumentedActivity implements
		android.view.View.OnClickListener {
	private TextView tv_login, forget_pwd, tv_sb;

	private static final String TAG = "JPush";
	private TextView tv_regist;
	ArrayList<TextView> tvLis;
	ImageView iv_del, iv_see;// 清空用户名按钮,右侧小眼睛

	EditText et_user, et_pwd;// 用户名，密码输入框

	/**
	 * False means the next tap on the eye icon shows the password as plain text, and true means it
	 * hides it again.
	 */
	private boolean mbDisplayFlg = false;// 密码是否显示

	private LinearLayout ll_pg;

	TopView topview;

	/**
	 * Holds the most recent parsed login response and is replaced on each successful callback.
	 */
	private UserMsg usermsg;
	String sessionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();

		Tool tool = new Tool(this);
		tool.settingNotify(this, R.color.titlebar);
	}

	private void init() {
		// Push is initialised on each onCreate, before any views are bound.
		JPushInterface.init(this);// 初始化极光推送
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
		tv_regist.setOnClickListener(this);
		topview = (TopView) findViewById(R.id.topview);
		// Indexes 0 to 2 are used below, so the list must hold at least three views.
		tvLis = topview.getCenter();
		tvLis.get(0).setText("登录");
		tvLis.get(1).setVisibility(View.GONE);
		tvLis.get(2).setVisibility(View.GONE);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		iv_del.setOnClickListener(this);
		iv_see = (ImageView) findViewById(R.id.iv_see);
		iv_see.setOnClickListener(this);
		et_user = (EditText) findViewById(R.id.et_user);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		// The success path fills MyApplication.password from the user field, so this puts the last
		// username back in after a login.
		if (MyApplication.password != null) {
			et_user.setText(MyApplication.password);
		}
		ll_pg = (LinearLayout) findViewById(R.id.ll_pg);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);
		tv_sb = (TextView) findViewById(R.id.tv_sb);
		tv_sb.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_del:
			et_user.setText("");
			break;
		case R.id.iv_see:
			// Swaps the field's transformation method, so the text is kept and only its display
			// changes.
			if (mbDisplayFlg == false) {
				et_pwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				mbDisplayFlg = true;
			} else {
				et_pwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				mbDisplayFlg = false;
			} // 密码是否显示切换
			break;
		case R.id.forget_pwd://忘记密码
			MyApplication.getApplicationIntance().changeActivity(
					LoginActivity.this, ForgetPwdActivity.class);
			break;
		case R.id.tv_login:

			// The spinner is shown before validation, so each early return in login has to hide it
			// again.
			ll_pg.setVisibility(View.VISIBLE);
			login();
			break;
		case R.id.tv_regist://注册
			MyApplication.getApplicationIntance().changeActivity(
					LoginActivity.this, SecondRegistActivity.class);

			break;
		case R.id.tv_sb:
			// Visitor mode clears the stored user, uses the visitor string as the session id and
			// sets a placeholder community name before opening the main screen.
			MyApplication.getApplicationIntance().setUserType("游客");
			MyApplication.getApplicationIntance().setUserMsg(null);
			MyApplication.getApplicationIntance().sessionId = "游客";
			MyApplication.areaName = "当前小区名称";
			MyApplication.getApplicationIntance().changeActivity(
					LoginActivity.this, MainActivity.class);
			break;
		default:
			break;
		}
	}
	//登录
	public void login() {

		// Only an empty string is rejected; a username of spaces still goes on to the server.
		if (et_user.getText().toString().isEmpty()) {

			ll_pg.setVisibility(View.GONE);
			tv_login.setClickable(true);
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "请填写用户名","确定",
					"确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);

		} else if (et_pwd.getText().toString().isEmpty()) {
			ll_pg.setVisibility(View.GONE);
			tv_login.setClickable(true);
			MyDialogConfirmShow mShow = new MyDialogConfirmShow(this, "请填写密码","确定",
					"确定");
			mShow.show();
			mShow.surelay.setVisibility(View.GONE);

		} else {
			// Blocks a second tap while the request is in flight; both callbacks turn it back on.
			tv_login.setClickable(false);
			// The full URL is the base url string resource followed by the login path resource.
			String url = getResources().getString(R.string.url)
					+ getResources().getString(R.string.login);
			Log.i("url", url);
			AsyncHttpClient client = MyApplication.getApplicationIntance()
					.getHttpClient();
			RequestParams params = new RequestParams();
			params.put("username", et_user.getText().toString());
			params.put("password", et_pwd.getText().toString());

			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Decodes the body with the platform default charset.
					String returnmsg = new String(responseBody);
					// Gson returns null for an empty body, and in that case the check below skips
					// all handling.
					usermsg = new Gson().fromJson(returnmsg, UserMsg.class);
					if (usermsg != null) {
						// 当登录成功时,识别登录的类型
						if (usermsg.isSuccess()) {
							Log.i("returnmsg", usermsg.getUser().getSid() + "");
							MyApplication.getApplicationIntance().setUserMsg(
									usermsg);
							// The application password setter and MyApplication.passWord both get
							// the password, while MyApplication.password gets the username.
							MyApplication.getApplicationIntance().setPassword(
									et_pwd.getText().toString());
							MyApplication.password = et_user.getText()
									.toString();
							MyApplication.passWord = et_pwd.getText()
									.toString();
							ll_pg.setVisibility(View.GONE);
							tv_login.setClickable(true);
							// sessionId must be set here, because changeVillage reads it from
							// MyApplication.
							MyApplication.getApplicationIntance().sessionId = usermsg
									.getSessionId();
							MyApplication.getApplicationIntance().consumer = usermsg
									.getUser().getSid();
							// 非认证用户
							if (usermsg.getUser().getGroups().size() == 0) {
								MyApplication.getApplicationIntance()
										.setUserType("非认证用户");
								MyApplication.areaName = "当前小区名称";
								MyApplication.getApplicationIntance()
										.changeActivity(LoginActivity.this,
												MainActivity.class);

							} else if (usermsg.getUser().getGroups().size() == 1)// 认证用户并且绑定一个小区
							{
								MyApplication.getApplicationIntance()
										.setUserType("认证用户");
								MyApplication.areaName = usermsg.getUser()
										.getGroups().get(0).getGroupName();
								// villageId and guNo are stored before the call below, because
								// changeVillage sends guNo in its request.
								MyApplication.getApplicationIntance().villageId=usermsg.getUser()
										.getGroups().get(0).getSid();
								MyApplication.getApplicationIntance().guNo=usermsg.getUser()
										.getGroups().get(0).getGuNo();
								// Opening MainActivity is left to changeVillage, so the user
								// reaches it only if entering the community succeeds.
								changeVillage(getResources().getString(
										R.string.url)
										+ getResources().getString(
												R.string.changeVillage));
							} else {// 认证用户并且绑定多个小区
								MyApplication.getApplicationIntance()
										.setUserType("认证用户");
								MyApplication.getApplicationIntance()
										.changeActivity(LoginActivity.this,
												ChoiceAreaActivity.class);
							}

						} else {
							ll_pg.setVisibility(View.GONE);
							tv_login.setClickable(true);
							// Shows the server's own error text, with the confirm layout hidden so
							// only a single button is left.
							MyDialogConfirmShow mShow = new MyDialogConfirmShow(
									LoginActivity.this, usermsg.getErrorMsg(),"确定",
									"确定");
							mShow.show();
							mShow.surelay.setVisibility(View.GONE);
							tv_login.setClickable(true);
						}

					}

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					// A transport or HTTP error resets the spinner and the button just as a
					// rejected login does.
					ll_pg.setVisibility(View.GONE);
					tv_login.setClickable(true);
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							LoginActivity.this, "网络连接异常","确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			});

		}
	}

	//进入小区
	private void changeVillage(String url) {

		// Posts the stored guNo and session id to enter the community, and only on a success reply
		// moves on to MainActivity. Any other reply or a network error shows a dialog and leaves
		// the user on this screen.
		AsyncHttpClient client = MyApplication.getApplicationIntance()
				.getHttpClient();
		RequestParams params = new RequestParams();
		params.put("guNo", MyApplication.getApplicationIntance().guNo);
		params.put("jsessionid", MyApplication.getApplicationIntance().sessionId);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String returnmsg = new String(responseBody);
				ChangeVillage village = new Gson().fromJson(returnmsg,
						ChangeVillage.class);
				// The raw reply is logged only on success, before moving to the main screen.
				if (village.isSuccess()) {
					Log.i("village", returnmsg);
					MyApplication.getApplicationIntance().changeActivity(
							LoginActivity.this, MainActivity.class);

				} else {
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(
							LoginActivity.this, "进入小区失败","确定", "确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(
						LoginActivity.this, "网络连接异常","确定", "确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push library's pause and resume calls are kept in step with this activity's
		// lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
