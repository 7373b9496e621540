/*
 * Collects a guest's name, phone, gender, remark and SMS code, logs the guest in with that phone
 * and code, then passes the booking on to ConfirmOrderMsgActivity. onCreate copies the booking
 * extras into fields. The code button confirms the number in a dialog, requests an SMS and starts
 * a countdown. submit validates the form and posts the login. callBack routes both server replies
 * by URL. The fields name, tel, remark and sex are filled by submit and read when the login reply
 * arrives, so a login reply is only meaningful after a submit.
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
import android.widget.RadioButton;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.User;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;

import org.json.JSONObject;

/**
 * 用户未登录状态下完善订单信息
 */
public class ImproveOrderMsgActivity extends BaseActivity implements View.OnClickListener,Caller{

	
	/**
	 * Booking details received as extras; none are changed here, and all are forwarded under the
	 * same keys once login succeeds.
	 */
	String merchant_id;
	String branch_id;
	String book_date; // 预定日期
	String weekName;
	String bookTime;
	String book_period; // 预定时段
	/**
	 * Defaults to 0 when the extra is absent, while order_type defaults to 1.
	 */
	int man_num; // 人数
	String branchName;
	int order_type;	//预定方式

	String roomType,tableType,table_type_id; // 包房类型,桌台类型
	String branchAddress;	//分店地址
	String branchTel;	//分店电话
	String latitude;	//分店纬度
	String longtitude;	//分店经度
	
	ImproveOrderMsgActivity mActivity;
	ImageView leftIv;
	
	RadioButton manRb;
	RadioButton femaleRb;
	String sex;
	
	EditText nameEdit; 
	EditText telEdit; 
	EditText remarkEdit; 
	EditText validateCodeEdit; 	//填写验证码的输入框
	Button validateCodeBtn;		//获取验证码的按钮
	
	ImageView photo;
	
	/**
	 * Form values captured by submit (tel also by the code button); callBack reads them to persist
	 * and forward them.
	 */
	String name;
	String tel;
	String remark;
	String velidateCode;		//验证码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improve_order_msg);
		// Kept so the anonymous dialog listeners and the timer can reach the activity.
		mActivity = this;
		merchant_id = getIntent().getStringExtra("merchant_id");
		branch_id = getIntent().getStringExtra("branch_id");
		book_date = getIntent().getStringExtra("bookDate");
		weekName = getIntent().getStringExtra("weekName");
		bookTime = getIntent().getStringExtra("bookTime");
		book_period = getIntent().getStringExtra("book_period");
		man_num = getIntent().getIntExtra("man_num", 0);
		branchName = getIntent().getStringExtra("branchName");
		order_type = getIntent().getIntExtra("order_type", 1);

		roomType = getIntent().getStringExtra("roomType");
		tableType = getIntent().getStringExtra("tableType");
		table_type_id = getIntent().getStringExtra("table_type_id");
		branchAddress = getIntent().getStringExtra("branchAddress");
		branchTel = getIntent().getStringExtra("branchTel");
		latitude = getIntent().getStringExtra("latitude");
		longtitude = getIntent().getStringExtra("longtitude");
		
		// initUI must run first, because onClick, submit and countDown use the views it looks up.
		initUI();
		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		// titleTxt is inherited from BaseActivity and is only used after super.initUI().
		titleTxt.setText("完善预订信息");
		leftIv = (ImageView)findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		
		manRb = (RadioButton)findViewById(R.id.rb_man);
		femaleRb = (RadioButton)findViewById(R.id.rb_woman);
		// Pre-checking the female option means submit normally finds a gender without the user
		// choosing one.
		femaleRb.setChecked(true);
		
		nameEdit = (EditText)findViewById(R.id.name);
		telEdit = (EditText)findViewById(R.id.tel);
		remarkEdit = (EditText)findViewById(R.id.remark);
		
		validateCodeEdit = (EditText)findViewById(R.id.et_signup_verify);
		validateCodeBtn = (Button)findViewById(R.id.btn_yanzhengma);
		validateCodeBtn.setOnClickListener(this);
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
		if (json != null && json.length() > 0) {
			if(url.contains("http://app.dining.example/index.php/dining/User/public_get_login_verify")){
				try {
					JSONObject object = new JSONObject(json);
					String status_code = object.getString("status_code");
					
					// status_code is compared as a string: "0" means the SMS request was accepted,
					// and any other value is reported as a failure.
					if(status_code.equals("0")){
						DialogUI.showToastLong(mActivity, "验证码正在发送中,请稍候...");
					}else{
						DialogUI.showToastLong(mActivity, "获取验证码失败,请重新获取!");
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeProgress();
				}
				
				
				closeProgress();
			
			}else if(url.contains("http://app.dining.example/index.php/dining/User/quick_login")){
				try {
					JSONObject object = new JSONObject(json);
					String status_code = object.getString("status_code");
					// result is read before the status check, so a reply without a result object
					// goes to the catch block and shows the generic failure toast.
					JSONObject result = object.getJSONObject("result");
					
					if(status_code.equals("0")){
						String user_id = result.getString("user_id");
						String user_nickname = result.getString("user_nickname");	//用户昵称
						String user_avatar = result.getString("user_avatar");	//用户头像
						String user_phone = result.getString("user_phone");	//用户电话
						String user_point = result.getString("user_point");	//用户积分
						String user_realname = result.getString("user_realname");	//用户真实姓名
						
						User user = new User();
						user.setUser_id(user_id);
						user.setUser_nickname(user_nickname);
						user.setUser_avatar(user_avatar);
						user.setUser_phone(user_phone);
						user.setUser_point(user_point);
						user.setUser_realname(user_realname);
						
						// The old userinfo cache is cleared before the new User is written, and
						// App.user_id is set so the rest of the app sees a logged-in user.
						SharedPrefsUtil.putString(mActivity, "userId", user_id);
						CacheUtil.cleanCache("userinfo.cache");
						CacheUtil.cacheData("userinfo.cache", user);
						
						SharedPrefsUtil.putString(mActivity, "nickName", name);
						SharedPrefsUtil.putString(mActivity, "tel", tel);
						SharedPrefsUtil.putString(mActivity, "remark", remark);
						SharedPrefsUtil.putString(mActivity, "sex", sex);
						
						App.user_id = user_id;

						// intent is an inherited field. Every received extra is forwarded, plus
						// the four form values; finish() removes this screen so Back skips it.
						intent = new Intent(mActivity, ConfirmOrderMsgActivity.class);
						intent.putExtra("merchant_id", merchant_id);
						intent.putExtra("branch_id", branch_id);
						intent.putExtra("bookDate", book_date);
						intent.putExtra("weekName", weekName);
						intent.putExtra("bookTime", bookTime);
						intent.putExtra("book_period", book_period);
						intent.putExtra("man_num", man_num);
						intent.putExtra("branchName", branchName);
						intent.putExtra("order_type", order_type);
						intent.putExtra("roomType", roomType);
						intent.putExtra("tableType", tableType);
						intent.putExtra("table_type_id", table_type_id);
						intent.putExtra("branchAddress", branchAddress);
						intent.putExtra("branchTel", branchTel);
						intent.putExtra("latitude", latitude);
						intent.putExtra("longtitude", longtitude);
						intent.putExtra("name", name);
						intent.putExtra("tel", tel);
						intent.putExtra("remark", remark);
						intent.putExtra("sex", sex);
						startActivity(intent);
						finish();
						
					}else{
						
						// The server's own message in result.text is preferred; otherwise a
						// generic failure toast is shown.
						if(result.has("text")){
							String text = result.getString("text");
							DialogUI.showToastLong(mActivity, text);
						}else{
							DialogUI.showToastLong(mActivity, "操作失败!");
						}
						
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "操作失败!");
					closeProgress();
				}
				
				
				closeProgress();
				
			}
			
		}else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
 
			closeProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Passes KEYCODE_BACK as the key code, so the activity's normal back handling runs as
			// if Back were pressed.
			mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));		
			break;
			
		case R.id.btn_yanzhengma:
			
			// The number is re-read on every press, so the dialog and the request use the current
			// text even if it changed since the last attempt.
			tel = telEdit.getText().toString();
			if(tel != null && tel.length() >0){
				if(MyUtil.isMobileNO(tel)){
					
					final AlertDialog dialog = new AlertDialog.Builder(mActivity)
					.setMessage("短信验证码即将发送到"+tel)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
						
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProgress();
							
							HttpInterface.validateCode(mActivity, mActivity, Methods.POST, tel);
							countDown();
						}
					}).create();
					dialog.show();
					
					
				}else{
					DialogUI.showToastShort(mActivity, "亲,请输入正确格式的手机号码");
				}
				
				
			}else{
				DialogUI.showToastShort(mActivity, "亲,请输入手机号码");
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Checks run in a fixed order (name, phone present, gender, phone format, code), and only the
	 * first failure is shown. firstName is saved as soon as a name is present, even if a later
	 * check fails.
	 */
	public void submit(View view){
		
		name = nameEdit.getText().toString();
		tel = telEdit.getText().toString();
		remark = remarkEdit.getText().toString();
		velidateCode = validateCodeEdit.getText().toString().trim();
		// Reset on each call; the female check comes second, so it wins if both buttons report
		// checked.
		sex = "";
		
		if(manRb.isChecked()){
			sex = "先生";
		}
		
		if(femaleRb.isChecked()){
			sex = "女士";
		}
		
		if(name != null && name.length() >0){
			SharedPrefsUtil.putString(mActivity, "firstName", name);
			if(tel != null && tel.length() >0){
				if(sex != null && sex.length() > 0){
					if(MyUtil.isMobileNO(tel)){
						if(velidateCode != null && velidateCode.length() > 0){
							
							showProgress();
							// Passing this as the caller routes the reply to callBack's
							// quick_login branch.
							HttpInterface.LOGIN(mActivity, this, Methods.POST, tel, velidateCode);
							
							
						}else{
							DialogUI.showToastShort(mActivity, "亲,请输入验证码");
						}
						
						
					}else{
						DialogUI.showToastShort(mActivity, "请输入正确的手机号码");
					}
					
				}else{
					DialogUI.showToastShort(mActivity, "请选择性别");
				}
				
			}else{
				DialogUI.showToastShort(mActivity, "请输入手机号码");
			}
		}else{
			DialogUI.showToastShort(mActivity, "请输入姓名");
		}
		
				
	}
	
	
	/**
	 * 验证码按钮倒计时
	 */
	public void countDown(){
		validateCodeBtn.setText("60");
		// Runs for 180,000 ms, ticking every 1,000 ms. With 125,400 ms left, integer division
		// gives 125, so the button shows 125s.
		CountDownTimer timer = new CountDownTimer(60*3*1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				validateCodeBtn.setText(millisUntilFinished/1000+"s");
				// The button is made unclickable on every tick and made clickable again only in
				// onFinish, so no new code can be requested during the countdown.
				validateCodeBtn.setClickable(false);
				validateCodeBtn.setBackgroundColor(getResources().getColor(R.color.gray_txt));
			}
			
			@Override
			public void onFinish() {
				validateCodeBtn.setText("重新获取");
				validateCodeBtn.setClickable(true);
				validateCodeBtn.setBackgroundResource(R.color.baseColor);
			}
		};
		timer.start();
	}

}
