/*
 * Drives the restaurant list tab end to end under Robolectric and checks it against StubServer's
 * Store. Each test launches the app through StartTest.launch, opens the list tab and waits for
 * rows. It then clicks, drags or types, and checks the adapter's rows, popups, toasts or the
 * Store. The helpers share one pattern: act, advance the main looper, then poll with waitFor until
 * the asynchronous reply has landed, so assertions never read a half-loaded list. clockAt and zone
 * change the JVM's default time zone to put the device clock at a chosen hour, and tearDown puts
 * the original zone back.
 */
package com.selnevik;

import static com.selnevik.AppTest.advance;
import static com.selnevik.AppTest.drag;
import static com.selnevik.AppTest.follow;
import static com.selnevik.AppTest.shows;
import static com.selnevik.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.FeedBackActivity;
import com.selnevik.activity.MyFavActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SearchActivity;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.fragment.IndexFragment;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.junit.After;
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

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/** Jobs A4 and B6–B10: the restaurant list tab, its date/people and filter popups, search, favourites. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantListTest {
	/**
	 * Latitude and longitude passed to Store.km, so expected distances and the nearby ordering are
	 * computed from the same point the app uses; StartTest checks that the app stores the first
	 * value as user_latitude.
	 */
	private static final double[] HERE = {31.2304, 121.4737};

	/**
	 * JUnit builds a fresh instance for each test, so this is captured before that test shifts the
	 * zone, and tearDown can restore it.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();

	@Before
	public void setUp() {
		AppTest.server();
		// Called before any launch in this class; StartTest's first-run test, which skips this
		// call, reaches the help screen before the tabs.
		AppTest.skipHelp();
	}

	@After
	public void tearDown() {
		// clockAt and zone change the JVM-wide default zone, which would otherwise shift the clock
		// of every later test.
		TimeZone.setDefault(deviceZone);
	}

	/** Sets the device's time zone so that its clock reads hour:minute now; gives the zone's offset in minutes. */
	private static int clockAt(int hour, int minute) {
		long utc = new Date().getTime() / 60000 % 1440;
		// utc is the current UTC minute of the day (0 to 1439); the target minute minus utc is
		// folded into -720..719 so it is a valid GMT offset. Example: target 14:10 is 850 and utc
		// 10:00 is 600, giving 250, GMT+04:10. Target 20:00 (1200) at utc 01:40 (100) gives 1820
		// mod 1440 = 380, minus 720 = -340, GMT-05:40, and 100 - 340 wraps to 1200.
		int offset = (int) Math.floorMod(hour * 60 + minute - utc + 720, 1440) - 720;
		zone(offset);
		return offset;
	}

	private static void zone(int offset) {
		// Builds a custom GMT id from the sign and from the two-digit hours and minutes of the
		// absolute value, e.g. -340 becomes GMT-05:40.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%c%02d:%02d", offset < 0 ? '-' : '+', Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	private static int rowHeight() {
		// Forty density-independent pixels converted to screen pixels, used by the date tests as
		// one wheel row per drag step; at density 1.5 it is 60.
		return (int) (40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
	}

	private static BookRestaurantActivity listTab() {
		return listTab(StartTest.launch());
	}

	private static BookRestaurantActivity listTab(TabMainActivity tabs) {
		return loaded(AppTest.tab(tabs, R.id.menu1));
	}

	private static BookRestaurantActivity loaded(BookRestaurantActivity list) {
		// Polls until the adapter holds at least one row, then advances 100 ms so the ListView
		// lays out its children before tests read them.
		waitFor("rows", () -> list.mAdater.getCount() > 0);
		advance(100);
		return list;
	}

	/** The branch ids of the rows shown. */
	private static List<String> ids(BookRestaurantActivity list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.mAdater.getCount(); i++) {
			// Read from the adapter's own data in adapter order, so rows scrolled off screen are
			// included and list header views are not.
			out.add(list.mAdater.mDatas.get(i).getBranch_id());
		}
		return out;
	}

	private static void assertIds(BookRestaurantActivity list, String... expected) {
		// Compares as sets, so order and repeats are ignored, and keeps polling until they match
		// because a filter reply may arrive after the click.
		waitFor("rows " + Arrays.toString(expected), () -> new HashSet<>(ids(list)).equals(new HashSet<>(Arrays.asList(expected))));
	}

	private static View row(BookRestaurantActivity list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// A null convertView asks the adapter to build a view, so any position can be inspected
		// whether or not the ListView has laid it out.
		return list.mAdater.getView(i, null, lv);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View popup() {
		// Waits 100 ms so a popup opened by the last click has appeared, and fails unless the
		// latest PopupWindow exists and is showing.
		advance(100);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p != null && p.isShowing());
		return p.getContentView();
	}

	private static View openFilter(BookRestaurantActivity list) {
		list.findViewById(R.id.right_iv).performClick();
		// The popup may open after an asynchronous step, so this polls until one exists before
		// popup() checks that it is showing.
		waitFor("filter", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return popup();
	}

	/** Clicks the child of a list or flow layout showing the text. */
	private static void tap(ViewGroup group, String text) {
		// Lets the group lay out first; only attached children are searched, so the text must be
		// on screen, and a missing text fails with an AssertionError instead of clicking nothing.
		advance(100);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (shows(group.getChildAt(i), text)) {
				group.getChildAt(i).performClick();
				advance(10);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Flings the list from its last rows to its end, as a finger would. */
	private static void scrollToEnd(ListView lv) {
		// Jumps near the end so the drag starts from the last rows, then drags up twice the list's
		// height to pull past its end, which is what makes the list ask for the next page.
		lv.setSelection(lv.getCount() - 3);
		advance(100);
		drag(lv, -2 * lv.getHeight());
	}

	private static void waitToast(String text) {
		// Polls until the most recent toast carries exactly this text.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listShowsTheServersRestaurantsWithDistancesAndPagesToTheEnd() {
		BookRestaurantActivity list = listTab();
		// The first page holds ten rows; one scroll to the end brings two more for 12, and a
		// second scroll only raises the end-of-list toast without adding rows.
		assertEquals(10, list.mAdater.getCount());
		Store st = StubServer.store();
		for (int i = 0; i < 10; i++) {
			View row = row(list, i);
			JsonObject b = st.branches.get(list.mAdater.mDatas.get(i).getBranch_id());
			assertEquals(Json.s(b, "branch_name"), text(row, R.id.name));
			assertEquals("￥" + Json.s(b, "consume_min") + "-" + Json.s(b, "consume_max") + "/人", text(row, R.id.price));
			assertEquals(Store.distanceText(Store.km(b, HERE)), text(row, R.id.distance));
		}
		ListView lv = (ListView) list.findViewById(R.id.listview);
		scrollToEnd(lv);
		waitFor("page 2", () -> list.mAdater.getCount() == 12);
		scrollToEnd(lv);
		waitToast("亲,已经到底了");
		assertEquals(12, list.mAdater.getCount());

		lv.setSelection(0);
		advance(100);
		// child skips header views still on screen. With one header and the top at position 0,
		// child is 1 and shown is 0 + 1 - 1 = 0. If the header has scrolled off (first visible 1),
		// child is 0 and shown is 1 + 0 - 1 = 0 again.
		int child = Math.max(0, lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		lv.getChildAt(child).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(BookRestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
		int shown = lv.getFirstVisiblePosition() + child - lv.getHeaderViewsCount();
		assertEquals(ids(list).get(shown), detail.getStringExtra("branch_id"));
		// No people choice was made here, so the detail screen gets the list's starting party size
		// of 2.
		assertEquals(2, detail.getIntExtra("man_num", 0));
	}

	@Test
	public void pullDownAfterLoadMoreShowsTheFirstPageAlone() {
		BookRestaurantActivity list = listTab();
		List<String> first = ids(list);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		scrollToEnd(lv);
		waitFor("page 2", () -> list.mAdater.getCount() == 12);
		lv.setSelection(0);
		advance(100);
		drag(lv, lv.getHeight());
		// The count must settle on neither 0 (cleared) nor 12 (stale), which shows the refresh
		// replaced the list; awaitQuiet and a further advance come before the in-order comparison,
		// so a late reply cannot slip in after it.
		waitFor("refresh", () -> list.mAdater.getCount() > 0 && list.mAdater.getCount() != 12);
		StubServer.awaitQuiet();
		advance(100);
		assertEquals(first, ids(list));
	}

	@Test
	public void datePeopleChoiceReloadsTheListForTwelvePeople() {
		BookRestaurantActivity list = listTab();
		list.titleTxt.performClick();
		View pop = popup();
		int rowH = rowHeight();
		// Negative drags move a wheel forward by whole rows, so -2 rows moves the day two items
		// on.
		drag(pop.findViewById(R.id.bv1), -2 * rowH);
		String[] hm = list.book_time.split(":");
		// Index of the current book_time among half-hour slots counted from 00:00. For 18:00 it is
		// 36, so a drag of (36 - 24) rows down lands on index 24, 12:00, the time the title must
		// then show.
		int at = Integer.parseInt(hm[0]) * 2 + Integer.parseInt(hm[1]) / 30;
		drag(pop.findViewById(R.id.bv2), (at - 24) * rowH);
		// Ten rows forward takes the party from the starting 2 to 12.
		drag(pop.findViewById(R.id.bv3), -10 * rowH);
		pop.findViewById(R.id.btn_confirm).performClick();
		assertTrue(list.titleTxt.getText().toString(), list.titleTxt.getText().toString().endsWith(" 12:00 12人"));
		// Waits for the reload that confirming the choice triggers.
		loaded(list);
		// Only the branches that seat twelve from 12:00 on that day offer times.
		Store st = StubServer.store();
		List<String> withTimes = new ArrayList<>(), expected = new ArrayList<>();
		for (int i = 0; i < list.mAdater.getCount(); i++) {
			String id = list.mAdater.mDatas.get(i).getBranch_id();
			if (row(list, i).findViewById(R.id.time_lay).getVisibility() == View.VISIBLE) {
				withTimes.add(id);
			}
			// A branch is expected once if any of its Store slots for that date and 12 people
			// starts at or after 12:00, which string comparison decides for two-digit HH:MM times.
			// expected keeps adapter order, so assertEquals also checks order.
			for (String[] slot : st.slots(st.branches.get(id), list.book_date, 12, "")) {
				if (slot[0].compareTo("12:00") >= 0 && !expected.contains(id)) {
					expected.add(id);
				}
			}
		}
		assertEquals(expected, withTimes);
		// Pins one branch on each side, so the check cannot pass with every row, or no row,
		// showing times.
		assertTrue(withTimes.contains("1") && !withTimes.contains("2"));
	}

	@Test
	public void datePopupBooksTheTimeItShowsAfterSwitchingDays() {
		// Fixes the device clock so it is known which of today's times are already past.
		clockAt(14, 10);
		BookRestaurantActivity list = listTab();
		list.titleTxt.performClick(); // today, 18:00 among today's slots from 14:30
		View pop = popup();
		int rowH = rowHeight();
		drag(pop.findViewById(R.id.bv1), -rowH); // tomorrow, the whole day
		drag(pop.findViewById(R.id.bv2), 12 * rowH); // 18:00 -> 12:00
		drag(pop.findViewById(R.id.bv1), rowH); // today: 12:00 is past
		drag(pop.findViewById(R.id.bv1), -rowH); // tomorrow: 12:00 shows again
		pop.findViewById(R.id.btn_confirm).performClick();
		assertTrue(list.titleTxt.getText().toString(), list.titleTxt.getText().toString().endsWith(" 明天 12:00 2人"));
		// book_time must follow what the wheel shows on confirm, not the time picked before the
		// day was switched back and forth.
		assertEquals("12:00", list.book_time);
		loaded(list);
	}

	@Test
	public void datePopupOpensAndTurnsToTodayAfterHalfPastEleven() {
		// Starts at 20:00 and keeps the offset; adding 220 minutes below moves the clock to 23:40
		// while the list, and the book_date chosen at 20:00, stay open.
		int zone = clockAt(20, 0);
		BookRestaurantActivity list = listTab();
		String today = list.book_date;
		zone(zone + 220); // the screen is still open at 23:40, when today has no slot left
		list.titleTxt.performClick();
		View pop = popup();
		int rowH = rowHeight();
		drag(pop.findViewById(R.id.bv1), -rowH); // tomorrow
		drag(pop.findViewById(R.id.bv1), rowH); // today again
		// Going back to a today with no slots left must keep the popup open, and cancelling must
		// leave the date chosen earlier.
		assertTrue(pop.isShown());
		pop.findViewById(R.id.btn_cancel).performClick();
		assertEquals(today, list.book_date);
	}

	@Test
	public void filterByFoodTypeNarrowsTheList() {
		BookRestaurantActivity list = listTab();
		View f = openFilter(list);
		f.findViewById(R.id.foodtype_lay).performClick();
		tap((ListView) f.findViewById(R.id.food_type_listview), "川菜");
		// The category header shows in parentheses how many types are ticked, here one.
		assertEquals("美食类型(1)", text(f, R.id.name));
		f.findViewById(R.id.confirm).performClick();
		assertIds(list, "3", "4", "8");
	}

	@Test
	public void filterRangeAndAreaCombineAndResetMeansEverything() {
		BookRestaurantActivity list = listTab();
		View f = openFilter(list);
		// two is one of the popup's range choices; together with the area it keeps only the two
		// nearer branches.
		f.findViewById(R.id.two).performClick();
		f.findViewById(R.id.area_lay).performClick();
		tap((ListView) f.findViewById(R.id.area_listview), "静安区");
		f.findViewById(R.id.confirm).performClick();
		// Of 静安区's three branches, 蜀香川菜 lies 2.7 km away.
		assertIds(list, "7", "12");

		f = openFilter(list);
		f.findViewById(R.id.reset).performClick();
		f.findViewById(R.id.confirm).performClick();
		// After reset the list returns to the full first page of ten, led by branch 1.
		waitFor("all", () -> list.mAdater.getCount() == 10);
		assertEquals("1", ids(list).get(0));
	}

	@Test
	public void wholeCityAreaCanBeUntickedAndTickedAgain() {
		BookRestaurantActivity list = listTab();
		View f = openFilter(list);
		f.findViewById(R.id.area_lay).performClick();
		ListView areas = (ListView) f.findViewById(R.id.area_listview);
		// The address header carries the whole-city name in parentheses while that row is ticked;
		// unticking drops the suffix and ticking again restores it.
		assertEquals("用餐地点(全城)", text(f, R.id.address));
		tap(areas, "全城");
		assertEquals("用餐地点", text(f, R.id.address));
		tap(areas, "全城");
		assertEquals("用餐地点(全城)", text(f, R.id.address));
	}

	@Test
	public void closingTheListLeavesNoReceiverRegistered() {
		Activity home = StartTest.home(StartTest.launch());
		// Opens the list as its own activity from the home's nearby button, not as a tab, so the
		// controller can drive its whole lifecycle down to destroy.
		home.findViewById(R.id.tv_near_res).performClick();
		ActivityController<BookRestaurantActivity> screen = Robolectric.buildActivity(BookRestaurantActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		BookRestaurantActivity list = loaded(screen.get());
		list.findViewById(R.id.left).performClick();
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// A prefix match on the activity's class name also catches inner and anonymous
			// receiver classes, whose names continue with a dollar sign.
			assertFalse(w.broadcastReceiver.toString(), w.broadcastReceiver.getClass().getName().startsWith(BookRestaurantActivity.class.getName()));
		}
	}

	@Test
	public void keywordSearchShowsMatchesKeepsHistoryAcrossARestartAndClears() {
		BookRestaurantActivity list = listTab();
		list.findViewById(R.id.input).performClick();
		SearchActivity search = follow(list, SearchActivity.class);
		((EditText) search.findViewById(R.id.input)).setText("静安");
		ListView areas = (ListView) search.findViewById(R.id.address_listview);
		ListView branches = (ListView) search.findViewById(R.id.resturant_listview);
		// The typed text matches one area and two branch names, and both lists fill
		// asynchronously.
		waitFor("matches", () -> areas.getAdapter().getCount() == 1 && branches.getAdapter().getCount() == 2);
		tap(areas, "静安区");
		assertTrue(search.isFinishing());
		// Robolectric does not route a finished activity's result back by itself, so it is
		// delivered to the list by hand; the list then shows the area's three branches and names
		// the area in its search box.
		shadowOf(list).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertIds(list, "3", "7", "12");
		assertEquals("静安区-所有可订位餐厅", text(list.getWindow().getDecorView(), R.id.input));

		list.findViewById(R.id.go_to_hot_image_view).performClick();
		// This button returns the list to the default page of ten rows.
		waitFor("default list", () -> list.mAdater.getCount() == 10);

		// A second launch builds new activities, so the single history entry must come from what
		// the first search saved.
		BookRestaurantActivity again = listTab();
		again.findViewById(R.id.input).performClick();
		SearchActivity search2 = follow(again, SearchActivity.class);
		ListView history = (ListView) search2.findViewById(R.id.history_listview);
		waitFor("history", () -> history.getAdapter().getCount() == 1);
		advance(100);
		assertTrue(shows(history, "静安区"));
	}

	@Test
	public void aKeywordWithoutMatchesShowsNoneOfTheLastKeywordsMatches() {
		BookRestaurantActivity list = listTab();
		list.findViewById(R.id.input).performClick();
		SearchActivity search = follow(list, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.input);
		ListView areas = (ListView) search.findViewById(R.id.address_listview);
		ListView branches = (ListView) search.findViewById(R.id.resturant_listview);
		input.setText("静安");
		waitFor("matches", () -> areas.getAdapter().getCount() == 1 && branches.getAdapter().getCount() == 2);
		input.setText("小杨生煎");
		// Both lists must empty rather than keep the previous keyword's matches, and both empty
		// views must show.
		waitFor("no matches", () -> areas.getAdapter().getCount() == 0 && branches.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_empty_res).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.address_empty).getVisibility());
	}

	@Test
	public void homeSearchHotKeywordOpensTheMatchingList() {
		Activity home = StartTest.home(StartTest.launch());
		home.findViewById(R.id.input).performClick();
		SearchActivity search = follow(home, SearchActivity.class);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.hot_lay);
		// Five hot keywords arrive as children of hot_lay; tapping one opens the list filtered to
		// it.
		waitFor("hot keywords", () -> hot.getChildCount() == 5);
		tap(hot, "火锅");
		assertIds(loaded(follow(search, BookRestaurantActivity.class)), "8", "9");
	}

	@Test
	public void homeQuickFindGoNearbyAndPopularOpenTheListFilteredAndSorted() {
		Activity home = StartTest.home(StartTest.launch());
		IndexFragment index = (IndexFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fl_res_index);
		WheelView wheel = (WheelView) home.findViewById(R.id.bv_address);
		// the wheels sit in the picks list's header, shown once the picks have loaded too
		waitFor("areas", () -> !index.areaList.isEmpty() && wheel.isShown());
		advance(100);
		drag(wheel, -wheel.getHeight() / 2); // past half a row whatever the font's row height
		// Two seconds let the wheel's scroll settle on an item before it is read.
		advance(2000);
		String area = index.areaList.get(wheel.getCurrentItem());
		// Ensures the drag chose a named area, so the filtered list differs from the whole city.
		assertFalse(area.equals("全城"));
		home.findViewById(R.id.tv_go).performClick();
		BookRestaurantActivity go = loaded(follow(home, BookRestaurantActivity.class));
		Store st = StubServer.store();
		List<String> inArea = new ArrayList<>();
		// Expected ids are every Store branch whose area equals the picked one, compared as a set.
		for (JsonObject b : st.branches.values()) {
			if (Json.s(b, "area").equals(area)) {
				inArea.add(Json.s(b, "branch_id"));
			}
		}
		assertIds(go, inArea.toArray(new String[0]));
		assertTrue(go.titleTxt.getText().toString().endsWith("2人"));

		home.findViewById(R.id.tv_near_res).performClick();
		List<String> near = ids(loaded(follow(home, BookRestaurantActivity.class)));
		for (int i = 1; i < near.size(); i++) {
			// The nearby list must run in non-decreasing distance from HERE.
			assertTrue(Store.km(st.branches.get(near.get(i - 1)), HERE) <= Store.km(st.branches.get(near.get(i)), HERE));
		}
		home.findViewById(R.id.tv_hot_res).performClick();
		List<String> hot = ids(loaded(follow(home, BookRestaurantActivity.class)));
		for (int i = 1; i < hot.size(); i++) {
			// The popular list must run in non-increasing hot value, with 0 as the default passed
			// to Json.i.
			assertTrue(Json.i(st.branches.get(hot.get(i - 1)), "hot", 0) >= Json.i(st.branches.get(hot.get(i)), "hot", 0));
		}
	}

	@Test
	public void favouriteFromTheListShowsInMyFavouritesAndGoesWhenRemoved() {
		// login returns the user id whose favourites are then checked in the Store.
		String uid = AppTest.login("13800138000");
		TabMainActivity tabs = StartTest.launch();
		BookRestaurantActivity list = listTab(tabs);
		String id = ids(list).get(0);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// Taps the favourite control on the first row after the headers, whose branch id was read
		// above.
		lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.fav).performClick();
		waitToast("收藏成功!");
		assertTrue(StubServer.store().users.get(uid).favs.contains(id));

		MyFavActivity fav = openFavourites(tabs);
		ListView favs = (ListView) fav.findViewById(R.id.listview);
		String name = Json.s(StubServer.store().branches.get(id), "branch_name");
		waitFor("favourite", () -> favs.getVisibility() == View.VISIBLE && shows(favs, name));
		favs.getChildAt(favs.getHeaderViewsCount()).performClick();
		assertEquals(id, shadowOf(fav).getNextStartedActivity().getStringExtra("branch_id"));

		// Switching back to the list tab reuses the same list activity, so lv still refers to its
		// ListView.
		AppTest.tab(tabs, R.id.menu1);
		advance(100);
		lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.fav).performClick();
		waitToast("取消收藏成功!");
		assertFalse(StubServer.store().users.get(uid).favs.contains(id));
		MyFavActivity empty = openFavourites(tabs);
		// After removal, the favourites screen shows its empty view instead of rows.
		waitFor("no favourites", () -> empty.findViewById(R.id.emptpy).getVisibility() == View.VISIBLE);
	}

	private static MyFavActivity openFavourites(TabMainActivity tabs) {
		// Switches to the menu3 tab, taps its fav entry and follows the MyFavActivity it starts.
		Activity my = AppTest.tab(tabs, R.id.menu3);
		my.findViewById(R.id.fav).performClick();
		return follow(my, MyFavActivity.class);
	}

	@Test
	public void suggestingARestaurantNeedsLoginAndRefusesAnEmptyText() {
		BookRestaurantActivity list = listTab();
		list.findViewById(R.id.input).performClick();
		SearchActivity search = follow(list, SearchActivity.class);
		((EditText) search.findViewById(R.id.input)).setText("小杨生煎");
		waitFor("no match", () -> search.findViewById(R.id.ll_empty_res).getVisibility() == View.VISIBLE);
		search.findViewById(R.id.btn_suggest).performClick();
		// Without a login the suggestion is refused with a toast.
		assertEquals("亲,请先登录..", ShadowToast.getTextOfLatestToast());

		AppTest.login("13800138000");
		search.findViewById(R.id.btn_suggest).performClick();
		FeedBackActivity fb = follow(search, FeedBackActivity.class);
		EditText edit = (EditText) fb.findViewById(R.id.edit);
		// The feedback text is prefilled with the unmatched keyword as the restaurant's name.
		assertTrue(edit.getText().toString().startsWith("餐厅名字：小杨生煎"));
		edit.setText("");
		fb.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// An empty text is refused before anything reaches the Store.
		assertTrue(StubServer.store().feedback.isEmpty());

		edit.setText("小杨生煎 黄河路");
		fb.findViewById(R.id.btn_submit).performClick();
		waitFor("thanks", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢"));
		// The submitted text is stored exactly as typed, and confirming the thanks dialog finishes
		// the feedback screen.
		assertEquals("小杨生煎 黄河路", Json.s(StubServer.store().feedback.get(0), "fb_content"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(fb.isFinishing());
	}
}
