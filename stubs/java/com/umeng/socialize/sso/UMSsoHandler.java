// Stand-in for the Umeng social SDK: a platform handler; addToSocialSDK() marks the platform as available.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public abstract class UMSsoHandler {
	/** Platforms registered through addToSocialSDK(). */
	public static final Set<SHARE_MEDIA> ADDED = EnumSet.noneOf(SHARE_MEDIA.class);

	public abstract SHARE_MEDIA getPlatform();

	public void addToSocialSDK() {
		synchronized (ADDED) {
			ADDED.add(getPlatform());
		}
	}
}
