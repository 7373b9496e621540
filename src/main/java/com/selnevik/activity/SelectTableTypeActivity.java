/*
 * Shows the table types a booking can choose from, with the booking details and a JSON payload
 * taken from the launching intent. onCreate copies the intent extras into fields, looks up the
 * views in initUI, then setView parses the payload into TableTypeInfoBean objects.
 * TableTypeAdapter shows those objects in the grid, and the server's remark goes into the remark
 * view. callBack handles the reply to a table-type request by showing dlg on success or a toast
 * otherwise. onClick handles the back icon and the confirm button, which closes the screen.
 */
package com.selnevik.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.R;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.TableTypeAdapter;
import com.selnevik.entity.TableTypeInfoBean;
import com.selnevik.http.Caller;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择用餐类型
 */
public class SelectTableTypeActivity extends BaseActivity implements View.OnClickListener, Caller {
    SelectTableTypeActivity mActivity;
    ImageView leftIv;
    TextView remarkEdit;
    Dialog dlg;
    View view;
    Button confirmBtn;
    String json;
    TableTypeAdapter mAdapter;
    EditText msgEdit;
    GridView gd;
    /**
     * Booking fields filled from the launching intent's extras in onCreate; they are public,
     * unlike the view fields.
     */
    public String book_date, bookTime, weekName, sex;
    public String merchant_id, name, tel;
    public String roomType, branchName;
    public String book_period, branchAddress, branchTel, latitude, longtitude;
    public int order_type, man_num;
    public String remark, branch_id;
    String serverRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_table_type);
        mActivity = this;
        merchant_id = getIntent().getStringExtra("merchant_id");
        branch_id = getIntent().getStringExtra("branch_id");
        book_date = getIntent().getStringExtra("bookDate");
        weekName = getIntent().getStringExtra("weekName");
        bookTime = getIntent().getStringExtra("bookTime");
        book_period = getIntent().getStringExtra("book_period");
        // When the extra is absent, man_num falls back to 0 and order_type falls back to 1.
        man_num = getIntent().getIntExtra("man_num", 0);
        branchName = getIntent().getStringExtra("branchName");
        order_type = getIntent().getIntExtra("order_type", 1);
        roomType = getIntent().getStringExtra("roomType");
        name = getIntent().getStringExtra("name");
        tel = getIntent().getStringExtra("tel");
        remark = getIntent().getStringExtra("remark");
        sex = getIntent().getStringExtra("sex");
        branchAddress = getIntent().getStringExtra("branchAddress");
        branchTel = getIntent().getStringExtra("branchTel");
        latitude = getIntent().getStringExtra("latitude");
        longtitude = getIntent().getStringExtra("longtitude");
        json = getIntent().getStringExtra("json");

        // initUI must run before setView, because setView writes to gd and remarkEdit, and initUI
        // is where they are looked up.
        initUI();
        setView(json);
    }

    /**
     * Expects a result object holding booking_available_table, which must have both a
     * TableTypeInfo array and a remark string. A missing key or malformed text raises
     * JSONException, which is only logged. When that happens before the adapter line, the grid
     * gets no adapter.
     */
    public void setView(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject result = object.getJSONObject("result");
            JSONObject booking_available_table = result.getJSONObject("booking_available_table");
            JSONArray tableTypeInfo = booking_available_table.getJSONArray("TableTypeInfo");
            serverRemark = booking_available_table.getString("remark");
            JSONObject info;
            List<TableTypeInfoBean> list = new ArrayList<>();
            // Each array element is turned back into a string and mapped by GsonUtils into a bean,
            // in array order; an empty array gives an empty grid.
            for (int i = 0; i < tableTypeInfo.length(); i++) {
                info = tableTypeInfo.getJSONObject(i);
                TableTypeInfoBean bean = GsonUtils.toObject(info.toString(), TableTypeInfoBean.class);
                list.add(bean);
            }
            mAdapter = new TableTypeAdapter(mActivity);
            // The list is assigned to the adapter before setAdapter, so the grid reads the full
            // list when it first lays out.
            mAdapter.mDatas = list;
            gd.setAdapter(mAdapter);
            // The remark view keeps its layout text unless the server sent a non-empty remark.
            if (null != serverRemark && serverRemark.length() > 0) {
                remarkEdit.setText(serverRemark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        titleTxt.setText("用餐类型");
        leftIv = (ImageView) findViewById(R.id.left);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setOnClickListener(this);
        msgEdit = (EditText) findViewById(R.id.edit);
        gd = (GridView) findViewById(R.id.gd);
        remarkEdit = (TextView) findViewById(R.id.remark);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void callBack(String json, String url) {
        // A null or empty reply shows the no_data toast and closes the progress. A non-empty reply
        // for any other URL is ignored and leaves the progress open.
        if (null != json && json.length() > 0) {
            if (url.contains("http://app.dining.example/index.php/dining/BookOrder/get_table_type")) {
                try {
                    JSONObject object = new JSONObject(json);
                    // Status "0" shows dlg. Any other status shows the server's "text" field if
                    // present, or a fallback toast if not.
                    if (object.getString("status_code").equals("0")) {
                        dlg.show();
                    } else {
                        if (object.has("text")) {
                            String txt = object.getString("text");
                            DialogUI.showToastLong(mActivity, txt);
                        } else {
                            DialogUI.showToastLong(mActivity, "暂无数据!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                    // The progress is closed here on a parse error and again just below, which
                    // every path through this branch reaches.
                    closeProgress();
                }
                closeProgress();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            closeProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:// 返回
                // Passes a synthetic back key-down to onKeyDown, so the left icon acts like the
                // hardware back key.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            // Confirm dismisses dlg and calls CloseKeyBoard on msgEdit before finishing, so the
            // keyboard is handled while the activity is still alive.
            case R.id.confirm:
                dlg.dismiss();
                CloseKeyBoard(msgEdit);
                finish();
                break;
            default:
                break;
        }
    }

}
