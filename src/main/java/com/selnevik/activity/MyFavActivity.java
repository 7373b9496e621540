/*
 * Shows the user's saved restaurants in a pull-to-refresh list loaded from the server. onCreate
 * builds the adapter and views, then initData posts the favourites request with this activity as
 * the Caller. The reply arrives in callBack, which rebuilds the adapter's list from the JSON
 * "result" array and switches between the list and the empty layout. A pull-down refresh re-enters
 * initData, so each refresh replaces the list rather than appending to it.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.adapter.MyFavAdapter;
import com.selnevik.entity.BookRestaurantBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: MyFavActivity 
* @Description: 收藏列表界面
*
*/ 
public class MyFavActivity extends BaseActivity implements View.OnClickListener, Caller, XListView.IXListViewListener {
	MyFavActivity mActivity;
	ImageView leftIv;
	XListView mListView;
	MyFavAdapter mAdater;

	LinearLayout emptyLay;

	/**
	 * Id passed to setXListViewListener; onRefresh ignores the id it gets back.
	 */
	int refreshId = 1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfav);
        mActivity = this;
        mAdater = new MyFavAdapter(mActivity);
        initUI();
		// The adapter is attached after initUI because mListView is only looked up there.
		mListView.setAdapter(mAdater);
		initData();
	}
	
	/**
	 * UI初始化
	 */
	@Override
    public void initUI() {
		super.initUI();
		titleTxt.setText("收藏");
		leftIv = (ImageView)findViewById(R.id.left);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setOnClickListener(this);
        
        mListView = (XListView)findViewById(R.id.listview);
        // Paging is off, so only pull-to-refresh reloads the list.
        mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this,refreshId);
		
		emptyLay = (LinearLayout)findViewById(R.id.emptpy);
	}

	/**
	 * Data初始化
	 */
	@Override
    public void initData() {
		super.initData();
		showTitleProgress();
		HttpInterface.FAV_LIST(mActivity,mActivity,Methods.POST);
	}

    @Override
    protected void onResume() { super.onResume(); }

	@Override
    public void callBack(String json, String type) {
		// Replies are routed by whether the request type contains the endpoint path; a null or
		// empty body only shows the no-data toast and hides the title progress.
		if ((json != null) && (json.length() > 0)) {
			//收藏列表
			if (type.contains("http://app.dining.example/index.php/dining/User/collect_list")) {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("status_code").equals("0")) {
						JSONArray array = obj.getJSONArray("result");
						if ((array != null) && (array.length() > 0)) {
							// Clearing happens only when the new array is non-empty, so a refresh
							// that returns no items leaves the old items in the adapter but hides
							// the list behind the empty layout.
							mAdater.mDatas.clear();
							for (int i=0;i<array.length();i++) {
								JSONObject itemObj = array.getJSONObject(i);
								BookRestaurantBean bean = GsonUtils.toObject(itemObj.toString(), BookRestaurantBean.class);
								//店铺介绍
								if(itemObj.has("branch_desc")) {
									JSONArray itemArray = itemObj.optJSONArray("branch_desc");
									if ((itemArray != null) && (itemArray.length() > 0)) {
										List<String> itemStr = new ArrayList<String>();
										for (int j=0;j<itemArray.length();j++) {
											String s = itemArray.get(j).toString();
											itemStr.add(s);
										}
										bean.setDescList(itemStr);
									}
								}
								
								mAdater.mDatas.add(bean);
							}
							mAdater.notifyDataSetChanged();
							mListView.setVisibility(View.VISIBLE);
							emptyLay.setVisibility(View.GONE);
							
						} else {
							mListView.setVisibility(View.GONE);
							emptyLay.setVisibility(View.VISIBLE);
						}
					} else {
						mListView.setVisibility(View.GONE);
						emptyLay.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				// Runs after both success and a caught parse error, so the title progress and the
				// pull-to-refresh header are closed either way.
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
			// The back arrow replays a BACK key press so the base class's back handling runs.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		}
	}

	@Override
    public void onRefresh(int id) {
		initData();
	}

	@Override
    public void onLoadMore(int id) {}

	
}
