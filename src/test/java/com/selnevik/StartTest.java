/*
 * Tests the launch path and the home tab under Robolectric: the splash, help on first run, the tab
 * host, and the home's banners, wheels and paged picks list, including network failure and retry.
 * launch, home and picks are shared with RestaurantListTest, which builds every test on them. Each
 * test first starts the server with AppTest.server(). Most tests also call skipHelp before
 * launching, unlike the first-run test, which goes through the help screen.
 */
package com.selnevik;

import static com.selnevik.AppTest.advance;
import static com.selnevik.AppTest.follow;
import static com.selnevik.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.selnevik.activity.AppHelpActivity;
import com.selnevik.activity.IndexFragmentActivity;
import com.selnevik.activity.LoadingActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.model.ChoiceResultModel;
import com.selnevik.myview.AutoScrollViewPager;
import com.selnevik.utils.SharedPrefsUtil;

import android.support.v4.app.FragmentActivity;

import com.selnevik.fragment.IndexFragment;
import kankan.wheel.widget.WheelView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

/** Jobs A1–A5: the splash, the tabs and the home tab with the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppTest.server();
	}

	static TabMainActivity launch() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// 3.5 seconds of virtual time carry the splash past its delay, after which follow expects
		// TabMainActivity to have been started.
		advance(3500);
		return follow(splash, TabMainActivity.class);
	}

	static Activity home(TabMainActivity tabs) {
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof IndexFragmentActivity);
		return home;
	}

	static ListView picks(Activity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.plv_goodsCategory)).getRefreshableView();
	}

	@Test
	public void firstRunShowsHelpThenTabsAndLaterRunsGoStraightToTabs() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		advance(3500);
		AppHelpActivity help = follow(splash, AppHelpActivity.class);
		help.findViewById(R.id.btn_start).performClick();
		// The first run passes through help; the launch below then reaches the tabs, and the
		// current tab, the uuid and the latitude are checked.
		follow(help, TabMainActivity.class);

		TabMainActivity tabs = launch();
		assertEquals("One", ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertFalse(SharedPrefsUtil.getString(tabs, "uuid").isEmpty());
		// Equals the first value of RestaurantListTest's HERE, the point its distance checks use.
		assertEquals("31.2304", SharedPrefsUtil.getString(tabs, "user_latitude"));
	}

	@Test
	public void homeShowsBannersWheelsAndAPageOfPicks() {
		AppTest.skipHelp();
		Activity home = home(launch());
		ListView list = picks(home);
		waitFor("picks", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Six picks on the first page, counting adapter rows minus header and footer views.
		assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		AutoScrollViewPager banners = (AutoScrollViewPager) home.findViewById(R.id.viewpager_autoscroll);
		waitFor("banners", () -> banners.getAdapter() != null);
		assertTrue(banners.getAdapter().getCount() > 0);
		IndexFragment fragment = (IndexFragment) ((FragmentActivity) home).getSupportFragmentManager()
				.findFragmentById(R.id.fl_res_index);
		assertEquals("全城", fragment.areaList.get(0));
		// The people wheel starts on item 1.
		assertEquals(1, ((WheelView) home.findViewById(R.id.bv_num)).getCurrentItem());
	}

	@Test
	public void pullingUpLoadsTheNextPageOfPicks() {
		AppTest.skipHelp();
		Activity home = home(launch());
		ListView list = picks(home);
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int first = list.getAdapter().getCount();
		AppTest.pullUp((PullToRefreshListView) home.findViewById(R.id.plv_goodsCategory));
		waitFor("second page", () -> list.getAdapter().getCount() > first);
	}

	@Test
	public void withoutNetworkTheHomeShowsFailureAndRetryReloads() {
		AppTest.skipHelp();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Both the reported network and the server are taken away, so the home shows its failure
		// view.
		shadowOf(cm).setActiveNetworkInfo(null);
		StubServer.stop();
		Activity home = home(launch());
		waitFor("failure view", () -> AppTest.shows(home.getWindow().getDecorView(), "重新加载"));

		shadowOf(cm).setActiveNetworkInfo(network);
		StubServer.start();
		// Announces the restored connection before reload is tapped, and the advance lets the
		// broadcast be handled.
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppTest.advance(10);
		home.findViewById(R.id.tv_reload).performClick();
		ListView list = picks(home);
		waitFor("picks after retry", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
	}

	@Test
	public void aRetryAfterAFailedLoadMoreShowsEachPickOnce() {
		AppTest.skipHelp();
		Activity home = home(launch());
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.plv_goodsCategory);
		ListView list = picks(home);
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int first = list.getAdapter().getCount();
		AppTest.pullUp(pull);
		waitFor("second page", () -> list.getAdapter().getCount() > first);
		// Stopping the server makes the next load-more fail; after the restart, the reload and one
		// more page must not repeat any pick already shown.
		StubServer.stop();
		AppTest.pullUp(pull);
		waitFor("failure view", () -> AppTest.shows(home.getWindow().getDecorView(), "重新加载"));
		StubServer.start();
		home.findViewById(R.id.tv_reload).performClick();
		waitFor("the home after retry", () -> pull.isShown());
		StubServer.awaitQuiet();
		int shown = list.getAdapter().getCount();
		AppTest.pullUp(pull);
		waitFor("the next page", () -> list.getAdapter().getCount() > shown);
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			// Only pick rows are counted; headers, footers and other row types are skipped by the
			// type check.
			if (row instanceof ChoiceResultModel.ChoiceResultBean.ChoiceBean) {
				String id = ((ChoiceResultModel.ChoiceResultBean.ChoiceBean) row).jx_id;
				assertTrue("pick " + id + " shown twice", ids.add(id));
			}
		}
	}

	@Test
	public void aRotatedHomeShowsOneHome() {
		AppTest.skipHelp();
		// the home as its tab starts it; rotating the tabs themselves ends the process (TabMainActivity.onDestroy)
		Intent tab = home(launch()).getIntent();
		// Built from the tab's intent as a standalone activity so it can be recreated; afterwards
		// the fragment container must hold one child, not a stacked copy.
		ActivityController<IndexFragmentActivity> home = Robolectric.buildActivity(IndexFragmentActivity.class, tab).setup();
		home.recreate();
		advance(10);
		assertEquals(1, ((ViewGroup) home.get().findViewById(R.id.fl_res_index)).getChildCount());
	}

	@Test
	public void tappingTheHomeTabAgainScrollsTheHomeBackToTheTop() {
		// a finger's device: out of touch mode a list keeps a selected row, which a late layout scrolls back to
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		AppTest.skipHelp();
		TabMainActivity tabs = launch();
		ListView list = picks(home(tabs));
		waitFor("picks", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Scrolls the picks down; tapping the home tab again must move the first visible row back
		// up, polled with 100 ms advances.
		list.setSelection(5);
		advance(100);
		int scrolled = list.getFirstVisiblePosition();
		assertTrue(scrolled > 0);
		tabs.findViewById(R.id.menu0).performClick();
		waitFor("the home list heading back to the top", () -> {
			advance(100);
			return list.getFirstVisiblePosition() < scrolled;
		});
	}

	@Test
	public void doubleBackWithinTwoSecondsExits() {
		AppTest.skipHelp();
		TabMainActivity tabs = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both presses come without advancing time, so they fall within two seconds; the first
		// leaves the tabs running and the second finishes them.
		tabs.dispatchKeyEvent(back);
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(back);
		assertTrue(tabs.isFinishing());
	}
}
