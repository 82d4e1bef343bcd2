/*
 * Drives the homemaking flows end to end against the local backend: hiring hourly workers, nannies
 * and escorts, the booking forms' checks, the order screens, bills, payments, ratings and reviews.
 * Tests may edit the server's data through data() first, reach a detail screen through the
 * homemaking entry, a company page and its first row, and open order screens directly with the
 * extras the order list sends. The helpers at the end wait on the main looper for adapters, popups
 * and grids to be replaced, and replace calendar taps with direct calls to the screen's clickDate.
 */
package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.telrario.HomeWorkDetail.EscortDetailActivity;
import com.telrario.HomeWorkDetail.HourWorkerDetailActivity;
import com.telrario.HomeWorkDetail.NannyDetailActivity;
import com.telrario.NannyOrEscortOrder.NannyOrEscortOrderActivity;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.CustomDate;
import com.telrario.homemaking.HouseMakingActivity;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderActivity;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderBillMsgActivity;
import com.telrario.hourWorkerOrder.MyHourWorkerOrderBillServiceActivity;
import com.telrario.main.MainActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.sendwater.OrderEvaluteActivity;
import com.telrario.view.CalendarCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hiring an hourly worker, a nanny or an escort, and following the order. */
public class HomemakingTest extends AppTestBase {

	/**
	 * The hourly companies' next page loads under the rows already seen; book an hourly worker for today 09:00 at the
	 * user's house; the order shows; cancelling it.
	 */
	@Test
	public void hireAnHourlyWorker() throws Exception {
		// Ten copies of the first company, each with a new number and name, make the hourly list
		// longer than one page: it shows ten rows first, and eleven once the next page is in.
		JsonArray all = data().getAsJsonArray("companies");
		for (int i = 0; i < 10; i++) {
			JsonObject company = all.get(0).getAsJsonObject().deepCopy();
			company.addProperty("compBcNo", 100 + i);
			company.addProperty("compBcName", "小时工" + i);
			all.add(company);
		}
		// Touch mode is set before the screens are built, so the list handles the synthetic touch
		// events as finger input.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		HouseMakingActivity house = homemaking(enter("13800000002", "pass02"));
		Fragment hourly = ((MyFragementAdapter) ((ViewPager) house.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
		final ListView companies = ((PullToRefreshListView) hourly.getView().findViewById(R.id.pull_listview)).getRefreshableView();
		rowsLoaded(companies, 10);
		// Each drag runs from y 370 up to 10 in steps of 10, one event every 10 ms (down at 0 ms,
		// last move at 360 ms), then releases at 2000 ms; two such drags pull the list past its
		// end, which loads the next page.
		for (int drag = 0; drag < 2; drag++) {
			long now = SystemClock.uptimeMillis();
			for (int y = 370; y >= 10; y -= 10) {
				companies.dispatchTouchEvent(MotionEvent.obtain(now, now + 370 - y, y == 370 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
			}
			companies.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 50, 10, 0));
		}
		rowsLoaded(companies, 11);
		// An extra idle lets the list lay out and scroll before its last visible row is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 10 is the new eleventh row, shown under the ten already there.
		assertTrue(companies.getLastVisiblePosition() >= 10);
		HourWorkerDetailActivity detail = hourlyWorker(house);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("30.0元/小时"));
		// Row 0's check box chooses the first service item.
		row(list(detail, R.id.listview), 0).findViewById(R.id.cb).performClick();
		pickToday(detail);
		// Grid position 9 is the 09:00 slot, which the order later shows as 09:00-10:00:00.
		slot(detail, 9);
		address(detail);
		detail.findViewById(R.id.tv_order).performClick();
		MyHourWorkerOrderActivity order = next(MyHourWorkerOrderActivity.class);
		View info = status(order, "已下单");
		assertEquals("阳光花园1号楼1单元101", text(info, R.id.tv_address));
		assertEquals(today() + " 09:00-10:00:00", text(info, R.id.tv_time));
		assertEquals("010-65000001", text(info, R.id.tv_merchantphone));
		// tv_right cancels; after confirming, the order list opens, marked as reached from
		// MineActivity.
		order.findViewById(R.id.tv_right).performClick();
		confirm("确定要取消订单？");
		assertEquals("MineActivity", started(MyOrderStatusActivity.class).getStringExtra("activity"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The hourly booking form: address, service item and time are asked for in turn, an hour without workers can't be
	 * picked; the server books an hour only while workers are free (two here), and the hour then shows full.
	 */
	@Test
	public void hourlyBookingChecksAndFullHours() throws Exception {
		HourWorkerDetailActivity detail = hourlyWorker(homemaking(enter("13800000002", "pass02")));
		View book = detail.findViewById(R.id.tv_order);
		// With nothing filled in, the checks come in a fixed order: address, then service item,
		// then time.
		book.performClick();
		assertEquals("请选择地址！", dialogText());
		address(detail);
		book.performClick();
		assertEquals("请选择服务项目！", dialogText());
		row(list(detail, R.id.listview), 1).findViewById(R.id.cb).performClick();
		book.performClick();
		assertEquals("请选择预约时间！", dialogText());
		GridView grid = (GridView) detail.findViewById(R.id.gridview);
		// Position 7 is an hour without workers, so its tap is refused at once.
		grid.getAdapter().getView(7, null, grid).findViewById(R.id.rl_time).performClick();
		assertEquals("该时间段不可下单", dialogText());
		// the calendar's year and month buttons move it
		detail.findViewById(R.id.rl_time).performClick();
		View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		calendar.findViewById(R.id.btnNextYear).performClick();
		// Java's + groups from the left, so the year and 1 are added as numbers before 年 is
		// appended.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1 + "年", text(calendar, R.id.tvCurrentYear));
		calendar.findViewById(R.id.btnPreMonth).performClick();
		assertEquals(497, ((ViewPager) calendar.findViewById(R.id.vp_calendar)).getCurrentItem());
		pickToday(detail);
		slot(detail, 10);
		// a second tap takes the slot back
		grid.getAdapter().getView(10, null, grid).findViewById(R.id.rl_time).performClick();
		book.performClick();
		assertEquals("请选择预约时间！", dialogText());
		// Taken again, 10:00 books twice, once for each of the two free workers, each booking
		// opening its order screen; the third is refused as full.
		grid.getAdapter().getView(10, null, grid).findViewById(R.id.rl_time).performClick();
		book.performClick();
		next(MyHourWorkerOrderActivity.class);
		book.performClick();
		next(MyHourWorkerOrderActivity.class);
		book.performClick();
		assertEquals("该时段已约满，请选择其他时段", dialogText());
		// Reloading today's slots now shows 10:00 as unavailable.
		pickToday(detail);
		slot(detail, 10);
		assertEquals("该时间段不可下单", dialogText());
	}

	/**
	 * The hourly bill: an accepted order's bill needs hours; services are changed, hours set (2 h 30 min at 30 and 1 h at
	 * 40), the bill is sent; the order then awaits payment, and paying online answers unpaid.
	 */
	@Test
	public void billAnAcceptedHourlyOrderAndPayOnline() throws Exception {
		enter("13800000002", "pass02");
		// Opened directly as the order list would open it, with cateId B03.
		MyHourWorkerOrderActivity order = open(MyHourWorkerOrderActivity.class, "2024030100000101", "B03");
		status(order, "已接单");
		order.findViewById(R.id.tv_billMsg).performClick();
		// The bill is a child activity of the order screen's tabs.
		MyHourWorkerOrderBillMsgActivity bill = (MyHourWorkerOrderBillMsgActivity) order.getLocalActivityManager()
				.getCurrentActivity();
		// No hours are set yet, so the total starts at 0.0.
		assertEquals("0.0", text(bill.getWindow().getDecorView(), R.id.tv_toatle));
		bill.findViewById(R.id.commit).performClick();
		assertEquals("请选择服务时长！", dialogText());
		bill.findViewById(R.id.alterService).performClick();
		final MyHourWorkerOrderBillServiceActivity services = next(MyHourWorkerOrderBillServiceActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(services, R.id.listview) != null;
			}
		});
		assertEquals(3, list(services, R.id.listview).getCount());
		// Row 1's box changes the chosen services before tv_right confirms them.
		row(list(services, R.id.listview), 1).findViewById(R.id.cb).performClick();
		services.findViewById(R.id.tv_right).performClick();
		// Robolectric does not deliver the result itself, so the services screen's result intent
		// is passed to the bill by hand, with request and result code 1.
		shadowOf(bill).callOnActivityResult(1, 1, shadowOf(services).getResultIntent());
		hours(bill, 0, 2, 2);
		hours(bill, 1, 1, 0);
		assertEquals("115.0", text(bill.getWindow().getDecorView(), R.id.tv_toatle));
		bill.findViewById(R.id.commit).performClick();
		MyHourWorkerOrderActivity billed = next(MyHourWorkerOrderActivity.class);
		status(billed, "已出账单");
		// A billed order offers payment, and its history then holds three entries.
		assertEquals(View.VISIBLE, billed.findViewById(R.id.tv_pay).getVisibility());
		billed.findViewById(R.id.tv_orderHistory).performClick();
		assertEquals(3, list(billed.getLocalActivityManager().getCurrentActivity(), R.id.listview).getCount());
		billed.findViewById(R.id.tv_pay).performClick();
		pj_ChoosePayAcrivity pay = next(pj_ChoosePayAcrivity.class);
		assertEquals("115.0", pay.getIntent().getStringExtra("price"));
		assertEquals("B03", pay.getIntent().getStringExtra("cateId"));
		// The payment screen's answer, passed back by hand, leaves the order unpaid.
		assertTrue(payOnline(pay, R.id.tv_wxpay).contains("未付款"));
	}

	/** Hourly rating: a closed order is rated (stars and words are asked for), and the review shows on the worker's page. */
	@Test
	public void rateAClosedHourlyOrderThenSeeTheReview() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		MyHourWorkerOrderActivity order = open(MyHourWorkerOrderActivity.class, "2024020100000102", "B03");
		status(order, "已关闭");
		order.findViewById(R.id.tv_orderEvaluate).performClick();
		Activity rate = order.getLocalActivityManager().getCurrentActivity();
		View commit = rate.findViewById(R.id.commit);
		// The form checks stars before words, each with its own dialog.
		commit.performClick();
		assertEquals("请选择星级！", dialogText());
		((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
		commit.performClick();
		assertEquals("请填写评价！", dialogText());
		type(rate, R.id.content, "玻璃擦得很亮");
		commit.performClick();
		assertEquals("评价成功", dialogText());
		// Once rated, the commit button is hidden.
		assertEquals(View.INVISIBLE, commit.getVisibility());
		HourWorkerDetailActivity detail = hourlyWorker(homemaking(main));
		detail.findViewById(R.id.rl_evalute).performClick();
		List<String> reviews = reviews(next(OrderEvaluteActivity.class));
		// The new review shows next to one already in the server's data.
		assertTrue(reviews.toString(), reviews.contains("玻璃擦得很亮") && reviews.contains("阿姨很细心，打扫得很干净"));
	}

	/** Book a nanny staying overnight from today at the user's house; the order shows; cancelling it. */
	@Test
	public void hireANanny() throws Exception {
		HouseMakingActivity house = homemaking(enter("13800000002", "pass02"));
		house.findViewById(R.id.tv_second).performClick();
		// Page 1 of the homemaking pager lists nanny companies.
		company(house, 1, "安心保姆");
		NannyDetailActivity detail = detail(NannyDetailActivity.class);
		View item = row(list(detail, R.id.listview), 0);
		// A nanny item's price is a monthly range, min-max.
		assertEquals("3500.0-6000.0元/月", text(item, R.id.tv_itemtime));
		item.findViewById(R.id.cb).performClick();
		pickToday(detail);
		address(detail);
		detail.findViewById(R.id.tv_order).performClick();
		NannyOrEscortOrderActivity order = next(NannyOrEscortOrderActivity.class);
		View info = status(order, "已下单");
		assertEquals("阳光花园1号楼1单元101", text(info, R.id.tv_address));
		// A nanny order's time is the start date alone, with no hours.
		assertEquals(today(), text(info, R.id.tv_time));
		assertEquals("保姆", text(row((ListView) info.findViewById(R.id.listview), 0), R.id.tv_itemname));
		order.findViewById(R.id.tv_right).performClick();
		confirm("确定要取消订单？");
		assertEquals("MineActivity", started(MyOrderStatusActivity.class).getStringExtra("activity"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The booking forms: a nanny's date must not be past and an address is needed; an escort booking needs its
	 * service (陪护 or 月嫂); a 月嫂 booking opens as 月嫂订单.
	 */
	@Test
	public void nannyAndEscortBookingChecks() throws Exception {
		HouseMakingActivity house = homemaking(enter("13800000002", "pass02"));
		house.findViewById(R.id.tv_second).performClick();
		company(house, 1, "安心保姆");
		NannyDetailActivity nanny = detail(NannyDetailActivity.class);
		// the calendar swiped back a month, its 1st tapped (the screen takes the year from the calendar's label)
		nanny.findViewById(R.id.rl_time).performClick();
		((ViewPager) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.vp_calendar)).setCurrentItem(497);
		// Calendar.MONTH counts from 0, so its raw value is last month's 1-based number (in March
		// it is 2), and January's 0 becomes 12; day 1 of that month is tapped.
		nanny.clickDate(new CustomDate(0, Calendar.getInstance().get(Calendar.MONTH) == 0 ? 12
				: Calendar.getInstance().get(Calendar.MONTH), 1));
		nanny.findViewById(R.id.tv_order).performClick();
		// A date before today is refused before the address is checked.
		assertEquals("请选择当前日期之后的日期！", dialogText());
		pickToday(nanny);
		nanny.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择地址！", dialogText());

		house.findViewById(R.id.tv_third).performClick();
		company(house, 2, "康护陪护");
		EscortDetailActivity escort = detail(EscortDetailActivity.class);
		address(escort);
		escort.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择服务项目！", dialogText());
		View first = row(list(escort, R.id.listview), 0);
		// Escort rows use cb1 rather than cb; the first row is 月嫂, and booking it opens a 月嫂订单.
		assertEquals("月嫂", text(first, R.id.tv_itemname));
		first.findViewById(R.id.cb1).performClick();
		escort.findViewById(R.id.tv_order).performClick();
		NannyOrEscortOrderActivity order = next(NannyOrEscortOrderActivity.class);
		status(order, "已下单");
		assertEquals("月嫂订单", text(order.getWindow().getDecorView(), R.id.tv_center));
		// an escort order after it, with the overnight box left alone, is not overnight
		row(list(escort, R.id.listview), 1).findViewById(R.id.cb1).performClick();
		escort.findViewById(R.id.tv_order).performClick();
		status(next(NannyOrEscortOrderActivity.class), "已下单");
		// The order screen's static nanny holds the order it loaded last; its overnight value is
		// the string 0.
		assertEquals("0", NannyOrEscortOrderActivity.nanny.getServant().getOvernight());
	}

	/** Nanny payment: a billed nanny order shows its bill and history; online payment answers unpaid, offline payment waits for the company. */
	@Test
	public void payANannyBillOnlineThenOffline() throws Exception {
		enter("13800000002", "pass02");
		NannyOrEscortOrderActivity order = open(NannyOrEscortOrderActivity.class, "2024030100000201", "B04");
		status(order, "已出账单");
		order.findViewById(R.id.tv_billMsg).performClick();
		Activity bill = order.getLocalActivityManager().getCurrentActivity();
		// The billed nanny order totals 4500.0 from a single bill line.
		assertEquals("4500.0", text(bill.getWindow().getDecorView(), R.id.tv_toatle));
		assertEquals(1, list(bill, R.id.mylistview).getCount());
		order.findViewById(R.id.tv_orderHistory).performClick();
		assertEquals(4, list(order.getLocalActivityManager().getCurrentActivity(), R.id.listview).getCount());
		order.findViewById(R.id.tv_pay).performClick();
		// The pay dialog offers pay, which goes online, and down, which is offline.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.pay).performClick();
		pj_ChoosePayAcrivity pay = next(pj_ChoosePayAcrivity.class);
		assertEquals("4500.0", pay.getIntent().getStringExtra("price"));
		assertTrue(payOnline(pay, R.id.tv_alipay).contains("未付款"));
		order.findViewById(R.id.tv_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.down).performClick();
		// Offline payment returns to the order list with a toast; reopened, the order waits for
		// the company and offers no pay button.
		started(MyOrderStatusActivity.class);
		assertEquals("已选择线下付款，请等待商家确认", ShadowToast.getTextOfLatestToast());
		NannyOrEscortOrderActivity again = open(NannyOrEscortOrderActivity.class, "2024030100000201", "B04");
		status(again, "线下付款待确认");
		assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_pay).getVisibility());
	}

	/** Escort rating: a closed escort order is rated once, then shows its rating read-only; the review shows on the escort's page. */
	@Test
	public void rateAClosedEscortOrderThenSeeTheReview() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		NannyOrEscortOrderActivity order = open(NannyOrEscortOrderActivity.class, "2024020100000202", "B05");
		status(order, "已关闭");
		order.findViewById(R.id.tv_orderEvaluate).performClick();
		Activity rate = order.getLocalActivityManager().getCurrentActivity();
		((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(5);
		type(rate, R.id.content, "护工很耐心");
		rate.findViewById(R.id.commit).performClick();
		// Unlike the hourly rating, success here shows as a toast.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "评价成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		NannyOrEscortOrderActivity again = open(NannyOrEscortOrderActivity.class, "2024020100000202", "B05");
		status(again, "已关闭");
		again.findViewById(R.id.tv_orderEvaluate).performClick();
		Activity rated = again.getLocalActivityManager().getCurrentActivity();
		// Rated once, the form opens read-only with the stored five stars.
		assertEquals(View.INVISIBLE, rated.findViewById(R.id.commit).getVisibility());
		assertEquals(5f, ((RatingBar) rated.findViewById(R.id.ratingbar)).getRating(), 0);
		HouseMakingActivity house = homemaking(main);
		house.findViewById(R.id.tv_third).performClick();
		company(house, 2, "康护陪护");
		detail(EscortDetailActivity.class).findViewById(R.id.rl_evalute).performClick();
		List<String> reviews = reviews(next(OrderEvaluteActivity.class));
		assertTrue(reviews.toString(), reviews.contains("护工很耐心") && reviews.contains("月嫂专业，宝宝照顾得很好"));
	}

	// ---- helpers: the screens on the way ----

	private static HouseMakingActivity homemaking(MainActivity main) throws Exception {
		// iv_jf on the current tab's view opens the homemaking screen.
		main.getTabHost().getCurrentView().findViewById(R.id.iv_jf).performClick();
		return next(HouseMakingActivity.class);
	}

	private static HourWorkerDetailActivity hourlyWorker(HouseMakingActivity house) throws Exception {
		company(house, 0, "洁家小时工");
		final HourWorkerDetailActivity detail = detail(HourWorkerDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The slot grid gets an adapter only once its slots have loaded.
				return ((GridView) detail.findViewById(R.id.gridview)).getAdapter() != null;
			}
		});
		return detail;
	}

	/** Waits for the list to hold that many rows. */
	private static void rowsLoaded(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The list is assumed wrapped by the pull-to-refresh header and footer.
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count;
			}
		});
	}

	/** Taps the company on a page of the homemaking screen (0 hourly, 1 nanny, 2 escort). */
	private static void company(HouseMakingActivity house, int page, String name) throws Exception {
		final Fragment fragment = ((MyFragementAdapter) ((ViewPager) house.findViewById(R.id.viewpager)).getAdapter())
				.getItem(page);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The fragment has a view only after the pager has built that page, and an adapter
				// only after its companies arrive.
				return fragment.getView() != null && ((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_listview))
						.getRefreshableView().getAdapter() != null;
			}
		});
		PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.pull_listview);
		View row = row(pull.getRefreshableView(), 0);
		// The first row's name confirms the right page and company before it is tapped.
		assertEquals(name, text(row, R.id.tv_companyname));
		row.findViewById(R.id.ll_item).performClick();
	}

	/** An order screen opened as the order list opens it. */
	private static <T extends Activity> T open(Class<T> screen, String orderNo, String cateId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("cateId", cateId);
		// type 1 matches what the order list sends.
		intent.putExtra("type", "1");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the order screen's info tab to show the status; answers that tab's view. */
	private static View status(final TabActivity order, final String status) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The info tab's status text tells that the order has loaded and reached that
				// state.
				return text(order.getTabHost().getCurrentView(), R.id.tv_orderstatus).equals(status);
			}
		});
		return order.getTabHost().getCurrentView();
	}

	/** Sets the hours and minutes (index of the minute list: 0, 15, 30, 45) of a bill line. */
	private static void hours(Activity bill, int line, int hours, int minute) {
		// Tapping a line's duration opens the pickers; items are chosen by position with a null
		// view, and tv_commit applies them to that line.
		row(list(bill, R.id.mylistview), line).findViewById(R.id.tv_timelong).performClick();
		bill.findViewById(R.id.tv_hour).performClick();
		ListView h = (ListView) bill.findViewById(R.id.spinner_hour);
		h.performItemClick(null, hours, 0);
		bill.findViewById(R.id.tv_minute).performClick();
		ListView m = (ListView) bill.findViewById(R.id.spinner_minute);
		m.performItemClick(null, minute, 0);
		bill.findViewById(R.id.tv_commit).performClick();
	}

	/** Pays by a channel; the payment screen answers, and the answer dialog's text is returned. */
	private static String payOnline(pj_ChoosePayAcrivity pay, int channel) throws Exception {
		pay.findViewById(channel).performClick();
		PaymentActivity payment = next(PaymentActivity.class);
		// The choose screen gets the result under the payment library's request code, with the
		// code and intent the payment screen set.
		shadowOf(pay).callOnActivityResult(Pingpp.REQUEST_CODE_PAYMENT, shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
		return dialogText();
	}

	private static <T extends Activity> T detail(Class<T> screen) throws Exception {
		final T detail = next(screen);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The service list's adapter marks the detail as loaded.
				return list(detail, R.id.listview) != null;
			}
		});
		return detail;
	}

	/** The review texts a company's reviews screen shows. */
	private static List<String> reviews(OrderEvaluteActivity screen) throws Exception {
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row's visible texts are gathered together, so callers test for containment
			// only.
			out.addAll(texts(row(rows, i)));
		}
		return out;
	}

	/** The calendar reports a tap on today's date. */
	private static void pickToday(Activity detail) {
		detail.findViewById(R.id.rl_time).performClick();
		// The calendar popup is opened first; CustomDate takes a 1-based month while
		// Calendar.MONTH counts from 0, hence the +1.
		Calendar c = Calendar.getInstance();
		((CalendarCard.OnCellClickListener) detail).clickDate(new CustomDate(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
	}

	private static String today() {
		// The same yyyy-MM-dd form the order screens show.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Taps an hour of the slot grid once the slots for the shown date are in. */
	private static void slot(Activity detail, int hour) throws Exception {
		final GridView grid = (GridView) detail.findViewById(R.id.gridview);
		// A new date replaces the grid's adapter; waiting for a different instance keeps the tap
		// off the previous date's slots.
		final ListAdapter before = grid.getAdapter();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != before;
			}
		});
		grid.getAdapter().getView(hour, null, grid).findViewById(R.id.rl_time).performClick();
	}

	/** Opens the address list and picks the first of the user's houses. */
	private static void address(Activity detail) throws Exception {
		// The popup shown before the tap is remembered, so the wait ends only when a new one
		// opens.
		final PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		detail.findViewById(R.id.rl_address).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown;
			}
		});
		ListView houses = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		// Row 0 is the user's first house.
		row(houses, 0).findViewById(R.id.rl_city).performClick();
	}

	/** The adapter of a list on the screen, null until it has one. */
	private static ListAdapter list(Activity screen, int id) {
		return ((ListView) screen.findViewById(id)).getAdapter();
	}

	private static View row(ListView list, int i) {
		return row(list.getAdapter(), i);
	}

	private static View row(ListAdapter adapter, int i) {
		// Pull-to-refresh lists wrap their adapter; the row comes from the wrapped one, built
		// without a parent.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter.getView(i, null, null);
	}

	/** Answers yes to the confirmation dialog showing, after checking its question. */
	private static void confirm(String question) {
		// No waiting here: the dialog must already be showing when this is called.
		MyDialogConfirmShow dialog = (MyDialogConfirmShow) ShadowDialog.getLatestDialog();
		assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.dialogtitle));
		dialog.mIsConfirm.performClick();
	}

}
