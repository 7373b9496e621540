/*
 * Displays a prize description passed in the intent, with a fallback text when none is given; any
 * click that has a listener closes the screen.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnevik.BaseActivity;

/**
 * 奖品说明: a prize's description from extra `content` (aw_content, HTML or plain text).
 */
public class AwardsInstructionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awards_instruction);
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("奖品说明");
		findViewById(R.id.left).setOnClickListener(this);
		// Newlines become <br/> because Html.fromHtml treats a bare newline as a space; a two-line
		// text therefore stays on two lines.
		String content = getIntent().getStringExtra("content");
		((TextView) findViewById(R.id.tv_content)).setText(content == null || content.length() == 0 ? "暂无奖品说明"
				: Html.fromHtml(content.replace("\n", "<br/>")));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
