/*
 * Shows the user's "my" screen: the avatar, nickname and points, plus rows that open orders,
 * points, favourites, wallet, messages, year dinner, awards, suggestions and feedback. onCreate
 * reads the stored user id and the cached profile JSON, then initUI draws the signed-in or
 * signed-out layout from that id. It then registers a broadcast receiver for badge counts and
 * requests the profile over HTTP; the reply reaches callBack, which hands it to setView. Tapping
 * the avatar chains a camera or gallery pick, a crop, a save and an upload through request codes
 * in onActivityResult. Rows that need a user open LoginActivity when no id is stored.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimevia.app.activity.MsgCenterActivity;
import com.brimevia.app.activity.ShareGiftActivity;
import com.brimevia.app.activity.WalletFragmentActivity;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.User;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.BitmapUtils;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.MyViewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

/**
 * 我的 界面
 *
 * @param photo
 *            头像 imageView
 * @param userNameTxt
 *            用户名 textView
 * @param jifenTxt
 *            用户积分 textView
 */
public class MyActivity extends BaseActivity implements View.OnClickListener,
        Caller {
    /**
     * Self reference used both as the Context and as the Caller handed to HttpInterface, so
     * network replies come back into callBack on this instance.
     */
    MyActivity mActivity;
    // 头像 imageView
    ImageView photo;
    // 用户名 textView
    TextView userNameTxt;
    // 积分 textView
    TextView jifenTxt;
    // 标题栏左右图标
    ImageView leftIv, rightIv;
    // 登录按钮
    Button loginBtn;
    // 预定
    private MyViewItem seatOrder;
    // 点菜订单
    private MyViewItem dishorder;
    // 收藏
    private MyViewItem fav;
    // 年夜饭
    private MyViewItem yearDinner;
    // 奖品
    private MyViewItem awards;
    private MyViewItem msgCenter, mySuggest;
    // 意见反馈
    private MyViewItem feedback;
    // EY币
    private MyViewItem myWallet;

    private int SELECT_CAMERA = 0;
    private int SELECT_PICTURE = 1;
    // 用户名布局
    LinearLayout userNameLay;
    /**
     * Stored user id. onClick and refreshNotice read it again from preferences before they check
     * it, so a sign-in or sign-out done on another screen takes effect on the next click. Null and
     * empty both count as signed out.
     */
    String uid;
    /**
     * Upload progress dialog. onActivityResult creates it after the cropped image is sent, and the
     * avatar branch of callBack dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Cropped avatar returned by the crop activity, kept until the upload reply arrives; on status
     * "0" it is shown in photo without reloading from the server.
     */
    private Bitmap bmp;
    /**
     * Set to the camera's output file in external storage when the camera result is handled, so
     * that file can be passed to crop.
     */
    private File file;
    /**
     * 从相册得到的图片
     */
    private static final int PHOTO_REQUEST_GALLERY = 11;
    /**
     * 照相得到的图片
     */
    private static final int PHOTO_REQUEST_CAMERA = 10;
    /**
     * 裁剪完成后得到的图片
     */
    private static final int PHOTO_REQUEST_CUT = 12;
    /**
     * 拍照时图片的名字
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final String TAG = "chen";
    /**
     * Profile JSON read from preferences in onCreate under this class's name; it seeds temMsg so
     * that onPause writes the same value back when no fresh response replaces it.
     */
    String json = "";
    // Empty until the profile arrives, so the rows that read it still open their screens.
    User userBean = new User();
    /**
     * Replaced only when setView sees status_code "0", and emptied on result code 101, so onPause
     * persists either the last good reply or nothing.
     */
    String temMsg;// 保存数据用于缓存
    RelativeLayout profileLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        mActivity = this;
        // The id has to be read before initUI, because initUI chooses the signed-in layout and
        // fills the badges from it alone.
        uid = SharedPrefsUtil.getString(mActivity, "userId");
        json = SharedPrefsUtil.getString(mActivity, getClass().getName());
        temMsg = json;
        initUI();
		/*
		 * 注册广播,用于改变红点的状态
		 */
        addRedCircleListener();
        // The receiver is registered before the request starts, so badge broadcasts sent while the
        // profile loads are still handled; onDestroy unregisters it.
        initData();
    }

    // 注册广播接收信息
    public void addRedCircleListener() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Other screens send this action with a classname extra to make this screen redraw its
        // badge counts.
        myIntentFilter.addAction("com.selnevik.MyActivity.redCircleReceiver");
        registerReceiver(myFragmentReceiver, myIntentFilter);
    }

    private BroadcastReceiver myFragmentReceiver = new BroadcastReceiver() {
        // Broadcasts registered this way are delivered on the main thread, so the handler can
        // touch the badge views directly; it only forwards the sender's classname.
        @Override
        public void onReceive(Context context, Intent intent) {
            String classname = intent.getStringExtra("classname");
            refreshNotice(classname);
        }
    };

    /**
     * Re-reads the user id and the three counts stored in preferences, then writes them into the
     * badges. A positive count shows as its number and zero or less clears the text. For example
     * yearDinnerNum 2, awardNum 0 and orderNum 5 show "2" on the year dinner row, nothing on
     * awards and "5" on seat orders.
     */
    public void refreshNotice(String classname) {
        uid = SharedPrefsUtil.getString(mActivity, "userId");
        if (uid != null && uid.length() > 0) {
            int yearDinnerNum = SharedPrefsUtil.getInt(mActivity,
                    "yearDinnerNum");
            int awardNum = SharedPrefsUtil.getInt(mActivity, "awardNum");
            int orderNum = SharedPrefsUtil.getInt(mActivity, "orderNum");
            int noticeNum = yearDinnerNum + awardNum + orderNum;
            // Each classname branch, and the final fallback, makes the same three updates. The
            // badges therefore depend only on the stored counts and on whether a user id is
            // present.
            if (classname.equals(MyActivity.class.getName())) {
                if (yearDinnerNum > 0) {
                    yearDinner.setContent(yearDinnerNum + "");
                } else {
                    yearDinner.setContent("");
                }

                if (awardNum > 0) {
                    awards.setContent(awardNum + "");
                } else {
                    awards.setContent("");
                }

                if (orderNum > 0) {
                    seatOrder.setContent(orderNum + "");
                } else {
                    seatOrder.setContent("");
                }
            } else if (classname.equals(InputChouJiangCodeActivity.class
                    .getName())) {
                if (yearDinnerNum > 0) {
                    yearDinner.setContent(yearDinnerNum + "");
                } else {
                    yearDinner.setContent("");
                }
                if (awardNum > 0) {
                    awards.setContent(awardNum + "");
                } else {
                    awards.setContent("");
                }

                if (orderNum > 0) {
                    seatOrder.setContent(orderNum + "");
                } else {
                    seatOrder.setContent("");
                }
            } else if (classname.equals(RegistChouJiangCodeActivity.class
                    .getName())) {
                if (yearDinnerNum > 0) {
                    yearDinner.setContent(yearDinnerNum + "");
                } else {
                    yearDinner.setContent("");
                }
                if (awardNum > 0) {
                    awards.setContent(awardNum + "");
                } else {
                    awards.setContent("");
                }

                if (orderNum > 0) {
                    seatOrder.setContent(orderNum + "");
                } else {
                    seatOrder.setContent("");
                }
            } else if (classname.equals(ConfirmOrderMsgActivity.class.getName())) {
                if (yearDinnerNum > 0) {
                    yearDinner.setContent(yearDinnerNum + "");
                } else {
                    yearDinner.setContent("");
                }
                if (awardNum > 0) {
                    awards.setContent(awardNum + "");
                } else {
                    awards.setContent("");
                }

                if (orderNum > 0) {
                    seatOrder.setContent(orderNum + "");
                } else {
                    seatOrder.setContent("");
                }
            }  else {
                if (yearDinnerNum > 0) {
                    yearDinner.setContent(yearDinnerNum + "");
                } else {
                    yearDinner.setContent("");
                }
                if (awardNum > 0) {
                    awards.setContent(awardNum + "");
                } else {
                    awards.setContent("");
                }

                if (orderNum > 0) {
                    seatOrder.setContent(orderNum + "");
                } else {
                    seatOrder.setContent("");
                }
            }
        } else {
            // Signed out: all three badges are cleared even if counts are still stored in
            // preferences.
            yearDinner.setContent("");
            awards.setContent("");
            seatOrder.setContent("");
        }
    }

    /**
     * Parses the profile reply. Only status_code "0" counts as success. In that case temMsg keeps
     * the raw JSON, the result object becomes userBean, and the bean replaces the userinfo.cache
     * entry. A bean without a user id gets the signed-out layout. Otherwise id, nickname, phone
     * and sex are stored in preferences for other screens, and the header is filled in.
     */
    public void setView(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws when status_code is absent, and malformed JSON throws in the
            // constructor; both land in the catch, which shows a toast and closes the title
            // progress.
            String status_code = obj.getString("status_code");

            if (status_code.equals("0")) {
                temMsg = json;
                JSONObject result = obj.getJSONObject("result");
                userBean = GsonUtils.toObject(result.toString(), User.class);
                // The old cache entry is removed before the new bean is written under the same
                // name.
                CacheUtil.cleanCache("userinfo.cache");
                CacheUtil.cacheData("userinfo.cache", userBean);
                // Even with status "0", a null or empty user id is treated as signed out: the name
                // area is hidden, the login button shown and the default head restored.
                if (userBean.getUser_id() == null
                        || !(userBean.getUser_id().length() > 0)) {
                    userNameLay.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    photo.setImageResource(R.drawable.head);
                } else {
                    // 将用户id记录下来
                    SharedPrefsUtil.putString(mActivity, "userId",
                            userBean.getUser_id());
                    SharedPrefsUtil.putString(mActivity, "nickName",
                            userBean.getUser_nickname());
                    SharedPrefsUtil.putString(mActivity, "tel",
                            userBean.getUser_phone());
                    SharedPrefsUtil.putString(mActivity, "year_dinner_sex",
                            userBean.getUser_sex());

                    userNameLay.setVisibility(View.VISIBLE);
                    loginBtn.setVisibility(View.GONE);
                    // 显示昵称和积分
                    if (userBean.getUser_nickname() != null
                            && userBean.getUser_nickname().length() > 0) {
                        userNameTxt.setText(userBean.getUser_nickname());
                    } else {
                        userNameTxt.setText("");
                    }
                    if (userBean.getUser_point() != null
                            && userBean.getUser_point().length() > 0) {
                        // Points get a fixed prefix, so a user_point of "120" is shown as
                        // "EY积分:120"; a null or empty value clears the text.
                        jifenTxt.setText("EY积分:" + userBean.getUser_point());
                    } else {
                        jifenTxt.setText("");
                    }
                    // 将头像加载出来
                    if (userBean.getUser_avatar() != null
                            && userBean.getUser_avatar().length() > 0) {
                        if (userBean.getUser_avatar().contains("http://")
                                || userBean.getUser_avatar().contains("https://")) {
                            ImageLoader.getInstance().displayImage(
                                    userBean.getUser_avatar(), photo,
                                    App.getInstance().getOptions());
                        } else {
                            photo.setImageResource(R.drawable.head);
                        }

                    } else {
                        photo.setImageResource(R.drawable.head);
                    }
                }
            } else {
                // A non-zero status only shows a toast; the header, userBean and temMsg keep their
                // previous values.
                DialogUI.showToastLong(mActivity, "亲,暂无数据!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            DialogUI.showToastLong(mActivity, "解析数据异常");
            closeTitleProgress();
        }

    }

    @Override
    public void initUI() {
        // The base class sets up the title bar, and titleTxt is used right after, so super.initUI
        // must run first.
        super.initUI();
        titleTxt.setText("我的");
        leftIv = (ImageView) findViewById(R.id.left);
        leftIv.setVisibility(View.INVISIBLE);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.newcenter);
        rightIv.setOnClickListener(this);
        loginBtn = (Button) findViewById(R.id.btn_my_login);
        userNameLay = (LinearLayout) findViewById(R.id.ll_username);
        userNameTxt = (TextView) findViewById(R.id.tv_my_username);
        photo = (ImageView) findViewById(R.id.iv_my_photo);
        photo.setImageResource(R.drawable.head);
        // The profile area, the avatar and the login button each have a separate branch in
        // onClick, so a tap on the avatar opens the photo chooser rather than the profile.
        findViewById(R.id.rl_profile).setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        photo.setOnClickListener(this);
        jifenTxt = (TextView) findViewById(R.id.tv_my_jifen);
        seatOrder = (MyViewItem) findViewById(R.id.seat_order);
        dishorder = (MyViewItem) findViewById(R.id.dish_order);
        fav = (MyViewItem) findViewById(R.id.fav);
        yearDinner = (MyViewItem) findViewById(R.id.year_dinner);
        awards = (MyViewItem) findViewById(R.id.awards);
        feedback = (MyViewItem) findViewById(R.id.feedback);
        myWallet = (MyViewItem) findViewById(R.id.tv_wallet);
        mySuggest = (MyViewItem) findViewById(R.id.tv_suggest_award);
        dishorder.setOnClickListener(this);
        fav.setOnClickListener(this);
        seatOrder.setOnClickListener(this);
        yearDinner.setOnClickListener(this);
        awards.setOnClickListener(this);
        feedback.setOnClickListener(this);
        myWallet.setOnClickListener(this);
        mySuggest.setOnClickListener(this);
        findViewById(R.id.tv_msg_center).setOnClickListener(this);

        // 判断红点的显示
        if (uid != null && uid.length() > 0) {
            // Same display rule as refreshNotice: a positive stored count shows as its number,
            // anything else clears that badge.
            int yearDinnerNum = SharedPrefsUtil.getInt(MyActivity.this,
                    "yearDinnerNum");
            int awardNum = SharedPrefsUtil.getInt(MyActivity.this, "awardNum");
            int orderNum = SharedPrefsUtil.getInt(MyActivity.this, "orderNum");
            int noticeNum = yearDinnerNum + awardNum;
            if (yearDinnerNum > 0) {
                yearDinner.setContent(yearDinnerNum + "");
            } else {
                yearDinner.setContent("");
            }

            if (awardNum > 0) {
                awards.setContent(awardNum + "");
            } else {
                awards.setContent("");
            }
            if (orderNum > 0) {
                seatOrder.setContent(orderNum + "");
            } else {
                seatOrder.setContent("");
            }
            // Only the stored id decides this layout; the nickname, points and avatar stay
            // unfilled until setView handles the network reply.
            userNameLay.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.GONE);
        } else {
            yearDinner.setContent("");
            awards.setContent("");
            seatOrder.setContent("");
            userNameLay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            // Signed out: the avatar returns to the default head drawable.
            photo.setImageResource(R.drawable.head);
        }
    }

    @Override
    public void initData() {
        // Shows the title progress and posts the profile request. The profile branch of callBack
        // closes the progress once setView has run. The same call is used again when a child
        // screen reports changed profile data.
        super.initData();
        showTitleProgress();
        HttpInterface.mine(mActivity, mActivity, Methods.POST);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void callBack(String json, String method) {
        // Routes replies by checking whether method contains the profile or the avatar endpoint
        // path. A non-empty reply that matches neither is ignored. A null or empty reply for any
        // request only shows the no_data toast and closes the title progress.
        if (json != null && json.length() > 0) {
            if (method.contains("http://app.dining.example/index.php/dining/User/public_index")) {
                setView(json);
                closeTitleProgress();
            } else if (method.contains("http://app.dining.example/index.php/dining/User/user_avatar")) {
                // 上传头像
                JSONObject obj;
                try {
                    obj = new JSONObject(json);
                    // Avatar upload reply. getString throws when status_code is missing, which
                    // sends control to the catch; that also dismisses pd.
                    String status_code = obj.getString("status_code");
                    // Status "0" puts the locally held bmp into the avatar view, so the displayed
                    // picture changes without another profile request.
                    if (status_code.equals("0")) {
                        DialogUI.showToastLong(mActivity, "亲,头像上传成功!");
                        pd.dismiss();
                        photo.setImageBitmap(bmp);
                    } else {
                        DialogUI.showToastLong(mActivity, "亲,上传失败!");
                        pd.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                    pd.dismiss();
                    closeTitleProgress();
                }
                closeTitleProgress();
            }
        } else {
            // A null or empty response shows the no_data string.
            Toast.makeText(mActivity,
                    getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            closeTitleProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the user id again from preferences. When it is missing, the branch
        // opens LoginActivity and passes this class's name as login_success_activity. Profile,
        // seat order, year dinner and awards use startActivityForResult, because onActivityResult
        // reacts to the result codes those screens return.
        switch (v.getId()) {
            case R.id.rl_profile:
                MobclickAgent.onEvent(mActivity, "click_user");
                String uId = SharedPrefsUtil.getString(mActivity, "userId");
                if (uId != null && uId.length() > 0) {
                    // ProfileActivity gets userBean as it stands. Coming back with result 100 or
                    // 200 and isUpdateProfileData set makes onActivityResult reload the profile.
                    intent = new Intent(mActivity, ProfileActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("bean", userBean);
                    intent.putExtras(b);
                    startActivityForResult(intent, 9);

                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.iv_my_photo:
                // The avatar can only be changed while signed in. Otherwise the same login
                // redirect as the other rows is used.
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    CharSequence[] items = {"拍照", "相册"};
                    new AlertDialog.Builder(mActivity)
                            .setTitle("上传照片")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Index 0 of items is the "拍照" (camera) entry and index 1 the
                                    // "相册" (gallery) entry. SELECT_CAMERA and SELECT_PICTURE are
                                    // compared against that index, so they must keep matching the
                                    // order of the items array.
                                    if (which == SELECT_CAMERA) {
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // 判断存储卡是否可用，存储照片文件
                                        if (hasSdcard()) {
                                            // With mounted external storage, the camera is told to
                                            // write the full photo to temp_photo.jpg there. The
                                            // PHOTO_REQUEST_CAMERA result later reads that same
                                            // file back. Without mounted storage, no output
                                            // location is set.
                                            intent.putExtra(
                                                    MediaStore.EXTRA_OUTPUT,
                                                    Uri.fromFile(new File(Environment
                                                            .getExternalStorageDirectory(),
                                                            PHOTO_FILE_NAME)));
                                        }
                                        startActivityForResult(intent,
                                                PHOTO_REQUEST_CAMERA);

                                    } else if (which == SELECT_PICTURE) {
                                        // A gallery pick returns a Uri in the result's data, which
                                        // onActivityResult passes directly to crop.
                                        Intent intent = new Intent(
                                                Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent,
                                                PHOTO_REQUEST_GALLERY);
                                    }
                                }
                            }).create().show();

                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.btn_my_login:// 进入登录界面
                intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("login_success_activity", this.getClass()
                        .getName());
                startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                break;
            case R.id.seat_order:
                MobclickAgent.onEvent(mActivity, "click_dingwd");
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, MyBookingOrderActivity.class);
                    // The seat order screen gets the user level from the profile loaded by
                    // setView.
                    intent.putExtra("userLevel", userBean.getUser_level());
                    startActivityForResult(intent, 5);

                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.dish_order:
                MobclickAgent.onEvent(mActivity, "click_eyjifen");
                uid = SharedPrefsUtil.getString(mActivity, "userId");

                if (uid!=null&&uid.length()>0){
                    intent = new Intent(mActivity, IntegralActivity.class);
                    startActivity(intent);
                }else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }

                break;
            case R.id.tv_wallet:
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, WalletFragmentActivity.class);
                    Bundle mBundle = new Bundle();
                    // The wallet screen takes the balance as a string extra from the loaded
                    // profile rather than requesting it again.
                    mBundle.putString("user_money", userBean.getUser_money());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.fav:// 我的收藏
                MobclickAgent.onEvent(mActivity, "click_shoucang");
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, MyFavActivity.class);
                    startActivity(intent);
                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.tv_msg_center:
            // The message-centre row and the right title icon share this branch and open the same
            // screen.
            case R.id.right_iv:
                MobclickAgent.onEvent(mActivity, "click_message");
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, MsgCenterActivity.class);
                    startActivity(intent);
                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.year_dinner:
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, MyYearDinnerActivity.class);
                    startActivityForResult(intent, 3);
                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.awards:
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, MyAwardsActivity.class);
                    startActivityForResult(intent, 4);
                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.tv_suggest_award:// 建议奖
                MobclickAgent.onEvent(mActivity, "click_tuijian");
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, ShareGiftActivity.class);
                    startActivity(intent);
                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.feedback:
                // 意见反馈
                MobclickAgent.onEvent(mActivity, "click_yijianfk");
                uid = SharedPrefsUtil.getString(mActivity, "userId");
                if (uid != null && uid.length() > 0) {
                    intent = new Intent(mActivity, FeedBackActivity.class);
                    startActivity(intent);
                } else {// 到登录界面
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("login_success_activity", this.getClass()
                            .getName());
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With RESULT_OK, the request code drives the avatar chain: gallery and camera results go
        // to crop, and the crop result is saved and uploaded. All other branches check only the
        // result code sent by child screens. For example, 101 resets the header and badges, and
        // 102 to 104 only redraw the badges.
        super.onActivityResult(requestCode, resultCode, data);
        // 照相或裁剪的时候用户为按返回键，直接让她结束，不需要做裁切异常判断
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    crop(uri);
                }
            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                // The camera was given an output file only when storage was mounted, so the same
                // check is repeated before that file is read back.
                if (hasSdcard()) {
                    file = new File(
                            Environment.getExternalStorageDirectory(),
                            PHOTO_FILE_NAME);
                    crop(Uri.fromFile(file));
                } else {
                    Toast.makeText(mActivity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                            .show();

                }

            } else if (requestCode == PHOTO_REQUEST_CUT) {
                try {
                    // The crop activity returns the bitmap inline in the "data" extra because
                    // crop() asks for return-data. Any failure while saving or uploading is caught
                    // here and only printed.
                    bmp = data.getParcelableExtra("data");
                    File tempFile = BitmapUtils.saveBitmapFile(bmp,
                            PHOTO_FILE_NAME);
                    upload(tempFile);
                    // The dialog is created after upload() is called. The upload branch of
                    // callBack dismisses it.
                    pd = new ProgressDialog(mActivity);
                    pd.setMessage("头像正在上传中请稍后");
                    if (pd != null && !pd.isShowing()) {
                        pd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (resultCode == 100 || resultCode == 200) {
            // Child screens returning 100 or 200 report through isUpdateProfileData whether the
            // profile changed; false or absent keeps the current header without a new request.
            boolean isUpdateProfileData = data.getBooleanExtra(
                    "isUpdateProfileData", false);
            if (isUpdateProfileData) {
                initData();
            }
        } else if (resultCode == 101) {// 退出登录
            userNameLay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            photo.setImageResource(R.drawable.head);
            // Emptying temMsg makes onPause store an empty profile cache, so the next onCreate
            // does not start with the previous user's JSON.
            temMsg = "";
            // refreshNotice re-reads the user id. After a sign-out the stored id is expected to be
            // empty, so all three badges are cleared.
            refreshNotice(MyActivity.class.getName());
        } else if (resultCode == 102) {
            refreshNotice(MyActivity.class.getName());
        } else if (resultCode == 103) {
            refreshNotice(MyActivity.class.getName());
        } else if (resultCode == 104) {
            refreshNotice(MyActivity.class.getName());
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private boolean hasSdcard() {
        // Returns true only when the external storage state equals MEDIA_MOUNTED. Read-only,
        // removed or unmounted media all count as unavailable.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Requests a square crop: aspect 1 to 1, output 250 by 250 pixels, JPEG format and face
        // detection off. The bitmap comes back inline instead of as a file, and onActivityResult
        // reads it under PHOTO_REQUEST_CUT.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    public void upload(File file) {
        // Shows the title progress with an uploading message and posts the file as the new avatar.
        // The avatar branch of callBack handles the reply and closes the progress.
        showTitleProgress();
        progressTitleDialog.setMessage("正在上传...");
        HttpInterface.uploadAvatar(mActivity, mActivity, Methods.POST, file);
    }


    @Override
    protected void onPause() {
        super.onPause();


        // Writes temMsg under the class-name key that onCreate reads, so the last successful
        // profile JSON, or an empty string after sign-out, carries over to the next launch.
        SharedPrefsUtil.putString(mActivity, getClass().getName(), temMsg);
    }


    private boolean isExit = false;
    Handler handler = new Handler() {

		@Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate before the base teardown, so no broadcast can
        // reach views that are being destroyed.
        unregisterReceiver(myFragmentReceiver);
        super.onDestroy();
    }
}
