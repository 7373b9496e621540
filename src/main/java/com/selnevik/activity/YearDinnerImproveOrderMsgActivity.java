/*
 * Collects the diner's name, phone, gender and remark for a new-year dinner booking, then forwards
 * them with the booking details from the launching Intent to YearDinnerConfirmOrderMsgActivity.
 * onCreate reads the extras and the stored "userId", and initUI hides the SMS-code row when that
 * id is non-empty. submit validates the form. A stored id goes straight to confirmation; otherwise
 * submit sends a quick-login request with the SMS code. callBack handles both the code request and
 * the login reply, saving the returned user before forwarding. callBack reads the name, remark and
 * sex fields that submit sets, so submit must run before the login reply arrives.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.entity.NewYearDinnerBean;
import com.selnevik.entity.User;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;


import org.json.JSONObject;

/**
 * Caller delivers HTTP responses to callBack; the XListView listener methods are left empty
 * because this screen shows no list.
 */
public class YearDinnerImproveOrderMsgActivity extends BaseActivity implements View.OnClickListener,Caller,XListView.IXListViewListener{
	YearDinnerImproveOrderMsgActivity mActivity;
	
	//传值
	String y_id,merchant_id,branch_id,y_man_num,y_title,y_amount, user_phone,remark,uid,user_name,sex,branchName;
	int man_num;
	NewYearDinnerBean bean;
	
	// 控件
	ImageView leftIv,photo;
	Button validateCodeBtn;
	RadioButton manRb,femaleRb;
	EditText nameEdit,telEdit, remarkEdit, validateCodeEdit;
	LinearLayout validatelay;
	
	// 变量
	String name, tel,velidateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improve_order_msg);
		mActivity = this;
		// The bean arrives as a Serializable extra and is put back into a Bundle for the next
		// screen.
		bean=(NewYearDinnerBean) getIntent().getSerializableExtra("bean");
		y_id=getIntent().getStringExtra("y_id");
		merchant_id=getIntent().getStringExtra("merchant_id");
		branch_id=getIntent().getStringExtra("branch_id");
		branchName=getIntent().getStringExtra("branchname");
		y_man_num=getIntent().getStringExtra("y_man_num");
		y_title=getIntent().getStringExtra("y_title");
		y_amount=getIntent().getStringExtra("y_amount");
		user_phone=getIntent().getStringExtra("user_phone");
		remark=getIntent().getStringExtra("remark");
		user_name=getIntent().getStringExtra("user_name");
		sex=getIntent().getStringExtra("sex");
		// uid is read once here, so a login made elsewhere after this screen opens is not seen
		// until it is recreated.
		uid = SharedPrefsUtil.getString(mActivity, "userId");
		initUI();
		initData();
	}
	
	@Override
	public void initUI() {
		super.initUI();
		
		//标题栏
		titleTxt.setText("完善预订信息");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		
		manRb = (RadioButton) findViewById(R.id.rb_man);
		femaleRb = (RadioButton) findViewById(R.id.rb_woman);
		
		//edit
		nameEdit = (EditText)findViewById(R.id.name);
		telEdit = (EditText)findViewById(R.id.tel);
		remarkEdit = (EditText)findViewById(R.id.remark);
		validateCodeEdit = (EditText) findViewById(R.id.et_signup_verify);
		validateCodeBtn = (Button) findViewById(R.id.btn_yanzhengma);
		validateCodeBtn.setOnClickListener(this);
		validatelay=(LinearLayout) findViewById(R.id.validate_lay);
		
		// Prefills the passed-in phone and places the cursor after its last digit.
		if(user_phone!=null&&user_phone.length()>0){
			telEdit.setText(user_phone);
			telEdit.setSelection(user_phone.length());
		}else{
			telEdit.setText("");
		}
		
		// The same non-empty uid test in submit chooses between direct confirmation and login, so
		// this row is shown only when a code is needed.
		if(uid!=null&&uid.length()>0){
			validatelay.setVisibility(View.GONE);
		}else{
			validatelay.setVisibility(View.VISIBLE);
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
	public void callBack(String result, String url) {
		// A null or empty response shows the no_data string and closes the progress bar, whichever
		// request it answered.
		if (result != null && result.length() > 0) {
			// Responses are told apart by a substring match on the request URL, one branch per
			// endpoint.
			if (url
					.contains("http://app.dining.example/index.php/dining/User/public_get_login_verify")) {
				JSONObject obj_data;
				try {
					obj_data = new JSONObject(result);
					String status_code = obj_data.getString("status_code");
					// Status "0" only means the server accepted the request; the code itself
					// arrives by SMS.
					if (status_code.equals("0")) {
						DialogUI.showToastLong(mActivity,
								"验证码正在发送中,请稍候...");
					} else {
						DialogUI.showToastLong(mActivity,
								"获取验证码失败,请重新获取!");
					}

				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
			}else if (url.contains("http://app.dining.example/index.php/dining/User/quick_login")) {
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				String status_code = obj.getString("status_code");
				// "result" is read before the status is checked, so a reply lacking it throws and
				// shows the generic failure toast.
				JSONObject subobj = obj.getJSONObject("result");
				if (status_code.equals("0")) {
					String user_id = subobj.getString("user_id");
					String user_nickname = subobj
							.getString("user_nickname");
					String user_avatar = subobj.getString("user_avatar");
					// This local user_phone shadows the field, so the phone forwarded below is the
					// one the server returned, not the typed one.
					String user_phone = subobj.getString("user_phone");
					String user_point = subobj.getString("user_point");
					String user_realname = subobj.getString("user_realname");
					User user = new User();
					user.setUser_id(user_id);
					user.setUser_nickname(user_nickname);
					user.setUser_avatar(user_avatar);
					user.setUser_phone(user_phone);
					user.setUser_point(user_point);
					user.setUser_realname(user_realname);
					// 记录当前用户id
					SharedPrefsUtil.putString(mActivity, "userId", user_id);
					// 本地缓存该用户数据
					CacheUtil.cleanCache("userinfo.cache");
					CacheUtil.cacheData("userinfo.cache", user);
					SharedPrefsUtil.putString(mActivity,
							MyActivity.class.getName(), "");
					SharedPrefsUtil
							.putString(mActivity, "nickName",user_nickname);
					SharedPrefsUtil.putString(mActivity, "user_avatar",
							user_avatar);
					SharedPrefsUtil.putString(mActivity, "tel", user_phone);
					SharedPrefsUtil.putString(mActivity, "user_point",
							user_point);
					SharedPrefsUtil.putString(mActivity, "user_realname",
							user_realname);
					SharedPrefsUtil.putString(mActivity, "remark",
							remark);
					SharedPrefsUtil.putString(mActivity, "sex",
							sex);
					// Forwards the same extras as submit's logged-in branch; weekName and bookDate
					// are fixed strings in both places.
					intent = new Intent(mActivity, YearDinnerConfirmOrderMsgActivity.class);
					Bundle b=new Bundle();
					b.putSerializable("bean", bean);
					intent.putExtras(b);
					intent.putExtra("y_id", y_id);
					intent.putExtra("merchant_id", merchant_id);
					intent.putExtra("branch_id", branch_id);
					intent.putExtra("branchname", branchName);
					intent.putExtra("y_man_num", y_man_num);
					intent.putExtra("y_title", y_title);
					intent.putExtra("y_amount", y_amount);
					intent.putExtra("user_phone", user_phone);
					intent.putExtra("sex", sex);
					intent.putExtra("user_name", name);
					intent.putExtra("remark", remark);
					intent.putExtra("weekName", "周三");
					intent.putExtra("bookDate", "2015年02月18日");
					startActivity(intent);
					// Finishing removes this form from the back stack, so going back from
					// confirmation skips it.
					finish();
				} else {
					if (subobj.has("text")) {
						String text = subobj.getString("text");
						DialogUI.showToastLong(mActivity, text);
					}else{
						DialogUI.showToastLong(mActivity, "操作失败!");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogUI.showToastLong(mActivity, "操作失败!");
				closeTitleProgress();
			}
			closeTitleProgress();

		}
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.no_data),
					Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// The back arrow reuses the back-key handling by calling onKeyDown with KEYCODE_BACK.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.btn_yanzhengma:
			// tel is stored in the field because the dialog's confirm handler reads it later.
			tel = telEdit.getText().toString();
			if (tel != null && tel.length() > 0) {
				if (!MyUtil.isMobileNO(tel)) {
					DialogUI.showToastShort(mActivity,
							"亲,请输入正确格式的手机号码");
				}else {
					AlertDialog dialog = new AlertDialog.Builder(mActivity)
					.setMessage("短信验证码即将发送到" + tel)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The request and the countdown both start on confirmation, before any
							// response, so the button is locked even if sending fails.
							showTitleProgress();
							progressTitleDialog.setMessage("正在获取验证码...");
							HttpInterface.validateCode(mActivity,
									mActivity, Methods.POST, tel);
							// 倒计时，结束后才可重新获取
							countDown();
						}
					}).create();
					dialog.show();
				}
			} else {
				DialogUI.showToastShort(mActivity, "亲,请输入手机号码");
			}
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
	 * Checks run in this order: name, phone present, gender, phone format, then the login path.
	 * Each failure shows one toast and stops.
	 */
	public void submit(View view) {
		name = nameEdit.getText().toString();
		tel = telEdit.getText().toString();
		remark=remarkEdit.getText().toString();
		velidateCode = validateCodeEdit.getText().toString().trim() ;
		// sex is reset on every submit; if both buttons report checked, the female check runs last
		// and wins.
		sex="";
		if(manRb.isChecked()){
			sex="先生";
		}
		if(femaleRb.isChecked()){
			sex="女士";
		}
		if (name != null && name.length() > 0) {
			if (tel!=null&&tel.length()>0) {
				if (sex!=null&&sex.length()>0) {
					if (!MyUtil.isMobileNO(tel)){
						DialogUI.showToastShort(mActivity,
								"请输入正确的手机号码");	
					}else {
						// A stored user id skips code verification and forwards the typed phone
						// directly.
						if(uid!=null&&uid.length()>0){
							intent = new Intent(mActivity, YearDinnerConfirmOrderMsgActivity.class);
							Bundle b=new Bundle();
							b.putSerializable("bean", bean);
							intent.putExtras(b);
							intent.putExtra("y_id", y_id);
							intent.putExtra("merchant_id", merchant_id);
							intent.putExtra("branch_id", branch_id);
							intent.putExtra("branchname", branchName);
							intent.putExtra("y_man_num", y_man_num);
							intent.putExtra("y_title", y_title);
							intent.putExtra("y_amount", y_amount);
							intent.putExtra("user_phone", tel);
							intent.putExtra("sex", sex);
							intent.putExtra("user_name", name);
							intent.putExtra("remark", remark);
							intent.putExtra("weekName", "周三");
							intent.putExtra("bookDate", "2015年02月18日");
							startActivity(intent);
							finish();
						}else if(velidateCode != null && velidateCode.length() > 0){
							showTitleProgress();
							progressTitleDialog.setMessage("正在登录...");
							// The reply is handled by callBack's quick_login branch, which
							// finishes the navigation.
							HttpInterface.LOGIN(mActivity, this, Methods.POST,tel,velidateCode);
						}else{
							DialogUI.showToastShort(mActivity, "亲,请输入验证码");
						}
					}
				} else {
					DialogUI.showToastShort(mActivity,"请选择性别");
				}
			}else{
				DialogUI.showToastShort(mActivity,"请输入手机号码");
			}
		}else {
			DialogUI.showToastShort(mActivity,"请输入姓名");	
		}
		
	}

	/**
	 * Shows "60" at once, but the timer's first tick replaces it with the seconds left out of 180.
	 */
	public void countDown() {
		validateCodeBtn.setText("60");
		/**
		 * millisInFuture:为总时长 countDownInterval:每次进行计时的时长 作倒计时更新UI用的
		 * */
		new CountDownTimer(3 * 60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction; for example, 179500 ms left shows "179s".
				validateCodeBtn.setText(millisUntilFinished / 1000 + "s");
				// The button is disabled and greyed on each tick and becomes clickable again only
				// in onFinish.
				validateCodeBtn.setClickable(false);
				validateCodeBtn
						.setBackgroundColor(getResources().getColor(R.color.gray_txt));
			}

			@Override
			public void onFinish() {
				validateCodeBtn.setText("重新获取");
				validateCodeBtn.setClickable(true);
				validateCodeBtn.setBackgroundResource(R.color.baseColor);
			}
		}.start();

	}

}
