package com.selnevik.adapter;

import java.util.Arrays;

import android.view.View;

/**
 * Three fixed pages, in the order given to the constructor.
 */
public class ChoiceFragmentAdapter extends MyPagerAdapter {

	public ChoiceFragmentAdapter(View first, View second, View third) {
		super(Arrays.asList(first, second, third));
	}
}
