/*
 * Lists the user's new-year dinner orders in a pull-to-refresh list. initData posts the list
 * request, and callBack fills the adapter from the "result" array. A non-empty reply also resets
 * the stored "yearDinnerNum" count to 0 and broadcasts so the red dot is refreshed, while an empty
 * or failed reply shows the empty layout with a booking button. Back, from the key or the arrow,
 * sets result code 102 and closes with a slide animation.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.adapter.MyYearDinnerAdapter;
import com.selnevik.entity.YearDinnerBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: MyYearDinnerActivity 
* @Description: 我的年夜饭列表界面
*
*/ 
public class MyYearDinnerActivity extends BaseActivity implements View.OnClickListener, Caller, XListView.IXListViewListener {
	MyYearDinnerActivity mActivity;
	ImageView leftIv;
	XListView mListView;
	MyYearDinnerAdapter mAdater;

	LinearLayout emptyLay;
	Button yudingBtn;

	/**
	 * Id passed to setXListViewListener; onRefresh ignores it.
	 */
	int refreshId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_yeardinner);
		mActivity = this;
		mAdater = new MyYearDinnerAdapter(mActivity);
		initUI();
		mListView.setAdapter(mAdater);
		initData();
	}

	/**
	 * UI初始化
	 */
	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("年夜饭");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.listview);
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);

		emptyLay = (LinearLayout) findViewById(R.id.emptpy);
		// The button is found here but only gets its click listener when a reply shows the empty
		// layout.
		yudingBtn = (Button) findViewById(R.id.yuding);
	}

	/**
	 * Data初始化
	 */
	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		HttpInterface.MY_YEAR_DINNER_LIST(mActivity,mActivity,Methods.POST);
	}

    @Override
    protected void onResume() { super.onResume();}

	@Override
	public void callBack(String json, String type) {
		if ((json != null) && (json.length() > 0)) {
			//我的年夜饭列表
			if (type.contains("http://app.dining.example/index.php/dining/YearDinner/mydinnerlist")) {
				try {
					JSONObject obj = new JSONObject(json); 
					if (obj.getString("status_code").equals("0")) {
						JSONArray array = obj.getJSONArray("result");
						if ((array != null) && (array.length() > 0) ) {
							// The adapter is cleared only when new items arrived, so an empty
							// refresh keeps the old items but hides them behind the empty layout.
							mAdater.mDatas.clear();
							for (int i=0;i<array.length();i++) {
								JSONObject itemObj = array.getJSONObject(i);
								YearDinnerBean bean = GsonUtils.toObject(itemObj.toString(), YearDinnerBean.class);
								mAdater.mDatas.add(bean);
							}
							mAdater.notifyDataSetChanged();
							mListView.setVisibility(View.VISIBLE);
							emptyLay.setVisibility(View.GONE);
							
							//清零年夜饭提醒数并通知刷新红点
							int yearDinnerNum = 0 ;
							SharedPrefsUtil.putInt(mActivity, "yearDinnerNum", yearDinnerNum);
							Intent redCircleIntent = new Intent();
							// The class name extra tells the receiver which screen sent the
							// broadcast.
							redCircleIntent.putExtra("classname", getClass().getName());
							redCircleIntent.setAction("com.selnevik.MyActivity.redCircleReceiver");
							sendBroadcast(redCircleIntent);
						} else {
							mListView.setVisibility(View.GONE);
							emptyLay.setVisibility(View.VISIBLE);
							yudingBtn.setOnClickListener(this);
						}
						
					} else {
						mListView.setVisibility(View.GONE);
						emptyLay.setVisibility(View.VISIBLE);
						yudingBtn.setOnClickListener(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
				mListView.stopRefresh();
			}

		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SOFT_LEFT));
			break;
			
		case R.id.yuding:
			// The booking button always opens the same featured entry, id "326", with flag "1".
			String jx_id = "326";
			intent = new Intent(mActivity, JingXuanDetailActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("jx_id", jx_id);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		initData();
	}

	@Override
	public void onLoadMore(int id) { }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// Result code 102 with an empty intent is set before finish so the calling screen
			// receives it.
			setResult(102, intent);
			// 页面退出动画
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}
		// Still delegates to the base class after finishing, for every key code.
		return super.onKeyDown(keyCode, event);
	}

	
}
