/*
 * Shows the details of one table booking and lets the user share, cancel, edit or review it. The
 * order bean comes either serialized in the launching Intent or, when flag is 2, fetched by
 * order_id through ResDao. initData copies the bean into fields and views, and setOrderState
 * decides which actions stay visible. Cancelling and the edit panel's time lookups go through
 * HttpInterface and come back in callBack, which tells them apart by URL. Picking a time slot then
 * posts the change through ResDao. initUI must run before initData because initData writes into
 * the views that initUI looks up.
 */
package com.brimevia.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.activity.AddCommentActivity;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.BranchMapActivity;
import com.selnevik.activity.ConfirmOrderMsgActivity;
import com.selnevik.activity.EditOrderMsgActivity;
import com.selnevik.activity.HuodongDetailActivity;
import com.selnevik.activity.ImproveOrderMsgActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SelectTableTypeActivity;
import com.selnevik.adapter.HorizontalListViewAdapter;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.entity.OrderTimeBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.http.ResDao;
import com.selnevik.model.BookOrderDetailModel;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.UMengShareUtils;
import com.selnevik.widget.CalendarPopupWindow;
import com.selnevik.widget.HorizontalListView;
import com.selnevik.widget.NextDaySelecorWidget;
import com.selnevik.widget.OnCenterClickListener;
import com.selnevik.widget.OnDateSetListener;
import com.selnevik.widget.OnPersonSetListener;
import com.selnevik.widget.OnSelectorChangedListener;
import com.selnevik.widget.PeoplepopWindow;
import com.selnevik.widget.SelecorWidget;
import com.selnevik.widget.UISwitchButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import edu.solvoza.library.utils.EmptyUtils;
import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订位订单详情
 */
public class BookOrderDetailActivity extends BaseActivity implements View.OnClickListener, Caller {

    private ImageView left;
    private ImageView rightIv;
    private TextView title;
    private TextView tvOrderState;
    private LinearLayout llOrderName;
    private TextView tvOrderStore;
    private LinearLayout llOrderAddr;
    private TextView tvOrderAddr;
    private TextView tvOrderTime;
    private TextView tvOrderRoom;
    private TextView tvOrderPeo;
    private TextView tvOrderName;
    private TextView tvOrderPhone;
    private TextView tvOrderShare;
    private TextView tvOrderCancel;
    private TextView tvOrderAlter;
    private TextView tvOrderTip;
    private TextView tvOrderComment;
    private FrameLayout flBottom;
    private LinearLayout llSet;
    private View viewLine;

    /**
     * Source of every order field shown here. It stays null until the Intent extra or the detail
     * request supplies it, and initData does nothing while it is null.
     */
    private BookOrderBean bean;
    private String order_id;
    /**
     * Booked date and time shown in tvOrderTime. After a successful edit bookDate takes the edited
     * date and bookTime the chosen slot's time.
     */
    private String bookDate, bookTime;
    private String merchantId, branchId, branchName, branchTel, branchAddress;
    /**
     * orderType is "1" for hall or "2" for private room, as setBookData reads it. The edit panel's
     * switch and each getbooktime reply overwrite it, and every time query parses it with
     * Integer.parseInt.
     */
    private String orderType, roomName, table_type;
    private String order_status, book_comment_flag;
    private String guideline, park;
    private String latitude, longtitude;
    private String user_name, user_phone;
    /**
     * Parsed from the bean. A value above 0 selects the larger tip text in state 0, and any other
     * value selects the smaller one.
     */
    private int book_retain;
    /**
     * Taken from book_comment_flag when that is present and not the literal "null". Otherwise it
     * stays 0, which setOrderState shows as booked and waiting to dine.
     */
    private int order_type = 0;

    private Button pauseConfirmBtn;
    private Button pauseCancelBtn;
    /**
     * Cancel confirmation dialog. It is built on the first cancel click and reused on every later
     * click.
     */
    private Dialog pauseDlg;
    private View pauseView;
    // name 联系人姓名 tel联系人电话
    private String name, tel, roomType;
    // 人数集合最大50
    private List<String> personList = new ArrayList<String>();
    private HorizontalListView horizontalListView;
    private TextView tvNodata;
    private ArrayList<OrderTimeBean> orderTimeList = new ArrayList<OrderTimeBean>();
    private AlertDialog msMaterialDialog;
    private UISwitchButton mUISwitchButton;
    private int selectPosition;
    private String book_peroid;
    private View selectView;
    /**
     * The edit dialog that wraps selectView. It is created in callBack when a time reply arrives
     * and no dialog is showing, and dismissed after an edit succeeds.
     */
    private AlertDialog mMaterialDialog;

    /**
     * Index handed to PeoplepopWindow as its starting selection. It is computed in initPopData
     * from man_num.
     */
    int defaultPeopleNumPos = 0;
    private Boolean isRoom = false;

    /**
     * Party size. It starts at 2 until initData parses the bean; the person selector and each
     * getbooktime reply overwrite it afterwards.
     */
    public int man_num = 2;
    /**
     * Both come from the launching Intent. flag 2 means the order must be fetched by id, and
     * optType is passed on to the comment screen and returned in the cancel result.
     */
    private int flag = 0, optType = 0;
    // 加载布局
    private View parentView;
    private String weekName;
    private BookOrderDetailActivity mActivity;

    // 选择日期的样式
    public SelecorWidget psPerson;
    /**
     * Date used by the edit panel's time queries. It is seeded from bookDate when the edit action
     * is clicked, then replaced by the date selectors and by the date the server echoes back.
     */
    private String book_date;
    public NextDaySelecorWidget psDate;

    // 全部分享控制器
    private UMengShareUtils shareUtils;
    private UMSocialService mController;

    /**
     * Its %s is replaced with order_id in initData before setShareContent uses it as the target of
     * every share.
     */
    private String shareUrl = "http://app.booking.example/index.php/Home/Share/ddxq/device/3/order_id/%s";
    private String shareTitle = "我已经用【爱订位】订好餐厅了，就等你啦";
    /**
     * Its three %s are filled with branch name, booked date and booked time in setShareContent.
     * For example, branch X, date D and time T give "我订了X的位置，时间是DT，点击查看详情".
     */
    private String shareContent = "我订了%s的位置，时间是%s%s，点击查看详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_order_detail);
        mActivity = this;
        // The share controller and helper are set up before the order loads, so setShareContent
        // can attach per-platform content once initData runs.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        shareUtils = new UMengShareUtils(mActivity, mController);
        shareUtils.addAll();
        // initUI runs first so the views exist. getIntentData then sets bean, or starts the fetch
        // that calls initData again later. When bean is still null, this initData returns without
        // doing anything.
        initUI();
        getIntentData();
        initData();
    }

    /*
     * 获取Activity数据
     */
    private void getIntentData() {
        Intent mIntent = getIntent();
        flag = mIntent.getIntExtra("flag", 0);
        optType = mIntent.getIntExtra("optType", 0);
        // flag 2 means only an id was passed. bean stays null here, so the initData in onCreate
        // has no effect until this response arrives and calls initData itself.
        if (flag == 2) {
            // This local shadows the order_id field; the field is only set later from the bean
            // inside initData.
            String order_id = mIntent.getStringExtra("order_id");
            showTitleProgress();
            ResDao.getInstance().bookOrderDetail(mActivity, order_id, new CallBackListener<BookOrderDetailModel>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    closeTitleProgress();
                    DialogUI.showToastShort(mActivity, "网络异常");
                }

                @Override
                public void onStringResult(String result) {
                    super.onStringResult(result);
                    Log.i("获取订位订单详情", result);
                }

                @Override
                public void onResponse(BookOrderDetailModel response) {
                    // A status_code of "0" means success. Any other code only shows a toast and
                    // leaves bean unchanged.
                    if (response.status_code.equals("0")) {
                        bean = response.result;
                        initData();
                    } else {
                        DialogUI.showToastShort(mActivity, "加载数据异常");
                    }
                    // The title progress is closed on both the success and failure branches, and
                    // onErrorResponse closes it too.
                    closeTitleProgress();
                    super.onResponse(response);
                }
            });
        } else {
            bean = (BookOrderBean) mIntent.getSerializableExtra("bean");
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        parentView = getLayoutInflater().inflate(R.layout.activity_book_order_detail, null);

        left = (ImageView) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        tvOrderState = (TextView) findViewById(R.id.tv_order_state);
        llOrderName = (LinearLayout) findViewById(R.id.ll_order_name);
        tvOrderStore = (TextView) findViewById(R.id.tv_order_store);
        llOrderAddr = (LinearLayout) findViewById(R.id.ll_order_addr);
        tvOrderAddr = (TextView) findViewById(R.id.tv_order_addr);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderRoom = (TextView) findViewById(R.id.tv_order_room);
        tvOrderPeo = (TextView) findViewById(R.id.tv_order_peo);
        tvOrderName = (TextView) findViewById(R.id.tv_order_name);
        tvOrderPhone = (TextView) findViewById(R.id.tv_order_phone);
        tvOrderShare = (TextView) findViewById(R.id.tv_order_share);
        tvOrderCancel = (TextView) findViewById(R.id.tv_order_cancel);
        tvOrderAlter = (TextView) findViewById(R.id.tv_order_alter);
        tvOrderTip = (TextView) findViewById(R.id.tv_order_tip);
        tvOrderComment = (TextView) findViewById(R.id.tv_order_comment);
        flBottom = (FrameLayout) findViewById(R.id.ll_order_operation);
        llSet = (LinearLayout) findViewById(R.id.ll_order_set);
        viewLine = findViewById(R.id.view_line);
        // 取消订位对话框
        pauseView = getLayoutInflater().inflate(R.layout.pause_dialog, null);
        pauseConfirmBtn = (Button) pauseView.findViewById(R.id.pause_confirm);
        pauseCancelBtn = (Button) pauseView.findViewById(R.id.pause_cancel);
        // Both dialog buttons route to this activity's onClick, under the pause_confirm and
        // pause_cancel cases.
        pauseConfirmBtn.setOnClickListener(this);
        pauseCancelBtn.setOnClickListener(this);

        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        title.setText("订单详情");
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(this);
        llOrderName.setOnClickListener(this);
        llOrderAddr.setOnClickListener(this);
        tvOrderShare.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        tvOrderAlter.setOnClickListener(this);
        tvOrderComment.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Every step below reads the bean, so nothing is filled while it is null.
        if (!EmptyUtils.emptyOfObject(bean)) {
            order_id = bean.order_id;
            bookDate = bean.book_date;
            bookTime = bean.book_time;
            // man_num, book_retain and order_status are parsed as ints, so a non-numeric value
            // from the bean throws NumberFormatException here.
            man_num = Integer.parseInt(bean.man_num);
            branchId = bean.branch_id;
            merchantId = bean.merchant_id;
            branchName = bean.branch_name;
            branchAddress = bean.branch_addr;
            branchTel = bean.branch_phone;
            orderType = bean.order_type;
            roomName = bean.room_name;

            park = bean.branch_park;
            guideline = bean.branch_guidelines;
            latitude = bean.branch_latitude;
            longtitude = bean.branch_longitude;
            table_type = bean.table_type;
            order_status = bean.order_status;
            book_comment_flag = bean.book_comment_flag;
            // Both an empty flag and the text "null" count as no review flag, which leaves
            // order_type at 0.
            if (!EmptyUtils.emptyOfString(book_comment_flag) && !book_comment_flag.equals("null")) {
                order_type = Integer.parseInt(book_comment_flag);
            }
            book_retain = Integer.parseInt(bean.book_retain);
            user_name = bean.user_name;
            user_phone = bean.user_phone;
            // The format fills shareUrl's single placeholder with this order's id before
            // setShareContent reads it.
            shareUrl = String.format(shareUrl, order_id);
            setShareContent();
            // Status 1 picks the state from the review flag (0 waiting, 1 to review, 2 reviewed),
            // and status 2 means the booking was missed (state 3). Any other status sets no state
            // label.
            if (Integer.parseInt(order_status) == 1) {
                setOrderState(order_type);
            } else if (Integer.parseInt(order_status) == 2) {
                setOrderState(3);
            }
            // This check runs after the status checks, so a dined flag relabels the order as state
            // 4. Visibility changes made by the earlier call stay in place. For example, status 1
            // with flag 0 first shows llSet, then state 4 hides the whole bottom bar and the tip.
            if (bean.book_has_eat==1) {
                setOrderState(4);
            }
            if (!EmptyUtils.emptyOfString(branchName)) {
                tvOrderStore.setText(branchName);
            }
            if (!EmptyUtils.emptyOfString(branchAddress)) {
                tvOrderAddr.setText(branchAddress);
            }
            setBookData();
            if (!EmptyUtils.emptyOfString(user_name)) {
                tvOrderName.setText(user_name);
            }
            if (!EmptyUtils.emptyOfString(user_phone)) {
                tvOrderPhone.setText(user_phone);
            }
        }
    }

    /**
     * 包含共享出去的内容初始化
     */
    private void setShareContent() {
        // This must run after initData sets branchName, bookDate and bookTime, since the format
        // consumes them.
        shareContent = String.format(shareContent, branchName, bookDate, bookTime);

        // Registers the Sina SSO handler from the share library so the Sina Weibo share entry can
        // sign in.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // The one app-icon image is attached to every platform's content. Its target URL makes a
        // tap on the shared card open shareUrl.
        UMImage localImage = new UMImage(mActivity, R.drawable.appicon);
        localImage.setTargetUrl(shareUrl);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareMedia(localImage);
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareImage(localImage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTitle(shareTitle);
        qzone.setTargetUrl(shareUrl);
        qzone.setShareImage(localImage);
        mController.setShareMedia(qzone);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareImage(localImage);
        qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);

        MailShareContent mail = new MailShareContent(localImage);
        mail.setTitle(shareTitle);
        mail.setShareContent(shareContent);
        mController.setShareMedia(mail);

        // The SMS content carries only the title and the image, with no description or target URL.
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(shareTitle);
        sms.setShareImage(localImage);
        mController.setShareMedia(sms);

        // Sina gets the title and the URL joined in the text itself, with the same URL also set as
        // its target.
        SinaShareContent sinaContent = new SinaShareContent(localImage);
        sinaContent.setShareContent(shareTitle + "  " + shareUrl);
        sinaContent.setTargetUrl(shareUrl);
        mController.setShareMedia(sinaContent);
    }

    private void setBookData() {
        // The time line is written only when a date exists. It joins the date and time with two
        // spaces.
        if (!EmptyUtils.emptyOfString(bookDate)) {
            tvOrderTime.setText(bookDate + "  " + bookTime);
        }
        if (!EmptyUtils.emptyOfObject(man_num)) {
            tvOrderPeo.setText(man_num + "人  |  ");
        }
        // Only "1" and "2" produce a hall or room prefix before table_type. Any other non-empty
        // value leaves the earlier text, and an empty one clears it.
        if (!EmptyUtils.emptyOfString(orderType)) {
            if (orderType.equals("1")) {
                tvOrderRoom.setText("大厅" + table_type);
            } else if (orderType.equals("2")) {
                tvOrderRoom.setText("包房" + table_type);
            }
        } else {
            tvOrderRoom.setText("");
        }
    }

    /**
     * Maps state codes 0 to 4 to a label and a set of visible views. Each case changes only some
     * views, so successive calls add to each other's changes rather than resetting them.
     */
    private void setOrderState(int type) {
        String state = "";
        switch (type) {
            case 0:
                state = "订位成功，待用餐";
                llSet.setVisibility(View.VISIBLE);
                tvOrderComment.setVisibility(View.GONE);
                // book_retain decides which tip is shown while the booking is still waiting.
                if (book_retain > 0) {
                    tvOrderTip.setText(R.string.order_tip_big);
                } else {
                    tvOrderTip.setText(R.string.order_tip_small);
                }
                break;
            case 1:
                state = "待评价";
                tvOrderShare.setVisibility(View.GONE);
                rightIv.setVisibility(View.GONE);
                llSet.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.VISIBLE);
                tvOrderTip.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                break;
            case 2:
                state = "已评价";
                tvOrderShare.setVisibility(View.GONE);
                rightIv.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                tvOrderTip.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                break;
            case 3:
                state = "已失约";
                tvOrderShare.setVisibility(View.GONE);
                tvOrderTip.setText(R.string.order_tip_fail);
                rightIv.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                break;
            case 4:
                state = "订位成功，已用餐";
                flBottom.setVisibility(View.GONE);
                tvOrderTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        tvOrderState.setText(state);
    }

    /**
     * Each call inflates a new selectView and attaches fresh listeners. The switch's setDefaultChecked
     * at the end sends the first getBookTime; the edit dialog opens when its reply arrives in callBack.
     */
    private void initEditView() {
        selectView = getLayoutInflater().inflate(R.layout.houdong_detail_bottom, null);
        selectView.setBackgroundColor(getResources().getColor(R.color.white));
        selectView.findViewById(R.id.calendar_title).setVisibility(View.GONE);
        selectView.findViewById(R.id.tv_res_name).setVisibility(View.GONE);
        selectView.findViewById(R.id.iv_res_line).setVisibility(View.GONE);
        psPerson = (SelecorWidget) selectView.findViewById(R.id.ps_select_persons);
        psDate = (NextDaySelecorWidget) selectView.findViewById(R.id.ps_date_select);
        horizontalListView = (HorizontalListView) selectView.findViewById(R.id.hlvCustomListWithDividerAndFadingEdge);
        tvNodata = (TextView) selectView.findViewById(R.id.tv_nodata);
        mUISwitchButton = (UISwitchButton) selectView.findViewById(R.id.switch_btn);
        /**
         * 选择人数中心的点击事件
         */
        psPerson.setOnCenterClickListenner(new OnCenterClickListener() {

            @Override
            public void onCenterClicked() {
                // The popup starts at defaultPeopleNumPos and reports the choice back to this
                // activity through mActivity.
                PeoplepopWindow popup = new PeoplepopWindow(mActivity, personList, mActivity, defaultPeopleNumPos);
                popup.showAtLocation(selectView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 日期中间点击事件
        psDate.setOnCenterClickListenner(new OnCenterClickListener() {

            @Override
            public void onCenterClicked() {
                // The calendar popup is anchored to selectView and starts from the date the
                // selector currently shows; this activity is passed as its listener.
                CalendarPopupWindow calendarPopupWindow = new CalendarPopupWindow(getApplicationContext(), selectView,
                        mActivity, psDate.getSelectDate());
            }
        });
        // personDialog确定按钮
        psPerson.setOnPerseonSetListenner(new OnPersonSetListener() {

            @Override
            public void onPersonSet(String currentValue) {
                // 通过上面点击监听事件，获取选择人数的数量
                man_num = psPerson.getPersons();
                showTitleProgress();
                // Each selector event sends getBookTime with the current man_num, orderType and
                // book_date, and the reply refreshes the time slots in callBack.
                HttpInterface.getBookTime(mActivity, mActivity, Methods.POST, merchantId, branchId, man_num, Integer.parseInt(orderType), book_date);
            }
        });
        // dateDialog 确定按钮
        psDate.setOnDateSetListenner(new OnDateSetListener() {

            @Override
            public void onDateSet(String currentValue) {
                book_date = currentValue;
                showTitleProgress();
                HttpInterface.getBookTime(mActivity, mActivity, Methods.POST, merchantId, branchId, man_num, Integer.parseInt(orderType), book_date);

            }
        });
        // DateDialog伸缩 选择日期改变
        psDate.setOnSelectorChangedListenner(new OnSelectorChangedListener() {

            @Override
            public void onSelectorChanged(String currentValue) {
                book_date = currentValue;
                showTitleProgress();
                HttpInterface.getBookTime(mActivity, mActivity, Methods.POST, merchantId, branchId, man_num, Integer.parseInt(orderType), book_date);

            }
        });
        // 人数伸缩 选择人数改变
        psPerson.setOnSelectorChangedListenner(new OnSelectorChangedListener() {

            @Override
            public void onSelectorChanged(String currentValue) {
                // 通过上面点击监听事件，获取选择人数的数量
                man_num = psPerson.getPersons();
                showTitleProgress();
                HttpInterface.getBookTime(mActivity, mActivity, Methods.POST, merchantId, branchId, man_num, Integer.parseInt(orderType), book_date);
            }
        });
        // isRoom默认false为大厅
        mUISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The date is re-read from the date widget so that toggling hall or room queries
                // the date on screen.
                book_date = psDate.getSelectDate();
                if (isChecked) {
                    isRoom = true;
                    orderType = "2";
                    showTitleProgress();
                    HttpInterface.getBookTime(mActivity, mActivity, Methods.POST, merchantId, branchId, man_num,
                            Integer.parseInt(orderType),book_date);
                } else {
                    isRoom = false;
                    orderType = "1";
                    showTitleProgress();
                    HttpInterface.getBookTime(mActivity, mActivity, Methods.POST, merchantId, branchId, man_num,
                            Integer.parseInt(orderType),book_date);
                }
            }
        });
        // 设置人数和位置的转换
        psPerson.setDefaultPersonText(man_num);
        psDate.setDateText(book_date);
        // The switch's starting state follows orderType, so "2" starts in room mode and any other
        // value starts in hall mode.
        if (orderType.equals("2")) {
            mUISwitchButton.setDefaultChecked(true);
        } else {
            mUISwitchButton.setDefaultChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // The back arrow is handled as if the back key had been pressed.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP));
                break;
            case R.id.ll_order_name:
                // The restaurant page gets today's date, taken from the current time formatted as
                // date and time and split at the space, not the booked date.
                String[] array = DateUtils.formatDateTimeminute(System.currentTimeMillis()).split(" ");
                String bookdate = array[0];
                Intent intent = new Intent(mActivity, BookRestaurantDetailActivity.class);
                intent.putExtra("branch_id", branchId);
                intent.putExtra("merchant_id", merchantId);
                intent.putExtra("branchName", branchName);
                intent.putExtra("date", bookdate);
                startActivity(intent);
                break;
            case R.id.ll_order_addr:
                Intent intent1 = new Intent(mActivity, BranchMapActivity.class);
                intent1.putExtra("latitude", latitude);
                intent1.putExtra("longtitude", longtitude);
                intent1.putExtra("branchId", branchId);
                intent1.putExtra("branchname", branchName);
                intent1.putExtra("addr", branchAddress);
                intent1.putExtra("phone", branchTel);
                intent1.putExtra("guideline", guideline);
                intent1.putExtra("park", park);
                startActivity(intent1);
                break;
            case R.id.tv_order_share:
            case R.id.right_iv:
                // Sets the share panel's platform list, then opens it with the content registered
                // by setShareContent.
                mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
                mController.openShare(mActivity, false);
                break;
            case R.id.tv_order_cancel:
                // The dialog is built only once; later clicks just show it again.
                if (pauseDlg == null) {
                    // 自定义对话框
                    pauseDlg = new Dialog(this);
                    pauseDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    pauseDlg.setContentView(pauseView);
                    Window window = pauseDlg.getWindow();
                    WindowManager.LayoutParams lp = pauseDlg.getWindow().getAttributes();
                    window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                    // Width is 90% of the screen, for example a screenWidth of 1080 gives 972.
                    // Height and the bottom offset are fixed pixel values.
                    lp.width = screenWidth * 90 / 100;
                    lp.height = 600; // 窗口高度
                    lp.y = 120;
                    window.setAttributes(lp);
                }
                pauseDlg.show();
                break;
            case R.id.tv_order_alter:
                // The edit panel starts from the booked date. initEditView then builds a fresh
                // panel, and the dialog appears only when the first time reply reaches callBack.
                book_date = bookDate;
                initEditView();
                break;
            case R.id.tv_order_comment:
                Intent intent2 = new Intent(mActivity, AddCommentActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("bean", bean);
                intent2.putExtras(b);
                intent2.putExtra("optType", optType);
                // Request code 2 is set here, but onActivityResult checks only the result code.
                startActivityForResult(intent2, 2);
                break;
            case R.id.pause_cancel:
                // This button sits inside pauseDlg, so it can only be clicked after the cancel
                // click has created the dialog.
                pauseDlg.dismiss();
                break;
            case R.id.pause_confirm:
                // 确定取消提交
                pauseDlg.dismiss();
                showTitleProgress();
                // The cancel result comes back in callBack, matched by the book_order_cancel URL.
                HttpInterface.BOOK_ORDER_CANCEL(mActivity, mActivity, Methods.POST, order_id);
                break;
            default:
                break;
        }
    }

    @Override
    public void callBack(String json, String url) {
        // A null or empty reply for any request shows the no-data toast and closes the title
        // progress.
        if (json != null && json.length() > 0) {
            // 取消订位订单
            if (url.contains("http://app.dining.example/index.php/dining/BookOrder/book_order_cancel")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    if (status_code.equals("0")) {
                        DialogUI.showToastLong(mActivity, "亲,操作成功!");
                        // 更新订单
                        for (int i = 0; i < App.stackActivity.size(); i++) {
                            if (App.stackActivity.get(i) instanceof BookRestaurantDetailActivity) {
                                App.stackActivity.get(i).finish();
                            }
                            if (App.stackActivity.get(i) instanceof SelectTableTypeActivity) {
                                App.stackActivity.get(i).finish();
                            }
                            if (App.stackActivity.get(i) instanceof ImproveOrderMsgActivity) {
                                App.stackActivity.get(i).finish();
                            }
                            if (App.stackActivity.get(i) instanceof ConfirmOrderMsgActivity) {
                                App.stackActivity.get(i).finish();
                            }
                            if (App.stackActivity.get(i) instanceof EditOrderMsgActivity) {
                                App.stackActivity.get(i).finish();
                            }
                            if (App.stackActivity.get(i) instanceof HuodongDetailActivity) {
                                App.stackActivity.get(i).finish();
                            }
                        }

                        // Decrements the stored order count but never below zero, so 3 becomes 2
                        // and 0 stays 0.
                        int orderNum = SharedPrefsUtil.getInt(mActivity, "orderNum");
                        if (orderNum > 0) {
                            orderNum--;
                        }
                        SharedPrefsUtil.putInt(mActivity, "orderNum", orderNum);

                        // Broadcasts this class's name on the red-circle action so a receiver can
                        // refresh its badge.
                        Intent redCircleIntent = new Intent();
                        redCircleIntent.putExtra("classname", getClass().getName());
                        redCircleIntent.setAction("com.selnevik.MyActivity.redCircleReceiver");
                        sendBroadcast(redCircleIntent);

                        Intent intent2 = new Intent();
                        intent2.putExtra("optType", optType);
                        intent2.putExtra("order_id", order_id);
                        // Returns result code 100 with optType and order_id, then closes this
                        // screen.
                        setResult(100, intent2);
                        finish();
                    } else {
                        DialogUI.showToastLong(mActivity, "对不起,取消失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUI.showToastLong(mActivity, "解析数据异常");
                    closeTitleProgress();
                }
                closeTitleProgress();
            }
            // 获取当天和可以修改的相对应的时间段
            else if (url.contains("http://app.dining.example/index.php/dining/BookOrder/getbooktime")) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String status_code = obj.getString("status_code");
                    if (status_code.equals("0")) {
                        JSONObject result = obj.getJSONObject("result");
                        JSONArray timeObject = result.optJSONArray("booking_available_time");

                        // The server's echo overwrites man_num, book_date and orderType, so later
                        // queries and the edit request use the values the server confirmed.
                        man_num = Integer.parseInt(result.getString("man_num"));
                        book_date = result.getString("book_date");
                        orderType = result.getString("order_type");
                        String text = "";
                        if (result.has("text")) {
                            text = result.getString("text");
                        }
                        if (Integer.parseInt(orderType) == 1) {
                            roomType = "大厅";
                        } else if (Integer.parseInt(orderType) == 2) {
                            roomType = "包房";
                        }

                        // Rebuilds the person list so the popup's default position matches the
                        // returned man_num.
                        initPopData();
                        if (book_date != null && book_date.length() > 0) {
                            Date date = DateUtils.parseDate(book_date);
                            weekName = DateUtils.formatDateToWeek(date);
                        }

                        // An empty or missing slot array hides the list and shows the server's
                        // text, leaving orderTimeList as it was.
                        if (timeObject != null && timeObject.length() > 0) {
                            orderTimeList.clear();
                            for (int i = 0; i < timeObject.length(); i++) {
                                JSONObject jsonObject = timeObject.getJSONObject(i);
                                OrderTimeBean bean = GsonUtils.toObject(jsonObject.toString(), OrderTimeBean.class);
                                orderTimeList.add(bean);
                            }
                            tvNodata.setVisibility(View.GONE);
                            horizontalListView.setVisibility(View.VISIBLE);
                            // 配置适配器
                            HorizontalListViewAdapter adapter = new HorizontalListViewAdapter(getApplicationContext(),
                                    orderTimeList);
                            horizontalListView.setAdapter(adapter);
                            horizontalListView.setFocusable(true);
                            // Scrolls to the middle slot; for example, 7 slots select index 3.
                            horizontalListView.setSelection(orderTimeList.size() / 2);
                            // 注册HorizontalListView中元素的点击事件
                            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Tapping a slot highlights it and submits the edit at once,
                                    // with no separate confirm step.
                                    view.setSelected(true);
                                    view.setBackgroundResource(R.color.red);
                                    selectPosition = position;
                                    OrderTimeBean timeBean = orderTimeList.get(position);
                                    book_peroid = timeBean.getBook_period();
                                    bookTime = timeBean.getBook_time();
                                    // 修改订单流程
                                    showProgress();
                                    progressDialog.setMessage("正在提交,请稍等...");
                                    // Sends the edit with the current party size, seating type and
                                    // date, plus the tapped slot's period and time.
                                    ResDao.getInstance().alertBookOrder(mActivity, order_id, book_peroid,
                                            String.valueOf(man_num), orderType, bookTime, book_date,
                                            new CallBackListener<String>() {

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    super.onErrorResponse(error);
                                                    closeProgress();
                                                    DialogUI.showToastShort(mActivity, "网络异常");
                                                }

                                                @Override
                                                public void onStringResult(String result) {
                                                    super.onStringResult(result);
                                                    Log.e("修改订单返回", result);
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    super.onResponse(response);
                                                    closeProgress();
                                                    try {
                                                        JSONObject jObj = new JSONObject(response);
                                                        if (jObj.optString("status_code").equals("0")) {
                                                            // On success the edit dialog is closed and a success
                                                            // view is shown in its place.
                                                            mMaterialDialog.dismiss();
                                                            View successView = getLayoutInflater().inflate(R.layout.view_order_alert_success, null);
                                                            new AlertDialog.Builder(mActivity).setView(successView).show();
                                                            // 重新加载数据
                                                            bookDate = book_date;
                                                            setBookData();
                                                        } else {
                                                            // On failure the message is read from
                                                            // result.text.text in the reply.
                                                            String text = jObj.optJSONObject("result").optJSONObject("text").optString("text");
                                                            DialogUI.showToastShort(mActivity, text);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                }
                            });
                        } else {
                            horizontalListView.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                            tvNodata.setText(text);
                        }

                        // A new dialog is made only when none is showing. Replies that arrive
                        // while it is open refresh the shared selectView in place.
                        if (mMaterialDialog == null || !mMaterialDialog.isShowing()) {
                            mMaterialDialog = new AlertDialog.Builder(mActivity).setTitle("修改订单").setView(selectView)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                            mMaterialDialog.show();
                        }
                        closeTitleProgress();
                    } else {
                        // A non-zero status only closes the progress; the edit panel is not opened
                        // or changed.
                        closeTitleProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    closeTitleProgress();
                }
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
            closeTitleProgress();
        }
    }

    /**
     * 添加人数对话框
     */
    public void initPopData() {
        // Rebuilds the fifty entries and finds man_num's index. For example, man_num 4 gives index
        // 3, and man_num 1 gives index 0, which is then raised to 1. A man_num outside 1 to 50
        // leaves the previous index unchanged.
        personList.clear();
        for (int i = 1; i < 51; i++) {
            personList.add(String.valueOf(i) + "人");
            if (i == man_num) {
                defaultPeopleNumPos = i-1;
                if(defaultPeopleNumPos==0){
                    defaultPeopleNumPos++;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 switches the screen to the reviewed state, whatever the request code.
        if(resultCode == 101){
            setOrderState(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
