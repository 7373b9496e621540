// Stand-in for the Umeng social SDK: shares succeed at once (onStart, onComplete 200 on the main thread) and are recorded in the static fields below; authorisation answers with system properties stubs.wechat.openid / stubs.wechat.access_token.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	// Record of the last share (for tests). A share board sets lastPlatform to null and bumps boardCount instead.
	public static int shareCount;
	public static int boardCount;
	public static SHARE_MEDIA lastPlatform;
	public static List<SHARE_MEDIA> lastPlatforms = Collections.emptyList();
	public static Map<SHARE_MEDIA, BaseShareContent> lastContents = Collections.emptyMap();
	public static String lastTitle;
	public static String lastContent;
	public static String lastUrl;

	public static synchronized void resetRecord() {
		shareCount = boardCount = 0;
		lastPlatform = null;
		lastPlatforms = Collections.emptyList();
		lastContents = Collections.emptyMap();
		lastTitle = lastContent = lastUrl = null;
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Each content class belongs to one platform; a later one for the same platform replaces the earlier. */
	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	/** The share board: records the platforms offered and the content; nothing comes back. */
	public void openShare(Activity activity, boolean forceSso) {
		synchronized (UMSocialService.class) {
			boardCount++;
			record(null);
		}
	}

	/** The board with a listener: the user picks the first platform offered. */
	public void openShare(Activity activity, SnsPostListener listener) {
		List<SHARE_MEDIA> offered = config.getPlatforms();
		share(offered.isEmpty() ? SHARE_MEDIA.WEIXIN : offered.get(0), listener);
	}

	public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
		share(platform, listener);
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Bundle value = new Bundle();
		value.putString("openid", System.getProperty("stubs.wechat.openid", "wx-openid-1"));
		value.putString("access_token", System.getProperty("stubs.wechat.access_token", "wx-token-1"));
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				listener.onStart(platform);
				listener.onComplete(value, platform);
			}
		});
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, final SocializeClientListener listener) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				listener.onStart();
				listener.onComplete(200, entity);
			}
		});
	}

	private void share(final SHARE_MEDIA platform, final SnsPostListener listener) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				synchronized (UMSocialService.class) {
					shareCount++;
					record(platform);
				}
				if (listener == null)
					return;
				listener.onStart();
				listener.onComplete(platform, 200, entity);
			}
		});
	}

	private void record(SHARE_MEDIA platform) {
		lastPlatform = platform;
		lastPlatforms = platform == null ? new ArrayList<SHARE_MEDIA>(config.getPlatforms())
				: Collections.singletonList(platform);
		lastContents = new EnumMap<SHARE_MEDIA, BaseShareContent>(contents);
		BaseShareContent content = null;
		for (SHARE_MEDIA p : lastPlatforms) {
			content = contents.get(p);
			if (content != null)
				break;
		}
		lastTitle = content == null ? null : content.getTitle();
		lastContent = content == null ? null : content.getShareContent();
		lastUrl = content == null ? null : content.getTargetUrl();
	}
}
