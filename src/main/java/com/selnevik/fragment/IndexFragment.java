/*
 * The home-screen fragment shows a pull-to-refresh list of featured entries under a header that
 * holds an ad carousel, four wheel pickers (area, party size, date, room type) and shortcut
 * buttons to the booking, search and offers screens. onCreate registers a broadcast receiver and
 * builds the fixed picker lists. onCreateView wraps the list in a LoadingView, and onViewCreated
 * binds the header widgets. onActivityCreated sends two independent requests: the index reply
 * fills the carousel and the wheel adapters, and the list reply creates, replaces or extends the
 * list adapter according to the isRefreshing and isLoadMoreing flags. Wheel scroll-end callbacks
 * keep the select* strings current, and the click handlers pass those strings on as extras.
 */
package com.selnevik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.custom.library.pulltorefresh.ui.PullToRefreshListView;
import com.selnevik.App;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.ChoiceDetailActivity;
import com.selnevik.activity.ChoiceNessActivity;
import com.selnevik.activity.ChouJiangActivity;
import com.selnevik.activity.HuodongDetailActivity;
import com.selnevik.activity.JingXuanDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.ResturantNewYearDinnerDetailActivity;
import com.selnevik.activity.SearchActivity;
import com.selnevik.adapter.ChoiceSpecialAdapter;
import com.selnevik.adapter.MyPagerAdapter;
import com.selnevik.adapter.WheelSelectAdapter;
import com.selnevik.http.ResDao;
import com.selnevik.model.ChoiceResultModel;
import com.selnevik.model.IndexResultModel;
import com.selnevik.myview.AutoScrollViewPager;
import com.selnevik.myview.LoadingView;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.ILoadMore;
import com.selnevik.utils.SharedPrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import edu.solvoza.library.utils.EmptyUtils;
import edu.solvoza.library.utils.ScreenUtils;
import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 首页
 */
public class IndexFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        LoadingView.OnReLoadCallBack, AdapterView.OnItemClickListener, OnWheelScrollListener {
    /**
     * The hosting activity, captured in onCreate. It is used to register the receiver, send
     * requests and build intents, and onItemClick casts it to Activity.
     */
    private Context mContext;
    /**
     * The inflated layout that holds the list and the search box. mLoadingView wraps it and is the
     * view that onCreateView returns, so widgets are looked up through targetView and headView
     * rather than through the view passed to onViewCreated.
     */
    private View targetView;
    private View headView;
    private ListView mListView;
    private LoadingView mLoadingView;
    /**
     * Holds one ImageView per ad. Each successful index reply that carries ads clears and rebuilds
     * it, then hands it to MyPagerAdapter.
     */
    private List<View> viewList = new ArrayList<>();
    private PullToRefreshListView plvGoodsCategory;

    private AutoScrollViewPager viewPagerAdv;
    private ImageView ivLoading;
    private CirclePageIndicator mIndicator;

    private RadioGroup rgMenu;
    private RadioButton tvNearRes;
    private RadioButton tvHotRes;
    private RadioButton tvDujiaYh;

    private EditText input;


    private ImageView goToHotImageView;
    private MyPagerAdapter advApater;
    private ChoiceSpecialAdapter choiceAdapter;

    /**
     * Ads in carousel order. PhotoClickListener looks entries up here by page index, so this list
     * must stay aligned with viewList.
     */
    private List<IndexResultModel.IndexResultBean.AdvBean> advDataList;
    /**
     * Holds only the page returned by the latest list reply; the rows accumulated across pages
     * live in the adapter's own data set.
     */
    private List<ChoiceResultModel.ChoiceResultBean.ChoiceBean> choiceList;

    private WheelView bvAddress;
    private WheelView bvNum;
    private WheelView bvDate;
    private WheelView bvRoom;

    private TextView tvQuickFind;
    private TextView tvGo;

    /**
     * Created only in the index reply. onScrollingFinished reads the chosen item from the adapter
     * that belongs to the wheel that stopped.
     */
    private WheelSelectAdapter oneAdapter;
    private WheelSelectAdapter twoAdapter;
    private WheelSelectAdapter threeAdapter;
    private WheelSelectAdapter fourAdapter;

    /**
     * areaList starts empty and is replaced by the server's area list. The other three lists are
     * built locally in initConsData.
     */
    public List<String> areaList = new ArrayList<>();
    public ArrayList<String> personList = new ArrayList<>();
    public ArrayList<String> roomTypeList = new ArrayList<>();
    public ArrayList<String> dateList = new ArrayList<>();

    /**
     * The currently chosen wheel values, stored as display strings. The index reply sets their
     * defaults and each wheel stop updates one of them; the click handlers add only those that
     * EmptyUtils does not report empty.
     */
    private String selectAddress;
    private String selectNum;
    private String selectDate;
    private String selectRoom;


    /**
     * Default positions filled in by initConsData; getIndexData uses defaultAreaPos to pick the
     * initial area.
     */
    private int defaultAreaPos = 0;
    private int defaultPeopleNumPos = 0;
    private int defaultDatePos = 0;
    private int defaultRoomTypePos = 0;

    /**
     * Seeds for initConsData's defaults. Because book_date and roomType are empty, no date or room
     * entry matches them, so those defaults stay at 0.
     */
    private int man_num = 2;
    private int order_type = 1;
    private String book_date = "";
    private String roomType = "";

    /**
     * Each flag is set before a list request by a pull-down, a pull-up or a retry, and both are
     * cleared when that request answers or fails. They block overlapping pulls and decide how
     * onResponse merges the returned rows.
     */
    private boolean isRefreshing = false;//是否是处于刷新状态
    private boolean isLoadMoreing = false;

    private boolean isHasData = true;

    /**
     * page is the 1-based page number sent to jingXuanList: reset to 1 on refresh and advanced
     * before a load-more. pageNum is the page size (6) that loadMoreHandle compares against the
     * reply length.
     */
    private int page = 1;
    private int pageNum = 6;


    /**
     * Receives the "One" action and scrolls the list back to the top if it has been scrolled since
     * the last time.
     */
    private OneReceiver mReceiver;
    private IntentFilter mFilter;
    int refreshId = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here is unregistered in onDestroy, so registration follows the
        // fragment's create/destroy cycle rather than its view's cycle.
        mContext = getActivity();
        mReceiver = new OneReceiver();
        mFilter = new IntentFilter();
        mFilter.addAction("One");
        mContext.registerReceiver(mReceiver, mFilter);
        // Runs before any view exists; it only fills the person, room and date lists and their
        // default positions.
        initConsData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts are inflated with a null parent, so their root layout params are not
        // resolved against the container.
        targetView = inflater.inflate(R.layout.view_index_target, null);
        headView = inflater.inflate(R.layout.view_index_lvhead, null);
        plvGoodsCategory = (PullToRefreshListView) targetView.findViewById(R.id.plv_goodsCategory);
        plvGoodsCategory.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = plvGoodsCategory.getRefreshableView();
        mListView.removeHeaderView(headView);
        // The header is added here, before getChoiceData sets the adapter; on older platform
        // versions a header must be added before setAdapter.
        mListView.addHeaderView(headView);


        plvGoodsCategory.setOnRefreshListener(this);
        // Shows a loading state until a request callback calls success, failure or emptyData. Its
        // retry action calls reloadMethod.
        mLoadingView = new LoadingView(mContext, targetView, false);
        mLoadingView.setOnReloadCallBack(this);
        mLoadingView.loading();
        return mLoadingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        input = (EditText) targetView.findViewById(R.id.input);
        goToHotImageView = (ImageView) targetView.findViewById(R.id.go_to_hot_image_view);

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

        mListView.setOnItemClickListener(this);

        // onScroll fires on every scroll step, so the flag is written repeatedly. OneReceiver
        // reads the flag and clears it when it scrolls the list back to the top.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 记录首页列表已滚动
                SharedPrefsUtil.putBoolean(mContext, "isIndexScroll", true);
            }
        });


        input.setHint("搜索餐厅/用餐地点");
        // With focus disabled, a tap never opens the keyboard; it reaches onClick, which opens
        // SearchActivity.
        input.setFocusable(false);

        input.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        tvNearRes.setOnClickListener(this);
        tvHotRes.setOnClickListener(this);
        tvDujiaYh.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initConsData() {
        // Builds the labels "1人" to "50人". With man_num 2, the matching index is 1, so
        // defaultPeopleNumPos becomes 1. A man_num of 1 would give 0, which is then bumped to 1. A
        // man_num outside 1 to 50 leaves the position at 0.
        personList.clear();
        int i;
        for (i = 1; i < 51; i++) {
            personList.add(String.valueOf(i) + "人");
            if (i == man_num) {
                defaultPeopleNumPos = i - 1;
                //不让默认人数为1人
                if (defaultPeopleNumPos == 0)
                    defaultPeopleNumPos += 1;
            }
        }
        roomTypeList.clear();
        roomTypeList.add("大厅");
        roomTypeList.add("包房");
        // The position stays 0 unless roomType is exactly "包房", which gives 1.
        if (roomType.equals("大厅"))
            defaultRoomTypePos = 0;
        else if (roomType.equals("包房"))
            defaultRoomTypePos = 1;
        // Builds 30 entries from today to today plus 29 days. The first pass sets the calendar to
        // now, and each later pass adds one day. Each label is the formatted date, a space and the
        // weekday name; defaultDatePos records the index whose formatted date equals book_date.
        Calendar c = Calendar.getInstance();
        dateList.clear();
        for (i = 0; i < 30; i++) {
            if (i == 0)
                c.setTime(new java.util.Date());
            else
                c.add(Calendar.DATE, +1);
            Date newDate = c.getTime();
            String date = DateUtils.formatDate(newDate);
            if (book_date.equals(date))
                defaultDatePos = i;
            String weekName = DateUtils.formatDateToWeek(newDate);
            String simpleDate = date + " " + weekName;
            dateList.add(simpleDate);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests go out at once and are independent, so their replies may arrive in either
        // order.
        initData();
    }

    public void initData() {
        getIndexData();
        getChoiceData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取首页数据
     */
    private void getIndexData() {
        ResDao.getInstance().getIndexData(mContext, new CallBackListener<IndexResultModel>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // This switches the whole loading view to failure even if the list request
                // succeeds. Whichever callback runs last decides the visible state.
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
                // A status_code of "0" means success; any other code shows the failure state.
                if (response.status_code.equals("0")) {
                    areaList = response.result.area;
                    advDataList = response.result.ad;
                    /** 设置广告轮播 */
                    if (!EmptyUtils.emptyOfList(advDataList)) {
                        viewList.clear();
                        /** 设置Adv页面 */
                        for (int i = 0; i < advDataList.size(); i++) {
                            View mView = LayoutInflater.from(mContext).inflate(R.layout.iv, null);
                            ImageView iv = (ImageView) mView.findViewById(R.id.iv);
                            // Each listener keeps its page index i and uses it to look up
                            // advDataList when the ad is tapped.
                            iv.setOnClickListener(new PhotoClickListener(i));
                            viewList.add(iv);
                            //显示Adv图标
                            ImageLoader.getInstance().displayImage(advDataList.get(i).a_banner, iv, App.getInstance().getOptions());
                        }
                        ViewGroup.LayoutParams params = viewPagerAdv.getLayoutParams();
                        // The carousel height is 27% of the screen width. For example, a width of
                        // 1080 px gives 291.6, which the int cast truncates to 291.
                        float d = ScreenUtils.widthPixels * 0.27f;
                        params.height = (int) d;
                        viewPagerAdv.setLayoutParams(params);
                        viewPagerAdv.requestLayout();
                        // The placeholder image is hidden once real pages are available.
                        ivLoading.setVisibility(View.GONE);
                        advApater = new MyPagerAdapter(viewList);
                        viewPagerAdv.setAdapter(advApater);
                        // The carousel pages every 5000 ms and wraps from the last page to the
                        // first.
                        viewPagerAdv.setInterval(5000);
                        viewPagerAdv.setCycle(true);//循环播放
                        viewPagerAdv.startAutoScroll();
                        //绑定viewpager和下面的圆点
                        mIndicator.setViewPager(viewPagerAdv);
                    }

                    // The area wheel keeps its first item, and selectAddress takes the entry at
                    // defaultAreaPos (0) to match it.
                    if (!EmptyUtils.emptyOfList(areaList)) {
                        oneAdapter = new WheelSelectAdapter(mContext, areaList, 0);
                        bvAddress.setViewAdapter(oneAdapter);
                        selectAddress = areaList.get(defaultAreaPos);
                    }

                    if (!EmptyUtils.emptyOfList(personList)) {
                        twoAdapter = new WheelSelectAdapter(mContext, personList, 1);
                        bvNum.setViewAdapter(twoAdapter);
                        // Item 1 is "2人", so the wheel position and selectNum agree on a default
                        // party of two.
                        bvNum.setCurrentItem(1);
                        selectNum = personList.get(1);
                    }

                    if (!EmptyUtils.emptyOfList(dateList)) {
                        threeAdapter = new WheelSelectAdapter(mContext, dateList, 0);
                        bvDate.setViewAdapter(threeAdapter);
                        // The date wheel starts at today's entry (index 0).
                        selectDate = dateList.get(0);
                    }

                    if (!EmptyUtils.emptyOfList(roomTypeList)) {
                        fourAdapter = new WheelSelectAdapter(mContext, roomTypeList, 0);
                        bvRoom.setViewAdapter(fourAdapter);
                        selectRoom = roomTypeList.get(0);
                    }
                } else {
                    mLoadingView.failure();
                }
                super.onResponse(response);
            }
        });
    }

    /**
     * 获取精选数据
     */
    private void getChoiceData() {
        // Requests the list page held in page, with an empty second filter argument.
        ResDao.getInstance().jingXuanList(mContext, page, "", new CallBackListener<ChoiceResultModel>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The failure state is shown even for a failed pull or load-more.
                mLoadingView.failure();

                // Ends the pull header or footer animation. Clearing both flags lets the next pull
                // send a request.
                plvGoodsCategory.onRefreshComplete();

                isRefreshing = false;
                isLoadMoreing = false;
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

                    // The first successful reply creates the adapter with this page. Later replies
                    // go through the refresh and load-more branches below.
                    if (choiceAdapter == null) {
                        choiceAdapter = new ChoiceSpecialAdapter(mContext, choiceList);
                        mListView.setAdapter(choiceAdapter);
                    } else {
                        // An existing adapter changes only while a refresh or a load-more is in
                        // progress. A refresh replaces the data set, and a load-more appends
                        // through loadMoreHandle. A response with neither flag set leaves the list
                        // as it is.
                        if (isRefreshing) {
                            choiceAdapter.updateDataSet(choiceList);
                            choiceAdapter.notifyDataSetChanged();
                        }
                        if (isLoadMoreing) {
                            // loadMoreHandle dispatches on the reply size against pageNum (6). For
                            // example, 6 rows take the equal branch and 3 rows take the less
                            // branch, and both append the rows; 0 rows show the "no more data"
                            // toast; more than 6 rows append nothing.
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
                    // Counts the rows in the adapter after merging, so an empty first page
                    // switches the view to the empty-data state.
                    if (choiceAdapter.getCount() <= 0) {
                        mLoadingView.emptyData();
                    } else {
                        mLoadingView.success();
                    }
                } else {
                    mLoadingView.failure();
                }

                // Runs after both a successful and an unsuccessful status code, so the pull
                // animation always stops and both flags reset.
                plvGoodsCategory.onRefreshComplete();

                isRefreshing = false;
                isLoadMoreing = false;
                super.onResponse(response);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Logs the current selection on every click, whichever view was tapped.
        Log.e("选择条件", selectAddress + ">>" + selectDate + selectNum + "<<" + selectRoom);
        // This shared bundle, carrying IsIndex true, goes to every destination except search,
        // which gets IsIndex as a direct extra instead.
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("IsIndex", true);

        switch (v.getId()) {
            case R.id.input://搜索餐厅
                MobclickAgent.onEvent(mContext, "click_sous");
                Intent mIntent = new Intent(mContext, SearchActivity.class);
                mIntent.putExtra("IsIndex", true);
                startActivity(mIntent);
                break;
            case R.id.tv_go:
                MobclickAgent.onEvent(mContext, "click_shouygo");
                Intent intent = new Intent(mContext, BookRestaurantActivity.class);
                if (!EmptyUtils.emptyOfString(selectAddress)) {
                    mBundle.putString("Address", selectAddress);
                    // When the chosen area is "全城", screen_type 2 is added alongside the address.
                    if (selectAddress.equals("全城")) {
                        mBundle.putInt("screen_type", 2);
                    }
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
                // Type tells BookRestaurantActivity how it was entered: 1 for the quick-find
                // button, 2 for nearby, 3 for popular.
                mBundle.putInt("Type", 1);
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            case R.id.tv_near_res://附近餐厅
                MobclickAgent.onEvent(mContext, "click_shouyfjct");
                Intent mIntentNear = new Intent(mContext, BookRestaurantActivity.class);
                if (!EmptyUtils.emptyOfString(selectNum)) {
                    mBundle.putString("Num", selectNum);
                }
                if (!EmptyUtils.emptyOfString(selectDate)) {
                    mBundle.putString("Date", selectDate);
                }
                if (!EmptyUtils.emptyOfString(selectRoom)) {
                    mBundle.putString("Room", selectRoom);
                }
                // The nearby and popular shortcuts ignore the area wheel and send an empty
                // address. Nearby also sets screen_type 2 in both the bundle and the shared
                // preferences, while popular stores 1 in the preferences only.
                mBundle.putString("Address", "");
                mBundle.putInt("Type", 2);
                mBundle.putInt("screen_type", 2);
                mIntentNear.putExtras(mBundle);
                SharedPrefsUtil.putInt(mContext, "screen_type", 2);
                startActivity(mIntentNear);
                break;
            case R.id.tv_hot_res://人气餐厅
                MobclickAgent.onEvent(mContext, "click_shouyrmct");
                Intent mIntentHot = new Intent(mContext, BookRestaurantActivity.class);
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
                mIntentHot.putExtras(mBundle);
                SharedPrefsUtil.putInt(mContext, "screen_type", 1);
                startActivity(mIntentHot);
                break;
            case R.id.tv_dujia_yh://独家优惠
                MobclickAgent.onEvent(mContext, "click_shouydjyh");
                // The offers screen receives only the IsIndex flag.
                Intent mIntentConcessual = new Intent(mContext, ChoiceNessActivity.class);
                mIntentConcessual.putExtras(mBundle);
                startActivity(mIntentConcessual);
                break;
            default:
                break;
        }
    }


    /**
     * 下拉刷新重置
     */
    private void refreshReset() {
        // Called before refresh requests, so the reply is the first page and replaces the
        // adapter's rows.
        page = 1;
    }

    /**
     * 处理加载更多
     */
    private void loadMoreHandle(int dataCount, ILoadMore iloadMore) {
        if (dataCount > 0 && dataCount < pageNum) {
            // When 0 < dataCount < 6, dataCount / pageNum is integer division and gives 0, so page
            // is unchanged. When dataCount is 0, page is also unchanged. Either way page keeps the
            // value that loadMoreUpdate set.
            page = page + dataCount / pageNum;
            iloadMore.loadDataLessThanPageTemp();
        } else if (dataCount == 0) {
            page = page + dataCount;
            iloadMore.loadDataIsZero();
        } else if (dataCount == pageNum) {
            iloadMore.loadDataEqualPageTemp();
        } else {
            iloadMore.loadDataGreaterThanPageTemp();
        }
    }

    /**
     * 加载更多更新
     */
    private void loadMoreUpdate() {
        // Runs before getChoiceData, so the request asks for the next page number.
        page = page + 1;
    }

    @Override
    public void reloadMethod() {
        // Called from the loading view's retry. It restarts at page 1 and repeats both requests; the
        // list's reply replaces the rows as a refresh does.
        isRefreshing = true;
        // The list reply then replaces the rows, because isRefreshing is set.
        refreshReset();
        initData();
    }

    private void starRefresh() {
        // Follows the same steps as onPullDownToRefresh: the guard stops a second refresh from
        // starting while one is in flight.
        if (!isRefreshing) {
            isHasData = true;
            isRefreshing = true;
            refreshReset();
            getChoiceData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel timer and unregisters the receiver that onCreate registered, then
        // drops both adapter references.
        mListView.removeAllViewsInLayout();
        viewPagerAdv.stopAutoScroll();
        mContext.unregisterReceiver(mReceiver);
        if (advApater != null)
            advApater = null;
        if (choiceAdapter != null)
            choiceAdapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /** Item跳转 */
        ChoiceResultModel.ChoiceResultBean.ChoiceBean choiceBean = (ChoiceResultModel.ChoiceResultBean.ChoiceBean) parent.getItemAtPosition(position);
        Intent mIntent = new Intent(mContext, ChoiceDetailActivity.class);
        Bundle mBundle = new Bundle();
        if (!EmptyUtils.emptyOfObject(choiceBean)) {
            mBundle.putString("jx_id", choiceBean.jx_id);
            mBundle.putString("jx_tagid", choiceBean.jx_tagid);
            mBundle.putString("source_bid", "");
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    private void initWheel(WheelView mWheelView) {
        // The fragment listens to every wheel. Date and room stop at their ends, while area and
        // people wrap around.
        mWheelView.addScrollingListener(this);
//        两个View不可以循环
        if (mWheelView.getId() == R.id.bv_room || mWheelView.getId() == R.id.bv_date) {
            mWheelView.setCyclic(false);
        } else {
            mWheelView.setCyclic(true);
        }
        mWheelView.setEnabled(true);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Reads the stopped wheel's index, takes that item's display string from its adapter into
        // the matching select* field, then records the position in the adapter and notifies it to
        // redraw.
        int currentPosition;
        switch (wheel.getId()) {
            case R.id.bv_address:
                currentPosition = bvAddress.getCurrentItem();
                selectAddress = oneAdapter.getItemData(currentPosition);
                oneAdapter.setCurrentPosition(currentPosition);
                oneAdapter.notifyDataSetChanged();
                Log.e("地址", selectAddress);
                break;
            case R.id.bv_num:
                currentPosition = bvNum.getCurrentItem();
                selectNum = twoAdapter.getItemData(currentPosition);
                twoAdapter.setCurrentPosition(currentPosition);
                twoAdapter.notifyDataSetChanged();
                Log.e("人数", selectNum);
                break;
            case R.id.bv_date:
                currentPosition = bvDate.getCurrentItem();
                selectDate = threeAdapter.getItemData(currentPosition);
                threeAdapter.setCurrentPosition(currentPosition);
                threeAdapter.notifyDataSetChanged();
                Log.e("日期", selectDate);
                break;
            case R.id.bv_room:
                currentPosition = bvRoom.getCurrentItem();
                selectRoom = fourAdapter.getItemData(currentPosition);
                fourAdapter.setCurrentPosition(currentPosition);
                fourAdapter.notifyDataSetChanged();
                Log.e("房间", selectRoom);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The guard drops pulls while a refresh is in flight. The reply replaces the rows because
        // isRefreshing is set.
        if (!isRefreshing) {
            isHasData = true;
            isRefreshing = true;
            refreshReset();
            getChoiceData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The guard drops pulls while a load-more is in flight. page is advanced first, and
        // loadMoreHandle appends the reply's rows.
        if (!isLoadMoreing) {
            Log.e("加载更多", "daldkkek");
            isLoadMoreing = true;
            loadMoreUpdate();
            getChoiceData();
        }
    }

    private class OneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Scrolls back only when the list was marked as scrolled, and clears the mark first so
            // that a repeated broadcast does nothing until the list scrolls again.
            if (intent.getAction().equals("One")) {
                boolean IS_SCROLLED = SharedPrefsUtil.getBoolean(mContext, "isIndexScroll");
                if (IS_SCROLLED) {
                    SharedPrefsUtil.putBoolean(mContext, "isIndexScroll", false);
                    mListView.smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * 页面跳转
     */
    private class PhotoClickListener implements View.OnClickListener {
        /**
         * The carousel page index, fixed when the page is built and used to index advDataList.
         */
        private int postion;

        public PhotoClickListener(int p) {
            postion = p;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(mContext, "view_shouylbt");
            IndexResultModel.IndexResultBean.AdvBean advBean = advDataList.get(postion);
            // a_module_id picks the target screen. Empty, "1", "3", "5", "8" and any unlisted
            // value do nothing. "2" opens the featured detail and "4" the event detail, both with
            // flag "1". "6" opens the restaurant detail, "7" the dinner detail with type_id added,
            // and "9" the lottery screen.
            if (!EmptyUtils.emptyOfString(advBean.a_module_id) && !advBean.a_module_id.equals("1")) {
                if (advBean.a_module_id.equals("2")) {
                    // Only the first entry of a_params is read, so modules 2, 6 and 7 need
                    // a_params to have at least one element.
                    String jx_id = advBean.a_params.get(0).jx_id;
                    Intent intent = new Intent(mContext, JingXuanDetailActivity.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("jx_id", jx_id);
                    mContext.startActivity(intent);
                } else if (advBean.a_module_id.equals("3")) {//此类型无跳转
                } else if (advBean.a_module_id.equals("4")) {
                    Intent intent = new Intent(mContext, HuodongDetailActivity.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("a_id", advBean.a_id);
                    mContext.startActivity(intent);
                } else if (advBean.a_module_id.equals("5")) {//此类型无跳转
                } else if (advBean.a_module_id.equals("6")) {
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
                } else if (advBean.a_module_id.equals("8")) {//此类型无跳转
                } else if (advBean.a_module_id.equals("9")) {
                    Intent intent = new Intent(mContext, ChouJiangActivity.class);
                    Bundle b1 = new Bundle();
                    // The whole ad bean is passed as a Serializable extra, so AdvBean must
                    // implement Serializable for putSerializable to accept it.
                    b1.putSerializable("bean", advBean);
                    intent.putExtras(b1);
                    mContext.startActivity(intent);
                }
            }
        }
    }
}
