/*
 * Lets the user change their nickname. The edit field is prefilled from the "nickname" intent
 * extra. submit sends the entered text through HttpInterface.EDIT_NICKNAME with this activity as
 * the Caller, and callBack handles the reply. A status_code of "0" returns result code 101 to the
 * launching screen and closes this one; any other reply keeps the screen open.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;

import org.json.JSONObject;

public class UpdateNickNameActivity extends BaseActivity implements View.OnClickListener, Caller, XListView.IXListViewListener {

	UpdateNickNameActivity mActivity;
	
	ImageView leftIv;
	ImageView photo;
	EditText nickNameEdit;
	String nickName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nickname);
		mActivity = this;
		// The extra may be absent, leaving nickName null; initUI then skips prefilling and the
		// field starts empty.
		nickName = getIntent().getStringExtra("nickname");
		initUI();
	}
	
	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("修改用户名");
		leftIv = (ImageView)findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		nickNameEdit = (EditText)findViewById(R.id.edit);
		if (nickName!=null && nickName.length()>0) {
			nickNameEdit.setText(nickName);
			// Places the cursor after the last character, so a stored "abc" gives selection index
			// 3 and the user can append or delete from the end.
			nickNameEdit.setSelection(nickName.length());
		} 
	}
	
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void callBack(String json, String url) {
		// A null or empty reply shows the no_data toast and closes the progress dialog without
		// checking the URL.
		if (null != json && json.length() > 0) {
			// 跟着url判断解析json
			if (url.contains("http://app.dining.example/index.php/dining/User/edit_nickname")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					// Only the string "0" counts as success; any other code, including a missing
					// change on the server, shows the failure toast and leaves the screen open for
					// another try.
					if(status_code.equals("0"))
					{
						DialogUI.showToastLong(mActivity, "亲,修改成功!");
						Intent intent = new Intent();
						// Result code 101 with an empty intent is the only signal the launching
						// activity gets through onActivityResult that the nickname changed.
						setResult(101, intent);
						finish();
					}else{
						DialogUI.showToastLong(mActivity, "亲,修改失败!");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					// On a parse failure closeProgress runs here and again after the catch, so it
					// is called twice on that path.
					closeProgress();
				}
				closeProgress();
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left:
				// The back arrow replays a back key-down, so it behaves like the hardware back
				// button.
				mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
				break;
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}
	public void submit(View view){
		// Whatever is typed replaces the stored nickName, even when it is empty and no request is
		// sent.
		nickName = nickNameEdit.getText().toString();
		if (nickName!=null && nickName.length()>0) {
			showProgress();
			progressDialog.setMessage("正在提交...");
			HttpInterface.EDIT_NICKNAME(mActivity, mActivity, Methods.POST, nickName);
		}else{
			// Empty input sends nothing and only shows a short toast.
			DialogUI.showToastShort(mActivity, "请输入昵称");
		}
	}
}
