/*
 * Shows the signed-in user's award list in a pull-to-refresh list, or an empty layout with a draw
 * button when there is nothing to show. onCreate builds the adapter, finds the views in initUI,
 * attaches the adapter, then initData posts a request for the stored user id. The reply comes back
 * through callBack, which refills the adapter and switches which view is visible. Pull-to-refresh
 * runs initData again, and loading more is turned off.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.adapter.MyAwardsAdapter;
import com.selnevik.entity.MyAwardsBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奖品页面
 */
public class MyAwardsActivity extends BaseActivity implements View.OnClickListener, Caller,XListView.IXListViewListener {

    MyAwardsActivity mActivity;

    ImageView leftIv;
    MyAwardsAdapter mAdater;
    XListView mListView;
    /**
     * Handed to the list together with its listener; onRefresh ignores the id it gets back.
     */
    int refreshId = 1;
    LinearLayout emptyLay;
    Button chouJiangBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myawards);
        mActivity = this;

        // The adapter is built here but attached only after initUI, because mListView stays null
        // until initUI looks it up.
        mAdater = new MyAwardsAdapter(mActivity);

        initUI();
        mListView.setAdapter(mAdater);
        initData();
    }


    @Override
    public void initUI() {
        super.initUI();
        titleTxt.setText("奖品");
        leftIv = (ImageView) findViewById(R.id.left);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.listview);
        // With load-more off, the empty onLoadMore has no work to do.
        mListView.setPullLoadEnable(false);
        mListView.setRefreshTime();
        mListView.setXListViewListener(this,refreshId);
        emptyLay = (LinearLayout) findViewById(R.id.emptpy);
        chouJiangBtn = (Button) findViewById(R.id.yuding);
    }

    @Override
    public void initData() {
        super.initData();
        showTitleProgress();
        // This activity is passed as the Caller, so the reply for this user id arrives in
        // callBack.
        String uid = SharedPrefsUtil.getString(mActivity,"userId");
        HttpInterface.AWARDS_LIST(mActivity,mActivity,Methods.POST,uid);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void callBack(String json, String url) {
        // A null or empty body shows the no-data toast and ends the progress and refresh. A body
        // for any other URL is ignored, and the progress is left as it is.
        if (json != null && json.length() > 0) {
            if (url.contains("http://app.dining.example/index.php/dining/User/user_award")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String statusCode = obj.getString("status_code");
                    // Only status "0" counts as success; any other status shows the empty layout.
                    if (statusCode.equals("0")){
                        JSONArray array = obj.getJSONArray("result");
                        if (array != null && array.length() > 0){
                            // Clearing first makes a refresh replace the rows instead of adding to
                            // them, so 3 rows followed by a reply of 2 leaves 2 rows.
                            mAdater.mDatas.clear();
                            for(int i = 0; i<array.length(); i++){
                                JSONObject itemObj = array.getJSONObject(i);
                                MyAwardsBean bean = GsonUtils.toObject(itemObj.toString(),MyAwardsBean.class);
                                mAdater.mDatas.add(bean);
                            }
                            mAdater.notifyDataSetChanged();

                            // Once awards are shown, the stored award count is reset to zero.
                            int awardNum=0;
                            SharedPrefsUtil.putInt(mActivity, "awardNum", awardNum);
                            //发广播隐藏有礼小红点
                            Intent redCircleIntent = new Intent();
                            redCircleIntent.putExtra("classname", getClass().getName());
                            redCircleIntent.setAction("com.selnevik.MyActivity.redCircleReceiver");
                            sendBroadcast(redCircleIntent);
                            mListView.setVisibility(View.VISIBLE);
                            emptyLay.setVisibility(View.GONE);
                        }else{
                            mListView.setVisibility(View.GONE);
                            emptyLay.setVisibility(View.VISIBLE);
                            // The draw button gets its listener only in the empty cases, so it
                            // responds only while the empty layout is shown.
                            chouJiangBtn.setOnClickListener(this);
                        }
                    }else{
                        mListView.setVisibility(View.GONE);
                        emptyLay.setVisibility(View.VISIBLE);
                        chouJiangBtn.setOnClickListener(this);
                    }
                } catch (Exception e) {
                    // If the JSON is malformed or a key is missing, a toast is shown and the
                    // visibility of the list and the empty layout is left unchanged.
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                    closeTitleProgress();
                }
                closeTitleProgress();
                // Runs after both a successful parse and a failed one, so the pull indicator
                // always stops.
                mListView.stopRefresh();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_data),
                    Toast.LENGTH_LONG).show();
            closeTitleProgress();
            mListView.stopRefresh();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                // Passing KEYCODE_BACK as the key code sends the arrow through the same
                // result-and-finish path as the hardware Back key, because onKeyDown checks only
                // that argument.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
                break;
            case R.id.yuding:
                intent =new Intent(mActivity,ChouJiangActivity.class);
                startActivity(intent);
                // Finishing here means that leaving the draw screen does not return to this one.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        initData();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen with result code 103; the title bar's back arrow is routed through
        // this too. Other keys go on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent =new Intent();
            setResult(103,intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            finish();
        }
        // Even after finish, the key is still passed on to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
