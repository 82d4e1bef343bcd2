/*
 * Drives the app's "mine" area, delivery addresses, points and vouchers, the magazine guide and
 * tapped push notifications through Robolectric, checking screens, dialogs and a live server. Each
 * test logs in with the inherited enter helper and moves between screens by clicking views and
 * claiming the next started activity. Small helpers handle the Robolectric side: tab drives the
 * main screen's tabs, rows and pick poll lists and drop-downs, returnTo hands a finished screen's
 * result back to its caller, and toEnd scrolls a list to its end. Raw HTTP helpers (get, post)
 * read or change server state directly so that results can be checked against it.
 */
package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.discount.MyDiscountActivity;
import com.telrario.discount.MyIntegralActivity;
import com.telrario.discount.MyWaterVoucherActivity;
import com.telrario.edit.EditDataActivity;
import com.telrario.edit.EditNickNameActivity;
import com.telrario.edit.EditPasswordActivity;
import com.telrario.edit.EditPictureActivity;
import com.telrario.html.MagazineActivity;
import com.telrario.html.MagazineDetailActivity;
import com.telrario.login.LoginActivity;
import com.telrario.main.MainActivity;
import com.telrario.map.MapRoteActivity;
import com.telrario.myReceiveAddress.AddAddressActivity;
import com.telrario.myReceiveAddress.EditReceiveAddressActivity;
import com.telrario.myReceiveAddress.MyReceiveAddressActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses, the profile, points and vouchers, the magazine, pushed notifications. */
public class ProfileTest extends AppTestBase {
	/**
	 * Runs before every test, because a static field keeps its value across tests run in one JVM
	 * and would otherwise leak a chosen address into the next test.
	 */
	@Before
	public void noChosenAddress() {
		// a static of the add screen: a new process starts without a chosen certified address
		AddAddressActivity.Address = null;
	}

	/** Switches the main screen's tab by its bottom-bar button; what the tab starts on its own is passed by. */
	private static Activity tab(MainActivity main, int button) {
		// The tab's click starts work on the main looper, so the looper is idled before reading
		// the result.
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every activity the tab started on its own, so the next helper that claims a
		// started activity gets the one the test caused, not one left over from switching tabs.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			continue;
		}
		// The tab's content is an activity hosted by the main screen's local activity manager,
		// which is why it is returned instead of a separately started screen.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** From the start to a row of the fourth tab ("mine") and the screen it opens. */
	private static <T extends Activity> T mine(String user, String password, int row, Class<T> screen) throws Exception {
		// Logs in, switches to the fourth tab, clicks the given row there, and claims the screen
		// of the expected class that the click started.
		tab(enter(user, password), R.id.rl_fourth).findViewById(row).performClick();
		return next(screen);
	}

	/** A list's own adapter, without the loading header and footer a pull-to-refresh list adds. */
	private static ListAdapter adapter(ListView list) {
		// Without unwrapping, getCount would include the extra header and footer rows, so
		// rows(list, 1) would never match a list holding one address.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	/** Waits for a list's adapter to hold the count of rows. */
	private static void rows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Needs an exact count, not a minimum: rows(list, 8) keeps waiting while a page is
				// still loading and fails by timeout if more rows than expected arrive.
				return adapter(list) != null && adapter(list).getCount() == count;
			}
		});
	}

	private static List<String> row(ListView list, int i) {
		// Builds the row view afresh from the adapter, without a convert view, and returns the
		// texts the inherited texts helper collects from it.
		return texts(adapter(list).getView(i, null, list));
	}

	/** Waits for the drop-down list and taps its row of the label. */
	private static void pick(String label) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Robolectric records the most recently created popup window, and the drop-down
				// counts as ready only once it is showing.
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pop != null && pop.isShowing();
			}
		});
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			// Matches the label exactly against each row's title; the click then goes to the row's
			// rl_city view, which in this layout carries the row's click handler.
			if (((TextView) item.findViewById(R.id.item_title)).getText().toString().equals(label)) {
				item.findViewById(R.id.rl_city).performClick();
				return;
			}
		}
		// Reached only when no row's title equals the label, so a missing region or house fails
		// here by name.
		throw new AssertionError("no " + label + " to pick");
	}

	/** Waits for a screen started for a result to finish and hands its result to the caller. */
	private static void returnTo(Activity caller, final Activity done) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits on isFinishing, because a screen that saves over the network finishes only
				// after the server answers.
				return done.isFinishing();
			}
		});
		// Delivers the finished screen's result code and result intent to the caller as if the
		// system did, with the finished screen's own intent standing as the request.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The list, a new address through the four region levels, and a change to the first one. */
	@Test
	public void addAndEditADeliveryAddress() throws Exception {
		// The second test user starts with one saved address, which is the default one.
		final MyReceiveAddressActivity addresses = mine("13800000002", "pass02", R.id.rl_myaddress, MyReceiveAddressActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.listview);
		rows(list, 1);
		assertTrue(row(list, 0).contains("默认"));

		addresses.findViewById(R.id.tv_new).performClick();
		AddAddressActivity add = next(AddAddressActivity.class);
		type(add, R.id.et_name, "王芳");
		type(add, R.id.et_phone, "13900000005");
		// cb2 picks entering the address by hand; in the checks test cb1 instead requires a
		// certified address.
		add.findViewById(R.id.cb2).performClick();
		add.findViewById(R.id.rl_province).performClick();
		// Each level's drop-down is filled from the level picked before, so province, city,
		// district and street are picked in that order.
		pick("北京市");
		add.findViewById(R.id.rl_city).performClick();
		pick("北京市辖区");
		add.findViewById(R.id.rl_area).performClick();
		pick("海淀区");
		add.findViewById(R.id.rl_street).performClick();
		pick("中关村街道");
		type(add, R.id.et_address, "科学院南路2号");
		// Presumably the default switch; the new address shows up with the default mark and the
		// old one loses it.
		add.findViewById(R.id.tb).performClick();
		add.findViewById(R.id.tv_right).performClick();
		returnTo(addresses, add);
		list = (ListView) addresses.findViewById(R.id.listview);
		rows(list, 2);
		// The new address becomes the second row, and its full address line is the four picked
		// levels joined with the typed detail, without separators.
		assertEquals(Arrays.asList("王芳", "13900000005", "默认", "北京市北京市辖区海淀区中关村街道科学院南路2号", "不包邮", "编辑"), row(list, 1));
		assertFalse(row(list, 0).contains("默认"));

		// Takes the edit button from the first row's freshly built view, so the click reaches that
		// row's own handler.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_edit).performClick();
		final EditReceiveAddressActivity edit = next(EditReceiveAddressActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The edit screen loads the address asynchronously, so typing before the old name
				// appears could be overwritten by the load.
				return text(edit, R.id.et_name).equals("李华");
			}
		});
		type(edit, R.id.et_name, "李华(家)");
		edit.findViewById(R.id.rl_choiceaddress).performClick();
		pick("阳光花园1号楼1单元101");
		// Choosing a house closes the popup and fills the address field, so the field is checked
		// only once the popup is closed.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
			}
		});
		assertEquals("阳光花园1号楼1单元101", text(edit, R.id.tv_address));
		edit.findViewById(R.id.tv_right).performClick();
		returnTo(addresses, edit);
		// The list view is found again after the result because the screen may have rebuilt its
		// list while reloading.
		final ListView changed = (ListView) addresses.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(changed, 0).get(0).equals("李华(家)");
			}
		});
		// the picked house's levels are saved with it (its community has no street level)
		assertTrue(row(changed, 0).contains("北京市北京市辖区朝阳区阳光花园1号楼1单元101"));
	}

	/** The add screen's checks, in their order, and a user without a certified house. */
	@Test
	public void addAddressChecksItsFields() throws Exception {
		MyReceiveAddressActivity addresses = mine("13800000001", "pass01", R.id.rl_myaddress, MyReceiveAddressActivity.class);
		// The first test user has no saved addresses, which also makes sure the list has finished
		// loading before the new screen is opened.
		rows((ListView) addresses.findViewById(R.id.listview), 0);
		addresses.findViewById(R.id.tv_new).performClick();
		AddAddressActivity add = next(AddAddressActivity.class);
		// Saves with nothing filled in; each later save shows the next check in order: name,
		// phone, choice of address kind, certified address.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写姓名", dialogText());
		type(add, R.id.et_name, "王小明");
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写手机号", dialogText());
		type(add, R.id.et_phone, "13800000001");
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择地址", dialogText());
		add.findViewById(R.id.cb1).performClick();
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择已认证地址", dialogText());
		add.findViewById(R.id.rl_choiceaddress).performClick();
		// Opening the certified-house picker for a user without a certified house shows a dialog
		// instead of the drop-down.
		assertEquals("无认证地址信息,请填写", dialogText());
		add.findViewById(R.id.cb2).performClick();
		add.findViewById(R.id.rl_province).performClick();
		pick("上海市");
		type(add, R.id.et_address, "世纪大道1号");
		add.findViewById(R.id.tv_right).performClick();
		// Only a province and a detail line are given, so the check on an incomplete address
		// refuses and the screen stays open.
		assertEquals("请完善地址", dialogText());
		assertFalse(add.isFinishing());
	}

	private String url(String path) {
		// Uses the same base address the app reads from its url string resource, so url("getcode")
		// names the endpoint the app itself calls.
		return RuntimeEnvironment.getApplication().getString(R.string.url) + path;
	}

	private byte[] get(String path) throws Exception {
		InputStream in = new URL(url(path)).openStream();
		// Reads the whole response body; openStream throws on an unreachable server, which fails
		// the test.
		byte[] body = in.readAllBytes();
		in.close();
		return body;
	}

	/** A photo from the camera becomes the avatar the server shows; a new nickname; a new password that then logs in. */
	@Test
	public void editPictureNicknameAndPassword() throws Exception {
		Activity me = tab(enter("13800000002", "pass02"), R.id.rl_fourth);
		me.findViewById(R.id.rl_edit).performClick();
		EditDataActivity data = next(EditDataActivity.class);
		assertEquals("李华", text(data, R.id.tv_nickname));

		data.findViewById(R.id.picture_next).performClick();
		final EditPictureActivity picture = next(EditPictureActivity.class);
		// The server's copy of the avatar is read before the change, so the later comparison
		// proves the upload replaced it.
		byte[] before = get("getPicture?key=user-2-raw");
		picture.findViewById(R.id.rl_menu).performClick();
		picture.findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// A 16 by 16 bitmap stands as the camera thumbnail, which an image capture without an
		// output file returns in the "data" extra.
		Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		shadowOf(picture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The progress view disappears once the upload ends, so the checks below run only
				// after that.
				return picture.findViewById(R.id.ll_pg).getVisibility() == View.GONE;
			}
		});
		assertNotNull(MyApplication.getApplicationIntance().getTouxiang());
		// The first file in the screen's external cache directory is taken as the image that was
		// sent, and its bytes must equal what the server now returns.
		File sent = picture.getExternalCacheDir().listFiles()[0];
		byte[] shown = get("getPicture?key=user-2-raw");
		assertTrue(Arrays.equals(Files.readAllBytes(sent.toPath()), shown));
		assertFalse(Arrays.equals(before, shown));

		data.findViewById(R.id.nickname_next).performClick();
		EditNickNameActivity nickname = next(EditNickNameActivity.class);
		type(nickname, R.id.et_nickname, "小李");
		nickname.findViewById(R.id.tv_right).performClick();
		// Saving the nickname starts a new profile screen, which is claimed and checked in place
		// of the old one.
		data = next(EditDataActivity.class);
		assertEquals("小李", text(data, R.id.tv_nickname));

		data.findViewById(R.id.password_next).performClick();
		EditPasswordActivity password = next(EditPasswordActivity.class);
		type(password, R.id.et_newpwd, "newpass2");
		type(password, R.id.et_newpwda, "newpass2");
		password.findViewById(R.id.tv_right).performClick();
		assertEquals("修改密码成功", dialogText());
		// Idles the main looper so the success dialog's follow-up runs and the password screen
		// finishes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(password.isFinishing());

		me.findViewById(R.id.tv_exit).performClick();
		((MyDialogConfirmShow) ShadowDialog.getLatestDialog()).mIsConfirm.performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_user, "13800000002");
		type(login, R.id.et_pwd, "newpass2");
		login.findViewById(R.id.tv_login).performClick();
		// Logging in with the new password must reach the main screen, and the user data read from
		// the application object then carries the new nickname.
		next(MainActivity.class);
		assertEquals("小李", MyApplication.getApplicationIntance().getUserMsg().getUser().getNickName());
	}

	private void post(String endpoint, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url(endpoint)).openConnection();
		// Turning on output makes HttpURLConnection send the form as a POST body.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// Reading the response makes the request finish, and getInputStream throws for an error
		// status, so a refused server call fails the test here.
		c.getInputStream().readAllBytes();
		c.disconnect();
	}

	/** The nickname and password forms' checks; a current password changed elsewhere is refused. */
	@Test
	public void profileFormsAndAStaleCurrentPassword() throws Exception {
		mine("13800000002", "pass02", R.id.rl_edit, EditDataActivity.class).findViewById(R.id.nickname_next).performClick();
		EditNickNameActivity nickname = next(EditNickNameActivity.class);
		nickname.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入昵称", dialogText());
		// Goes back from the nickname screen to the profile screen, which is claimed again before
		// moving to the password form.
		nickname.findViewById(R.id.tv_left).performClick();

		next(EditDataActivity.class).findViewById(R.id.password_next).performClick();
		EditPasswordActivity password = next(EditPasswordActivity.class);
		password.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写新密码", dialogText());
		type(password, R.id.et_newpwd, "newpass2");
		password.findViewById(R.id.tv_right).performClick();
		assertEquals("请重复填写新密码", dialogText());
		// The repeat differs from the new password, so the mismatch check is reached before any
		// server call.
		type(password, R.id.et_newpwda, "newpass3");
		password.findViewById(R.id.tv_right).performClick();
		assertEquals("两次填写的密码不一致", dialogText());

		// meanwhile the password is reset on another phone
		post("getcode", "mobile=13800000002");
		// Resets the password on the server with the code the inherited smsCode helper reads for
		// that number, so the current password the app holds no longer matches.
		post("forgetPwd", "mobile=13800000002&valicateCode=" + smsCode("13800000002") + "&newPassword=other9");
		// With a matching repeat, all local checks pass and the server's refusal of the old
		// password is shown; the screen stays open.
		type(password, R.id.et_newpwda, "newpass2");
		password.findViewById(R.id.tv_right).performClick();
		assertEquals("原密码错误", dialogText());
		assertFalse(password.isFinishing());
	}

	private static ListView listOf(Activity screen) {
		// The pull-to-refresh widget wraps a plain ListView, which holds the rows and adapter.
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	/** The totals, the points history page by page, and the water vouchers. */
	@Test
	public void pointsAndVouchers() throws Exception {
		final MyDiscountActivity discount = mine("13800000002", "pass02", R.id.rl_discount, MyDiscountActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both totals arrive together from the server, so once the points total shows, the
				// voucher total is checked without waiting.
				return text(discount, R.id.tv_sumpoint).equals("145");
			}
		});
		assertEquals("3", text(discount, R.id.tv_watervoucher));

		discount.findViewById(R.id.rl_first).performClick();
		MyIntegralActivity points = next(MyIntegralActivity.class);
		assertEquals("145", text(points, R.id.tv_total));
		ListView list = listOf(points);
		// The history loads eight rows first; scrolling to the end loads two more, for ten, and a
		// second scroll to the end finds no further page.
		rows(list, 8);
		assertEquals(Arrays.asList("维修服务", "2016-01-01 10:00:00", "10"), row(list, 0));
		toEnd(points);
		rows(list, 10);
		toEnd(points);
		assertEquals("无更多积分信息", dialogText());
		// The count stays at ten, so the empty page added no rows.
		assertEquals(10, adapter(list).getCount());

		discount.findViewById(R.id.rl_second).performClick();
		MyWaterVoucherActivity vouchers = next(MyWaterVoucherActivity.class);
		assertEquals("3", text(vouchers, R.id.tv_total));
		ListView coupons = listOf(vouchers);
		rows(coupons, 1);
		assertEquals(Arrays.asList("农夫山泉18.9L", "清泉送水", "阳光花园", "3桶"), row(coupons, 0));
	}

	/** Scrolls a pull-to-refresh list to its last row and lets the scroll come to rest, as a swipe up would. */
	private static void toEnd(Activity screen) {
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_listview);
		ListView list = pull.getRefreshableView();
		// Scrolls half a screen at a time, idling after each step so the list lays out new rows;
		// with eight rows plus the loading footer this runs until the footer's position is
		// visible.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The widget asks for the next page when the scroll comes to rest, so the idle state is
		// reported to it directly.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A user without points or vouchers sees zero totals and the lists' empty messages. */
	@Test
	public void noPointsNorVouchers() throws Exception {
		final MyDiscountActivity discount = mine("13800000001", "pass01", R.id.rl_discount, MyDiscountActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A user with no points or vouchers gets zero totals, and each list shows its
				// empty message once opened.
				return text(discount, R.id.tv_sumpoint).equals("0");
			}
		});
		assertEquals("0", text(discount, R.id.tv_watervoucher));
		discount.findViewById(R.id.rl_first).performClick();
		next(MyIntegralActivity.class);
		assertEquals("无更多积分信息", dialogText());
		discount.findViewById(R.id.rl_second).performClick();
		next(MyWaterVoucherActivity.class);
		assertEquals("无水券信息", dialogText());
	}

	/** A guide category opens its page from the server and its office; "go there" needs a position, then opens the route. */
	@Test
	public void magazineGuideAndRoute() throws Exception {
		tab(enter("13800000002", "pass02"), R.id.rl_third).findViewById(R.id.magazine).performClick();
		MagazineActivity magazine = next(MagazineActivity.class);
		// Idles so the magazine's first fragment is attached and its view exists before a category
		// row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		magazine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_fifth).performClick();
		MagazineDetailActivity detail = next(MagazineDetailActivity.class);
		// The page is the server's own HTML, checked both as the URL the web view loaded and by
		// fetching that URL directly.
		assertEquals(url("guide/identity/5.html"), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(new String(get("guide/identity/5.html"), "UTF-8").contains("社保卡办理"));
		assertEquals("人力资源和社会保障局", text(detail, R.id.tv_address));

		detail.findViewById(R.id.wizhi).performClick();
		// Without a last known position, the button shows a toast and starts no screen.
		assertEquals("无法获取当前位置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.91);
		here.setLongitude(116.46);
		// Sets a last known position for the network provider only, and that is enough for the
		// button to proceed.
		shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		detail.findViewById(R.id.wizhi).performClick();
		MapRoteActivity route = next(MapRoteActivity.class);
		assertEquals("人力资源和社会保障局", route.getIntent().getStringExtra("place"));
		// The position is stored in the application as latitude then longitude, in the order set
		// above.
		assertEquals(Arrays.asList(39.91, 116.46), MyApplication.getApplicationIntance().getMyPosition());
		// The route screen still opens, but shows a toast that the map client is not installed.
		assertEquals("没有安装百度地图客户端", ShadowToast.getTextOfLatestToast());
	}

	/** Sends the broadcast the push service sends when a notification is tapped, and checks the screen it starts. */
	private static void tap(String alert, Class<?> screen, String... extras) {
		Intent tapped = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
		// The category and package point the broadcast at this app's own receiver only.
		tapped.addCategory("com.telrario.bj.app");
		tapped.setPackage("com.telrario.bj.app");
		tapped.putExtra("cn.jpush.android.ALERT", alert);
		tapped.putExtra("cn.jpush.android.NOTIFICATION_ID", 1);
		// An empty JSON object as the extra, so the screen picked depends on the alert text alone.
		tapped.putExtra("cn.jpush.android.EXTRA", "{}");
		RuntimeEnvironment.getApplication().sendBroadcast(tapped);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The alert is the failure message, so a wrong screen names the notification that failed;
		// with no started activity, started is null and the test errors.
		assertEquals(alert, screen.getName(), started.getComponent().getClassName());
		// The extras are key and value pairs: "orderNo", no, "cateId", "B01" gives two checks, at
		// indices zero and two.
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(alert, extras[i + 1], started.getStringExtra(extras[i]));
		}
	}

	/** Each kind of tapped notification opens its screen with the order or notice it names. */
	@Test
	public void tappedNotificationsOpenTheirScreens() throws Exception {
		// Logs in first, since the notifications are tapped by a logged-in user.
		enter("13800000002", "pass02");
		String no = "2016050100000042";
		// Each tap claims the next started activity, so any activity left unclaimed by an earlier
		// tap would be read by the next one.
		tap("维修订单" + no + "已接单", com.telrario.repairorder.MyRepairOrderActivity.class, "orderNo", no, "cateId", "B01");
		tap("房产审核通过", com.telrario.regist.ChoiceAreaActivity.class, "activity", "MineActivity");
		tap("房产订单" + no, com.telrario.houseorder.MyOrderActivity.class, "orderNo", no, "cateId", "B02");
		// The two housekeeping alerts differ only in the digit after the shared prefix, and that
		// digit picks the hourly-worker or nanny screen.
		tap("家政订单1" + no, com.telrario.hourWorkerOrder.MyHourWorkerOrderActivity.class, "orderNo", no);
		tap("家政订单2" + no, com.telrario.NannyOrEscortOrder.NannyOrEscortOrderActivity.class, "orderNo", no);
		// A notice alert carries its id after the prefix, which is passed on as the "id" string
		// extra.
		tap("小区公告12", com.telrario.fragment.NoticeDetailActivity.class, "id", "12");
		tap("送水订单" + no, com.telrario.waterorder.WaterOrderActivity.class, "orderNo", no);
		tap("团购订单" + no, com.telrario.welfareSocietyOrder.MyWelgfareSocietyOrderActivity.class, "orderNo", no);
	}
}
