/*
 * Application subclass that runs once per process, before any screen. onCreate sets up the image
 * loader, the Volley helper, the cache directory and the recorded screen width, then restores the
 * signed-in user id. Screens share data through its static lists and fields, which start empty and
 * live as long as the process. getInstance and getOptions give screens the Application object and
 * one shared set of image display options.
 */
package com.selnevik;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selnevik.entity.AdBean;
import com.selnevik.entity.AreaBean;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.entity.BookRestaurantBean;
import com.selnevik.entity.FoodTypeBean;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.VolleyUtils;

import edu.solvoza.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Application object (manifest android:name). Initialises the shared services nobody else sets up and
 * holds the app-wide lists screens hand to each other.
 */
public class App extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static App mInstance;

	/** Open BaseActivity screens, added in onCreate and removed in onDestroy. */
	public static List<Activity> stackActivity = new ArrayList<Activity>();
	/** My orders: all / to eat / to comment (MyBookingOrderActivity). */
	public static List<BookOrderBean> allData = new ArrayList<BookOrderBean>();
	public static List<BookOrderBean> eatData = new ArrayList<BookOrderBean>();
	public static List<BookOrderBean> commentData = new ArrayList<BookOrderBean>();
	public static List<BookRestaurantBean> restuarantDatas = new ArrayList<BookRestaurantBean>();
	public static List<AdBean> adList = new ArrayList<AdBean>();
	/** Filter choices of FilterPopWindow: food types and areas. */
	public static List<FoodTypeBean> foodAllTempData = new ArrayList<FoodTypeBean>();
	public static List<FoodTypeBean> foodOtherTempData = new ArrayList<FoodTypeBean>();
	public static List<AreaBean> areaAllTempData = new ArrayList<AreaBean>();
	public static List<AreaBean> areaOtherTempData = new ArrayList<AreaBean>();
	/** Signed-in user id; restored from prefs "userId" at start-up. */
	public static String user_id;

	private DisplayImageOptions options;

	public static App getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Guarded so the loader is configured here only if nothing configured it earlier.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		VolleyUtils.init(this);
		// Read once at start-up; nothing in this class updates it after a rotation.
		ScreenUtils.widthPixels = getResources().getDisplayMetrics().widthPixels;
		CacheUtil.setCacheDir(getCacheDir());
		// Runs after the rest of the set-up, so user_id holds the stored preference from the first
		// screen onward.
		user_id = SharedPrefsUtil.getString(this, "userId");
	}

	/** Display options for every ImageLoader.displayImage call: memory + disk cache, grey placeholder. */
	public DisplayImageOptions getOptions() {
		// Built lazily on first use and then reused for every image; the same grey colour covers
		// loading, an empty URI and a failure.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(android.R.color.darker_gray)
					.showImageForEmptyUri(android.R.color.darker_gray)
					.showImageOnFail(android.R.color.darker_gray)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		return options;
	}
}
