/*
 * Shows the lottery prize text and offers two ways on: the linked pick, when one is given, and the
 * user's prize list.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnevik.BaseActivity;

/**
 * 抽奖结果: the prize won (extra `content`, the prize text). `dy_jx_id` names the pick the prize
 * belongs to ("" if none): 去看看 opens it. 我的奖品 opens the prize list.
 */
public class ChouJiangResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Pick id from the extras; null or empty hides the 去看看 button.
	 */
	String dy_jx_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chou_jiang_result);
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("抽奖结果");
		String content = getIntent().getStringExtra("content");
		dy_jx_id = getIntent().getStringExtra("dy_jx_id");
		((TextView) findViewById(R.id.tv_content)).setText(content == null ? "" : Html.fromHtml(content.replace("\n", "<br/>")));
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.btn_my_awards).setOnClickListener(this);
		View useBtn = findViewById(R.id.btn_use);
		useBtn.setOnClickListener(this);
		useBtn.setVisibility(dy_jx_id != null && dy_jx_id.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_use:
			// Opens the pick with flag "1", which makes JingXuanDetailActivity fetch it by jx_id.
			// This screen stays on the back stack.
			intent = new Intent(this, JingXuanDetailActivity.class);
			intent.putExtra("flag", "1");
			intent.putExtra("jx_id", dy_jx_id);
			startActivity(intent);
			break;
		case R.id.btn_my_awards:
			// finish() removes this screen, so back from the prize list does not return to the
			// result.
			startActivity(new Intent(this, MyAwardsActivity.class));
			finish();
			break;
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}
}
