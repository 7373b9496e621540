/*
 * Shows a share page in a WebView, lets the user share server-supplied content to the
 * WEIXIN_CIRCLE platform through the Umeng social service, and after a successful share asks for a
 * cash coupon and returns it to the caller. On start it builds the reward dialog, requests the
 * share title, text and link, and registers the share handlers. callBack turns that reply into
 * share media. Tapping the right icon opens the share panel. A share completed with code 200
 * triggers the coupon request. That reply shows the dialog, and confirming it returns the coupon
 * with result code 100.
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

public class ForwardToGetXianJinQuanActivity extends BaseActivity implements View.OnClickListener,Caller,XListView.IXListViewListener{

	ForwardToGetXianJinQuanActivity mActivity;
	
	EditText choujiangCodeEdit;
	
	TextView getCodeTxt;
	View view;
	Button confirmBtn;
	
	
	EditText telEdit;
	EditText validateCodeEdit;
	Button submitBtn;
	ImageView leftIv,rightIv; 
	
	
	WebView webView;
	/**
	 * Page shown in the WebView only; the text and link actually shared come from the getShare
	 * reply instead.
	 */
	String path="http://download.dinner-app.example/sharexjq.html"; 

	Dialog dlg;
	TextView contentTxt;
	
	/**
	 * Single social service for the whole activity: setShareContent stores the media on it and the
	 * right icon opens the share panel from it.
	 */
	final private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	String shareContent,shareTitle,shareUrl;
	/**
	 * Filled from the coupon reply in callBack and sent back as extras when the dialog is
	 * confirmed; they stay null if no coupon arrived.
	 */
	String y_coupon_id,y_coupon_value;
	
	String uid;
	String user_phone,velidateCode;
	/**
	 * Passed to getShare as its type argument when asking for the share content.
	 */
	String type="2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foward_to_get_choujiang_code);
		mActivity=this;
		initUI();
		initData();
	    configPlatforms();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("分享得现金券");
		leftIv=(ImageView)findViewById(R.id.left);
		rightIv=(ImageView)findViewById(R.id.right_iv);
		leftIv.setVisibility(View.VISIBLE);
		rightIv.setVisibility(View.VISIBLE);
		
		webView=(WebView)findViewById(R.id.webview);
		
		// JavaScript is enabled before loading so scripts in the shared page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		
		
		webView.loadUrl(path);
		

		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		
		//dialog
		view=LayoutInflater.from(this).inflate(R.layout.share_after_dialog, null);
		contentTxt=(TextView)view.findViewById(R.id.txt2);
	
		confirmBtn=(Button)view.findViewById(R.id.confirm);
		
		
		
		confirmBtn.setOnClickListener(this);
		if(dlg==null){
			dlg=new Dialog(this);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dlg.setContentView(view);
			
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
			window.setGravity(Gravity.BOTTOM);
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			
			// Dialog takes 90% of the screen width, e.g. a 1080 px screen gives 972 px, with a
			// fixed height of 600 and lifted 120 from the bottom edge it is anchored to.
			lp.width=width*90/100;
			lp.height=600;
			lp.y=120;
			window.setAttributes(lp);
		}
		

		
		
		
	}

	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		// The spinner stays up until callBack closes it; this activity is passed as the Caller, so
		// the reply comes back to its callBack.
		HttpInterface.getShare(mActivity, mActivity, Methods.POST, type, "");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void callBack(String json, String url) {
        // A null or empty reply from either request falls through to the no-data toast at the end.
        if (json != null && json.length() > 0) {
      		if (url.contains("http://app.dining.example/index.php/dining/Share/getShare")){
            	try {
            		JSONObject obj=new JSONObject(json);
        			String status_code=obj.getString("status_code");
        			
        			if (status_code.equals("0")) {
        				JSONObject result=obj.getJSONObject("result");
        				
        				shareTitle=result.getString("title");
        				shareContent=result.getString("content");
        				shareUrl=result.getString("url");
        				// Share media is built only after title, text and link have all parsed; a
        				// failed or non-zero reply leaves them unset.
        				setShareContent();
        			}else{
        				
        				DialogUI.showToastLong(mActivity, "亲,暂无数据!");
        			}
        		}catch(Exception e){
        			e.printStackTrace();
        			DialogUI.showToastLong(mActivity, "解析数据异常");
        			closeTitleProgress();
        		}
                closeTitleProgress();
            }else if(url.contains("http://app.dining.example/index.php/dining/Award/sendCodeByOrder")){
            	try {
            		JSONObject obj=new JSONObject(json);
        			String status_code=obj.getString("status_code");
        			JSONObject result=obj.getJSONObject("result");
        			if (status_code.equals("0")) {
        				
        				// A success reply without aw_value shows nothing and leaves the coupon
        				// fields as they were.
        				if (result.has("aw_value")) {
        					y_coupon_id=result.getString("ua_id");
        					y_coupon_value=result.getString("aw_value");
        					contentTxt.setText("恭喜您获得"+y_coupon_value+"元年夜饭现金券");
        					dlg.show();
						}
        				
        			}else{
        				if (result.has("text")) {
        					
        					String text=result.getString("text");
        					
        					DialogUI.showToastLong(mActivity, text);
						}else{
							DialogUI.showToastLong(mActivity, "亲,暂无数据!");
						}
        			}
        		}catch(Exception e){
        			e.printStackTrace();
        			DialogUI.showToastLong(mActivity, "解析数据异常");
        			closeTitleProgress();
        		}
                closeTitleProgress();
            }
          }else {
    		Toast.makeText(mActivity,  getResources().getString(
    				R.string.no_data), Toast.LENGTH_LONG).show();
    		closeTitleProgress();
    	}
	}
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.left:
			// The back icon goes through onKeyDown with the back key code, so any back handling
			// there applies to the icon too.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.confirm:
			dlg.dismiss();
			Intent intent=new Intent();
			intent.putExtra("y_coupon_id", y_coupon_id);
			intent.putExtra("y_coupon_value", y_coupon_value);
			// Result code 100 with the coupon id and value is what the starting activity receives.
			setResult(100, intent);
			finish();
			
			break;
        case R.id.right_iv:
        	
        	 // Only WEIXIN_CIRCLE is offered in the panel, even though configPlatforms registers
        	 // more handlers.
        	 mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE);
        	 mController.openShare(mActivity, new SocializeListeners.SnsPostListener(){

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA arg0, int eCode,
							SocializeEntity arg2) {
						// Only code 200 counts as a completed share; any other code leaves the
						// coupon unrequested.
						if(eCode==200){
							showTitleProgress();
							HttpInterface.afterShareGetXianJinQuan(mActivity, mActivity, Methods.POST);
						}
					}} );
			break;
		default:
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
	 * Runs at the end of onCreate, so the handlers are registered before any tap can open the
	 * share panel.
	 */
	private void configPlatforms() {
	// 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
	// 添加微信、微信朋友圈平台
		addWXPlatform();
	}
	
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = getResources().getString(R.string.weixin_appid);
		String appSecret = getResources().getString(R.string.weixin_app_secret);
		
		
		// Both handlers use the app id and secret from resources; only the second is marked for
		// circle sharing.
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.addToSocialSDK();
		
				// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
  
	private void setShareContent() {
		// One image, linked to shareUrl, serves both the chat and circle content, so both open the
		// same link.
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
	}
}
