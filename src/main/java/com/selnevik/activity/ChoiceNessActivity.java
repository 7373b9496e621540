/*
 * A screen with three pages in a ViewPager, kept in step with a three-button radio group. Both
 * sides drive each other: checking a button moves the pager, and selecting a page checks its
 * button. Data loads lazily. At startup only the first page shown fetches its data. Any other page
 * fetches when first selected, if that view's getAdapter() still returns null. The back key closes
 * this screen when it was opened with "IsIndex" true. Otherwise it needs two presses within three
 * seconds, and the second press finishes every stacked activity, resets stored filters and caches,
 * and ends the process.
 */
package com.selnevik.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.adapter.ChoiceFragmentAdapter;
import com.selnevik.fragment.AllChoiceView;
import com.selnevik.fragment.ChoiceAloneView;
import com.selnevik.fragment.ChoiceSpecialView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 精选
 *
 */
public class ChoiceNessActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private ViewPager  vpChoice;
	private RadioGroup rgChoice;
	private RadioButton rbAll;
	private RadioButton rbSpecial;
	private RadioButton rbAlone;
	private ImageView ivBack;
	private TextView tvTitle;
	private ImageView ivTitleRight;
	
	private Context  mContext;
	private Bundle   mBundle;
	
	private ChoiceFragmentAdapter fragmentAdapter;
	private ChoiceAloneView    aloneView;
	private AllChoiceView      allView;
	private ChoiceSpecialView specialView;
	
	/**
	 * True only between a first back press and the handler's reset three seconds later; a back
	 * press while it is true exits the app.
	 */
	private boolean isExit = false;
	private boolean isFromIndex = false;
	
	/**
	 * Any message resets isExit, which closes the double-press window. Its only sender is the
	 * delayed message sent from onKeyDown.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceness);
		mContext = ChoiceNessActivity.this;
		getBundleData();
		initUI();
	}
	
	/**
	 * When there are no extras, isFromIndex stays false, so the screen acts as the app's root.
	 */
	private void getBundleData(){
		mBundle = getIntent().getExtras();
		if(mBundle!=null){
			isFromIndex = mBundle.getBoolean("IsIndex");
		}
	}
	
	@Override
	public void initUI() {
		super.initUI();
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// The back arrow is shown and made clickable only when opened with "IsIndex"; as root
		// there is nothing to go back to.
		if(isFromIndex){
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setOnClickListener(this);
		}else{
			ivBack.setVisibility(View.GONE);
		}
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("精选");
		
		ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
		ivTitleRight.setVisibility(View.GONE);
		
		rgChoice = (RadioGroup) findViewById(R.id.rg_menu);
		// Radio ids map to page indexes 0, 1 and 2. These must match the page order given to
		// ChoiceFragmentAdapter.
		rgChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_all:
					vpChoice.setCurrentItem(0);
					break;
				case R.id.rb_special:
					vpChoice.setCurrentItem(1);
					break;
				case R.id.rb_alone:
					vpChoice.setCurrentItem(2);
					break;
				}
			}
		});

		rbAll = (RadioButton) findViewById(R.id.rb_all);
		rbSpecial = (RadioButton) findViewById(R.id.rb_special);
		rbAlone = (RadioButton) findViewById(R.id.rb_alone);

		vpChoice = (ViewPager) findViewById(R.id.vp_choice);

		rbAll.setOnClickListener(this);
		rbSpecial.setOnClickListener(this);
		rbAlone.setOnClickListener(this);
		
		// Called last because initData uses vpChoice and the radio buttons, which must be looked
		// up first.
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		allView = new AllChoiceView(this);
		aloneView = new ChoiceAloneView(this);
		specialView = new ChoiceSpecialView(this);

		// The page order (all, special, alone) fixes indexes 0, 1 and 2 for both listeners and
		// onPageSelected.
		fragmentAdapter = new ChoiceFragmentAdapter(allView.getViews(),specialView.getViews(),aloneView.getViews());
		
		vpChoice.setAdapter(fragmentAdapter);
		vpChoice.setOnPageChangeListener(this);
		
		// The starting button is checked, and the group listener moves the pager to its page. That
		// page's data is fetched here directly, so onPageSelected's lazy fetch covers only the
		// other pages.
		if(isFromIndex){
			rbAlone.setChecked(true);
			aloneView.getChoiceData();
		}else{
			rbAll.setChecked(true);
			allView.getChoiceData();
		}
	}

	@Override
	public void onClick(View v) {
		// Radio clicks log an analytics event, then set the page, which the check listener also
		// does.
		switch (v.getId()) {
		case R.id.rb_all:
			MobclickAgent.onEvent(mContext, "touch_quanbu");
			vpChoice.setCurrentItem(0);
			break;
		case R.id.rb_special:
			MobclickAgent.onEvent(mContext, "touch_jingxzt");
			vpChoice.setCurrentItem(1);
			break;
		case R.id.rb_alone:
			MobclickAgent.onEvent(mContext, "touch_dujyh");
			vpChoice.setCurrentItem(2);
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int idx) {
		// Fetches only when that view's getAdapter() returns null, so moving back to a loaded page
		// does not fetch again.
		switch (idx) {
		case 0:
			if(allView.getAdapter()==null){
				allView.getChoiceData();
			}
			rbAll.setChecked(true);
			break;
		case 1:
			if(specialView.getAdapter()==null){
				specialView.getChoiceData();	
			}
			rbSpecial.setChecked(true);
			break;
		case 2:
			if(aloneView.getAdapter()==null){
				aloneView.getChoiceData();
			}
			rbAlone.setChecked(true);
			break;
		}
		
	}

	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// From the index screen one press closes this screen; as root the first press only
			// arms isExit and schedules its reset in 3000 ms.
			if (!isExit) {
				if(isFromIndex){
					finish();
				}else{
					isExit = true;
					DialogUI.showToastShort(mContext, "再按一次退出应用");
					handler.sendEmptyMessageDelayed(0, 3000);
				}
			} else {
				// Finishes each non-null, not-yet-finishing activity in App.stackActivity before
				// the process is killed.
				for (int i = 0; i < App.stackActivity.size(); i++) {
					if (null != App.stackActivity.get(i)
							&& !App.stackActivity.get(i).isFinishing()) {
						App.stackActivity.get(i).finish();
					}
				}
				// Stored strings keyed by four activity class names are blanked, so the next
				// launch does not reuse them.
				SharedPrefsUtil.putString(mContext, getClass().getName(), "");
				SharedPrefsUtil.putString(mContext, BookRestaurantActivity.class.getName(), "");
				SharedPrefsUtil.putString(mContext, HuoDongActivity.class.getName(), "");
				SharedPrefsUtil.putString(mContext, MyActivity.class.getName(), "");
				
				//清除一些选择过的条件
				SharedPrefsUtil.putInt(mContext, "screen_type", 1);
				SharedPrefsUtil.putString(mContext, "user_range", "0");
				SharedPrefsUtil.putInt(mContext, "consume_min", 0);
				SharedPrefsUtil.putInt(mContext, "consume_max", 500);	

				
				// The static caches in App are cleared, then the analytics session is closed
				// before System.exit ends the process.
				App.foodOtherTempData.clear();
				App.foodAllTempData.clear();
				App.areaOtherTempData.clear();
				App.areaAllTempData.clear();

				MobclickAgent.onKillProcess(mContext);
				System.exit(0);
				return false;
			}
			// Consumes the back press so the default handling does not also finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(fragmentAdapter!=null){
			fragmentAdapter = null;
		}
	}
}
