/*
 * Drives the restaurant detail against the stub server: it launches the app, opens a branch from
 * the list tab, then checks menu, comments, galleries, map, favourites and booking. Booking runs
 * from the people/date/room pickers through the slot calendar and table types to the confirm
 * screen. Expected values come from the same Store the server answers from, not fixed numbers. The
 * helpers chain: listTab waits for rows, detail taps a row and loaded waits for the address. slots
 * drives the two popups the booking button opens.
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
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimevia.app.activity.GalleryResPictureActivity;
import com.custom.library.pulltorefresh.ui.PullToRefreshGridView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.BranchMapActivity;
import com.selnevik.activity.ConfirmOrderMsgActivity;
import com.selnevik.activity.Gallery_FragmentActivity;
import com.selnevik.activity.LoginActivity;
import com.selnevik.activity.MyFavActivity;
import com.selnevik.activity.OtherBranchListActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SelectTableTypeActivity;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.widget.HorizontalListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/** Jobs A3, B10 (from the detail), C11 and C12: the restaurant detail, its galleries and map, booking a table from it. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailTest {
	@Before
	public void setUp() {
		AppTest.server();
		AppTest.skipHelp();
	}

	private static Store store() {
		return StubServer.store();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static BookRestaurantActivity listTab(TabMainActivity tabs) {
		BookRestaurantActivity list = AppTest.tab(tabs, R.id.menu1);
		// More than eight rows must be loaded before a test searches them for a branch.
		waitFor("restaurant rows", () -> list.mAdater.getCount() > 8);
		return list;
	}

	/** Taps the list row of the branch and follows it to its loaded detail. */
	private static BookRestaurantDetailActivity detail(BookRestaurantActivity list, String branchId) {
		int i = 0;
		// The branch must be among the loaded rows; otherwise get runs past the end and throws.
		while (!list.mAdater.mDatas.get(i).getBranch_id().equals(branchId)) {
			i++;
		}
		// The row's view is built fresh from the adapter and clicked. That starts the detail
		// screen, which follow then opens.
		list.mAdater.getView(i, null, (ViewGroup) list.findViewById(R.id.listview)).performClick();
		return loaded(follow(list, BookRestaurantDetailActivity.class));
	}

	private static BookRestaurantDetailActivity detail(String branchId) {
		return detail(listTab(StartTest.launch()), branchId);
	}

	private static BookRestaurantDetailActivity loaded(BookRestaurantDetailActivity d) {
		// The address stays empty until the detail data arrives, so a non-empty address marks the
		// load.
		waitFor("the detail", () -> !text(d, R.id.tv_address).isEmpty());
		return d;
	}

	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Polls until the screen has queued an activity, since these starts follow a server reply.
		waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, expected);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View popup() {
		// Advances the clock so the popup's showing runs before it is checked.
		AppTest.advance(100);
		assertTrue(latestPopup() != null && latestPopup().isShowing());
		return latestPopup().getContentView();
	}

	/** Moves a picker by rows (a finger drag up moves it forward). */
	private static void pick(View picker, int rows) {
		// Each row is 40 dp, converted to pixels by density and made negative to drag up. Example:
		// 2 rows at density 1.5 drag -120 px; 0 rows gives no drag.
		AppTest.drag(picker, (int) (-40 * rows * picker.getResources().getDisplayMetrics().density));
	}

	/** The day after the detail's date, as the date picker moved one row gives it. */
	private static String nextDay(BookRestaurantDetailActivity d) {
		// book_date must be ISO yyyy-MM-dd for LocalDate.parse. Example: 2026-12-31 gives
		// 2027-01-01, crossing month and year.
		return LocalDate.parse(d.book_date).plusDays(1).toString();
	}

	/** Books from the detail: people/date/room in the picker, then the calendar of slots; returns it. */
	private static View slots(BookRestaurantDetailActivity d, int morePeople, int laterDays, boolean room) {
		d.findViewById(R.id.ll_book).performClick();
		View select = popup();
		pick(select.findViewById(R.id.bv1), morePeople);
		pick(select.findViewById(R.id.bv2), laterDays);
		// The room picker moves one row for a room and stays put for the hall.
		pick(select.findViewById(R.id.bv3), room ? 1 : 0);
		select.findViewById(R.id.btn_confirm).performClick();
		// The slot calendar is a second popup, told apart from the picker by its different content
		// view.
		waitFor("the slots", () -> latestPopup().getContentView() != select && latestPopup().isShowing());
		return popup();
	}

	/** A finger tap on the child of a view group. */
	private static void tap(ViewGroup parent, View child) {
		long t = SystemClock.uptimeMillis();
		// The touch falls at the child's centre, in the parent's coordinates as dispatchTouchEvent
		// needs.
		float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at one point 50 ms apart, so it reads as a tap rather than a drag.
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advances the clock so work posted by the tap runs before the caller checks.
		AppTest.advance(10);
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void aListRowOpensItsDetailWithMenuCommentsPhotosAndOtherBranches() {
		BookRestaurantDetailActivity d = detail("1");
		JsonObject b = store().branches.get("1");
		assertEquals(Json.s(b, "branch_name"), text(d, R.id.tv_name));
		assertEquals(Json.s(b, "branch_phone"), text(d, R.id.tv_phone));
		assertEquals("2人", text(d, R.id.tv_man_num));
		JsonArray menu = Json.arr(store().find("merchants", "merchant_id", "1"), "menu");
		// The first dish of the menu's second section must appear under the menu.
		assertTrue(shows(d.findViewById(R.id.ll_menu), Json.s(Json.arr(menu.get(1).getAsJsonObject(), "ls").get(0).getAsJsonObject(), "name")));
		int comments = 0;
		for (JsonObject c : store().comments) {
			comments += Json.s(c, "branch_id").equals("1") ? 1 : 0;
		}
		assertEquals("评论(" + comments + ")", text(d, R.id.tv_comment_title));
		// The detail lists at most five comments, even when the branch has more.
		assertEquals(Math.min(5, comments), ((ViewGroup) d.findViewById(R.id.ll_comment)).getChildCount());

		d.findViewById(R.id.iv_banner).performClick();
		// The banner opens the gallery on the first of three images.
		assertEquals("1/3", text(follow(d, Gallery_FragmentActivity.class), R.id.tv_imageIndex));

		d.findViewById(R.id.tv_other_branch).performClick();
		OtherBranchListActivity others = follow(d, OtherBranchListActivity.class);
		ListView list = (ListView) others.findViewById(R.id.listview);
		assertEquals(1, rows(list));
		// The first data row sits just after the headers.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		BookRestaurantDetailActivity other = loaded(follow(others, BookRestaurantDetailActivity.class));
		assertEquals(Json.s(store().branches.get("2"), "branch_addr"), text(other, R.id.tv_address));
	}

	@Test
	public void aHomeBannerOfModuleSixOpensItsRestaurant() {
		Activity home = StartTest.home(StartTest.launch());
		// The tapped banner belongs to module 6, and its parameters name the branch the detail
		// must show.
		JsonObject ad = AppTest.tapBanner(home, "6");
		BookRestaurantDetailActivity d = loaded(follow(home, BookRestaurantDetailActivity.class));
		String branchId = Json.s(ad.getAsJsonObject("p"), "branch_id");
		assertEquals(Json.s(store().branches.get(branchId), "branch_name"), text(d, R.id.tv_name));
	}

	@Test
	public void theMapShowsTheBranchsPlace() {
		BookRestaurantDetailActivity d = detail("1");
		d.findViewById(R.id.tv_address).performClick();
		BranchMapActivity map = follow(d, BranchMapActivity.class);
		JsonObject b = store().branches.get("1");
		View root = map.getWindow().getDecorView();
		for (String k : new String[] {"branch_name", "branch_addr", "branch_phone", "guide", "park"}) {
			assertTrue(k, shows(root, Json.s(b, k)));
		}
	}

	@Test
	public void thePhotoGridEndsAfterTheLastPageAndOpensTheGalleryOnTheTappedPhoto() {
		BookRestaurantDetailActivity d = detail("1");
		d.findViewById(R.id.tv_tab_photo).performClick();
		GridView grid = ((PullToRefreshGridView) d.findViewById(R.id.gv_res_pic)).getRefreshableView();
		waitFor("photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		List<JsonObject> photos = new ArrayList<>();
		for (JsonObject p : store().photos) {
			if (Json.s(p, "branch_id").equals("1")) {
				// Each photo is inserted at the front, so the list is the store's order reversed,
				// which the grid is expected to show.
				photos.add(0, p);
			}
		}
		assertEquals(photos.size(), grid.getAdapter().getCount());
		// A drag up past the end asks for another page. The server has none, so a toast appears
		// and the count stays the same.
		AppTest.drag(d.findViewById(R.id.gv_res_pic), -300);
		waitFor("the end of the photos", () -> "没有更多图片了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(photos.size(), grid.getAdapter().getCount());
		// Position 1 is the second photo, so the gallery reads 2 of the total and shows that
		// photo's uploader.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		GalleryResPictureActivity gallery = follow(d, GalleryResPictureActivity.class);
		assertEquals("2/" + photos.size(), text(gallery, R.id.tv_imageIndex));
		assertTrue(text(gallery, R.id.tv_content).startsWith(Json.s(photos.get(1), "user_name") + " 上传于 "));
	}

	@Test
	public void aFavouriteToggledOnTheDetailShowsInMyFavourites() {
		String uid = AppTest.login("13800138000");
		TabMainActivity tabs = StartTest.launch();
		BookRestaurantDetailActivity d = detail(listTab(tabs), "3");
		d.findViewById(R.id.tv_fav).performClick();
		// The label changes only once the server's reply comes back, hence the wait.
		waitFor("collected", () -> text(d, R.id.tv_fav).equals("已收藏"));
		assertTrue(store().users.get(uid).favs.contains("3"));
		Activity my = AppTest.tab(tabs, R.id.menu3);
		my.findViewById(R.id.fav).performClick();
		MyFavActivity fav = follow(my, MyFavActivity.class);
		waitFor("the favourite", () -> rows((ListView) fav.findViewById(R.id.listview)) == 1);

		d.findViewById(R.id.tv_fav).performClick();
		waitFor("uncollected", () -> text(d, R.id.tv_fav).equals("收藏"));
		// Tapping again must remove the branch from the user's stored favourites.
		assertFalse(store().users.get(uid).favs.contains("3"));
	}

	@Test
	public void loggedOutTheFavouriteAsksToLogIn() {
		BookRestaurantDetailActivity d = detail("3");
		d.findViewById(R.id.tv_fav).performClick();
		follow(d, LoginActivity.class);
	}

	@Test
	public void peopleDateAndRoomGiveTheServersSlotsAndATableTypeOpensTheConfirmScreen() {
		AppTest.login("13800138000");
		BookRestaurantDetailActivity d = detail("1");
		String day = nextDay(d);
		// One person more than the default 2, the next day and a room give 3 people with order
		// type 2, as the asserted labels show.
		View calendar = slots(d, 1, 1, true);
		assertEquals(day, text(calendar, R.id.date_title));
		ViewGroup times = (ViewGroup) calendar.findViewById(R.id.hlist);
		// Slots the store gives branch 1 on that day for 3 people and order type 2. Each entry
		// holds the time, then the period.
		List<String[]> expected = store().slots(store().branches.get("1"), day, 3, "2");
		assertEquals(expected.size(), times.getChildCount());
		assertEquals("3人", text(d, R.id.tv_man_num));
		assertEquals("包房", text(d, R.id.tv_order_type));

		tap(times, times.getChildAt(0));
		SelectTableTypeActivity types = next(d, SelectTableTypeActivity.class);
		GridView grid = (GridView) types.findViewById(R.id.gd);
		assertEquals(store().tableTypes(store().branches.get("1"), "2", 3).size(), grid.getAdapter().getCount());
		assertEquals(Json.s(store().data, "table_remark"), text(types, R.id.remark));
		// Choosing the first table type starts the confirm screen with every choice carried in the
		// intent.
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent confirm = shadowOf(types).peekNextStartedActivity();
		assertEquals(day, confirm.getStringExtra("bookDate"));
		assertEquals(expected.get(0)[0], confirm.getStringExtra("bookTime"));
		assertEquals(expected.get(0)[1], confirm.getStringExtra("book_period"));
		assertEquals(3, confirm.getIntExtra("man_num", 0));
		assertEquals(2, confirm.getIntExtra("order_type", 0));
		assertEquals("雅间(2-8人)", confirm.getStringExtra("tableType"));
		assertEquals("3", confirm.getStringExtra("table_type_id"));
		// The signed-in phone is passed on as tel.
		assertEquals("13800138000", confirm.getStringExtra("tel"));
		follow(types, ConfirmOrderMsgActivity.class);
	}

	@Test
	public void aSlotOfABranchWithoutTableTypesGoesStraightToTheConfirmScreen() {
		BookRestaurantDetailActivity d = detail("9");
		String day = nextDay(d);
		ViewGroup times = (ViewGroup) slots(d, 0, 1, false).findViewById(R.id.hlist);
		tap(times, times.getChildAt(0));
		ConfirmOrderMsgActivity confirm = next(d, ConfirmOrderMsgActivity.class);
		Intent in = confirm.getIntent();
		assertEquals("", in.getStringExtra("tableType"));
		assertEquals(Json.s(store().branches.get("9"), "branch_name"), in.getStringExtra("branchName"));
		assertEquals(day, in.getStringExtra("bookDate"));
		assertEquals(store().slots(store().branches.get("9"), day, 2, "1").get(0)[0], in.getStringExtra("bookTime"));
		// No one is logged in for this test, so no phone is passed.
		assertNull(in.getStringExtra("tel"));
	}

	@Test
	public void aDayWithoutSlotsEmptiesTheStripAndTheSlotsDayBooksItsOwnDate() {
		BookRestaurantDetailActivity d = detail("9");
		String day = nextDay(d);
		View calendar = slots(d, 0, 1, false);
		HorizontalListView times = (HorizontalListView) calendar.findViewById(R.id.hlist);
		int slotCount = store().slots(store().branches.get("9"), day, 2, "1").size();
		assertEquals(slotCount, times.getAdapter().getCount());
		LocalDate slotDay = LocalDate.parse(day);
		// Another day of the same month: the day before, unless the slot day is the 1st, in which
		// case the day after. Example: 20 Dec gives 19 Dec, 1 Dec gives 2 Dec.
		LocalDate other = slotDay.getDayOfMonth() > 1 ? slotDay.minusDays(1) : slotDay.plusDays(1);
		cell(calendar, other).performClick();
		assertEquals(other.toString(), text(calendar, R.id.date_title));
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.tv_nodata).getVisibility());
		assertEquals(0, times.getAdapter().getCount());

		cell(calendar, slotDay).performClick();
		assertEquals(slotCount, times.getAdapter().getCount());
		// Lets the refilled strip lay out its children before the tap.
		AppTest.advance(10);
		tap(times, times.getChildAt(0));
		ConfirmOrderMsgActivity confirm = next(d, ConfirmOrderMsgActivity.class);
		assertEquals(day, confirm.getIntent().getStringExtra("bookDate"));
	}

	/** The calendar's cell of a day of the month it shows (its grid starts on the Sunday before the 1st). */
	private static View cell(View calendar, LocalDate date) {
		ViewGroup grid = (ViewGroup) calendar.findViewById(R.id.popupwindow_calendar);
		// getValue gives Monday 1 to Sunday 7, so mod 7 puts Sunday at 0. Adding the day minus 1
		// gives the index from the grid's first cell. Example: a month starting on a Wednesday (3)
		// puts the 20th at 3 + 19 = 22, which is grid child 1 + 3, column 1. Child 0 is skipped,
		// since day rows start at child 1.
		int i = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + date.getDayOfMonth() - 1;
		View cell = ((ViewGroup) grid.getChildAt(1 + i / 7)).getChildAt(i % 7);
		// Checks that the cell shows that day's number, so a wrong layout fails here rather than
		// clicking the wrong day.
		assertEquals(String.valueOf(date.getDayOfMonth()), ((TextView) cell).getText().toString());
		return cell;
	}

	@Test
	public void aBookedOutTableTypeIsRefusedAndARoomTheBranchLacksShowsTheServersReason() {
		BookRestaurantActivity list = listTab(StartTest.launch());
		BookRestaurantDetailActivity d = detail(list, "1");
		// An order for table type 4 in period 1 of the next day makes that type booked out.
		store().orders.add(Json.obj("branch_id", "1", "book_date", nextDay(d), "book_period", "1", "table_type_id", "4"));
		// Six more people than the default 2, eight in all, on the next day in a room.
		ViewGroup times = (ViewGroup) slots(d, 6, 1, true).findViewById(R.id.hlist);
		tap(times, times.getChildAt(0));
		SelectTableTypeActivity types = next(d, SelectTableTypeActivity.class);
		GridView grid = (GridView) types.findViewById(R.id.gd);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("很抱歉大包房(8-16人)已经预订完了,请选择其他类型", ShadowToast.getTextOfLatestToast());
		// A refused type starts nothing.
		assertNull(shadowOf(types).peekNextStartedActivity());

		// The same list tab opens branch 6. Asking it for a room must give the server's reason as
		// a toast and leave the slot strip empty.
		BookRestaurantDetailActivity hallOnly = detail(list, "6");
		View calendar = slots(hallOnly, 0, 1, true);
		assertEquals("没有适合2人的包房", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.tv_nodata).getVisibility());
	}
}
