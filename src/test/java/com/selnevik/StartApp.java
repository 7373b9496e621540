/*
 * Walks the app from a cold start and writes a PNG of each screen. The splash is captured after
 * one second, the help screen once the splash has moved on, and the tabs once the home tab's picks
 * list holds rows. Each capture waits on virtual time or on loaded data first, because the native
 * graphics mode draws only what the view tree holds at that moment.
 */
package com.selnevik;

import static com.selnevik.AppTest.advance;
import static com.selnevik.AppTest.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.selnevik.activity.AppHelpActivity;
import com.selnevik.activity.LoadingActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.TabMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app launched as the launcher does, each screen it opens followed,
 * and a PNG of each saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException {
		AppTest.server();
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		advance(1000);
		save(splash, "1-splash");
		// Another 2.5 seconds, 3.5 in all, carries the splash on to the help screen.
		advance(2500);
		AppHelpActivity help = AppTest.follow(splash, AppHelpActivity.class);
		save(help, "2-help");
		help.findViewById(R.id.btn_start).performClick();
		TabMainActivity tabs = AppTest.follow(help, TabMainActivity.class);
		Activity home = tabs.getLocalActivityManager().getCurrentActivity();
		ListView picks = ((PullToRefreshListView) home.findViewById(R.id.plv_goodsCategory)).getRefreshableView();
		waitFor("the home tab's data", () -> picks.getAdapter() != null && picks.getAdapter().getCount() > 1);
		advance(1000);
		save(tabs, "3-home");
	}

	private static void save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The output folder can be set with the screens.dir system property; mkdirs creates it
		// when absent.
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + new File(dir, name + ".png"));
	}
}
