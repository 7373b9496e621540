/*
 * Registers sharing and login handlers from the Umeng social SDK for Sina Weibo, QQ, QZone, WeChat
 * chat and Moments, email and SMS. The constructor stores the activity and controller that the add
 * methods use, and addAll runs each add method once in a fixed order.
 */
package com.selnevik.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMengShareUtils {
	private Activity mContext;
	private UMSocialService mController;
	private String shareUrl;
	
	public UMengShareUtils(Activity context, UMSocialService controller)
	{
		// With a null controller neither field is set, so both stay null for every later call.
		if (controller != null)
		{
			this.mContext = context;
			this.mController = controller;
		}
	}
	
	//添加所有平台
	public void addAll()
	{
		addSinaPlatform();
		addQQQZonePlatform();
		addWXPlatform();
		addEmail();
		addSMS();
	}

	//==添加新浪微博登录
	public void addSinaPlatform()
	{
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		
		// Sina is the only platform configured through the controller's config; every other
		// platform here registers itself through addToSocialSDK.
		mController.getConfig().setSsoHandler(sinaSsoHandler); 
	}
	
	//==添加QZone平台
	public void addQQQZonePlatform() {
		//2.注册后获得的AppID,AppKey
		String appId = "YOUR_QQ_APP_ID";
		// The QQ and QZone handlers share this one app ID and key.
		String appKey = "YOUR_QQ_APP_KEY";
		
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, appId,
				appKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}
	
	//==添加微信平台
	public void addWXPlatform() {
		// 注册的微信AppID、appSecret
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId,
				appSecret);
		
		// A second handler with the same credentials is flagged for the Moments timeline, so
		// WeChat chat and Moments are registered as separate targets.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	//==添加短信分享
	public void addSMS() {
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}	
	
	//添加邮件
	public void addEmail()
	{
		// 添加email
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();	
	}
	
	//设置分享内容
	public void setShareContent()
	{

		
	}
}
