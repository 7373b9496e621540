/*
 * Full-screen image pager that opens at a chosen image and shows a position counter such as 3/5.
 * It reads the image list and the chosen entry from the intent extras, finds that entry's
 * position, and updates the counter on each page change.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.adapter.ViewPagerGalleryAdapter;

import java.util.ArrayList;

public class Gallery_FragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	private TextView tv_imageIndex;
	private ImageView ivReturn;
	private String indexImage;
	private ArrayList<String> images;
	private ViewPagerGalleryAdapter galleryAdapter;
	private ViewPager vp_gallery;
	
	private int totalSize = 0;
	/**
	 * Background alpha on the 0 to 255 scale, so the counter's backing stays mostly see-through.
	 */
	private final int ALPHA = 80;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragmentactivity_gallery);
		init();
	}
	

	private void init() {
		// Must run first, because findIndex and the counter both depend on images and totalSize.
		getDataByIntent();
		
		tv_imageIndex = (TextView) findViewById(R.id.tv_imageIndex);
		tv_imageIndex.getBackground().setAlpha(ALPHA);
		
		ivReturn = (ImageView) findViewById(R.id.left);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		int index = findIndex();
		displayData(index);
		vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
		galleryAdapter = new ViewPagerGalleryAdapter(this, images);
		vp_gallery.setAdapter(galleryAdapter);
		vp_gallery.setOnPageChangeListener(this);
		// Set after the adapter so the pager opens on the chosen image instead of the first.
		vp_gallery.setCurrentItem(index);
	}
	
	private void displayData(int index) {
		// Positions are zero-based, so position 2 of 5 shows as 3/5.
		tv_imageIndex.setText((index + 1) + "/" + totalSize);
	}
	
	private void getDataByIntent() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			indexImage = mBundle.getString("IndexImage");
			images = mBundle.getStringArrayList("Images");
			totalSize = images.size();
		}
	}
	
	/**
	 * Linear search by string equality; an entry not in the list, or a null one, yields 0, so the
	 * first image is shown.
	 */
	private int findIndex() {
		for (int i = 0; i < totalSize; i++) {
			String models = images.get(i);
			if (models.equals(indexImage))
				return i;
		}
		return 0;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		displayData(position);
	}
}
