/*
 * Drives the water delivery screens under Robolectric: each test signs in through enter(), opens
 * the order form from the home tab, fills it, and follows the screens the app starts through
 * next() and nextController(). The server answers arrive after a click, so helpers hand waitFor a
 * condition that holds once a list, grid, popup or text has filled. orderScreen() must run first;
 * chooseBrand(), chooseAddress() and chooseHour() then fill the form it returns. Within one test
 * the user's voucher balance carries over between screens, so a later look at the brand list shows
 * what an earlier payment used.
 */
package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.telrario.adapter.CalendarViewAdapter;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.main.MainActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.sendwater.OrderWaterActivity;
import com.telrario.sendwater.SendWaterActivity;
import com.telrario.sendwater.WaterBrandActivity;
import com.telrario.sendwater.WaterQuanAcitiviy;
import com.telrario.view.CalendarCard;
import com.telrario.waterorder.WaterOrderActivity;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ordering water (pay with vouchers, follow, cancel, rate) and buying water vouchers. */
public class WaterTest extends AppTestBase {

	/** A delivery ordered through the screens, paid with vouchers, then shown with its history. */
	@Test
	public void orderWaterAndPayWithVouchers() throws Exception {
		ActivityController<OrderWaterActivity> controller = orderScreen();
		OrderWaterActivity order = controller.get();
		// The calendar's chosen day is written into the time field in yyyy-MM-dd form, so the date
		// computed here must match it.
		String day = pickDayNextMonth(order);
		assertEquals(day, text(order, R.id.tv_time));
		chooseBrand(controller);
		assertEquals("农夫山泉18.9L", text(order, R.id.tv_brand));
		type(order, R.id.editwaterNum, "2");
		// Two barrels give ￥40.0, so the form's unit price for this brand is 20.0.
		assertEquals("￥40.0", text(order, R.id.totalPrice));
		chooseAddress(order);
		chooseHour(order, 9);
		order.findViewById(R.id.tv_order).performClick();
		pj_ChoosePayAcrivity pay = next(pj_ChoosePayAcrivity.class);
		assertEquals("40.0", pay.getIntent().getStringExtra("price"));
		// The voucher section shows on the pay screen for a water order; the voucher purchase
		// below finds it GONE.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.quanlay).getVisibility());

		pay.findViewById(R.id.tv_quanpay).performClick();
		WaterOrderActivity shown = next(WaterOrderActivity.class);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// The info tab fills from the server, so the checks below wait until the status reads
		// paid.
		Activity msg = waitForOrder(shown, "已付款");
		assertEquals("2桶", text(msg, R.id.tv_count));
		assertEquals("40.0/元", text(msg, R.id.tv_totleprice));
		assertEquals("阳光花园1号楼1单元101", text(msg, R.id.tv_address));
		// Hour slot 9 from chooseHour(order, 9) appears as 09:00-10:00:00 after the picked day.
		assertEquals(day + " 09:00-10:00:00", text(msg, R.id.tv_time));
		assertEquals("清泉送水", text(msg, R.id.tv_companyname));
		assertEquals("13800000002", text(msg, R.id.tv_phone));

		shown.findViewById(R.id.tv_orderhistory).performClick();
		// The history tab is a child activity of the order screen, reached through its
		// LocalActivityManager.
		ListView history = (ListView) shown.getLocalActivityManager().getCurrentActivity().findViewById(R.id.pull_listview);
		assertEquals(2, history.getAdapter().getCount());
		assertTrue(texts(history.getAdapter().getView(1, null, history)).contains("已付款"));

		// the vouchers used are gone from the user's balance
		order.findViewById(R.id.water_brand).performClick();
		// The user held 3 vouchers, as the refusal in the next test shows, and paid with 2, so 3 −
		// 2 leaves 1.
		assertEquals("剩余水券:1", voucherText(next(WaterBrandActivity.class)));
	}

	/** Order rules: the order form's own checks, in their order. */
	@Test
	public void orderFormAsksForEachMissingPart() throws Exception {
		ActivityController<OrderWaterActivity> controller = orderScreen();
		OrderWaterActivity order = controller.get();
		order.findViewById(R.id.tv_order).performClick();
		// The form checks brand, then count, then address, then time, and each click shows only
		// the first missing one.
		assertEquals("请选择品种！", dialogText());
		chooseBrand(controller);
		order.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择送水数量！", dialogText());
		// a count typed and then cleared is no count
		type(order, R.id.editwaterNum, "2");
		type(order, R.id.editwaterNum, "");
		order.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择送水数量！", dialogText());
		type(order, R.id.editwaterNum, "1");
		order.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择地址！", dialogText());
		chooseAddress(order);
		order.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择预约时间！", dialogText());
		// Grid position 3 is a slot the server marks full, so tapping it is refused before any
		// order is sent.
		View full = ((GridView) order.findViewById(R.id.gridview)).getAdapter().getView(3, null, null);
		full.findViewById(R.id.rl_time).performClick();
		assertEquals("该时间段不可下单", dialogText());
	}

	/** Order rules: paying with more vouchers than the user holds is refused and nothing is used. */
	@Test
	public void voucherPaymentRefusedWithTooFewVouchers() throws Exception {
		ActivityController<OrderWaterActivity> controller = orderScreen();
		OrderWaterActivity order = controller.get();
		chooseBrand(controller);
		type(order, R.id.editwaterNum, "5");
		chooseAddress(order);
		chooseHour(order, 10);
		order.findViewById(R.id.tv_order).performClick();
		pj_ChoosePayAcrivity pay = next(pj_ChoosePayAcrivity.class);
		pay.findViewById(R.id.tv_quanpay).performClick();
		// Five barrels need five vouchers but the user holds 3, so the server refuses and names
		// the balance.
		assertEquals("水券不足，剩余水券3张", dialogText());
		assertTrue(!pay.isFinishing());
		order.findViewById(R.id.water_brand).performClick();
		// The balance is still 3: the refused payment used no vouchers.
		assertEquals("剩余水券:3", voucherText(next(WaterBrandActivity.class)));
	}

	/** Order rules: an unpaid order is cancelled and closed; a closed one offers no cancel, pay or rating. */
	@Test
	public void cancelAnUnpaidOrderClosesIt() throws Exception {
		ActivityController<OrderWaterActivity> controller = orderScreen();
		OrderWaterActivity order = controller.get();
		chooseBrand(controller);
		type(order, R.id.editwaterNum, "1");
		chooseAddress(order);
		chooseHour(order, 11);
		order.findViewById(R.id.tv_order).performClick();
		// The pay screen receives the new order number under the extra "orderno".
		String orderNo = next(pj_ChoosePayAcrivity.class).getIntent().getStringExtra("orderno");

		WaterOrderActivity shown = openOrder(orderNo);
		waitForOrder(shown, "已下单");
		assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_pay).getVisibility());
		shown.findViewById(R.id.tv_right).performClick();
		// Cancelling asks for confirmation first; clicking its confirm view sends the cancel.
		MyDialogConfirmShow confirm = (MyDialogConfirmShow) ShadowDialog.getLatestDialog();
		confirm.mIsConfirm.performClick();
		// After cancelling, the app starts the order list screen, which this test only checks by
		// its intent.
		Intent list = startedIntent();
		assertEquals(MyOrderStatusActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

		shown = openOrder(orderNo);
		waitForOrder(shown, "已关闭");
		// A closed order hides both the cancel and the pay action.
		assertEquals(View.GONE, shown.findViewById(R.id.tv_right).getVisibility());
		assertEquals(View.GONE, shown.findViewById(R.id.tv_pay).getVisibility());
		shown.findViewById(R.id.tv_orderevalute).performClick();
		Activity rate = shown.getLocalActivityManager().getCurrentActivity();
		// The rating form of a cancelled order keeps its commit button INVISIBLE, so it cannot be
		// rated.
		assertEquals(View.INVISIBLE, rate.findViewById(R.id.commit).getVisibility());
	}

	/** A delivered order is rated once; the form asks for stars and a comment first. */
	@Test
	public void rateADeliveredOrder() throws Exception {
		enter("13800000002", "pass02");
		// A fixed order number the backend already holds as closed, so it can be rated without
		// ordering first.
		WaterOrderActivity shown = openOrder("2024050100000001");
		waitForOrder(shown, "已关闭");
		shown.findViewById(R.id.tv_orderevalute).performClick();
		Activity rate = shown.getLocalActivityManager().getCurrentActivity();
		View commit = rate.findViewById(R.id.commit);
		assertEquals(View.VISIBLE, commit.getVisibility());
		commit.performClick();
		assertEquals("请选择星级！", dialogText());
		((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
		commit.performClick();
		assertEquals("请填写评价！", dialogText());
		type(rate, R.id.content, "送得很快");
		commit.performClick();
		assertEquals("评价成功", dialogText());
		// After a successful rating the commit button hides, so the same order cannot be rated
		// twice.
		assertEquals(View.INVISIBLE, commit.getVisibility());

		shown = openOrder("2024050100000001");
		waitForOrder(shown, "已关闭");
		shown.findViewById(R.id.tv_orderevalute).performClick();
		rate = shown.getLocalActivityManager().getCurrentActivity();
		// Reopening the order shows the stored comment and four stars read back from the server.
		assertEquals("送得很快", text(rate, R.id.content));
		assertEquals(4, (int) ((RatingBar) rate.findViewById(R.id.ratingbar)).getRating());
	}

	/** Vouchers of a brand are bought; the online payment answers unpaid and no vouchers are added. */
	@Test
	public void buyVouchersGoesToUnpaidPayment() throws Exception {
		OrderWaterActivity order = orderScreen().get();
		order.findViewById(R.id.water_brand).performClick();
		WaterBrandActivity brands = next(WaterBrandActivity.class);
		ListView list = rowsOf(brands);
		View row = list.getAdapter().getView(1, null, list);
		waitForText(row, R.id.quan_quantity, "剩余水券:3");
		// The next brand row hides its buy button, so only the first brand offers vouchers.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.buyQuan).getVisibility());
		row.findViewById(R.id.buyQuan).performClick();

		WaterQuanAcitiviy quan = next(WaterQuanAcitiviy.class);
		// Ten barrels for 180.0 is 18.00 per barrel; two packs below give 2 × 180.0 = 360.0.
		assertEquals("180.0\t元/10桶", text(quan, R.id.produce_price));
		assertEquals("18.00\t元/桶", text(quan, R.id.discount_price));
		quan.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择数量！", dialogText());
		type(quan, R.id.editwaterNum, "2");
		assertEquals("360.0", text(quan, R.id.totalPrice));
		quan.findViewById(R.id.tv_order).performClick();

		pj_ChoosePayAcrivity pay = next(pj_ChoosePayAcrivity.class);
		assertEquals("B07a", pay.getIntent().getStringExtra("cateId"));
		// A voucher purchase cannot be paid with vouchers, so that section is GONE.
		assertEquals(View.GONE, pay.findViewById(R.id.quanlay).getVisibility());
		pay.findViewById(R.id.tv_wxpay).performClick();
		Intent charge = startedIntent();
		assertEquals(PaymentActivity.class.getName(), charge.getComponent().getClassName());
		// The payment activity is built from the started intent, and its result is handed to the
		// pay screen's onActivityResult under the payment request code.
		PaymentActivity sdk = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
		shadowOf(pay).callOnActivityResult(Pingpp.REQUEST_CODE_PAYMENT, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		assertTrue(dialogText().contains("未付款"));

		order.findViewById(R.id.water_brand).performClick();
		// The unpaid purchase added nothing, so the balance stays at 3.
		assertEquals("剩余水券:3", voucherText(next(WaterBrandActivity.class)));
	}

	// ---- steps through the screens ----

	/** Signs in, opens water delivery from the home tab and the company of the list. */
	private ActivityController<OrderWaterActivity> orderScreen() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		// bt_ss lives in the home tab's view, reached through the tab host.
		main.getTabHost().getCurrentView().findViewById(R.id.bt_ss).performClick();
		SendWaterActivity companies = next(SendWaterActivity.class);
		ListView list = rowsOf(companies);
		// Row 0 is the pull-to-refresh header, so row 1 is the first company.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("清泉送水", text(row, R.id.tv_companyname));
		row.findViewById(R.id.ll_item).performClick();
		// The controller is kept because chooseBrand() later pauses and resumes this same form.
		ActivityController<OrderWaterActivity> controller = nextController(OrderWaterActivity.class);
		final GridView hours = (GridView) controller.get().findViewById(R.id.gridview);
		// chooseHour() reads the hour grid's adapter, which exists only once the server's slots
		// arrived.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hours.getAdapter() != null;
			}
		});
		return controller;
	}

	/** Picks the first brand in the brand list, confirms, and comes back to the order form. */
	private void chooseBrand(ActivityController<OrderWaterActivity> controller) throws Exception {
		controller.get().findViewById(R.id.water_brand).performClick();
		WaterBrandActivity brands = next(WaterBrandActivity.class);
		ListView list = rowsOf(brands);
		// Row 1 is the first brand, after the pull header; iv_sure marks it chosen and tv_right
		// confirms.
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_sure).performClick();
		brands.findViewById(R.id.tv_right).performClick();
		assertTrue(brands.isFinishing());
		// Pausing and resuming the form lets it pick up the brand chosen on the finished screen.
		controller.pause().resume();
	}

	private void chooseAddress(OrderWaterActivity order) throws Exception {
		order.findViewById(R.id.rl_address).performClick();
		// A one-element array lets the anonymous condition hand the found list back to this
		// method.
		final View[] popup = new View[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Before the address popup appears there is no latest popup, so the condition
				// reads null and keeps waiting.
				PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				popup[0] = latest == null ? null : latest.getContentView().findViewById(R.id.listview);
				return popup[0] != null;
			}
		});
		ListView list = (ListView) popup[0];
		// The popup's list has no header, so position 0 is the first address.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_city).performClick();
		assertEquals("阳光花园1号楼1单元101", text(order, R.id.tv_address));
	}

	private void chooseHour(OrderWaterActivity order, int hour) {
		((GridView) order.findViewById(R.id.gridview)).getAdapter().getView(hour, null, null).findViewById(R.id.rl_time).performClick();
	}

	/** Opens the calendar, goes to next month, taps the day in the third row, fourth column; answers that day. */
	private String pickDayNextMonth(OrderWaterActivity order) throws Exception {
		order.findViewById(R.id.rl_time).performClick();
		View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		calendar.findViewById(R.id.btnNextMonth).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.vp_calendar);
		// The pager reuses three calendar cards, so the current item modulo 3 picks the card on
		// screen.
		CalendarCard card = (CalendarCard) ((CalendarViewAdapter<?>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
		// A card with zero width has not been laid out and would take no touch at the computed
		// point.
		assertTrue(card.getWidth() > 0);
		// The grid has 7 columns and 6 rows; 3.5/7 of the width and 2.5/6 of the height are the
		// centre of the fourth column and third row.
		float x = card.getWidth() / 7f * 3.5f;
		float y = card.getHeight() / 6f * 2.5f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make one tap on that cell.
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		// The grid starts on the Sunday on or before the 1st, so the tapped cell lies 2 × 7 + 3 =
		// 17 cells after that Sunday; subtracting the 1st's column gives the days to add. If the
		// 1st is a Wednesday, DAY_OF_WEEK − SUNDAY is 3, so 14 days are added and the 15th is
		// picked.
		c.add(Calendar.DAY_OF_MONTH, 2 * 7 + 3 - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		return String.format("%tY-%<tm-%<td", c);
	}

	/** Opens an order's screen as the order list or a push notification would. */
	private WaterOrderActivity openOrder(String orderNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterOrderActivity.class);
		intent.putExtra("orderNo", orderNo);
		return Robolectric.buildActivity(WaterOrderActivity.class, intent).setup().get();
	}

	/** Waits until the order's info tab shows the status; answers the tab. */
	private Activity waitForOrder(WaterOrderActivity shown, String status) throws Exception {
		// The order screen hosts its tabs as child activities; the current one is the info tab.
		Activity msg = shown.getLocalActivityManager().getCurrentActivity();
		waitForText(msg.getWindow().getDecorView(), R.id.tv_orderstatus, status);
		return msg;
	}

	/** The remaining-voucher text of the first brand. */
	private String voucherText(WaterBrandActivity brands) throws Exception {
		ListView list = rowsOf(brands);
		final View row = list.getAdapter().getView(1, null, list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The balance text is empty until the server answers, so a non-empty text means it
				// has arrived.
				return text(row, R.id.quan_quantity).length() > 0;
			}
		});
		return text(row, R.id.quan_quantity);
	}

	/** The list of a pull-to-refresh screen once filled (row 0 is the pull header). */
	private static ListView rowsOf(Activity screen) throws Exception {
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				// The pull view wraps its adapter with a header, so the list counts as filled only
				// when a real adapter is wrapped; callers therefore start their rows at position
				// 1.
				return adapter instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) adapter).getWrappedAdapter() != null;
			}
		});
		return list;
	}

	private static void waitForText(final View root, final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(text(root, id));
			}
		});
	}

	/** The next screen the app started, not started here (a screen not under test here, or the payment SDK). */
	private static Intent startedIntent() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent in place, so it can still be taken below;
				// getNextStartedActivity removes it, and the next call sees the following one.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Like next(), but keeps the controller, for screens that are come back to. */
	private static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
		Intent intent = startedIntent();
		// A screen other than the expected one fails here instead of being built under the wrong
		// class.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

}
