/*
 * Drives the app's New-Year dinner screens end to end against the stub server: a home banner opens
 * a branch's package list, a row leads to the details form, then the confirm screen, then the
 * success screen. The private helpers chain in that order, and each one waits on asynchronous
 * loads before handing over the next activity. The tests check prices, table limits, cash-coupon
 * use and the order the stub server stores. They also check the my-dinners list and its detail,
 * and the refusals for a sold-out package, a failed coupon lookup, a lost server and a wrong SMS
 * code.
 */
package com.selnevik;

import static com.selnevik.AppTest.follow;
import static com.selnevik.AppTest.shows;
import static com.selnevik.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.ForwardToGetXianJinQuanActivity;
import com.selnevik.activity.JingXuanDetailActivity;
import com.selnevik.activity.MyActivity;
import com.selnevik.activity.MyYearDinerDetailActivity;
import com.selnevik.activity.MyYearDinnerActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.ResturantNewYearDinnerDetailActivity;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.activity.TaoCanInstructionActivity;
import com.selnevik.activity.YearDinnerBookSuccessActivity;
import com.selnevik.activity.YearDinnerConfirmOrderMsgActivity;
import com.selnevik.activity.YearDinnerEditOrderMsgActivity;
import com.selnevik.activity.YearDinnerImproveOrderMsgActivity;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 29–32: a branch's New-Year packages from the home banner, booking with a cash coupon, my New-Year dinners. */
@RunWith(RobolectricTestRunner.class)
public class NewYearDinnerTest {

	/**
	 * Runs before every test, so each test starts from the stub server and help-skipping state
	 * that AppTest sets up.
	 */
	@Before
	public void setUp() {
		AppTest.server();
		AppTest.skipHelp();
	}

	/** The home banner of a_module_id 7, tapped, and its packages loaded. */
	private static ResturantNewYearDinnerDetailActivity packages(TabMainActivity tabs) {
		// Goes through the home tab first, because the banner lives on the home screen and not on
		// the tab host.
		Activity home = StartTest.home(tabs);
		AppTest.tapBanner(home, "7");
		ResturantNewYearDinnerDetailActivity list = follow(home, ResturantNewYearDinnerDetailActivity.class);
		// The list fills asynchronously after the screen opens, so the caller only gets it back
		// once at least one package row exists.
		waitFor("packages", () -> rows(list) > 0);
		return list;
	}

	private static int rows(ResturantNewYearDinnerDetailActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// A ListView with header or footer views wraps the adapter, and its count includes them.
		// Subtracting both leaves only the package rows, so the two-package branch gives 2.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Lets pending layout run, so the rows are attached as children before one is looked up.
		AppTest.advance(20);
		// getChildAt indexes only laid-out children, counted from the first visible position. The
		// header count shifts the data index into list positions. This returns null for a row
		// scrolled out of view.
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The success screen, once the booking reply has come back. */
	private static YearDinnerBookSuccessActivity booked(YearDinnerConfirmOrderMsgActivity confirm) {
		// Uses peek rather than get, so the started intent stays queued for follow to consume on
		// the next line.
		waitFor("booking", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		return follow(confirm, YearDinnerBookSuccessActivity.class);
	}

	/** The view of this id in the dialog shown last, if it is showing. */
	private static View shown(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives null both when no dialog was ever shown and when the last one has been dismissed,
		// so callers can poll on it.
		return d != null && d.isShowing() ? d.findViewById(id) : null;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The small clock advance lets work that the click posts to the main looper run before the
		// test reads the screen.
		AppTest.advance(10);
	}

	/** Logged in: grab package row i, fill the booker's details and go on to the confirm screen. */
	private static YearDinnerConfirmOrderMsgActivity confirm(ResturantNewYearDinnerDetailActivity list, int i, String phone) {
		YearDinnerConfirmOrderMsgActivity confirm = submitted(list, i, phone);
		// The coupon line gets its text only after the coupon lookup replies, so waiting on it
		// means the price shown already includes any deduction.
		waitFor("coupon state", () -> text(confirm, R.id.choujiang_code_eidt).length() > 0);
		return confirm;
	}

	/** Logged in: grab package row i, fill the booker's details and submit them; the confirm screen as it opens. */
	private static YearDinnerConfirmOrderMsgActivity submitted(ResturantNewYearDinnerDetailActivity list, int i, String phone) {
		row(list, i).findViewById(R.id.select_btn).performClick();
		YearDinnerImproveOrderMsgActivity improve = follow(list, YearDinnerImproveOrderMsgActivity.class);
		// A logged-in user skips the SMS-code section, so the helper assumes that state and fails
		// fast if the section shows.
		assertEquals(View.GONE, improve.findViewById(R.id.validate_lay).getVisibility());
		type(improve, R.id.name, "李华");
		((RadioButton) improve.findViewById(R.id.rb_woman)).setChecked(true);
		type(improve, R.id.tel, phone);
		click(improve, R.id.btn_submit);
		return follow(improve, YearDinnerConfirmOrderMsgActivity.class);
	}

	/**
	 * Builds a stored order as the stub server keeps them, with the table count as a string.
	 * Adding these before the list loads lowers the tables left for that package id.
	 */
	private static JsonObject order(String yId, int tables) {
		JsonObject o = new JsonObject();
		o.addProperty("y_id", yId);
		o.addProperty("y_dinner_num", String.valueOf(tables));
		o.addProperty("user_id", "0");
		return o;
	}

	@Test
	public void homeBannerShowsTheBranchsPackagesAndAPackageDescription() {
		ResturantNewYearDinnerDetailActivity list = packages(StartTest.launch());
		assertEquals(2, rows(list));
		View root = list.getWindow().getDecorView();
		// Only the first three characters are compared, so the test does not depend on the branch
		// suffix in the title.
		assertEquals("老城隍", text(list, R.id.branchname).substring(0, 3));
		assertTrue(shows(root, "本帮年夜饭A套餐") && shows(root, "￥1688") && shows(root, "剩余: 5桌") && shows(root, "10用餐"));

		row(list, 0).findViewById(R.id.instruction).performClick();
		TaoCanInstructionActivity info = follow(list, TaoCanInstructionActivity.class);
		assertEquals("￥1688", text(info, R.id.price));
		assertEquals("5桌", text(info, R.id.left_num));
		assertEquals("马上抢", text(info, R.id.submit));
	}

	@Test
	public void loggedOutBookingOfTwoTablesGoesThroughSmsCodeAndASharedCoupon() {
		TabMainActivity tabs = StartTest.launch();
		ResturantNewYearDinnerDetailActivity list = packages(tabs);
		row(list, 0).findViewById(R.id.select_btn).performClick();
		YearDinnerImproveOrderMsgActivity improve = follow(list, YearDinnerImproveOrderMsgActivity.class);
		assertEquals(View.VISIBLE, improve.findViewById(R.id.validate_lay).getVisibility());
		type(improve, R.id.name, "王小明");
		((RadioButton) improve.findViewById(R.id.rb_man)).setChecked(true);
		type(improve, R.id.tel, "13912345678");
		type(improve, R.id.remark, "靠窗");
		click(improve, R.id.btn_yanzhengma);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stub server records each code it sends by phone number, so the test can read the
		// real code instead of guessing it.
		waitFor("SMS code", () -> StubServer.store().codes.containsKey("13912345678"));
		AppTest.advance(60000);
		// After one minute of clock advance, the countdown label must read between 110s and 129s,
		// which allows for the small advances made earlier.
		assertTrue(text(improve, R.id.btn_yanzhengma).matches("1[12]\\ds")); // two minutes left
		type(improve, R.id.et_signup_verify, StubServer.store().codes.get("13912345678"));
		click(improve, R.id.btn_submit);
		waitFor("login", improve::isFinishing);

		YearDinnerConfirmOrderMsgActivity confirm = follow(improve, YearDinnerConfirmOrderMsgActivity.class);
		waitFor("coupon state", () -> text(confirm, R.id.choujiang_code_eidt).length() > 0);
		assertEquals("您还没有年夜饭现金券", text(confirm, R.id.choujiang_code_eidt));
		assertEquals("王小明先生", text(confirm, R.id.tv_orderinfo_name));
		assertEquals("13912345678", text(confirm, R.id.tv_orderinfo_phone));
		click(confirm, R.id.add);
		// One add takes the count from 1 to 2 tables, and with no coupon the total is 2 × 1688 =
		// 3376.
		assertEquals("￥3376", text(confirm, R.id.total_account));

		click(confirm, R.id.get_btn);
		ForwardToGetXianJinQuanActivity share = follow(confirm, ForwardToGetXianJinQuanActivity.class);
		click(share, R.id.right_iv);
		waitFor("coupon dialog", () -> shown(R.id.confirm) != null);
		assertTrue(shows(shown(R.id.confirm).getRootView(), "恭喜您获得100元年夜饭现金券"));
		shown(R.id.confirm).performClick();
		assertTrue(share.isFinishing());
		// Robolectric does not deliver activity results on its own, so the share screen's result
		// code and intent are handed to the confirm screen by hand.
		shadowOf(confirm).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		// The 100 coupon won by sharing comes straight off the total: 3376 − 100 = 3276.
		assertEquals("￥3276", text(confirm, R.id.total_account));

		click(confirm, R.id.btn_submit);
		YearDinnerBookSuccessActivity done = booked(confirm);
		assertEquals("本帮年夜饭A套餐", text(done, R.id.tv_order_store));
		JsonObject order = StubServer.store().yearOrders.get(0);
		assertEquals("2", order.get("y_dinner_num").getAsString());
		assertEquals("3276", order.get("y_actual_amount").getAsString());
		// The coupon award moves to status "2" once the booking uses it.
		assertEquals("2", StubServer.store().userByPhone("13912345678").awards.get(0).get("status").getAsString());

		click(done, R.id.back_btn);
		assertTrue(list.isFinishing() && confirm.isFinishing());
		// The branch started with 5 tables left, and the 2 booked leave 3 when the list is opened
		// again.
		assertTrue(shows(packages(tabs).getWindow().getDecorView(), "剩余: 3桌"));
	}

	@Test
	public void aBookingShowsInMyNewYearDinnersAndOpensItsDetail() {
		AppTest.login("13800001111");
		TabMainActivity tabs = StartTest.launch();
		MyActivity my = AppTest.tab(tabs, R.id.menu3);
		click(my, R.id.year_dinner);
		MyYearDinnerActivity none = follow(my, MyYearDinnerActivity.class);
		waitFor("no dinners", () -> none.findViewById(R.id.emptpy).getVisibility() == View.VISIBLE);
		// A key other than back must not close the empty my-dinners screen.
		none.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(none.isFinishing());
		click(none, R.id.yuding);
		JingXuanDetailActivity pick = follow(none, JingXuanDetailActivity.class);
		waitFor("the New-Year pick", () -> "年夜饭预订".equals(text(pick, R.id.tv_jx_title)));
		String article = shadowOf((WebView) pick.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(article.contains("老城隍本帮馆(豫园店)") && article.contains("粤式年夜饭"));
		click(none, R.id.left);
		assertTrue(none.isFinishing());
		// Closing through the left button finishes with result code 102, which the caller reads.
		assertEquals(102, shadowOf(none).getResultCode());
		AppTest.tab(tabs, R.id.menu0);

		// The phone typed here differs from the login number, so the stored order proves the typed
		// number is used.
		YearDinnerConfirmOrderMsgActivity confirm = confirm(packages(tabs), 0, "13922223333");
		assertEquals("13922223333", text(confirm, R.id.tv_orderinfo_phone));
		click(confirm, R.id.btn_submit);
		YearDinnerBookSuccessActivity done = booked(confirm);
		assertEquals("13922223333", StubServer.store().yearOrders.get(0).get("user_phone").getAsString());
		// Exactly one badge broadcast is sent per booking.
		assertEquals(1, shadowOf(done.getApplication()).getBroadcastIntents().stream()
				.filter(b -> "com.selnevik.MyActivity.redCircleReceiver".equals(b.getAction())).count());
		click(done, R.id.rl_address);
		// Only the class name is checked, so the map screen never has to be built.
		assertEquals("com.selnevik.activity.BranchMapActivity", shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		click(done, R.id.back_btn);

		AppTest.tab(tabs, R.id.menu3);
		click(my, R.id.year_dinner);
		MyYearDinnerActivity mine = follow(my, MyYearDinnerActivity.class);
		waitFor("my dinners", () -> ((ListView) mine.findViewById(R.id.listview)).getAdapter().getCount() > 2);
		View item = row(mine, 0);
		assertTrue(shows(item, "本帮年夜饭A套餐") && shows(item, "1席") && shows(item, "老城隍本帮馆(豫园店)"));
		item.performClick();
		MyYearDinerDetailActivity detail = follow(mine, MyYearDinerDetailActivity.class);
		waitFor("detail", () -> text(detail, R.id.price).length() > 0);
		assertEquals("10用餐", text(detail, R.id.remark));
		UMSocialService.resetRecord();
		// The share button is clicked repeatedly because it only shares once the detail has
		// loaded. The wait ends when the share service records a URL, after its record was
		// cleared.
		waitFor("shared", () -> {
			click(detail, R.id.right_iv);
			return UMSocialService.lastUrl != null;
		});
		assertTrue(shown(R.id.confirm) != null);
		// The shared link ends with the stored order's id, so it points at this order.
		assertTrue(UMSocialService.lastUrl.endsWith("/order_id/" + StubServer.store().yearOrders.get(0).get("order_id").getAsString()));

		click(detail, R.id.look);
		Intent branch = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookRestaurantDetailActivity.class.getName(), branch.getComponent().getClassName());
		assertEquals(StubServer.store().yearOrders.get(0).get("branch_id").getAsString(), branch.getStringExtra("branch_id"));
	}

	@Test
	public void confirmKeepsOneToThreeTablesTakesTheCouponOffAndEditingReconfirms() {
		// A status "1" award of 100 on this user is an unused coupon, which the confirm screen
		// applies by itself.
		AppTest.login("13800001111");
		JsonObject coupon = new JsonObject();
		coupon.addProperty("ua_id", "901");
		coupon.addProperty("aw_value", "100");
		coupon.addProperty("status", "1");
		StubServer.store().userByPhone("13800001111").awards.add(coupon);
		YearDinnerConfirmOrderMsgActivity confirm = confirm(packages(StartTest.launch()), 0, "13800001111");
		assertEquals("已自动帮您抵扣￥100现金", text(confirm, R.id.choujiang_code_eidt));
		// 1688 − 100 = 1588 for one table.
		assertEquals("￥1588", text(confirm, R.id.total_account));
		// Decreasing at one table leaves the count at 1, so one is the floor.
		click(confirm, R.id.decrease);
		assertEquals("1", text(confirm, R.id.num));
		assertEquals("￥1588", text(confirm, R.id.total_account));
		click(confirm, R.id.add);
		click(confirm, R.id.add);
		click(confirm, R.id.add);
		// The third add would make 4 tables, so it is refused with a toast and the count stays at
		// 3. The total is 3 × 1688 − 100 = 4964.
		assertEquals("亲,最多只能预订3桌", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(confirm, R.id.num));
		assertEquals("￥4964", text(confirm, R.id.total_account));

		// Editing reopens the form filled with the earlier name and sex, and submitting it opens a
		// fresh confirm screen.
		click(confirm, R.id.iv_edit);
		YearDinnerEditOrderMsgActivity edit = follow(confirm, YearDinnerEditOrderMsgActivity.class);
		assertEquals("李华", text(edit, R.id.name));
		assertTrue(((RadioButton) edit.findViewById(R.id.rb_woman)).isChecked());
		type(edit, R.id.name, "李明");
		((RadioButton) edit.findViewById(R.id.rb_man)).setChecked(true);
		click(edit, R.id.btn_submit);
		YearDinnerConfirmOrderMsgActivity again = follow(edit, YearDinnerConfirmOrderMsgActivity.class);
		waitFor("coupon state", () -> text(again, R.id.choujiang_code_eidt).length() > 0);
		assertEquals("李明先生", text(again, R.id.tv_orderinfo_name));
		click(again, R.id.btn_submit);
		booked(again);
		// The booked amount is 1588, so the reconfirmed order is back at one table with the coupon
		// still deducted.
		assertEquals("1588", StubServer.store().yearOrders.get(0).get("y_actual_amount").getAsString());
		assertEquals("2", coupon.get("status").getAsString());
	}

	@Test
	public void aFailedCouponLookupStillBooksAtTheFullPrice() {
		AppTest.login("13800001111");
		// Makes the stub server refuse the coupon lookup. submitted is used instead of confirm
		// because the coupon line may never fill.
		StubServer.refuse("Award/getAwardInfo");
		YearDinnerConfirmOrderMsgActivity confirm = submitted(packages(StartTest.launch()), 0, "13800001111");
		waitFor("refusal", () -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("￥1688", text(confirm, R.id.total_account));
		click(confirm, R.id.btn_submit);
		booked(confirm);
		assertEquals("1688", StubServer.store().yearOrders.get(0).get("y_actual_amount").getAsString());
	}

	@Test
	public void aRefreshThatFindsNoServerStopsSpinning() {
		ResturantNewYearDinnerDetailActivity list = packages(StartTest.launch());
		View lv = list.findViewById(R.id.listview);
		// Waits for in-flight requests to end before stopping, so only the pull-to-refresh meets
		// the stopped server.
		StubServer.awaitQuiet();
		StubServer.stop();
		AppTest.drag(lv, 400);
		waitFor("failure", () -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The refresh header must leave its refreshing state after the failure, and the rows
		// already loaded stay.
		assertFalse(shows(lv, "正在刷新"));
		assertEquals(2, rows(list));
	}

	@Test
	public void soldOutRowsCannotBeGrabbedAndTheServerRefusesMoreTablesThanAreLeft() {
		AppTest.login("13800001111");
		List<JsonObject> taken = StubServer.store().yearOrders;
		// With 4 tables of y_id "1" already taken, one table is left of the 5 the first test sees.
		// The 3 tables taken of y_id "2" are expected to sell that package out.
		taken.add(order("1", 4));
		taken.add(order("2", 3));
		ResturantNewYearDinnerDetailActivity list = packages(StartTest.launch());
		assertEquals("卖光了", text(row(list, 1), R.id.select_btn));
		row(list, 1).findViewById(R.id.select_btn).performClick();
		// A sold-out row's button starts nothing.
		assertNull(shadowOf(list).getNextStartedActivity());

		YearDinnerConfirmOrderMsgActivity confirm = confirm(list, 0, "13800001111");
		click(confirm, R.id.add);
		click(confirm, R.id.btn_submit);
		// The screen itself allows 2 tables, so only the server's check on tables left stops the
		// booking, and no order is stored.
		waitFor("refusal", () -> "该套餐仅剩1桌".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(confirm).getNextStartedActivity());
		assertEquals(2, taken.size());
	}

	@Test
	public void improveRefusesAMissingSexAndAWrongSmsCode() {
		ResturantNewYearDinnerDetailActivity list = packages(StartTest.launch());
		row(list, 0).findViewById(R.id.select_btn).performClick();
		YearDinnerImproveOrderMsgActivity improve = follow(list, YearDinnerImproveOrderMsgActivity.class);
		type(improve, R.id.name, "王小明");
		type(improve, R.id.tel, "13912345678");
		click(improve, R.id.btn_submit);
		// The sex check happens on the form before any request, so the toast is already there with
		// no wait.
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		((RadioButton) improve.findViewById(R.id.rb_man)).setChecked(true);
		type(improve, R.id.et_signup_verify, "0000");
		click(improve, R.id.btn_submit);
		// The code "0000" was never sent, so the server's refusal keeps the form open and starts
		// nothing.
		waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(improve.isFinishing());
		assertNull(shadowOf(improve).getNextStartedActivity());
	}
}
