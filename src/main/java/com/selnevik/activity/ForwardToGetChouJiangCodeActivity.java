/*
 * Shows a web page in a WebView, loads share text from the server, and lets the user share to the
 * WEIXIN_CIRCLE platform through the social share SDK. After a successful share it requests a
 * code, which is returned to the caller. onCreate reads openid and unionid, builds the UI and the
 * bottom result dialog, starts the getShare request and registers the share handlers. callBack
 * routes replies by URL. The getShare reply fills the share fields and feeds setShareContent, and
 * the sendCode reply stores choujiangCode and shows the dialog.
 */
package com.selnevik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;

/** 转发获取抽奖码的界面 */
public class ForwardToGetChouJiangCodeActivity extends BaseActivity implements
		View.OnClickListener, Caller, XListView.IXListViewListener {
	ForwardToGetChouJiangCodeActivity mActivity;
	ImageView leftIv, rightIv;
	WebView webView;
	String path = "http://download.reserve.example/sharexjq.html";
	Button submitBtn, confirmBtn;
	EditText telEdit, validateCodeEdit, choujiangCodeEdit;
	String openid, unionid, velidateCode, uid, user_phone, choujiangCode;
	Dialog dlg;
	View view;
	// 分享
	String shareTitle, shareContent, shareUrl;
	/**
	 * Single social-service controller from the SDK factory. configPlatforms registers handlers on
	 * it, setShareContent sets the media it posts, and onClick opens its share sheet.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Sent unchanged as the type argument of every getShare request.
	 */
	String type = "2";
	TextView getCodeTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foward_to_get_choujiang_code);
		mActivity = this;
		openid = getIntent().getStringExtra("openid");
		unionid = getIntent().getStringExtra("unionid");
		initUI();
		initData();
		configPlatforms();
	}

	/** 初始化UI */
	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("转发获取抽奖码");
		leftIv = (ImageView) findViewById(R.id.left);
		rightIv = (ImageView) findViewById(R.id.right_iv);
		leftIv.setVisibility(View.VISIBLE);
		rightIv.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);// 支持js
		webView.loadUrl(path);// 让webview加载网页

		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		view = LayoutInflater.from(this).inflate(R.layout.share_after_dialog,
				null);
		confirmBtn = (Button) view.findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(this);

		if (dlg == null) {
			// 创建提对话框
			dlg = new Dialog(this);
			// 不显示介绍框的标题
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 设置介绍框的布局
			dlg.setContentView(view);
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
			// 设置介绍框在底部显示
			window.setGravity(Gravity.BOTTOM);
			// 获取当前窗口的显示
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			lp.width = width * 90 / 100; // 宽度为屏幕宽度的90%
			lp.height = 600;
			lp.y = 120;
			window.setAttributes(lp);
		}
	}

	/** 初始化数据 */
	@Override
	public void initData() {
		super.initData();
		// The title progress started here is closed by callBack on each branch of the getShare
		// reply, including parse errors and empty replies.
		showTitleProgress();
		HttpInterface.getShare(mActivity, mActivity, Methods.POST, type, "");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 子类复写该方法, 请求数据后返回数据 */
	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/Share/getShare")) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status_code");
					if (status.equals("0")) {
						JSONObject result = jsonObject
								.getJSONObject("result");
						shareTitle = result.getString("title");
						shareContent = result.getString("content");
						shareUrl = result.getString("url");
						// Runs only after title, content and url have all parsed. A missing key
						// throws into the catch, so the controller keeps whatever share media it
						// had before.
						setShareContent();
					} else {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
			} else if (url.contains("http://app.dining.example/index.php/dining/Award/sendCode")) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status_code");
					if (status.equals("0")) {
						choujiangCode = jsonObject.getString("result");
						// 设置提示框的显示
						dlg.show();
					} else {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
			}

		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data),
					Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.right_iv:
			// 设置当前分享到哪个平台
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE);
			mController.openShare(mActivity, new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					// Only eCode 200 triggers the code request with the openid and unionid from
					// the intent. Any other code requests nothing.
					if (eCode == 200) {
						showTitleProgress();
						// 分享成功后 要返回一个抽奖码
						HttpInterface.getWardCode(mActivity, mActivity, Methods.POST,
								openid, unionid);
					}
				}
			});
			break;
		case R.id.confirm:
			// The dialog is shown only from the sendCode success branch after choujiangCode is
			// set, so the extra carries the received code. The caller must match result code 100
			// to read it.
			dlg.dismiss();
			Intent intent = new Intent();
			intent.putExtra("choujiangCode", choujiangCode);
			setResult(100, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 配置分享平台参数
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加微信平台
		addWXPlatform();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// wxappid表示应用id;appsecret表示应用secret.
		String appId = getResources().getString(R.string.weixin_appid);
		String appSecret = getResources().getString(R.string.weixin_app_secret);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/***
	 * @功能描述 : 设置分享内容
	 */
	private void setShareContent() {
		// 显示图标
		UMImage localImage = new UMImage(mActivity, R.drawable.appicon);
		localImage.setTargetUrl(shareUrl);
		// 支持微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享内容
		weixinContent.setShareContent(shareContent);
		// 设置分享的title
		weixinContent.setTitle(shareTitle);
		// 设置内容显示地址
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareMedia(localImage);
		// Both contents carry the same text, title and target URL from the getShare reply, so
		// either platform posts identical material.
		mController.setShareMedia(weixinContent);

		// 支持微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		// 设置圈子的分享标题
		circleMedia.setTitle(shareTitle);
		// 设置朋友圈分享的图标
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * Both IXListViewListener callbacks, onRefresh and onLoadMore, are empty, so refresh and
	 * load-more events have no effect here.
	 */
	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}
}
