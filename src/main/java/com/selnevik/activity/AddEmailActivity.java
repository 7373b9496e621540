/*
 * Checks one email address locally and posts it through HttpInterface.ADD_EMAIL; callBack handles
 * the reply for the User/add_email URL.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.selnevik.BaseActivity;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;

import edu.solvoza.library.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * 添加邮箱, opened for result by ProfileActivity. Sends User/add_email and returns 101, on which the
 * profile reloads.
 */
public class AddEmailActivity extends BaseActivity implements View.OnClickListener, Caller {
	AddEmailActivity mActivity;
	EditText emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_email);
		mActivity = this;
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("添加邮箱");
		emailEdit = (EditText) findViewById(R.id.et_email);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.btn_submit:
			String email = emailEdit.getText().toString().trim();
			// The platform pattern rejects an empty string, so no separate empty check is needed.
			if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				DialogUI.showToastShort(mActivity, "请输入正确的邮箱地址");
				return;
			}
			showProgress();
			// Set after showProgress, which would otherwise overwrite it with its default message.
			progressDialog.setMessage("正在提交...");
			HttpInterface.ADD_EMAIL(mActivity, mActivity, Methods.POST, email);
			break;
		}
	}

	@Override
	public void callBack(String json, String url) {
		closeProgress();
		// On an empty reply only a toast is shown; the dialog is already closed and the screen
		// stays open.
		if (EmptyUtils.emptyOfString(json)) {
			DialogUI.showToastShort(mActivity, getResources().getString(R.string.no_data));
			return;
		}
		if (url.contains("User/add_email")) {
			try {
				JSONObject obj = new JSONObject(json);
				// Success needs a status_code of exactly "0"; any other reply leaves the screen
				// open and shows the server's text or a fallback.
				if ("0".equals(obj.optString("status_code"))) {
					DialogUI.showToastShort(mActivity, "添加成功!");
					// The empty Intent carries no extras; the result code alone signals success.
					setResult(101, new Intent());
					finish();
				} else {
					DialogUI.showToastShort(mActivity, obj.optString("text", "添加失败!"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogUI.showToastShort(mActivity, "解析数据异常");
			}
		}
	}
}
