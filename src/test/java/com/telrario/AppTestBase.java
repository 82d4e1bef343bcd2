package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.telrario.application.MyApplication;

import com.telrario.bj.app.HeldResponders;
import com.telrario.bj.app.R;
import com.telrario.login.LaunchActivity;
import com.telrario.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * Drives the app as a user would, against the backend replacement on this machine: screens are
 * started from the intents the app sends, and replies are awaited on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;

	protected final ByteArrayOutputStream serverConsole = new ByteArrayOutputStream();

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(port());
		server.console = new PrintStream(serverConsole, true, "UTF-8");
		freshProcess();
	}

	/** What the server holds, as the app's requests change it. */
	protected JsonObject data() throws Exception {
		Field data = BackendServer.class.getDeclaredField("data");
		data.setAccessible(true);
		return (JsonObject) data.get(server);
	}

	/** The port of the app's R.string.url: the server runs where the app looks for it. */
	protected static int port() {
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url)).getPort();
	}

	/** The app keeps its session in statics: a new test starts as a new process would. */
	private static void freshProcess() throws Exception {
		Field instance = MyApplication.class.getDeclaredField("application");
		instance.setAccessible(true);
		instance.set(null, new MyApplication());
		MyApplication.areaName = null;
		MyApplication.password = null;
		MyApplication.passWord = null;
		MyApplication.phone = null;
		MyApplication.orderMsgs.clear();
		MyApplication.houseMsgs.clear();
		// Glide lives on too, and would join a new load to one of the same picture whose answer
		// went to the last test's main looper
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	@After
	public void stopServer() {
		server.stop();
		synchronized (HeldResponders.HELD) {
			HeldResponders.HELD.clear();
		}
	}

	/** Runs the main looper until the condition holds, for at most twenty seconds (a loaded machine is slow). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits for the next intent the app sends and answers it without starting its screen (of that class, if one is given). */
	protected static Intent started(Class<?> expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (expected != null) {
			assertEquals(expected.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** Starts the screen of the next intent the app sends, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> expected) throws Exception {
		return (T) Robolectric.buildActivity((Class<Activity>) expected, started(expected)).setup().get();
	}

	/** The start: the launcher screen, its five seconds, then the first-start guide. */
	protected static Activity launch() throws Exception {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return next(com.telrario.login.SplashActivity.class);
	}

	/** From the start past the guide to the login screen. */
	protected static com.telrario.login.LoginActivity toLogin() throws Exception {
		Activity guide = launch();
		guide.findViewById(R.id.tv_start).performClick();
		return next(com.telrario.login.LoginActivity.class);
	}

	/** Signs in from the start with the login screen. */
	protected static Activity logIn(String user, String password) throws Exception {
		com.telrario.login.LoginActivity login = toLogin();
		type(login, R.id.et_user, user);
		type(login, R.id.et_pwd, password);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	/** Signs in from the start as a user of one community, and answers the main screen. */
	protected static MainActivity enter(String user, String password) throws Exception {
		logIn(user, password);
		return next(MainActivity.class);
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Waits for a message dialog and answers its text. */
	protected static String dialogText() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		return ((TextView) dialog.findViewById(R.id.dialogtitle)).getText().toString();
	}

	/** The last code the server printed for an SMS to the mobile. */
	protected String smsCode(String mobile) throws Exception {
		final String mark = "SMS to " + mobile + ": code ";
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serverConsole.toString("UTF-8").contains(mark);
			}
		});
		String printed = serverConsole.toString("UTF-8");
		int at = printed.lastIndexOf(mark);
		return printed.substring(at + mark.length(), at + mark.length() + 6);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of all shown text views under the view, in drawing order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
