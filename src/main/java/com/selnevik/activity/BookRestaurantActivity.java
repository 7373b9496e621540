/*
 * Lists restaurants that can be booked for a chosen date, time and party size, one page at a time,
 * and shows the current choice in the title bar. onCreate reads the launch extras, starts periodic
 * Baidu location updates, builds the views, works out a default booking slot and registers three
 * broadcast receivers. After that, loads are started by the connectivity receiver,
 * pull-to-refresh, load-more, the clear button and results from the search screen. Every request
 * goes through HttpInterface with this activity as Caller. callBack routes the JSON by URL either
 * to setView, which merges parsed restaurants into the shared App lists and the adapter, or to
 * setFilterData, which opens the filter popup. The fields page, isRefresh, resultCode and isFilter
 * together decide which endpoint the next refresh or load-more calls, and whether its results
 * replace or extend the list.
 */
package com.selnevik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.adapter.BookRestaurantAdapter;
import com.selnevik.entity.AdBean;
import com.selnevik.entity.AreaBean;
import com.selnevik.entity.BookRestaurantBean;
import com.selnevik.entity.BookingBean;
import com.selnevik.entity.FoodTypeBean;
import com.selnevik.entity.ParamsBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.listview.XListView.IXListViewListener;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.NetWorkUtils;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.DatePeoplePopupWindow;
import com.selnevik.widget.FilterPopWindow;
import com.umeng.analytics.MobclickAgent;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As OnClickListener, Caller and IXListViewListener, the activity receives its own view clicks,
 * every HTTP response and the list's refresh and load-more gestures, so most of its state lives in
 * fields that those callbacks share.
 */
public class BookRestaurantActivity extends BaseActivity implements
		OnClickListener, Caller, IXListViewListener {

	/**
	 * Filter values used only when the screen is opened from the home screen; getBundleData fills
	 * them and initData sends them to the filtered list endpoint.
	 */
	private String branch_tag;
	private String city_area;
	private String consume_min;
	private String consume_max;
	private String user_range;
	private int screen_type;
	private EditText etSearch;
	private ImageView ivClose;
	/**
	 * Mirrors the "isFirst" preference; while it reads false, initData shows the title progress
	 * indicator, and dismissing the guide image writes false.
	 */
	private boolean isFirst;

	private ImageView ivGuide;
	private View dataView;
	/**
	 * Raw "Date" extra from the home screen, expected as a date and a weekday label separated by
	 * one space.
	 */
	private String dateStr;

	private Intent mIntent;
	private Bundle mBundle;
	/**
	 * Passed to setXListViewListener and handed back as the id argument of onRefresh and
	 * onLoadMore, which do not branch on it.
	 */
	int refreshId = 1;
	/**
	 * Value cached in preferences under this class's name; onCreate copies it to temMsg and
	 * onPause writes temMsg back, so the stored string is rewritten unchanged.
	 */
	String json = "";
	XListView mListView;
	public BookRestaurantAdapter mAdater;
	BookRestaurantActivity mActivity;

	ImageView leftIv;
	ImageView rightIv;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	String temMsg;

	public String latitude;
	public String longtitude;

	/**
	 * One-based page number sent with every list request; onLoadMore increments it, the refresh
	 * paths reset it to 1, and setView overwrites it with the "page" value the server returns.
	 */
	public int page = 1;
	/**
	 * Coordinates sent with every list request; the location listener fills them, and while they
	 * are still empty the load methods fall back to the last values stored in preferences.
	 */
	public String user_latitude = "";
	public String user_longitude = "";
	/**
	 * Party size sent with every request; the default 2 matches titlePeopleNum and
	 * defaultPeopleNumPos.
	 */
	public int man_num = 2;
	/**
	 * Booking date and time sent with every request; getBundleData sets a first value and
	 * setTitleDate then overwrites both with the default slot.
	 */
	public String book_date;
	public String book_time;
	FilterPopWindow filterPopWindow;

	/**
	 * Keyword search parameters from a search result with code 103; loadFilteData also sends
	 * wordkeys and wordkeys_type.
	 */
	public String sh_order = "";
	public String wordkeys = "";
	public String wordkeys_type = "";

	String titleDate;
	String titleTime;
	String titlePeopleNum = "2人";

	public String book_weekName;

	Calendar c = Calendar.getInstance();
	/**
	 * Last result code from the search screen. The values 101, 102 and 103 make refresh and
	 * load-more call the nearby, hot-search and keyword endpoints again. Any other value,
	 * including 0 after the clear button, falls back to filter or default loading.
	 */
	int resultCode = 0;

	/**
	 * When true, refresh and load-more call loadFilteData, which reads its criteria from
	 * filterPopWindow, so a popup must already exist when this is set.
	 */
	public boolean isFilter = false;
	private boolean isTimerOpen = false;

	private TwoReceiver twoReceiver;
	private IntentFilter intentFilter;

	public boolean isNextPage = false;
	private boolean isFromIndex = false;
	private boolean isFromSearch = false;

	public List<AdBean> adList = new ArrayList<AdBean>();

	/**
	 * Reset to false by any message that handler processes.
	 */
	private boolean isExit = false;

	/**
	 * Has no other effect: each message it handles only clears isExit.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_restaurant);
		getBundleData();
		mActivity = this;
		isFirst = SharedPrefsUtil.getBoolean(mActivity, "isFirst");
		json = SharedPrefsUtil.getString(mActivity, getClass().getName());
		temMsg = json;
		mAdater = new BookRestaurantAdapter(mActivity);
		// The order of these calls matters. getBundleData runs first because initUI reads
		// isFromIndex and isFromSearch to decide whether to show the back arrow, and setTitleDate
		// reads book_date. setTitleDate writes the inherited titleTxt, which initUI also uses
		// after super.initUI().
		initBaiduMap();
		initUI();
		setTitleDate();
		initStaticData();
		addRedCircleListener();
		// This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which
		// NetReceiver compares against before reloading.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
		twoReceiver = new TwoReceiver();
		intentFilter = new IntentFilter();
		// Broadcasts with action "Two" make TwoReceiver scroll the list back to the top.
		intentFilter.addAction("Two");
		registerReceiver(twoReceiver, intentFilter);
		mListView.setAdapter(mAdater);
		// setView appends to the static App.restuarantDatas, so that list and the adapter are
		// emptied here; the screen then starts with no restaurants left over from an earlier
		// instance.
		App.restuarantDatas.clear();
		mAdater.mDatas.clear();

	}

	/**
	 * Reads the launch extras. With no extras at all, the current date and time become book_date
	 * and book_time. With extras but no true "IsIndex" (for example a launch from search, which
	 * carries "IsSearch"), neither is set here and setTitleDate supplies them.
	 */
	private void getBundleData() {
		mIntent = getIntent();
		isFromSearch = mIntent.getBooleanExtra("IsSearch", false);
		mBundle = mIntent.getExtras();
		if (mBundle != null) {
			isFromIndex = mBundle.getBoolean("IsIndex");
			if (isFromIndex) {
				// Defaults to 1 when absent and is persisted under "screen_type", the same key
				// that clearCache resets to 1.
				screen_type = mBundle.getInt("screen_type", 1);
				// mActivity is not assigned yet at this point
				SharedPrefsUtil.putInt(this, "screen_type", screen_type);
				// 如果从首页跳
				user_range = "0";
				// These defaults match the values clearCache writes back: range "0", spend from 0
				// to 500 and no tag.
				consume_min = "0";
				consume_max = "500";
				branch_tag = "";
				city_area = mBundle.getString("Address");
				String selectNum = mBundle.getString("Num");
				if (!EmptyUtils.emptyOfString(selectNum)) {
					// "Num" carries the count followed by "人". For "4人" the split gives ["4"], so
					// man_num becomes 4 and the title text "4人". A value that does not start with
					// digits makes Integer.valueOf throw NumberFormatException.
					String[] num = selectNum.split("人");
					man_num = Integer.valueOf(num[0]);
					titlePeopleNum = man_num + "人";
				}
				dateStr = mBundle.getString("Date");
				if (!EmptyUtils.emptyOfString(dateStr)) {
					// For a value made of a date, a space and "明天", book_date gets the date part
					// and book_weekName gets "明天". A value without a space makes dateArray[1]
					// throw ArrayIndexOutOfBoundsException.
					String[] dateArray = dateStr.split(" ");
					book_date = dateArray[0];
					book_weekName = dateArray[1];
				}
				// Left empty here; setTitleDate assigns the time slot.
				book_time = "";
			}
		} else {
			// 没有传入参数时使用当前日期和时间
			String[] array = DateUtils.formatDateTimeminute(
					System.currentTimeMillis()).split(" ");
			// formatDateTimeminute yields the date and the minute-precision time joined by a
			// space, so the two tokens are the date and the time.
			book_date = array[0];
			book_time = array[1];
		}
	}

	/**
	 * Scratch values for setTitleDate, kept as fields but only read there.
	 */
	String compare21Time;
	String currentTime;

	/**
	 * Picks the default booking slot from the current clock. Before 21:00, times before 12:00 give
	 * 12:00 and times between 13:30 and 18:00 give 18:00. Between 12:00 and 13:30, or between
	 * 18:00 and 21:00, the slot is "now plus 30 minutes" rounded to an hour or half hour. From
	 * 21:00 on, the slot is tomorrow at 12:00. The comparisons are strict, so at exactly 12:00,
	 * 13:30 or 18:00 no branch matches and titleTime and book_time keep their earlier values.
	 */
	public void setTitleDate() {
		if (isFromIndex) {
			// 说明是从首页跳转到BookRestaurantActivity
			compare21Time = DateUtils.formatDate() + " 21:00";
			// 当前时间
			currentTime = DateUtils
					.formatDateTimeminute(System.currentTimeMillis());
			// 把时间转换成时间做比较
			Date currentDate = DateUtils.formatDateToMinute(currentTime);
			Date compare21Date = DateUtils.formatDateToMinute(compare21Time);
			// The home screen's chosen date; it is used for the title date, while book_date itself
			// is left as passed.
			Date initentDate = DateUtils.parseDate(book_date);
			if (currentDate.before(compare21Date)) {
				// 说明现在的时间在21点之前，可以订位今天的
				String com12Clock = DateUtils.formatDate() + " 12:00";
				String s = DateUtils.formatDate() + " 12:01";
				String com1330Clock = DateUtils.formatDate() + " 13:30";
				String s1 = DateUtils.formatDate() + " 13:31";
				String com18Clock = DateUtils.formatDate() + " 18:00";
				String s2 = DateUtils.formatDate() + " 18:01";
				String com2100Clock = DateUtils.formatDate() + " 21:00";
				if (currentDate.before(DateUtils.formatDateToMinute(com12Clock))) {
					// 说明现在的时间在12点之前,显示12点
					titleTime = "12:00";
					book_time = titleTime;
					titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
				} else if (DateUtils.formatDateToMinute(currentTime).before(
						DateUtils.formatDateToMinute(com1330Clock))
						&& DateUtils.formatDateToMinute(currentTime).after(
								DateUtils.formatDateToMinute(com12Clock))) {
					// 说明现在的时间在12点到13点30之间,默认显示30分钟后的时间
					c.setTime(new Date());
					c.add(Calendar.MINUTE, 30);
					Date d = c.getTime();// 30分钟后的时间
					// Splitting on ":" leaves the date and hour of "now plus 30 minutes" in
					// array[0] and its minutes in array[1]. At 12:40 the shifted time is 13:10,
					// and 10 is not above 30, so the slot becomes 13:30.
					String[] array = DateUtils
							.formatDateTimeminute(d.getTime()).split(":");
					if (array[1].indexOf(0) == 0) {
						String newTime = array[0] + ":30";
						// Splitting on the space drops the date, leaving the hour followed by
						// ":30".
						titleTime = newTime.split(" ")[1];
						book_time = titleTime;
						titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
					} else if (Integer.parseInt(array[1]) > 30) {
						// 分钟数大于30，取下一个整点
						c.setTime(new Date());
						// When the shifted minutes are above 30, the hour of "now plus one hour"
						// is used. At 12:10 the shifted time 12:40 has 40 minutes, so the hour of
						// 13:10 gives the slot 13:00.
						c.add(Calendar.HOUR_OF_DAY, 1);
						Date newDate = c.getTime();// 1小时后的时间
						String t = DateUtils.formatDateTimeminute(newDate
								.getTime());
						String[] arraynew = t.split(":");
						String newTime = arraynew[0] + ":00";
						titleTime = newTime.split(" ")[1];
						book_time = titleTime;
						titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
					} else {
						// 分钟数不大于30，取半点
						String newTime = array[0] + ":30";
						String[] newArray = newTime.split(" ");
						titleTime = newArray[1];
						book_time = titleTime;
						titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
					}

				} else if (DateUtils.formatDateToMinute(currentTime).before(
						DateUtils.formatDateToMinute(com18Clock))
						&& DateUtils.formatDateToMinute(currentTime).after(
								DateUtils.formatDateToMinute(com1330Clock))) {
					// 说明现在的时间在13点30到18点间，显示18点
					titleTime = "18:00";
					book_time = titleTime;
					titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
				} else if (DateUtils.formatDateToMinute(currentTime).before(
						DateUtils.formatDateToMinute(com2100Clock))
						&& DateUtils.formatDateToMinute(currentTime).after(
								DateUtils.formatDateToMinute(com18Clock))) {
					c.setTime(new Date());
					c.add(Calendar.MINUTE, 30);
					Date d = c.getTime();// 30分钟后的时间
					String[] array = DateUtils
							.formatDateTimeminute(d.getTime()).split(":");
					if (array[1].indexOf(0) == 0) {
						String newTime = array[0] + ":30";
						String[] newArray = newTime.split(" ");
						titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
						titleTime = newArray[1];
						book_time = titleTime;
					} else if (Integer.parseInt(array[1]) > 30) {
						// 分钟数大于30，取下一个整点
						c.setTime(new Date());
						c.add(Calendar.HOUR_OF_DAY, 1);
						Date newDate = c.getTime();// 1小时后的时间
						String t = DateUtils.formatDateTimeminute(newDate
								.getTime());
						String[] arraynew = t.split(":");
						String newTime = arraynew[0] + ":00";
						String[] newArray = newTime.split(" ");
						titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
						titleTime = newArray[1];
						book_time = titleTime;
					} else {
						// 分钟数不大于30，取半点
						String newTime = array[0] + ":30";
						String[] newArray = newTime.split(" ");
						titleTime = newArray[1];
						book_time = titleTime;
						titleDate = DateUtils.formatDate(initentDate, "MM月dd日");
					}
				}
				// Shows the passed date, the passed weekday label, the chosen time and the party
				// size.
				titleTxt.setText(titleDate + " " + book_weekName + " "
						+ titleTime + " " + titlePeopleNum);
			} else {
				// From 21:00 on, the slot moves to tomorrow at 12:00, replacing the date passed
				// from home.
				c.setTime(new Date());
				c.add(Calendar.DATE, 1);// 1天后的时间
				Date d = c.getTime();
				book_date = DateUtils.formatDate(d);// 1天后的日期
				titleTime = "12:00";
				titleDate = DateUtils.formatDate(d, "MM月dd日");
				book_time = titleTime;
				titleTxt.setText(titleDate + " 明天 " + titleTime + " "
						+ titlePeopleNum);
			}

		} else {
			// 说明不是从首页点击跳转进来的
			compare21Time = DateUtils.formatDate() + " 21:00";
			// 当前时间
			currentTime = DateUtils
					.formatDateTimeminute(System.currentTimeMillis());
			// 把时间转换成时间做比较
			Date currentDate = DateUtils.formatDateToMinute(currentTime);
			Date compare21Date = DateUtils.formatDateToMinute(compare21Time);
			// Unlike the home branch, each case here also sets book_date, always to today's date,
			// because every case runs before 21:00.
			if (currentDate.before(compare21Date)) {
				// 说明现在的时间在21点之前，可以订位今天的
				String com12Clock = DateUtils.formatDate() + " 12:00";
				String s = DateUtils.formatDate() + " 12:01";
				String com1330Clock = DateUtils.formatDate() + " 13:30";
				String s1 = DateUtils.formatDate() + " 13:31";
				String com18Clock = DateUtils.formatDate() + " 18:00";
				String s2 = DateUtils.formatDate() + " 18:01";
				String com2100Clock = DateUtils.formatDate() + " 21:00";
				if (currentDate.before(DateUtils.formatDateToMinute(com12Clock))) {
					// 说明现在的时间在12点之前,显示12点
					titleTime = "12:00";
					book_time = titleTime;
					book_date = DateUtils.formatDate(currentDate);
					titleDate = DateUtils.formatDate(currentDate, "MM月dd日");

				} else if (DateUtils.formatDateToMinute(currentTime).before(
						DateUtils.formatDateToMinute(com1330Clock))
						&& DateUtils.formatDateToMinute(currentTime).after(
								DateUtils.formatDateToMinute(com12Clock))) {
					// 说明现在的时间在12点到13点30之间,默认显示30分钟后的时间
					c.setTime(new Date());
					c.add(Calendar.MINUTE, 30);
					Date d = c.getTime();// 30分钟后的时间
					String[] array = DateUtils
							.formatDateTimeminute(d.getTime()).split(":");
					if (array[1].indexOf(0) == 0) {
						String newTime = array[0] + ":30";
						String[] newArray = newTime.split(" ");
						titleTime = newArray[1];
						book_time = titleTime;
						// The date token of the rounded string becomes book_date. These branches
						// only run before 21:00, so adding an hour cannot cross midnight and the
						// token is today's date.
						book_date = newArray[0];
						titleDate = DateUtils.formatDate(d, "MM月dd日");
					} else if (Integer.parseInt(array[1]) > 30) {
						// 分钟数大于30，取下一个整点
						c.setTime(new Date());
						c.add(Calendar.HOUR_OF_DAY, 1);
						Date newDate = c.getTime();// 1小时后的时间
						String t = DateUtils.formatDateTimeminute(newDate
								.getTime());
						String[] arraynew = t.split(":");
						String newTime = arraynew[0] + ":00";
						String[] newArray = newTime.split(" ");
						titleTime = newArray[1];
						book_time = titleTime;
						book_date = newArray[0];
						titleDate = DateUtils.formatDate(d, "MM月dd日");
					} else {
						// 分钟数不大于30，取半点
						String newTime = array[0] + ":30";
						String[] newArray = newTime.split(" ");
						book_date = newArray[0];
						titleTime = newArray[1];
						book_time = titleTime;
						titleDate = DateUtils.formatDate(d, "MM月dd日");
					}

				} else if (DateUtils.formatDateToMinute(currentTime).before(
						DateUtils.formatDateToMinute(com18Clock))
						&& DateUtils.formatDateToMinute(currentTime).after(
								DateUtils.formatDateToMinute(com1330Clock))) {
					// 说明现在的时间在13点30到18点间，显示18点
					titleTime = "18:00";
					book_time = titleTime;
					book_date = DateUtils.formatDate(currentDate);
					titleDate = DateUtils.formatDate(currentDate, "MM月dd日");
				} else if (DateUtils.formatDateToMinute(currentTime).before(
						DateUtils.formatDateToMinute(com2100Clock))
						&& DateUtils.formatDateToMinute(currentTime).after(
								DateUtils.formatDateToMinute(com18Clock))) {
					c.setTime(new Date());
					c.add(Calendar.MINUTE, 30);
					Date d = c.getTime();// 30分钟后的时间
					String[] array = DateUtils
							.formatDateTimeminute(d.getTime()).split(":");
					if (array[1].indexOf(0) == 0) {
						String newTime = array[0] + ":30";
						String[] newArray = newTime.split(" ");
						book_date = newArray[0];
						titleDate = DateUtils.formatDate(d, "MM月dd日");
						titleTime = newArray[1];
						book_time = titleTime;
					} else if (Integer.parseInt(array[1]) > 30) {
						// 分钟数大于30，取下一个整点
						c.setTime(new Date());
						// At 18:20 the shifted time 18:50 has 50 minutes, so the hour of 19:20
						// gives the slot 19:00.
						c.add(Calendar.HOUR_OF_DAY, 1);
						Date newDate = c.getTime();// 1小时后的时间
						String t = DateUtils.formatDateTimeminute(newDate
								.getTime());
						String[] arraynew = t.split(":");
						String newTime = arraynew[0] + ":00";
						String[] newArray = newTime.split(" ");
						book_date = newArray[0];
						titleDate = DateUtils.formatDate(d, "MM月dd日");
						titleTime = newArray[1];
						book_time = titleTime;
					} else {
						// 分钟数不大于30，取半点
						String newTime = array[0] + ":30";
						String[] newArray = newTime.split(" ");
						titleTime = newArray[1];
						book_time = titleTime;
						book_date = newArray[0];
						titleDate = DateUtils.formatDate(d, "MM月dd日");
					}
				}
				// Labels the slot as today (今天) with its date, time and party size.
				titleTxt.setText(titleDate + " " + "今天" + " " + titleTime + " "
						+ titlePeopleNum);
			} else {
				// After 21:00 the default slot is tomorrow at 12:00, labelled 明天.
				c.setTime(new Date());
				c.add(Calendar.DATE, 1);// 1天后的时间
				Date d = c.getTime();
				book_date = DateUtils.formatDate(d);// 1天后的日期
				titleTime = "12:00";
				titleDate = DateUtils.formatDate(d, "MM月dd日");
				book_time = titleTime;
				titleTxt.setText(titleDate + " 明天 " + titleTime + " "
						+ titlePeopleNum);
			}
		}
	}

	/**
	 * Parses one list response. On status_code "0", it first empties the shared App lists and the
	 * adapter if a refresh, a search result or a filter change is pending, and clears those flags
	 * so later load-more pages append. It then parses ads and restaurants, appends them to
	 * App.adList and App.restuarantDatas, and refills the adapter from those lists. Any exception,
	 * such as a missing result object or page field, ends in a parse-error toast and closes the
	 * progress indicator.
	 */
	public void setView(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status_code = obj.getString("status_code");
			JSONObject result = obj.getJSONObject("result");
			if (status_code.equals("0")) {
				if (isRefresh || isOnActivityResult || isShowFilterPopWindow) {
					App.restuarantDatas.clear();
					App.adList.clear();
					mAdater.mDatas.clear();
					mAdater.adList.clear();
					isRefresh = false;
					isOnActivityResult = false;
					isShowFilterPopWindow = false;
				}

				if (result.has("ad_info")) {
					JSONArray adArray = result.optJSONArray("ad_info");
					if (adArray != null && adArray.length() > 0) {
						// The local adList holds only this response's ads, while App.adList keeps
						// the ads of every page since the last clear.
						adList.clear();
						for (int i = 0; i < adArray.length(); i++) {
							JSONObject itemObj = adArray.getJSONObject(i);
							AdBean bean = GsonUtils.toObject(
									itemObj.toString(), AdBean.class);
							// a_params is parsed separately into ParamsBean objects and set on the
							// ad.
							if (itemObj.has("a_params")) {
								List<ParamsBean> itemList = new ArrayList<ParamsBean>();
								JSONArray paramsArray = itemObj
										.optJSONArray("a_params");
								for (int j = 0; j < paramsArray.length(); j++) {
									ParamsBean paramBean = GsonUtils.toObject(
											paramsArray.get(j).toString(),
											ParamsBean.class);
									itemList.add(paramBean);
								}
								bean.setAprarams(itemList);
							}
							adList.add(bean);
						}
						App.adList.addAll(adList);
					}
				}
				JSONArray array = result.optJSONArray("info");
				// The server's page number replaces the local counter, and the empty-result
				// messages below depend on it.
				page = result.getInt("page");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject itemObj = array.getJSONObject(i);
						BookRestaurantBean bean = GsonUtils.toObject(
								itemObj.toString(), BookRestaurantBean.class);
						// branch_desc is copied as a list of strings; when the array is absent or
						// empty, the bean's description list is not set here.
						if (itemObj.has("branch_desc")) {
							JSONArray itemArray = itemObj
									.optJSONArray("branch_desc");
							if (itemArray != null && itemArray.length() > 0) {
								List<String> itemStr = new ArrayList<String>();
								for (int j = 0; j < itemArray.length(); j++) {
									String s = itemArray.get(j).toString();
									itemStr.add(s);
								}
								bean.setDescList(itemStr);
							}
						}
						// Up to three booking slots, named first, second and third, are each
						// parsed into a BookingBean when present.
						if (itemObj.has("booking_available_time")) {
							JSONObject bookingAvaTime = itemObj
									.getJSONObject("booking_available_time");
							if (bookingAvaTime.has("first")) {
								JSONObject first = bookingAvaTime
										.getJSONObject("first");
								BookingBean b = GsonUtils.toObject(
										first.toString(), BookingBean.class);
								bean.setFirstBean(b);
							}
							if (bookingAvaTime.has("second")) {
								JSONObject second = bookingAvaTime
										.getJSONObject("second");
								BookingBean b = GsonUtils.toObject(
										second.toString(), BookingBean.class);
								bean.setSecondBean(b);
							}
							if (bookingAvaTime.has("third")) {
								JSONObject third = bookingAvaTime
										.getJSONObject("third");
								BookingBean b = GsonUtils.toObject(
										third.toString(), BookingBean.class);
								bean.setThirdBean(b);
							}
						}
						App.restuarantDatas.add(bean);
					}
					// The adapter is refilled from the accumulated App lists rather than receiving
					// only the new rows, so after each page it shows every page loaded so far.
					mAdater.adList.clear();
					mAdater.mDatas.clear();
					mAdater.mDatas.addAll(App.restuarantDatas);
					mAdater.adList.addAll(App.adList);
					mAdater.notifyDataSetChanged();
					// 只要不出现异常
					mListView.setPullLoadEnable(true);
				} else {
					// An empty info array on page 1 means there are no results; on a later page it
					// means the list has ended, so load-more is stopped.
					if (page == 1) {
						// 说明第一页没数据
						DialogUI.showToastShort(mActivity, "亲,暂无数据");
					} else {
						// 说明没有数据了
						DialogUI.showToastShort(mActivity, "亲,已经到底了");
						mListView.stopLoadMore();
					}
				}
			} else {
				// A non-zero status shows the server's text and disables load-more, or shows a
				// generic message when no text is given.
				if (result.has("text")) {
					String text = result.getString("text");
					DialogUI.showToastLong(mActivity, text);
					mListView.setPullLoadEnable(false);
				} else {
					DialogUI.showToastLong(mActivity, "亲,数据异常!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogUI.showToastLong(mActivity, "解析数据异常");
			closeTitleProgress();
		}
	}

	/**
	 * Filter options from the last filter response, kept so the popup can be reopened without a
	 * new request.
	 */
	List<AreaBean> areaData = new ArrayList<AreaBean>();
	List<FoodTypeBean> foodTypeData = new ArrayList<FoodTypeBean>();

	/**
	 * Builds the area and cuisine choices from the filter response and opens the filter popup. The
	 * results stay in areaData and foodTypeData, which later taps on the filter icon reuse without
	 * a new request.
	 */
	public void setFilterData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status_code = obj.getString("status_code");
			JSONObject result = obj.getJSONObject("result");
			if (status_code.equals("0")) {
				if (result.has("area")) {
					JSONArray area = result.optJSONArray("area");
					if (area != null && area.length() > 0) {
						areaData.clear();
						for (int i = 0; i < area.length(); i++) {
							String name = area.getString(i);
							AreaBean bean = new AreaBean();
							bean.setName(name);
							if (isFromIndex == true) {
								// When opened from the home screen, the area matching the passed
								// address is pre-checked. Unless that area is "全城", it is also
								// recorded in App.areaOtherTempData.
								if (name.equals(city_area)) {
									bean.setChecked(true);
									if (!city_area.equals("全城")) {
										App.areaOtherTempData.add(bean);
									}
								}
							} else {
								// When the screen was not opened from home, the first area
								// returned starts checked.
								if (i == 0) {
									bean.setChecked(true);
								}
							}
							areaData.add(bean);
						}
					}
				}

				if (result.has("tag")) {
					// optJSONArray returns null when tag is not an array; the loop below would
					// then throw, and the catch turns that into the parse-error toast.
					JSONArray foodType = result.optJSONArray("tag");
					foodTypeData.clear();
					// A checked 全部 entry always comes first, ahead of the server's tags.
					FoodTypeBean f = new FoodTypeBean();
					f.setChecked(true);
					f.setTag_name("全部");
					foodTypeData.add(f);
					for (int i = 0; i < foodType.length(); i++) {
						JSONObject item = foodType.getJSONObject(i);
						FoodTypeBean bean = GsonUtils.toObject(
								item.toString(), FoodTypeBean.class);
						foodTypeData.add(bean);
					}
				}

				// 弹出筛选窗口
				filterPopWindow = new FilterPopWindow(mActivity, areaData,
						foodTypeData);
				filterPopWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.NO_GRAVITY, 0, 0);
			} else {
				if (result.has("text")) {
					String text = result.getString("text");
					DialogUI.showToastLong(mActivity, text);
				} else {
					DialogUI.showToastLong(mActivity, "亲,数据异常!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogUI.showToastLong(mActivity, "解析数据异常");
		}
	}

	/**
	 * Finds the views and wires their listeners. The search field is not focusable, so tapping it
	 * opens SearchActivity through onClick instead of showing a keyboard, and its text is only set
	 * from onActivityResult.
	 */
	@Override
	public void initUI() {
		super.initUI();
		ivGuide = (ImageView) findViewById(R.id.iv_guide);
		ivGuide.setOnClickListener(this);
		dataView = findViewById(R.id.main);
		ivClose = (ImageView) findViewById(R.id.go_to_hot_image_view);
		ivClose.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.input);
		etSearch.setOnClickListener(this);
		etSearch.setHint("搜索餐厅/用餐地点");
		etSearch.setFocusable(false);

		// Shows the clear icon whenever the search field holds text: writing a search result into
		// it reveals the icon, and clearing it hides the icon.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					ivClose.setVisibility(View.VISIBLE);
				} else {
					ivClose.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		leftIv = (ImageView) findViewById(R.id.left);
		// The back arrow is shown only when the screen was opened from home or from search.
		if (!isFromIndex && !isFromSearch) {
			leftIv.setVisibility(View.INVISIBLE);
		} else {
			leftIv.setVisibility(View.VISIBLE);
			leftIv.setOnClickListener(this);
		}
		rightIv = (ImageView) findViewById(R.id.right_iv);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageResource(R.drawable.selet_icon);
		rightIv.setOnClickListener(this);

		titleTxt.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.listview);
		// Load-more stays off until setView receives a non-empty page.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Any scroll event records isScrolled in preferences, which TwoReceiver checks
				// before scrolling back to the top.
				SharedPrefsUtil.putBoolean(mActivity, "isScrolled", true);
			}
		});
		emptyLay = (RelativeLayout) findViewById(R.id.empty_lay);

	}

	/**
	 * Resets the persisted filter defaults to screen type 1, range "0" and spend 0 to 500, and
	 * empties the temporary area and cuisine selections in App; onDestroy calls it.
	 */
	private void clearCache() {
		SharedPrefsUtil.putInt(mActivity, "screen_type", 1);
		SharedPrefsUtil.putString(mActivity, "user_range", "0");
		SharedPrefsUtil.putInt(mActivity, "consume_min", 0);
		SharedPrefsUtil.putInt(mActivity, "consume_max", 500);
		App.foodOtherTempData.clear();
		App.foodAllTempData.clear();
		App.areaOtherTempData.clear();
		App.areaAllTempData.clear();
	}

	/**
	 * Sends the list request that matches how the screen was opened: the filtered list with the
	 * home screen's criteria, the search endpoint named by the Type extra, or the plain list. It
	 * sends the current page, so load-more reaches it after incrementing page.
	 */
	@Override
	public void initData() {
		super.initData();
		// Coordinates fall back to the last fix stored in preferences when no location has arrived
		// yet.
		if (user_latitude == null || user_latitude.length() <= 0) {
			user_latitude = SharedPrefsUtil
					.getString(mActivity, "user_latitude");
		}
		if (user_longitude == null || user_longitude.length() <= 0) {
			user_longitude = SharedPrefsUtil.getString(mActivity,
					"user_longitude");
		}
		isFirst = SharedPrefsUtil.getBoolean(mActivity, "isFirst");
		if (!isFirst) {
			showTitleProgress();
		}

		// The home screen's 全城 area is sent as an empty string, while any other area name is sent
		// as it is.
		if (isFromIndex) {
			// 说明是从首页跳转过来的
			HttpInterface.BRANCH_LIST_FITER(mActivity, mActivity, Methods.POST,
					screen_type, user_latitude, user_longitude, user_range,
					consume_min, consume_max, branch_tag,
					"全城".equals(city_area) ? "" : city_area, wordkeys,
					wordkeys_type, man_num, book_date, book_time, page);
		} else {
			// 说明不是从首页跳转过来的
			if (isFromSearch) {
				// 从搜索跳过来的
				int type = mIntent.getIntExtra("Type", 1);
				switch (type) {
				case 1:// 附近餐厅
					if (isRefresh) {
						loadNearByData(mIntent, false);
					} else {
						loadNearByData(mIntent, true);
					}
					break;
				case 2:// 热门搜索
					if (isRefresh) {
						loadHotSearch(mIntent, false);
					} else {
						loadHotSearch(mIntent, true);
					}
					break;
				default:
					break;
				}
			} else {
				// 不是从搜索跳过来的
				HttpInterface.BRANCH_LIST(mActivity, mActivity, Methods.POST, page,
						user_latitude, user_longitude, man_num, book_date,
						book_time);
			}
		}
	}

	/**
	 * Dispatches a response by the endpoint its URL contains. Nearby, hot and keyword results also
	 * set the adapter's flags and keyword text, so rows are drawn for that kind of search. An
	 * empty response only shows the no_data toast and hides the progress indicator.
	 */
	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/Branch/index")) {
				// 请求首页
				setView(json);
				closeTitleProgress();
				mListView.stopRefresh();
			} else if (url.contains("http://app.dining.example/index.php/dining/Branch/screen_select_list")) {
				// 请求筛选菜单
				closeTitleProgress();
				// The progress indicator is closed first; then the popup is built and shown.
				setFilterData(json);
			} else if (url.contains("http://app.dining.example/index.php/dining/Branch/branch_list")) {
				// 预定更多
				setView(json);
				// The URL of the filtered-list endpoint tested last also contains the path tested
				// here, so its responses take this branch; both branches run the same steps.
				closeTitleProgress();
				mListView.stopRefresh();

			} else if (url.contains("http://app.dining.example/index.php/dining/Branch/search_by_location")) {
				// 附近餐厅
				setView(json);
				closeTitleProgress();
				mListView.stopRefresh();
				if (mAdater != null) {
					mAdater.isNearByData = true;
					mAdater.isKeyWordsData = false;
					mAdater.notifyDataSetChanged();
				}

			} else if (url.contains("http://app.dining.example/index.php/dining/Branch/search_by_hot")) {
				// 热门搜索
				setView(json);
				closeTitleProgress();
				mListView.stopRefresh();
				if (mAdater != null) {
					mAdater.isKeyWordsData = true;
					// Hot-search results turn off the nearby rendering flag and pass keyWords for
					// the adapter to show.
					mAdater.isNearByData = false;
					mAdater.keywords = keyWords;
					mAdater.notifyDataSetChanged();
				}
			} else if (url.contains("http://app.dining.example/index.php/dining/Branch/search_by_wordkeys")) {
				// 关键字搜索
				setView(json);
				closeTitleProgress();
				mListView.stopRefresh();
				if (mAdater != null) {
					// Unlike the hot-search branch, this leaves isNearByData as it was; onRefresh
					// resets it to false.
					mAdater.isKeyWordsData = true;
					mAdater.keywords = keyWords;
					mAdater.notifyDataSetChanged();
				}
			} else if (url.contains("http://app.dining.example/index.php/dining/Branch/branch_list_screen")) {
				// 订位大厅的筛选列表
				setView(json);
				closeTitleProgress();
				mListView.stopRefresh();
			}
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}
	}

	/**
	 * Initial selections for the date-and-people popup: index 1 of personList is "2人", matching
	 * man_num, and index 0 of dateList is today, or tomorrow after 23:30.
	 */
	int defaultPeopleNumPos = 1;
	int defaultDatePos = 0;
	int defaultTimePos = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.iv_guide:
			// Dismissing the guide overlay reveals the list and stores isFirst as false, which
			// initData reads to decide whether to show progress.
			ivGuide.setVisibility(View.GONE);
			dataView.setVisibility(View.VISIBLE);
			SharedPrefsUtil.putBoolean(mActivity, "isFirst", false);
			break;
		case R.id.title:
			MobclickAgent.onEvent(mActivity, "touch_dingctxz");
			DatePeoplePopupWindow popup = new DatePeoplePopupWindow(mActivity,
					dateList, personList, defaultDatePos, defaultPeopleNumPos,
					titleTime);
			popup.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.right_iv:
			MobclickAgent.onEvent(mActivity, "click_dingctsx");
			// Filter options that are already loaded are reused. Otherwise SCREEN_SELECT is
			// requested, and its response reaches setFilterData, which opens the popup.
			if (foodTypeData != null && foodTypeData.size() > 0
					&& areaData != null && areaData.size() > 0) {
				filterPopWindow = new FilterPopWindow(mActivity,
						areaData, foodTypeData);
				filterPopWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.NO_GRAVITY, 0, 0);
			} else {
				showTitleProgress();
				HttpInterface.SCREEN_SELECT(mActivity, this, Methods.POST);
			}

			break;
		case R.id.input:
			MobclickAgent.onEvent(mActivity, "click_dingctsous");
			Intent intent = new Intent(mActivity, SearchActivity.class);
			// Request code 10 is not checked; onActivityResult acts on the result code alone.
			startActivityForResult(intent, 10);
			break;
		case R.id.go_to_hot_image_view:
			etSearch.setText("");
			v.setVisibility(View.INVISIBLE);
			// Returns to the default listing. isRefresh makes setView replace the rows, isFilter
			// false and resultCode 0 route later refreshes back to initData, and paging restarts
			// at 1.
			isRefresh = true;
			isFilter = false;
			page = 1;
			resultCode = 0;
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * When true, the next successful setView replaces the list instead of appending, then resets
	 * this flag to false.
	 */
	public boolean isShowFilterPopWindow = false;

	/**
	 * Restarts at page 1, marks the load as a refresh, then repeats whichever query produced the
	 * current list. The search loaders get a null intent, so they reuse the parameters kept from
	 * the last search result.
	 */
	@Override
	public void onRefresh(int id) {
		page = 1;
		isRefresh = true;
		mAdater.isNearByData = false;
		mAdater.adList.clear();
		mAdater.mDatas.clear();
		if (resultCode == 101) {
			// 附近餐厅传过来的数据,这地方要特别注意请求的接口
			loadNearByData(null, false);
		} else if (resultCode == 102) {
			// 热门搜索传过来的数据值
			loadHotSearch(null, false);
		} else if (resultCode == 103) {
			// 关键字搜索
			loadKeyWordsData(null, false);
		} else {
			if (isFilter) {
				// 执行筛选的方法
				loadFilteData(null, false);
			} else {
				initData();
			}
		}
	}

	/**
	 * Starts true so that the first successful response replaces the list rather than appending to
	 * it.
	 */
	public boolean isRefresh = true;

	/**
	 * Asks the same source as onRefresh for the next page; isRefresh false makes setView append,
	 * and setView then sets page from the server's reply.
	 */
	@Override
	public void onLoadMore(int id) {
		isRefresh = false;
		page++;
		// 请求下一页
		if (resultCode == 101) {
			// 附近餐厅传过来的数据,这地方要特别注意请求的接口
			loadNearByData(null, true);
		} else if (resultCode == 102) {
			// 热门搜索传过来的数据值
			loadHotSearch(null, true);
		} else if (resultCode == 103) {
			// 关键字搜索
			loadKeyWordsData(null, true);
		} else {
			if (isFilter) {
				// 执行筛选的方法
				loadFilteData(null, true);
			} else {
				initData();
			}
		}
	}

	/**
	 * Label shown in the search field and passed to the adapter for hot-search and keyword
	 * results.
	 */
	String keyWords = "";

	/**
	 * With an intent, takes the hot-search name, type and values from its extras and builds
	 * keyWords, adding the suffix 所有可订位餐厅 when sh_type is "2"; a missing sh_type extra makes
	 * equals throw NullPointerException. Without an intent it resends the stored values. It then
	 * clears the adapter unless loading more, sends the request and updates the title from
	 * book_date and book_time.
	 */
	public void loadHotSearch(Intent data, boolean isLoadMore) {
		if (user_latitude == null || user_latitude.length() <= 0) {
			user_latitude = SharedPrefsUtil
					.getString(mActivity, "user_latitude");
		}
		if (user_longitude == null || user_longitude.length() <= 0) {
			user_longitude = SharedPrefsUtil.getString(mActivity,
					"user_longitude");
		}
		if (data != null) {
			sh_name = data.getStringExtra("sh_name");
			sh_type = data.getStringExtra("sh_type");
			sh_values = data.getStringExtra("sh_values");
			if (sh_type.equals("2")) {
				keyWords = sh_name + "-所有可订位餐厅";
			} else {
				keyWords = sh_name;
			}

		}
		// 如果不是上拉加载更多，就清空原来的历史数据
		if (!isLoadMore) {
			mAdater.adList.clear();
			mAdater.mDatas.clear();
			mAdater.notifyDataSetChanged();
		}
		showTitleProgress();
		HttpInterface.SEARCH_BY_HOT_KEY(mActivity, mActivity, Methods.POST, page,
				user_latitude, user_longitude, man_num, book_date, book_time,
				sh_name, sh_type, sh_values);
		// 点击热门搜索的时候，标题栏里面显示的时间要做相应的调整
		setTitleData();
	}

	/**
	 * Hot-search parameters kept from the last result, so refresh and load-more can resend them.
	 */
	String sh_name;
	String sh_type;
	String sh_values;

	/**
	 * Rebuilds the title from book_date and book_time. The date is labelled 今天, 明天 or 后天 when it
	 * equals today, today plus 86,400,000 ms, or today plus 172,800,000 ms; both products fit in
	 * an int. Any later date gets its weekday name from DateUtils.
	 */
	private void setTitleData() {
		Date bDate = DateUtils.parseDate(book_date);
		titleDate = DateUtils.formatDate(bDate, "MM月dd日");
		titleTime = book_time;
		Date toDay = new Date();
		if (book_date.equals(DateUtils.formatDate(toDay))) {
			titleTxt.setText(titleDate + " 今天 " + titleTime + " "
					+ titlePeopleNum);
		} else if (book_date.equals(DateUtils.formatDate(new Date(toDay
				.getTime() + 1000 * 60 * 60 * 24)))) {
			String weekName = "明天";
			titleTxt.setText(titleDate + " " + weekName + " " + titleTime + " "
					+ titlePeopleNum);
		} else if (book_date.equals(DateUtils.formatDate(new Date(toDay
				.getTime() + 1000 * 60 * 60 * 24 * 2)))) {
			String weekName = "后天";
			titleTxt.setText(titleDate + " " + weekName + " " + titleTime + " "
					+ titlePeopleNum);
		} else {
			String weekName = DateUtils.formatDateToWeek(bDate);
			titleTxt.setText(titleDate + " " + weekName + " " + titleTime + " "
					+ titlePeopleNum);
		}
	}

	/**
	 * Sends the nearby request with the current coordinates, page, party size, date and time, and
	 * clears the adapter first unless loading more.
	 */
	public void loadNearByData(Intent data, boolean isLoadMore) {
		// 这个里面比较特殊一点，应该请求的是附近餐厅的接口
		if (user_latitude == null || user_latitude.length() <= 0) {
			user_latitude = SharedPrefsUtil
					.getString(mActivity, "user_latitude");
		}
		if (user_longitude == null || user_longitude.length() <= 0) {
			user_longitude = SharedPrefsUtil.getString(mActivity,
					"user_longitude");
		}
		// 如果不是上拉加载更多，就清空原来的历史数据
		if (!isLoadMore) {
			mAdater.adList.clear();
			mAdater.mDatas.clear();
			mAdater.notifyDataSetChanged();
		}
		showTitleProgress();
		HttpInterface.NEARBY_LIST(mActivity, mActivity, Methods.POST, page, user_latitude,user_longitude, man_num, book_date,book_time);
	}

	/**
	 * With an intent, takes wordkeys, wordkeys_type and sh_order from its extras. keyWords gets
	 * the 所有可订位餐厅 suffix for types "2" and "4" and otherwise keeps its previous value. A null
	 * wordkeys_type extra makes equals throw NullPointerException.
	 */
	public void loadKeyWordsData(Intent data, boolean isLoadMore) {
		if (user_latitude == null || user_latitude.length() <= 0) {
			user_latitude = SharedPrefsUtil
					.getString(mActivity, "user_latitude");
		}
		if (user_longitude == null || user_longitude.length() <= 0) {
			user_longitude = SharedPrefsUtil.getString(mActivity,
					"user_longitude");
		}
		if (data != null) {
			wordkeys = data.getStringExtra("wordkeys");
			wordkeys_type = data.getStringExtra("wordkeys_type");
			sh_order = data.getStringExtra("sh_order");
			if (wordkeys_type.equals("2") || wordkeys_type.equals("4")) {
				keyWords = wordkeys + "-所有可订位餐厅";
			}
		}
		// 如果不是上拉加载更多，就清空原来的历史数据
		if (!isLoadMore) {
			mAdater.adList.clear();
			mAdater.mDatas.clear();
			mAdater.notifyDataSetChanged();
		}
		showTitleProgress();
		HttpInterface.SEARCH_BY_WORDKEYS(mActivity, mActivity, Methods.POST,
				user_latitude, user_longitude, wordkeys, wordkeys_type,
				man_num, book_date, book_time, page);

	}

	/**
	 * Sends the filtered-list request. Every criterion comes from filterPopWindow's fields,
	 * alongside the activity's keywords, party size, date, time and page, so filterPopWindow must
	 * be non-null here.
	 */
	public void loadFilteData(Intent data, boolean isLoadMore) {
		// 如果不是上拉加载更多，就清空原来的历史数据
		if (!isLoadMore) {
			mAdater.adList.clear();
			mAdater.mDatas.clear();
			mAdater.notifyDataSetChanged();
		}
		showTitleProgress();
		HttpInterface.BRANCH_LIST_FITER(mActivity, mActivity, Methods.POST,
				mActivity.filterPopWindow.screen_type, user_latitude,
				user_longitude, mActivity.filterPopWindow.user_range,
				mActivity.filterPopWindow.consume_min,
				mActivity.filterPopWindow.consume_max,
				mActivity.filterPopWindow.branch_tag,
				mActivity.filterPopWindow.city_area, mActivity.wordkeys,
				mActivity.wordkeys_type, mActivity.man_num,
				mActivity.book_date, mActivity.book_time, mActivity.page);
	}

	/**
	 * When true, the next successful setView replaces the list; each handled search result sets
	 * it.
	 */
	boolean isOnActivityResult = false;

	/**
	 * Stores the result code whatever the request was, so refresh and load-more follow it from
	 * then on. Code 100 only redraws and marks the next response as a replacement. Codes 101, 102
	 * and 103 restart at page 1 and load nearby, hot-search or keyword results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.resultCode = resultCode;
		String s = "附近餐厅";
		switch (resultCode) {
		case 100:
			mAdater.notifyDataSetChanged();
			isOnActivityResult = true;
			break;
		case 101:
			// For nearby results, the search field shows the fixed text 附近餐厅 with the cursor at
			// its end.
			etSearch.setText(s);
			etSearch.setSelection(s.length());
			page = 1;
			loadNearByData(data, false);
			isOnActivityResult = true;
			break;
		case 102:
			page = 1;
			loadHotSearch(data, false);
			isOnActivityResult = true;
			// keyWords is built inside loadHotSearch, so the search text must be written after
			// that call.
			etSearch.setText(keyWords);
			etSearch.setSelection(keyWords.length());
			break;
		case 103:
			page = 1;
			loadKeyWordsData(data, false);
			isOnActivityResult = true;
			// As with hot search, keyWords comes from loadKeyWordsData and is only read after it
			// runs.
			etSearch.setText(keyWords);
			etSearch.setSelection(keyWords.length());
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPrefsUtil.putString(mActivity, getClass().getName(), temMsg);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Resets the persisted filter state and releases what onCreate acquired: the three receivers
	 * and the location client, whose listener is removed before the client is stopped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCache();
		unregisterReceiver(mReceiver);
		unregisterReceiver(twoReceiver);
		unregisterReceiver(myFragmentReceiver);
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
	}

	public void refreshNotice(String classname) {
		int yearDinnerNum = SharedPrefsUtil.getInt(mActivity, "yearDinnerNum");
		// 获取抽奖主动领奖（次数）
		int awardNum = SharedPrefsUtil.getInt(mActivity, "awardNum");
		// 获取订餐已完成（次数）
		int orderNum = SharedPrefsUtil.getInt(mActivity, "orderNum");
		int i = yearDinnerNum + awardNum + orderNum;

	}

	public void addRedCircleListener() {
		// Unregistered in onDestroy, with the other two receivers.
		IntentFilter filter = new IntentFilter();
		// myFragmentReceiver answers this action by calling refreshNotice with the intent's
		// classname extra.
		filter.addAction("com.selnevik.BookRestaurantActivity.redCircleReceiver");
		registerReceiver(myFragmentReceiver, filter);
	}

	private BroadcastReceiver myFragmentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String classname = intent.getStringExtra("classname");
			refreshNotice(classname);
		}
	};

	/**
	 * Registered with the location client in initBaiduMap and unregistered in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;

	public List<String> personList = new ArrayList<String>();
	public List<String> timeList = new ArrayList<String>();
	public List<String> dateList = new ArrayList<String>();

	/**
	 * Fills the popup choices: personList gets 50 entries, from "1人" to "50人", and dateList gets
	 * up to 30 entries, each a date, a space and a label, the same shape that getBundleData
	 * splits.
	 */
	public void initStaticData() {
		personList.clear();
		for (int i = 1; i < 51; i++) {
			personList.add(String.valueOf(i) + "人");
			if (i == man_num + 1) {
			}
		}
		Calendar c = Calendar.getInstance();
		dateList.clear();
		for (int i = 0; i < 30; i++) {
			String date;
			String weekName;
			if (i == 0) {
				Date d = new Date();
				c.setTime(new Date());
				// 23:30之后不再显示今天
				if (c.get(Calendar.HOUR_OF_DAY) < 23
						|| c.get(Calendar.MINUTE) < 30) {
					date = DateUtils.formatDate(c.getTime());// 当前日期
					weekName = "今天";
				} else {
					// At 23:15 the minute test keeps today; at 23:45 both tests fail, so today is
					// skipped and the list has 29 days starting with tomorrow.
					continue;
				}
			} else {
				// c was set to now in the first pass even when today is skipped, so each step
				// lands on the next calendar day and the first added day is labelled 明天.
				c.add(Calendar.DATE, 1);// 1天后的时间
				Date newDate = c.getTime();
				date = DateUtils.formatDate(newDate);
				if (i == 1) {
					weekName = "明天";
				} else if (i == 2) {
					weekName = "后天";
				} else {
					weekName = DateUtils.formatDateToWeek(newDate);
				}
			}
			String simpleDate = date + " " + weekName;
			dateList.add(simpleDate);
		}
	}

	/**
	 * Each fix replaces the coordinates and stores them in preferences under user_latitude and
	 * user_longitude, the keys the loaders fall back to.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				user_latitude = String.valueOf(location.getLatitude());
				user_longitude = String.valueOf(location.getLongitude());
				SharedPrefsUtil.putString(mActivity, "user_latitude",
						user_latitude);
				SharedPrefsUtil.putString(mActivity, "user_longitude",
						user_longitude);
				// 网络定位时获取地址
				String address = null;
				if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					address = location.getAddrStr();
				}
				if (address != null && address.length() > 0) {
				}

			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Starts the Baidu location client with GPS on, BD-09 latitude/longitude coordinates, all
	 * address fields and a 1000 ms scan span, so fixes keep arriving about once a second until
	 * onDestroy stops it.
	 */
	public void initBaiduMap() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * On a connectivity change, logs the network state. When connected, hides the empty layout and
	 * reloads page 1 through initData, which uses the launch-time source rather than resultCode or
	 * isFilter. When disconnected, shows the empty layout in place of the list.
	 */
	public class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean isConnected = NetWorkUtils.isNetworkConnected(context);
				System.out.println("网络状态：" + isConnected);
				System.out.println("wifi状态："
						+ NetWorkUtils.isWifiConnected(context));
				System.out.println("移动网络状态："
						+ NetWorkUtils.isMobileConnected(context));
				System.out.println("网络连接类型："
						+ NetWorkUtils.getConnectedType(context));
				if (isConnected) {
					emptyLay.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					page = 1;
					isRefresh = true;
					initData();
				} else {
					emptyLay.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Empty-state layout found in initUI and toggled by NetReceiver.
	 */
	RelativeLayout emptyLay;

	/**
	 * Scrolls the list to the top only if a scroll was recorded since the last time, then clears
	 * the flag, so repeated broadcasts do nothing until the list is scrolled again.
	 */
	private class TwoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Two")) {
				boolean IS_SCROLLED = SharedPrefsUtil.getBoolean(mActivity,
						"isScrolled");
				if (IS_SCROLLED == true) {
					SharedPrefsUtil.putBoolean(mActivity, "isScrolled", false);
					mListView.smoothScrollToPosition(0);
				}
			}
		}

	}
}
