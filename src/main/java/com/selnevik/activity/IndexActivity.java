/*
 * Runs the home screen: a list header holds an auto-scrolling banner, four cyclic wheels (area,
 * party size, date, room type) and shortcut buttons, and below it sits a paged list of featured
 * items. onCreate builds the views and shows them inside a LoadingView. It registers a receiver
 * for the "One" action, fills the local wheel lists, then requests the banner/area data and the
 * first list page. Banner/area responses build the pager and the wheel adapters; list responses
 * create, replace or extend the list adapter depending on isRefreshing. Wheel stops and picker
 * callbacks store the chosen strings, which the buttons copy into extras for the search and
 * restaurant screens.
 */
package com.selnevik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.custom.library.pulltorefresh.ui.PullToRefreshBase;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.ChoiceSpecialAdapter;
import com.selnevik.adapter.MyPagerAdapter;
import com.selnevik.adapter.WheelSelectAdapter;
import com.selnevik.http.ResDao;
import com.selnevik.listview.XMyListView;
import com.selnevik.model.ChoiceResultModel;
import com.selnevik.model.IndexResultModel;
import com.selnevik.myview.AutoScrollViewPager;
import com.selnevik.myview.LoadingView;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.ILoadMore;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.BasePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import edu.solvoza.library.utils.EmptyUtils;
import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

//首页
public class IndexActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, LoadingView.OnReLoadCallBack, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, XMyListView.IXListViewListener, OnWheelScrollListener {

	private ImageView ivTitleRight, ivLoading, goToHotImageView;
	private TextView tvTitle, tvQuickFind, tvGo;
	private WheelView bvAddress, bvNum, bvDate, bvRoom;
	private EditText input;
	private AutoScrollViewPager viewPagerAdv;
	private XMyListView mListView;
	private LoadingView mLoadingView;
	private CirclePageIndicator mIndicator;

	private Context mContext;
	private RadioGroup rgMenu;
	private RadioButton tvNearRes, tvHotRes, tvDujiaYh;

	private WheelSelectAdapter oneAdapter;
	private WheelSelectAdapter twoAdapter;
	private WheelSelectAdapter threeAdapter;
	private WheelSelectAdapter fourAdapter;

	private MyPagerAdapter advApater;//广告图
	private View targetView, headView, footerView;
	/**
	 * Banner page views, cleared and rebuilt on each successful index response and handed to
	 * MyPagerAdapter.
	 */
	private List<View> viewList = new ArrayList<View>();
	private ChoiceSpecialAdapter choiceAdapter;
	private List<IndexResultModel.IndexResultBean.AdvBean> advDataList;
	private List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> choiceList;
	/**
	 * Starts empty and is replaced by the server's area list in getIndexData, which then feeds the
	 * address wheel.
	 */
	public List<String> areaList = new ArrayList<String>();
	public ArrayList<String> personList = new ArrayList<String>();
	public ArrayList<String> roomTypeList = new ArrayList<String>();
	public ArrayList<String> dateList = new ArrayList<String>();

	private int defaultAreaPos = 0;
	private int defaultPeopleNumPos = 0;
	private int defaultDatePos = 0;
	private int defaultRoomTypePos = 0;
	/**
	 * Party size matched in initConsData to pick defaultPeopleNumPos; with 2 the match is at i =
	 * 2, giving position 1.
	 */
	private int man_num = 2;
	private int order_type = 1;
	/**
	 * Compared with each formatted date in initConsData; a match sets defaultDatePos to that day's
	 * offset from today.
	 */
	private String book_date = "";
	private String roomType = "";
	/**
	 * Wheel selections; each stays null until its wheel stops scrolling or a BvSelectListener
	 * fires, and onClick copies only non-empty ones into extras.
	 */
	private String selectAddress;
	private String selectNum;
	private String selectDate;
	private String selectRoom;
	/**
	 * Rank codes a BvSelectListener is built with, telling it which of the four selection fields
	 * to write.
	 */
	private final int FIRST_ADDRESS = 1;
	private final int SECOND_NUM = 2;
	private final int THIRD_DATE = 3;
	private final int FOURTH_ROOM = 4;
	/**
	 * Passed to XMyListView with the listener; onRefresh(int) and onLoadMore(int) receive it back
	 * but do not read it.
	 */
	int refreshId = 1;
	private OneReceiver mReceiver;
	private IntentFilter mFilter;

	/**
	 * isRefreshing makes the next non-empty list response replace the adapter data instead of
	 * appending, and blocks starRefresh while set. isLoadMoreing blocks onLastItemVisible until a
	 * response or error clears it. isHasData must be true for onLastItemVisible to load.
	 */
	private boolean isRefreshing = true, isLoadMoreing = false, isHasData = true;
	/**
	 * page is the 1-based page number sent to jingXuanList; pageNum is the page size that
	 * loadMoreHandle compares item counts against.
	 */
	private int page = 1, pageNum = 6;
	private boolean isExit = false;

	/**
	 * initUI must run before setContentView because it creates mLoadingView around targetView.
	 * initConsData runs before initData so the person, date and room lists exist when the index
	 * response builds wheel adapters from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initUI();
		setContentView(mLoadingView);
		mLoadingView.loading();

		// The registration made here is undone in onDestroy.
		mReceiver = new OneReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction("One");
		this.registerReceiver(mReceiver, mFilter);

		initConsData();
		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		targetView = getLayoutInflater().inflate(R.layout.activity_index, null);
		headView = getLayoutInflater().inflate(R.layout.view_index_lvhead, null);
		tvTitle = (TextView) targetView.findViewById(R.id.tv_title);
		ivTitleRight = (ImageView) targetView.findViewById(R.id.iv_title_right);
		input = (EditText) targetView.findViewById(R.id.input);
		goToHotImageView = (ImageView) targetView.findViewById(R.id.go_to_hot_image_view);

		tvTitle.setText("爱订位");
		ivTitleRight.setVisibility(View.GONE);

		tvQuickFind = (TextView) headView.findViewById(R.id.tv_quick_find);
		bvAddress = (WheelView) headView.findViewById(R.id.bv_address);
		bvNum = (WheelView) headView.findViewById(R.id.bv_num);
		bvDate = (WheelView) headView.findViewById(R.id.bv_date);
		bvRoom = (WheelView) headView.findViewById(R.id.bv_room);

		initWheel(bvAddress);
		initWheel(bvNum);
		initWheel(bvDate);
		initWheel(bvRoom);

		tvGo = (TextView) headView.findViewById(R.id.tv_go);
		rgMenu = (RadioGroup) headView.findViewById(R.id.rg_menu);
		tvNearRes = (RadioButton) headView.findViewById(R.id.tv_near_res);
		tvHotRes = (RadioButton) headView.findViewById(R.id.tv_hot_res);
		tvDujiaYh = (RadioButton) headView.findViewById(R.id.tv_dujia_yh);

		viewPagerAdv = (AutoScrollViewPager) headView.findViewById(R.id.viewpager_autoscroll);
		mIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
		ivLoading = (ImageView) headView.findViewById(R.id.iv_loading);

		mListView = (XMyListView) targetView.findViewById(R.id.plv_goodsCategory);
		mListView.addHeaderView(headView);
		// Paging stays off until getChoiceData receives a non-empty page.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);
		mListView.setOnItemClickListener(this);
		// Marks the list as moved so that OneReceiver only scrolls back to the top when there is
		// somewhere to scroll from.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This is written on every scroll callback; OneReceiver clears it.
				SharedPrefsUtil.putBoolean(mContext, "isIndexScroll", true);
			}
		});

		// LoadingView wraps targetView and switches between loading, failure, empty and content
		// states; its reload callback is reloadMethod.
		mLoadingView = new LoadingView(mContext, targetView, false);
		mLoadingView.setOnReloadCallBack(this);

		input.setHint("搜索餐厅/用餐地点");
		// Not focusable, so a tap goes to onClick, which opens SearchActivity, rather than
		// starting text entry here.
		input.setFocusable(false);
		input.setOnClickListener(this);
		tvGo.setOnClickListener(this);
		tvNearRes.setOnClickListener(this);
		tvHotRes.setOnClickListener(this);
		tvDujiaYh.setOnClickListener(this);
	}

	/**
	 * personList gets 50 entries, 1 to 50 with the 人 suffix. With man_num 2 the match at i = 2
	 * gives defaultPeopleNumPos 1; a match at i = 1 would be bumped from 0 to 1.
	 */
	private void initConsData() {
		int i = 0;
		personList.clear();
		for (i = 1; i < 51; i++) {
			personList.add(i + "人");
			if (i == man_num) {
				defaultPeopleNumPos = i - 1;
				if (defaultPeopleNumPos == 0) defaultPeopleNumPos = defaultPeopleNumPos + 1;
			}
		}

		roomTypeList.clear();
		roomTypeList.add("大厅");
		roomTypeList.add("包房");

		if (roomType.equals("大厅")) {
			defaultRoomTypePos = 0;
		} else if (roomType.equals("包房")) {
			defaultRoomTypePos = 1;
		}

		Calendar c = null;
		c = Calendar.getInstance();

		dateList.clear();
		// Builds 30 consecutive days starting today. The first pass sets the calendar to now and
		// each later pass adds one day, so entry i is today plus i days, shown as the formatted
		// date, a space and the weekday name.
		for (i = 0; i < 30; i++) {
			if (i == 0) {
				c.setTime(new Date());
			} else {
				c.add(Calendar.DATE, 1);// 日期加1
			}
			Date newDate = c.getTime();
			String date = DateUtils.formatDate(newDate);
			if (book_date.equals(date)) {
				defaultDatePos = i;
			}
			String weekName = DateUtils.formatDateToWeek(newDate);
			String simpleDate = date + " " + weekName;
			dateList.add(simpleDate);
		}

	}

	@Override
	public void initData() {
		super.initData();
		getIndexData();
		getChoiceData();
	}

	/**
	 * On status_code "0" it replaces areaList with the server's list, rebuilds the banner pages
	 * and installs adapters on all four wheels. Any other status, or a network error, puts the
	 * LoadingView into its failure state.
	 */
	private void getIndexData() {
		ResDao.getInstance().getIndexData(mContext, new CallBackListener<IndexResultModel>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				mLoadingView.failure();
				DialogUI.showToastShort(mContext, "网络异常");
			}

			@Override
			public void onStringResult(String result) {
				Log.i("获取首页返回", result);
				super.onStringResult(result);
			}

			@Override
			public void onResponse(IndexResultModel response) {
				if (response.status_code.equals("0")) {
					areaList = response.result.area;
					advDataList = response.result.ad;

					if (!EmptyUtils.emptyOfList(advDataList)) {
						// Cleared first so that a reload does not append the new banner pages
						// after the old ones.
						viewList.clear();
						for (int i = 0; i < advDataList.size(); i++) {
							View imageLay = getLayoutInflater().inflate(R.layout.iv, null);
							ImageView iv = (ImageView) imageLay.findViewById(R.id.iv);
							// Each listener keeps its page index into advDataList, which
							// PhotoClickListener reads at click time.
							iv.setOnClickListener(new PhotoClickListener(i));
							viewList.add(iv);
							ImageLoader.getInstance().displayImage(advDataList.get(i).a_banner, iv, App.getInstance().getOptions());
						}
						ViewGroup.LayoutParams params = viewPagerAdv.getLayoutParams();
						// Banner height is 27% of the inherited screenWidth, truncated: a
						// 1080-pixel-wide screen gives 291.6, stored as 291.
						float d = screenWidth * 0.27f;
						params.height = (int) d;
						viewPagerAdv.setLayoutParams(params);
						viewPagerAdv.requestLayout();
						ivLoading.setVisibility(View.GONE);
						advApater = new MyPagerAdapter(viewList);
						viewPagerAdv.setAdapter(advApater);
						// Pages advance every 5000 ms with cycling switched on, and the indicator
						// is attached only after the adapter is set.
						viewPagerAdv.setInterval(5000L);
						viewPagerAdv.setCycle(true);
						viewPagerAdv.startAutoScroll();
						mIndicator.setViewPager(viewPagerAdv);
					}

					if (!EmptyUtils.emptyOfList(areaList)) {
						oneAdapter = new WheelSelectAdapter(mContext, areaList, 0);
						bvAddress.setViewAdapter(oneAdapter);
					}

					// The person, date and room lists come from initConsData, yet their wheels are
					// only filled here, once the index request succeeds.
					if (!EmptyUtils.emptyOfList(personList)) {
						twoAdapter = new WheelSelectAdapter(mContext, personList, 0);
						bvNum.setViewAdapter(twoAdapter);
					}

					if (!EmptyUtils.emptyOfList(dateList)) {
						threeAdapter = new WheelSelectAdapter(mContext, dateList, 0);
						bvDate.setViewAdapter(threeAdapter);
					}

					if (!EmptyUtils.emptyOfList(roomTypeList)) {
						fourAdapter = new WheelSelectAdapter(mContext, roomTypeList, 0);
						bvRoom.setViewAdapter(fourAdapter);
					}
				} else {
					mLoadingView.failure();
				}

				super.onResponse(response);
			}
		});
	}

	/**
	 * Requests list page number page. A non-empty result creates the adapter on first use,
	 * replaces its data while isRefreshing is set (clearing the flag), or otherwise appends. An
	 * empty result shows a no-data toast on page 1 or an end-of-list toast on later pages.
	 * isLoadMoreing and the refresh spinner are reset on success and error alike.
	 */
	private void getChoiceData() {
		ResDao.getInstance().jingXuanList(mContext, page, "", new CallBackListener<ChoiceResultModel>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing both in-flight flags and stopping both spinners lets the next refresh
				// or load-more through.
				super.onErrorResponse(error);
				mLoadingView.failure();
				isRefreshing = false;
				isLoadMoreing = false;
				mListView.stopRefresh();
				mListView.stopLoadMore();
				DialogUI.showToastShort(mContext, "网络异常");
			}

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
					if (length > 0) {
						if (choiceAdapter == null) {
							choiceAdapter = new ChoiceSpecialAdapter(mContext, choiceList);
							mListView.setAdapter(choiceAdapter);
						} else {
							// Replace versus append depends only on isRefreshing: onLoadMore
							// clears it before requesting, while onRefresh and starRefresh set it.
							if (isRefreshing) {
								isRefreshing = false;
								choiceAdapter.updateDataSet(choiceList);
								choiceAdapter.notifyDataSetChanged();
							} else {
								for (ChoiceResultModel.ChoiceResultBean.ChoiceBean mdata : choiceList) {
									choiceAdapter.getDataSet().add(mdata);
								}
								choiceAdapter.notifyDataSetChanged();
							}
						}
						// Paging is enabled only after a non-empty page; a non-"0" status turns it
						// off again.
						mListView.setPullLoadEnable(true);
					} else {
						// On pages after the first, the list's load-more state is also stopped
						// here.
						if (page == 1) {
							DialogUI.showToastShort(mContext, "亲,暂无数据");
						} else {
							DialogUI.showToastShort(mContext, "亲,已经到底了");
							mListView.stopLoadMore();
						}
					}
					// Tested on the adapter rather than on this response, so an empty later page
					// keeps the rows already shown instead of showing the empty state.
					if (choiceAdapter == null || choiceAdapter.getCount() <= 0) {
						mLoadingView.emptyData();
					} else {
						mLoadingView.success();
					}
				} else {
					mListView.setPullLoadEnable(false);
					mLoadingView.failure();
				}
				isLoadMoreing = false;
				mListView.stopRefresh();
				super.onResponse(response);
			}
		});
	}

	/**
	 * Chooses a destination from the banner's a_module_id. "2" opens JingXuanDetailActivity, "4"
	 * HuodongDetailActivity, "6" BookRestaurantDetailActivity, "7"
	 * ResturantNewYearDinnerDetailActivity with its type_id, and "9" ChouJiangActivity with the
	 * whole serialized bean. Empty, "1", "3", "5", "8" or any other value does nothing. Branches
	 * 2, 6 and 7 read a_params.get(0), so those banners need at least one parameter entry.
	 */
	private class PhotoClickListener implements View.OnClickListener {
		private int postion;

		public PhotoClickListener(int position) {
			postion = position;
		}

		@Override
		public void onClick(View v) {
			IndexResultModel.IndexResultBean.AdvBean advBean = advDataList.get(postion);
			if (EmptyUtils.emptyOfString(advBean.a_module_id) || advBean.a_module_id.equals("1")) {

			} else if (advBean.a_module_id.equals("2")) {//精选详情
				String jx_id = advBean.a_params.get(0).jx_id;
				Intent intent = new Intent(mContext, JingXuanDetailActivity.class);
				intent.putExtra("flag", "1");
				intent.putExtra("jx_id", jx_id);
				mContext.startActivity(intent);
			} else if (advBean.a_module_id.equals("3")) {

			} else if (advBean.a_module_id.equals("4")) {//活动详情
				Intent intent = new Intent(mContext, HuodongDetailActivity.class);
				intent.putExtra("flag", "1");
				intent.putExtra("a_id", advBean.a_id);
				mContext.startActivity(intent);
			} else if (advBean.a_module_id.equals("5")) {

			} else if (advBean.a_module_id.equals("6")) {//餐厅详情
				Intent intent = new Intent(mContext, BookRestaurantDetailActivity.class);
				intent.putExtra("merchant_id", advBean.a_params.get(0).merchant_id);
				intent.putExtra("branch_id", advBean.a_params.get(0).branch_id);
				intent.putExtra("branchName", "");
				mContext.startActivity(intent);
			} else if (advBean.a_module_id.equals("7")) {
				Intent intent = new Intent(mContext, ResturantNewYearDinnerDetailActivity.class);
				intent.putExtra("branch_id", advBean.a_params.get(0).branch_id);
				intent.putExtra("merchant_id", advBean.a_params.get(0).merchant_id);
				intent.putExtra("typeId", advBean.a_params.get(0).type_id);
				mContext.startActivity(intent);
			} else if (advBean.a_module_id.equals("8")) {

			} else if (advBean.a_module_id.equals("9")) {
				Intent intent = new Intent(mContext, ChouJiangActivity.class);
				Bundle b1 = new Bundle();
				b1.putSerializable("bean", advBean);
				intent.putExtras(b1);
				mContext.startActivity(intent);
			}

		}
	}

	private void refreshReset() {
		this.page = 1;
	}

	/**
	 * Routes a page's item count to one of four ILoadMore callbacks: between zero and pageNum,
	 * zero, exactly pageNum, or more. In the first branch integer division gives 0 for every count
	 * from 1 to 5, and the zero branch adds 0, so page is unchanged by both; for example 4 items
	 * with pageNum 6 add 4 / 6 = 0.
	 */
	private void loadMoreHandle(int adapterTempCount, ILoadMore iloadMore) {
		if (adapterTempCount > 0 && adapterTempCount < pageNum) {
			this.page += (adapterTempCount / pageNum);
			iloadMore.loadDataLessThanPageTemp();
		} else if (adapterTempCount == 0) {
			this.page += adapterTempCount;
			iloadMore.loadDataIsZero();
		} else if (adapterTempCount == pageNum) {
			iloadMore.loadDataEqualPageTemp();
		} else {
			iloadMore.loadDataGreaterThanPageTemp();
		}
	}

	private void loadMoreUpdate() {
		this.page++;
	}

	/**
	 * Called by LoadingView after a failure; re-requests both the index data and the list at the
	 * current page, without resetting page.
	 */
	@Override
	public void reloadMethod() {
		getIndexData();
		getChoiceData();
	}

	@Override
	public void onClick(View v) {
		Log.e("选择条件", selectAddress + ">>" + selectDate + selectNum + "<<" + selectRoom);
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("IsIndex", true);
		switch (v.getId()) {
			case R.id.input:
				Intent mIntent = new Intent(mContext, SearchActivity.class);
				mIntent.putExtra("IsIndex", true);
				startActivity(mIntent);
				break;
			case R.id.tv_go:
				mIntent = new Intent(mContext, BookRestaurantActivity.class);

				if (!EmptyUtils.emptyOfString(selectAddress)) {
					mBundle.putString("Address", selectAddress);
				}

				if (!EmptyUtils.emptyOfString(selectNum)) {
					mBundle.putString("Num", selectNum);
				}

				if (!EmptyUtils.emptyOfString(selectDate)) {
					mBundle.putString("Date", selectDate);
				}

				if (!EmptyUtils.emptyOfString(selectRoom)) {
					mBundle.putString("Room", selectRoom);
				}
				mBundle.putInt("Type", 1);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				break;

			case R.id.tv_near_res:
				mIntent = new Intent(mContext, BookRestaurantActivity.class);

				if (!EmptyUtils.emptyOfString(selectNum)) {
					mBundle.putString("Num", selectNum);
				}

				if (!EmptyUtils.emptyOfString(selectDate)) {
					mBundle.putString("Date", selectDate);
				}

				if (!EmptyUtils.emptyOfString(selectRoom)) {
					mBundle.putString("Room", selectRoom);
				}
				mBundle.putString("Address", "");
				mBundle.putInt("Type", 2);
				mBundle.putInt("screen_type", 2);
				mIntent.putExtras(mBundle);
				SharedPrefsUtil.putInt(mContext, "screen_type", 2);

				startActivity(mIntent);
				break;

			case R.id.tv_hot_res:
				mIntent = new Intent(mContext, BookRestaurantActivity.class);

				if (!EmptyUtils.emptyOfString(selectNum)) {
					mBundle.putString("Num", selectNum);
				}

				if (!EmptyUtils.emptyOfString(selectDate)) {
					mBundle.putString("Date", selectDate);
				}

				if (!EmptyUtils.emptyOfString(selectRoom)) {
					mBundle.putString("Room", selectRoom);
				}
				mBundle.putString("Address", "");
				mBundle.putInt("Type", 3);
				mIntent.putExtras(mBundle);
				SharedPrefsUtil.putInt(mContext, "screen_type", 1);
				startActivity(mIntent);
				break;

			case R.id.tv_dujia_yh://去专题，独家优惠
				mIntent = new Intent(mContext, ChoiceNessActivity.class);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		starRefresh();
	}

	/**
	 * Ignored while a refresh is in flight; otherwise it resets to page 1, sets isHasData again
	 * and requests only the list, not the banners.
	 */
	private void starRefresh() {
		if (!isRefreshing) {
			isHasData = true;
			isRefreshing = true;
			this.refreshReset();
			getChoiceData();
		}
	}

	@Override
	public void onHideFooterViews() {

	}

	@Override
	public void onLastItemVisible() {
		// isLoadMoreing stays true until the list response or error clears it, so repeated bottom
		// hits during one request start a single load.
		if (!isLoadMoreing && isHasData) {
			isLoadMoreing = true;
			loadMoreUpdate();
			getChoiceData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPagerAdv.stopAutoScroll();
		unregisterReceiver(mReceiver);
		if (advApater != null) {
			advApater = null;
		}
		if (choiceAdapter != null) {
			choiceAdapter = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header row; getItemAtPosition goes through the ListView's
		// header-wrapping adapter, and the header row carries no bean, so a tap on it opens nothing.
		ChoiceResultModel.ChoiceResultBean.ChoiceBean choiceBean =
				(ChoiceResultModel.ChoiceResultBean.ChoiceBean) parent.getItemAtPosition(position);
		if (EmptyUtils.emptyOfObject(choiceBean)) {
			return;
		}
		Intent mIntent = new Intent(mContext, ChoiceDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("jx_id", choiceBean.jx_id);
		mBundle.putString("jx_tagid", choiceBean.jx_tagid);
		mBundle.putString("source_bid", "");
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	@Override
	public void onRefresh(int id) {
		this.page = 1;
		isRefreshing = true;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		isRefreshing = false;
		this.page += 1;
		getChoiceData();
	}

	///////////////////////以下都是滚轮方法//////////////////////////
	private void initWheel(WheelView mWheelView) {
		mWheelView.addScrollingListener(this);
		mWheelView.setCyclic(true);
		mWheelView.setEnabled(true);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int currentPosition;
		switch (wheel.getId()) {
			case R.id.bv_address:
				currentPosition = bvAddress.getCurrentItem();
				selectAddress = oneAdapter.getItemData(currentPosition);
				Log.e("地址", selectAddress);
				break;
			case R.id.bv_num:
				currentPosition = bvNum.getCurrentItem();
				selectNum = twoAdapter.getItemData(currentPosition);
				Log.e("人数", selectNum);
				break;
			case R.id.bv_date:
				currentPosition = bvDate.getCurrentItem();
				selectDate = threeAdapter.getItemData(currentPosition);
				Log.e("日期", selectDate);
				break;
			case R.id.bv_room:
				currentPosition = bvRoom.getCurrentItem();
				selectRoom = fourAdapter.getItemData(currentPosition);
				Log.e("房间", selectRoom);
				break;
		}
	}

	/**
	 * Writes the picked text into the selection field matching its rank code (FIRST_ADDRESS to
	 * FOURTH_ROOM); any other rank stores nothing.
	 */
	private class BvSelectListener implements BasePickerView.onSelectListener {
		private int rankNum;

		public BvSelectListener(int rankNum) {
			this.rankNum = rankNum;
		}

		@Override
		public void onSelect(String text) {
			switch (rankNum) {
				case FIRST_ADDRESS:
					selectAddress = text;
					break;
				case SECOND_NUM:
					selectNum = text;
					break;
				case THIRD_DATE:
					selectDate = text;
					break;
				case FOURTH_ROOM:
					selectRoom = text;
					break;
			}
		}
	}

	/**
	 * Any message delivered to this handler resets isExit to false.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Handles the "One" broadcast registered in onCreate by scrolling the list back to its first
	 * row, but only if it has moved since the last such scroll.
	 */
	private class OneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("One")) {
				// The flag read here is set by any list scroll and cleared here before scrolling back.
				boolean IS_SCROLLED = SharedPrefsUtil.getBoolean(mContext, "isIndexScroll");
				if (IS_SCROLLED) {
					SharedPrefsUtil.putBoolean(mContext, "isIndexScroll", false);
					mListView.smoothScrollToPosition(0);
				}
			}
		}
	}
}
