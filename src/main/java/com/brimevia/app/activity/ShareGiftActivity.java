/*
 * Shows a referral web page and lets that page start WeChat shares. onCreate builds the Umeng
 * share controller and adds the WeChat platform. initUI enables JavaScript and exposes a Calculate
 * object to the page as "cal". initData builds the user's invitation link and registers it as
 * share content before the page loads. When the page calls cal.loginOrIndex with "@share" or
 * "@share2", the controller posts the prepared content to Moments or to a friend, and
 * CustomSnsPostListener reports the result in toasts.
 */
package com.brimevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.activity.R;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.MD5Utils;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.UMengShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareGiftActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView = null;

    /**
     * The three %s slots are filled once in initData with the user id, the phone and the key.
     * After that the field holds the finished link and has no slots left.
     */
    private String shareUrl = "http://app.sample-host.example/index.php/Wap/Gift/index/from_userid/%s/from_userphone/%s/key/%s";
    private String shareTitle = "首次订位即返5元+200积分";
    private String shareContent = "首次订位即享5元+200积分！用我的邀请码链接就行";

    private ShareGiftActivity mActivity;
    private UMengShareUtils shareUtils;
    private UMSocialService mController;

    private String from_userid;
    private String from_userphone;
    private String key;

    // --标题相关开始--
    private ImageView leftIv;
    private ImageView rightIv;

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxuan_detail);
        mActivity = this;

        // The controller is created before initUI and initData, because setShareContent and
        // Calculate both use it.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        shareUtils = new UMengShareUtils(mActivity, mController);

        shareUtils.addWXPlatform();

        initUI();
        initData();
    }

    @Override
    public void initUI() {
        super.initUI();

        // --标题开始--
        leftIv = (ImageView) findViewById(R.id.left);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        leftIv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);

        leftIv.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.title);

        // 设置中文标题
        tvTitle.setText("推荐有奖");

        webView = (WebView) findViewById(R.id.webview);
        // 设置javascript可用
        webView.getSettings().setJavaScriptEnabled(true);
        // Methods of Calculate marked @JavascriptInterface become callable from the page's script
        // as cal.methodName.
        webView.addJavascriptInterface(new Calculate(), "cal");
    }

    @Override
    public void initData() {
        super.initData();

        from_userid = App.user_id;
        from_userphone = SharedPrefsUtil.getString(mActivity, "tel");
        // key is an MD5 digest of a fixed prefix followed by the user id and the phone, so it
        // changes whenever either one changes. A null id or phone enters both the digest and the
        // link as the text null.
        key = MD5Utils.getMD5String("YOUR_SALT" + from_userid + from_userphone);

        shareUrl = String.format(shareUrl, from_userid, from_userphone, key);

        // Share content is registered before the page loads, so it is ready before the page can
        // call loginOrIndex.
        setShareContent();

        showTitleProgress();
        webView.loadUrl(String.format("http://app.sample-host.example/index.php/Wap/Gift/share/userid/%s/device/3", from_userid));
        closeTitleProgress();
    }

    private void setShareContent() {
        // 配置需要分享的相关平台
        UMImage localImage = new UMImage(mActivity, R.drawable.appicon);

        // 配置微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareMedia(localImage);
        // Each WeChat target gets its own content object with the same text, title, link and app
        // icon: WeiXinShareContent for a friend and CircleShareContent for Moments.
        mController.setShareMedia(weixinContent);

        // 配置朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareImage(localImage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
                break;

            default:
                break;
        }
    }

    /**
     * 网页调用的分享接口
     */
    private final class Calculate {
        public Calculate() {

        }

        @JavascriptInterface
        public void loginOrIndex(String flag) {
            if (flag.equals("@share")) { // 分享到朋友圈
                DialogUI.showToastShort(mActivity, "分享到朋友圈");
                mController.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, new CustomSnsPostListener());
            } else if (flag.equals("@share2")) { // 分享到好友
                DialogUI.showToastShort(mActivity, "分享到好友");
                mController.postShare(mActivity, SHARE_MEDIA.WEIXIN, new CustomSnsPostListener());
            }
        }
    }

    /**
     * 自定义分享Listener
     */
    private class CustomSnsPostListener implements SocializeListeners.SnsPostListener {
        @Override
        public void onStart() {
            DialogUI.showToastShort(mActivity, "开始分享");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // 200 counts as success. -101 adds the label 没有授权. Any other code shows only its
            // number.
            if (eCode == 200) {
                DialogUI.showToastShort(mActivity, "分享成功.");
            } else {
                String eMsg = "";
                if (eCode == -101) {
                    eMsg = "没有授权";
                }
                DialogUI.showToastShort(mActivity, "分享失败[" + eCode + "] " + eMsg);
            }
        }
    }

}
