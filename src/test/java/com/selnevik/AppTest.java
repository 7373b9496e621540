/*
 * Helpers the Robolectric tests share. They reset StubServer and the app's static state before
 * each test, step the main looper while replies arrive on other threads, and turn the intents a
 * screen starts into running activities. The touch helpers build real MotionEvent sequences, so
 * list and pull-to-refresh code runs as it does on a device. Tests call server first, then
 * whatever mix of login, follow, drag and waitFor their story needs.
 */
package com.selnevik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevik.activity.R;
import com.selnevik.activity.TabMainActivity;
import com.selnevik.myview.AutoScrollViewPager;
import com.selnevik.utils.SharedPrefsUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Shared steps of the app's tests: the stand-in server, waiting for replies, following started screens. */
public final class AppTest {
	private AppTest() {
	}

	/**
	 * Starts the stand-in server once per JVM and gives each test a fresh device: new server state,
	 * App's static lists empty as in a new process, and the sticky connectivity broadcast a device
	 * keeps (the screens' network receivers load on it).
	 */
	public static void server() {
		StubServer.start();
		// the last test's requests answered and handed to its screens before this test's state
		StubServer.awaitQuiet();
		shadowOf(Looper.getMainLooper()).idle();
		StubServer.reset();
		// App's static lists are not emptied between tests by anything else, so they are cleared
		// here by hand.
		for (List<?> list : Arrays.asList(App.allData, App.eatData, App.commentData, App.restuarantDatas, App.adList,
				App.foodAllTempData, App.foodOtherTempData, App.areaAllTempData, App.areaOtherTempData)) {
			list.clear();
		}
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Runs the main looper until the condition holds; server replies arrive on other threads. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Fifteen-second deadline; each pass idles the looper first, so posted callbacks have run
		// before the condition is read.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails with the description once the deadline has passed; otherwise it sleeps 20 ms
			// to give the server threads time.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted wait fails the test rather than looping on.
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the app's own clock run, e.g. for the splash animation. */
	public static void advance(long millis) {
		// idleFor moves Robolectric's clock forward and runs every post that falls due, so delayed
		// steps happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Builds and shows the screen the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started from " + from.getClass().getSimpleName(), next != null);
		assertTrue("started " + next.getComponent().getClassName(),
				expected.getName().equals(next.getComponent().getClassName()));
		Parcel parcel = Parcel.obtain();
		next.writeToParcel(parcel, 0); // as the system passes it on: every extra must be parcelable
		parcel.recycle();
		// setup takes the new screen through create, start and resume until it is visible.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Marks the first-run help as seen, as its "开始使用" button does. */
	public static void skipHelp() {
		SharedPrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
	}

	/**
	 * Signs in as the stand-in's user of this phone (made if new), keeping what the phone login
	 * keeps (prefs and App.user_id), for tests whose job starts logged in.
	 */
	public static String login(String phone) {
		Store store = StubServer.store();
		Store.User user = store.userByPhone(phone);
		// An unknown phone first gets a new user in the store.
		if (user == null) {
			user = store.newUser(phone);
		}
		Context app = RuntimeEnvironment.getApplication();
		SharedPrefsUtil.putString(app, "userId", user.id());
		SharedPrefsUtil.putString(app, "nickName", user.get("user_nickname"));
		SharedPrefsUtil.putString(app, "tel", phone);
		App.user_id = user.id();
		return user.id();
	}

	/** Drags a pull-to-refresh list up from its bottom edge, as a finger would, after scrolling to its end. */
	public static void pullUp(View view) {
		ListView list = view instanceof PullToRefreshListView
				? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
		// Selecting the last row and idling lays the list out at its end, so the upward drag
		// starts from the bottom edge.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, -400);
	}

	/**
	 * Letting no reply in, as on a slow network: drags the list to its end (a load more starts), back up and
	 * pulls (a refresh starts); then lets both replies in.
	 */
	public static void pullWhileLoadingMore(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// Both loops stop after twenty swipes; the assert below then catches a pull that never
		// started a refresh.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			swipe(pull, -200);
		}
		for (int i = 0; i < 20 && !pull.isRefreshing(); i++) {
			swipe(pull, 400);
		}
		assertTrue(pull.isRefreshing());
		// Only now is the looper idled, letting in the load-more and refresh replies that queued
		// up.
		waitFor("replies", () -> !pull.isRefreshing());
		StubServer.awaitQuiet();
		advance(100);
	}

	/** Drags a view vertically by dy pixels from its middle, with a real touch sequence. */
	public static void drag(View view, int dy) {
		swipe(view, dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The touch sequence of drag, letting no reply in meanwhile, as on a slow network. */
	private static void swipe(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 16 ms apart spread dy evenly: a dy of -400 steps the finger 40 px up per move.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		// held still, then let go: the tracker reads no speed, so nothing flings
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Taps a tab's button (R.id.menu0..menu3) and returns the screen the tab now shows. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(TabMainActivity tabs, int menu) {
		tabs.findViewById(menu).performClick();
		// A short advance lets the tab switch run before the current child activity is read.
		advance(10);
		// Unchecked: a caller expecting the wrong screen type gets a ClassCastException at the
		// assignment.
		return (T) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps the home banner of this a_module_id (the stand-in's first such ad) and returns that ad. */
	public static JsonObject tapBanner(Activity home, String moduleId) {
		AutoScrollViewPager banners = (AutoScrollViewPager) home.findViewById(R.id.viewpager_autoscroll);
		waitFor("banners", () -> banners.getAdapter() != null);
		JsonArray ads = StubServer.store().list("ads");
		int i = 0;
		// Linear search for the first ad with this module id; if there is none, get runs past the
		// end and throws.
		while (!ads.get(i).getAsJsonObject().get("a_module_id").getAsString().equals(moduleId)) {
			i++;
		}
		((View) banners.getAdapter().instantiateItem(banners, i)).performClick();
		return ads.get(i).getAsJsonObject();
	}

	/** True when some visible TextView under root shows the text. */
	public static boolean shows(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree, so the search skips it.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		// A substring match is enough, and the search goes depth first, returning at the first
		// hit.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
