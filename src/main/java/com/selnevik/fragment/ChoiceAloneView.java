/*
 * Shows a pull-to-refresh list of entries fetched from ResDao.jingXuanList with tag "2", six per
 * page, behind a LoadingView that switches between loading, empty, failure and content states.
 * getViews builds the views and must run before getChoiceData, because the reply handler writes to
 * the footer, list and loading view that getViews creates. Pull-down refresh and the loading
 * view's reload both go through starRefresh, which resets page to 1 so the reply replaces the
 * adapter's data. Reaching the last row goes through onLastItemVisible, which advances page so the
 * reply is appended. The flags and the page field are shared by both paths and decide, when a
 * reply arrives, whether it replaces, appends or is dropped.
 */
package com.selnevik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.custom.library.pulltorefresh.ui.PullToRefreshBase;
import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.selnevik.activity.ChoiceDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.adapter.ChoiceSpecialAdapter;
import com.selnevik.http.ResDao;
import com.selnevik.model.ChoiceResultModel;
import com.selnevik.myview.LoadingView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.ILoadMore;
import com.umeng.analytics.MobclickAgent;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.List;

@SuppressLint("InflateParams")
public class ChoiceAloneView implements PullToRefreshBase.OnRefreshListener<ListView>, LoadingView.OnReLoadCallBack,
		PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener {

	/**
	 * Each flag blocks a repeat of its own request kind. Both are cleared on success and on error.
	 * A refresh clears isLoadMoreing, and no load-more starts while a refresh is pending.
	 */
	private boolean isRefreshing = false, isLoadMoreing = false;
	/**
	 * Set false once a reply holds fewer than pageNum items, which stops further load-more
	 * requests; a refresh sets it back to true.
	 */
	private boolean isHasData = true;
	private Context mContext;
	private ListView mListView;
	private View footerView;
	private int page = 1;
	private String jx_tagid = "2"; // 2独立优惠 1精选主题
	/**
	 * Page size the server is expected to return; a reply shorter than this is taken as the last
	 * page.
	 */
	private int pageNum = 6; // 一页固定展示数量
	private ChoiceSpecialAdapter choiceAdapter;
	private LoadingView mLoadingView;
	private PullToRefreshListView mPullToRefreshListView;
	private List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> choiceList;

	public ChoiceAloneView(Context mContext) {
		this.mContext = mContext;
	}

	public ChoiceSpecialAdapter getAdapter() {
		return choiceAdapter;
	}

	public View getViews() {

		// Inflated with a null parent, so layout params from the root tag are not applied; the
		// lint warning for that is suppressed on the class.
		View targetView = LayoutInflater.from(mContext).inflate(R.layout.fragment_choice, null);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_footer_loading, null);
		mLoadingView = new LoadingView(mContext, targetView, false);
		mLoadingView.setOnReloadCallBack(this);
		mPullToRefreshListView = (PullToRefreshListView) targetView.findViewById(R.id.prlv_choice);
		mPullToRefreshListView.setOnLastItemVisibleListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Added before any adapter is set, as older ListView releases require footers to be added
		// first; the adapter only arrives with the first successful reply.
		mListView.addFooterView(footerView);
		mListView.setOnItemClickListener(this);
		mLoadingView.loading();

		// The returned view is the LoadingView wrapping the inflated layout, so callers place this
		// rather than targetView.
		return mLoadingView;
	}

	public void getChoiceData() {
		// A refresh sets page back to 1, so a load-more reply coming after it no longer matches.
		final int requestPage = page;

		ResDao.getInstance().jingXuanList(mContext, page, jx_tagid, new CallBackListener<ChoiceResultModel>() {

			@Override
			public void onStringResult(String result) {
				Log.i("获取独立优惠返回", result);
				super.onStringResult(result);
			}

			@Override
			public void onResponse(ChoiceResultModel response) {
				// A stale load-more reply is dropped without touching the flags; the refresh that
				// made it stale cleared isLoadMoreing and clears isRefreshing on its own reply.
				if (requestPage != page) {
					return;
				}
				// Only status "0" counts as success; any other code shows the failure state but
				// still runs the cleanup below.
				if (response.status_code.equals("0")) {
					choiceList = response.result.info;
					int length = choiceList.size();
					// With pageNum 6, a reply of 4 hides the footer and sets isHasData false so no
					// further page is asked for; a reply of 6 keeps the footer and allows the next
					// page.
					if (length < pageNum) {
						footerView.setVisibility(View.GONE);
						isHasData = false;
					} else {
						footerView.setVisibility(View.VISIBLE);
						isHasData = true;
					}
					// The first successful reply creates the adapter with the reply list itself,
					// whatever the flags say; later replies are either put in place of the data
					// (refresh) or appended (load-more).
					if (choiceAdapter == null) {
						choiceAdapter = new ChoiceSpecialAdapter(mContext, choiceList);
						mListView.setAdapter(choiceAdapter);
					} else {
						if (isRefreshing) {
							choiceAdapter.updateDataSet(choiceList);
							choiceAdapter.notifyDataSetChanged();

						}
						if (isLoadMoreing) {
							loadMoreHandle(length, new ILoadMore() {

								@Override
								public void loadDataLessThanPageTemp() {
									for (ChoiceResultModel.ChoiceResultBean.ChoiceBean mdata : choiceList) {
										choiceAdapter.getDataSet().add(mdata);
									}
									choiceAdapter.notifyDataSetChanged();
								}

								@Override
								public void loadDataIsZero() {
									DialogUI.showToastShort(mContext, "没有更多数据");
									footerView.setVisibility(View.GONE);
								}

								@Override
								public void loadDataGreaterThanPageTemp() {

								}

								@Override
								public void loadDataEqualPageTemp() {
									for (ChoiceResultModel.ChoiceResultBean.ChoiceBean mdata : choiceList) {
										choiceAdapter.getDataSet().add(mdata);
									}
									choiceAdapter.notifyDataSetChanged();
								}
							});
						}
					}
					// Decided from the adapter's total count, so an empty load-more page after
					// earlier content still shows the content state.
					if (choiceAdapter.getCount() <= 0) {
						mLoadingView.emptyData();
					} else {
						mLoadingView.success();
					}
				} else {
					mLoadingView.failure();
				}

				// Runs for every current response so the pull header closes and the next
				// refresh or load-more is accepted.
				mPullToRefreshListView.onRefreshComplete();
				isRefreshing = false;
				isLoadMoreing = false;
				super.onResponse(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				if (requestPage != page) {
					return;
				}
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
		// The caller has already advanced page before the request. Traces with pageNum 6: a reply
		// of 4 gives 4/6 = 0 in integer division, so page is unchanged and the 4 items are
		// appended; a reply of 0 adds nothing to page, shows a toast and hides the footer; a reply
		// of 6 appends the items.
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
		starRefresh();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		starRefresh();

	}

	private void starRefresh() {
		// A second pull or reload while a refresh is pending is ignored, so only one refresh reply
		// is applied. isHasData is reset because the refresh may bring a full page again.
		if (!isRefreshing) {
			isHasData = true;
			isRefreshing = true;
			isLoadMoreing = false;
			refreshReset();
			getChoiceData();
			// Shown again because a short earlier page may have hidden it.
			footerView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLastItemVisible() {
		// isLoadMoreing blocks a second request while one is pending, isRefreshing holds it back
		// while a refresh is pending, and isHasData stops requests after a short page.
		if (!isLoadMoreing && !isRefreshing && isHasData) {
			// page is advanced before the request so getChoiceData captures the new value as
			// requestPage; for example page 1 becomes 2 and the reply for page 2 is appended.
			isLoadMoreing = true;
			loadMoreUpdate();
			getChoiceData();
		}
	}

	@Override
	public void onHideFooterViews() {

	}

	/**
	 * 点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Records an analytics click event before opening the detail screen.
		MobclickAgent.onEvent(mContext, "view_jingxymjxtp");
		ChoiceResultModel.ChoiceResultBean.ChoiceBean choiceBean = (ChoiceResultModel.ChoiceResultBean.ChoiceBean) parent.getItemAtPosition(position);
		// 底部加载视图没有对应数据
		if (choiceBean == null) {
			return;
		}
		Intent mIntent = new Intent(mContext, ChoiceDetailActivity.class);
		Bundle mBundle = new Bundle();
		// Only the item's id and tag are passed; source_bid is always empty when opened from this
		// list.
		mBundle.putString("jx_id", choiceBean.jx_id);
		mBundle.putString("jx_tagid", choiceBean.jx_tagid);
		mBundle.putString("source_bid", "");
		mIntent.putExtras(mBundle);
		// The cast on the next line requires mContext to be an Activity, or it throws; the slide
		// transition applies to the activity just started.
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

}
