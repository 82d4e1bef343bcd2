package com.telrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.house.AddHouseActivity;
import com.telrario.house.FinishAddActivity;
import com.telrario.house.HouseDetailsActivity;
import com.telrario.house.HousePropertyActivity;
import com.telrario.houseorder.MyOrderActivity;
import com.telrario.main.MainActivity;
import com.telrario.main.MyHouseHoldActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.pingPay.pj_ChoosePayAcrivity;
import com.telrario.regist.ChoiceAreaActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Certify a house, household members, find, publish and manage house orders. */
public class HouseTest extends AppTestBase {

	// ---- certify a house ----

	/** The owner picks the room down from the province, names the owner, and then has the house. */
	@Test
	public void certifyMyHouse() throws Exception {
		// Every test here starts from a signed-in main screen; the phone numbers and passwords are
		// the server's fixture users.
		MainActivity main = enter("13800000001", "pass01");
		main.findViewById(R.id.rl_second).performClick();
		// The second tab first asks through a confirm dialog, and only its confirm leads on to
		// AddHouseActivity.
		confirm();
		AddHouseActivity add = next(AddHouseActivity.class);
		room(add, "2号楼", "2单元", "3层", "302");
		add.findViewById(R.id.tv_right).performClick();
		FinishAddActivity finish = next(FinishAddActivity.class);
		// The form already shows the rest of the owner's name, so only the surname is typed into
		// et_firstname.
		assertEquals("小明", text(finish, R.id.tv_secondname));
		type(finish, R.id.et_firstname, "王");
		finish.findViewById(R.id.tv_right).performClick();
		ChoiceAreaActivity mine = next(ChoiceAreaActivity.class);
		// The community list loads after the screen opens, so rows are read only once it has some.
		ListView list = filled((ListView) mine.findViewById(R.id.listview));
		// Rows are built straight from the adapter with no convert view, so each call inflates a
		// fresh row with current data.
		View group = list.getAdapter().getView(0, null, list);
		assertEquals("阳光花园", text(group, R.id.tv_name));
		// Each community row nests its own list of houses.
		ListView houses = (ListView) group.findViewById(R.id.myListview);
		View house = houses.getAdapter().getView(0, null, houses);
		assertEquals("阳光花园2号楼2单元302", text(house, R.id.tv_address));
		assertEquals("业主", text(house, R.id.tv_role));
		// Certifying also changes the user type the application keeps.
		assertEquals("认证用户", MyApplication.getApplicationIntance().getUserType());
	}

	/** Each level needs the one above, a community without houses has no buildings, a held house is not certified twice. */
	@Test
	public void certifyingChecksEachStep() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		mine(main).findViewById(R.id.myhouse_next).performClick();
		ChoiceAreaActivity mine = next(ChoiceAreaActivity.class);
		mine.findViewById(R.id.tv_right).performClick();
		AddHouseActivity add = next(AddHouseActivity.class);
		// The levels must be chosen top down: the city picker refuses to open before a province is
		// chosen.
		add.findViewById(R.id.rl_city).performClick();
		assertEquals("请选择省", dialogText());
		// With nothing chosen, submit names the room, the last level, as missing.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择门牌", dialogText());
		choose(add, R.id.rl_province, "上海市");
		choose(add, R.id.rl_city, "上海市辖区");
		choose(add, R.id.rl_area, "浦东新区");
		choose(add, R.id.rl_village, "滨江公寓");
		// This community has no buildings, so the building picker shows a dialog instead of a
		// popup.
		add.findViewById(R.id.rl_ban).performClick();
		assertEquals("该小区无可选择的楼栋", dialogText());
		// This user already holds this room, so the refusal comes at submit, before the name form.
		room(add, "1号楼", "1单元", "1层", "101");
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("您已认证该房产", dialogText());
	}

	/** A wrong surname is refused; the fourth submit gives up; someone not the owner applies to the owner instead. */
	@Test
	public void certifyingNeedsTheOwnersName() throws Exception {
		MainActivity main = enter("13800000002", "pass02");
		mine(main).findViewById(R.id.myhouse_next).performClick();
		next(ChoiceAreaActivity.class).findViewById(R.id.tv_right).performClick();
		AddHouseActivity add = next(AddHouseActivity.class);
		room(add, "2号楼", "2单元", "3层", "302");
		add.findViewById(R.id.tv_right).performClick();
		FinishAddActivity finish = next(FinishAddActivity.class);
		type(finish, R.id.et_firstname, "李");
		// Three wrong surnames each give the same toast.
		for (int i = 0; i < 3; i++) {
			finish.findViewById(R.id.tv_right).performClick();
			toast("业主姓名不正确");
			// The toast is reset so the next wait sees a new toast and not the earlier one with
			// the same text.
			ShadowToast.reset();
		}
		// The fourth submit is throttled and leads back to ChoiceAreaActivity.
		finish.findViewById(R.id.tv_right).performClick();
		toast("提交次数过多，请稍后尝试!");
		next(ChoiceAreaActivity.class);
		// The first AddHouseActivity still holds the chosen room, so its submit opens the name
		// form again.
		add.findViewById(R.id.tv_right).performClick();
		finish = next(FinishAddActivity.class);
		type(finish, R.id.et_firstname, "王");
		finish.findViewById(R.id.tv_right).performClick();
		// This user is not the owner, so the right surname only sends an application to the owner.
		toast("已提交申请，请等待业主审核");
		ListView groups = filled((ListView) next(ChoiceAreaActivity.class).findViewById(R.id.listview));
		ListView houses = (ListView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.myListview);
		// A pending application adds no house: the community still lists one.
		assertEquals(1, houses.getAdapter().getCount());
		add.findViewById(R.id.tv_right).performClick();
		// A second submit for the same room reports the application still pending.
		assertEquals("您的申请正在等待业主审核", dialogText());
	}

	// ---- household members ----

	/** The owner lists who applied to the house, passes one (who then has the house) and refuses another. */
	@Test
	public void ownerPassesAndRefusesHouseholdMembers() throws Exception {
		// This user has two communities; row 0 is the one where the user owns a house.
		MainActivity main = enterVillage("13800000003", "pass03", 0);
		mine(main).findViewById(R.id.rl_hoursehold).performClick();
		MyHouseHoldActivity members = next(MyHouseHoldActivity.class);
		ListView list = filled((ListView) members.findViewById(R.id.listview));
		assertEquals(2, list.getAdapter().getCount());
		View li = list.getAdapter().getView(0, null, list);
		assertEquals("李华", text(li, R.id.tv_name));
		assertEquals("阳光花园2号楼2单元202", text(li, R.id.tv_address));
		assertEquals("已申请", text(li, R.id.tv_status));
		View wang = list.getAdapter().getView(1, null, list);
		assertEquals("已拒绝", text(wang, R.id.tv_status));
		// A refused member has no refuse button left.
		assertEquals(View.GONE, wang.findViewById(R.id.tv_refuse).getVisibility());
		li.findViewById(R.id.tv_pass).performClick();
		assertEquals("已通过", dialogText());
		// Passing reloads the list, so the row is rebuilt after its status changes; the row from
		// before the reload is out of date.
		status(list, 0, "验证通过").findViewById(R.id.tv_refuse).performClick();
		assertEquals("已拒绝", dialogText());
		// A refused member can be passed again later.
		assertEquals(View.VISIBLE, status(list, 0, "已拒绝").findViewById(R.id.tv_pass).getVisibility());
	}

	/** Waits until the reloaded list shows this status at the row; answers the row. */
	private static View status(final ListView list, final int i, final String status) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by waitFor, so every call builds the row anew from the adapter.
				return text(list.getAdapter().getView(i, null, list), R.id.tv_status).equals(status);
			}
		});
		return list.getAdapter().getView(i, null, list);
	}

	// ---- find a house ----

	/** Rentals of a community are listed; one opens with its owner, terms, facts and pictures. */
	@Test
	public void findAHouseToRent() throws Exception {
		// The house property screen opens on its search tab.
		Activity search = tab(houseProperty(enter("13800000002", "pass02")));
		View row = search(search, "北京市", "北京市辖区", "朝阳区", "阳光花园", "出租").getView(0, null, null);
		assertEquals("2室1厅1卫", text(row, R.id.tv_pattern));
		// The list shows the rent with two decimals; the detail screen shows the same 3500 with
		// one, as 3500.0.
		assertEquals("3500.00元/月", text(row, R.id.tv_money));
		row.findViewById(R.id.ll_item).performClick();
		final HouseDetailsActivity detail = next(HouseDetailsActivity.class);
		// The detail loads after the screen opens; the contact name is the last sign it has
		// arrived.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.tv_contacts).equals("李华");
			}
		});
		assertEquals("13800000002", text(detail, R.id.tv_contact_phone));
		assertEquals("3500.0元/月", text(detail, R.id.tv_rent_value));
		assertEquals("12个月", text(detail, R.id.tv_rent_time));
		assertEquals("2室1厅1卫", text(detail, R.id.tv_fx));
		assertEquals("朝南", text(detail, R.id.tv_cx));
		// The listing has two pictures, one page each.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	/** The search needs a province first; sales show their price in 万元; a community with none says so. */
	@Test
	public void searchFiltersByCommunityAndType() throws Exception {
		Activity search = tab(houseProperty(enter("13800000002", "pass02")));
		// Searching with no province chosen is refused.
		search.findViewById(R.id.rl_search).performClick();
		assertEquals("请选择省份", dialogText());
		ListAdapter rows = search(search, "北京市", "北京市辖区", "海淀区", "翠湖苑", "出售");
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals("售价:", text(row, R.id.tv_typename));
		// Sale prices show in 万元 without decimals in the list, but as 260.0万元 on the order screen.
		assertEquals("315万元", text(row, R.id.tv_money));
		choose(search, R.id.rl_province, "上海市");
		choose(search, R.id.rl_city, "上海市辖区");
		choose(search, R.id.rl_area, "浦东新区");
		choose(search, R.id.rl_village, "滨江公寓");
		choose(search, R.id.rl_leases, "出售");
		search.findViewById(R.id.rl_search).performClick();
		// A community with no listings of this type shows a dialog instead of an empty list.
		assertEquals("无更多房源信息", dialogText());
	}

	// ---- publish a house ----

	/** The owner offers the house for rent with a photo; the new order opens, and the search then finds it. */
	@Test
	public void publishMyHouseForRent() throws Exception {
		HousePropertyActivity property = houseProperty(enter("13800000002", "pass02"));
		// The lease button switches the host's tab, so the form is read from the host only after
		// the click.
		property.findViewById(R.id.tv_lease).performClick();
		Activity lease = tab(property);
		choose(lease, R.id.rl_address, "阳光花园1号楼1单元101");
		choose(lease, R.id.rl_leaseterm, "半年");
		// the list opened again and closed without a pick keeps the term
		lease.findViewById(R.id.rl_leaseterm).performClick();
		// Closing the popup this way taps no choice.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		type(lease, R.id.et_rent, "4200");
		type(lease, R.id.et_desctext, "精装两居，近地铁");
		photo(lease, R.id.iv_first_add);
		lease.findViewById(R.id.tv_public).performClick();
		MyOrderActivity order = next(MyOrderActivity.class);
		String orderNo = order.getIntent().getStringExtra("orderNo");
		// Order numbers are 16 characters, as in 2016030300000012.
		assertEquals(16, orderNo.length());
		Activity info = shown(order, orderNo);
		assertEquals("已提交", text(info, R.id.tv_orderstatus));
		assertEquals("出租", text(info, R.id.tv_ordertype));
		assertEquals("4200.0元/月", text(info, R.id.tv_orderrent));
		// The term picked as half a year is kept in months: 6.
		assertEquals("6个月", text(info, R.id.tv_renttime));
		assertEquals("阳光花园1号楼1单元101", text(info, R.id.tv_address));
		// The take-down button shows while the order is only submitted; it is hidden once billed
		// or closed.
		assertEquals(View.VISIBLE, order.findViewById(R.id.tv_right).getVisibility());
		// A new main screen reaches the search without going back through the order screens.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListAdapter rows = search(tab(houseProperty(main)), "北京市", "北京市辖区", "朝阳区", "阳光花园", "出租");
		// Two rentals now, and the new one at 4200 is listed first.
		assertEquals(2, rows.getCount());
		assertEquals("4200.00元/月", text(rows.getView(0, null, null), R.id.tv_money));
	}

	/** The sale form asks for each field in turn; a household member has no house to offer. */
	@Test
	public void publishingChecksTheFormAndTheOwner() throws Exception {
		// Row 0 is the community where this user owns a house, row 1 the one where the user only
		// lives.
		HousePropertyActivity property = houseProperty(enterVillage("13800000003", "pass03", 0));
		property.findViewById(R.id.tv_sell).performClick();
		Activity sell = tab(property);
		// Each submit stops at the first missing field, in the order address, price, description,
		// photo.
		sell.findViewById(R.id.tv_public).performClick();
		assertEquals("请完善地址", dialogText());
		choose(sell, R.id.rl_address, "阳光花园2号楼2单元202");
		sell.findViewById(R.id.tv_public).performClick();
		assertEquals("请填写售价", dialogText());
		type(sell, R.id.et_money, "300");
		sell.findViewById(R.id.tv_public).performClick();
		assertEquals("请完善描述内容", dialogText());
		type(sell, R.id.et_content, "湖景房");
		sell.findViewById(R.id.tv_public).performClick();
		assertEquals("请上传至少一张照片", dialogText());
	}

	/** Where the user only lives in a house, the publish form offers no house. */
	@Test
	public void householdMemberHasNoHouseToPublish() throws Exception {
		HousePropertyActivity property = houseProperty(enterVillage("13800000003", "pass03", 1));
		property.findViewById(R.id.tv_sell).performClick();
		// Instead of a house list the address row shows a dialog.
		tab(property).findViewById(R.id.rl_address).performClick();
		assertEquals("您在该小区无房产", dialogText());
	}

	// ---- manage a house order ----

	/** The order with a bill shows its info, bills and history, and is paid offline. */
	@Test
	public void payAHouseOrderOffline() throws Exception {
		MyOrderActivity order = myHouseOrder(enterVillage("13800000003", "pass03", 0), "2016030300000012");
		Activity info = shown(order, "2016030300000012");
		assertEquals("已出账单", text(info, R.id.tv_orderstatus));
		assertEquals("出售", text(info, R.id.tv_ordertype));
		assertEquals("260.0万元", text(info, R.id.tv_saleprice));
		// Once billed, the order can no longer be taken down.
		assertEquals(View.INVISIBLE, order.findViewById(R.id.tv_right).getVisibility());
		order.findViewById(R.id.tv_billMsg).performClick();
		// The bill tab replaces the info tab as the current child activity.
		Activity bills = order.getLocalActivityManager().getCurrentActivity();
		assertEquals(2, ((ListView) bills.findViewById(R.id.mylistview)).getAdapter().getCount());
		// The two bills sum to 800.0, the price later handed to the payment screen.
		assertEquals("800.0元", text(bills, R.id.tv_toatle));
		order.findViewById(R.id.tv_orderHistory).performClick();
		Activity history = order.getLocalActivityManager().getCurrentActivity();
		assertEquals(5, ((ListView) history.findViewById(R.id.pull_listview)).getAdapter().getCount());
		order.findViewById(R.id.tv_pay).performClick();
		// The payment dialog's down button chooses offline payment and pay chooses online.
		ShadowDialog.getLatestDialog().findViewById(R.id.down).performClick();
		// Offline payment leads back to the order list, marked as coming from the mine tab.
		assertEquals("MineActivity", started(MyOrderStatusActivity.class).getStringExtra("activity"));
		assertEquals("已选择线下付款，请等待确认", ShadowToast.getTextOfLatestToast());
		// A new order screen shows the status as the server now has it.
		order = order("2016030300000012");
		assertEquals("线下付款待确认", text(shown(order, "2016030300000012"), R.id.tv_orderstatus));
		// Once offline payment waits for confirmation, the pay button is hidden.
		assertEquals(View.INVISIBLE, order.findViewById(R.id.tv_pay).getVisibility());
	}

	/** Paying the bill online goes to Ping++, which answers unpaid; the order still waits for payment. */
	@Test
	public void payAHouseOrderOnlineIsNotPaid() throws Exception {
		MyOrderActivity order = myHouseOrder(enterVillage("13800000003", "pass03", 0), "2016030300000012");
		shown(order, "2016030300000012");
		order.findViewById(R.id.tv_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
		pj_ChoosePayAcrivity pay = next(pj_ChoosePayAcrivity.class);
		assertEquals("800.0", pay.getIntent().getStringExtra("price"));
		// The same category id the house order list uses.
		assertEquals("B02", pay.getIntent().getStringExtra("cateId"));
		pay.findViewById(R.id.tv_wxpay).performClick();
		Intent charge = started(PaymentActivity.class);
		// Activity results are not delivered between activities here, so the payment screen is run
		// on the charge intent and its result handed to the pay screen by hand.
		ShadowActivity paid = shadowOf(Robolectric.buildActivity(PaymentActivity.class, charge).setup().get());
		shadowOf(pay).receiveResult(charge, paid.getResultCode(), paid.getResultIntent());
		// The result dialog's first line is the payment result, the second the reason.
		assertTrue(dialogText().startsWith("fail\n未付款"));
		// An unpaid result leaves the order billed.
		assertEquals("已出账单", text(shown(order("2016030300000012"), "2016030300000012"), R.id.tv_orderstatus));
	}

	/** A house just offered for sale is taken down: the order closes and the listing goes. */
	@Test
	public void takeDownAHouseOrder() throws Exception {
		HousePropertyActivity property = houseProperty(enter("13800000002", "pass02"));
		property.findViewById(R.id.tv_sell).performClick();
		Activity sell = tab(property);
		choose(sell, R.id.rl_address, "阳光花园1号楼1单元101");
		type(sell, R.id.et_money, "300");
		type(sell, R.id.et_content, "满五唯一");
		// The sale form's photo slot is iv_first; the lease form's is iv_first_add.
		photo(sell, R.id.iv_first);
		sell.findViewById(R.id.tv_public).performClick();
		MyOrderActivity order = next(MyOrderActivity.class);
		String orderNo = order.getIntent().getStringExtra("orderNo");
		Activity info = shown(order, orderNo);
		assertEquals("300.0万元", text(info, R.id.tv_saleprice));
		// Taking down asks for a confirm first.
		order.findViewById(R.id.tv_right).performClick();
		confirm();
		assertEquals("B02", started(MyOrderStatusActivity.class).getStringExtra("type"));
		order = order(orderNo);
		assertEquals("已关闭", text(shown(order, orderNo), R.id.tv_orderstatus));
		assertEquals(View.INVISIBLE, order.findViewById(R.id.tv_right).getVisibility());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListAdapter rows = search(tab(houseProperty(main)), "北京市", "北京市辖区", "朝阳区", "阳光花园", "出售");
		// Only the older sale listing at 260万元 is left.
		assertEquals(1, rows.getCount());
		assertEquals("260万元", text(rows.getView(0, null, null), R.id.tv_money));
	}

	// ---- helpers ----

	/** Waits for the latest dialog and taps its confirm button. */
	private static void confirm() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// There is no latest dialog before the first one shows.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		((MyDialogConfirmShow) ShadowDialog.getLatestDialog()).mIsConfirm.performClick();
	}

	private static void toast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compared this way round because there is no latest toast text before the first
				// toast.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Opens a picker row and taps the choice with this text in the popup list. */
	private static void choose(Activity screen, int row, String text) throws Exception {
		screen.findViewById(row).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The latest popup may be none yet, or one closed by an earlier pick.
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pop != null && pop.isShowing();
			}
		});
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View choice = list.getAdapter().getView(i, null, list);
			if (text(choice, R.id.item_title).equals(text)) {
				// In every picker row the tap target is rl_city, whatever the level.
				choice.findViewById(R.id.rl_city).performClick();
				return;
			}
		}
		// Names the choice that the list did not offer.
		fail("no choice " + text);
	}

	/** AddHouseActivity: a room of 阳光花园, level by level. */
	private static void room(Activity add, String building, String unit, String floor, String door) throws Exception {
		// The room is always in 阳光花园, picked level by level from the province down.
		choose(add, R.id.rl_province, "北京市");
		choose(add, R.id.rl_city, "北京市辖区");
		choose(add, R.id.rl_area, "朝阳区");
		choose(add, R.id.rl_village, "阳光花园");
		choose(add, R.id.rl_ban, building);
		choose(add, R.id.rl_unit, unit);
		choose(add, R.id.rl_floor, floor);
		choose(add, R.id.rl_room, door);
	}

	/** Waits until the list has rows; answers it. */
	private static ListView filled(final ListView list) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is unset until the first load.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	/** Signs in as a user of several communities and enters the one at this row. */
	private static MainActivity enterVillage(String user, String password, int row) throws Exception {
		logIn(user, password);
		ListView list = filled((ListView) next(ChoiceAreaActivity.class).findViewById(R.id.listview));
		// rl_next enters the community of this row.
		list.getAdapter().getView(row, null, list).findViewById(R.id.rl_next).performClick();
		return next(MainActivity.class);
	}

	/** Opens the 我的 tab; its location switch opens the system's location settings on the side, which are left closed. */
	private static View mine(MainActivity main) {
		main.findViewById(R.id.rl_fourth).performClick();
		// Clearing the queue keeps the settings screen out of later checks of started activities.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The tab's view, not an activity.
		return main.getTabHost().getCurrentView();
	}

	/** The home tab's 房产 button. */
	private static HousePropertyActivity houseProperty(MainActivity main) throws Exception {
		main.getTabHost().getCurrentView().findViewById(R.id.bt_fc).performClick();
		return next(HousePropertyActivity.class);
	}

	/**
	 * The host's current child activity, which changes with each tab switch.
	 */
	private static Activity tab(ActivityGroup host) {
		return host.getLocalActivityManager().getCurrentActivity();
	}

	/** SearchHouseActivity: filters down to a community and a type, searches, answers the rows. */
	private static ListAdapter search(final Activity search, String province, String city, String area, String village, String type) throws Exception {
		choose(search, R.id.rl_province, province);
		choose(search, R.id.rl_city, city);
		choose(search, R.id.rl_area, area);
		choose(search, R.id.rl_village, village);
		choose(search, R.id.rl_leases, type);
		search.findViewById(R.id.rl_search).performClick();
		// Rows are read from the list inside the pull-to-refresh view.
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.pull_listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The progress bar hides once the search has answered.
				return search.findViewById(R.id.pb).getVisibility() != View.VISIBLE;
			}
		});
		ListAdapter adapter = list.getAdapter();
		// The pull-to-refresh list wraps the adapter to add its header and footer; the wrapped one
		// counts only the listings.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Takes a photo with the camera for a picture slot of the publish form, and waits for its upload. */
	private static void photo(final Activity form, int slot) throws Exception {
		form.findViewById(slot).performClick();
		form.findViewById(R.id.tv_camera).performClick();
		// The camera is started by action, not by class.
		Intent camera = started(null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent shot = new Intent();
		// The camera's answer carries the picture as a bitmap in the data extra.
		shot.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, shot);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The upload's progress view hides once the upload is done.
				return form.findViewById(R.id.ll_pg).getVisibility() == View.GONE;
			}
		});
	}

	/** The way to a house order: 房产's 我的房产订单 opens the order list, whose row opens the order. */
	private static MyOrderActivity myHouseOrder(MainActivity main, String orderNo) throws Exception {
		// The order list is only checked by its intent; the order screen is then built the way a
		// row opens it.
		houseProperty(main).findViewById(R.id.tv_right).performClick();
		Intent orders = started(MyOrderStatusActivity.class);
		assertEquals("LeaseHouse", orders.getStringExtra("activity"));
		assertEquals("B02", orders.getStringExtra("type"));
		return order(orderNo);
	}

	/** The order screen as the order list's row opens it. */
	private static MyOrderActivity order(String orderNo) {
		Intent row = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
		row.putExtra("orderNo", orderNo);
		row.putExtra("cateId", "B02");
		row.putExtra("activitytype", "LeaseHouse");
		// The extras a row of the house order list passes to the order screen.
		row.putExtra("type", "1");
		return Robolectric.buildActivity(MyOrderActivity.class, row).setup().get();
	}

	/** Waits until the order's info tab shows this order; answers the tab. */
	private static Activity shown(MyOrderActivity order, final String orderNo) throws Exception {
		// The info tab is the order screen's first child activity; it fills in after the order
		// loads.
		final Activity info = tab(order);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(info, R.id.tv_ordernum).equals(orderNo);
			}
		});
		return info;
	}
}
