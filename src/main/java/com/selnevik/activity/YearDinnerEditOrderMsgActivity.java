/*
 * Lets the user correct the name, phone, sex and remark of a year-dinner booking, with the fields
 * pre-filled from Intent extras. submit checks the inputs and, if they pass, saves name, phone and
 * sex to shared preferences. It then starts a new confirm screen that carries the edited values
 * plus the untouched booking fields. The new confirm screen refetches the coupon and starts again
 * at one table.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.entity.NewYearDinnerBean;
import com.selnevik.http.Caller;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;

import org.json.JSONObject;

/**
 * Description: 编辑年夜饭预订信息界面
 */
public class YearDinnerEditOrderMsgActivity extends BaseActivity implements
		View.OnClickListener, Caller, XListView.IXListViewListener {

	ImageView leftIv;
	RadioButton manRb, femaleRb;
	EditText nameEdit, telEdit, remarkEdit;
	YearDinnerEditOrderMsgActivity mActivity;
	NewYearDinnerBean bean;
	/**
	 * Apart from name, phone, sex and remark, these extras are passed through unchanged when
	 * submit reopens the confirm screen.
	 */
	String y_id, merchant_id, branch_id, y_man_num, y_title, y_amount, user_name, user_phone, sex,remark,branchName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_order_msg);

		mActivity = this;
		bean = (NewYearDinnerBean) getIntent().getSerializableExtra("bean");
		y_id = getIntent().getStringExtra("y_id");
		merchant_id = getIntent().getStringExtra("merchant_id");
		branch_id = getIntent().getStringExtra("branch_id");
		// Read under "branchName", the key the confirm screen sends.
		branchName = getIntent().getStringExtra("branchName");
		y_man_num = getIntent().getStringExtra("y_man_num");
		y_title = getIntent().getStringExtra("y_title");
		y_amount = getIntent().getStringExtra("y_amount");
		user_phone = getIntent().getStringExtra("user_phone");
		remark = getIntent().getStringExtra("remark");
		user_name =  getIntent().getStringExtra("user_name");
		sex =  getIntent().getStringExtra("sex");
		initUI();
		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("编辑预订信息");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		
		manRb = (RadioButton) findViewById(R.id.rb_man);
		femaleRb = (RadioButton) findViewById(R.id.rb_woman);
		nameEdit = (EditText) findViewById(R.id.name);
		telEdit = (EditText) findViewById(R.id.tel);
		remarkEdit = (EditText) findViewById(R.id.remark); 

	}

	@Override
	public void initData() {
		super.initData();

		if (user_name != null && user_name.length() > 0)
			nameEdit.setText(user_name);
		else
			nameEdit.setText("");

		if (user_phone != null && user_phone.length() > 0)
			telEdit.setText(user_phone);
		else
			telEdit.setText("");

		// Only the two exact values "先生" and "女士" check a radio button. Any other non-empty value
		// leaves both buttons as the layout sets them, and an empty or missing value unchecks
		// both.
		if (sex != null && sex.length() > 0) {
			if (sex.equals("先生")) {
				manRb.setChecked(true);
				femaleRb.setChecked(false);
			} else if (sex.equals("女士")) {
				manRb.setChecked(false);
				femaleRb.setChecked(true);
			} 
		} else {
			manRb.setChecked(false);
			femaleRb.setChecked(false);
		}

		if (remark != null && remark.length() > 0)
			remarkEdit.setText(remark);
		else
			remarkEdit.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			// Only the quick-login reply is handled: a non-zero status shows a toast, and status
			// "0" only closes the progress dialog.
			if (url.contains("http://app.dining.example/index.php/dining/User/quick_login")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					
					if (!status_code.equals("0")) {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeProgress();
				}
				closeProgress();
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data),
					Toast.LENGTH_LONG).show();
			closeProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Sends KEYCODE_BACK through onKeyDown so the back arrow acts like the back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * Reads the form, then checks in order that name, phone and sex are present and that
	 * MyUtil.isMobileNO accepts the phone; only the first failing check shows a toast.
	 */
	public void submit(View view) {
		String name = nameEdit.getText().toString();
		String tel = telEdit.getText().toString();
		String remark = remarkEdit.getText().toString();
		String sex = "";
		if (manRb.isChecked()) {
			sex = "先生";
		}
		// Checked after the first button, so if both were checked the second value would win.
		if (femaleRb.isChecked()) {
			sex = "女士";
		}
		// e.g. an empty name together with a bad phone shows only the name prompt.
		if( name==null || name.length()<=0){
			DialogUI.showToastShort(mActivity, "请输入姓名");
		}else if ( tel==null ||tel.length()<=0) {
			DialogUI.showToastShort(mActivity, "请输入手机号码");
		} else if (sex==null || sex.length()<=0) {
			DialogUI.showToastShort(mActivity, "请选择性别");
		}else if ( !MyUtil.isMobileNO(tel)) {
			DialogUI.showToastShort(mActivity, "请输入正确的手机号码");
		} else {
			// Saved before the confirm screen is launched, so the stored values are updated even
			// though this screen stays on the back stack.
			SharedPrefsUtil.putString(mActivity, "nickName", name);
			SharedPrefsUtil.putString(mActivity, "tel", tel);
			SharedPrefsUtil.putString(mActivity, "sex", sex);
			intent = new Intent(mActivity, YearDinnerConfirmOrderMsgActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("bean", bean);
			intent.putExtras(b);
			intent.putExtra("y_id", y_id);
			intent.putExtra("merchant_id", merchant_id);
			intent.putExtra("branch_id", branch_id);
			// Sent under the lowercase key "branchname", which the confirm screen reads.
			intent.putExtra("branchname", branchName);
			intent.putExtra("y_man_num", y_man_num);
			intent.putExtra("y_title", y_title);
			intent.putExtra("y_amount", y_amount);
			intent.putExtra("user_name", name ); 
			intent.putExtra("user_phone", tel );
			intent.putExtra("remark", remark );
			intent.putExtra("sex", sex );
			startActivity(intent);
		}
	}

}
