/*
 * Robolectric tests that drive the booking screens end to end against StubServer, then check both
 * the screens and the orders, codes and comments the server store recorded. Each test gets a reset
 * server from setUp and builds its screens by following the intents that earlier screens start,
 * waiting on the main looper for replies. The helpers at the end place orders straight over HTTP,
 * walk from the app's start to the confirm screen, and reach private list fields by reflection.
 */
package com.selnevik;

import static com.selnevik.AppTest.follow;
import static com.selnevik.AppTest.shows;
import static com.selnevik.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimevia.app.activity.BookOrderDetailActivity;
import com.brimevia.app.activity.UserLevelActivity;
import com.selnevik.activity.AddCommentActivity;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.ConfirmOrderMsgActivity;
import com.selnevik.activity.EditOrderMsgActivity;
import com.selnevik.activity.LoginActivity;
import com.selnevik.activity.MyActivity;
import com.selnevik.activity.MyBookingOrderActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SelectTableTypeActivity;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.entity.OrderTimeBean;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.HorizontalListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs D13–D16: confirm a booking, phone login, my bookings, the order detail (cancel, change, comment, share). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	/**
	 * The seed user's phone; book() also orders for this phone as user 1.
	 */
	private static final String SEED = "13800138000";
	/**
	 * A phone with no user until a test's code login creates one.
	 */
	private static final String NEW = "13912345678";

	@Before
	public void setUp() {
		// Every test starts from a reset store and cleared app lists, with the first-run help
		// marked as seen.
		AppTest.server();
		AppTest.skipHelp();
	}

	// ---- D13 confirm a booking

	@Test
	public void aLoggedOutBookingNeedsTheIssuedCodeAndOpensTheOrder() {
		AppTest.login(SEED);
		// Logging in and then blanking userId leaves the other saved fields but counts as logged
		// out, which shows the code row.
		SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", ""); // the profile screen's log out
		ConfirmOrderMsgActivity c = confirm(false);
		assertEquals(View.VISIBLE, c.findViewById(R.id.validate_lay).getVisibility());
		type(c, R.id.et_firstname, "李");
		type(c, R.id.tv_confirm_phone, NEW);
		type(c, R.id.et_other_info, "靠窗");
		// Submitting with no code is refused before any request, so no progress dialog is left
		// showing.
		c.findViewById(R.id.btn_submit).performClick();
		assertEquals("亲,请输入验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(c.progressDialog.isShowing());
		String code = askCode(c, NEW);
		// Whichever of 1000 and 1001 differs from the issued code, so this code is always wrong.
		type(c, R.id.et_signup_verify, code.equals("1000") ? "1001" : "1000");
		c.findViewById(R.id.btn_submit).performClick();
		waitToast("验证码错误");
		assertTrue(StubServer.store().orders.isEmpty());

		type(c, R.id.et_signup_verify, code);
		c.findViewById(R.id.btn_submit).performClick();
		// Each pass also advances the clock 300 ms, so delayed posts can run before finishing is
		// checked.
		waitFor("booked", () -> {
			AppTest.advance(300);
			return c.isFinishing();
		});
		BookOrderDetailActivity detail = follow(c, BookOrderDetailActivity.class);
		View root = detail.getWindow().getDecorView();
		assertTrue(shows(root, "订位成功，待用餐") && shows(root, "老城隍本帮馆(豫园店)") && shows(root, "小桌(1-4人)"));
		// The booked date from the confirm screen's intent, two spaces, then the first slot's
		// time.
		assertTrue(shows(root, c.getIntent().getStringExtra("bookDate") + "  11:00"));
		String id = StubServer.store().userByPhone(NEW).id();
		// The correct code logged the new phone in, so the order and the saved userId both belong
		// to its user, not to the seed user.
		assertEquals(id, field(0, "user_id"));
		assertEquals("李女士", field(0, "user_name"));
		assertEquals("靠窗", field(0, "remark"));
		assertEquals(id, SharedPrefsUtil.getString(c, "userId"));
	}

	@Test
	public void aWrongPhoneIsRefusedAndEditingTheContactKeepsAPrivateRoom() {
		AppTest.login(SEED);
		ConfirmOrderMsgActivity c = confirm(true);
		assertEquals(View.GONE, c.findViewById(R.id.validate_lay).getVisibility());
		// Seven digits fail the phone format check, and no order is placed.
		type(c, R.id.tv_confirm_phone, "1380013");
		c.findViewById(R.id.btn_submit).performClick();
		waitToast("请输入正确的手机号码");
		assertTrue(StubServer.store().orders.isEmpty());

		// Editing the contact returns through a fresh confirm screen, which must keep the room
		// choice.
		c.findViewById(R.id.iv_edit).performClick();
		EditOrderMsgActivity edit = follow(c, EditOrderMsgActivity.class);
		type(edit, R.id.name, "王");
		type(edit, R.id.tel, SEED);
		// rb_man decides the title appended to the surname, checked below.
		edit.findViewById(R.id.rb_man).performClick();
		edit.findViewById(R.id.btn_submit).performClick();
		ConfirmOrderMsgActivity again = follow(edit, ConfirmOrderMsgActivity.class);
		assertEquals("包房 雅间(2-8人)", text(again, R.id.tv_comfirm_room));
		assertEquals("王", text(again, R.id.et_firstname));
		again.findViewById(R.id.btn_submit).performClick();
		waitFor("order", () -> !StubServer.store().orders.isEmpty());
		// A room booking is stored with order_type 2, unlike the hall bookings book() makes with
		// 1.
		assertEquals("2", field(0, "order_type"));
		assertEquals("雅间(2-8人)", field(0, "table_type"));
		assertEquals("王先生", field(0, "user_name"));
		assertEquals(SEED, field(0, "user_phone"));
	}

	@Test
	public void aLoggedOutBookingWithAWrongPhoneAsksForNoCodeAndDoesNotLogIn() {
		ConfirmOrderMsgActivity c = confirm(false);
		type(c, R.id.et_firstname, "李");
		type(c, R.id.tv_confirm_phone, "1380013");
		// The latest dialog is kept to prove that no code dialog opens for a bad phone.
		Dialog before = ShadowDialog.getLatestDialog();
		c.findViewById(R.id.btn_yanzhengma).performClick();
		assertEquals("亲,请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == before);
		type(c, R.id.et_signup_verify, "1000");
		c.findViewById(R.id.btn_submit).performClick();
		// Submitting with a code is refused for the same reason, before any request.
		assertEquals("亲,请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(c.progressDialog.isShowing());
		// Waiting for quiet lets any stray request land before the store is checked.
		StubServer.awaitQuiet();
		assertTrue(StubServer.store().codes.isEmpty() && StubServer.store().orders.isEmpty());
	}

	// ---- D14 phone login

	@Test
	public void phoneLoginFromMyKeepsTheUserAcrossARestart() {
		MyActivity my = myTab();
		my.findViewById(R.id.btn_my_login).performClick();
		LoginActivity login = follow(my, LoginActivity.class);
		type(login, R.id.et_login_phone, NEW);
		String code = askCode(login, NEW);
		// A code that is always wrong, as in the booking test.
		type(login, R.id.et_signup_verify, code.equals("1000") ? "1001" : "1000");
		login.findViewById(R.id.btn_login).performClick();
		waitToast("登录失败!");
		assertFalse(login.isFinishing());

		type(login, R.id.et_signup_verify, code);
		login.findViewById(R.id.btn_login).performClick();
		waitFor("login", login::isFinishing);
		// Hands the login result back to the profile screen, which must then show the phone as its
		// user name.
		returnTo(my, login);
		waitFor("my profile", () -> text(my, R.id.tv_my_username).equals(NEW));
		assertEquals(StubServer.store().userByPhone(NEW).id(), App.user_id);

		// A second launch builds new screens from the saved prefs, so the user still shows, as
		// after a restart.
		MyActivity again = myTab();
		waitFor("profile after restart", () -> text(again, R.id.tv_my_username).equals(NEW));
	}

	// ---- D15 my bookings

	@Test
	public void myBookingsShowTheOrderUnderAllAndToEatAndOpenTheCreditPage() throws Exception {
		// One hall order for two, tomorrow at 18:00, placed before the app starts.
		book(1, 2);
		MyBookingOrderActivity list = myBookings();
		assertEquals(1, rows(list, 0));
		View row = row(list, 0, 0);
		assertTrue(shows(row, "老城隍本帮馆(豫园店)") && shows(row, "18:00") && shows(row, "2人") && shows(row, "1天之后"));
		// text2 switches to the to-eat page, which loads its own list.
		list.findViewById(R.id.text2).performClick();
		waitFor("to eat", () -> rows(list, 1) == 1);
		list.findViewById(R.id.text3).performClick();
		// An empty page cannot be waited for by row count, so the wait is for the progress dialog
		// to close.
		waitFor("to comment", () -> !list.progressTitleDialog.isShowing());
		assertEquals(0, rows(list, 2));

		list.findViewById(R.id.rl_level).performClick();
		UserLevelActivity level = follow(list, UserLevelActivity.class);
		assertEquals("信誉等级", text(level, R.id.title));
		// The credit page is a WebView; only the tail of the loaded address is checked.
		assertTrue(shadowOf((WebView) level.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/userLevel/2"));
	}

	@Test
	public void myBookingsLoadTwentyAtATimeUntilTheEnd() throws Exception {
		// Twenty-one orders on days 1 to 21: one full page of 20 and a second page of one.
		for (int day = 1; day <= 21; day++) {
			book(day, 2);
		}
		MyBookingOrderActivity list = myBookings();
		assertEquals(20, rows(list, 0));
		more(list);
		waitFor("page 2", () -> rows(list, 0) == 21);
		more(list);
		// A third load brings nothing more and keeps the count at 21.
		waitToast("亲,已经到底了");
		assertEquals(21, rows(list, 0));
	}

	@Test
	public void myBookingsRefreshOnAPullEvenOfflineAndCloseOnlyOnBack() throws Exception {
		book(1, 2);
		MyBookingOrderActivity list = myBookings();
		ListView all = get(list, "listview1");
		// Position 0 of the list's adapter is a header row; its first child must be hidden after
		// each refresh, whether the refresh succeeds or fails.
		View header = ((ViewGroup) all.getAdapter().getView(0, null, all)).getChildAt(0);
		// Booked after the first load, so only a refresh can show it.
		book(2, 2);
		AppTest.drag(all, 400);
		waitFor("refreshed", () -> rows(list, 0) == 2);
		assertEquals(View.GONE, header.getVisibility());

		// With the server stopped, the pull still runs and ends in the error toast; the server is
		// restarted for the steps that follow.
		StubServer.stop();
		AppTest.drag(all, 400);
		waitToast("网络异常，请稍后再试");
		StubServer.start();
		assertEquals(View.GONE, header.getVisibility());

		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(list.isFinishing());
		list.findViewById(R.id.left).performClick();
		assertTrue(list.isFinishing());
		// The left title button closes the screen with result code 104 for the caller.
		assertEquals(104, shadowOf(list).getResultCode());
	}

	@Test
	public void aLoadMoreThatFailsOfflineLoadsTheSamePageOnTheNextTry() throws Exception {
		for (int day = 1; day <= 21; day++) {
			book(day, 2);
		}
		MyBookingOrderActivity list = myBookings();
		StubServer.stop();
		// Loading more offline fails, and the retry must ask for page 2 again: 21 rows proves it,
		// since moving on to page 3 would leave the count at 20.
		more(list);
		waitToast("网络异常，请稍后再试");
		StubServer.start();
		more(list);
		waitFor("page 2", () -> rows(list, 0) == 21);
	}

	// ---- D16 order detail

	@Test
	public void cancellingAnOrderRemovesItFromMyBookings() throws Exception {
		book(1, 2);
		MyBookingOrderActivity list = myBookings();
		BookOrderDetailActivity d = open(list, 0);
		// Cancelling asks for confirmation in a dialog; its pause_confirm button sends the cancel.
		d.findViewById(R.id.tv_order_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pause_confirm).performClick();
		waitFor("cancelled", d::isFinishing);
		assertEquals("1", field(0, "cancelled"));
		// Back on the list, the returned result reloads it without the cancelled order.
		returnTo(list, d);
		assertEquals(0, rows(list, 0));
	}

	@Test
	public void changingAnOrderMovesItToTheNewSlot() throws Exception {
		// Four people in two days; only the head count and the time are changed below, and the
		// date must stay.
		book(2, 4);
		BookOrderDetailActivity d = open(myBookings(), 0);
		d.findViewById(R.id.tv_order_alter).performClick();
		HorizontalListView slots = slots();
		// The current adapter is kept, so its replacement marks the slots as reloaded for five
		// people.
		Object first = slots.getAdapter();
		// The right arrow of the persons picker raises the count from 4 to 5.
		slots.getRootView().findViewById(R.id.ps_select_persons).findViewById(R.id.iv_right_selector).performClick();
		waitFor("slots for 5", () -> slots.getAdapter() != first);
		pick(slots, "19:00");
		waitFor("changed", () -> "19:00".equals(field(0, "book_time")));
		assertEquals("5", field(0, "man_num"));
		assertEquals(LocalDate.now().plusDays(2).toString(), field(0, "book_date"));
		assertEquals("大桌(5-10人)", field(0, "table_type"));
		waitFor("detail", () -> text(d, R.id.tv_order_time).endsWith("19:00"));
		// The detail screen updates in place; its people text keeps the separator after the count.
		assertEquals("5人  |  ", text(d, R.id.tv_order_peo));
	}

	@Test
	public void aChangeToAPastDayShowsWhyThereAreNoSlots() throws Exception {
		book(1, 2);
		BookOrderDetailActivity d = open(myBookings(), 0);
		d.findViewById(R.id.tv_order_alter).performClick();
		View root = slots().getRootView();
		View days = root.findViewById(R.id.ps_date_select);
		// Two steps back from tomorrow reach yesterday; each step waits for its request, so the
		// steps do not overlap.
		for (int i = 0; i < 2; i++) {
			days.findViewById(R.id.iv_left_selector).performClick();
			waitFor("slots of the day", () -> !d.progressTitleDialog.isShowing());
		}
		TextView why = (TextView) root.findViewById(R.id.tv_nodata);
		waitFor("no slots", () -> "该日期不可预订".equals(why.getText().toString()));
		assertEquals(View.VISIBLE, why.getVisibility());
	}

	@Test
	public void commentingMovesTheOrderToCommented() throws Exception {
		book(1, 2);
		// Moving the stored order to yesterday makes it due for a comment.
		StubServer.store().orders.get(0).addProperty("book_date", LocalDate.now().minusDays(1).toString());
		MyBookingOrderActivity list = myBookings();
		list.findViewById(R.id.text3).performClick();
		waitFor("to comment", () -> rows(list, 2) == 1);
		row(list, 2, 0).findViewById(R.id.praise).performClick();
		AddCommentActivity add = follow(list, AddCommentActivity.class);
		type(add, R.id.et_comment, "本帮菜很地道");
		View taste = add.findViewById(R.id.rb_taste);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap on the third star
			taste.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, taste.getWidth() * 0.55f, taste.getHeight() / 2f, 0));
		}
		View submit = add.findViewById(R.id.btn_submit);
		AppTest.drag((View) submit.getParent().getParent(), -300); // the form scrolled up to its button
		Rect seen = new Rect();
		// The button must lie fully on screen after the scroll, not cut off at an edge.
		assertTrue(submit.getGlobalVisibleRect(seen) && seen.height() == submit.getHeight());
		submit.performClick();
		waitFor("comment", add::isFinishing);
		returnTo(list, add);
		assertEquals(0, rows(list, 2));
		// The order leaves the to-comment page and shows as commented under All.
		assertTrue(shows(row(list, 0, 0), "已评价"));
		// The flag, the stored comment text and the taste score are all read from the server
		// store.
		assertEquals("2", field(0, "book_comment_flag"));
		assertTrue(StubServer.store().comments.toString().contains("\"comments\":\"本帮菜很地道\""));
		assertTrue(StubServer.store().comments.toString().contains("\"taste_score\":\"3\""));
	}

	@Test
	public void theOrderDetailSharesItsLink() throws Exception {
		book(1, 2);
		BookOrderDetailActivity d = open(myBookings(), 0);
		// Clears the recorded share calls, so the counts below start from zero.
		UMSocialService.resetRecord();
		d.findViewById(R.id.tv_order_share).performClick();
		// One share board opened, its platforms include WEIXIN, and the shared link ends with the
		// order's id.
		assertEquals(1, UMSocialService.boardCount);
		assertTrue(UMSocialService.lastPlatforms.contains(SHARE_MEDIA.WEIXIN));
		assertEquals("http://app.booking.example/index.php/Home/Share/ddxq/device/3/order_id/" + field(0, "order_id"),
				UMSocialService.lastUrl);
		assertTrue(UMSocialService.lastContent.contains("老城隍本帮馆(豫园店)"));
	}

	/**
	 * From the app's start: restaurant tab → branch 1 → book 2 people tomorrow (hall or room) → its first slot →
	 * its one table type → the confirm screen.
	 */
	private static ConfirmOrderMsgActivity confirm(boolean room) {
		TabMainActivity tabs = StartTest.launch();
		BookRestaurantActivity list = AppTest.tab(tabs, R.id.menu1);
		// Waits for the restaurant list, then finds branch 1's row; a missing branch ends in an
		// out-of-range error.
		waitFor("restaurants", () -> list.mAdater.getCount() > 0);
		int i = 0;
		while (!list.mAdater.mDatas.get(i).getBranch_id().equals("1")) {
			i++;
		}
		// getView builds a fresh row whose click opens the detail, as tapping the shown row would.
		list.mAdater.getView(i, null, (ViewGroup) list.findViewById(R.id.listview)).performClick();
		BookRestaurantDetailActivity d = follow(list, BookRestaurantDetailActivity.class);
		// A filled address shows that the branch detail has arrived.
		waitFor("the detail", () -> text(d, R.id.tv_address).length() > 0);
		d.findViewById(R.id.ll_book).performClick();
		View select = popup();
		// Negative to drag upward, scaled to pixels: at density 1.5 this is -60 px.
		int row = (int) (-40 * select.getResources().getDisplayMetrics().density);
		AppTest.drag(select.findViewById(R.id.bv2), row);
		// bv3 moves a row only for a room; a drag of 0 leaves the hall choice.
		AppTest.drag(select.findViewById(R.id.bv3), room ? row : 0);
		select.findViewById(R.id.btn_confirm).performClick();
		// The choice popup is replaced by the slot popup once the slots arrive; comparing popup
		// identity detects the change.
		waitFor("the slots", () -> popup() != select);
		HorizontalListView times = (HorizontalListView) popup().findViewById(R.id.hlist);
		times.performItemClick(times.getChildAt(0), 0, 0);
		// peek leaves the intent queued, so follow can still take it.
		waitFor("table types", () -> shadowOf(d).peekNextStartedActivity() != null);
		SelectTableTypeActivity types = follow(d, SelectTableTypeActivity.class);
		GridView grid = (GridView) types.findViewById(R.id.gd);
		grid.getAdapter().getView(0, null, grid).performClick();
		return follow(types, ConfirmOrderMsgActivity.class);
	}

	private static View popup() {
		// Advances 100 ms so a popup being shown is in place, then returns the latest popup's
		// content.
		AppTest.advance(100);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Sets the text directly; no key events or input method are involved.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps "get code" and confirms the dialog; returns the code the server issued. */
	private static String askCode(Activity a, String phone) {
		a.findViewById(R.id.btn_yanzhengma).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button confirms the code request; the wait ends when the store holds a code
		// for that phone.
		waitFor("code", () -> StubServer.store().codes.containsKey(phone));
		return StubServer.store().codes.get(phone);
	}

	/** Waits for a toast with this text, wherever it falls among the toasts shown meanwhile (a code request's own reply may come later). */
	private static void waitToast(String text) {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	private static String field(int i, String key) {
		return StubServer.store().orders.get(i).get(key).getAsString();
	}

	/** Books for the seed user through the server, as another device would: branch 1 at 18:00 in `days` days; the reply's result. */
	static JSONObject book(int days, int man) throws Exception {
		// The request body is this JSON, URL-encoded into a single content form field.
		JSONObject c = new JSONObject().put("user_id", "1").put("merchant_id", "1").put("branch_id", "1")
				.put("book_date", LocalDate.now().plusDays(days).toString()).put("book_time", "18:00").put("man_num", man)
				.put("order_type", "1").put("user_name", "王先生").put("user_phone", SEED);
		// Posts straight from the test thread, bypassing the app, so the order exists before any
		// screen loads.
		HttpURLConnection con = (HttpURLConnection) new URL("http://app.dining.example/index.php/dining/BookOrder/seatbooking")
				.openConnection();
		con.setDoOutput(true);
		con.getOutputStream().write(("content=" + URLEncoder.encode(c.toString(), "UTF-8")).getBytes("UTF-8"));
		try (InputStream in = con.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			// A status_code of 0 is the only reply accepted; anything else fails the test.
			assertEquals("0", reply.getString("status_code"));
			return reply.getJSONObject("result");
		}
	}

	private static MyActivity myTab() {
		TabMainActivity tabs = StartTest.launch();
		return AppTest.tab(tabs, R.id.menu3);
	}

	/** Logged in as the seed user: My tab → 订位单, once the first list has arrived. */
	private static MyBookingOrderActivity myBookings() {
		// Logs in first, so the profile, and with it the bookings entry, loads for the seed user.
		AppTest.login(SEED);
		MyActivity my = myTab();
		waitFor("profile", () -> text(my, R.id.tv_my_username).length() > 0);
		my.findViewById(R.id.seat_order).performClick();
		MyBookingOrderActivity list = follow(my, MyBookingOrderActivity.class);
		// Needs at least one booked order, or this wait times out.
		waitFor("orders", () -> rows(list, 0) > 0);
		return list;
	}

	/** A field of My bookings: its lists (listview1..3) and their adapters (adapter1..3). */
	@SuppressWarnings("unchecked")
	private static <T> T get(MyBookingOrderActivity list, String name) {
		try {
			// Reads a private field; a missing name fails the test.
			java.lang.reflect.Field f = MyBookingOrderActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Rows of a list page (0 all, 1 to eat, 2 to comment). */
	private static int rows(MyBookingOrderActivity list, int tab) {
		// tab 0 maps to adapter1, 1 to adapter2 and 2 to adapter3.
		return ((BaseAdapter) get(list, "adapter" + (tab + 1))).getCount();
	}

	/** The row view the list shows for an order. */
	private static View row(MyBookingOrderActivity list, int tab, int i) {
		// A fresh view from getView with no parent, built the same way as the shown row.
		return ((BaseAdapter) get(list, "adapter" + (tab + 1))).getView(i, null, null);
	}

	/** Taps "加载更多" at the end of the list. */
	private static void more(MyBookingOrderActivity list) {
		ListView all = get(list, "listview1");
		// The last adapter position is the footer; its first child is the load-more control.
		View footer = all.getAdapter().getView(all.getCount() - 1, null, all);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	/** Taps the list's row and follows to the order detail. */
	private static BookOrderDetailActivity open(MyBookingOrderActivity list, int i) {
		row(list, 0, i).performClick();
		BookOrderDetailActivity d = follow(list, BookOrderDetailActivity.class);
		assertTrue(shows(d.getWindow().getDecorView(), "订位成功，待用餐"));
		return d;
	}

	/** The change dialog's slot strip, once the first getbooktime reply has opened it. */
	private static HorizontalListView slots() {
		int id = R.id.hlvCustomListWithDividerAndFadingEdge;
		// The dialog counts only once it is showing and holds the slot strip.
		waitFor("change dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return (HorizontalListView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static void pick(HorizontalListView slots, String time) {
		for (int i = 0; i < slots.getAdapter().getCount(); i++) {
			if (((OrderTimeBean) slots.getAdapter().getItem(i)).getBook_time().equals(time)) {
				// The first slot with this time is tapped; if there is none, the test fails.
				slots.performItemClick(slots.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no slot " + time);
	}

	/** Hands the finished screen's result back to the screen that started it, as the system does. */
	private static void returnTo(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		// Delivers the callee's result code and intent to the caller, as onActivityResult would
		// receive them; the callee must already be finishing.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
