/*
 * Shows a booking summary built from the launching intent's extras, lets the user edit the contact
 * name, phone, sex and remark, and sends a seat booking to the server. submit picks the path: with
 * a stored userId it posts the booking at once; without one it checks the phone number and SMS
 * code and calls the quick-login endpoint, and callBack then stores the new user and posts the
 * booking. callBack is the single Caller receiver for all three requests and tells them apart by a
 * URL substring. On a successful booking it increments the stored orderNum, sends three badge
 * broadcasts and shows a success dialog, and after 1.5 s it opens the order detail screen and
 * finishes. The SMS-code button is guarded by getPhoneInfo and a confirmation dialog, then locked
 * by countDown.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brimevia.app.activity.BookOrderDetailActivity;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.entity.RoomInfoBean;
import com.selnevik.entity.User;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;

import edu.solvoza.library.utils.EmptyUtils;

import org.json.JSONObject;

public class ConfirmOrderMsgActivity extends BaseActivity implements View.OnClickListener, Caller {
    /**
     * Holds this activity so that anonymous inner classes can pass it to HttpInterface as both
     * Context and Caller.
     */
    private ConfirmOrderMsgActivity mActivity;
    private ImageView leftIv;
    /**
     * Filled from intent extras in onCreate; name, tel, remark and sex are later overwritten from
     * the form in submit (tel also in getPhoneInfo), so later requests carry the edited values.
     * All of them are forwarded unchanged to EditOrderMsgActivity.
     */
    private String merchant_id, branch_id, book_date, weekName, bookTime, book_period, branchName, order_type, roomType, remark, name, sex, tel, tableType, table_type_id, branchAddress, branchTel, longtitude, latitude;
    /**
     * Defaults to 0 when the extra is absent, which initData would show as "0人".
     */
    private int man_num;
    private TextView tvComfirmStore, tvComfirmNum, tvComfirmTime, tvComfirmRoom;
    private EditText etFirstname, etConfirmPhone, etOtherInfo, etValidate;
    private LinearLayout validateLlay;
    private RadioButton rbWoman, rbMan;
    /**
     * p_type and p_id stay "0" in this class and are sent as-is with every seat-booking request.
     */
    String p_type = "0";
    String p_id = "0";
    /**
     * Read from the "firstName" preference, which callBack overwrites with the submitted name
     * after a successful booking, so the next booking starts with the last name used.
     */
    private String firstName;
    private Button btnValidate;
    /**
     * Kept as a field so the delayed Runnable in callBack can dismiss the same dialog it showed.
     */
    private AlertDialog msMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirm_bookinfo);
        mActivity = this;

        // The extras are read before initUI and initData, because initData formats them into
        // views; a missing string extra comes back null.
        merchant_id = getIntent().getStringExtra("merchant_id");
        branch_id = getIntent().getStringExtra("branch_id");
        book_date = getIntent().getStringExtra("bookDate");
        weekName = getIntent().getStringExtra("weekName");
        bookTime = getIntent().getStringExtra("bookTime");
        book_period = getIntent().getStringExtra("book_period");
        man_num = getIntent().getIntExtra("man_num", 0);
        branchName = getIntent().getStringExtra("branchName");
        // order_type is read as an int (default 1) and kept as its decimal string, e.g. an extra
        // of 2 becomes "2".
        order_type = String.valueOf(getIntent().getIntExtra("order_type", 1));
        roomType = getIntent().getStringExtra("roomType");
        name = getIntent().getStringExtra("name");
        tel = getIntent().getStringExtra("tel");
        remark = getIntent().getStringExtra("remark");
        sex = getIntent().getStringExtra("sex");
        tableType = getIntent().getStringExtra("tableType");
        table_type_id = getIntent().getStringExtra("table_type_id");
        branchAddress = getIntent().getStringExtra("branchAddress");
        branchTel = getIntent().getStringExtra("branchTel");
        latitude = getIntent().getStringExtra("latitude");
        longtitude = getIntent().getStringExtra("longtitude");
        // The name field is filled from this stored value rather than from the intent's name
        // extra.
        firstName = SharedPrefsUtil.getString(mActivity, "firstName");

        // initUI must run first, since initData writes into the views it looks up.
        initUI();
        initData();
    }

    @Override
    public void initUI() {
        super.initUI();

        titleTxt.setText("确认预订信息");
        leftIv = (ImageView) findViewById(R.id.left);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setOnClickListener(this);

        tvComfirmStore = (TextView) findViewById(R.id.tv_comfirm_store);
        tvComfirmNum = (TextView) findViewById(R.id.tv_comfirm_num);
        tvComfirmTime = (TextView) findViewById(R.id.tv_comfirm_time);
        tvComfirmRoom = (TextView) findViewById(R.id.tv_comfirm_room);
        etFirstname = (EditText) findViewById(R.id.et_firstname);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbWoman = (RadioButton) findViewById(R.id.rb_woman);
        etConfirmPhone = (EditText) findViewById(R.id.tv_confirm_phone);
        etOtherInfo = (EditText) findViewById(R.id.et_other_info);

        // Hidden unless initData finds no stored userId, in which case submit requires a code from
        // this block.
        validateLlay = (LinearLayout) findViewById(R.id.validate_lay);
        etValidate = (EditText) findViewById(R.id.et_signup_verify);
        btnValidate = (Button) findViewById(R.id.btn_yanzhengma);
        btnValidate.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        Log.e("branchName", branchName + ">>");
        // When branchName is empty, the layout's own text stays in place.
        if (!EmptyUtils.emptyOfString(branchName)) {
            tvComfirmStore.setText(branchName);
        }
        tvComfirmNum.setText(man_num + "人");
        // String concatenation turns a missing extra into the literal text "null" here, e.g. a
        // null weekName gives "date null time".
        tvComfirmTime.setText(book_date + " " + weekName + " " + bookTime);

        // Each of these if/else pairs ensures the field holds either a real value or an empty
        // string, never "null".
        if (null != firstName && firstName.length() > 0) {
            etFirstname.setText(firstName);
        } else {
            etFirstname.setText("");
        }

        if (null != tel && tel.length() > 0) {
            etConfirmPhone.setText(tel);
        } else {
            etConfirmPhone.setText("");
        }

        // tableType is shown only together with roomType; if roomType is empty the line is cleared
        // even when tableType exists.
        if (null != roomType && roomType.length() > 0) {
            if (null != tableType && tableType.length() > 0) {
                tvComfirmRoom.setText(roomType + " " + tableType);
            } else {
                tvComfirmRoom.setText(roomType);
            }
        } else {
            tvComfirmRoom.setText("");
        }

        if (null != remark && remark.length() > 0) {
            etOtherInfo.setText(remark);
        } else {
            etOtherInfo.setText("");
        }

        // Only the two exact values check a button; any other non-empty sex leaves both unchecked,
        // and an absent sex defaults to the woman button. submit treats any unchecked man button
        // as the woman value.
        if (null != sex && sex.length() > 0) {
            if (sex.equals("先生")) {
                rbMan.setChecked(true);
            } else if (sex.equals("女士")) {
                rbWoman.setChecked(true);
            }
        } else {
            rbWoman.setChecked(true);
        }

        // Whether a userId is stored in preferences is the "logged in" test; submit makes the same
        // check to decide whether to log in first.
        if (EmptyUtils.emptyOfString(SharedPrefsUtil.getString(mActivity, "userId"))) {
            validateLlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void callBack(String json, String url) {
        // A null or empty body for any request goes to the no_data toast in the final else.
        if (json != null && json.length() > 0) {
            if (url.contains("http://app.dining.example/index.php/dining/BookOrder/seatbooking")) {
                try {

                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    // getJSONObject throws if "result" is absent, and that lands in the catch
                    // below as a parse-error toast.
                    JSONObject result = obj.getJSONObject("result");
                    // Status "0" means success for all three endpoints handled here.
                    if (status_code.equals("0")) {
                        final BookOrderBean bean = GsonUtils.toObject(result.toString(), BookOrderBean.class);
                        // roomInfo, when present, is parsed on its own into a RoomInfoBean and set
                        // on the bean.
                        if (result.has("roomInfo")) {
                            RoomInfoBean roomInfoBean = GsonUtils.toObject(result.getJSONObject("roomInfo").toString(), RoomInfoBean.class);
                            bean.setRoomInfo(roomInfoBean);
                        }

                        // The stored counter goes up by one per successful booking, e.g. 2 becomes
                        // 3.
                        int orderNum = SharedPrefsUtil.getInt(mActivity, "orderNum");
                        SharedPrefsUtil.putInt(mActivity, "orderNum", ++orderNum);
                        // Each broadcast carries this class's name as "classname" and uses a
                        // different action string, so three separate receivers are reached.
                        Intent redCircleIntent = new Intent();
                        redCircleIntent.putExtra("classname", getClass().getName());
                        redCircleIntent.setAction("com.selnevik.MyActivity.redCircleReceiver");
                        sendBroadcast(redCircleIntent);

                        Intent JingXuanIntent = new Intent();
                        JingXuanIntent.putExtra("classname", getClass().getName());
                        JingXuanIntent.setAction("com.selnevik.JingXuanActivity.redCircleReceiver");
                        sendBroadcast(JingXuanIntent);

                        Intent restaurantIntent = new Intent();
                        restaurantIntent.putExtra("classname", getClass().getName());
                        restaurantIntent.setAction("com.selnevik.BookRestaurantActivity.redCircleReceiver");
                        sendBroadcast(restaurantIntent);

                        // The remark is cleared but the name is saved, so the next form is
                        // prefilled with the name and not the remark.
                        SharedPrefsUtil.putString(mActivity, "remark", "");
                        SharedPrefsUtil.putString(mActivity, "firstName", name);

                        // 弹出预约成功提示窗口
                        View successView = getLayoutInflater().inflate(R.layout.view_order_submit_success, null);
                        msMaterialDialog = new AlertDialog.Builder(mActivity).setView(successView)
                                .create();
                        msMaterialDialog.show();
                        // The Handler is created without arguments, so the Runnable runs on the
                        // current thread's looper after 1500 ms. It passes the bean and flag 0 to
                        // the detail screen, dismisses the dialog and finishes, so Back does not
                        // return to this form.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                intent = new Intent(mActivity, BookOrderDetailActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("bean", bean);
                                intent.putExtras(b);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                msMaterialDialog.dismiss();
                                finish();
                            }
                        }, 1500);
                    } else if (result.has("text")) {
                        String text = result.getString("text");
                        DialogUI.showToastLong(mActivity, text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                    closeProgress();
                }
                closeProgress();
            } else if (url.contains("http://app.dining.example/index.php/dining/User/public_get_login_verify")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    if (status_code.equals("0")) {
                        DialogUI.showToastLong(mActivity, "验证码正在发送中,请稍候...");
                    } else {
                        DialogUI.showToastLong(mActivity, "获取验证码失败,请重新获取!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                    closeProgress();
                }
                closeProgress();
            } else if (url.contains("http://app.dining.example/index.php/dining/User/quick_login")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    JSONObject result = obj.getJSONObject("result");

                    if (status_code.equals("0")) {
                        // Each getString throws if its key is missing, which sends control to the
                        // catch and the generic failure toast.
                        String user_id = result.getString("user_id");
                        String user_nickname = result.getString("user_nickname");
                        String user_avatar = result.getString("user_avatar");
                        String user_phone = result.getString("user_phone");
                        String user_point = result.getString("user_point");
                        String user_realname = result.getString("user_realname");

                        User user = new User();
                        user.setUser_id(user_id);
                        user.setUser_nickname(user_nickname);
                        user.setUser_avatar(user_avatar);
                        user.setUser_phone(user_phone);
                        user.setUser_point(user_point);
                        user.setUser_realname(user_realname);

                        // Storing userId makes later submits skip the login path; the cached user
                        // file is cleared and then rewritten with the new User.
                        SharedPrefsUtil.putString(mActivity, "userId", user_id);
                        CacheUtil.cleanCache("userinfo.cache");
                        CacheUtil.cacheData("userinfo.cache", user);
                        // The contact values stored here come from the fields that submit just
                        // read from the form.
                        SharedPrefsUtil.putString(mActivity, "nickName", name);
                        SharedPrefsUtil.putString(mActivity, "tel", tel);
                        SharedPrefsUtil.putString(mActivity, "remark", remark);
                        SharedPrefsUtil.putString(mActivity, "sex", sex);

                        App.user_id = user_id;
                        // Posts the booking with the same arguments as submit's logged-in path;
                        // its response returns to the seat-booking branch above.
                        HttpInterface.SEATBOOKING_URL(mActivity, mActivity, Methods.POST, book_date, bookTime, merchant_id, branch_id, remark,
                                order_type, man_num, book_period, tel, name + sex, tableType, table_type_id, p_type, p_id);
                    } else if (result.has("text")) {
                        String text = result.getString("text");
                        DialogUI.showToastLong(mActivity, text);
                    } else {
                        DialogUI.showToastLong(mActivity, "操作失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "操作失败!");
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
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.left:
                // The left arrow sends a synthetic back key press through onKeyDown instead of
                // calling finish directly.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
                break;
            case R.id.btn_yanzhengma:
                // getPhoneInfo also stores the trimmed phone in tel, which the dialog message and
                // the request below use.
                if (!getPhoneInfo()) {
                    break;
                }
                AlertDialog dialog = new AlertDialog.Builder(mActivity).setMessage("短信验证码即将发送到" + tel)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The countdown starts as soon as the request is sent, without
                                // waiting for the server's reply.
                                showProgress();
                                HttpInterface.validateCode(mActivity, mActivity, Methods.POST, tel);
                                countDown();
                            }
                        }).create();
                dialog.show();
                break;
            case R.id.iv_edit:
                // Passes every booking field to EditOrderMsgActivity under the same keys onCreate
                // reads.
                intent = new Intent(mActivity, EditOrderMsgActivity.class);
                intent.putExtra("merchant_id", merchant_id);
                intent.putExtra("branch_id", branch_id);
                intent.putExtra("bookDate", book_date);
                intent.putExtra("weekName", weekName);
                intent.putExtra("bookTime", bookTime);
                intent.putExtra("book_period", book_period);
                intent.putExtra("man_num", man_num);
                intent.putExtra("branchName", branchName);
                intent.putExtra("order_type", order_type);
                intent.putExtra("roomType", roomType);
                intent.putExtra("name", name);
                intent.putExtra("tel", tel);
                intent.putExtra("remark", remark);
                intent.putExtra("sex", sex);
                intent.putExtra("tableType", tableType);
                intent.putExtra("table_type_id", table_type_id);
                intent.putExtra("branchAddress", branchAddress);
                intent.putExtra("branchTel", branchTel);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longtitude", longtitude);
                startActivity(intent);
                break;
        }
    }

    /**
     * Writes the trimmed input into tel even when it then fails validation, and shows a short
     * toast for an empty or malformed number.
     */
    private boolean getPhoneInfo() {
        tel = etConfirmPhone.getText().toString().trim();
        if (EmptyUtils.emptyOfString(tel)) {
            DialogUI.showToastShort(mActivity, "亲,请输入手机号码");
            return false;
        }
        if (!MyUtil.isMobileNO(tel)) {
            DialogUI.showToastShort(mActivity, "亲,请输入正确格式的手机号码");
            return false;
        }
        return true;
    }

    public void submit(View view) {
        // The form values replace the intent values, so both the login path and the direct booking
        // path send what the user typed.
        name = etFirstname.getText().toString().trim();
        tel = etConfirmPhone.getText().toString().trim();
        remark = etOtherInfo.getText().toString().trim();
        if (rbMan.isChecked()) {
            sex = "先生";
        } else {
            sex = "女士";
        }
        // The sex preference is saved before any validation, so it persists even if submit stops
        // early.
        SharedPrefsUtil.putString(mActivity, "sex", sex);

        // Progress is shown before the checks, so each early exit below must close it again.
        showProgress();
        if (EmptyUtils.emptyOfString(SharedPrefsUtil.getString(mActivity, "userId"))) {
            if (!getPhoneInfo()) {
                closeProgress();
                return;
            }
            String velidateCode = etValidate.getText().toString().trim();
            if (EmptyUtils.emptyOfString(velidateCode)) {
                DialogUI.showToastShort(mActivity, "亲,请输入验证码");
                closeProgress();
            } else {
                // The login response arrives in callBack's quick-login branch, which then sends
                // the booking.
                HttpInterface.LOGIN(mActivity, this, Methods.POST, tel, velidateCode);
            }
        } else {
            HttpInterface.SEATBOOKING_URL(mActivity, mActivity, Methods.POST, book_date, bookTime, merchant_id, branch_id, remark,
                    order_type, man_num, book_period, tel, name + sex, tableType, table_type_id, p_type, p_id);
        }
    }

    /**
     * Locks the code button for 180 s, updating it every 1000 ms; the initial "60" is replaced
     * when the first tick arrives.
     */
    public void countDown() {
        btnValidate.setText("60");
        CountDownTimer timer = new CountDownTimer(180000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 179500 ms remaining gives "179s".
                btnValidate.setText(millisUntilFinished / 1000 + "s");
                // Setting unclickable on every tick keeps the button locked for the whole
                // countdown.
                btnValidate.setClickable(false);
                btnValidate.setBackgroundColor(getResources().getColor(R.color.gray_txt));
            }

            @Override
            public void onFinish() {
                // onFinish restores the button's text, clickability and base color so a new code
                // can be requested.
                btnValidate.setText("重新获取");
                btnValidate.setClickable(true);
                btnValidate.setBackgroundResource(R.color.baseColor);
            }
        };
        timer.start();
    }
}
