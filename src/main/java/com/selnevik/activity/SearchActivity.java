/*
 * Search screen that shows saved history, a server list of hot searches and live keyword matches
 * split into branches and areas. onCreate reads the IsIndex flag, opens the local store, loads
 * history on a worker thread, wires the views, requests the hot list and starts location updates.
 * Every text edit sends a keyword request. callBack tells the two server replies apart by URL.
 * Picking a hot search or the nearby row either returns result code 102 or 101, or, when opened
 * from the index, opens the restaurant list directly, always with the latest coordinates.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.HotAdapter;
import com.selnevik.adapter.SearchAreaAdapter;
import com.selnevik.adapter.SearchBranchAdapter;
import com.selnevik.adapter.SearchHistoryAdapter;
import com.selnevik.dao.HotSearchDao;
import com.selnevik.dao.LocalDao;
import com.selnevik.db.DatabaseHelper;
import com.selnevik.entity.HotSearchArea;
import com.selnevik.entity.HotSearchBean;
import com.selnevik.entity.HotSearchBranch;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.FlowLayout;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        Caller {

    /**
     * Self reference, used as the context and as the Caller for each request.
     */
    SearchActivity mActivity;

    ConnectionSource connectionSource;
    DatabaseHelper dbHelper;
    /**
     * Saved-search access object; the worker threads started in initLocalData and
     * checkLocalDataByKeyWords read history through it.
     */
    public Dao<HotSearchBean, Integer> hotSearchDao;
    // UI部分===========================================
    ImageView leftIv;
    TextView hotEmptyTxt;
    LinearLayout nearbyLay;
    /**
     * Holds one inflated view per hot search; every hot-list reply empties it and rebuilds it.
     */
    public FlowLayout hotLay;
    RelativeLayout navigationLay;
    RelativeLayout resultLay;
    GridView hotGridView;
    ListView historyListView, branchListView, addressListView;

    public EditText inputEdit;// 输入框

    TextView resturantEmptyTxt, addressEmptyTxt;// 分支门店,区域列表

    SearchHistoryAdapter historyAdapter;
    HotAdapter hotAdpater;
    SearchBranchAdapter branchAdapter;
    SearchAreaAdapter areaAdapter;

    // 数据部分=========================================
    // 热门搜索列表
    public List<HotSearchBean> hotSearchDatas = new ArrayList<HotSearchBean>();
    /**
     * Matches from keyword replies. The adapters are pointed at these same list objects, so the
     * lists are cleared and refilled in place instead of being replaced.
     */
    List<HotSearchBranch> branchList = new ArrayList<HotSearchBranch>();
    List<HotSearchArea> areaList = new ArrayList<HotSearchArea>();
    private LinearLayout llEmpty;

    /**
     * Written as text by the location listener and null until the first fix, so extras sent before
     * that carry null coordinates.
     */
    public String latitude;
    public String longtitude;
    /**
     * True when the opener passed IsIndex; it decides between opening the restaurant list and
     * returning a result code.
     */
    private boolean isFromIndex = false;


    private ImageView ivClose;

    // 搜索历史数据
    List<HotSearchBean> historyData = new ArrayList<HotSearchBean>();

    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * run there. Worker threads send message 0 so that the adapter is only touched on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null or empty history leaves whatever the adapter already shows.
                    if (historyData != null && historyData.size() > 0) {
                        // The adapter takes this list object itself, so a later query's assignment
                        // to historyData does not reach it until the next message.
                        historyAdapter.mDatas = (ArrayList<HotSearchBean>) historyData;
                        historyAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_search_layout);
        // Order matters: the extras and the store are set up before the history load. initUI has
        // to run before initData and before the adapters are attached to the views it finds.
        getBundleData();
        initHelpDb();
        initLocalData();
        initUI();
        initData();
        initBaiduMap();

        hotAdpater = new HotAdapter(mActivity);
        historyAdapter = new SearchHistoryAdapter(mActivity);
        areaAdapter = new SearchAreaAdapter(mActivity);
        branchAdapter = new SearchBranchAdapter(mActivity);
        hotGridView.setAdapter(hotAdpater);
        historyListView.setAdapter(historyAdapter);
        branchListView.setAdapter(branchAdapter);
        addressListView.setAdapter(areaAdapter);
    }

    private void getBundleData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // getBoolean gives false when the key is absent, so a missing flag means the screen
            // returns a result to its caller.
            isFromIndex = mBundle.getBoolean("IsIndex");
        }
    }

    private void initHelpDb() {
        dbHelper = new DatabaseHelper(mActivity);
        connectionSource = dbHelper.getConnectionSource();
        // The history store used by the worker threads comes from LocalDao; the helper and
        // connection source are kept in fields.
        hotSearchDao = LocalDao.getDao(this, HotSearchBean.class);
    }

    public void initLocalData() {
        // Reads all saved searches off the main thread, then posts message 0 so the handler
        // updates the list.
        new Thread(new Runnable() {

            @Override
            public void run() {
                historyData = HotSearchDao.findAllData(hotSearchDao);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Like initLocalData, but filters history by the given keywords. Each call starts its own
     * thread, so when calls overlap the last one to finish decides what is shown.
     */
    public void checkLocalDataByKeyWords(final String keywords) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                historyData = HotSearchDao.findAllDataByName(hotSearchDao,
                        keywords);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void initUI() {
        super.initUI();
        leftIv = (ImageView) findViewById(R.id.left);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setOnClickListener(this);
        hotEmptyTxt = (TextView) findViewById(R.id.hot_empty);
        nearbyLay = (LinearLayout) findViewById(R.id.nearby_lay);
        navigationLay = (RelativeLayout) findViewById(R.id.navigation);
        resultLay = (RelativeLayout) findViewById(R.id.result);
        hotGridView = (GridView) findViewById(R.id.history_gd);
        historyListView = (ListView) findViewById(R.id.history_listview);
        branchListView = (ListView) resultLay
                .findViewById(R.id.resturant_listview);
        addressListView = (ListView) resultLay
                .findViewById(R.id.address_listview);

        inputEdit = (EditText) findViewById(R.id.input);
        ivClose = (ImageView) findViewById(R.id.go_to_hot_image_view);
        ivClose.setOnClickListener(this);
        resturantEmptyTxt = (TextView) findViewById(R.id.restruant_empty);
        addressEmptyTxt = (TextView) findViewById(R.id.address_empty);
        hotLay = (FlowLayout) findViewById(R.id.hot_lay);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty_res);
        btnSuggest = (Button) findViewById(R.id.btn_suggest);
        btnSuggest.setOnClickListener(this);
        // 输入监听事件
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear icon shows only while there is text; INVISIBLE keeps its space in the
                // row.
                if ((s != null) && (s.length() > 0)) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text swaps the navigation panel for the result panel; clearing the text
                // swaps them back.
                if (s.toString() != null && s.toString().length() > 0) {
                    navigationLay.setVisibility(View.GONE);
                    resultLay.setVisibility(View.VISIBLE);
                } else {
                    navigationLay.setVisibility(View.VISIBLE);
                    resultLay.setVisibility(View.GONE);
                }
                // A request goes out on every edit, including the one that empties the box, so an
                // empty keyword is sent too; the reply is handled by the keyword branch of
                // callBack.
                HttpInterface.SEARCH_KEYWORD(mActivity, mActivity, Methods.POST, s.toString());
            }
        });
        nearbyLay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Asks for the hot-search list; callBack builds the hot items from the reply.
        HttpInterface.HOT_SEARCH_LIST(mActivity, mActivity, Methods.POST);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left:
                // The back arrow goes through onKeyDown with the back key code, like the hardware
                // key.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
                break;
            case R.id.nearby_lay:
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longtitude", longtitude);

                // From the index, this screen closes and opens the restaurant list with Type 1.
                // Otherwise it returns code 101 with the coordinates to the activity that started
                // it.
                if (isFromIndex) {
                    intent.putExtra("IsSearch", true);
                    intent.putExtra("Type", 1);
                    intent.setClass(mActivity, BookRestaurantActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    setResult(101, intent);
                    finish();
                }

                break;
            case R.id.btn_suggest:
                String uid = SharedPrefsUtil.getString(mActivity,
                        "userId");
                // Feedback needs a non-empty stored user id; the typed search text goes along as
                // Name.
                if (uid != null && uid.length() > 0) {

                    Intent intent2 = new Intent(mActivity, FeedBackActivity.class);
                    intent2.putExtra("Name", inputEdit.getText().toString());
                    intent2.putExtra("IsSearch", true);
                    startActivity(intent2);

                } else {
                    DialogUI.showToastShort(mActivity, "亲,请先登录..");
                }

                break;
            case R.id.go_to_hot_image_view:
                // Setting empty text fires the watcher, which shows the navigation panel again and
                // sends an empty keyword request; the icon is hidden here as well.
                inputEdit.setText("");
                v.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void callBack(String json, String url) {
        if (json != null && json.length() > 0) {
            // Replies are routed by the URL they answer; a reply for any other URL is ignored.
            if (url.contains("http://app.dining.example/index.php/dining/Branch/hot_search_list")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    if (status_code.equals("0")) {
                        JSONArray array = obj.getJSONArray("result");
                        if (array != null && array.length() > 0) {
                            hotEmptyTxt.setVisibility(View.GONE);
                            hotGridView.setVisibility(View.VISIBLE);
                            // Old hot data and item views are removed first, so repeated replies
                            // do not stack duplicate items.
                            hotSearchDatas.clear();
                            hotLay.removeAllViews();
                            for (int i = 0; i < array.length(); i++) {
                                final HotSearchBean bean = GsonUtils.toObject(array
                                                .getJSONObject(i).toString(),
                                        HotSearchBean.class);
                                hotSearchDatas.add(bean);
                                View itemView = LayoutInflater.from(mActivity)
                                        .inflate(R.layout.hot_item, null);
                                TextView tv = (TextView) itemView
                                        .findViewById(R.id.text1);
                                // Each item gets its own wrap-content params with 10 px left and
                                // right margins and 5 px top and bottom margins.
                                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                para.bottomMargin = 5;
                                para.rightMargin = 10;
                                para.leftMargin = 10;
                                para.topMargin = 5;
                                tv.setText(bean.getSh_name());
                                itemView.setLayoutParams(para);
                                // The click handler keeps this item's bean and passes its sh_name,
                                // sh_type and sh_values on with the coordinates.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showProgress();
                                        Intent intent = new Intent();
                                        intent.putExtra("latitude", latitude);
                                        intent.putExtra("longtitude", longtitude);
                                        intent.putExtra("sh_name", bean.getSh_name());
                                        intent.putExtra("sh_type", bean.getSh_type());
                                        intent.putExtra("sh_values",
                                                bean.getSh_values());
                                        // 如果从首页点击热门搜索，就直接跳转进入餐厅列表
                                        if (isFromIndex) {
                                            intent.putExtra("IsSearch", true);
                                            intent.putExtra("Type", 2);
                                            intent.setClass(mActivity,
                                                    BookRestaurantActivity.class);
                                            finish();
                                            startActivity(intent);
                                        } else {
                                            // Code 102 tells the caller that a hot search was
                                            // picked, as opposed to 101 for the nearby row.
                                            setResult(102, intent);
                                            finish();
                                        }

                                    }
                                });
                                hotLay.addView(itemView);
                            }
                        } else {
                            hotEmptyTxt.setVisibility(View.VISIBLE);
                            hotLay.setVisibility(View.GONE);
                        }

                    } else {
                        if (obj.has("text")) {
                            String text = obj.getString("text");
                            DialogUI.showToastLong(mActivity, text);
                        } else {
                            DialogUI.showToastLong(mActivity, "亲,解析异常!");
                        }
                        hotEmptyTxt.setVisibility(View.VISIBLE);
                        hotGridView.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析异常!");
                    closeTitleProgress();
                }
                // Runs whether parsing succeeded or failed. The height helper is called for each
                // list after its data may have changed.
                closeTitleProgress();
                MyUtil.setGridViewHeightBasedOnChildren(hotGridView);
                MyUtil.setListViewHeightBasedOnChildren(historyListView);
                MyUtil.setListViewHeightBasedOnChildren(branchListView);
                MyUtil.setListViewHeightBasedOnChildren(addressListView);
            } else if (url.contains("http://app.dining.example/index.php/dining/Branch/search_keyword")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    // result is read before the status is checked, so a reply with no result
                    // object lands in the catch block whatever its status.
                    JSONObject result = obj.getJSONObject("result");
                    if (status_code.equals("0")) {
                        if (result.has("branch")) {
                            JSONArray branchArray = result
                                    .getJSONArray("branch");
                            if (branchArray != null) {
                                // Each list is replaced by its new array, an empty one too, so
                                // no match of an earlier keyword stays; a missing section keeps
                                // the previous matches.
                                branchList.clear();
                                for (int i = 0; i < branchArray.length(); i++) {
                                    HotSearchBranch bean = GsonUtils.toObject(
                                            branchArray.getJSONObject(i)
                                                    .toString(),
                                            HotSearchBranch.class);
                                    branchList.add(bean);
                                }
                                branchAdapter.mDatas = branchList;
                                branchAdapter.notifyDataSetChanged();
                            }
                        }

                        if (result.has("area")) {
                            JSONArray areaArray = result.getJSONArray("area");
                            if (areaArray != null) {
                                areaList.clear();
                                for (int i = 0; i < areaArray.length(); i++) {
                                    HotSearchArea bean = GsonUtils.toObject(
                                            areaArray.getJSONObject(i)
                                                    .toString(),
                                            HotSearchArea.class);
                                    areaList.add(bean);

                                }
                                areaAdapter.mDatas = areaList;
                                areaAdapter.notifyDataSetChanged();
                            }
                        }

                        // Visibility is decided from the held lists after the update, not from the
                        // reply, so a missing section leaves its earlier panel state.
                        if (areaList != null && areaList.size() > 0) {
                            addressEmptyTxt.setVisibility(View.GONE);
                            addressListView.setVisibility(View.VISIBLE);
                        } else {
                            addressEmptyTxt.setVisibility(View.VISIBLE);
                            addressListView.setVisibility(View.GONE);
                        }

                        if (branchList != null && branchList.size() > 0) {
                            // For branches, llEmpty rather than resturantEmptyTxt is shown as the
                            // empty view.
                            llEmpty.setVisibility(View.GONE);
                            branchListView.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                            branchListView.setVisibility(View.GONE);
                        }
                        MyUtil.setListViewHeightBasedOnChildren(branchListView);
                        MyUtil.setListViewHeightBasedOnChildren(addressListView);

                    } else {
                        if (obj.has("text")) {
                            String text = obj.getString("text");
                            DialogUI.showToastLong(mActivity, text);
                        } else {
                            DialogUI.showToastLong(mActivity, "亲,解析异常!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析异常!");
                    closeTitleProgress();
                }
                closeTitleProgress();
            }
        } else {
            // An empty or null reply shows the no-data toast whichever request it answers, and
            // leaves the lists unchanged.
            Toast.makeText(mActivity, getResources().getString(R.string.no_data),
                    Toast.LENGTH_LONG).show();
            closeTitleProgress();
        }
    }

    // 获得位置信息============================================
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private Button btnSuggest;

    /**
     * Starts updates at once with GPS allowed, bd09ll coordinates, a 1000 ms scan span and full
     * address info; each fix goes to myListener.
     */
    public void initBaiduMap() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Keeps the newest fix in the activity's latitude and longtitude fields, which the nearby and
     * hot-search clicks read.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix keeps the last coordinates.
            if (location != null) {
                latitude = String.valueOf(location.getLatitude()); // 纬度
                longtitude = String.valueOf(location.getLongitude()); // 经度
                String address = null;
                if (location.getLocType() == BDLocation.TypeNetWorkLocation)
                    address = location.getAddrStr();
                if (address != null && address.length() > 0) {
                }

            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered and the client stopped, so location updates end together
        // with the screen.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen closes any title progress that is still showing.
        closeTitleProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 关闭自定义进度框
        closeTitleProgress();
    }
}
