/*
 * Displays the lottery rules text passed in the extras, or a placeholder when none is given.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnevik.BaseActivity;

/**
 * 抽奖细则: the lottery rules from extra `rule` (ly_rule, HTML or plain text; null before the
 * lottery screen has loaded).
 */
public class ChouJiangXiZeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chou_jiang_xi_ze);
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("抽奖细则");
		findViewById(R.id.left).setOnClickListener(this);
		// A null or empty rule shows 暂无抽奖细则. Otherwise newlines become <br/> so Html.fromHtml
		// keeps the line breaks.
		String rule = getIntent().getStringExtra("rule");
		((TextView) findViewById(R.id.tv_rule)).setText(rule == null || rule.length() == 0 ? "暂无抽奖细则"
				: Html.fromHtml(rule.replace("\n", "<br/>")));
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow has this listener, so any click closes the screen.
		finish();
	}
}
