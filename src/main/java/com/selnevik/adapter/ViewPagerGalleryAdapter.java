/*
 * Pages through a gallery of image URLs with one zoomable PhotoView per URL, all created in the
 * constructor so each position keeps the same view. instantiateItem loads the URL into that
 * position's view through the shared ImageLoader with the app's display options and adds it to the
 * pager; destroyItem removes the same view, and the view itself serves as the page key.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnevik.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPagerGalleryAdapter extends PagerAdapter {

	private PhotoView mPhotoView;
	private List<String> mDatas;

	/**
	 * Parallel to mDatas by index; a null list leaves it empty.
	 */
	private List<PhotoView> mViews = new ArrayList<PhotoView>();

	public ViewPagerGalleryAdapter(Context mContext, List<String> mDatas) {
		this.mDatas = mDatas;
		int size;
		if (mDatas == null) {
			size = 0;
		} else {
			size = mDatas.size();
		}
		for (int i = 0; i < size; i++) {
			PhotoView mPhotoView = new PhotoView(mContext);
			mViews.add(mPhotoView);
		}
	}

	public String getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by the view object that instantiateItem returns, so an identity check is
		// enough.
		return arg0 == arg1;
	}
	
	private String models;	
	
	@Override
	public Object instantiateItem(View view, int position) {
		// models and mPhotoView are overwritten on every call and hold only the last page handled.
		models = mDatas.get(position);	
		mPhotoView = mViews.get(position);
		mPhotoView.setAdjustViewBounds(true);
		ImageLoader.getInstance().displayImage(models, mPhotoView, App.getInstance().getOptions());	
		((ViewPager) view).addView(mPhotoView, 0);
		return mPhotoView;
	}	
	
	@Override
	public void destroyItem(View view, int position, Object object) {
		mPhotoView = mViews.get(position);
		((ViewPager) view).removeView(mPhotoView);
	}

}
