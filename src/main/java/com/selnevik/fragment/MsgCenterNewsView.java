/*
 * Shows the message-center entries of type "1" in a list that refreshes on a pull-down and reports
 * its state through a LoadingView. getViews creates the views that the reply callbacks of
 * getChoiceData use, so it has to be called first. Refresh, retry and last-row events each call
 * getChoiceData behind the isRefreshing and isLoadMoreing flags, which either reply callback
 * resets. A successful reply creates the adapter the first time and later replaces its rows only
 * while a refresh is pending.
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
public class MsgCenterNewsView implements PullToRefreshBase.OnRefreshListener<ListView>,
		LoadingView.OnReLoadCallBack, PullToRefreshBase.OnLastItemVisibleListener,
		AdapterView.OnItemClickListener {

	private Context mContext;
	private LoadingView mLoadingView;
	private boolean isRefreshing = false;
	/**
	 * Guards onLastItemVisible against a second load-more before the first reply, success or
	 * error, arrives.
	 */
	private boolean isLoadMoreing = false;
	private boolean isHasData = true;
	private int pageNum = 6;// 每页条数
	private int page = 1;
	private String type = "1";
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private MsgCenterAdapter msgAdapter;
	private List<MsgCenterModel.MsgCenterBean> msgList;
	private View footerView;

	public MsgCenterNewsView(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public MsgCenterAdapter getAdapter() {
		return msgAdapter;
	}

	/**
	 * Returns mLoadingView, which was built around the inflated fragment_choice layout, not that
	 * layout itself.
	 */
	public View getViews() {
		View targetView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_choice, null);
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.item_lv_footer_loading, null);
		mLoadingView = new LoadingView(mContext, targetView, false);
		mLoadingView.setOnReloadCallBack(this);
		mPullToRefreshListView = (PullToRefreshListView) targetView
				.findViewById(R.id.prlv_choice);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(mContext.getResources()
				.getDrawable(R.drawable.line));
		mLoadingView.loading();
		return mLoadingView;
	}

	public void getChoiceData() {
		ResDao.getInstance().getMsgCenter(mContext, type,
				new CallBackListener<MsgCenterModel>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						// Any network error gives the retry state, a closed header, both flags
						// cleared and a short toast.
						mLoadingView.failure();
						mPullToRefreshListView.onRefreshComplete();
						isRefreshing = false;
						isLoadMoreing = false;
						DialogUI.showToastShort(mContext, "网络异常");
					}

					@Override
					public void onStringResult(String result) {
						Log.i("获取消息返回", result);
						super.onStringResult(result);
					}

					@Override
					public void onResponse(MsgCenterModel response) {
						// Only status "0" touches the rows; any other status shows the failure
						// state and leaves the current adapter as it is.
						if (response.status_code.equals("0")) {
							msgList = response.result;
							if (msgAdapter == null) {
								msgAdapter = new MsgCenterAdapter(mContext,
										msgList);
								mListView.setAdapter(msgAdapter);
							} else {
								if (isRefreshing) {
									msgAdapter.updateDataSet(msgList);
									msgAdapter.notifyDataSetChanged();
								}
							}

							// Taken from the adapter's row count after any update, so an adapter
							// with no rows shows the empty state instead of the list.
							if (msgAdapter.getCount() <= 0) {
								mLoadingView.emptyData();
							} else {
								mLoadingView.success();
							}

						} else {
							mLoadingView.failure();
						}
						// Every parsed reply closes the pull header and frees both flags, whatever
						// its status.
						mPullToRefreshListView.onRefreshComplete();
						isRefreshing = false;
						isLoadMoreing = false;
						super.onResponse(response);
					}
				});
	}

	private void refreshReset() {
		page = 1;
	}

	/**
	 * Chooses an ILoadMore callback by comparing the reply size with pageNum. For 1 to 5 rows,
	 * page grows by dataCount / pageNum, which integer division makes 0 (for example 3 / 6).
	 */
	private void loadMoreHandle(int dataCount, ILoadMore iloadMore) {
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

	private void loadMoreUpdate() {
		page++;
	}

	@Override
	public void reloadMethod() {
		// Reload starts again from page 1 and replaces the shown list, as a refresh does.
		refreshReset();
		isRefreshing = true;
		getChoiceData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		starRefresh();
	}

	private void starRefresh() {
		// Ignores a second pull while one refresh is still pending.
		if (!isRefreshing) {
			isRefreshing = true;
			getChoiceData();
		}
	}

	@Override
	public void onLastItemVisible() {
		// Raises page by one and fetches, unless a load-more is already pending or isHasData is
		// false.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
