/*
 * Shows one branch's details as labelled text lines and lets the user dial its phone number.
 * onCreate inflates the layout, then initUI reads the extras once. The phone string is kept in a
 * field so the click handler can reuse it for the dial intent.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnevik.BaseActivity;

import edu.solvoza.library.utils.EmptyUtils;

/**
 * 餐厅位置. No map SDK is used: the branch's name, address, phone (tap to dial), directions,
 * parking and coordinates are shown as text from the extras every caller puts.
 */
public class BranchMapActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Raw phone extra, kept after initUI so onClick can build the tel: URI; null when the extra is
	 * missing.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_branch_map);
		initUI();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("餐厅位置");
		Intent in = getIntent();
		phone = in.getStringExtra("phone");
		// Empty label, so the name line shows only the value.
		setText(R.id.tv_map_name, "", in.getStringExtra("branchname"));
		setText(R.id.tv_map_addr, "地址：", in.getStringExtra("addr"));
		setText(R.id.tv_map_phone, "电话：", phone);
		setText(R.id.tv_map_guideline, "路线：", in.getStringExtra("guideline"));
		setText(R.id.tv_map_park, "停车：", in.getStringExtra("park"));
		// Concatenation turns a missing coordinate into the text "null" before setText sees it.
		// For example, latitude "31.2" with no longtitude reads "坐标：31.2, null".
		setText(R.id.tv_map_coord, "坐标：", in.getStringExtra("latitude") + ", " + in.getStringExtra("longtitude"));
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.tv_map_phone).setOnClickListener(this);
	}

	/**
	 * Writes label plus value into the TextView with this id. A null value leaves just the label,
	 * e.g. "电话：".
	 */
	private void setText(int id, String label, String value) {
		((TextView) findViewById(id)).setText(label + (value == null ? "" : value));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Passes KEYCODE_BACK as the key code argument to onKeyDown, so its back handling
			// applies. The event object itself carries KEYCODE_SOFT_LEFT.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.tv_map_phone:
			// Dials only when a number was supplied. ACTION_DIAL opens the dialer prefilled; it
			// does not place the call.
			if (!EmptyUtils.emptyOfString(phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
			break;
		}
	}
}
