/*
 * Shows the help layout. Its start button clears the first-run flag, opens the tab screen and
 * closes this one, so back does not return here.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnevik.BaseActivity;
import com.selnevik.utils.SharedPrefsUtil;

/**
 * First-run help page opened by LoadingActivity. "开始使用" stores isFirst=false, so later starts go
 * straight to the tabs, and opens TabMainActivity.
 */
public class AppHelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_help);
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("使用帮助");
		findViewById(R.id.btn_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click lands here, but the start button is the only view with a listener.
		SharedPrefsUtil.putBoolean(this, "isFirst", false);
		startActivity(new Intent(this, TabMainActivity.class));
		finish();
	}
}
