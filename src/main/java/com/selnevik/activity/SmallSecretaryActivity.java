/*
 * Message centre screen that loads a list of messages and shows them in an XListView with
 * pull-to-refresh. initData shows the title progress and sends a POST through
 * HttpInterface.SECRETARY, with this activity as the Caller. onCreate attaches
 * SmallSecretaryAdapter after the request is sent. The reply arrives in callBack, which parses the
 * result array into SmallSecretaryListBean items in the shared data list and switches between the
 * list and the empty layout. Pulling to refresh clears the adapter and repeats the same request.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevik.R;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.SmallSecretaryAdapter;
import com.selnevik.entity.SmallSecretaryListBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallSecretaryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
		Caller {
	ImageView leftIv;
	SmallSecretaryActivity mActivity;
	XListView mListView;
	/**
	 * Id registered with the list's listener; onRefresh acts only when it receives this id.
	 */
	int refreshId = 1;
	SmallSecretaryAdapter mAdapter = null;
	/**
	 * A single list that is cleared and refilled on each successful reply and then handed to the
	 * adapter as its mDatas.
	 */
	List<SmallSecretaryListBean> data = new ArrayList<>();
	RelativeLayout emptyLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Called after super.onCreate but before setContentView, which the platform requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.activity_small_secretary);
		initUI();
		initData();
		mAdapter = new SmallSecretaryAdapter(mActivity);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		HttpInterface.SECRETARY(mActivity, mActivity, Methods.POST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		default:
			break;
		}
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("消息中心");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.listview);
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);
		emptyLay = (RelativeLayout) findViewById(R.id.empty_lay);
	}

	@Override
	public void onRefresh(int id) {
		if (id == refreshId) {
			// After a successful load, mAdapter.mDatas is the data list itself, so clearing it
			// here also empties data before the new request goes out.
			mAdapter.mDatas.clear();
			mAdapter.notifyDataSetChanged();
			initData();
		}
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void callBack(String json, String url) {
		if (null != json && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/User/secretary")) {
				try {
					JSONObject object = new JSONObject(json);
					if (object.getString("status_code").equals("0")) {
						JSONArray result = object.getJSONArray("result");
						// An empty result array and a non-"0" status both lead to the same toast
						// and empty layout.
						if (null != result && result.length() > 0) {
							mListView.setVisibility(View.VISIBLE);
							emptyLay.setVisibility(View.GONE);
							data.clear();
							for (int i = 0; i < result.length(); i++) {
								SmallSecretaryListBean bean = new SmallSecretaryListBean();
								JSONObject jb = result.getJSONObject(i);
								// Each field is copied only if its key exists, otherwise the bean
								// keeps its default. If "other" is present it must be an object,
								// or the catch below handles the JSONException.
								if (jb.has("content")) {
									bean.setContent(jb.getString("content"));
								}
								if (jb.has("ctime")) {
									bean.setCtime(jb.getString("ctime"));
								}
								if (jb.has("other")) {
									JSONObject otherObj = jb.getJSONObject("other");
									if (otherObj.has("send_type")) {
										bean.setSend_type(otherObj.getString("send_type"));
									}
									if (otherObj.has("a_id")) {
										bean.setA_id(otherObj.getString("a_id"));
									}
									if (otherObj.has("jx_id")) {
										bean.setJx_id(otherObj.getString("jx_id"));
									}
								}

								data.add(bean);
							}

							// The filled list is assigned before notifyDataSetChanged, so the
							// redraw sees the new items.
							mAdapter.mDatas = data;
							mAdapter.notifyDataSetChanged();
						} else {
							DialogUI.showToastLong(mActivity, "亲,暂无数据!");
							mListView.setVisibility(View.GONE);
							emptyLay.setVisibility(View.VISIBLE);
						}
					} else {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
						mListView.setVisibility(View.GONE);
						emptyLay.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// On a parse error the list and empty-layout visibility stay as they were; the
					// progress is closed and the refresh is still stopped below.
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
				// Ends the pull-to-refresh animation after every reply for this URL, whether it
				// succeeded or failed.
				mListView.stopRefresh();
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG)
					.show();
			closeTitleProgress();
			mListView.stopRefresh();
		}
	}

}
