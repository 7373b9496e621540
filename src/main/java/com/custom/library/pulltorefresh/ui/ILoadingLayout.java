/*
 * Setters for the labels and drawable that a pull-to-refresh loading layout shows while pulling,
 * on release, while refreshing and for the last update.
 */
package com.custom.library.pulltorefresh.ui;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	
	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLastUpdatedLabel(CharSequence label);
	
	public void setLoadingDrawable(Drawable drawable);
}
