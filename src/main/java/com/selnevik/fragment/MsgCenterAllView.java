/*
 * Shows a pull-down-only list of messages of type "0" fetched from ResDao.getMsgCenter, wrapped in
 * a LoadingView that switches between loading, empty, failure and content states. getViews must
 * run before getChoiceData, since the reply handler uses the list and loading view that getViews
 * creates. The first successful reply creates the adapter; later replies replace its data only
 * while isRefreshing is set, which starRefresh and reloadMethod set before requesting. Each reply
 * or error closes the pull header and clears both flags.
 */
package com.selnevik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.custom.library.pulltorefresh.ui.PullToRefreshBase;
import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.brimevia.app.adapter.MsgCenterAdapter;
import com.selnevik.activity.R;
import com.selnevik.http.ResDao;
import com.selnevik.model.MsgCenterModel;
import com.selnevik.myview.LoadingView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.ILoadMore;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.List;

@SuppressLint("InflateParams")
public class MsgCenterAllView implements PullToRefreshBase.OnRefreshListener<ListView>, LoadingView.OnReLoadCallBack,
		PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener {

	private boolean isRefreshing = false, isLoadMoreing = false;
	private boolean isHasData = true;
	private Context mContext;
	private ListView mListView;
	private View footerView;
	private int pageNum = 6; // 一页固定展示数量
	private int page = 1;
	/**
	 * Message type sent with every request; "0" selects the whole list here.
	 */
	private String type = "0";
	private MsgCenterAdapter msgAdapter;
	private LoadingView mLoadingView;
	private PullToRefreshListView mPullToRefreshListView;
	private List<MsgCenterModel.MsgCenterBean> msgList;

	public MsgCenterAllView(Context mContext) {
		this.mContext = mContext;
	}

	public MsgCenterAdapter getAdapter() {
		return msgAdapter;
	}

	public View getViews() {
		View targetView = LayoutInflater.from(mContext).inflate(R.layout.fragment_choice, null);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_footer_loading, null);
		mLoadingView = new LoadingView(mContext, targetView, false);
		mLoadingView.setOnReloadCallBack(this);
		mPullToRefreshListView = (PullToRefreshListView) targetView.findViewById(R.id.prlv_choice);
		// Limits the gesture to pull-down, so the list only refreshes from the top.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.line));
		mListView.setOnItemClickListener(this);
		mLoadingView.loading();

		return mLoadingView;
	}

	public void getChoiceData() {

		ResDao.getInstance().getMsgCenter(mContext, type, new CallBackListener<MsgCenterModel>() {

			@Override
			public void onStringResult(String result) {
				Log.i("获取全部消息返回", result);
				super.onStringResult(result);
			}

			@Override
			public void onResponse(MsgCenterModel response) {
				if (response.status_code.equals("0")) {
					msgList = response.result;
					// With no adapter yet, the reply list itself becomes its data, whether or not
					// a refresh is pending.
					if (msgAdapter == null) {
						msgAdapter = new MsgCenterAdapter(mContext, msgList);
						mListView.setAdapter(msgAdapter);
					} else {
						// When no refresh is pending, a later reply leaves the shown data
						// unchanged.
						if (isRefreshing) {
							msgAdapter.updateDataSet(msgList);
							msgAdapter.notifyDataSetChanged();
						}
					}
					// Decided from the adapter's count after any update, not from the reply
					// length.
					if (msgAdapter.getCount() <= 0) {
						mLoadingView.emptyData();
					} else {
						mLoadingView.success();
					}
				} else {
					mLoadingView.failure();
				}

				// Runs for success and for a non-zero status alike, so the pull header always
				// closes and the next refresh is accepted.
				mPullToRefreshListView.onRefreshComplete();
				isRefreshing = false;
				isLoadMoreing = false;
				super.onResponse(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				mLoadingView.failure();
				mPullToRefreshListView.onRefreshComplete();
				isRefreshing = false;
				isLoadMoreing = false;
				DialogUI.showToastShort(mContext, "网络异常");
			}

		});

	}

	/***
	 * 刷新时重置页码
	 */
	private void refreshReset() {
		page = 1;
	}

	/**
	 * 加载更多时，根据本次返回的数据条数与每页数量的比较，分派给相应的处理
	 */
	private void loadMoreHandle(int dataCount, ILoadMore iloadMore) {
		// With pageNum 6, a count of 4 gives 4/6 = 0 so page is unchanged; a count of 0 also
		// leaves page unchanged.
		if (dataCount > 0 && dataCount < pageNum) {
			page += dataCount / pageNum;
			iloadMore.loadDataLessThanPageTemp();
		} else if (dataCount == 0) {
			page += dataCount;
			iloadMore.loadDataIsZero();
		} else if (dataCount == pageNum) {
			iloadMore.loadDataEqualPageTemp();
		} else {
			iloadMore.loadDataGreaterThanPageTemp();
		}
	}

	/**
	 * 单纯的页码加1，不做数据整合操作
	 */
	private void loadMoreUpdate() {
		page++;
	}

	/**
	 * 重新加载
	 */
	@Override
	public void reloadMethod() {
		refreshReset();
		// Unlike onRefresh, this sets the flag without checking it, so a retry from the loading
		// view always sends a request and its reply replaces the data.
		isRefreshing = true;
		getChoiceData();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		starRefresh();

	}

	private void starRefresh() {
		// Ignores a pull while a refresh is pending.
		if (!isRefreshing) {
			isRefreshing = true;
			getChoiceData();
		}

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLastItemVisible() {
		// Only isLoadMoreing and isHasData guard this; isHasData is never set false in this class,
		// so only a pending request blocks a new one.
		if (!isLoadMoreing && isHasData) {
			isLoadMoreing = true;
			loadMoreUpdate();
			getChoiceData();
		}
	}

	@Override
	public void onHideFooterViews() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
