/*
 * Root screen with four tabs, each hosting its own activity inside a TabHost, and a RadioGroup
 * serving as the visible tab bar. init sizes the bar from screen width, adds the tabs in order and
 * shows the first. Checking a radio button switches tab and logs an analytics event through
 * MobclickAgent. Clicking the first or second button while it is checked broadcasts that tab's tag
 * as an intent action. Back must be pressed twice within two seconds to finish, and onDestroy
 * resets saved filter preferences, clears App caches and ends the process.
 */
package com.selnevik.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.R;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.analytics.MobclickAgent;

import edu.solvoza.library.utils.ScreenUtils;

public class TabMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private Context mContext;
	private Intent mIntent;
	private RadioGroup mGroup;
	private TabHost mTabHost;
	private RadioButton menu0, menu1, menu2, menu3;
	/**
	 * Each tag is used as the tab's id, its indicator label and, for the first two, the broadcast
	 * action.
	 */
	private final String TAB_One = "One";
	private final String TAB_TWO = "Two";
	private final String TAB_THREE = "Three";
	private final String TAB_FOUR = "Four";
	/**
	 * Milliseconds allowed between two back presses for the second press to close the app.
	 */
	private final static long EXIT_INTERVAL_TIME = 2000;
	/**
	 * Time of the last back press that showed the toast. It starts at 0, so the first press always
	 * shows the toast.
	 */
	private long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.activity_main_tab);
		init();
	}

	// 初始化
	private void init() {
		// 一些共同参数
		mContext = this;
		mTabHost = getTabHost();
		mIntent = new Intent();

		mGroup = (RadioGroup) findViewById(R.id.rg_tab);
		menu0 = (RadioButton) findViewById(R.id.menu0);
		menu1 = (RadioButton) findViewById(R.id.menu1);
		menu2 = (RadioButton) findViewById(R.id.menu2);
		menu3 = (RadioButton) findViewById(R.id.menu3);
		menu0.setOnClickListener(this);
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		ViewGroup.LayoutParams params = mGroup.getLayoutParams();
		// The bar height is 16% of the screen width; for example, a 1080-pixel width gives 172.8,
		// which is truncated to 172 pixels.
		float d = ScreenUtils.widthPixels * 0.160f;
		params.height = (int) d;
		mGroup.setLayoutParams(params);
		mGroup.requestLayout();
		mGroup.setOnCheckedChangeListener(this);
		mTabHost.setup();
		mTabHost.addTab(mTabHost.newTabSpec(TAB_One).setIndicator(TAB_One)
				.setContent(new Intent(mContext, IndexFragmentActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TWO).setIndicator(TAB_TWO)
				.setContent(new Intent(mContext, BookRestaurantActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_THREE).setIndicator(TAB_THREE)
				.setContent(new Intent(mContext, ChoiceNessActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_FOUR).setIndicator(TAB_FOUR)
				.setContent(new Intent(mContext, MyActivity.class)));
		// Tabs are added in the order tags One to Four; this makes One the shown tab at start.
		mTabHost.setCurrentTabByTag(TAB_One);
	}

	// 监听
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tabs change only through this listener; ids other than the four buttons are ignored and
		// send no event.
		switch (checkedId) {
		case R.id.menu0:
			mTabHost.setCurrentTabByTag(TAB_One);
			MobclickAgent.onEvent(mContext, "click_shouy");
			break;
		case R.id.menu1:
			mTabHost.setCurrentTabByTag(TAB_TWO);
			MobclickAgent.onEvent(mContext, "click_dingct");
			break;
		case R.id.menu2:
			mTabHost.setCurrentTabByTag(TAB_THREE);
			MobclickAgent.onEvent(mContext, "click_jingx");
			break;
		case R.id.menu3:
			mTabHost.setCurrentTabByTag(TAB_FOUR);
			MobclickAgent.onEvent(mContext, "click_wod");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean r;
		// Only back key-down is consumed; every other event, including back key-up, goes to the
		// default dispatch. Trace: a press at 10000 ms with touchTime 0 shows the toast and stores
		// 10000, a press at 11500 (1500 < 2000) finishes, and a press at 12500 would instead show
		// the toast again.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {// 双击退出
			long currentTime = System.currentTimeMillis();
			if (currentTime - touchTime >= EXIT_INTERVAL_TIME) {
				Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
			}
			r = true;
		} else {
			r = super.dispatchKeyEvent(event);
		}
		return r;
	}

	@Override
	protected void onDestroy() {
		// clearForRecycle runs first and ends by calling System.exit, which terminates the
		// process.
		clearForRecycle();
		super.onDestroy();
	}

	private void clearForRecycle() {
		// 清理内存
		SharedPrefsUtil.putString(mContext, this.getClass().getName(), ""); // 清除保存排序内容
		SharedPrefsUtil.putString(mContext, BookRestaurantActivity.class.getName(), ""); // 清除保存排序内容
		SharedPrefsUtil.putString(mContext, MyActivity.class.getName(), ""); // 清除保存排序内容

		// Resets the restaurant filters to screen_type 1, user_range "0" and a spend range of 0 to
		// 500.
		SharedPrefsUtil.putInt(mContext, "screen_type", 1); // 清除筛选餐厅 类型
		SharedPrefsUtil.putString(mContext, "user_range", "0"); // 清除筛选商圈
		SharedPrefsUtil.putInt(mContext, "consume_min", 0); // 清除筛选最小消费
		SharedPrefsUtil.putInt(mContext, "consume_max", 500); // 清除筛选最大消费

		// These static caches live on App and would otherwise keep their entries for as long as
		// the process runs.
		App.foodOtherTempData.clear();
		App.foodAllTempData.clear();
		App.areaOtherTempData.clear();
		App.areaAllTempData.clear();

		// Lets the analytics agent save its data before the process exits below.
		MobclickAgent.onKillProcess(mContext);
		mContext = null;
		System.gc();
		System.exit(0);
	}

	@Override
	public void onClick(View v) {
		// This local intent shadows the field of the same name; a new one is built for each click.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.menu0:
			// The broadcast goes out only while the button is checked; the third and fourth
			// buttons send nothing on click.
			if (menu0.isChecked()) {
				mIntent.setAction(TAB_One);
				sendBroadcast(mIntent);
			}
			break;
		case R.id.menu1:
			if (menu1.isChecked()) {
				mIntent.setAction(TAB_TWO);
				sendBroadcast(mIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the analytics agent can track time spent on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
