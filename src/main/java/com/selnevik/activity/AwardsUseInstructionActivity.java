/*
 * Shows a prize's usage text and status, both taken from intent extras. For an unused prize tied
 * to a pick, it offers a button that opens JingXuanDetailActivity for that pick; other clicks
 * close the screen.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnevik.BaseActivity;

/**
 * 使用说明 of one of my prizes: extra `detail` (aw_detail), `status` ("1" unused, "2" used) and
 * `dy_jx_id`, the pick the prize is used with: 去使用 opens it while the prize is unused.
 */
public class AwardsUseInstructionActivity extends BaseActivity implements View.OnClickListener {

	String dy_jx_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_awards_use_instruction);
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("使用说明");
		findViewById(R.id.left).setOnClickListener(this);
		String detail = getIntent().getStringExtra("detail");
		// Any status other than "2", null included, is treated as unused.
		boolean used = "2".equals(getIntent().getStringExtra("status"));
		dy_jx_id = getIntent().getStringExtra("dy_jx_id");
		((TextView) findViewById(R.id.tv_detail)).setText(detail == null || detail.length() == 0 ? "暂无使用说明"
				: Html.fromHtml(detail.replace("\n", "<br/>")));
		((TextView) findViewById(R.id.tv_status)).setText(used ? "已使用" : "未使用");
		View useBtn = findViewById(R.id.btn_use);
		useBtn.setOnClickListener(this);
		// Hidden for a used prize or when no dy_jx_id was passed, so onClick never opens the
		// detail screen without an id.
		useBtn.setVisibility(!used && dy_jx_id != null && dy_jx_id.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_use) {
			intent = new Intent(this, JingXuanDetailActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("jx_id", dy_jx_id);
			startActivity(intent);
		} else {
			finish();
		}
	}
}
