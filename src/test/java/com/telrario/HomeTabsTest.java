/*
 * Runs the main screen's tabs end to end against the local backend: each test signs in through the
 * start screens, taps a tab button on the main screen and reads the tab activity its
 * LocalActivityManager holds. List contents are read through adapter(), which strips the
 * pull-to-refresh wrapper, and every wait polls the main looper until rows, dialogs or pictures
 * arrive. Intents the app sends are either started as the next screen or only checked. The user
 * 13800000002 has a community and orders, 13800000001 has neither, and one test enters without
 * signing in.
 */
package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrario.NannyOrEscortOrder.NannyOrEscortOrderActivity;

import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.html.PostDetailActivity;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderActivity;
import com.telrario.house.AddHouseActivity;
import com.telrario.houseorder.MyOrderActivity;
import com.telrario.login.LoginActivity;
import com.telrario.main.FirstActivity;
import com.telrario.main.FourthActivity;
import com.telrario.main.MainActivity;
import com.telrario.main.SecondActivity;
import com.telrario.main.ThirdActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.property.PropertyPayActivity;
import com.telrario.property.RepairActivity;
import com.telrario.regist.RegistActivity;
import com.telrario.regist.SecondRegistActivity;
import com.telrario.repairorder.MyRepairOrderActivity;
import com.telrario.waterorder.WaterOrderActivity;
import com.telrario.welfareSociety.WelfareSocietyDetailActivity;
import com.telrario.welfareSocietyOrder.MyWelgfareSocietyOrderActivity;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The main screen's tabs and what hangs off them: ads, boards, settings, my orders, and the gating of tab two. */
public class HomeTabsTest extends AppTestBase {

	/**
	 * The main screen hosts its tabs as child activities; this is the one shown now.
	 */
	private static Activity tab(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The list's own rows, without the pull-to-refresh header and footer. */
	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// The pull-to-refresh list adds header and footer views, which wraps the adapter; counting
		// through the wrapper would include them.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Waits until the list shows the number of rows. */
	private static void rows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A null adapter means the first reply has not arrived yet.
				return list.getAdapter() != null && adapter(list).getCount() == count;
			}
		});
	}

	/** Confirms the latest dialog after checking its message. */
	private static void confirm(String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogtitle)).getText().toString());
		// Unlike dialogText, which only dismisses, this presses the dialog's tv_sure button.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
	}

	/** Waits, letting the clock run so that views lay out, until the picture under the view is drawn in. */
	private static void pictureShows(final View root, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// idleFor advances the clock as well as running due tasks, so delayed layout and
				// picture work gets to run; plain idle() would not move time.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				ImageView picture = (ImageView) root.findViewById(id);
				// A drawable on the ImageView marks the picture as loaded.
				return picture != null && picture.getDrawable() != null;
			}
		});
	}

	/** The banner and the ad list fill from the ad slots; an ad with a product opens it. */
	@Test
	public void homePageShowsTheAdsAndAnAdOpensItsProduct() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		FirstActivity home = (FirstActivity) tab(main);
		final ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
		ListView ads = (ListView) home.findViewById(R.id.listview);
		// The list and the banner are awaited separately, since neither count implies the other.
		rows(ads, 4);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getAdapter().getCount() == 3;
			}
		});
		pictureShows(banner, R.id.iv_picture);
		pictureShows(ads, R.id.iv_picture);
		// Row 1's ad has no product, so tapping it starts nothing.
		ads.getAdapter().getView(1, null, ads).findViewById(R.id.iv_picture).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		ads.getAdapter().getView(0, null, ads).findViewById(R.id.iv_picture).performClick();
		// Row 0's ad opens its product's detail screen, passing product number 1 as gbsNo.
		assertEquals("1", started(WelfareSocietyDetailActivity.class).getStringExtra("gbsNo"));
	}

	/** A board lists its posts, a post opens with its title and body; a board with none says so. */
	@Test
	public void boardsListTheirPostsAndAPostOpens() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		// rl_third selects tab three, the boards.
		main.findViewById(R.id.rl_third).performClick();
		ThirdActivity boards = (ThirdActivity) tab(main);
		ListView posts = ((PullToRefreshListView) boards.findViewById(R.id.pull_listview)).getRefreshableView();
		rows(posts, 2);
		View row = adapter(posts).getView(0, null, posts);
		assertEquals("端午社区包粽子活动", text(row, R.id.tv_title));
		row.findViewById(R.id.rl).performClick();
		PostDetailActivity post = next(PostDetailActivity.class);
		assertEquals("端午社区包粽子活动", text(post, R.id.tv_center));
		// The post body is handed to the WebView as data rather than a URL, so the shadow's last
		// loadDataWithBaseURL call holds it.
		assertTrue(shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("包粽子"));
		// Switching board reuses the same list view, which is refilled with that board's single
		// post.
		boards.findViewById(R.id.iv_second).performClick();
		rows(posts, 1);
		assertEquals("社区志愿者招募", text(adapter(posts).getView(0, null, posts), R.id.tv_title));
		// This board has no posts: the dialog says so and the list is emptied rather than keeping
		// the last board's row.
		boards.findViewById(R.id.iv_fifth).performClick();
		assertEquals("无更多数据", dialogText());
		assertEquals(0, adapter(posts).getCount());
	}

	/**
	 * Name and picture show, the location switch opening the settings only when tapped, the update check, push off and
	 * on, the notes, and logging out.
	 */
	@Test
	public void settingsNotesAndLogout() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		// Location is on before tab four is created, so its toggle starts checked without sending
		// any intent.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		main.findViewById(R.id.rl_fourth).performClick();
		FourthActivity mine = (FourthActivity) tab(main);
		assertTrue(((ToggleButton) mine.findViewById(R.id.tb_positionshare)).isChecked());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// Toggled off and back on; only after the taps does an intent go out, opening the system's
		// location settings.
		mine.findViewById(R.id.tb_positionshare).performClick();
		mine.findViewById(R.id.tb_positionshare).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(null).getAction());
		assertEquals("李华", text(mine, R.id.tv_name));
		assertEquals("13800000002", text(mine, R.id.tv_phone));
		pictureShows(mine.getWindow().getDecorView(), R.id.iv_touxiang);
		mine.findViewById(R.id.checkUp).performClick();
		assertEquals("已是最新版本", dialogText());
		// Raising the server's version makes the next check offer an update; confirming it opens a
		// browser on the server's app url.
		data().getAsJsonObject("app").addProperty("version", "1.1");
		mine.findViewById(R.id.checkUp).performClick();
		confirm("发现新版本,版本号为:1.1");
		Intent browser = started(null);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(data().getAsJsonObject("app").get("url").getAsString(), browser.getDataString());

		// JPush's own stopped flag shows that tb_order turns push off and back on.
		assertFalse(JPushInterface.isPushStopped(mine));
		mine.findViewById(R.id.tb_order).performClick();
		assertTrue(JPushInterface.isPushStopped(mine));
		mine.findViewById(R.id.tb_order).performClick();
		assertFalse(JPushInterface.isPushStopped(mine));

		mine.findViewById(R.id.webNote).performClick();
		RegistActivity notes = next(RegistActivity.class);
		String page = shadowOf((WebView) notes.findViewById(R.id.webview)).getLastLoadedUrl();
		// The notes page comes from the server's base url, and fetching it over HTTP confirms the
		// server actually serves that page.
		assertEquals(notes.getString(R.string.url) + "note.html", page);
		assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("使用须知"));

		mine.findViewById(R.id.tv_exit).performClick();
		confirm("是否退出登录？");
		next(LoginActivity.class);
		// Logging out leaves the application with no user.
		assertNull(MyApplication.getApplicationIntance().getUserMsg());
	}

	/** Opens "my orders" from tab four. */
	private static MyOrderStatusActivity myOrders(String user, String password) throws Exception {
		MainActivity main = enter(user, password);
		main.findViewById(R.id.rl_fourth).performClick();
		// mydingdan_next on tab four opens the order list.
		tab(main).findViewById(R.id.mydingdan_next).performClick();
		return next(MyOrderStatusActivity.class);
	}

	private static ListView orderList(Activity orders) {
		return ((PullToRefreshListView) orders.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	/** Taps the row of the order made at that time, after checking what it shows, and answers the intent sent. */
	private static Intent open(ListView list, String time, String title, String status, Class<?> screen, String orderNo) throws Exception {
		// Rows are rebuilt from the adapter one by one; the first whose time matches is checked
		// and tapped, and no match fails the test.
		for (int i = 0; i < adapter(list).getCount(); i++) {
			View row = adapter(list).getView(i, null, list);
			if (text(row, R.id.tv_time).equals(time)) {
				assertEquals(title, text(row, R.id.tv_title));
				assertEquals(status, text(row, R.id.tv_status));
				row.findViewById(R.id.rl_order).performClick();
				Intent intent = started(screen);
				assertEquals(orderNo, intent.getStringExtra("orderNo"));
				// Every intent from this list is expected to carry type 1.
				assertEquals("1", intent.getStringExtra("type"));
				return intent;
			}
		}
		throw new AssertionError("no order of " + time);
	}

	/** Not done and done orders of every category, each row opening its order's screen. */
	@Test
	public void allMyOrdersListAndOpen() throws Exception {
		MyOrderStatusActivity orders = myOrders("13800000002", "pass02");
		final ListView list = orderList(orders);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && adapter(list).getCount() > 0;
			}
		});
		// Each call finds a row by time, checks its title and status, taps it, then checks an
		// extra of the screen opened: the repair order gets boolean true, rental and welfare
		// orders their cateId.
		assertTrue(open(list, "2024-07-02 18:00:00", "私产", "已接单", MyRepairOrderActivity.class, "2024070200000102").getBooleanExtra("boolean", false));
		assertEquals("B02", open(list, "2016-03-01 10:00:00", "出租", "已发布", MyOrderActivity.class, "2016030100000011").getStringExtra("cateId"));
		Intent nanny = open(list, "2024-03-01 09:00:00", "保姆", "已出账单", NannyOrEscortOrderActivity.class, "2024030100000201");
		assertEquals("保姆订单", nanny.getStringExtra("name"));
		assertEquals("MineActivity", nanny.getStringExtra("activitytype"));
		assertEquals("B09", open(list, "2025-03-08 19:30:00", "福利社", "已下单", MyWelgfareSocietyOrderActivity.class, "2025030800000002").getStringExtra("cateId"));

		// tv_complete switches to finished orders; waiting until 已下单 is gone tells the new rows
		// from the old ones.
		orders.findViewById(R.id.tv_complete).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter(list).getCount() > 0 && !statuses(list).contains("已下单");
			}
		});
		Intent water = open(list, "2024-05-01 08:30:00", "送水", "已关闭", WaterOrderActivity.class, "2024050100000001");
		// The defaults are true, so false proves both extras were sent and say the closed order
		// can be neither cancelled nor paid.
		assertFalse(water.getBooleanExtra("cacelboolean", true));
		assertFalse(water.getBooleanExtra("payboolean", true));
		assertEquals("B03", open(list, "2024-02-01 10:00:00", "小时工", "已关闭", MyHourWorkerOrderActivity.class, "2024020100000102").getStringExtra("cateId"));
		assertEquals("陪护订单", open(list, "2024-02-01 09:00:00", "陪护", "已关闭", NannyOrEscortOrderActivity.class, "2024020100000202").getStringExtra("name"));
		// No accepted order is left among the finished ones.
		assertFalse(statuses(list).contains("已接单"));
	}

	/** The statuses shown by all rows. */
	private static List<String> statuses(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			out.add(text(adapter(list).getView(i, null, list), R.id.tv_status));
		}
		return out;
	}

	/** The titles shown by all rows. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			out.add(text(adapter(list).getView(i, null, list), R.id.tv_title));
		}
		return out;
	}

	/** The housekeeping category holds hourly, nanny and escort orders, and nothing else. */
	@Test
	public void theHousekeepingCategoryListsOnlyHousekeepingOrders() throws Exception {
		MyOrderStatusActivity orders = myOrders("13800000002", "pass02");
		final ListView list = orderList(orders);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waiting for a 出租 row proves the full list is in before filtering.
				return titles(list).contains("出租");
			}
		});
		orders.findViewById(R.id.tv_center).performClick();
		choose("家政订单");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both conditions are needed: 保姆 shows the new list has come, the missing 出租 that
				// the old one is gone.
				return titles(list).contains("保姆") && !titles(list).contains("出租");
			}
		});
		// Checked in this direction, every shown title must be a housekeeping kind, though not
		// every kind has to appear.
		assertTrue(Arrays.asList("小时工", "保姆", "陪护", "月嫂").containsAll(titles(list)));
		assertEquals("家政订单", text(orders, R.id.tv_center));
	}

	/** Taps a row of the category popup. */
	private static void choose(String category) {
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		for (int i = 0; i < popup.getAdapter().getCount(); i++) {
			View row = popup.getAdapter().getView(i, null, popup);
			// There is no break, so every row with that title is tapped.
			if (text(row, R.id.item_title).equals(category)) {
				row.findViewById(R.id.rl_city).performClick();
			}
		}
	}

	/** Back from my orders returns to tab four, which opened them. */
	@Test
	public void backFromMyOrdersShowsTabFour() throws Exception {
		MyOrderStatusActivity orders = myOrders("13800000002", "pass02");
		// The back key goes straight to onKeyDown; the screen sends a new main-screen intent whose
		// current tab must be tab four.
		orders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tab(next(MainActivity.class)) instanceof FourthActivity);
	}

	/** A user with no orders gets an empty list, and house orders are refused before certifying. */
	@Test
	public void aUserWithoutACommunityHasNoOrdersAndNoHouseOrders() throws Exception {
		MyOrderStatusActivity orders = myOrders("13800000001", "pass01");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The empty result is reported by a toast, not a dialog.
				return "无更多的订单信息".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, adapter(orderList(orders)).getCount());
		orders.findViewById(R.id.tv_center).performClick();
		choose("房产订单");
		// The refusal comes at once, with no reply to wait for, and the title keeps 全部订单.
		assertEquals("请认证房产！", ShadowToast.getTextOfLatestToast());
		assertEquals("全部订单", text(orders, R.id.tv_center));
	}

	/** A session the server no longer knows gets the server's message instead of orders. */
	@Test
	public void ordersOfALostSessionAreRefused() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		// A new server on the same port knows no sessions, while the app still holds the one it
		// signed in with.
		server.stop();
		server = BackendServer.start(port());
		main.findViewById(R.id.rl_fourth).performClick();
		tab(main).findViewById(R.id.mydingdan_next).performClick();
		next(MyOrderStatusActivity.class);
		assertEquals("登录已过期，请重新登录", dialogText());
	}

	/** Tab two for a certified user: the property hub with repair, fees, notices and votes. */
	@Test
	public void certifiedUserOpensThePropertyTab() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		main.findViewById(R.id.rl_second).performClick();
		SecondActivity property = (SecondActivity) tab(main);
		// texts() collects only visible text, so this checks what is actually shown.
		assertTrue(texts(property.getWindow().getDecorView()).containsAll(Arrays.asList("物业", "报修", "缴费", "小区公告", "小区投票")));
		property.findViewById(R.id.tv_vote).performClick();
		// tv_vote moves the pager to its second page, index 1.
		assertEquals(1, ((ViewPager) property.findViewById(R.id.viewpager)).getCurrentItem());
		property.findViewById(R.id.rl_repair).performClick();
		// The repair and fee entries are only checked by their intents; their screens are not
		// started.
		started(RepairActivity.class);
		property.findViewById(R.id.rl_pay).performClick();
		started(PropertyPayActivity.class);
	}

	/** Tab two for a user with no community leads to certifying a house. */
	@Test
	public void userWithoutACommunityIsAskedToCertifyAHouse() throws Exception {
		MainActivity main = enter("13800000001", "pass01");
		main.findViewById(R.id.rl_second).performClick();
		// The refusal needs confirming; the certify screen's intent follows and the main screen
		// stays on tab one.
		confirm("请认证房产！");
		started(AddHouseActivity.class);
		assertTrue(tab(main) instanceof FirstActivity);
	}

	/** A visitor reads the posts, and tabs two and four lead to registering. */
	@Test
	public void visitorReadsPostsAndIsAskedToRegisterForTabsTwoAndFour() throws Exception {
		// tv_sb on the login screen enters the main screen without signing in.
		toLogin().findViewById(R.id.tv_sb).performClick();
		MainActivity main = next(MainActivity.class);
		main.findViewById(R.id.rl_third).performClick();
		rows(((PullToRefreshListView) tab(main).findViewById(R.id.pull_listview)).getRefreshableView(), 2);
		main.findViewById(R.id.rl_fourth).performClick();
		// Tab four only answers with a dialog and leaves tab three shown; tab two's dialog, once
		// confirmed, opens registering.
		assertEquals("请注册！", dialogText());
		assertTrue(tab(main) instanceof ThirdActivity);
		main.findViewById(R.id.rl_second).performClick();
		confirm("请注册！");
		started(SecondRegistActivity.class);
	}
}
