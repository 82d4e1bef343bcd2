/*
 * Drives the group-buy shop screens under Robolectric against the test backend, then checks both
 * what the screens show and what the backend's JSON data holds afterwards. Each test signs in as
 * user 2 or enters as a visitor, moves through the screens by clicking views, and polls with
 * waitFor wherever a screen fills itself from a network answer. The @Before method clears the
 * static fields that the shop screens share, so that no address, goods list or loaded order
 * carries over from one test to the next. The helpers at the bottom cover navigation (grids, cart
 * lines, the address chooser, the courier list, result hand-back) and lookups into the backend's
 * welfOrders, products and carts arrays.
 */
package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.main.MainActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.shoppingCar.MyShoppingCarActivity;
import com.telrario.shoppingCar.ShoppingCartBean;
import com.telrario.welfareSociety.ChoiceAdressActivity;
import com.telrario.welfareSociety.PayActivity;
import com.telrario.welfareSociety.WelfOrderEvaluteActivity;
import com.telrario.welfareSociety.WelfareSocietyActivity;
import com.telrario.welfareSociety.WelfareSocietyDetailActivity;
import com.telrario.welfareSocietyOrder.MyWelgfareSocietyOrderActivity;
import com.telrario.welfareSocietyOrder.WelfFareSocietyOrderMsgActivity;
import com.telrario.welfareSocietyOrder.WelgFareReturnActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The group-buy shop: browsing, the cart, checking out, following an order. */
public class ShopTest extends AppTestBase {
	/** The shop screens keep the address, the goods and the order in statics: each test starts as a new process would. */
	@Before
	public void freshShop() {
		// Without this reset, an address chosen in an earlier test would still be set in a test
		// that expects the address prompt.
		PayActivity.address = null;
		// The cart's goods list is replaced with a new empty list.
		MyShoppingCarActivity.mListGoods = new ArrayList<ShoppingCartBean>();
		// Empties the goods list that the product page keeps.
		WelfareSocietyDetailActivity.mListGoods.clear();
		// The order screen keeps its order number and its loaded order in static fields.
		MyWelgfareSocietyOrderActivity.orderNo = null;
		// payOrCancelAnUnpaidOrder waits for this field to become non-null, so it has to start out
		// null or that wait could pass on an order from another test.
		MyWelgfareSocietyOrderActivity.welfSocietyMsg = null;
		WelfFareSocietyOrderMsgActivity.welfSocietyMsg = null;
	}

	/** A visitor opens the shop, a chosen product's page with its pictures, and its reviews. */
	@Test
	public void visitorBrowsesAProductAndItsReviews() throws Exception {
		// tv_sb is the visitor button on the login screen.
		toLogin().findViewById(R.id.tv_sb).performClick();
		WelfareSocietyActivity shop = shop(next(MainActivity.class));
		// pull_grdview is the grid on the shop's first page; its two rows are the chosen products.
		GridView chosen = grid(shop, R.id.pull_grdview);
		assertEquals(2, chosen.getAdapter().getCount());
		// Row 0 opens the rice product, and open() waits until its name is filled in.
		WelfareSocietyDetailActivity product = open(chosen, 0);
		assertEquals("五常大米 5kg", text(product, R.id.welfname));
		assertEquals("促销价 ￥59.5", text(product, R.id.welfPrice));
		assertEquals("2/10", text(product, R.id.tv_person));
		assertEquals("5分", text(product, R.id.tv_score));
		// The pager holds one page per product picture, so two pages means two pictures.
		assertEquals(2, product.viewpager.getAdapter().getCount());
		product.findViewById(R.id.evaluate).performClick();
		WelfOrderEvaluteActivity reviews = next(WelfOrderEvaluteActivity.class);
		// The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
		final ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.pull_listview)).getRefreshableView();
		// The adapter is set only after the reviews load, so the test polls until it exists.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter that adds header
		// and footer rows; the inner adapter is unwrapped so that the count of 2 counts reviews
		// only.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());
		// Passing a null convertView makes the adapter inflate a fresh row, which holds the first
		// review's text.
		assertEquals("米很香，煮粥好喝", text(rows.getView(0, null, list), R.id.tv_content));
	}

	/** Categories list their products on sale, an empty one says so; the home ad opens its product; a visitor can't buy or see a cart. */
	@Test
	public void categoriesAndTheVisitorsLimits() throws Exception {
		toLogin().findViewById(R.id.tv_sb).performClick();
		MainActivity main = next(MainActivity.class);
		// The current tab of the main screen is the home page; its list shows the ads, and the
		// test waits until all 4 rows are there.
		final ListView ads = (ListView) main.getTabHost().getCurrentView().findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ads.getAdapter() != null && ads.getAdapter().getCount() == 4;
			}
		});
		// Clicking the first ad's picture opens that product's page.
		ads.getAdapter().getView(0, null, ads).findViewById(R.id.iv_picture).performClick();
		WelfareSocietyDetailActivity ad = next(WelfareSocietyDetailActivity.class);
		// The page fills after it loads, so the test waits for the product name before it clicks.
		waitForText(ad, R.id.welfname, "五常大米 5kg");
		// The page's count starts at 0 (two clicks give 2 × 59.5 = 119.0 in
		// cartAddChangeDeleteAndClear), so one click lifts it to 1 and gets past the zero-count
		// prompt to the visitor check.
		ad.findViewById(R.id.rl_add).performClick();
		ad.findViewById(R.id.tv_addShoppingCar).performClick();
		// Adding to the cart and ordering both end at the same registration prompt for a visitor.
		assertEquals("请注册！", dialogText());
		ad.findViewById(R.id.tv_order).performClick();
		assertEquals("请注册！", dialogText());

		WelfareSocietyActivity shop = shop(main);
		// The cart screen does start, but it refuses a visitor with a dialog.
		shop.findViewById(R.id.rl_shopCar).performClick();
		next(MyShoppingCarActivity.class);
		assertEquals("游客无权限，请先注册！", dialogText());
		// tv_third switches to the category page, which has its own grid (pull_gridview) and a
		// category list.
		shop.findViewById(R.id.tv_third).performClick();
		GridView grid = grid(shop, R.id.pull_gridview);
		assertEquals("[五常大米 5kg, 压榨花生油 5L]", names(grid).toString());
		ListView keys = (ListView) shop.findViewById(R.id.listview);
		assertEquals(3, keys.getAdapter().getCount());
		// performItemClick with a null view picks position 1 (id 1), the second category; the grid
		// reloads with that category's products, here one.
		keys.performItemClick(null, 1, 1);
		waitFor(gridHas(shop, 1));
		assertEquals("[密云散养鸡蛋 30枚]", names(grid(shop, R.id.pull_gridview)).toString());
		// The third category has no products on sale, so a dialog appears and the grid is not
		// filled.
		keys.performItemClick(null, 2, 2);
		assertEquals("暂无商品", dialogText());
	}

	/** Add from a product's page, change counts in the cart with its totals, delete a line, clear it. */
	@Test
	public void cartAddChangeDeleteAndClear() throws Exception {
		// Signs in as user 2 and opens row 0 of the chosen grid, the rice at 59.5.
		WelfareSocietyDetailActivity product = open(grid(shop(enter("13800000002", "pass02")), R.id.pull_grdview), 0);
		product.findViewById(R.id.rl_add).performClick();
		product.findViewById(R.id.rl_add).performClick();
		// Two clicks from a count of 0 give 2 × 59.5 = 119.0.
		assertEquals("119.0", text(product, R.id.tv_totalprice));
		product.findViewById(R.id.tv_addShoppingCar).performClick();
		assertEquals("成功加入购物车", dialogText());
		// Once the goods are added, the order button turns into a link to the cart.
		assertEquals("去购物车", text(product, R.id.tv_order));
		product.findViewById(R.id.tv_order).performClick();
		MyShoppingCarActivity cart = next(MyShoppingCarActivity.class);
		// User 2's cart already holds product 4 (see cartOf after the deletion), so the rice makes
		// a second packet group.
		ExpandableListView lines = cartLines(cart, 2);
		// Group 1, child 0 is the rice line; group 0 holds product 4.
		View rice = child(lines, 1, 0);
		assertEquals("2", text(rice, R.id.tvNum));
		// Select-all checks both lines, yet the settle count stays 1 and the total is the rice
		// alone; cartRules shows that the ended line in group 0 does not count.
		cart.findViewById(R.id.ivSelectAll).performClick();
		assertEquals("合计：￥119.0", text(cart, R.id.tvCountMoney));
		assertEquals("结算(1)", text(cart, R.id.btnSettle));
		// A third unit gives 3 × 59.5 = 178.5, and reducing it brings the total back to 119.0.
		rice.findViewById(R.id.ivAdd).performClick();
		assertEquals("3", text(rice, R.id.tvNum));
		assertEquals("合计：￥178.5", text(cart, R.id.tvCountMoney));
		rice.findViewById(R.id.ivReduce).performClick();
		assertEquals("合计：￥119.0", text(cart, R.id.tvCountMoney));

		// tvEdit in the rice group's header switches that group to edit mode; the child row is
		// fetched again because child() builds a new view from the adapter's current state, and
		// the old view would not show the delete button.
		lines.getExpandableListAdapter().getGroupView(1, true, null, lines).findViewById(R.id.tvEdit).performClick();
		rice = child(lines, 1, 0);
		assertEquals(View.VISIBLE, rice.findViewById(R.id.tvDel).getVisibility());
		rice.findViewById(R.id.tvDel).performClick();
		// The deletion is confirmed through the dialog's negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Once the rice group is gone, only product 4 is left in user 2's cart on the server.
		waitFor(groupsAre(lines, 1));
		assertEquals("[4]", cartOf(2).toString());
		// tv_right clears the whole cart after the app's own confirm dialog is accepted.
		cart.findViewById(R.id.tv_right).performClick();
		((MyDialogConfirmShow) ShadowDialog.getLatestDialog()).mIsConfirm.performClick();
		waitFor(groupsAre(lines, 0));
		assertEquals("[]", cartOf(2).toString());
		assertEquals("购物车已清空", ShadowToast.getTextOfLatestToast());
	}

	/** Counts and the selection the page and the cart allow, and the stock the server holds. */
	@Test
	public void cartRules() throws Exception {
		// Opens the second category, whose one product is the eggs.
		WelfareSocietyActivity shop = shop(enter("13800000002", "pass02"));
		shop.findViewById(R.id.tv_third).performClick();
		grid(shop, R.id.pull_gridview);
		((ListView) shop.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		waitFor(gridHas(shop, 1));
		WelfareSocietyDetailActivity eggs = open(grid(shop, R.id.pull_gridview), 0);
		// At a count of 0, minus leaves the count at 0.
		eggs.findViewById(R.id.rl_minus).performClick();
		assertEquals("0", text(eggs, R.id.tv_buycount));
		eggs.findViewById(R.id.tv_addShoppingCar).performClick();
		// A count of zero is refused both for the cart and for an order.
		assertEquals("请选择数目！", dialogText());
		eggs.findViewById(R.id.tv_order).performClick();
		assertEquals("请选择数目！", dialogText());
		// Counting up from 0, 21 clicks make the count 21.
		for (int i = 0; i < 21; i++) {
			eggs.findViewById(R.id.rl_add).performClick();
		}
		eggs.findViewById(R.id.tv_addShoppingCar).performClick();
		// The server refuses 21 and then accepts 20, one minus later, so the stock check lies on
		// the server.
		assertEquals("加入购物车失败", dialogText());
		eggs.findViewById(R.id.rl_minus).performClick();
		eggs.findViewById(R.id.tv_addShoppingCar).performClick();
		assertEquals("成功加入购物车", dialogText());

		eggs.findViewById(R.id.tv_order).performClick();
		MyShoppingCarActivity cart = next(MyShoppingCarActivity.class);
		// The eggs join product 4's packet, so the cart shows one group with two lines.
		ExpandableListView lines = cartLines(cart, 1);
		// Child 0 is the ended product 4, which shows the end marker.
		View ended = child(lines, 0, 0);
		assertEquals("赣南脐橙礼盒 5kg", text(ended, R.id.tvItemChild));
		assertEquals(View.VISIBLE, ended.findViewById(R.id.end).getVisibility());
		// Checking the ended line leaves the settle count at 0, and settling with nothing counted
		// is refused.
		ended.findViewById(R.id.ivCheckGood).performClick();
		assertEquals("结算(0)", text(cart, R.id.btnSettle));
		cart.findViewById(R.id.btnSettle).performClick();
		assertEquals("请选择商品！", dialogText());
		// Checking the eggs, child 1, makes the total cover the 20 eggs only.
		child(lines, 0, 1).findViewById(R.id.ivCheckGood).performClick();
		assertEquals("合计：￥730.0", text(cart, R.id.tvCountMoney));
	}

	/** Buy now from a product's page to a free-shipping address; the order is kept; online payment answers unpaid. */
	@Test
	public void buyNowAndPayOnline() throws Exception {
		// One unit of the rice, ordered straight from its page.
		WelfareSocietyDetailActivity product = open(grid(shop(enter("13800000002", "pass02")), R.id.pull_grdview), 0);
		product.findViewById(R.id.rl_add).performClick();
		product.findViewById(R.id.tv_order).performClick();
		PayActivity pay = next(PayActivity.class);
		assertEquals("￥59.5", text(pay, R.id.tv_total));
		// Address row 0 ships free; the address text joins the province, city, district, street
		// and detail parts.
		chooseAddress(pay, 0);
		assertEquals("包邮", text(pay, R.id.tv_free));
		assertEquals("北京市北京市辖区朝阳区建外街道阳光花园1号楼1单元101", text(pay, R.id.tv_content));
		// Next creates the order on the server and starts the payment screen, passing the order
		// number and price as extras.
		pay.findViewById(R.id.pay_next).performClick();
		pj_ChoosePayAcrivity payment = next(pj_ChoosePayAcrivity.class);
		String orderNo = payment.getIntent().getStringExtra("orderno");
		assertEquals("59.5", payment.getIntent().getStringExtra("price"));
		JsonObject order = order(orderNo);
		// The server keeps the total with two decimals (59.50) and the order's status as "1".
		assertEquals("59.50", order.get("totalCost").getAsString());
		assertEquals("1", order.get("currentStatus").getAsString());
		// The stock goes from 50 (see orderNeedsAnAddressAndStock) to 49, so the stock is taken
		// when the order is made, before payment.
		assertEquals(49, product(1).get("quantity").getAsInt());
		payment.findViewById(R.id.tv_wxpay).performClick();
		// The payment screen gets the payment screen's answer through payBack, and the unpaid
		// result shows in a dialog.
		payBack(payment);
		assertTrue(dialogText().contains("未付款"));
	}

	/** An order needs an address, asked for again on the next order, and no more than the stock the server holds. */
	@Test
	public void orderNeedsAnAddressAndStock() throws Exception {
		WelfareSocietyDetailActivity product = open(grid(shop(enter("13800000002", "pass02")), R.id.pull_grdview), 0);
		// Counting up from 0, 51 clicks give one more than the product's stock of 50.
		for (int i = 0; i < 51; i++) {
			product.findViewById(R.id.rl_add).performClick();
		}
		product.findViewById(R.id.tv_order).performClick();
		PayActivity pay = next(PayActivity.class);
		// With no address the address prompt comes first, before any stock check.
		pay.findViewById(R.id.pay_next).performClick();
		assertEquals("请选择收货地址", dialogText());
		chooseAddress(pay, 0);
		pay.findViewById(R.id.pay_next).performClick();
		// The server refuses the order for stock and leaves the quantity at 50.
		assertEquals("五常大米 5kg库存不足", dialogText());
		assertEquals(50, product(1).get("quantity").getAsInt());
		// tv_left leaves the confirmation; the next order asks for an address again, so the one
		// chosen for the refused order is not kept.
		pay.findViewById(R.id.tv_left).performClick();
		product.findViewById(R.id.tv_order).performClick();
		next(PayActivity.class).findViewById(R.id.pay_next).performClick();
		assertEquals("请选择收货地址", dialogText());
	}

	/**
	 * From the cart to an address that pays postage: a courier needs the address first and is required, one that can't
	 * deliver is refused and leaves none chosen, a change of address asks for the courier again, the postage counts.
	 */
	@Test
	public void checkOutFromTheCartWithPostage() throws Exception {
		// Adds a second address for user 2, a Shanghai one; on the chooser it is row 1, and it
		// pays postage.
		addAddress("{\"sid\":\"9\",\"version\":0,\"userNo\":2,\"name\":\"李华\",\"mobile\":\"13800000002\",\"phone\":\"\","
				+ "\"defaultMark\":\"0\",\"addrCate\":\"2\",\"addr1Code\":\"310000\",\"addr1Name\":\"上海市\",\"addr2Code\":\"310100\","
				+ "\"addr2Name\":\"上海市辖区\",\"addr3Code\":\"310115\",\"addr3Name\":\"浦东新区\",\"addr4Code\":\"310115001\","
				+ "\"addr4Name\":\"陆家嘴街道\",\"addr5Text\":\"世纪大道1号\"}");
		WelfareSocietyDetailActivity product = open(grid(shop(enter("13800000002", "pass02")), R.id.pull_grdview), 0);
		product.findViewById(R.id.rl_add).performClick();
		product.findViewById(R.id.tv_addShoppingCar).performClick();
		// Only gets past the add-to-cart dialog, so that the checks below read the dialogs that
		// come after it.
		dialogText();
		product.findViewById(R.id.tv_order).performClick();
		MyShoppingCarActivity cart = next(MyShoppingCarActivity.class);
		ExpandableListView lines = cartLines(cart, 2);
		// Only the rice line is checked, so product 4 stays out of the order.
		child(lines, 1, 0).findViewById(R.id.ivCheckGood).performClick();
		cart.findViewById(R.id.btnSettle).performClick();
		PayActivity pay = next(PayActivity.class);
		ExpandableListView packets = (ExpandableListView) pay.findViewById(R.id.expandableListView);
		// The confirmation groups lines into packets by shop; group 0's header holds the courier
		// and postage fields.
		View packet = packets.getExpandableListAdapter().getGroupView(0, true, null, packets);
		assertEquals("京粮直供", text(packet, R.id.tvShopNameGroup));
		packet.findViewById(R.id.tv_company).performClick();
		// Choosing a courier before an address is refused with the address prompt.
		couriers(pay).performItemClick(null, 0, 0);
		assertEquals("请选择收货地址", dialogText());
		chooseAddress(pay, 1);
		assertEquals("不包邮", text(pay, R.id.tv_free));
		// Without a courier there is no postage, so next is refused.
		pay.findViewById(R.id.pay_next).performClick();
		assertEquals("请选择物流公司获取邮费", dialogText());

		packet.findViewById(R.id.tv_company).performClick();
		ListView couriers = couriers(pay);
		// Courier row 1 can't deliver there: its postage fails, no courier stays chosen, and next
		// is refused again.
		couriers.performItemClick(null, 1, 1);
		waitForText(packet, R.id.tv_postage, "计算邮费失败");
		pay.findViewById(R.id.pay_next).performClick();
		assertEquals("请选择物流公司获取邮费", dialogText());
		packet.findViewById(R.id.tv_company).performClick();
		couriers(pay).performItemClick(null, 0, 0);
		// Courier row 0 gives postage 43.00, shown both in the packet and in the page's total
		// postage.
		waitForText(packet, R.id.tv_postage, "邮费:43.00");
		assertEquals("邮费：43.00", text(pay, R.id.deliveryMoney));
		// Changing the address away and back clears the courier, so next is refused until one is
		// chosen again.
		chooseAddress(pay, 0);
		chooseAddress(pay, 1);
		pay.findViewById(R.id.pay_next).performClick();
		assertEquals("请选择物流公司获取邮费", dialogText());
		// The header is fetched again to read its current text.
		packet = packets.getExpandableListAdapter().getGroupView(0, true, null, packets);
		assertEquals("请选择物流公司", text(packet, R.id.tv_company));
		packet.findViewById(R.id.tv_company).performClick();
		couriers(pay).performItemClick(null, 0, 0);
		waitForText(pay, R.id.deliveryMoney, "邮费：43.00");
		pay.findViewById(R.id.pay_next).performClick();
		pj_ChoosePayAcrivity payment = next(pj_ChoosePayAcrivity.class);
		// 59.50 for the rice plus 43.00 postage gives 102.50.
		assertEquals("102.50", payment.getIntent().getStringExtra("price"));
		JsonObject order = order(payment.getIntent().getStringExtra("orderno"));
		assertEquals("102.50", order.get("totalCost").getAsString());
		// The order's first packet records the chosen courier by name.
		assertEquals("顺丰速运", order.getAsJsonArray("groupbuyOrderDs").get(0).getAsJsonObject().get("deliveryName").getAsString());
		// The ordered rice line is taken out of the cart; product 4 stays.
		assertEquals("[4]", cartOf(2).toString());
	}

	/** Checking out a part of a packet leaves the packet's other lines in the cart. */
	@Test
	public void checkingOutPartOfAPacketKeepsItsOtherLines() throws Exception {
		// Puts product 2 into user 2's cart in packet 1, beside the rice that the test adds next,
		// so group 1 holds two lines.
		data().getAsJsonArray("carts").add(JsonParser.parseString("{\"userNo\":2,\"gbsNo\":2,\"packetNo\":1,\"quantity\":1}"));
		WelfareSocietyDetailActivity product = open(grid(shop(enter("13800000002", "pass02")), R.id.pull_grdview), 0);
		product.findViewById(R.id.rl_add).performClick();
		product.findViewById(R.id.tv_addShoppingCar).performClick();
		dialogText();
		product.findViewById(R.id.tv_order).performClick();
		MyShoppingCarActivity cart = next(MyShoppingCarActivity.class);
		ExpandableListView lines = cartLines(cart, 2);
		assertEquals(2, lines.getExpandableListAdapter().getChildrenCount(1));
		child(lines, 1, 0).findViewById(R.id.ivCheckGood).performClick();
		cart.findViewById(R.id.btnSettle).performClick();
		next(PayActivity.class);
		// Only the rice was checked out, so the packet still lists both lines.
		assertEquals(2, lines.getExpandableListAdapter().getChildrenCount(1));
	}

	/** Leaving the shop while a pull on its grid waits for its reload is safe. */
	@Test
	public void leavingTheShopDuringAPull() throws Exception {
		// Opening the shop from the main screen starts it; the test then builds the shop itself
		// from that start intent, so that it can drive the shop's lifecycle.
		enter("13800000002", "pass02").getTabHost().getCurrentView().findViewById(R.id.iv_fl).performClick();
		ActivityController<WelfareSocietyActivity> shop = Robolectric.buildActivity(WelfareSocietyActivity.class,
				started(WelfareSocietyActivity.class)).setup();
		grid(shop.get(), R.id.pull_grdview);
		final View pulled = shop.get().findViewById(R.id.pull_grdview);
		long now = SystemClock.uptimeMillis();
		// 61 touch events, 10 px and 10 ms apart, from y = 10 to y = 610: one down and then moves,
		// dragging the grid 600 px down.
		for (int y = 10; y <= 610; y += 10) {
			pulled.dispatchTouchEvent(MotionEvent.obtain(now, now + y, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// The up event at y = 610 releases the pull, and the grid starts refreshing.
		pulled.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 50, 610, 0));
		assertTrue(((PullToRefreshGridView) pulled).isRefreshing());
		shop.get().finish();
		// The screen is destroyed while its reload is still pending.
		shop.pause().stop().destroy();
		// Four seconds of main-looper time let delayed callbacks run on the destroyed screen; the
		// test passes if nothing throws and the refresh ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !((PullToRefreshGridView) pulled).isRefreshing();
			}
		});
	}

	/** A received order's items, postage and history; an item is rated, another returned with a photo. */
	@Test
	public void followRateAndReturnAReceivedOrder() throws Exception {
		// The order's number is passed as it stands; the order on the server is one that has been
		// received.
		MyWelgfareSocietyOrderActivity screen = orderScreen("2025030100000001");
		// The order screen hosts its tabs as child activities; the current one is the order
		// information page.
		Activity info = screen.getLocalActivityManager().getCurrentActivity();
		final ExpandableListView items = (ExpandableListView) info.findViewById(R.id.expandableListView);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return items.getExpandableListAdapter() != null;
			}
		});
		// A received order hides the pay button.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_pay).getVisibility());
		assertEquals("￥188.00", text(info, R.id.tv_totalprice));
		// Group 0, child 1 is the oil line, which shows its delivery number.
		View oil = child(items, 0, 1);
		assertEquals("JL20250302001", text(oil, R.id.deliveryNnum));

		screen.findViewById(R.id.tv_orderhistory).performClick();
		ListView history = (ListView) screen.getLocalActivityManager().getCurrentActivity().findViewById(R.id.pull_listview);
		// The history tab lists 4 status entries.
		assertEquals(4, history.getAdapter().getCount());

		screen.findViewById(R.id.tv_orderevalute).performClick();
		ExpandableListView rate = (ExpandableListView) screen.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.expandableListView);
		View rice = child(rate, 0, 0);
		// Submitting a rating checks the stars first and then the text.
		rice.findViewById(R.id.commit).performClick();
		assertEquals("请选择星级！", dialogText());
		((RatingBar) rice.findViewById(R.id.ratingbar)).setRating(4);
		rice.findViewById(R.id.commit).performClick();
		assertEquals("请填写评价！", dialogText());
		((TextView) rice.findViewById(R.id.content)).setText("很好吃");
		rice.findViewById(R.id.commit).performClick();
		waitFor(toastIs("评价成功"));
		// After a rating succeeds, its submit button is hidden.
		assertEquals(View.INVISIBLE, rice.findViewById(R.id.commit).getVisibility());

		oil.findViewById(R.id.tv_back).performClick();
		WelgFareReturnActivity back = next(WelgFareReturnActivity.class);
		back.findViewById(R.id.tv_public).performClick();
		// The return form is checked in order: name, phone, description, then at least one photo.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(back, R.id.ed_name, "李华");
		back.findViewById(R.id.tv_public).performClick();
		assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
		type(back, R.id.ed_phone, "13800000002");
		back.findViewById(R.id.tv_public).performClick();
		assertEquals("请完善描述内容", ShadowToast.getTextOfLatestToast());
		type(back, R.id.et_desctext, "油桶漏了");
		back.findViewById(R.id.tv_public).performClick();
		assertEquals("请上传至少一张照片", ShadowToast.getTextOfLatestToast());
		back.findViewById(R.id.iv_first_add).performClick();
		// tv_camera starts the camera; the result comes back as an 8 × 8 bitmap in the "data"
		// extra, handed over with receiveResult.
		back.findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(back).getNextStartedActivity();
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(back).receiveResult(camera, Activity.RESULT_OK, photo);
		// toastIs matches the start of the toast, so the upload toast only has to begin with this
		// text.
		waitFor(toastIs("第1张上传成功"));
		back.findViewById(R.id.tv_public).performClick();
		// Publishing leaves for the order status screen, which the test checks by class and does
		// not build.
		startedScreenIs(MyOrderStatusActivity.class);
		JsonObject goods = goods(order("2025030100000001"), 1);
		// The server marks goods 1 with complaint status "1", an open complaint whose result text
		// is "0".
		assertEquals("1", goods.get("complaintStatus").getAsString());
		assertEquals("0", goods.getAsJsonObject("complaint").get("resultText").getAsString());
		// The rating of 4 is stored on goods 0 of the same order.
		assertEquals(4, goods(order("2025030100000001"), 0).get("evaluateLevel").getAsInt());
	}

	/** An unpaid order offers payment and cancelling; cancelled, it is closed and its stock returns. */
	@Test
	public void payOrCancelAnUnpaidOrder() throws Exception {
		MyWelgfareSocietyOrderActivity screen = orderScreen("2025030800000002");
		// The static order field is filled once the order loads; freshShop nulls it so that this
		// wait can't pass early.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyWelgfareSocietyOrderActivity.welfSocietyMsg != null;
			}
		});
		// An unpaid order shows the pay button, and paying starts payment at 36.50.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_pay).getVisibility());
		screen.findViewById(R.id.tv_pay).performClick();
		pj_ChoosePayAcrivity payment = next(pj_ChoosePayAcrivity.class);
		assertEquals("36.50", payment.getIntent().getStringExtra("price"));
		// tv_right cancels after the app's own confirm dialog is accepted.
		screen.findViewById(R.id.tv_right).performClick();
		((MyDialogConfirmShow) ShadowDialog.getLatestDialog()).mIsConfirm.performClick();
		startedScreenIs(MyOrderStatusActivity.class);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		JsonObject order = order("2025030800000002");
		assertEquals("1", order.get("canceled").getAsString());
		// A cancelled order is marked canceled "1" with status "6".
		assertEquals("6", order.get("currentStatus").getAsString());
		// Product 3's stock is 21 once the cancelled order's count is returned.
		assertEquals(21, product(3).get("quantity").getAsInt());
	}

	// ---- helpers ----

	/** The next screen the app starts, checked by its class only (a screen not under test here is not started). */
	private static void startedScreenIs(Class<?> expected) throws Exception {
		// The next screen is started but not built, so the test waits on the application's
		// started-activity queue; peek leaves the intent there and get takes it off.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		assertEquals(expected.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private static WelfareSocietyActivity shop(MainActivity main) throws Exception {
		main.getTabHost().getCurrentView().findViewById(R.id.iv_fl).performClick();
		return next(WelfareSocietyActivity.class);
	}

	/** The product grid of a shop page once it has rows (a frame's time is let pass first: the pages are made on layout). */
	private static GridView grid(final Activity shop, final int id) throws Exception {
		// One hundred milliseconds of main-looper time let the grid pages, which are made on
		// layout, be built before the poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The view is looked up again on each poll, so that the grid is read as it is at
				// that moment.
				GridView grid = ((PullToRefreshGridView) shop.findViewById(id)).getRefreshableView();
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		return ((PullToRefreshGridView) shop.findViewById(id)).getRefreshableView();
	}

	/**
	 * Waits for an exact row count on the category grid only, the grid whose rows change as
	 * categories are picked.
	 */
	private static Callable<Boolean> gridHas(final Activity shop, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				GridView grid = ((PullToRefreshGridView) shop.findViewById(R.id.pull_gridview)).getRefreshableView();
				return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
			}
		};
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Reads each row's product name through a freshly inflated row view.
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_producename));
		}
		return names;
	}

	/** Opens the product of a grid row and waits for its page to fill. */
	private static WelfareSocietyDetailActivity open(GridView grid, int row) throws Exception {
		// The click goes to ll_item inside the row, not to the grid's item click.
		grid.getAdapter().getView(row, null, grid).findViewById(R.id.ll_item).performClick();
		final WelfareSocietyDetailActivity product = next(WelfareSocietyDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The page is treated as filled once the product name is not empty.
				return text(product, R.id.welfname).length() > 0;
			}
		});
		return product;
	}

	private static ExpandableListView cartLines(Activity cart, final int groups) throws Exception {
		ExpandableListView lines = (ExpandableListView) cart.findViewById(R.id.expandableListView);
		// Waits until the cart shows the expected number of packet groups, which also waits for
		// the adapter to be set.
		waitFor(groupsAre(lines, groups));
		return lines;
	}

	private static Callable<Boolean> groupsAre(final ExpandableListView list, final int groups) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Passes only when the adapter exists and the group count is exact, so it also
				// serves to wait for groups to disappear.
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == groups;
			}
		};
	}

	private static View child(ExpandableListView list, int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// isLastChild is true only for the group's last index; a null convertView makes each call
		// build a new row from the adapter's current state.
		return adapter.getChildView(group, child, child == adapter.getChildrenCount(group) - 1, null, list);
	}

	/** Picks a delivery address on the chooser and brings it back to the order confirmation. */
	private static void chooseAddress(PayActivity pay, int row) throws Exception {
		// tv_add opens the address chooser, which loads its list from the server.
		pay.findViewById(R.id.tv_add).performClick();
		ChoiceAdressActivity chooser = next(ChoiceAdressActivity.class);
		final ListView list = (ListView) chooser.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.iv_sure)).setChecked(true);
		chooser.findViewById(R.id.pay_next).performClick();
		// pay_next on the chooser sets its result and finishes it.
		assertTrue(chooser.isFinishing());
		// The chooser's result code and intent are handed to the confirmation screen with
		// receiveResult, as onActivityResult would get them.
		shadowOf(pay).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private static ListView couriers(final PayActivity pay) throws Exception {
		final ListView list = (ListView) pay.findViewById(R.id.deliverylist);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The courier list counts as ready once its panel is visible and its adapter is
				// set.
				return pay.findViewById(R.id.choose_delivery).getVisibility() == View.VISIBLE && list.getAdapter() != null;
			}
		});
		return list;
	}

	/** The payment SDK stand-in answers at once; its answer goes back to the payment screen. */
	private static void payBack(pj_ChoosePayAcrivity payment) throws Exception {
		PaymentActivity sdk = next(PaymentActivity.class);
		// Hands the payment screen's result to the screen that started it, with receiveResult.
		shadowOf(payment).receiveResult(sdk.getIntent(), shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
	}

	/** Signs in as user 2 and opens one of the user's shop orders as the order list does. */
	private static MyWelgfareSocietyOrderActivity orderScreen(String orderNo) throws Exception {
		enter("13800000002", "pass02");
		// Builds the order screen directly with the extras the order list would pass: the order
		// number, cateId "B09" and type "1".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWelgfareSocietyOrderActivity.class)
				.putExtra("orderNo", orderNo).putExtra("cateId", "B09").putExtra("type", "1");
		MyWelgfareSocietyOrderActivity screen = Robolectric.buildActivity(MyWelgfareSocietyOrderActivity.class, intent).setup().get();
		// Runs pending main-thread work so that the screen's first requests go out before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static Callable<Boolean> toastIs(final String start) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A null toast text, when no toast has been shown, counts as no match.
				return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start);
			}
		};
	}

	private static void waitForText(final Object where, final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// where may be an Activity or a View, and the text is read through the matching
				// overload.
				return expected.equals(where instanceof Activity ? text((Activity) where, id) : text((View) where, id));
			}
		});
	}

	// ---- what the server holds ----

	/** A delivery address the address screens would have added. */
	private void addAddress(String json) throws Exception {
		// Appends straight to the backend's addresses array, where the address screens would
		// otherwise add it.
		data().getAsJsonArray("addresses").add(JsonParser.parseString(json));
	}

	private JsonObject order(String orderNo) throws Exception {
		for (JsonElement e : data().getAsJsonArray("welfOrders")) {
			// A linear scan by order number; the first match is returned.
			if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
				return e.getAsJsonObject();
			}
		}
		// A missing order fails the test with the number it looked for.
		throw new AssertionError("no order " + orderNo);
	}

	private static JsonObject goods(JsonObject order, int i) {
		// Reads only the first packet of the order; i is the index of the goods line within that
		// packet.
		return order.getAsJsonArray("groupbuyOrderDs").get(0).getAsJsonObject().getAsJsonArray("groupbuyOrderGds").get(i).getAsJsonObject();
	}

	private JsonObject product(int sid) throws Exception {
		// Assumes the products array is ordered by sid from 1, so sid 1 is at index 0.
		return data().getAsJsonArray("products").get(sid - 1).getAsJsonObject();
	}

	/** The products in a user's cart. */
	private List<Integer> cartOf(int user) throws Exception {
		List<Integer> products = new ArrayList<Integer>();
		for (JsonElement e : data().getAsJsonArray("carts")) {
			// Keeps the server's order and any duplicates, so "[4]" means exactly one line, for
			// product 4.
			if (e.getAsJsonObject().get("userNo").getAsInt() == user) {
				products.add(e.getAsJsonObject().get("gbsNo").getAsInt());
			}
		}
		return products;
	}
}
