/*
 * Drives the picks screens against the stub server: the tabbed picks pager with its
 * pull-to-refresh lists, pick details with comments and likes, the older picks list, the events
 * list and the screens that home banners open. The helpers find the list of the pager's current
 * page, wait for rows, and drive scrolling and pulling with real drags so that load-more and
 * refresh fire as they would for a user. Several tests stop and restart the stub server to check
 * how paging recovers. Other tests check that a pull racing a load-more never shows duplicate or
 * missing rows.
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
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.ChoiceDetailActivity;
import com.selnevik.activity.ChoiceNessActivity;
import com.selnevik.activity.HuoDongActivity;
import com.selnevik.activity.HuodongDetailActivity;
import com.selnevik.activity.JingXuanActivity;
import com.selnevik.activity.JingXuanDetailActivity;
import com.selnevik.activity.LoginActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.model.ChoiceResultModel.ChoiceResultBean.ChoiceBean;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 3 (home banners to a pick or an event) and 25–28: the picks tab, pick details, the older picks and events screens. */
@RunWith(RobolectricTestRunner.class)
public class PicksTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the stub server and help-skipping state
		// that AppTest sets up.
		AppTest.server();
		AppTest.skipHelp();
	}

	private static ChoiceNessActivity picksTab() {
		TabMainActivity tabs = StartTest.launch();
		// The picks screen is the third tab, menu2, of a freshly launched tab host.
		return AppTest.tab(tabs, R.id.menu2);
	}

	/** The list of the pager's current page, once it holds rows. */
	private static ListView page(Activity picks) {
		// A ViewPager keeps neighbouring pages as children in no fixed order. Each page sits at
		// position × width, so the current page is the child whose left edge matches. With a width
		// of 480 and current item 2, that is the child at left 960.
		ViewPager pager = (ViewPager) picks.findViewById(R.id.vp_choice);
		AppTest.advance(10);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				ListView list = ((PullToRefreshListView) child.findViewById(R.id.prlv_choice)).getRefreshableView();
				waitFor("picks", () -> rows(list) > 0);
				return list;
			}
		}
		// Reached only when no child sits at the current offset, for example before the pager has
		// been laid out.
		throw new AssertionError("no current page");
	}

	private static int rows(ListView list) {
		// Zero before the page's adapter is set, so a wait can poll before the first load.
		// Otherwise header and footer views are taken off the count.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int row) {
		// Builds the row's view fresh from the adapter, so it works for rows that are not on
		// screen, unlike a laid-out child.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}

	private static void clickRow(ListView list, int row) {
		int pos = row + list.getHeaderViewsCount();
		// Passes the list position, with headers, as both position and id, matching what a real
		// tap reports.
		list.performItemClick(row(list, row), pos, pos);
	}

	/** Drags the list up with a finger until its last row shows, as a user reading on does. */
	private static void scrollToEnd(ListView list) {
		// Capped at 40 drags of 200 px, so a list that never grows cannot loop forever. The check
		// includes footers, so the end means the footer, where load-more is triggered, is visible.
		for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			AppTest.drag(list, -200);
		}
	}

	/** Pulls the list down from its top; a pull-to-refresh wrapper takes the finger itself. */
	private static void pullDown(ListView list) {
		// Moves to the top first, because a pull only refreshes when the list is already at its
		// first row; otherwise it scrolls.
		list.setSelection(0);
		AppTest.advance(10);
		// Inside the pull-to-refresh wrapper the inner ListView would just scroll, so the drag
		// goes to the wrapper.
		AppTest.drag(list.getParent() instanceof PullToRefreshListView ? (View) list.getParent() : list, 400);
	}

	private static ChoiceBean pick(ListView list, int row) {
		// Shifts by the header count, because getItemAtPosition works in list positions.
		return (ChoiceBean) list.getItemAtPosition(row + list.getHeaderViewsCount());
	}

	private static void assertTag(ListView list, String tag) {
		for (int i = 0; i < rows(list); i++) {
			assertEquals(tag, pick(list, i).jx_tagid);
		}
	}

	/** The first visible TextView under root showing the text. */
	private static View find(View root, String text) {
		// Any non-visible view hides its whole subtree, so gone or invisible text never counts as
		// shown.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches on contains, so a label with extra words still counts.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static void waitShows(Activity a, String text) {
		waitFor(text, () -> shows(a.getWindow().getDecorView(), text));
	}

	private static <T extends Activity> T start(Class<T> type) {
		// Builds the activity straight through its setup lifecycle without going through the tabs,
		// for screens reached only by intents.
		return Robolectric.buildActivity(type).setup().get();
	}

	@Test
	public void picksTabShowsEachTagsPicksAndPagesBySix() {
		ChoiceNessActivity picks = picksTab();
		ListView all = page(picks);
		// Each tag's first page holds six picks.
		assertEquals(6, rows(all));
		assertTrue(shows(all, "外滩江景餐厅"));
		assertTrue(shows(all, "早茶8折"));

		picks.findViewById(R.id.rb_special).performClick();
		ListView special = page(picks);
		assertEquals(6, rows(special));
		assertTag(special, "1");
		// The tag "1" list has nine picks, so scrolling to the end loads a second page of three.
		scrollToEnd(special);
		waitFor("second page of themes", () -> rows(special) == 9);
		assertTag(special, "1");

		picks.findViewById(R.id.rb_alone).performClick();
		ListView alone = page(picks);
		assertEquals(6, rows(alone));
		assertTag(alone, "2");
		// The tag "2" list has exactly six picks, so the extra load only reports that there is no
		// more data, and the count stays at six.
		scrollToEnd(alone);
		waitFor("end of offers", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, rows(alone));
	}

	@Test
	public void homeOffersOpensThePicksOnTheOffersTab() {
		Activity home = StartTest.home(StartTest.launch());
		home.findViewById(R.id.tv_dujia_yh).performClick();
		ChoiceNessActivity picks = follow(home, ChoiceNessActivity.class);
		// Opening from home preselects the offers tab, whose picks are all tag "2".
		assertTrue(((RadioButton) picks.findViewById(R.id.rb_alone)).isChecked());
		assertTag(page(picks), "2");
		picks.findViewById(R.id.iv_back).performClick();
		assertTrue(picks.isFinishing());
	}

	@Test
	public void picksFromHomeLeaveOtherKeysToTheSystemAndCloseOnBack() {
		Activity home = StartTest.home(StartTest.launch());
		home.findViewById(R.id.tv_dujia_yh).performClick();
		ChoiceNessActivity picks = follow(home, ChoiceNessActivity.class);
		// An unhandled key returns false so the system can act on it. Back is consumed and closes
		// the screen.
		assertFalse(picks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(picks.isFinishing());
		assertTrue(picks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(picks.isFinishing());
	}

	@Test
	public void aPickShowsItsRestaurantsAndACommentShowsOnReopening() {
		String user = AppTest.login("13900000017");
		ChoiceNessActivity picks = picksTab();
		ListView all = page(picks);
		clickRow(all, 0);
		ChoiceDetailActivity detail = follow(picks, ChoiceDetailActivity.class);
		waitShows(detail, "外滩江景餐厅");
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_banner)).getAdapter().getCount());
		assertTrue(shows(detail.getWindow().getDecorView(), "江景西餐厅(外滩店)"));

		detail.findViewById(R.id.tv_center).performClick();
		PopupWindow people = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A drag of −80 px on the picker moves its choice, and after confirming, the people count
		// reads 4.
		AppTest.drag(people.getContentView().findViewById(R.id.pv_select_store), -80);
		people.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertTrue(shows(detail.findViewById(R.id.ps_select_persons), "4人"));
		((View) find(detail.getWindow().getDecorView(), "老城隍本帮馆(豫园店)").getParent()).performClick();
		BookRestaurantDetailActivity restaurant = follow(detail, BookRestaurantDetailActivity.class);
		assertEquals("1", restaurant.getIntent().getStringExtra("branch_id"));
		assertEquals(4, restaurant.getIntent().getIntExtra("man_num", 0));

		((EditText) detail.findViewById(R.id.et_comment)).setText("景色很好");
		detail.findViewById(R.id.btn_comment).performClick();
		// The stub server keys comments and likes by pick id, and the first pick here is "1".
		waitFor("comment stored", () -> StubServer.store().jxComments.containsKey("1"));
		JsonObject comment = StubServer.store().jxComments.get("1").get(0);
		assertEquals("景色很好", comment.get("comments").getAsString());
		assertEquals(user, comment.get("user_id").getAsString());
		detail.findViewById(R.id.btn_like).performClick();
		waitShows(detail, "已赞");
		assertTrue(StubServer.store().jxLikes.get("1").contains(user));

		// Closing and reopening the pick fetches it again, so the comment count comes from the
		// server.
		detail.finish();
		clickRow(all, 0);
		waitShows(follow(picks, ChoiceDetailActivity.class), "评论 1");
	}

	@Test
	public void homeBannersOpenTheirPickAndTheirEvent() {
		Activity home = StartTest.home(StartTest.launch());
		// Banner ids "2" and "4" open a pick and an event.
		AppTest.tapBanner(home, "2");
		waitShows(follow(home, JingXuanDetailActivity.class), "冬日暖锅");

		AppTest.tapBanner(home, "4");
		HuodongDetailActivity event = follow(home, HuodongDetailActivity.class);
		waitShows(event, "新春特惠");
		assertTrue(shows(event.getWindow().getDecorView(), "老城隍本帮馆(豫园店)"));
		event.findViewById(R.id.btn_book).performClick();
		assertEquals("1", follow(event, BookRestaurantDetailActivity.class).getIntent().getStringExtra("branch_id"));
	}

	@Test
	public void olderPicksScreenListsPicksAndOpensArticlesAndAds() {
		JingXuanActivity old = start(JingXuanActivity.class);
		ListView list = (ListView) old.findViewById(R.id.listview);
		// Without extra data the older picks list has 16 rows: one ad row and 15 picks.
		waitFor("old picks", () -> rows(list) == 16);
		row(list, 2).performClick();
		waitShows(follow(old, JingXuanDetailActivity.class), "早茶8折");

		// Row 0 is the ad row, and its two buttons open a pick and an event.
		View ads = row(list, 0);
		ads.findViewById(R.id.choujiang).performClick();
		waitShows(follow(old, JingXuanDetailActivity.class), "冬日暖锅");
		ads.findViewById(R.id.newyear_dinner).performClick();
		waitShows(follow(old, HuodongDetailActivity.class), "新春特惠");
	}

	/** Twenty newer picks, so the older picks screen has a second page of 20; returns the newest. */
	private static JsonObject addTwentyPicks() {
		JsonObject newest = null;
		// Each create_time is one second after the last, so i = 119 is the newest and should head
		// the list.
		for (int i = 100; i < 120; i++) {
			newest = new JsonObject();
			newest.addProperty("jx_id", String.valueOf(i));
			newest.addProperty("jx_tagid", "1");
			newest.addProperty("jx_title", "精选" + i);
			newest.add("branches", new JsonArray());
			newest.addProperty("create_time", String.valueOf(1736000000 + i));
			StubServer.store().list("picks").add(newest);
		}
		return newest;
	}

	@Test
	public void olderPicksPageOnAndRefreshWithOneAdRow() {
		JsonObject newest = addTwentyPicks();
		JingXuanActivity old = start(JingXuanActivity.class);
		ListView list = (ListView) old.findViewById(R.id.listview);
		// With the 20 added picks there are 35. The first page is 20 picks plus the ad row, giving
		// 21, and the second page adds the other 15, giving 36.
		waitFor("first page", () -> rows(list) == 21);
		scrollToEnd(list);
		waitFor("second page", () -> rows(list) > 21);
		assertEquals(36, rows(list));

		pullDown(list);
		// A refresh replaces the loaded pages with the first page alone.
		waitFor("refreshed", () -> rows(list) == 21);
		newest.addProperty("jx_title", "精选改名");
		pullDown(list);
		// Row 1 is the first pick after the ad row. The renamed title shows only if the refresh
		// fetched the data again.
		waitFor("refreshed again", () -> shows(row(list, 1), "精选改名"));
		assertEquals(21, rows(list));
	}

	@Test
	public void olderPicksLoadMoreAndPullAgainAfterAFailure() {
		JsonObject newest = addTwentyPicks();
		JingXuanActivity old = start(JingXuanActivity.class);
		ListView list = (ListView) old.findViewById(R.id.listview);
		waitFor("first page", () -> rows(list) == 21);
		StubServer.stop();
		// With the server stopped, reaching the end makes the load-more request fail and show the
		// network toast.
		scrollToEnd(list);
		waitFor("failed load more", () -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// offered again once no load more is pending, before the server is back
		waitFor("load more offered again", () -> find(list, "加载更多") != null);
		StubServer.start();
		find(list, "加载更多").performClick();
		// A manual tap on the load-more footer after the restart gives the same 36 rows as
		// scrolling.
		waitFor("second page", () -> rows(list) > 21);
		assertEquals(36, rows(list));

		StubServer.stop();
		// Clears the old toast so the wait below sees only the refresh failure.
		ShadowToast.reset();
		pullDown(list);
		waitFor("failed refresh", () -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.start();
		newest.addProperty("jx_title", "精选改名");
		pullDown(list);
		waitFor("refreshed", () -> shows(row(list, 1), "精选改名"));
		assertEquals(21, rows(list));
	}

	@Test
	public void eventsListOpensAnEvent() {
		HuoDongActivity events = start(HuoDongActivity.class);
		ListView list = (ListView) events.findViewById(R.id.listview);
		// The events list has four rows, and row 2 shows its offer and a gift label.
		waitFor("events", () -> rows(list) == 4);
		View row = row(list, 2);
		assertTrue(shows(row, "刺身拼盘买一送一"));
		assertTrue(shows(row, "赠送"));
		row.performClick();
		HuodongDetailActivity event = follow(events, HuodongDetailActivity.class);
		assertTrue(shows(event.getWindow().getDecorView(), "樱花日料(南京西路店)"));
	}

	@Test
	public void unreachableServerShowsFailureAndRetryLoads() {
		// Stopped before launch, so the very first load fails and the screen shows its retry
		// label.
		StubServer.stop();
		ChoiceNessActivity picks = picksTab();
		waitShows(picks, "重新加载");
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		StubServer.start();
		find(picks.getWindow().getDecorView(), "重新加载").performClick();
		assertEquals(6, rows(page(picks)));
	}

	@Test
	public void retryAfterAFailedRefreshShowsTheFreshFirstPageAndPagesOnOnce() {
		ChoiceNessActivity picks = picksTab();
		// Runs the same recovery on both the themes tab and the offers tab.
		for (int tab : new int[] {R.id.rb_special, R.id.rb_alone}) {
			picks.findViewById(tab).performClick();
			ListView list = page(picks);
			String tag = pick(list, 0).jx_tagid;
			View shown = list;
			// Climbs to the page view directly under the pager, because the retry label shows
			// there and not inside the list.
			while (!(shown.getParent() instanceof ViewPager)) {
				shown = (View) shown.getParent();
			}
			View tabPage = shown;
			StubServer.awaitQuiet(); // the other tabs' first loads done
			StubServer.stop();
			pullDown(list);
			waitFor("failure", () -> shows(tabPage, "重新加载"));
			JsonArray all = StubServer.store().list("picks");
			// A copy of an existing pick gets a new id, this tab's tag and the current time in
			// seconds, so it is the newest and must lead the first page after the retry.
			JsonObject fresh = all.get(0).getAsJsonObject().deepCopy();
			fresh.addProperty("jx_id", "90" + tag);
			fresh.addProperty("jx_tagid", tag);
			fresh.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
			all.add(fresh);
			StubServer.start();
			find(tabPage, "重新加载").performClick();
			waitFor("fresh first page", () -> "90".concat(tag).equals(pick(list, 0).jx_id));
			assertEquals(6, rows(list));
			// The number of picks in the store with this tag is what all pages should add up to
			// once paging ends.
			long expected = all.asList().stream().filter(p -> tag.equals(p.getAsJsonObject().get("jx_tagid").getAsString())).count();
			scrollToEnd(list);
			waitFor("second page", () -> rows(list) >= expected);
			StubServer.awaitQuiet();
			AppTest.advance(100);
			Set<String> ids = new HashSet<>();
			for (int i = 0; i < rows(list); i++) {
				ids.add(pick(list, i).jx_id);
			}
			assertEquals(expected, rows(list));
			// A set of ids as large as the row count proves that no page was shown twice after the
			// retry.
			assertEquals(expected, ids.size());
		}
	}

	@Test
	public void aPullWhileTheNextPageLoadsShowsTheFirstPageOnce() {
		JsonArray all = StubServer.store().list("picks");
		// Three more tag "2" picks give the offers tab nine, so it has a second page for the pull
		// to race against.
		for (int i = 0; i < 3; i++) { // offers enough for a second page
			JsonObject offer = all.get(0).getAsJsonObject().deepCopy();
			offer.addProperty("jx_id", "80" + i);
			offer.addProperty("jx_tagid", "2");
			all.add(offer);
		}
		ChoiceNessActivity picks = picksTab();
		for (int tab : new int[] {R.id.rb_special, R.id.rb_alone}) {
			picks.findViewById(tab).performClick();
			ListView list = page(picks);
			StubServer.awaitQuiet();
			AppTest.advance(10);
			// Pulls to refresh while the next page is still loading. The result must be exactly
			// the first six picks, with no rows left over from the page that was in flight.
			AppTest.pullWhileLoadingMore((PullToRefreshListView) list.getParent());
			Set<String> ids = new HashSet<>();
			for (int i = 0; i < rows(list); i++) {
				ids.add(pick(list, i).jx_id);
			}
			assertEquals(6, rows(list));
			assertEquals(6, ids.size());
		}
	}

	@Test
	public void commentNeedsTextAndALoginAndALikeCountsOnce() {
		ChoiceNessActivity picks = picksTab();
		clickRow(page(picks), 0);
		ChoiceDetailActivity detail = follow(picks, ChoiceDetailActivity.class);
		waitShows(detail, "外滩江景餐厅");
		detail.findViewById(R.id.btn_comment).performClick();
		// An empty comment is refused before any request or login check.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.et_comment)).setText("不错");
		detail.findViewById(R.id.btn_comment).performClick();
		// With text but no login, the comment opens the login screen and nothing is stored.
		follow(detail, LoginActivity.class);
		assertFalse(StubServer.store().jxComments.containsKey("1"));

		AppTest.login("13900000017");
		detail.findViewById(R.id.btn_like).performClick();
		waitShows(detail, "已赞");
		// Re-enables the like button so that a second like reaches the server, which refuses it.
		// The stored likes stay at one user.
		detail.findViewById(R.id.btn_like).setEnabled(true);
		detail.findViewById(R.id.btn_like).performClick();
		waitFor("refusal", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StubServer.store().jxLikes.get("1").size());
	}

	@Test
	public void unknownPickOrEventShowsTheServersText() {
		// Opens each detail screen directly with flag "1" and an id the stub server does not have.
		// Each screen shows the server's error text as a toast.
		Intent pick = new Intent().putExtra("flag", "1").putExtra("jx_id", "999");
		Robolectric.buildActivity(JingXuanDetailActivity.class, pick).setup();
		waitFor("pick refusal", () -> "精选不存在".equals(ShadowToast.getTextOfLatestToast()));
		Intent event = new Intent().putExtra("flag", "1").putExtra("a_id", "999");
		Robolectric.buildActivity(HuodongDetailActivity.class, event).setup();
		waitFor("event refusal", () -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
