/*
 * Registers a lottery code with a phone number and SMS verification code, then sends a draw
 * request to the server. On creation the activity reads openid, access_token and unionid from the
 * launching intent, swaps unionid for the stored "unionId" preference, and asks the server for the
 * user's existing code. Clicks either request an SMS code, which starts a countdown on the button,
 * or validate the form, show an animation popup and schedule a timer. That timer posts to the
 * handler, which sends the draw request about two seconds later. Every server reply comes back
 * through callBack, which picks its branch by matching a URL substring.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.entity.User;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登记抽奖码
 */
public class RegistChouJiangCodeActivity extends BaseActivity implements View.OnClickListener, Caller, XListView.IXListViewListener {

    /**
     * Self reference set in onCreate; it is passed to HttpInterface both as the context and as the
     * Caller, so every reply lands in callBack.
     */
    RegistChouJiangCodeActivity mActivity;
    /**
     * openid and access_token come only from the launching intent and are sent with each draw
     * request.
     */
    String openid;
    String access_token;
    /**
     * Taken from the intent in onCreate, then overwritten by the stored preference in initData;
     * that stored value is what gets forwarded when opening the code screen.
     */
    String unionid;
    ImageView leftIv;
    TextView getCodeTxt;
    RelativeLayout getCodeLay;
    EditText choujiangCodeEdit, telEdit, validateCodeEdit;
    Button loginBtn, verifyBtn;
    /**
     * Last code returned by getUserCode; the draw button reads the edit text instead, so changes
     * the user types count.
     */
    String choujiangCode;

    /**
     * Captured when a button is clicked and read later by the handler, so it must be set before
     * the timer fires.
     */
    String user_phone;         //用户输入的手机号
    String velidateCode;       //用户输入的验证码

    int i = 0;

    /**
     * Created lazily on the first showPopWindow and reused afterwards; callBack dismisses it once
     * a draw reply arrives.
     */
    public PopupWindow popWindow;

    ImageView animImg;

    /**
     * Replaced on every showPopWindow from a freshly set drawable; the draw click starts it right
     * after showing the popup.
     */
    AnimationDrawable rocketAnimation;

    View animaView;

    /**
     * A new Timer is made for each draw click; RemindTask cancels it after its single run.
     */
    Timer timer;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main looper and handleMessage runs on the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores msg.what and always sends the draw request with the current field values.
            HttpInterface.doWard(mActivity, mActivity, Methods.POST, openid, access_token, user_phone, velidateCode);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_choujiang_code);
        // Assigned before initData, because initData hands it to HttpInterface as the reply
        // target.
        mActivity = this;
        openid = getIntent().getStringExtra("openid");
        access_token = getIntent().getStringExtra("access_token");
        unionid = getIntent().getStringExtra("unionid");

        // initUI must run before initData, since the getUserCode reply writes to getCodeLay and
        // choujiangCodeEdit.
        initUI();
        initData();
    }

    /**
     * Shows a square popup, half the screen width on each side, centered over R.id.main; the
     * caller must start the animation itself.
     */
    public void showPopWindow() {
        if (popWindow == null) {
            animaView = LayoutInflater.from(this).inflate(R.layout.anim_layout, null);
            animImg = (ImageView) animaView.findViewById(R.id.img);
            popWindow = new PopupWindow(animaView, screenWidth / 2, screenWidth / 2, true);
        }

        // Setting the resource again on each call gives getDrawable a fresh AnimationDrawable to
        // cast and start.
        animImg.setImageResource(R.drawable.anim);
        rocketAnimation = (AnimationDrawable) animImg.getDrawable();                      // 动画

        // Overrides the true focusable flag passed to the constructor before each show.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    @Override
    public void initUI() {
        super.initUI();
        titleTxt.setText("登记抽奖信息");
        leftIv = (ImageView) findViewById(R.id.left);
        leftIv.setVisibility(View.VISIBLE);
        getCodeTxt = (TextView) findViewById(R.id.get_code);
        // Underlines the get-code text so it reads as a link.
        getCodeTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        choujiangCodeEdit = (EditText) findViewById(R.id.choujia_code);
        telEdit = (EditText) findViewById(R.id.et_login_phone);
        validateCodeEdit = (EditText) findViewById(R.id.et_signup_verify);
        getCodeLay = (RelativeLayout) findViewById(R.id.lay1);
        loginBtn = (Button) findViewById(R.id.btn_login);
        verifyBtn = (Button) findViewById(R.id.btn_yanzhengma);

        loginBtn.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        getCodeTxt.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The stored preference wins over the intent extra for the getUserCode request.
        unionid = SharedPrefsUtil.getString(mActivity, "unionId");
        // This progress dialog is closed in the getUserCode branch of callBack, or in its
        // null/empty-reply path.
        showProgress();
        progressDialog.setMessage("加载中...");
        HttpInterface.getUserCode(mActivity, mActivity, Methods.POST, unionid);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A null or empty reply shows a no-data toast, closes the progress dialog and dismisses the
     * popup if it exists. Otherwise the URL decides the branch: a draw reply, an existing-code
     * reply, or an SMS-code reply.
     */
    @Override
    public void callBack(String json, String url) {
        if (json != null && json.length() > 0) {

            if (url.contains("http://app.dining.example/index.php/dining/Award/doAward")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // A status_code of "0" means success; a missing status_code or result object
                    // throws and ends in the parse-error toast.
                    String status_code = obj.getString("status_code");

                    JSONObject result = obj.getJSONObject("result");
                    if (status_code.equals("0")) {
                        String user_id = result.getString("user_id");
                        String user_nickname = result.getString("user_nickname");
                        String user_avatar = result.getString("user_avatar");
                        String user_phone = result.getString("user_phone");
                        String user_point = result.getString("user_point");
                        String user_realname = result.getString("user_realname");

                        // On success the full user record is cached in a file and mirrored into
                        // preferences; remark and sex are reset to empty strings.
                        User user = new User();
                        user.setUser_id(user_id);
                        user.setUser_nickname(user_nickname);
                        user.setUser_avatar(user_avatar);
                        user.setUser_phone(user_phone);
                        user.setUser_point(user_point);
                        user.setUser_realname(user_realname);

                        //用户信息 ID  名称 头像 电话 积分
                        SharedPrefsUtil.putString(mActivity, "userId", user_id);
                        // The old cache file is cleaned before writing, so the new User replaces
                        // it.
                        CacheUtil.cleanCache("userinfo.cache");
                        CacheUtil.cacheData("userinfo.cache", user);

                        SharedPrefsUtil.putString(mActivity, "nickName", user_nickname);
                        SharedPrefsUtil.putString(mActivity, "user_avatar", user_avatar);
                        SharedPrefsUtil.putString(mActivity, "tel", user_phone);
                        SharedPrefsUtil.putString(mActivity, "user_point", user_point);
                        SharedPrefsUtil.putString(mActivity, "user_realname", user_realname);
                        SharedPrefsUtil.putString(mActivity, "remark", "");
                        SharedPrefsUtil.putString(mActivity, "sex", "");


                        // aw_remark marks a won prize; aw_type is then required, while dy_jx_id is
                        // optional and defaults to an empty string.
                        if (result.has("aw_remark")) {
                            String awType = result.getString("aw_type");
                            String dy_jx_id  = "";
                            String content = result.getString("aw_remark");
                            if(result.has("dy_jx_id")){
                                 dy_jx_id = result.getString("dy_jx_id");
                            }
                            // Stored prize counter; for example 2 becomes 3 and is written back.
                            int awardNum = SharedPrefsUtil.getInt(mActivity, "awardNum");
                            awardNum += 1;
                            SharedPrefsUtil.putInt(mActivity, "awardNum", awardNum);

                            /**红点*/
                            Intent redCircleIntent = new Intent();
                            redCircleIntent.putExtra("classname", getClass().getName());
                            redCircleIntent.setAction("com.selnevik.MyActivity.redCircleReceiver");
                            sendBroadcast(redCircleIntent);

                            Intent jingXuanIntent = new Intent();
                            jingXuanIntent.putExtra("classname", getClass().getName());
                            jingXuanIntent.setAction("com.selnevik.JingXuanActivity.redCircleReceiver");
                            sendBroadcast(jingXuanIntent);

                            Intent restaurantIntent = new Intent();
                            restaurantIntent.putExtra("classname", getClass().getName());
                            restaurantIntent.setAction("com.selnevik.BookRestaurantActivity.redCircleReceiver");
                            sendBroadcast(restaurantIntent);

                            // intent is an inherited field; finishing afterwards keeps the back
                            // button from returning to this form.
                            intent = new Intent(mActivity, ChouJiangResultActivity.class);
                            intent.putExtra("content", content);
                            intent.putExtra("awType", awType);
                            intent.putExtra("dy_jx_id", dy_jx_id);
                            startActivity(intent);

                            finish();
                        } else {
                            DialogUI.showToastLong(mActivity, "亲,抽奖失败!");
                        }
                    } else {
                        // With a non-zero status, the "text" key decides between the server
                        // message and a generic failure toast.
                        if (result.has("text")) {

                            // When statusUser is present, only the ID, nickname and phone are
                            // stored, and "type" picks the next step: "1" opens the draw screen
                            // and finishes, "0" shows the text, and any other value does nothing
                            // more.
                            if(result.has("statusUser")) {
                                JSONObject userObj = result.getJSONObject("statusUser");
                                String user_id = userObj.getString("user_id");
                                String user_nickname = userObj.getString("user_nickname");
                                String user_avatar = userObj.getString("user_avatar");
                                String user_phone = userObj.getString("user_phone");
                                String user_point = userObj.getString("user_point");
                                String user_realname = userObj.getString("user_realname");

                                //用户信息 ID  名称 电话
                                SharedPrefsUtil.putString(mActivity, "userId", user_id);
                                SharedPrefsUtil.putString(mActivity, "nickName", user_nickname);
                                SharedPrefsUtil.putString(mActivity, "tel", user_phone);
                                SharedPrefsUtil.putString(mActivity, "remark", "");
                                SharedPrefsUtil.putString(mActivity, "sex", "");

                                if(result.has("type")){
                                    String type = result.getString("type");

                                    if(type.equals("1")){            //1   显示可以抽奖的页面
                                        intent = new Intent(mActivity, ChouJiangActivity.class);
                                        startActivity(intent);
                                        this.finish();
                                    } else if(type.equals("0")){    //   0   提示返回的信息
                                        String text = result.getString("text");
                                        DialogUI.showToastLong(mActivity, text);
                                    }
                                }
                            } else {
                                String text = result.getString("text");
                                DialogUI.showToastLong(mActivity, text);
                            }

                        } else {
                            DialogUI.showToastLong(mActivity, "亲,操作失败!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                }

                // Reached after success, failure or a caught parse error alike, so the animation
                // popup always closes on a draw reply.
                popWindow.dismiss();
            } else if (url.contains("http://app.dining.example/index.php/dining/Award/getUserCode")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    JSONObject result = obj.getJSONObject("result");

                    if (status_code.equals("0")) {
                        if (result.has("code")) {
                            // An empty code shows the get-code link so the user can fetch one; a
                            // non-empty code hides it, fills the field and puts the cursor at the
                            // end.
                            choujiangCode = result.getString("code");

                            if (choujiangCode != null && choujiangCode.length() > 0) {
                                getCodeLay.setVisibility(View.GONE);
                                choujiangCodeEdit.setText(choujiangCode);
                                choujiangCodeEdit.setSelection(choujiangCode.length());
                            } else {
                                getCodeLay.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // On failure the get-code link stays hidden and only the server text or a
                        // default toast is shown.
                        getCodeLay.setVisibility(View.GONE);
                        if (result.has("text")) {
                            String text = result.getString("text");
                            DialogUI.showToastLong(mActivity, text);
                        } else {
                            DialogUI.showToastLong(mActivity, "亲,暂无数据!");
                        }

                        getCodeLay.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                    closeProgress();
                }

                // Closes the progress dialog opened by initData, whatever the outcome.
                closeProgress();
            } else if (url.contains("http://app.dining.example/index.php/dining/User/public_get_login_verify")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");

                    // On success this only reports that the SMS is on its way; the countdown was
                    // already started when the request was sent.
                    if (status_code.equals("0")) {
                        DialogUI.showToastLong(mActivity, "验证码正在发送中,请稍候...");
                    } else {
                        if (obj.has("text")) {
                            String text = obj.getString("text");
                            DialogUI.showToastLong(mActivity, text);
                        } else {
                            DialogUI.showToastLong(mActivity, "获取验证码失败,请重新获取!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "接口异常!");
                    closeProgress();
                }
                closeProgress();
            }

        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            closeProgress();
            if (popWindow != null) {
                popWindow.dismiss();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // The back arrow simulates a back key press through onKeyDown.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
                break;
            case R.id.btn_yanzhengma:
                // Unlike the draw button, the phone number is not trimmed here before the format
                // check.
                user_phone = telEdit.getText().toString();
                if (user_phone != null && user_phone.length() > 0) {
                    if (!MyUtil.isMobileNO(user_phone)) {
                        DialogUI.showToastShort(mActivity, "亲,请输入正确格式的手机号码");
                        return;
                    }

                    // The SMS request and the countdown run only when the user confirms;
                    // cancelling does nothing.
                    AlertDialog dialog = new AlertDialog.Builder(mActivity).setMessage("短信验证码即将发送到" + user_phone)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgress();
                                    progressDialog.setMessage("正在获取验证码...");
                                    HttpInterface.validateCode(mActivity, mActivity, Methods.POST, user_phone);
                                    countDown();
                                }
                            })
                            .create();
                    dialog.show();
                } else {
                    DialogUI.showToastShort(mActivity, "亲,请输入手机号码");
                }
                break;
            case R.id.get_code:
                // Request code 10; onActivityResult acts on result code 100 without checking the
                // request code.
                intent = new Intent(mActivity, ForwardToGetChouJiangCodeActivity.class);
                intent.putExtra("openid", openid);
                intent.putExtra("unionid", unionid);
                startActivityForResult(intent, 10);
                break;
            case R.id.btn_login:
                // Checks run in this order: lottery code present, phone present, phone format,
                // verification code present. Each failure shows a toast and stops.
                user_phone = telEdit.getText().toString().trim();
                velidateCode = validateCodeEdit.getText().toString().trim();
                String chouJiangCode = choujiangCodeEdit.getText().toString();
                if (chouJiangCode != null && chouJiangCode.length() > 0) {
                    if (user_phone != null && user_phone.length() > 0) {
                        if (!MyUtil.isMobileNO(user_phone)) {
                            DialogUI.showToastShort(mActivity, "亲,请输入正确格式的手机号码");
                            return;
                        }
                        if (velidateCode != null && velidateCode.length() > 0) {
                            // The popup appears and animates at once, and the request follows
                            // about 2000 ms later through RemindTask and the handler; the reply
                            // closes the popup.
                            showPopWindow();
                            rocketAnimation.start();
                            timer = new Timer();
                            timer.schedule(new RemindTask(), 2000);
                        } else {
                            DialogUI.showToastShort(mActivity, "亲,请输入验证码");
                        }
                    } else {
                        DialogUI.showToastShort(mActivity, "亲,请输入手机号码");
                    }
                } else {
                    DialogUI.showToastShort(mActivity, "亲,没有抽奖码,请分享获得抽奖码后再来抽奖~");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs on the Timer's background thread, so it touches no views and hands off to the handler's
     * main-thread queue.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
            // Cancelling after the single run lets the Timer's thread end.
            timer.cancel();
        }

    }

    /**
     * Starts a 180000 ms countdown with 1000 ms ticks; the first tick replaces "60" with the
     * remaining seconds, such as "179s".
     */
    public void countDown() {
        verifyBtn.setText("60");
        new CountDownTimer(3 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                verifyBtn.setText(millisUntilFinished / 1000 + "s");
                // The button is disabled and greyed on every tick and re-enabled with the base
                // color in onFinish.
                verifyBtn.setClickable(false);
                verifyBtn.setBackgroundColor(getResources().getColor(R.color.gray_txt));
            }

            @Override
            public void onFinish() {
                verifyBtn.setText("重新获取");
                verifyBtn.setClickable(true);
                verifyBtn.setBackgroundResource(R.color.baseColor);
            }
        }.start();
    }


    /**
     * Empty XListView callbacks, required by the interface this activity implements.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 100:
                String choujiangCode = data.getStringExtra("choujiangCode");
                choujiangCodeEdit.setText(choujiangCode);
                choujiangCodeEdit.setSelection(choujiangCode.length());
                break;

            default:
                break;
        }
    }
}
