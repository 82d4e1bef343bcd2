package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.login.ForgetPwdActivity;
import com.telrario.login.LaunchActivity;
import com.telrario.login.LoginActivity;
import com.telrario.main.MainActivity;
import com.telrario.regist.ChoiceAreaActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.regist.ThirdRegistActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.BackendServer;

/** First start, signing in, registering, a forgotten password, choosing a community. */
public class SignInTest extends AppTestBase {
	/** Past the splash and the guide, the login screen shows its fields. */
	@Test
	public void firstStartReachesTheLoginFields() throws Exception {
		LoginActivity login = toLogin();
		assertTrue(login.findViewById(R.id.et_user).isShown());
		assertTrue(login.findViewById(R.id.et_pwd).isShown());
		assertTrue(login.findViewById(R.id.tv_login).isShown());
	}

	private static String areaShown(MainActivity main) {
		return ((TextView) main.getTabHost().getCurrentView().findViewById(R.id.iv_area)).getText().toString();
	}

	/** One community enters it at once. */
	@Test
	public void logInWithOneCommunityEntersIt() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		assertEquals("认证用户", MyApplication.getApplicationIntance().getUserType());
		assertEquals("阳光花园", areaShown(main));
	}

	/** Two communities open the chooser; choosing one enters it. */
	@Test
	public void logInWithTwoCommunitiesChoosesOne() throws Exception {
		logIn("13800000003", "pass03");
		ChoiceAreaActivity chooser = next(ChoiceAreaActivity.class);
		final ListView list = (ListView) chooser.findViewById(R.id.listview);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("翠湖苑", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.findViewById(R.id.rl_next).performClick();
		MainActivity main = next(MainActivity.class);
		assertEquals("翠湖苑", areaShown(main));
		assertEquals("2", MyApplication.getApplicationIntance().villageId);
	}

	/** A wrong password shows the server's error; empty fields get the app's own message. */
	@Test
	public void logInIsRefusedWithoutTheRightPassword() throws Exception {
		Activity login = logIn("13800000002", "wrong");
		assertEquals("用户名或密码错误", dialogText());
		type(login, R.id.et_pwd, "");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请填写密码", dialogText());
		type(login, R.id.et_user, "");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请填写用户名", dialogText());
	}

	/** The visitor button enters without an account. */
	@Test
	public void visitorEntersWithoutAnAccount() throws Exception {
		toLogin().findViewById(R.id.tv_sb).performClick();
		next(MainActivity.class);
		assertEquals("游客", MyApplication.getApplicationIntance().getUserType());
	}

	/** Phone, the code the server sent, a password; the new user then logs in. */
	@Test
	public void registerThenLogIn() throws Exception {
		toLogin().findViewById(R.id.tv_regist).performClick();
		SecondRegistActivity phone = next(SecondRegistActivity.class);
		type(phone, R.id.et_phone, "13900000009");
		phone.findViewById(R.id.tv_send).performClick();
		String code = smsCode("13900000009");
		type(phone, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		phone.findViewById(R.id.tv_right).performClick();
		assertEquals("验证码错误", dialogText());
		type(phone, R.id.et_code, code);
		phone.findViewById(R.id.tv_right).performClick();
		ThirdRegistActivity password = next(ThirdRegistActivity.class);
		type(password, R.id.et_pwd, "secret9");
		password.findViewById(R.id.tv_right).performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_user, "13900000009");
		type(login, R.id.et_pwd, "secret9");
		login.findViewById(R.id.tv_login).performClick();
		next(MainActivity.class);
		assertEquals("非认证用户", MyApplication.getApplicationIntance().getUserType());
	}

	/** A new password from a code; the old one then fails and the new one works. */
	@Test
	public void resetAForgottenPassword() throws Exception {
		toLogin().findViewById(R.id.forget_pwd).performClick();
		ForgetPwdActivity reset = next(ForgetPwdActivity.class);
		type(reset, R.id.et_phone, "13800000001");
		reset.findViewById(R.id.tv_send).performClick();
		type(reset, R.id.et_code, smsCode("13800000001"));
		type(reset, R.id.et_pwd, "newpass1");
		type(reset, R.id.et_pwda, "newpass1");
		reset.findViewById(R.id.tv_right).performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_user, "13800000001");
		type(login, R.id.et_pwd, "pass01");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("用户名或密码错误", dialogText());
		type(login, R.id.et_pwd, "newpass1");
		login.findViewById(R.id.tv_login).performClick();
		next(MainActivity.class);
	}

	/** A warm start of a signed-in user whose session the server still knows enters the community without logging in. */
	@Test
	public void warmStartWithAKnownSessionEntersAtOnce() throws Exception {
		logIn("13800000002", "pass02");
		next(MainActivity.class);
		Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(MainActivity.class);
	}

	/**
	 * A warm start checks the kept session: with the server out of reach the launch screen stays and says so; a
	 * session the server no longer knows asks to log in again.
	 */
	@Test
	public void warmStartWithALostSessionLogsInAgain() throws Exception {
		logIn("13800000002", "pass02");
		next(MainActivity.class);
		server.stop();
		Activity offline = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("网络连接异常", dialogText());
		assertFalse(offline.isFinishing());
		server = BackendServer.start(port());
		Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(LoginActivity.class);
	}
}
