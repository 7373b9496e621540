// Stand-in for the Umeng social SDK: the content shared to one platform (title, text, link, image), kept as set.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
	private String title;
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	protected BaseShareContent(UMImage image) {
		this.shareImage = image;
	}

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.shareImage = image;
	}

	public String getTitle() {
		return title;
	}

	public String getShareContent() {
		return shareContent;
	}

	/** The content's own link, else the one set on its image. */
	public String getTargetUrl() {
		if (targetUrl == null && shareImage != null)
			return shareImage.getTargetUrl();
		return targetUrl;
	}

	public UMImage getShareImage() {
		return shareImage;
	}
}
