/*
 * Exercises the My tab and every screen it opens under Robolectric, against StubServer and its
 * seeded store. myLoggedIn logs in the seed user for PHONE and waits for the profile. open clicks
 * a view and follows the screen it starts. returnTo passes a finished screen's result back to the
 * screen that called it, which here the test does by hand. Tests change the store directly (money
 * log, messages, refused endpoints, stopping and starting the server) and then check that the
 * screens show the change. page and list find the message pager's pages by their position on
 * screen, because child order does not give it.
 */
package com.selnevik;

import static com.selnevik.AppTest.follow;
import static com.selnevik.AppTest.shows;
import static com.selnevik.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brimevia.app.activity.CommonProblemActivity;
import com.brimevia.app.activity.MsgCenterActivity;
import com.brimevia.app.activity.ShareGiftActivity;
import com.brimevia.app.activity.WalletFragmentActivity;
import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.selnevik.activity.AddEmailActivity;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.FeedBackActivity;
import com.selnevik.activity.IntegralActivity;
import com.selnevik.activity.IntegralActivityRuleActivity;
import com.selnevik.activity.LoginActivity;
import com.selnevik.activity.MyActivity;
import com.selnevik.activity.MyAwardsActivity;
import com.selnevik.activity.MyBookingOrderActivity;
import com.selnevik.activity.MyFavActivity;
import com.selnevik.activity.MyYearDinnerActivity;
import com.selnevik.activity.ProfileActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.activity.UpdateNickNameActivity;
import com.selnevik.model.MoneyBalanceModel;
import com.selnevik.myview.LoadingView;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Jobs E17–E24: the My tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
	/**
	 * The seed user for this number has the nickname 食客小王, 60 points and a balance of 25.00, as
	 * the assertions below expect.
	 */
	private static final String PHONE = "13800138000";

	@Before
	public void setUp() {
		AppTest.server();
		AppTest.skipHelp();
	}

	/** Launches the app and switches to the My tab. */
	private static MyActivity myTab() {
		TabMainActivity tabs = StartTest.launch();
		return AppTest.tab(tabs, R.id.menu3);
	}

	/** The My tab of the logged-in seed user, once the profile has arrived. */
	private static MyActivity myLoggedIn() {
		AppTest.login(PHONE);
		MyActivity my = myTab();
		// The points text stays empty until the profile reply has been shown, so a non-empty text
		// means the profile is in.
		waitFor("profile", () -> text(my, R.id.tv_my_jifen).length() > 0);
		return my;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Store.User seedUser() {
		return StubServer.store().userByPhone(PHONE);
	}

	/** Hands the finished screen's result back to the screen that started it, as the system does. */
	private static void returnTo(Activity caller, Activity callee) {
		// The callee must have finished already. Its own starting intent is passed back, so the
		// caller's onActivityResult sees the request it made, along with the callee's result code
		// and data.
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	private static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
		from.findViewById(id).performClick();
		return follow(from, expected);
	}

	private static int rows(ListView list) {
		// Counts data rows only, without header or footer; a list with no adapter yet counts 0, so
		// waitFor can poll it early.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	// ---- E17 My

	@Test
	public void myShowsTheUserAndBadgesAndItsRowsOpenTheirScreens() {
		MyActivity my = myLoggedIn();
		assertEquals("食客小王", text(my, R.id.tv_my_username));
		assertEquals("EY积分:60", text(my, R.id.tv_my_jifen));
		assertEquals(View.GONE, my.findViewById(R.id.btn_my_login).getVisibility());

		// The badge count is read from prefs when the redCircleReceiver broadcast arrives.
		// Advancing the clock by 10 lets the broadcast be handled before the badge is checked.
		SharedPrefsUtil.putInt(my, "awardNum", 2);
		my.sendBroadcast(new Intent("com.selnevik.MyActivity.redCircleReceiver").putExtra("classname", "x"));
		AppTest.advance(10);
		assertTrue(shows(my.findViewById(R.id.awards), "2"));

		// ids and screens are parallel arrays, so each row's click is matched to the screen at the
		// same index.
		int[] ids = {R.id.seat_order, R.id.dish_order, R.id.tv_wallet, R.id.fav, R.id.tv_msg_center, R.id.year_dinner,
				R.id.awards, R.id.tv_suggest_award, R.id.feedback};
		Class<?>[] screens = {MyBookingOrderActivity.class, IntegralActivity.class, WalletFragmentActivity.class,
				MyFavActivity.class, MsgCenterActivity.class, MyYearDinnerActivity.class, MyAwardsActivity.class,
				ShareGiftActivity.class, FeedBackActivity.class};
		for (int i = 0; i < ids.length; i++) {
			my.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the start caused by its own click.
			Intent next = shadowOf(my).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutMyAsksForLoginAndShowsTheUserAfterIt() {
		MyActivity my = myTab();
		assertEquals(View.VISIBLE, my.findViewById(R.id.btn_my_login).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.ll_username).getVisibility());
		// While logged out, the wallet row also leads to login; that login screen is left alone,
		// and the one opened from btn_my_login is the one driven.
		open(my, R.id.tv_wallet, LoginActivity.class);
		LoginActivity login = open(my, R.id.btn_my_login, LoginActivity.class);
		type(login, R.id.et_login_phone, PHONE);
		login.findViewById(R.id.btn_yanzhengma).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("SMS code", () -> StubServer.store().codes.containsKey(PHONE));
		type(login, R.id.et_signup_verify, StubServer.store().codes.get(PHONE));
		login.findViewById(R.id.btn_login).performClick();
		waitFor("login", login::isFinishing);
		returnTo(my, login);
		waitFor("profile", () -> "食客小王".equals(text(my, R.id.tv_my_username)));
		assertEquals(View.GONE, my.findViewById(R.id.btn_my_login).getVisibility());
	}

	// ---- E18 avatar

	@Test
	public void aPictureFromTheGalleryIsCroppedUploadedAndShown() {
		MyActivity my = myLoggedIn();
		my.findViewById(R.id.iv_my_photo).performClick();
		// Item 1 of the photo dialog is the gallery; item 0, used in the next test, is the camera.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(my).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image comes back as a content URI, and the app answers by starting the system
		// crop action.
		shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(my).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.RED);
		// The crop result carries its bitmap in the "data" extra. The same bitmap instance is
		// expected in the photo view, and its upload should reach the store.
		shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));

		waitFor("upload", () -> "亲,头像上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		ImageView photo = (ImageView) my.findViewById(R.id.iv_my_photo);
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap() == face);
		String url = seedUser().get("user_avatar");
		assertTrue(url, url.startsWith("http"));
		// The store keeps uploads under the last path segment of the avatar URL, without ".png". A
		// first byte of 0xFF shows the bytes were encoded as JPEG, whose data starts with that
		// marker.
		byte[] jpeg = StubServer.store().uploads.get(url.substring(url.lastIndexOf('/') + 1).replace(".png", ""));
		assertNotNull(jpeg);
		assertEquals((byte) 0xFF, jpeg[0]);
	}

	@Test
	public void withoutAMemoryCardTheCameraPhotoIsRefused() {
		// Storage is marked removed before the app starts, so the camera result is refused with a
		// toast and no crop is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MyActivity my = myLoggedIn();
		my.findViewById(R.id.iv_my_photo).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(my).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(my).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(my).getNextStartedActivity() == null);
	}

	// ---- E19 profile

	@Test
	public void profileChangesNicknameEmailAndBirthday() {
		MyActivity my = myLoggedIn();
		ProfileActivity profile = open(my, R.id.rl_profile, ProfileActivity.class);
		assertEquals("食客小王", text(profile, R.id.tv_name));
		assertEquals(PHONE, text(profile, R.id.tv_tel));

		UpdateNickNameActivity nick = open(profile, R.id.update_nickname, UpdateNickNameActivity.class);
		type(nick, R.id.edit, "小王2号");
		nick.findViewById(R.id.btn_submit).performClick();
		waitFor("nickname saved", nick::isFinishing);
		returnTo(profile, nick);
		waitFor("new nickname", () -> "小王2号".equals(text(profile, R.id.tv_name)));

		AddEmailActivity email = open(profile, R.id.add_email, AddEmailActivity.class);
		type(email, R.id.et_email, "wang@mail");
		email.findViewById(R.id.btn_submit).performClick();
		// An address with no dot after the @ is refused on the screen itself, before any request;
		// the second address passes and is saved.
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		type(email, R.id.et_email, "wang@mail.example");
		email.findViewById(R.id.btn_submit).performClick();
		waitFor("email saved", email::isFinishing);
		returnTo(profile, email);
		waitFor("new email", () -> "wang@mail.example".equals(text(profile, R.id.tv_email)));
		assertEquals(View.GONE, profile.findViewById(R.id.email_iv).getVisibility());

		profile.findViewById(R.id.birthday_lay).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May, and the screen should show and save
		// "1990-5-12".
		picker.updateDate(1990, 4, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("birthday", () -> "1990-5-12".equals(text(profile, R.id.tv_birthday)));

		// The store's info object must hold all three new values, which shows each change reached
		// the server and not just the screen.
		JsonObject info = seedUser().info;
		assertEquals("小王2号", info.get("user_nickname").getAsString());
		assertEquals("wang@mail.example", info.get("user_email").getAsString());
		assertEquals("1990-5-12", info.get("user_birthday").getAsString());
	}

	@Test
	public void anEmptyNicknameIsRefusedAndTheServersRefusalKeepsTheScreen() {
		MyActivity my = myLoggedIn();
		ProfileActivity profile = open(my, R.id.rl_profile, ProfileActivity.class);
		UpdateNickNameActivity nick = open(profile, R.id.update_nickname, UpdateNickNameActivity.class);
		EditText edit = (EditText) nick.findViewById(R.id.edit);
		assertEquals("食客小王", edit.getText().toString());
		edit.setText("");
		nick.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		// A 21-character nickname passes the empty check but is refused by the server, so the
		// screen stays open and the store keeps the old name.
		edit.setText("一二三四五六七八九十一二三四五六七八九十一");
		nick.findViewById(R.id.btn_submit).performClick();
		waitFor("refusal", () -> "亲,修改失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nick.isFinishing());
		assertEquals("食客小王", seedUser().get("user_nickname"));
	}

	@Test
	public void logOutReturnsMyToItsLoggedOutView() {
		MyActivity my = myLoggedIn();
		ProfileActivity profile = open(my, R.id.rl_profile, ProfileActivity.class);
		profile.findViewById(R.id.btn_exit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("logged out", profile::isFinishing);
		returnTo(my, profile);
		assertEquals(View.VISIBLE, my.findViewById(R.id.btn_my_login).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.ll_username).getVisibility());
		// Logout leaves userId as an empty string, and rows that need a user, such as dish_order,
		// then open login.
		assertEquals("", SharedPrefsUtil.getString(my, "userId"));
		open(my, R.id.dish_order, LoginActivity.class);
	}

	// ---- E20 feedback

	@Test
	public void feedbackIsRefusedWhenEmptyAndSentOtherwise() {
		MyActivity my = myLoggedIn();
		FeedBackActivity feedback = open(my, R.id.feedback, FeedBackActivity.class);
		// An empty submission is refused by a toast, with nothing sent to the store.
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.store().feedback.isEmpty());

		type(feedback, R.id.edit, "菜单字太小");
		feedback.findViewById(R.id.btn_submit).performClick();
		waitFor("confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		assertEquals("菜单字太小", StubServer.store().feedback.get(0).get("fb_content").getAsString());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(feedback.isFinishing());
	}

	// ---- E21 messages

	@Test
	public void eachMessageTabShowsItsOwnType() {
		MyActivity my = myLoggedIn();
		MsgCenterActivity msgs = open(my, R.id.tv_msg_center, MsgCenterActivity.class);
		assertEquals("消息", ((RadioButton) msgs.findViewById(R.id.rb_special)).getText().toString());
		assertEquals("广播", ((RadioButton) msgs.findViewById(R.id.rb_alone)).getText().toString());
		// all, then the user's own messages, then broadcasts
		String[] shown = {"您的积分已到账", "您的积分已到账", "新春特惠活动上线啦"};
		String[] hidden = {null, "新春特惠活动上线啦", "您的积分已到账"};
		int[] counts = {3, 1, 2};
		int[] tabs = {R.id.rb_all, R.id.rb_special, R.id.rb_alone};
		ViewPager pager = (ViewPager) msgs.findViewById(R.id.vp_choice);
		for (int i = 0; i < 3; i++) {
			msgs.findViewById(tabs[i]).performClick();
			AppTest.advance(10);
			assertEquals(i, pager.getCurrentItem());
			final int n = counts[i], at = i;
			// The page at a position may not be laid out yet right after the tab click, so the
			// wait covers both its existence and its row count.
			waitFor("tab " + i, () -> page(pager, at) != null && rows(list(page(pager, at))) == n);
			assertTrue(shows(page(pager, i), shown[i]));
			assertTrue(hidden[i] == null || !shows(page(pager, i), hidden[i]));
		}
	}

	/** The pager's page at that position: pages are laid out side by side, a pager's width apart. */
	private static View page(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Page i starts at i pager-widths from the left: with a width of 480, page 2 has its
			// left edge at 960. Until that page is laid out, null is returned, so callers keep
			// waiting.
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private static ListView list(View page) {
		// Rows are counted on the ListView inside the pull-to-refresh wrapper, which is where the
		// adapter lives.
		return ((PullToRefreshListView) page.findViewById(R.id.prlv_choice)).getRefreshableView();
	}

	// ---- E22 wallet

	@Test
	public void theWalletShowsTheBalanceAndPagesItsLogBySix() {
		// Ten records with remarks 返现0 to 返现9 are added before login, so they are in place for the
		// wallet's first request.
		for (int i = 0; i < 10; i++) {
			seedUser().moneyLog.add(stubserver.Json.obj("money_operate", "1", "money_status", "1", "money_remark", "返现" + i,
					"user_money", "1.00", "user_money_text", "+1.00", "create_time", String.valueOf(1736000000 + i)));
		}
		MyActivity my = myLoggedIn();
		WalletFragmentActivity wallet = open(my, R.id.tv_wallet, WalletFragmentActivity.class);
		assertEquals("25.00", text(wallet, R.id.tv_money));
		PullToRefreshListView prlv = (PullToRefreshListView) wallet.findViewById(R.id.prlv_wallet);
		ListView list = prlv.getRefreshableView();
		// The log loads six records a page: six rows at first, twelve after one scroll to the end,
		// and a no-more-data toast with the count still at 12 after the next.
		waitFor("first page", () -> rows(list) == 6);
		assertTrue(shows(list, "返现9"));
		scrollToEnd(prlv);
		waitFor("second page", () -> rows(list) == 12);
		scrollToEnd(prlv);
		waitFor("end", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));

		CommonProblemActivity faq = open(wallet, R.id.tv_problem, CommonProblemActivity.class);
		assertEquals("常见问题", text(faq, R.id.title));
		// The problems page is checked only by the URL its WebView last loaded.
		assertTrue(shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/Wap/Gift/common_problem"));
	}

	/** Scrolls the list down with the finger until its last row comes into view. */
	private static void scrollToEnd(PullToRefreshListView prlv) {
		// Four drags of the list upward are used to bring the last row of a page into view, so
		// that the list asks for the next page.
		for (int i = 0; i < 4; i++) {
			AppTest.drag(prlv, -300);
		}
	}

	// ---- E23 points

	@Test
	public void pointsShowTheLogAndTheBannerOpensTheRules() throws Exception {
		MyActivity my = myLoggedIn();
		IntegralActivity points = open(my, R.id.dish_order, IntegralActivity.class);
		// data_lay holds one child view per points log entry, and the seed user has two.
		waitFor("log", () -> ((LinearLayout) points.findViewById(R.id.data_lay)).getChildCount() == 2);
		assertEquals("60", text(points, R.id.current_integral));
		assertTrue(shows(points.findViewById(R.id.data_lay), "+40"));
		IntegralActivityRuleActivity rules = open(points, R.id.ad_iv, IntegralActivityRuleActivity.class);
		assertEquals("订位送积分", text(rules, R.id.title));
		String url = shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl();
		// The rules page must load exactly the URL from the store's booking_banner. That URL is
		// then fetched to show that the page it points to is served and holds the rules text.
		assertEquals(StubServer.store().data.getAsJsonObject("booking_banner").get("url").getAsString(), url);
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("怎样获得积分?"));
		}
	}

	@Test
	public void anEmptyPointsLogOffersToBookATable() {
		// This phone's user has no points or log, so the points screen shows its empty layout,
		// whose button opens table booking.
		AppTest.login("13900001111");
		MyActivity my = myTab();
		waitFor("profile", () -> text(my, R.id.tv_my_jifen).length() > 0);
		IntegralActivity points = open(my, R.id.dish_order, IntegralActivity.class);
		waitFor("empty", () -> points.findViewById(R.id.empty_lay).getVisibility() == View.VISIBLE);
		assertEquals("0", text(points, R.id.current_integral));
		open(points, R.id.yuding, BookRestaurantActivity.class);
	}

	// ---- E24 invite

	@Test
	public void theInvitePagesShareCallsReachTheShareService() throws Exception {
		MyActivity my = myLoggedIn();
		ShareGiftActivity invite = open(my, R.id.tv_suggest_award, ShareGiftActivity.class);
		WebView page = (WebView) invite.findViewById(R.id.webview);
		// The invite page URL carries the user's id and device/3.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Wap/Gift/share/userid/" + seedUser().id() + "/device/3"));
		Object cal = shadowOf(page).getJavascriptInterface("cal");
		// The JavaScript bridge named cal is called through reflection; setAccessible lets the
		// call go through even though the bridge's class is not accessible here.
		Method call = cal.getClass().getMethod("loginOrIndex", String.class);
		call.setAccessible(true);
		// The share record is cleared so that shareCount counts only the two calls below: "@share"
		// goes to WeChat Moments with a link naming the inviter's id and phone, and "@share2" goes
		// to WeChat.
		UMSocialService.resetRecord();
		call.invoke(cal, "@share");
		AppTest.advance(10);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.lastPlatform);
		assertTrue(UMSocialService.lastUrl.contains("/from_userid/" + seedUser().id() + "/from_userphone/" + PHONE));
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
		call.invoke(cal, "@share2");
		AppTest.advance(10);
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastPlatform);
		assertEquals(2, UMSocialService.shareCount);
	}

	@Test
	public void myRowsThatReadTheProfileOpenTheirScreensWhenItHasNotArrived() {
		// With the profile endpoint refused, these rows must still open their screens instead of
		// waiting for profile data.
		StubServer.refuse("User/public_index");
		AppTest.login(PHONE);
		MyActivity my = myTab();
		waitFor("refusal", () -> "亲,暂无数据!".equals(ShadowToast.getTextOfLatestToast()));
		open(my, R.id.seat_order, MyBookingOrderActivity.class);
		open(my, R.id.tv_wallet, WalletFragmentActivity.class);
		open(my, R.id.rl_profile, ProfileActivity.class);
	}

	@Test
	public void aTurnedMyScreenLeavesOneBadgeReceiver() {
		// After the screen is recreated, exactly one receiver may be registered for the badge
		// broadcast, so the old instance's receiver must be gone.
		Robolectric.buildActivity(MyActivity.class).setup().recreate();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.selnevik.MyActivity.redCircleReceiver")).size());
	}

	// ---- message centre, wallet, feedback

	@Test
	public void aReloadAfterAFailedRefreshShowsTheNewMessages() {
		MyActivity my = myLoggedIn();
		MsgCenterActivity msgs = open(my, R.id.tv_msg_center, MsgCenterActivity.class);
		ViewPager pager = (ViewPager) msgs.findViewById(R.id.vp_choice);
		// on all, messages and broadcasts: loaded, a refresh fails, a message arrives, the reload shows it
		int[] tabs = {R.id.rb_all, R.id.rb_special, R.id.rb_alone};
		// Per tab, the new message's type: "1" is addressed to the seed user and shows on the
		// messages tab; "2" has no addressee and shows on broadcasts and on all.
		String[] types = {"2", "1", "2"};
		for (int i = 0; i < 3; i++) {
			msgs.findViewById(tabs[i]).performClick();
			AppTest.advance(10);
			final int pos = i;
			waitFor("tab " + pos, () -> page(pager, pos) != null && rows(list(page(pager, pos))) > 0);
			LoadingView page = (LoadingView) page(pager, pos);
			int before = rows(list(page));
			// With the server stopped, the pull to refresh fails and shows the page's failure
			// view.
			StubServer.stop();
			AppTest.drag(page.findViewById(R.id.prlv_choice), 400);
			waitFor("failure " + pos, () -> page.getFailureView().getVisibility() == View.VISIBLE);
			String text = "新消息" + i;
			StubServer.store().messages.add(stubserver.Json.obj("id", "1" + i, "type", types[i],
					"to_userid", types[i].equals("1") ? seedUser().id() : "", "content", text,
					"other", stubserver.Json.obj("send_type", "0", "jx_id", "", "a_id", "", "order_id", ""),
					"create_time", String.valueOf(1735700000 + i)));
			// The message is added while the server is down, so only the reload after restart can
			// show it, as one extra row with its text.
			StubServer.start();
			page.getFailureView().findViewById(R.id.tv_reload).performClick();
			waitFor("reloaded " + pos, () -> rows(list(page)) == before + 1 && shows(page, text));
		}
	}

	@Test
	public void aPullWhileTheWalletLoadsMoreListsEachRecordOnce() {
		seedMoneyLog(10);
		MyActivity my = myLoggedIn();
		WalletFragmentActivity wallet = open(my, R.id.tv_wallet, WalletFragmentActivity.class);
		PullToRefreshListView prlv = (PullToRefreshListView) wallet.findViewById(R.id.prlv_wallet);
		ListView list = prlv.getRefreshableView();
		waitFor("first page", () -> rows(list) == 6);
		// A pull to refresh is started while a load-more is running, and each money record may
		// then appear only once.
		AppTest.pullWhileLoadingMore(prlv);
		Set<String> remarks = new HashSet<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			remarks.add(((MoneyBalanceModel.MoneyBalanceBean) list.getItemAtPosition(i)).money_remark);
		}
		// The set holds unique remarks, so it is as large as the row count only if no record was
		// listed twice.
		assertEquals(rows(list), remarks.size());
		assertTrue(shows(list, "返现9"));
	}

	@Test
	public void aReloadAfterAFailedWalletRefreshShowsTheNewRecords() {
		MyActivity my = myLoggedIn();
		WalletFragmentActivity wallet = open(my, R.id.tv_wallet, WalletFragmentActivity.class);
		PullToRefreshListView prlv = (PullToRefreshListView) wallet.findViewById(R.id.prlv_wallet);
		View reload = wallet.findViewById(R.id.tv_reload);
		waitFor("log", () -> rows(prlv.getRefreshableView()) > 0);
		int before = rows(prlv.getRefreshableView());
		StubServer.stop();
		AppTest.drag(prlv, 400);
		// isShown is true only when the reload view and all its parents are visible, that is, once
		// the failed refresh shows its failure layout.
		waitFor("failure", reload::isShown);
		// The new record is added while the server is down, so one extra row with 返现0 after the
		// reload proves the reload fetched again.
		seedMoneyLog(1);
		StubServer.start();
		reload.performClick();
		waitFor("reloaded", () -> rows(prlv.getRefreshableView()) == before + 1 && shows(prlv, "返现0"));
	}

	@Test
	public void theWalletShowsOneListAfterItsScreenIsRecreated() {
		MyActivity my = myLoggedIn();
		my.findViewById(R.id.tv_wallet).performClick();
		// The wallet is built through a controller from the intent My started, so the test can
		// recreate it.
		ActivityController<WalletFragmentActivity> wallet = Robolectric
				.buildActivity(WalletFragmentActivity.class, shadowOf(my).getNextStartedActivity()).setup();
		waitFor("log", () -> rows(((PullToRefreshListView) wallet.get().findViewById(R.id.prlv_wallet)).getRefreshableView()) > 0);
		wallet.recreate();
		ViewGroup frame = (ViewGroup) wallet.get().findViewById(R.id.fl_res_index);
		waitFor("log again", () -> rows(((PullToRefreshListView) frame.findViewById(R.id.prlv_wallet)).getRefreshableView()) > 0);
		// After recreation, fl_res_index must hold one child, meaning no second list was added
		// next to the restored one.
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void feedbackThatNamesAnImageFileIsSentAsText() {
		MyActivity my = myLoggedIn();
		FeedBackActivity feedback = open(my, R.id.feedback, FeedBackActivity.class);
		type(feedback, R.id.edit, "菜单图 menu.jpg 打不开");
		feedback.findViewById(R.id.btn_submit).performClick();
		waitFor("confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		assertEquals("菜单图 menu.jpg 打不开", StubServer.store().feedback.get(0).get("fb_content").getAsString());
	}

	private static void seedMoneyLog(int n) {
		// Adds n records with remarks 返现0 to 返现(n-1) and create_time values that rise by one per
		// record; for n = 1, only 返现0 is added.
		for (int i = 0; i < n; i++) {
			seedUser().moneyLog.add(stubserver.Json.obj("money_operate", "1", "money_status", "1", "money_remark", "返现" + i,
					"user_money", "1.00", "user_money_text", "+1.00", "create_time", String.valueOf(1736000000 + i)));
		}
	}
}
