/*
 * Shows one new-year dinner order's details and lets the user share it. The YearDinnerBean passed
 * as the "bean" extra supplies the title, the id for the detail request and the branch opened from
 * the "look" link. initData posts the detail request; its reply fills the banner, HTML content,
 * price and diner count, then posts the share request. The share reply stores title, content and
 * url and hands them to setShareContent. The share button opens the share panel, and a reported
 * code 200 shows the bottom dialog built in initUI.
 */
package com.selnevik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.YearDinnerBean;
import com.selnevik.entity.NewYearDinnerDetailBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.nostra13.universalimageloader.core.ImageLoader;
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

/**
 * @ClassName: MyYearDinerDetailActivity
 * @Description: 年夜饭详情界面
 */
public class MyYearDinerDetailActivity extends BaseActivity implements View.OnClickListener, Caller,XListView.IXListViewListener {
	MyYearDinerDetailActivity mActivity;
	ImageView leftIv, rightIv;
	ImageView img;
	WebView webView;
	TextView priceTxt,manNumTxt;
	YearDinnerBean bean;
	TextView lookTxt;
	
	Button confirmBtn;
	Dialog dlg;
	View view;
	
	/**
	 * One share controller is configured by configPlatforms and setShareContent and opened from
	 * the right icon.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * type is the share category sent with getShare, fixed at "1"; callBack's own type parameter
	 * shadows it, which is why the share call uses this.type.
	 */
	String shareTitle,shareContent,shareUrl,type = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myyear_dinner__detail);
		mActivity = this;
		// Read before initUI and initData, since initData needs it for the title and the detail
		// id.
		bean = (YearDinnerBean)getIntent().getSerializableExtra("bean");
		initUI();
		// Share handlers are registered before initData, so they exist before any share content
		// arrives.
		configPlatforms();
		initData();
	}

	/**
	 * UI初始化
	 */
	@Override
	public void initUI() {
		super.initUI();
		leftIv = (ImageView) findViewById(R.id.left);
		rightIv = (ImageView) findViewById(R.id.right_iv);
		leftIv.setVisibility(View.VISIBLE);
		rightIv.setVisibility(View.VISIBLE);
		
		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		
		lookTxt = (TextView)findViewById(R.id.look);
		lookTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		lookTxt.setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.tv_vipactivities_detail_endtime);
		priceTxt = (TextView)findViewById(R.id.price);
		manNumTxt = (TextView)findViewById(R.id.remark);
		img = (ImageView) findViewById(R.id.iv_activity_pic);

		ViewGroup.LayoutParams params = img.getLayoutParams();
		// Banner height follows the screen width at a 0.616 ratio, e.g. a 1080-pixel-wide screen
		// gives (int) 665.28 = 665 pixels.
		float d = this.screenWidth * 0.616f;
		params.height = (int) d;
		img.setLayoutParams(params);
		img.requestLayout();
		
		// The confirmation dialog is inflated once here and only shown after a successful share;
		// its confirm button dismisses it through onClick.
		view=  LayoutInflater.from(this).inflate(R.layout.year_dinner_book_after_dialog, null);
		confirmBtn = (Button)view.findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(this);
        if (dlg == null) {
        	dlg = new Dialog(this);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dlg.setContentView(view);
			Window window = dlg.getWindow(); 
			WindowManager.LayoutParams lp =  dlg.getWindow().getAttributes();
			window.setGravity(Gravity.BOTTOM);
			Display display = getWindowManager().getDefaultDisplay(); 
            int width = display.getWidth(); //獲取螢幕寬 
            // Width is 90% of the display width in integer math, e.g. 1080 * 90 / 100 = 972;
            // height 600 and y offset 120 are fixed pixel values, the offset lifting the dialog
            // from the bottom gravity.
            lp.width = width * 90/ 100; // 宽度
            lp.height = 600; // 高度
            lp.y = 120;
			window.setAttributes(lp);
        }
        
	}

	/**
	 * Data初始化
	 */
	@Override
	public void initData() {
		super.initData();
		// Falls back to the fixed title when the order's title is null or empty.
		if ((bean.getY_title()!= null) && (bean.getY_title().length() > 0)) {
			titleTxt.setText(bean.getY_title());
		} else {
			titleTxt.setText("年夜饭详情");
		}
		showTitleProgress();
		HttpInterface.YEAR_DINNER_DETAIL(mActivity,mActivity,Methods.POST,bean.getY_id());
	}

    @Override
    protected void onResume() { super.onResume(); }

	@Override
	public void callBack(String json, String type) {
		if ((json != null) && (json.length() > 0)) {
			//年夜饭详情
			if (type.contains("http://app.dining.example/index.php/dining/YearDinner/detail")) {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("status_code").equals("0")) {
						JSONObject result = obj.getJSONObject("result");
						// result.length() counts keys, so an empty object only shows the short
						// no-data toast and leaves the views as laid out.
						if ((result != null) && (result.length() > 0)) {
							NewYearDinnerDetailBean bean2 = GsonUtils.toObject(result.toString(),
									NewYearDinnerDetailBean.class);
							//顶部的banner
							if ((bean2.getY_banner() != null) && (bean2.getY_banner().length() > 0)) {
								img.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(bean2.getY_banner(), img, App.getInstance().getOptions());
							} else {
								// Both branches keep the banner visible; without a banner URL the
								// default drawable is shown instead.
								img.setVisibility(View.VISIBLE);
								img.setImageResource(R.drawable.defalut_img);
							}

							if ((bean2.getY_content()!= null) && (bean2.getY_content().length() > 0)) {
								webView.setVisibility(View.VISIBLE);
								// The content is HTML rendered with a null base URL, so relative
								// links in it have no base to resolve against.
								webView.loadDataWithBaseURL(null, bean2.getY_content(), "text/html", "utf-8", null);
							} else {
								webView.setVisibility(View.GONE);
							}
							//价格
							if ((bean2.getY_special_price() != null) && (bean2.getY_special_price().length() > 0)) {
								// A special price of exactly "0" is handled like a missing price
								// and hides the price text; otherwise it gets a yuan prefix, e.g.
								// "88" becomes "￥88".
								if (!bean2.getY_special_price().equals("0")) {
									priceTxt.setVisibility(View.VISIBLE);
									priceTxt.setText("￥" + bean2.getY_special_price());
								} else {
									priceTxt.setVisibility(View.GONE);
								}
							} else {
								priceTxt.setVisibility(View.GONE);
							}
							//几人用餐
							if ((bean2.getY_man_num() != null) && (bean2.getY_man_num().length() > 0)) {
								manNumTxt.setVisibility(View.VISIBLE);
								manNumTxt.setText(bean2.getY_man_num()+"用餐");
							} else {
								manNumTxt.setVisibility(View.GONE);
							}
						} else {
							DialogUI.showToastShort(mActivity, "亲,暂无数据");
						}
					} else {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
					}
					//分享
					HttpInterface.getShare(mActivity, mActivity, Methods.POST, this.type, bean.getOrder_id());
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
			} else if (type.contains("http://app.dining.example/index.php/dining/Share/getShare")) {
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("status_code").equals("0")) {
						JSONObject result = obj.getJSONObject("result");
						// getString throws when title, content or url is missing, which lands in
						// the catch and leaves the share content unset.
						shareTitle = result.getString("title");
						shareContent = result.getString("content");
						shareUrl = result.getString("url");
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
			}
		} else {
			Toast.makeText(mActivity,getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_SOFT_LEFT));
			break;
			
		//点击进入分店详情
		case R.id.look:
			// Opens the detail of the order's branch, passing its branch id, merchant id and
			// branch name as extras.
			intent = new Intent(mActivity, BookRestaurantDetailActivity.class);
			intent.putExtra("branch_id", bean.getBranch_id());
			intent.putExtra("merchant_id", bean.getMerchant_id());
			intent.putExtra("branchName", bean.getBranch_name());
			startActivityForResult(intent, 3);
			break;
		
			//确定按钮
		case R.id.confirm:
			dlg.dismiss();
			break;
			
		case R.id.right_iv:
			// Only the friends-circle platform is listed each time the panel opens.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE);
			mController.openShare(mActivity, new SocializeListeners.SnsPostListener(){
				
				@Override
				public void onStart() {}
				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int eCode,
						SocializeEntity arg2) {
					// Only a code of 200 shows the confirmation dialog; other codes do nothing
					// here.
					if(eCode == 200){
						dlg.show();
					}
				}
			});
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}
	
	/**
	 * 添加可以分享的平台
	 */
	private void configPlatforms() {
		// 增加新浪微博的SSO授权的功能
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// Both chat and circle handlers are added through addWXPlatform after the Sina SSO
		// handler.
		addWXPlatform();
	}
	
	/**
	 * 添加微信（朋友圈）可以分享的平台
	 */
	private void addWXPlatform() {
		String appId = getResources().getString(R.string.weixin_appid);
		String appSecret = getResources().getString(R.string.weixin_app_secret);
		// Two handlers share the app id and secret from string resources: one for chats and one
		// switched to the circle with setToCircle(true).
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
	}
	
	/**
	 * 設置分享內容
	 */
	private void setShareContent() {

		/**
		 * 初始化共享内容的图片
		 */
		UMImage localImage = new UMImage(mActivity, R.drawable.appicon);
		// The same image, targeting shareUrl, is used for both the chat and the circle content, so
		// both open shareUrl when tapped.
		localImage.setTargetUrl(shareUrl);
		/**
		 * 初始化共享内容的类
		 */
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		/**
		 * 初始化标题
		 */
		weixinContent.setTitle(shareTitle);
		/**
		 * 初始化点击内容的链接
		 */
		weixinContent.setTargetUrl(shareUrl);
		/**
		 * 初始化分享图片
		 */
		weixinContent.setShareMedia(localImage);
		/**
		 * 设置分享内容
		 */
		mController.setShareMedia(weixinContent);

		/**
		 * 初始化标题,内容,图片,及点击跳转的链接
		 */
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(shareUrl);
		// Each platform-specific content object is set on the same controller, the circle content
		// after the chat content.
		mController.setShareMedia(circleMedia);
		
	}
}
