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

/**
 * 全部 tab of the picks screen: every item (jx_tagid ""), paged by 6, same behaviour as ChoiceSpecialView.
 */
@SuppressLint("InflateParams")
public class AllChoiceView implements PullToRefreshBase.OnRefreshListener<ListView>, LoadingView.OnReLoadCallBack,
		PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener {

	private boolean isRefreshing = false, isLoadMoreing = false;
	private boolean isHasData = true;
	private Context mContext;
	private ListView mListView;
	private View footerView;
	private int page = 1;
	private String jx_tagid = ""; // "" 全部 2独立优惠 1精选主题
	private int pageNum = 6; // 一页固定展示数量
	private ChoiceSpecialAdapter choiceAdapter;
	private LoadingView mLoadingView;
	private PullToRefreshListView mPullToRefreshListView;
	private List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> choiceList;

	public AllChoiceView(Context mContext) {
		this.mContext = mContext;
	}

	public ChoiceSpecialAdapter getAdapter() {
		return choiceAdapter;
	}

	public View getViews() {

		View targetView = LayoutInflater.from(mContext).inflate(R.layout.fragment_choice, null);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_footer_loading, null);
		mLoadingView = new LoadingView(mContext, targetView, false);
		mLoadingView.setOnReloadCallBack(this);
		mPullToRefreshListView = (PullToRefreshListView) targetView.findViewById(R.id.prlv_choice);
		mPullToRefreshListView.setOnLastItemVisibleListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.addFooterView(footerView);
		mListView.setOnItemClickListener(this);
		mLoadingView.loading();

		return mLoadingView;
	}

	public void getChoiceData() {

		ResDao.getInstance().jingXuanList(mContext, page, jx_tagid, new CallBackListener<ChoiceResultModel>() {

			@Override
			public void onStringResult(String result) {
				Log.i("获取全部精选返回", result);
				super.onStringResult(result);
			}

			@Override
			public void onResponse(ChoiceResultModel response) {
				if (response.status_code.equals("0")) {
					choiceList = response.result.info;
					int length = choiceList.size();
					if (length < pageNum) {
						footerView.setVisibility(View.GONE);
						isHasData = false;
					} else {
						footerView.setVisibility(View.VISIBLE);
						isHasData = true;
					}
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
					if (choiceAdapter.getCount() <= 0) {
						mLoadingView.emptyData();
					} else {
						mLoadingView.success();
					}
				} else {
					mLoadingView.failure();
				}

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

	private void refreshReset() {
		page = 1;
	}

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
		refreshReset();
		getChoiceData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
		starRefresh();

	}

	private void starRefresh() {
		if (!isRefreshing) {
			isHasData = true;
			isRefreshing = true;
			refreshReset();
			getChoiceData();
			footerView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onLastItemVisible() {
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
		MobclickAgent.onEvent(mContext, "view_jingxymjxtp");
		ChoiceResultModel.ChoiceResultBean.ChoiceBean choiceBean = (ChoiceResultModel.ChoiceResultBean.ChoiceBean) parent.getItemAtPosition(position);
		if (choiceBean == null) {
			return;
		}
		Intent mIntent = new Intent(mContext, ChoiceDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("jx_id", choiceBean.jx_id);
		mBundle.putString("jx_tagid", choiceBean.jx_tagid);
		mBundle.putString("source_bid", "");
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

}
