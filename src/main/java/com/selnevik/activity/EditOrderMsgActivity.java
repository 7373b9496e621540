/*
 * Collects the diner's name, phone, title and remark for a table booking and forwards them to
 * ConfirmOrderMsgActivity along with the booking details received from the previous screen.
 * onCreate copies every booking extra into fields. initUI then binds the views, and initData
 * prefills them from those fields and from the stored "firstName" preference, so initUI must run
 * before initData. submit checks the edited values in a fixed order, saves them to shared
 * preferences and builds the next intent from the stored fields plus the edited ones. callBack
 * only handles quick-login replies and shows a toast when status_code is not "0".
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
import com.selnevik.http.Caller;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;

import org.json.JSONObject;

/** 编辑订座信息页面* */
public class EditOrderMsgActivity extends BaseActivity implements
		View.OnClickListener, Caller {
	EditOrderMsgActivity mActivity;
	ImageView leftIv;
	String merchant_id, branch_id;
	String book_date, weekName, bookTime, book_period;
	int man_num;
	String branchName, order_type, roomType, tel, remark, sex, tableType,
			table_type_id, branchAddress, branchTel, latitude, longtitude,
			name;

	RadioButton manRb, femaleRb;
	EditText nameEdit, telEdit, remarkEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_order_msg);
		mActivity = this;
		merchant_id = getIntent().getStringExtra("merchant_id");
		branch_id = getIntent().getStringExtra("branch_id");
		book_date = getIntent().getStringExtra("bookDate");
		weekName = getIntent().getStringExtra("weekName");
		bookTime = getIntent().getStringExtra("bookTime");
		book_period = getIntent().getStringExtra("book_period");

		// man_num defaults to 0 when the extra is absent and is passed on unchanged as an int.
		man_num = getIntent().getIntExtra("man_num", 0);
		branchName = getIntent().getStringExtra("branchName");
		order_type = getIntent().getStringExtra("order_type");
		roomType = getIntent().getStringExtra("roomType");
		tel = getIntent().getStringExtra("tel");
		// 上一个页面的备注
		remark = getIntent().getStringExtra("remark");
		sex = getIntent().getStringExtra("sex");
		tableType = getIntent().getStringExtra("tableType");
		table_type_id = getIntent().getStringExtra("table_type_id");
		branchAddress = getIntent().getStringExtra("branchAddress");
		branchTel = getIntent().getStringExtra("branchTel");
		latitude = getIntent().getStringExtra("latitude");
		longtitude = getIntent().getStringExtra("longtitude");
		// The name prefill comes from the "firstName" preference written by submit, not from the
		// intent, so the last name entered here is offered again next time.
		name = SharedPrefsUtil.getString(mActivity, "firstName");
		initUI();
		initData();
	}

	/** 初始化UI */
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

	/** 初始化数据 */
	@Override
	public void initData() {
		super.initData();
		/** 姓名的设置 */
		if (name != null && name.length() > 0) {
			nameEdit.setText(name);
		} else {
			nameEdit.setText("");
		}
		/** 手机号码的设置 */
		if (tel != null && tel.length() > 0) {
			telEdit.setText(tel);
		} else {
			telEdit.setText("");
		}
		/** 性别 */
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
			femaleRb.setChecked(true);
		}

		/** 备注 */
		if (remark != null && remark.length() > 0) {
			remarkEdit.setText(remark);
		} else {
			remarkEdit.setText("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 子类复写该方法, 请求数据后返回数据 */
	@Override
	public void callBack(String json, String url) {
		// A null or empty reply always shows the no-data toast and closes the progress, whatever
		// the URL. A non-empty reply for any other URL is not handled here.
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/User/quick_login")) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status_code");
					if (!status.equals("0")) {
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
			// The back arrow is routed through onKeyDown as a BACK key press, so it takes the same
			// path as the hardware back key.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		default:
			break;
		}
	}

	/** 下一步按钮的点击事件 */
	public void submit(View view) {
		String name = nameEdit.getText().toString();
		String tel = telEdit.getText().toString();
		String remark = remarkEdit.getText().toString();
		// 先生 女士
		String sex = "";
		if (manRb.isChecked()) {
			sex = "先生";
		}
		if (femaleRb.isChecked()) {
			sex = "女士";
		}

		/** 当联系人为空的时候提示用户 */
		if (name != null && name.length() > 0) {
			SharedPrefsUtil.putString(mActivity, "firstName", name);
			/** 当手机号码为空的时候, 要提示用户 */
			if (tel != null && tel.length() > 0) {
				/** 当性别为空的时候 , 要提示用户选择 */
				if (sex != null && sex.length() > 0) {
					if (!MyUtil.isMobileNO(tel)) {
						DialogUI.showToastShort(mActivity, "请输入正确的手机号码");
					} else {
						// 设置昵称到共享参数
						SharedPrefsUtil.putString(mActivity, "nickName", name);
						SharedPrefsUtil.putString(mActivity, "tel", tel);
						SharedPrefsUtil.putString(mActivity, "sex", sex);
						intent = new Intent(mActivity,
								ConfirmOrderMsgActivity.class);
						intent.putExtra("merchant_id", merchant_id);
						intent.putExtra("branch_id", branch_id);
						intent.putExtra("bookDate", book_date);
						intent.putExtra("weekName", weekName);
						intent.putExtra("bookTime", bookTime);
						intent.putExtra("book_period", book_period);
						intent.putExtra("man_num", man_num);
						intent.putExtra("branchName", branchName);
						// order_type arrives as a String but is forwarded as an int, so it must
						// hold a numeric string such as "1". Otherwise Integer.parseInt throws
						// NumberFormatException.
						intent.putExtra("order_type", Integer.parseInt(order_type));
						intent.putExtra("roomType", roomType);
						intent.putExtra("branchAddress", branchAddress);
						intent.putExtra("branchTel", branchTel);
						intent.putExtra("latitude", latitude);
						intent.putExtra("longtitude", longtitude);
						// The edited name, tel, remark and sex are the local values from the form.
						// The fields of the same names keep what the previous screen sent.
						intent.putExtra("name", name);
						intent.putExtra("tel", tel);
						intent.putExtra("remark", remark);
						intent.putExtra("sex", sex);
						intent.putExtra("tableType", tableType);
						intent.putExtra("table_type_id", table_type_id);
						startActivity(intent);
					}
				} else {
					DialogUI.showToastShort(mActivity, "请选择性别");
				}
			} else {
				DialogUI.showToastShort(mActivity, "请输入手机号码");
			}
		} else {
			DialogUI.showToastShort(mActivity, "请输入姓名");
		}
	}

}
