/*
 * Collects a text review and four star ratings for one order and posts them through HttpInterface,
 * with this activity as the Caller. The server reply comes back to callBack, which closes the
 * progress dialog and checks the URL and the status. On success it finishes with a result for the
 * screen that opened it.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnevik.BaseActivity;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;

import edu.solvoza.library.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * 评价订单. Sends BookOrder/add_book_order_comment for the `bean` order; on success returns 101 with
 * optType and order_id, which the order list and the order detail read.
 */
public class AddCommentActivity extends BaseActivity implements View.OnClickListener, Caller {
	AddCommentActivity mActivity;
	BookOrderBean bean;
	int optType;
	EditText commentEdit;
	RatingBar overallBar, tasteBar, serviceBar, environmentBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment);
		mActivity = this;
		// The order must be passed as "bean", because initUI reads its branch_name straight away.
		bean = (BookOrderBean) getIntent().getSerializableExtra("bean");
		// Opaque to this screen: it defaults to 0 and is handed back unchanged in the result.
		optType = getIntent().getIntExtra("optType", 0);
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("评价");
		((TextView) findViewById(R.id.tv_comment_store)).setText(bean.branch_name);
		commentEdit = (EditText) findViewById(R.id.et_comment);
		overallBar = (RatingBar) findViewById(R.id.rb_overall);
		tasteBar = (RatingBar) findViewById(R.id.rb_taste);
		serviceBar = (RatingBar) findViewById(R.id.rb_service);
		environmentBar = (RatingBar) findViewById(R.id.rb_environment);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// A synthetic back key goes through BaseActivity.onKeyDown, which finishes the screen.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.btn_submit:
			String comments = commentEdit.getText().toString().trim();
			// Whitespace-only text counts as empty; the ratings are sent as they stand, zero
			// included.
			if (comments.length() == 0) {
				DialogUI.showToastShort(mActivity, "请输入评价内容");
				return;
			}
			showProgress();
			// Must come after showProgress, which resets the message to its default text.
			progressDialog.setMessage("正在提交...");
			HttpInterface.addComment(mActivity, mActivity, Methods.POST, bean.order_id, bean.merchant_id, bean.branch_id,
					overallBar.getRating(), tasteBar.getRating(), serviceBar.getRating(), environmentBar.getRating(), comments);
			break;
		}
	}

	@Override
	public void callBack(String json, String url) {
		closeProgress();
		// An empty reply shows the no-data toast and keeps the screen open, so the user can try
		// again.
		if (EmptyUtils.emptyOfString(json)) {
			DialogUI.showToastShort(mActivity, getResources().getString(R.string.no_data));
			return;
		}
		if (url.contains("BookOrder/add_book_order_comment")) {
			try {
				JSONObject obj = new JSONObject(json);
				// optString yields an empty string for a missing status_code, so only an explicit
				// "0" counts as success.
				if ("0".equals(obj.optString("status_code"))) {
					DialogUI.showToastShort(mActivity, "评价成功!");
					Intent data = new Intent();
					data.putExtra("optType", optType);
					data.putExtra("order_id", bean.order_id);
					setResult(101, data);
					finish();
				} else {
					// Shows the server's text when present, otherwise the fixed failure text.
					DialogUI.showToastShort(mActivity, obj.optString("text", "评价失败!"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogUI.showToastShort(mActivity, "解析数据异常");
			}
		}
	}
}
