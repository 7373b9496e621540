/*
 * Starts screens of the app directly, with no screen opening them, and checks each still behaves.
 * One loads picks and banners, one shows an order, and a message list refreshes both while the
 * server is stopped and after it restarts. A verification countdown runs, and a closed screen
 * keeps no network receiver. Each test starts its screen through start and waits on list contents
 * counted by rows.
 */
package com.selnevik;

import static com.selnevik.AppTest.shows;
import static com.selnevik.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevik.activity.BookingOrderDetailActivity;
import com.selnevik.activity.ImproveOrderMsgActivity;
import com.selnevik.activity.IndexActivity;
import com.selnevik.activity.JingXuanActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SmallSecretaryActivity;
import com.selnevik.activity.wxapi.WXEntryActivity;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.entity.RoomInfoBean;
import com.selnevik.myview.AutoScrollViewPager;
import com.selnevik.utils.GsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;


/** Registered screens that no other screen opens any more: each still works when started. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredScreensTest {

	@Before
	public void setUp() {
		AppTest.server();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// The intent's target is set to type, so callers pass only extras. setup() takes the
		// activity through its start-up lifecycle before it is returned.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static int rows(ListView list) {
		// Counts only data rows by subtracting headers and footers from the adapter's count. A
		// list with no adapter yet counts as 0, so waits can poll before data arrives. Example: 6
		// picks with two headers and one footer give 9 - 2 - 1 = 6.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theOlderHomeScreenLoadsBannersAndPicks() {
		IndexActivity home = start(IndexActivity.class, new Intent());
		ListView list = (ListView) home.findViewById(R.id.plv_goodsCategory);
		AutoScrollViewPager banners = (AutoScrollViewPager) home.findViewById(R.id.viewpager_autoscroll);
		// Both conditions must hold together: exactly six data rows and a banner adapter already
		// set.
		waitFor("picks and banners", () -> rows(list) == 6 && banners.getAdapter() != null);
		assertTrue(banners.getAdapter().getCount() > 0);
	}

	@Test
	public void theOlderOrderDetailShowsTheOrder() throws Exception {
		AppTest.login("13800138000");
		JSONObject booked = BookingTest.book(2, 4);
		// the bean as the confirm screen makes it from the booking's reply
		BookOrderBean order = GsonUtils.toObject(booked.toString(), BookOrderBean.class);
		// Gives the detail screen an empty room bean in place of the room the reply lacks.
		order.setRoomInfo(new RoomInfoBean()); // a hall booking's reply carries no room
		BookingOrderDetailActivity detail = start(BookingOrderDetailActivity.class, new Intent().putExtra("bean", order));
		assertTrue(shows(detail.getWindow().getDecorView(), order.getBook_date()));
		// The people count passed to the booking must appear on the detail.
		assertTrue(shows(detail.getWindow().getDecorView(), "4人"));
	}

	/** The older message screen of a signed-in user, once its list shows the user's messages. */
	private static ListView olderMessages() {
		AppTest.login("13800138000");
		SmallSecretaryActivity messages = start(SmallSecretaryActivity.class, new Intent());
		ListView list = (ListView) messages.findViewById(R.id.listview);
		waitFor("messages", () -> rows(list) > 0);
		return list;
	}

	@Test
	public void theOlderMessageScreenListsTheUsersMessages() {
		olderMessages();
	}

	@Test
	public void theOlderMessageScreenRefreshesWithAndWithoutTheServer() {
		ListView list = olderMessages();
		int shown = rows(list);
		// The header view is taken before any refresh, so its refreshing text can be checked after
		// each drag.
		View header = list.getAdapter().getView(0, null, list);
		// With the server stopped, the drag's refresh must fail. The test then expects the failure
		// toast and the header no longer showing its refreshing text.
		StubServer.stop();
		AppTest.drag(list, 400);
		waitFor("failure", () -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shows(header, "正在刷新"));

		StubServer.start();
		// A deep copy of an existing message, so the added one has every field the list reads and
		// differs only in content. The next refresh must show exactly one more row.
		JsonObject added = StubServer.store().messages.get(0).deepCopy();
		added.addProperty("content", "周末加开午市");
		StubServer.store().messages.add(added);
		AppTest.drag(list, 400);
		waitFor("refreshed", () -> rows(list) == shown + 1 && !shows(header, "正在刷新"));
	}

	@Test
	public void theContactScreenOpensWithTheBookingsExtras() {
		ImproveOrderMsgActivity contact = start(ImproveOrderMsgActivity.class, new Intent().putExtra("merchant_id", "1")
				.putExtra("branch_id", "1").putExtra("bookDate", "2026-12-20").putExtra("bookTime", "18:00")
				.putExtra("man_num", 2).putExtra("branchName", "老城隍本帮馆(豫园店)").putExtra("order_type", 1));
		assertTrue(contact.findViewById(R.id.et_signup_verify) != null);
		assertTrue(!contact.isFinishing());
	}

	@Test
	public void theWeChatCallbackScreenClosesItself() {
		assertTrue(start(WXEntryActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void aTapOnTheOlderHomesHeaderOpensNothing() {
		IndexActivity home = start(IndexActivity.class, new Intent());
		ListView list = (ListView) home.findViewById(R.id.plv_goodsCategory);
		waitFor("picks", () -> rows(list) == 6);
		// Header positions count from 0, so the last header sits at the header count minus 1.
		int header = list.getHeaderViewsCount() - 1; // the quick-find header, below the list's own pull header
		// getChildAt indexes visible children only, so the position is made relative to the first
		// visible one.
		list.performItemClick(list.getChildAt(header - list.getFirstVisiblePosition()), header, list.getItemIdAtPosition(header));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theContactScreensCodeCountdownShowsTheSecondsLeft() {
		ImproveOrderMsgActivity contact = start(ImproveOrderMsgActivity.class, new Intent());
		((EditText) contact.findViewById(R.id.tel)).setText("13912345678");
		contact.findViewById(R.id.btn_yanzhengma).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the countdown starts
		AppTest.advance(1000);
		// One second after the countdown starts, the button shows 179s.
		assertEquals("179s", ((TextView) contact.findViewById(R.id.btn_yanzhengma)).getText().toString());
		// The code request must reach the stub server, which then holds a code under that phone
		// number.
		waitFor("code", () -> StubServer.store().codes.containsKey("13912345678"));
	}

	@Test
	public void theOlderPicksScreenLeavesOtherKeysToTheSystemAndLetsGoOfTheNetworkWhenClosed() {
		ActivityController<JingXuanActivity> screen = Robolectric.buildActivity(JingXuanActivity.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.listview);
		waitFor("old picks", () -> rows(list) > 0);
		// False means the screen did not consume the volume key, leaving it to the system.
		assertFalse(screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		screen.pause().stop().destroy();
		// After destroy, no registered receiver may belong to the screen. Its inner classes share
		// its class-name prefix, so they are caught too.
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(receiver.getBroadcastReceiver().getClass().getName().startsWith(JingXuanActivity.class.getName()));
		}
		// the network coming back loads nothing on the closed screen
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppTest.advance(10);
		// Passes if no dialog was ever shown or the latest one is closed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}
}
