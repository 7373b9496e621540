/*
 * Shows the dinner list for one merchant branch and dinner type in a pull-to-refresh list, with a
 * banner and branch name on top. onResume and the refresh and load-more callbacks each set page
 * and then call initData, which posts the request. The reply comes back through callBack, which
 * hands it to setView to fill the adapter's rows and the header. isRefresh tells setView to drop
 * the old rows before adding new ones. page is overwritten from the server's reply.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.NewYearDinnerDetailAdapter;
import com.selnevik.entity.NewYearDinnerBean;
import com.selnevik.entity.NewYearDinnerDetailTypeInfoBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.widget.MyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 年夜饭详情
 */
public class ResturantNewYearDinnerDetailActivity extends BaseActivity implements
		View.OnClickListener, Caller, XListView.IXListViewListener {

	/**
	 * Self reference, passed to the request helper both as the context and as the Caller that
	 * receives replies.
	 */
	ResturantNewYearDinnerDetailActivity mActivity;
	public String merchant_id;
	public String branch_id;
	ImageView leftIv;

	public String branchname;
	ImageView adImg;
	TextView moreTxt;

	TextView brancnameTxt;
	
	/**
	 * onCreate replaces this default with the intent extra, which is null when the extra is
	 * absent.
	 */
	public String typeId="1";
	
	XListView mListView;
	NewYearDinnerDetailAdapter mAdater;

	/**
	 * Handed to the list together with this activity as listener; onRefresh and onLoadMore ignore
	 * the id they receive.
	 */
	int refreshId = 1;
	/**
	 * Set by onRefresh and cleared by the next setView call that receives rows, so those rows
	 * replace the list instead of extending it.
	 */
	boolean isRefresh = false;
	int page = 1;

	MyScrollView scrollview;
	/**
	 * Null until a reply carries type_info; the more link checks it before leaving the screen.
	 */
	NewYearDinnerDetailTypeInfoBean typeInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resturant_newyear_dinner_detail);
		mActivity = this;
		merchant_id = getIntent().getStringExtra("merchant_id");
		branch_id = getIntent().getStringExtra("branch_id");
		typeId = getIntent().getStringExtra("typeId");

		// The adapter is built before initUI, so it is ready to attach to the list that initUI
		// looks up.
		mAdater = new NewYearDinnerDetailAdapter(mActivity);
		initUI();
		mListView.setAdapter(mAdater);
	}

	public void setView(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status_code = obj.getString("status_code");
			JSONObject result = obj.getJSONObject("result");
			if (status_code.equals("0")) {
				scrollview.setVisibility(View.VISIBLE);
				JSONArray array = result.getJSONArray("info");
				// The server's page replaces the local counter, so a later load-more counts on
				// from the page the server reports.
				page = result.getInt("page");
				if (array != null && array.length() > 0) {
					if (isRefresh) {
						mAdater.mDatas.clear();
						isRefresh = false;
					}

					for (int i = 0; i < array.length(); i++) {
						JSONObject itemObj = array.getJSONObject(i);
						NewYearDinnerBean bean = GsonUtils.toObject(
								itemObj.toString(), NewYearDinnerBean.class);
						mAdater.mDatas.add(bean);
					}

					MyUtil.setListViewHeightBasedOnChildren(mListView);
					mAdater.notifyDataSetChanged();
					// Load-more is offered only when more than 10 rows are held; a first page of 8
					// rows leaves the footer off.
					if (mAdater.mDatas.size() > 10) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
					}

				} else {
					// An empty array on page 1 means there is nothing to show; on a later page it
					// means the end, so the loading footer is stopped.
					if (page == 1) {
						DialogUI.showToastShort(mActivity, "亲,暂无数据");
					} else {
						DialogUI.showToastShort(mActivity, "亲,已经到底了");
						mListView.stopLoadMore();
					}
				}

				if (result.has("type_info")) {
					JSONObject typtInfo = result.getJSONObject("type_info");
					typeInfoBean = GsonUtils.toObject(typtInfo.toString(),
							NewYearDinnerDetailTypeInfoBean.class);
					branchname = typeInfoBean.getBranch_name();
					if (branchname != null && branchname.length() > 0) {
						brancnameTxt.setText(branchname);
					} else {
						brancnameTxt.setText("");
					}

					adImg.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = adImg.getLayoutParams();
					// The banner height is 40% of the screen width, so a 1080 px wide screen gives
					// a 432 px tall banner.
					float d = screenWidth * (0.4f);
					params.height = (int) d;
					adImg.setLayoutParams(params);
					adImg.requestLayout();
					ImageLoader.getInstance()
							.displayImage(typeInfoBean.getType_banner(), adImg,
									App.getInstance().getOptions());
				} else {
					adImg.setVisibility(View.GONE);
				}

			} else {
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

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("年夜饭详情");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		adImg = (ImageView) findViewById(R.id.ad);
		scrollview = (MyScrollView) findViewById(R.id.scrollview);
		moreTxt = (TextView) findViewById(R.id.more);
		moreTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		mListView = (XListView) findViewById(R.id.listview);
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);

		brancnameTxt = (TextView) findViewById(R.id.branchname);

		moreTxt.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		HttpInterface.NEWYEAR_DINNERLIST(mActivity, mActivity, Methods.POST, merchant_id,
				branch_id, typeId, page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts again from page 1 with an empty list; this is also
		// where the first load happens.
		page = 1;
		mAdater.mDatas.clear();
		initData();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			// Only the dinner-list reply is handled. setView runs before the title progress and
			// the list spinners are stopped.
			if (url.contains("http://app.dining.example/index.php/dining/YearDinner/dinnerlist")) {
				setView(json);
				closeTitleProgress();
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data),
					Toast.LENGTH_LONG).show();
			closeTitleProgress();
			mListView.stopRefresh();
			mListView.stopLoadMore();
			// A failed load-more asks for the same page again next time.
			if (page > 1) {
				page--;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// The back arrow goes through onKeyDown with the back key code, so it behaves like the
			// hardware back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SOFT_LEFT));
			break;

		case R.id.more:
			if (typeInfoBean != null) {
				intent = new Intent(mActivity, BookRestaurantDetailActivity.class);
				intent.putExtra("branch_id", branch_id);
				intent.putExtra("merchant_id", merchant_id);
				intent.putExtra("branchName", typeInfoBean.getBranch_name());
				startActivity(intent);
			} else {
				DialogUI.showToastShort(mActivity, "数据尚未加载完毕,请稍等.");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		// The old rows stay on screen until the reply arrives; setView clears them only if that
		// reply contains rows.
		isRefresh = true;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		// The page is raised before the request is sent; callBack lowers it again if the reply
		// comes back empty.
		page++;
		initData();
	}
}
