// Stand-in for the Umeng social SDK: an image from the app's resources attached to shared content.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final int resId;
	private String targetUrl;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public int getResId() {
		return resId;
	}
}
