/*
 * Common base for the app's activities. onCreate and onDestroy keep App.stackActivity in step with
 * the live screens. Two lazily created progress dialogs serve short submissions and page loads
 * separately, and the back key always finishes the screen directly.
 */
package com.selnevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.utils.NetWorkUtils;

/**
 * Base of the app's screens. Subclasses call setContentView and then initUI()/initData() themselves;
 * onCreate here only records screen width and network state and registers the screen in
 * App.stackActivity.
 */
public class BaseActivity extends Activity {

	public TextView titleTxt;
	public Intent intent;
	/** Display width in pixels. */
	public int screenWidth;
	/** Whether a network connection was available when the screen was created. */
	public boolean net_isOK;
	public ProgressDialog progressDialog;
	public ProgressDialog progressTitleDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		net_isOK = NetWorkUtils.isNetworkConnected(this);
		// Paired with the removal in onDestroy; a subclass that overrides onDestroy must call
		// super, or the screen stays in the list.
		App.stackActivity.add(this);
	}

	/** Finds the title bar text (R.id.title); a layout without one leaves titleTxt null. */
	public void initUI() {
		View v = findViewById(R.id.title);
		if (v instanceof TextView) {
			titleTxt = (TextView) v;
		}
	}

	public void initData() {
	}

	public void showProgress() {
		// Created once and then reused. The message is reset on every call because subclasses
		// overwrite it after showProgress, e.g. with a submitting text.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage("请稍候...");
		// Skipped while the activity is finishing, so no dialog is shown over a closing screen,
		// and also skipped when the dialog is already visible.
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void closeProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showTitleProgress() {
		if (progressTitleDialog == null) {
			progressTitleDialog = new ProgressDialog(this);
			progressTitleDialog.setCanceledOnTouchOutside(false);
		}
		progressTitleDialog.setMessage("正在加载...");
		if (!isFinishing() && !progressTitleDialog.isShowing()) {
			progressTitleDialog.show();
		}
	}

	public void closeTitleProgress() {
		if (progressTitleDialog != null && progressTitleDialog.isShowing()) {
			progressTitleDialog.dismiss();
		}
	}

	/**
	 * A null field is ignored; otherwise the keyboard is hidden through the field's window token.
	 */
	public void CloseKeyBoard(EditText editText) {
		if (editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** Back (also sent by the title bars' back arrows) closes the screen. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing on key down consumes the event, so onBackPressed is never reached for this
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before the screen goes away, so they do not outlive its
		// window.
		closeProgress();
		closeTitleProgress();
		App.stackActivity.remove(this);
		super.onDestroy();
	}
}
