/*
 * Shows the details of a completed year-dinner booking from the YearDinnerBean passed as the
 * "bean" extra, and offers calling the branch, opening its map and sharing. onCreate first builds
 * the views and a bottom dialog, then registers the Sina SSO and WeChat share handlers, then fills
 * the fields and requests share text from the server. callBack stores the title, content and URL
 * and loads them into the share controller. A share reporting code 200 opens the dialog. Confirm,
 * the back arrow and the back button all end in backToYearZhuanJi, which closes this screen and
 * the booking-flow screens still open in App.stackActivity.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.YearDinnerBean;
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

public class YearDinnerBookSuccessActivity extends BaseActivity implements View.OnClickListener, Caller, XListView.IXListViewListener {

	YearDinnerBookSuccessActivity mActivity;
	
	ImageView leftIv;
	TextView yTitleTxt;
	TextView dateTxt;
	TextView mannumTxt;
	RelativeLayout addressLay;
	TextView addressTxt;
	RelativeLayout telLay;
	TextView telTxt;
	TextView remarkTxt;
	TextView branchNameTxt;
	
	Button shareBtn;
	Button backBtn;
	
	/**
	 * view, contentLay and confirmBtn belong to the inflated dialog layout, and dlg is the dialog
	 * that shows it after a successful share.
	 */
	View view;
	LinearLayout contentLay;
	Button confirmBtn;
	Dialog dlg;

	YearDinnerBean bean = null;

	/**
	 * Sent unchanged as the share type argument of getShare together with the order id.
	 */
	String type = "1";
	String shareTitle;
	String shareContent;
	String rule;
	String jx_id;
	String jingxunaTitle;
	String flag;
	String shareUrl;
	// -----------分享
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year_dinner_book_success);
		mActivity = this;
		// bean must be present; initData and the address and phone handlers dereference it without
		// a null check.
		bean = (YearDinnerBean)getIntent().getSerializableExtra("bean");
		initUI();
		configPlatforms();
		initData();
	}
	
	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("预订成功");
		leftIv = (ImageView)findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		yTitleTxt = (TextView)findViewById(R.id.tv_order_store);
		dateTxt = (TextView)findViewById(R.id.bookdate);
		mannumTxt = (TextView)findViewById(R.id.man_num);
		addressTxt = (TextView)findViewById(R.id.address);
		telTxt = (TextView)findViewById(R.id.tv_phone);
		remarkTxt = (TextView)findViewById(R.id.remark);
		branchNameTxt = (TextView)findViewById(R.id.branchname);
		shareBtn = (Button)findViewById(R.id.share);
		backBtn = (Button)findViewById(R.id.back_btn);
		addressLay = (RelativeLayout)findViewById(R.id.rl_address);
		telLay = (RelativeLayout)findViewById(R.id.rl_phone);
		
		shareBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		addressLay.setOnClickListener(this);
		telLay.setOnClickListener(this);
		view = LayoutInflater.from(this).inflate(R.layout.year_dinner_book_after_dialog, null);
		contentLay = (LinearLayout)view.findViewById(R.id.content_lay);
		confirmBtn = (Button)view.findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(this);
		
		// dlg is null on the first initUI call, so the dialog and its layout parameters are built
		// only once.
		if (null == dlg) {
			dlg = new Dialog(this);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dlg.setContentView(view);
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
			window.setGravity(Gravity.BOTTOM);
			Display display = getWindowManager().getDefaultDisplay();
			int w = display.getWidth();
			// The width is 90 percent of the screen: a 1080 px display gives 972 px. The height is
			// fixed at 600 px, and y = 120 lifts the dialog 120 px above the bottom edge set by
			// Gravity.BOTTOM.
			lp.width = w * 90 / 100; // 设置宽度
			lp.height = 600;
			lp.y = 120;
			window.setAttributes(lp);
			
			// The cast assumes contentLay sits inside a RelativeLayout; CENTER_IN_PARENT centres
			// it within the dialog.
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)contentLay.getLayoutParams();
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLay.setLayoutParams(param);
		}
	}
	
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}
	
	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		String appId = getResources().getString(R.string.weixin_appid);
		// Both WeChat handlers use the same id and secret. The second one, with setToCircle(true),
		// targets WeChat Moments.
		String appSecret = getResources().getString(R.string.weixin_app_secret);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// Each field follows the same rule: a null or empty bean value shows empty text. The guest
		// count gets a suffix, so "6" becomes "6" followed by the meal text.
		if (null != bean.getY_title() && bean.getY_title().length() > 0) {
			yTitleTxt.setText(bean.getY_title());
		} else {
			yTitleTxt.setText("");
		}
		
		if (null != bean.getBranch_name() && bean.getBranch_name().length() > 0) {
			branchNameTxt.setText(bean.getBranch_name());
		} else {
			branchNameTxt.setText("");
		}
		
		if (null != bean.getY_man_num() && bean.getY_man_num().length() > 0) {
			mannumTxt.setText(bean.getY_man_num()+"用餐");
		} else {
			mannumTxt.setText("");
		}
		
		if (null != bean.getBranch_addr() && bean.getBranch_addr().length() > 0) {
			addressTxt.setText(bean.getBranch_addr());
		} else {
			addressTxt.setText("");
		}
		
		if (null != bean.getBranch_phone() && bean.getBranch_phone().length() > 0) {
			telTxt.setText(bean.getBranch_phone());
		} else {
			telTxt.setText("");
		}

		// The title progress stays visible until callBack closes it on every path.
		showTitleProgress();
		HttpInterface.getShare(mActivity, mActivity, Methods.POST, type, bean.getOrder_id());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void callBack(String json, String url) {
		if (null != json && json.length() > 0) {
			// 跟着url判断解析json
			if (url.contains("http://app.dining.example/index.php/dining/Share/getShare")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					// title, content and url must all be present. A missing key makes getString
					// throw, the catch shows a parse-error toast, and the share content stays
					// unset.
					if (status_code.equals("0")) {
						JSONObject result = obj.getJSONObject("result");
						shareTitle = result.getString("title");
						shareContent = result.getString("content");
						shareUrl = result.getString("url"); 
						
						// Share content is only loaded into the controller here, after a
						// successful reply.
						setShareContent();
						
					} else {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
					}

				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					// The exception path closes the title progress here and again after the catch.
					closeTitleProgress();
				}
				closeTitleProgress();
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left:
				mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
				backToYearZhuanJi();
				break;
			case R.id.rl_address:
				// intent is not declared in this class, so it comes from BaseActivity. The extra
				// keys must match the ones BranchMapActivity reads.
				intent = new Intent(mActivity, BranchMapActivity.class);
				intent.putExtra("latitude", bean.getBranch_latitude());
				intent.putExtra("longtitude", bean.getBranch_longitude());
				intent.putExtra("branchId", bean.getBranch_id());
				intent.putExtra("branchname", bean.getBranch_name());
				intent.putExtra("addr", bean.getBranch_addr());
				intent.putExtra("phone", bean.getBranch_phone());
				intent.putExtra("guideline", bean.getBranch_guidelines());
				intent.putExtra("park", bean.getBranch_park());
				startActivity(intent);
				break;
			case R.id.rl_phone:
				String phone = bean.getBranch_phone();
				// The list has a single entry, so which is always 0 and the dialog only confirms
				// the one branch number.
				final String[] phones = {phone};
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setItems(phones, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						// ACTION_CALL dials immediately rather than opening the dialer, and it
						// needs the CALL_PHONE permission.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + phones[which]));
						// 把Intent传出出去
						startActivity(intent);
					}
				});
				Dialog dia = builder.create();
				dia.setTitle("请选择要拨打的号码");
				dia.show();
				break;
			case R.id.share:
			// 设置分享微信朋友圈
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE);
			// 打开分享面板
			mController.openShare(mActivity, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
					// Only code 200, which Umeng uses for a successful share, opens the
					// confirmation dialog; other codes do nothing.
					if (eCode == 200) {
						dlg.show();
						
					} 
				}
				
			});
				break;
			case R.id.back_btn:
				mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
				backToYearZhuanJi();
				break;
			case R.id.confirm:
				// The dialog is dismissed before leaving so it is not attached to a finishing
				// window.
				dlg.dismiss();
				backToYearZhuanJi();
				break;
		}
	}
	
	/**
	 * Finishes this screen, then walks the static activity stack and finishes each live instance
	 * of the four booking-flow screens. Null and already-finishing entries are skipped, and
	 * screens of other types stay open, so the user lands back before the booking flow.
	 */
	public void backToYearZhuanJi() {
		finish();
		for (int i = 0; i < App.stackActivity.size(); i++) {
			if (null != App.stackActivity.get(i) && !App.stackActivity.get(i).isFinishing()) {
				if (App.stackActivity.get(i) instanceof YearDinnerConfirmOrderMsgActivity) {
					App.stackActivity.get(i).finish();
				}
				if (App.stackActivity.get(i) instanceof YearDinnerImproveOrderMsgActivity) {
					App.stackActivity.get(i).finish();
				}
				if (App.stackActivity.get(i) instanceof YearDinnerEditOrderMsgActivity) {
					App.stackActivity.get(i).finish();
				}
				if (App.stackActivity.get(i) instanceof ResturantNewYearDinnerDetailActivity) {
					App.stackActivity.get(i).finish();
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}
	
	/**
	 * @功能描述 : 设置分享内容
	 */
	private void setShareContent() {
		// 配置分享内容
		UMImage localImage = new UMImage(mActivity, R.drawable.appicon);
		// shareUrl is only set by a successful getShare reply; before that the image link is null.
		localImage.setTargetUrl(shareUrl);
		
		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareMedia(localImage);
		// The WeChat and Moments content objects are registered separately, so each platform gets
		// its own title, text, link and the app icon.
		mController.setShareMedia(weixinContent);
		
		// 微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);
	}
	
}
