/*
 * Drives the lottery under Robolectric against StubServer, starting each run from the app's home
 * banner and ending on the result or prize screens, with assertions on views, toasts and the
 * StubServer store. setUp calls AppTest.server() and AppTest.skipHelp() before every test. The
 * helpers stack: lottery() opens the lottery from home, and codeScreen() continues from there to
 * the code screen. Tests that call AppTest.login first reach the code screen straight from the
 * draw button; the others are sent through LoginNavigationActivity. Any step that waits on a
 * server reply goes through waitFor, with a condition that turns true once the reply has been
 * shown.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevik.activity.AwardsInstructionActivity;
import com.selnevik.activity.AwardsUseInstructionActivity;
import com.selnevik.activity.ChouJiangActivity;
import com.selnevik.activity.ChouJiangResultActivity;
import com.selnevik.activity.ChouJiangXiZeActivity;
import com.selnevik.activity.ForwardToGetChouJiangCodeActivity;
import com.selnevik.activity.InputChouJiangCodeActivity;
import com.selnevik.activity.LoginActivity;
import com.selnevik.activity.LoginNavigationActivity;
import com.selnevik.activity.MyAwardsActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.RegistChouJiangCodeActivity;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Jobs G33–G37: the lottery from the home banner, its logins, codes by sharing, draws and my prizes. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
	/**
	 * Every login and registration in these tests uses this number, and smsCode looks up its SMS
	 * code in the store's codes map under this key.
	 */
	private static final String PHONE = "13900139000";

	@Before
	public void setUp() {
		AppTest.server();
		AppTest.skipHelp();
	}

	/** From the app's start: the home banner with a_module_id 9 opens the lottery, whose prizes load. */
	private static ChouJiangActivity lottery() {
		Activity home = StartTest.home(StartTest.launch());
		AppTest.tapBanner(home, "9");
		ChouJiangActivity lottery = follow(home, ChouJiangActivity.class);
		// The prize list comes from the server, so the helper waits until at least one data row
		// exists before any test asserts on it.
		waitFor("prizes", () -> rows(lottery, R.id.listview) > 0);
		return lottery;
	}

	/** The lottery's draw button, logged in: the code screen, once it has asked for the user's code. */
	private static InputChouJiangCodeActivity codeScreen() {
		ChouJiangActivity lottery = lottery();
		lottery.findViewById(R.id.choujiang_btn).performClick();
		InputChouJiangCodeActivity input = follow(lottery, InputChouJiangCodeActivity.class);
		// The code field is filled only after the user's code request returns, so the helper waits
		// for that request's progress dialog to close.
		waitFor("the user's code", () -> !input.progressTitleDialog.isShowing());
		return input;
	}

	/**
	 * Unlike follow alone, this first waits until the screen has really started something. It is
	 * used where the start only happens after a server reply, not directly on the click.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, expected);
	}

	private static int rows(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// Header and footer views are subtracted so that only data rows are counted: 20 prizes
		// plus the load-more footer give an adapter count of 21 and 20 rows. A list with no
		// adapter yet counts 0, so waitFor can poll it before the data arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(Activity a, int id, int i) {
		ListView list = (ListView) a.findViewById(id);
		// The header count is added so that i is a data index. A null convertView makes the
		// adapter build a fresh row, which tests then read or click.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static boolean showing(Activity a, String s) {
		return shows(a.getWindow().getDecorView(), s);
	}

	/** Asks for an SMS code for PHONE on a screen with et_login_phone/btn_yanzhengma and types it in. */
	private static void smsCode(Activity a) {
		((EditText) a.findViewById(R.id.et_login_phone)).setText(PHONE);
		// This click only raises a confirmation dialog; its positive button sends the SMS request,
		// and the store records the code under PHONE once the request arrives.
		a.findViewById(R.id.btn_yanzhengma).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The field is filled from the store's own copy of the code, so the later login or
		// registration passes the SMS check.
		waitFor("SMS code", () -> StubServer.store().codes.containsKey(PHONE));
		((EditText) a.findViewById(R.id.et_signup_verify)).setText(StubServer.store().codes.get(PHONE));
	}

	@Test
	public void theHomeBannerOpensTheLotteryWithPrizesBannersRulesAndPrizeTexts() {
		ChouJiangActivity lottery = lottery();
		// The seeded lottery has three prizes in the main list and two banners in listview_ad.
		assertEquals(3, rows(lottery, R.id.listview));
		assertEquals(2, rows(lottery, R.id.listview_ad));
		assertTrue(showing(lottery, "点我抽奖"));
		assertTrue(shows(row(lottery, R.id.listview, 0), "剩余20份"));
		lottery.findViewById(R.id.xize).performClick();
		assertTrue(showing(follow(lottery, ChouJiangXiZeActivity.class), "每人限抽一次"));
		row(lottery, R.id.listview, 1).performClick();
		assertTrue(showing(follow(lottery, AwardsInstructionActivity.class), "粤港茶餐厅早茶一份"));
	}

	@Test
	public void pullToRefreshShowsTheLiveStockWithPrizesAndBannersOnce() {
		ChouJiangActivity lottery = lottery();
		JsonObject drawnMeanwhile = new JsonObject();
		drawnMeanwhile.addProperty("ly_id", "1");
		drawnMeanwhile.addProperty("aw_id", "1");
		// A draw by another user is written straight into the store, so the refreshed stock for
		// prize 1 should drop by one, from 20 to 19.
		StubServer.store().newUser("13700137000").awards.add(drawnMeanwhile);
		AppTest.drag(lottery.findViewById(R.id.listview), 400);
		waitFor("refreshed stock", () -> shows(row(lottery, R.id.listview, 0), "剩余19份"));
		// The counts staying at 3 and 2 show that the refresh replaced both lists instead of
		// appending to them.
		assertEquals(3, rows(lottery, R.id.listview));
		assertEquals(2, rows(lottery, R.id.listview_ad));
	}

	@Test
	public void loadMoreAddsTheNextPageOfPrizesOnce() {
		JsonArray awards = StubServer.store().data.getAsJsonObject("lottery").getAsJsonArray("awards");
		// Copies the second prize twenty times with aw_id 4 to 23, giving 23 prizes: the first
		// page holds 20, and load more should add exactly the 3 that are left.
		for (int i = 4; i <= 23; i++) {
			JsonObject aw = awards.get(1).getAsJsonObject().deepCopy();
			aw.addProperty("aw_id", String.valueOf(i));
			awards.add(aw);
		}
		ChouJiangActivity lottery = lottery();
		waitFor("the first page", () -> rows(lottery, R.id.listview) == 20);
		ListView list = (ListView) lottery.findViewById(R.id.listview);
		// the footer's 加载更多
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		waitFor("the next page", () -> rows(lottery, R.id.listview) > 20);
		assertEquals(23, rows(lottery, R.id.listview));
		assertEquals(2, rows(lottery, R.id.listview_ad));
	}

	@Test
	public void phoneLoginFromTheLotteryLeadsToTheCodeScreen() {
		ChouJiangActivity lottery = lottery();
		lottery.findViewById(R.id.choujiang_btn).performClick();
		LoginNavigationActivity nav = follow(lottery, LoginNavigationActivity.class);
		nav.findViewById(R.id.phone_login).performClick();
		LoginActivity login = follow(nav, LoginActivity.class);
		smsCode(login);
		login.findViewById(R.id.btn_login).performClick();
		// After a successful login, the login screen finishes itself and starts the code screen,
		// with the new user's id already saved under userId.
		waitFor("login closing", login::isFinishing);
		assertFalse(login.progressDialog.isShowing());
		InputChouJiangCodeActivity input = follow(login, InputChouJiangCodeActivity.class);
		assertEquals(StubServer.store().userByPhone(PHONE).id(), SharedPrefsUtil.getString(input, "userId"));
		waitFor("the user's code", () -> !input.progressTitleDialog.isShowing());
		// lay1 is visible here because this new user has no lottery code in the store; compare the
		// GONE case when a code exists.
		assertEquals(View.VISIBLE, input.findViewById(R.id.lay1).getVisibility());
	}

	@Test
	public void weChatLoginOfANewUserRegistersAPhoneAndDraws() {
		ChouJiangActivity lottery = lottery();
		lottery.findViewById(R.id.choujiang_btn).performClick();
		LoginNavigationActivity nav = follow(lottery, LoginNavigationActivity.class);
		nav.findViewById(R.id.weixin_login).performClick();
		// The WeChat login goes through user_connect before starting registration, so the unionId
		// in prefs is only read once that start has happened.
		waitFor("user_connect", () -> shadowOf(nav).peekNextStartedActivity() != null);
		String unionId = SharedPrefsUtil.getString(nav, "unionId");
		// The code is stored under "wx:" plus the unionId before the registration screen asks for
		// it, and the screen should then prefill it.
		StubServer.store().lotteryCodes.put("wx:" + unionId, "20240002");
		RegistChouJiangCodeActivity regist = follow(nav, RegistChouJiangCodeActivity.class);
		assertEquals("wx-openid-1", regist.getIntent().getStringExtra("openid"));
		waitFor("the WeChat user's code", () -> text(regist, R.id.choujia_code).equals("20240002"));
		smsCode(regist);
		regist.findViewById(R.id.btn_login).performClick();
		// Registration, SMS check and draw happen in one step, so the result screen is expected
		// right after btn_login. The store user for PHONE must then carry the WeChat unionId and
		// one award.
		ChouJiangResultActivity result = next(regist, ChouJiangResultActivity.class);
		assertTrue(showing(result, "恭喜您获得50元现金券"));
		Store.User user = StubServer.store().userByPhone(PHONE);
		assertEquals(unionId, user.unionid);
		assertEquals(1, user.awards.size());
		assertEquals(user.id(), SharedPrefsUtil.getString(result, "userId"));
	}

	@Test
	public void sharingToMomentsGetsALotteryCode() {
		String uid = AppTest.login(PHONE);
		InputChouJiangCodeActivity input = codeScreen();
		// No code is seeded for this user, so the field starts empty.
		assertEquals("", text(input, R.id.choujia_code));
		input.findViewById(R.id.get_code).performClick();
		ForwardToGetChouJiangCodeActivity share = follow(input, ForwardToGetChouJiangCodeActivity.class);
		waitFor("share text", () -> !share.progressTitleDialog.isShowing());
		share.findViewById(R.id.right_iv).performClick();
		waitFor("code dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.confirm) != null;
		});
		// UMSocialService records the last share target, which shows the share went to WeChat
		// Moments.
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.lastPlatform);
		String code = StubServer.store().lotteryCodes.get(uid);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals(100, shadowOf(share).getResultCode());
		// The share screen's result is handed back by hand with request code 10, so that the code
		// screen's onActivityResult fills in the new code.
		shadowOf(input).callOnActivityResult(10, 100, shadowOf(share).getResultIntent());
		assertEquals(code, text(input, R.id.choujia_code));
	}

	@Test
	public void theDrawSpendsTheCodeShowsThePrizeAndMyPrizesListsIt() {
		String uid = AppTest.login(PHONE);
		// Seeding a code under the user's id makes the code screen prefill it and hide lay1.
		StubServer.store().lotteryCodes.put(uid, "20240001");
		InputChouJiangCodeActivity input = codeScreen();
		assertEquals("20240001", text(input, R.id.choujia_code));
		assertEquals(View.GONE, input.findViewById(R.id.lay1).getVisibility());
		input.findViewById(R.id.btn_login).performClick();
		ChouJiangResultActivity result = next(input, ChouJiangResultActivity.class);
		assertTrue(showing(result, "恭喜您获得50元现金券"));
		Store.User user = StubServer.store().users.get(uid);
		assertEquals(1, user.awards.size());
		// The store's only code is removed by the draw, so a code is spent once.
		assertTrue(StubServer.store().lotteryCodes.isEmpty());

		result.findViewById(R.id.btn_my_awards).performClick();
		MyAwardsActivity mine = follow(result, MyAwardsActivity.class);
		waitFor("my prizes", () -> rows(mine, R.id.listview) == 1);
		View prize = row(mine, R.id.listview, 0);
		assertTrue(shows(prize, "50元现金券"));
		prize.performClick();
		assertTrue(showing(follow(mine, AwardsUseInstructionActivity.class), "到店出示使用"));
	}

	@Test
	public void aDrawWithoutACodeIsRefused() {
		AppTest.login(PHONE);
		InputChouJiangCodeActivity input = codeScreen();
		input.findViewById(R.id.btn_login).performClick();
		// An empty field is refused at once with a toast; a typed code unknown to the server is
		// refused by the server with a different toast.
		assertEquals("亲,没有抽奖码,请分享获得抽奖码后再来抽奖~", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.choujia_code)).setText("12345678");
		input.findViewById(R.id.btn_login).performClick();
		waitFor("refusal", () -> "没有抽奖码,请先分享获取".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal starts a screen or adds an award.
		assertNull(shadowOf(input).peekNextStartedActivity());
		assertTrue(StubServer.store().userByPhone(PHONE).awards.isEmpty());
	}

	@Test
	public void theDrawSendsTheTypedCode() {
		String uid = AppTest.login(PHONE);
		StubServer.store().lotteryCodes.put(uid, "20240001");
		InputChouJiangCodeActivity input = codeScreen();
		((EditText) input.findViewById(R.id.choujia_code)).setText("20240009");
		input.findViewById(R.id.btn_login).performClick();
		waitFor("refusal", () -> "抽奖码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StubServer.store().users.get(uid).awards.isEmpty());
		((EditText) input.findViewById(R.id.choujia_code)).setText("20240001");
		input.findViewById(R.id.btn_login).performClick();
		next(input, ChouJiangResultActivity.class);
		assertEquals(1, StubServer.store().users.get(uid).awards.size());
	}

	@Test
	public void onceDrawnTheLotteryShowsItAndItsButtonDoesNothing() {
		String uid = AppTest.login(PHONE);
		// Lottery id "1" in the user's drawn set marks this lottery as already drawn.
		StubServer.store().users.get(uid).drawn.add("1");
		ChouJiangActivity lottery = lottery();
		assertTrue(showing(lottery, "已抽奖"));
		lottery.findViewById(R.id.choujiang_btn).performClick();
		assertNull(shadowOf(lottery).peekNextStartedActivity());
	}

	@Test
	public void registrationRefusesAWrongSmsCodeAndReopensTheLotteryForAPhoneThatHasDrawn() {
		// The phone already belongs to a user who has drawn, so a correct registration should log
		// into that user and go back to the lottery, not to a result.
		Store.User drawn = StubServer.store().newUser(PHONE);
		drawn.drawn.add("1");
		ChouJiangActivity lottery = lottery();
		lottery.findViewById(R.id.choujiang_btn).performClick();
		LoginNavigationActivity nav = follow(lottery, LoginNavigationActivity.class);
		nav.findViewById(R.id.weixin_login).performClick();
		RegistChouJiangCodeActivity regist = next(nav, RegistChouJiangCodeActivity.class);
		((EditText) regist.findViewById(R.id.choujia_code)).setText("20240003");
		smsCode(regist);
		((EditText) regist.findViewById(R.id.et_signup_verify)).setText("0");
		regist.findViewById(R.id.btn_login).performClick();
		waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) regist.findViewById(R.id.et_signup_verify)).setText(StubServer.store().codes.get(PHONE));
		regist.findViewById(R.id.btn_login).performClick();
		next(regist, ChouJiangActivity.class);
		assertEquals(drawn.id(), SharedPrefsUtil.getString(regist, "userId"));
		// The reused account gains no award from this registration.
		assertTrue(drawn.awards.isEmpty());
	}

	/** Logged in, the lottery's 我的奖品 once loaded. */
	private static MyAwardsActivity myPrizes() {
		AppTest.login(PHONE);
		ChouJiangActivity lottery = lottery();
		lottery.findViewById(R.id.my_jiangpin).performClick();
		MyAwardsActivity mine = follow(lottery, MyAwardsActivity.class);
		// The list is empty or filled only after the prizes request ends, so the helper waits for
		// its progress dialog to close.
		waitFor("my prizes", () -> !mine.progressTitleDialog.isShowing());
		return mine;
	}

	@Test
	public void myPrizesWithNoneShowsTheEmptyViewWhoseButtonOpensTheLottery() {
		MyAwardsActivity mine = myPrizes();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.emptpy).getVisibility());
		mine.findViewById(R.id.yuding).performClick();
		follow(mine, ChouJiangActivity.class);
	}

	@Test
	public void myPrizesCloseWithResult103OnBackButNotOnAVolumeKey() {
		MyAwardsActivity mine = myPrizes();
		// A volume key must leave the screen open; only the left button closes it, with result
		// code 103.
		mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(mine.isFinishing());
		mine.findViewById(R.id.left).performClick();
		assertTrue(mine.isFinishing());
		assertEquals(103, shadowOf(mine).getResultCode());
	}
}
