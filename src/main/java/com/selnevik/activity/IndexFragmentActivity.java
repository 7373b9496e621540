/*
 * Shows the app's home screen. It sets a fixed title, hides the right-hand title icon, and places
 * an IndexFragment into the fl_res_index container. addFragment opens a transaction on the support
 * fragment manager, adds the fragment and commits it.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.fragment.IndexFragment;

public class IndexFragmentActivity extends FragmentActivity {

	
	private TextView tvTitle;
	private ImageView ivTitleRight;
	/**
	 * Kept as fields, but only used inside addFragment.
	 */
	private FragmentManager mFragmentManager;// 创建一个Fragment的管理器
	private FragmentTransaction mFragmentTranstion;

	private IndexFragment indexFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_index);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
		
		tvTitle.setText("爱订位" );
		ivTitleRight.setVisibility(View.GONE);
		
		
		// A recreated screen (after a rotation) gets its fragment back from the saved state, so
		// one is added only on first creation.
		if (savedInstanceState == null) {
			indexFragment = new IndexFragment();
			addFragment(indexFragment);
		}
	}

	
	
	/**
	 * Uses add rather than replace, so any fragment already in the container stays beneath the new
	 * one.
	 */
	private void addFragment(Fragment fragment) {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTranstion = mFragmentManager.beginTransaction();
		mFragmentTranstion.add(R.id.fl_res_index, fragment);
		mFragmentTranstion.commit();
		
	}
	
	
	
}
