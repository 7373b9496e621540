/*
 * Shows a merchant's other branches from a list passed in the intent, with no network request of
 * its own. getIntentData reads the branch list and merchant id, initUI wires the list view, and
 * initData attaches an adapter only when the list has items. Tapping a row opens that branch's
 * detail with its branch id and the merchant id.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.adapter.OtherBranchListAdapter;
import com.selnevik.http.Caller;
import com.selnevik.listview.XListView;
import com.selnevik.model.ResDetailModel;
import com.selnevik.utils.DialogUI;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: OtherBranchListActivity
 * @Description: 其他分店列表
 */
public class OtherBranchListActivity extends BaseActivity implements View.OnClickListener, Caller, XListView.IXListViewListener,AdapterView.OnItemClickListener {
	OtherBranchListActivity mActivity;

	ImageView leftIv;
	XListView mListView;
	OtherBranchListAdapter mAdater;
	int refreshId = 1;
	/**
	 * Comes from the "bean" extra as a serialized list; stays null when the intent has no extras.
	 */
	private List<ResDetailModel.ResDetailBean.BranchListBean> branchList;
	private String merchant_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_branch_list);
		mActivity = this;
		// Extras are read before initData, which builds the adapter from branchList.
		getIntentData();
		initUI();
		initData();
	}

	private void getIntentData() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// The extra must hold a serializable list of BranchListBean, since row clicks cast
			// items to that type.
			branchList = (List<ResDetailModel.ResDetailBean.BranchListBean>) mBundle.getSerializable("bean");
			merchant_id = mBundle.getString("merchant_id");
		}
	}


	/**
	 * UI初始化
	 */
	@Override
	public void initUI() {
		super.initUI();

		titleTxt.setText("其他分店");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.listview);
		// Pull-up loading is off and onRefresh does nothing, so the list only shows the branches
		// passed in.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Data初始化
	 */
	@Override
	public void initData() {
		super.initData();
		// When emptyOfList reports the list empty, no adapter is set and the list view shows
		// nothing.
		if(!EmptyUtils.emptyOfList(branchList)){
			mAdater = new OtherBranchListAdapter(mActivity, branchList);
			mListView.setAdapter(mAdater);
		}
	}

	@Override
	protected void onResume() { super.onResume(); }

	@Override
	public void callBack(String json, String type) {
		if ((json != null) && (json.length() > 0)) {
			// 快速登录
			if (type.contains("http://app.dining.example/index.php/dining/User/quick_login")) {
				try {
					JSONObject obj = new JSONObject(json);
					if (!obj.getString("status_code").equals("0")) {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeProgress();
				}
				closeProgress();
				mListView.stopRefresh();
			}
		} else {
			Toast.makeText(mActivity,getResources().getString(R.string.no_data),Toast.LENGTH_LONG).show();
			closeProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;

		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the parent at the tapped position and cast to BranchListBean.
		ResDetailModel.ResDetailBean.BranchListBean branchBean = (ResDetailModel.ResDetailBean.BranchListBean) parent.getItemAtPosition(position);
		Intent intent=new Intent(this, BookRestaurantDetailActivity.class);
		intent.putExtra("branch_id",branchBean.branch_id);
		// The merchant id comes from this screen's extras, not the branch item, so every branch
		// opens under the same merchant.
		intent.putExtra("merchant_id",merchant_id);
		startActivity(intent);
	}
}
