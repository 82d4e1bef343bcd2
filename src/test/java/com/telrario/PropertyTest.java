package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrario.adapter.CalendarViewAdapter;
import com.telrario.bj.app.R;
import com.telrario.fragment.NoticeDetailActivity;
import com.telrario.main.MainActivity;
import com.telrario.main.SecondActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.property.PropertPayDetailActivity;
import com.telrario.property.PropertyPayActivity;
import com.telrario.property.RepairActivity;
import com.telrario.property.VoteDetailActivity;
import com.telrario.repairorder.MyRepairOrderActivity;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Notices, votes, property fees and repairs, from tab two. */
public class PropertyTest extends AppTestBase {
	/** Seeded repair orders of 李华: one closed with a bill, one taken on by the repairman. */
	private static final String CLOSED = "2024061500000101";
	private static final String TAKEN = "2024070200000102";

	// ---- helpers ----

	/** Signs in as 李华 (阳光花园, house 11) and opens tab two. */
	private static SecondActivity tabTwo() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		main.findViewById(R.id.rl_second).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (SecondActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The rows of page n of a screen's pager, once they have come. */
	private static ListView page(Activity screen, int n) throws Exception {
		final ListView list = ((PullToRefreshListView) ((ViewPager) screen.findViewById(R.id.viewpager))
				.getChildAt(n).findViewById(R.id.pull_listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rows(list).getCount() > 0;
			}
		});
		return list;
	}

	private static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	private static void waitForText(final View v, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(v, id).length() > 0;
			}
		});
	}

	private static View popup() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop.getContentView();
	}

	/** Picks the user's first house in the address popup of a repair form. */
	private static void chooseAddress(Activity form) throws Exception {
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		form.findViewById(R.id.rl_address).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before;
			}
		});
		ListView list = (ListView) popup().findViewById(R.id.listview);
		row(list, 0).findViewById(R.id.rl_city).performClick();
	}

	/** Opens the calendar of the home repair form, moves on by months (or back a year), and taps a day. */
	private static void tapDay(Activity form, int months, boolean lastYear, int day) throws Exception {
		form.findViewById(R.id.rl_date).performClick();
		View calendar = popup();
		for (int i = 0; i < months; i++) {
			calendar.findViewById(R.id.btnNextMonth).performClick();
		}
		if (lastYear) {
			calendar.findViewById(R.id.btnPreYear).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.vp_calendar);
		View card = ((CalendarViewAdapter<?>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
		Calendar shown = Calendar.getInstance();
		shown.add(Calendar.MONTH, months);
		shown.set(Calendar.DAY_OF_MONTH, 1);
		int cell = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		float x = (cell % 7 + 0.5f) * card.getWidth() / 7;
		float y = (cell / 7 + 0.5f) * card.getHeight() / 6;
		long now = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns a wheel of the time popup to the row and lets it settle. */
	private static void turn(View wheel, int row) throws Exception {
		int height = ((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(1).getHeight();
		wheel.scrollTo(0, row * height);
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
	}

	/** Takes a photo with the camera for the first picture slot and waits for its upload. */
	private static void takePhoto(final Activity form) throws Exception {
		form.findViewById(R.id.iv_first).performClick();
		form.findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent photo = new Intent();
		photo.putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, photo);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.findViewById(R.id.ll_pg).getVisibility() == View.GONE;
			}
		});
	}

	/** The repair screens, from tab two. */
	private static RepairActivity repair() throws Exception {
		tabTwo().findViewById(R.id.rl_repair).performClick();
		return next(RepairActivity.class);
	}

	/** The form of the repair screens' current tab. */
	private static Activity form(RepairActivity repair) {
		return repair.getLocalActivityManager().getCurrentActivity();
	}

	/** The order screen once its order has come; its current tab is the order's information. */
	private static MyRepairOrderActivity loaded(final MyRepairOrderActivity order) throws Exception {
		waitForText(order.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), R.id.tv_orderstatus);
		return order;
	}

	/** A push about a repair order, tapped: the app opens the order. */
	private static MyRepairOrderActivity pushed(String orderNo) throws Exception {
		return loaded(opened(orderNo));
	}

	/** The same, without waiting for the order's detail. */
	private static MyRepairOrderActivity opened(String orderNo) throws Exception {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_ALERT, "维修订单" + orderNo + "有新进展");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		return next(MyRepairOrderActivity.class);
	}

	private static View tab(MyRepairOrderActivity order, int button) {
		order.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return order.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
	}

	/** The property office's side, which the app has no screen for: a repair order of the server moves on. */
	private void office(String orderNo, String status, String comment) throws Exception {
		for (com.google.gson.JsonElement e : data().getAsJsonArray("repairOrders")) {
			if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
				Method status_ = BackendServer.class.getDeclaredMethod("status", JsonObject.class, String.class, String.class, String.class);
				status_.setAccessible(true);
				status_.invoke(null, e.getAsJsonObject(), status, comment, "物业客服");
			}
		}
	}

	private static int[] bars(ListView list) {
		int[] bars = new int[rows(list).getCount()];
		for (int i = 0; i < bars.length; i++) {
			ProgressBar bar = (ProgressBar) row(list, i).findViewById(R.id.progress);
			bars[i] = bar.getVisibility() == View.VISIBLE ? bar.getProgress() : -1;
		}
		return bars;
	}

	private static VoteDetailActivity openVote(ListView votes, int i) throws Exception {
		row(votes, i).findViewById(R.id.rl).performClick();
		VoteDetailActivity vote = next(VoteDetailActivity.class);
		waitForText(vote.getWindow().getDecorView(), R.id.tv_title);
		return vote;
	}

	private static void tick(ListView options, int i) {
		row(options, i).findViewById(R.id.checkbox).performClick();
	}

	/** Submits the vote and answers the result bars it then shows. */
	private static int[] submit(VoteDetailActivity vote) throws Exception {
		final ListView options = (ListView) vote.findViewById(R.id.listview);
		final Adapter before = options.getAdapter();
		vote.findViewById(R.id.tv_commit).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return options.getAdapter() != before;
			}
		});
		return bars(options);
	}

	// ---- notices ----

	/** The community's published notices, newest first; one opens its page. */
	@Test
	public void readANotice() throws Exception {
		ListView notices = page(tabTwo(), 0);
		assertEquals(2, rows(notices).getCount());
		View first = row(notices, 0);
		assertEquals("关于6月20日小区停水的通知", text(first, R.id.tv_title));
		assertEquals("阳光花园物业服务中心", text(first, R.id.tv_village));
		assertEquals("已发布", text(first, R.id.tv_status));
		assertEquals("端午节安全提示", text(row(notices, 1), R.id.tv_title));
		first.findViewById(R.id.rl).performClick();
		NoticeDetailActivity notice = next(NoticeDetailActivity.class);
		final WebView web = (WebView) notice.findViewById(R.id.webview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("6月20日8:00至18:00小区停水"));
	}

	// ---- votes ----

	/** A single-choice vote; the server counts it and the screen shows each choice's share. */
	@Test
	public void castAVote() throws Exception {
		SecondActivity tab = tabTwo();
		tab.findViewById(R.id.tv_vote).performClick();
		ListView votes = page(tab, 1);
		assertEquals(3, rows(votes).getCount());
		assertEquals("未投票", text(row(votes, 0), R.id.tv_status));
		VoteDetailActivity vote = openVote(votes, 0);
		assertEquals("小区大门改造方案投票", text(vote.getWindow().getDecorView(), R.id.tv_title));
		ListView options = (ListView) vote.findViewById(R.id.listview);
		assertEquals("改建电动门", text(row(options, 1), R.id.tv_content));
		tick(options, 1);
		// 10 voters before: 5, 3, 2; with this vote 5, 4, 2 of 11
		int[] shares = submit(vote);
		assertEquals(45, shares[0]);
		assertEquals(36, shares[1]);
		assertEquals(18, shares[2]);
		assertFalse(vote.findViewById(R.id.tv_commit).isShown());
	}

	/** A multi-choice vote counts each ticked choice; a second vote is not counted; a vote cast before opens read-only. */
	@Test
	public void votesAreCountedOncePerResident() throws Exception {
		SecondActivity tab = tabTwo();
		tab.findViewById(R.id.tv_vote).performClick();
		ListView votes = page(tab, 1);
		VoteDetailActivity vote = openVote(votes, 1);
		ListView options = (ListView) vote.findViewById(R.id.listview);
		tick(options, 0);
		tick(options, 2);
		// 4 voters before; 2021 twice and 2023 three times, now of 5 voters
		int[] shares = submit(vote);
		assertEquals(60, shares[0]);
		assertEquals(20, shares[1]);
		assertEquals(80, shares[2]);
		assertEquals(20, shares[3]);

		// the list was not reloaded, so it still offers the vote
		vote = openVote(votes, 1);
		tick((ListView) vote.findViewById(R.id.listview), 1);
		int[] again = submit(vote);
		assertEquals(shares[1], again[1]);
		assertEquals(shares[0], again[0]);

		assertEquals("已投票", text(row(votes, 2), R.id.tv_status));
		vote = openVote(votes, 2);
		assertFalse(vote.findViewById(R.id.tv_commit).isShown());
		assertEquals(75, bars((ListView) vote.findViewById(R.id.listview))[0]);
	}

	// ---- property fees ----

	/** Unpaid and paid bills of the user's house, each with its fee lines and totals. */
	@Test
	public void propertyFeeBills() throws Exception {
		SecondActivity tab = tabTwo();
		tab.findViewById(R.id.rl_pay).performClick();
		PropertyPayActivity pay = next(PropertyPayActivity.class);
		ListView unpaid = page(pay, 0);
		assertEquals(2, rows(unpaid).getCount());
		View bill = row(unpaid, 0);
		assertEquals("2024年第三季度物业费", text(bill, R.id.tv_title));
		assertEquals("￥558.0", text(bill, R.id.tv_total));
		assertEquals("￥150.0", text(row(unpaid, 1), R.id.tv_total));
		bill.findViewById(R.id.rl_item).performClick();
		PropertPayDetailActivity detail = next(PropertPayDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		waitForText(screen, R.id.tv_status);
		assertEquals("未结清", text(screen, R.id.tv_status));
		assertEquals("阳光花园1号楼1单元101", text(screen, R.id.tv_house_address));
		assertEquals("2024-07-01 ", text(screen, R.id.tv_start_time));
		ListView lines = (ListView) detail.findViewById(R.id.listview);
		assertEquals(3, lines.getAdapter().getCount());
		View lift = row(lines, 2);
		assertEquals("电梯运行费", text(lift, R.id.tv_formuFee));
		assertEquals("90.0", text(lift, R.id.tv_subtotalFee));
		assertEquals("72.0", text(lift, R.id.tv_subtotalFeeAct));

		pay.findViewById(R.id.tv_finish).performClick();
		ListView paid = page(pay, 1);
		assertEquals(1, rows(paid).getCount());
		row(paid, 0).findViewById(R.id.rl_item).performClick();
		screen = next(PropertPayDetailActivity.class).getWindow().getDecorView();
		waitForText(screen, R.id.tv_status);
		assertEquals("已结清", text(screen, R.id.tv_status));
		assertEquals("微信支付", text(screen, R.id.tv_pay_type));
		assertEquals("￥558.0", text(screen, R.id.tv_total));
		assertEquals("￥600.0", text(screen, R.id.tv_pay_total));
		assertEquals("￥42.0", text(screen, R.id.tv_return_money));

		// a session the server no longer knows gets no bill
		server.stop();
		server = BackendServer.start(port());
		row(paid, 0).findViewById(R.id.rl_item).performClick();
		next(PropertPayDetailActivity.class);
		assertEquals("获取账单详情失败", dialogText());
	}

	// ---- reporting repairs ----

	/** A repair in the home: address, a day next month at 09:30, text and a photo; the app opens the new order. */
	@Test
	public void reportARepairInTheHome() throws Exception {
		Activity form = form(repair());
		chooseAddress(form);
		tapDay(form, 1, false, 15);
		View time = popup();
		turn(time.findViewById(R.id.wv_hour), 9);
		turn(time.findViewById(R.id.wv_minute), 30);
		time.findViewById(R.id.tv_sure).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, 1);
		String date = String.format("%1$tY/%1$tm/15 09:30", day);
		assertEquals(date, text(form.getWindow().getDecorView(), R.id.tv_time));
		type(form, R.id.et_content, "阳台推拉门卡住了");
		takePhoto(form);
		form.findViewById(R.id.tv_commit).performClick();

		MyRepairOrderActivity order = loaded(next(MyRepairOrderActivity.class));
		List<String> shown = texts(order.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		assertTrue(shown.contains("私产报修"));
		assertTrue(shown.contains("已下单"));
		assertTrue(shown.contains("李华"));
		assertTrue(shown.contains("阳光花园1号楼1单元101"));
		assertTrue(shown.contains(date.replace('/', '-') + ":00"));
		assertTrue(shown.contains("阳台推拉门卡住了"));
		assertTrue(MyRepairOrderActivity.repairOrder.getBpmMaintenance().getDescImage1().startsWith("pic-"));
		assertEquals(16, MyRepairOrderActivity.orderNo.length());
		assertTrue(order.findViewById(R.id.tv_right).isShown());
	}

	/** A repair in a public area: address and text; such an order can't be cancelled. */
	@Test
	public void reportARepairInAPublicArea() throws Exception {
		RepairActivity repair = repair();
		repair.findViewById(R.id.tv_public).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity form = form(repair);
		chooseAddress(form);
		type(form, R.id.et_content, "3号楼楼道灯不亮");
		form.findViewById(R.id.tv_commit).performClick();

		MyRepairOrderActivity order = loaded(next(MyRepairOrderActivity.class));
		List<String> shown = texts(order.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		assertTrue(shown.contains("公产报修"));
		assertTrue(shown.contains("3号楼楼道灯不亮"));
		assertFalse(order.findViewById(R.id.tv_right).isShown());
	}

	/** The home repair form's own checks, the calendar's, and the server's refusal of a day without a time. */
	@Test
	public void repairFormChecks() throws Exception {
		Activity form = form(repair());
		form.findViewById(R.id.tv_commit).performClick();
		assertEquals("请选择地址", dialogText());
		chooseAddress(form);
		form.findViewById(R.id.tv_commit).performClick();
		assertEquals("请选择维修时间点", dialogText());
		tapDay(form, 0, true, 15);
		assertEquals("请选择当前年份之后的年份", dialogText());
		tapDay(form, 1, false, 15);
		form.findViewById(R.id.tv_commit).performClick();
		assertEquals("请填写报修描述", dialogText());
		type(form, R.id.et_content, "水龙头滴水");
		form.findViewById(R.id.tv_commit).performClick();
		assertEquals("请选择正确的预约时间（日期和时间点，不早于现在）", dialogText());
	}

	// ---- following a repair order ----

	/** A closed order: its status, bill and history, then a rating the server keeps. */
	@Test
	public void followAndRateARepairOrder() throws Exception {
		tabTwo();
		MyRepairOrderActivity order = pushed(CLOSED);
		List<String> info = texts(order.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		assertTrue(info.contains("已关闭"));
		assertTrue(info.contains("厨房水管接头漏水"));
		assertFalse(order.findViewById(R.id.tv_right).isShown());

		View bill = tab(order, R.id.tv_billMsg);
		ListView lines = (ListView) bill.findViewById(R.id.mylistview);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("70.0", text(row(lines, 0), R.id.tv_totle));
		assertEquals("90.0元", text(bill, R.id.tv_toatle));

		View history = tab(order, R.id.tv_orderHistory);
		ListView steps = (ListView) history.findViewById(R.id.pull_listview);
		assertEquals(5, steps.getAdapter().getCount());
		assertEquals("已上门", text(row(steps, 2), R.id.tv_status));

		View rate = tab(order, R.id.tv_orderEvaluate);
		((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
		((TextView) rate.findViewById(R.id.content)).setText("师傅很准时");
		rate.findViewById(R.id.commit).performClick();
		assertEquals("评价成功", dialogText());
		assertFalse(rate.findViewById(R.id.commit).isShown());

		order = pushed(CLOSED);
		rate = tab(order, R.id.tv_orderEvaluate);
		assertEquals(4f, ((RatingBar) rate.findViewById(R.id.ratingbar)).getRating(), 0);
		assertEquals("师傅很准时", text(rate, R.id.content));

		// another order's bill tab, opened while its detail is on the way (the server held), shows none of the last
		// order's bills, and says so once the order (which has no bills) is in
		synchronized (server) {
			order = opened(TAKEN);
			bill = tab(order, R.id.tv_billMsg);
		}
		assertEquals("无账单信息", dialogText());
		assertEquals(null, ((ListView) bill.findViewById(R.id.mylistview)).getAdapter());
	}

	/** A rating needs stars, then a comment. */
	@Test
	public void ratingNeedsStarsAndAComment() throws Exception {
		tabTwo();
		View rate = tab(pushed(CLOSED), R.id.tv_orderEvaluate);
		rate.findViewById(R.id.commit).performClick();
		assertEquals("请选择星级！", dialogText());
		((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(3);
		rate.findViewById(R.id.commit).performClick();
		assertEquals("请填写评价！", dialogText());
	}

	/** Cancelling an order the repairman has taken on; the app goes on to the repair orders. */
	@Test
	public void cancelARepairOrder() throws Exception {
		tabTwo();
		MyRepairOrderActivity order = pushed(TAKEN);
		assertTrue(texts(order.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView()).contains("已接单"));
		order.findViewById(R.id.tv_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyOrderStatusActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("B01", orders.getStringExtra("type"));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

		order = pushed(TAKEN);
		assertTrue(texts(order.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView()).contains("已关闭"));
		assertFalse(order.findViewById(R.id.tv_right).isShown());
	}

	/** The server refuses to cancel an order that has moved on since the screen was opened. */
	@Test
	public void cancellingAnOrderThatMovedOnIsRefused() throws Exception {
		tabTwo();
		MyRepairOrderActivity order = pushed(TAKEN);
		office(TAKEN, "3", "已出账单");
		order.findViewById(R.id.tv_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertEquals("订单已在处理中，不能取消", dialogText());
	}
}
