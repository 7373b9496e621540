/*
 * Fragment that shows the balance from the host activity's intent in a list header, with a paged
 * list of balance-detail entries below it. Lifecycle order matters: onCreate reads user_money, and
 * onCreateView inflates the header, footer and layout and returns a LoadingView. onViewCreated
 * then wires the list and header, and onActivityCreated sends the first request for page 1.
 * Pull-down and retry restart at page 1 and replace the rows, while reaching the last row fetches
 * the next page. isRefreshing and isLoadMoreing keep only one of these pending, and both reply
 * callbacks clear them.
 */
package com.selnevik.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.library.pulltorefresh.ui.PullToRefreshBase;
import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.brimevia.app.activity.CommonProblemActivity;
import com.selnevik.activity.R;
import com.selnevik.adapter.WalletDetailAdapter;
import com.selnevik.http.ResDao;
import com.selnevik.model.MoneyBalanceModel;
import com.selnevik.myview.LoadingView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.ILoadMore;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.List;

public class WalletFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, LoadingView.OnReLoadCallBack,
		PullToRefreshBase.OnLastItemVisibleListener {

	private Context mContext;
	private View targetView, headView;
	private String user_money;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private LoadingView mLoadingView;
	private boolean isRefreshing = false;
	private boolean isLoadMoreing = false;
	/**
	 * Set false once a reply has fewer than pageNum rows, which stops load-more until a pull-down
	 * sets it true again.
	 */
	private boolean isHasData = true;
	private WalletDetailAdapter walletAdapter;
	private List<MoneyBalanceModel.MoneyBalanceBean> balanceList;
	private int page = 1;
	private int pageNum = 6;// 每页条数
	private View footerView;
	private TextView tvProblem, tvYuer, tvMoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		getIntentData();
	}

	private void getIntentData() {
		// Reads the hosting activity's intent, not fragment arguments; without extras user_money
		// stays null.
		Bundle mBundle = getActivity().getIntent().getExtras();
		if (mBundle != null) {
			user_money = mBundle.getString("user_money");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		targetView = inflater.inflate(R.layout.fragment_wallet, container,
				false);
		headView = inflater.inflate(R.layout.view_wallet_head, null);
		footerView = inflater.inflate(R.layout.item_lv_footer_loading, null);
		mLoadingView = new LoadingView(mContext, targetView, false);
		mLoadingView.setOnReloadCallBack(this);
		// Returns the LoadingView rather than targetView, so onViewCreated receives it as view and
		// looks the list up through it.
		return mLoadingView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvProblem = (TextView) headView.findViewById(R.id.tv_problem);
		tvYuer = (TextView) headView.findViewById(R.id.tv_yuer);
		tvMoney = (TextView) headView.findViewById(R.id.tv_money);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.prlv_wallet);
		mPullToRefreshListView.setOnLastItemVisibleListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Header and footer are added before the first reply sets the adapter; before API 19,
		// ListView throws if addHeaderView comes after setAdapter.
		mListView.addHeaderView(headView);
		mListView.addFooterView(footerView);
		tvMoney.setText(user_money);
		tvProblem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, CommonProblemActivity.class));
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load happens here, after onViewCreated has found the list that the callbacks
		// write to.
		mLoadingView.loading();
		getMoneyData();
	}

	private void getMoneyData() {
		ResDao.getInstance().getMoneyBalance(mContext, page,
				new CallBackListener<MoneyBalanceModel>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						mLoadingView.failure();
						mPullToRefreshListView.onRefreshComplete();
						isRefreshing = false;
						isLoadMoreing = false;
						DialogUI.showToastShort(mContext, "网络异常");
					}

					@Override
					public void onStringResult(String result) {
						super.onStringResult(result);
						Log.e("获取余额明细", result);
					}

					@Override
					public void onResponse(MoneyBalanceModel response) {
						if (response.status_code.equals("0")) {
							balanceList = response.result;
							int length = balanceList.size();
							// With pageNum 6, a reply of 4 rows hides the footer and stops
							// load-more, while exactly 6 keeps both on, as another page may exist.
							if (length < pageNum) {
								footerView.setVisibility(View.GONE);
								isHasData = false;
							} else {
								footerView.setVisibility(View.VISIBLE);
								isHasData = true;
							}
							if (walletAdapter == null) {
								walletAdapter = new WalletDetailAdapter(
										mContext, balanceList);
								mListView.setAdapter(walletAdapter);
							} else {
								// On refresh or reload the list is replaced; on load-more the page
								// is appended. Only one of them is pending at a time.
								if (isRefreshing) {
									walletAdapter.updateDataSet(balanceList);
								}
								if (isLoadMoreing) {
									// 4 rows add 4 / 6 = 0 to page and go to updateDateMore; 0
									// rows only show a toast and hide the footer; exactly 6 rows
									// also go to updateDateMore.
									loadMoreHandle(length,
											new ILoadMore() {
												@Override
												public void loadDataLessThanPageTemp() {
													walletAdapter
															.updateDateMore(balanceList);
												}

												@Override
												public void loadDataIsZero() {
													DialogUI.showToastShort(
															mContext,
															"没有更多数据");
													footerView
															.setVisibility(View.GONE);
												}

												@Override
												public void loadDataGreaterThanPageTemp() {

												}

												@Override
												public void loadDataEqualPageTemp() {
													walletAdapter
															.updateDateMore(balanceList);
												}
											});
								}
							}

							// Counts only the adapter's own rows, not the header or footer, so no
							// entries shows the empty state despite the header.
							if (walletAdapter.getCount() <= 0) {
								mLoadingView.emptyData();
							} else {
								mLoadingView.success();
							}

						} else {
							mLoadingView.failure();
						}
						// Runs for every parsed reply, whatever the status, closing the pull
						// header and freeing both flags.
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

	@Override
	public void reloadMethod() {
		// Called from the LoadingView retry; unlike onRefresh it does not check the flags or reset
		// isHasData.
		refreshReset();
		isRefreshing = true;
		getMoneyData();
	}

	@Override
	public void onLastItemVisible() {
		// Also blocked during a refresh, since that reply would replace rows instead of adding
		// them. Page goes up first, e.g. 1 to 2, and stays there after a short reply, as
		// loadMoreHandle adds 0.
		if (!isLoadMoreing && !isRefreshing && isHasData) {
			isLoadMoreing = true;
			loadMoreUpdate();
			getMoneyData();
		}
	}

	private void loadMoreUpdate() {
		page++;
	}

	@Override
	public void onHideFooterViews() {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull while a load-more is pending is dropped (that reply closes the header), since
		// one reply cannot tell a refresh from a load-more.
		if (!isRefreshing && !isLoadMoreing) {
			isHasData = true;
			isRefreshing = true;
			refreshReset();
			getMoneyData();
			// Shown as soon as the request is sent; the reply hides it again if fewer than pageNum
			// rows come back.
			footerView.setVisibility(View.VISIBLE);
		}
	}

}
