/*
 * Phone-number login: the user asks for an SMS code, which starts a 60-second countdown on the
 * request button, then submits the phone number and the code. Every server reply comes back
 * through callBack, which dispatches on the request URL. The code request only shows a toast. A
 * successful login stores the user in preferences, in the cache and in App.user_id, then either
 * returns a result to the screen named in the launching intent or opens MyActivity. When the
 * caller is LoginNavigationActivity, login sends an awards request instead, and that reply chooses
 * between the code-entry screen and the lottery screen before this activity closes.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Caller {
	EditText telEdit, validateCodeEdit;// 输入框
	Button loginBtn, verifyBtn;// 按钮
	LoginActivity mActivity;// 当前上下文
	CountDownTimer countDownTimer;
	String user_phone;// 手机号
	String velidateCode;// 验证码
	public PopupWindow popWindow;// 弹出窗
	View animaView;
	ImageView leftIv;// 左边按钮
	Timer timer;
	ImageView animImg;// 帧动画
	AnimationDrawable rocketAnimation;// 动画
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	String openid;
	String access_token;
	int seconds = 0;
	/**
	 * Holds the class name passed under LOGIN_SUCCESS_ACTIVITY_INTENT_KEY; null or empty means
	 * MyActivity opens after login.
	 */
	private String activityName;// 返回界面跳转
	public static final String LOGIN_SUCCESS_ACTIVITY_INTENT_KEY = "login_success_activity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_login);

		activityName = getIntent().getStringExtra(LOGIN_SUCCESS_ACTIVITY_INTENT_KEY);
		telEdit = (EditText) findViewById(R.id.et_login_phone);
		validateCodeEdit = (EditText) findViewById(R.id.et_signup_verify);
		loginBtn = (Button) findViewById(R.id.btn_login);
		verifyBtn = (Button) findViewById(R.id.btn_yanzhengma);
		loginBtn.setOnClickListener(this);
		verifyBtn.setOnClickListener(this);
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		// 设置微信appid
		UMWXHandler wxHandler = new UMWXHandler(mActivity, getResources().getString(R.string.weixin_appid), getResources().getString(R.string.weixin_app_secret));
		wxHandler.addToSocialSDK();
	}

	// 收到消息时提交登陆
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 提交登陆接口
			HttpInterface.LOGIN(mActivity, mActivity, Methods.POST, user_phone, velidateCode);
		}
	};

	// 初始化弹出窗
	public void showPopWindow() {
		// The popup and its views are built once and reused; each call reloads the animation
		// drawable and shows the popup centred over R.id.main as a square half the screen width
		// wide.
		if (popWindow == null) {
			animaView = LayoutInflater.from(this).inflate(R.layout.anim_layout, null);
			animImg = (ImageView) animaView.findViewById(R.id.img);
			popWindow = new PopupWindow(animaView, screenWidth / 2, screenWidth / 2, true);
		}
		animImg.setImageResource(R.drawable.anim);
		rocketAnimation = (AnimationDrawable) animImg.getDrawable();
		// 设置不能获取焦点
		popWindow.setFocusable(false);
		// 设置能够被触摸
		popWindow.setOutsideTouchable(true);
		// 显示PopupWindow
		popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// The left button acts as Back by calling onKeyDown with KEYCODE_BACK.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.btn_yanzhengma:
			// Unlike the login branch, this number is not trimmed before it is validated.
			user_phone = telEdit.getText().toString();
			if (user_phone != null && user_phone.length() > 0) {
				// 判断手机号
				if (MyUtil.isMobileNO(user_phone)) {
					AlertDialog dialog = new AlertDialog.Builder(mActivity).setMessage("短信验证码即将发送到" + user_phone).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProgress();
							progressDialog.setMessage("正在获取验证码...");
							// 提交验证码接口
							HttpInterface.validateCode(mActivity, mActivity, Methods.POST, user_phone);
							// 定时器
							countDown();
						}
					}).create();
					dialog.show();
				} else {
					DialogUI.showToastShort(mActivity, "亲,请输入正确格式的手机号码");
				}
			} else {
				DialogUI.showToastShort(mActivity, "亲,请输入手机号码");
			}
			break;
		case R.id.btn_login:
			user_phone = telEdit.getText().toString().trim();
			velidateCode = validateCodeEdit.getText().toString().trim();
			// Only the code is checked for emptiness here; the phone number is sent as typed, and
			// the server reply decides success.
			if (velidateCode != null && velidateCode.length() > 0) {
				showProgress();
				progressDialog.setMessage("正在登录...");
				HttpInterface.LOGIN(mActivity, this, Methods.POST, user_phone, velidateCode);
			} else {
				DialogUI.showToastShort(mActivity, "亲,请输入验证码");
			}

			break;
		default:
			break;

		}
	}

	/*
	 * 验证码倒计时
	 */
	public void countDown() {
		// 60s内不能重复获取验证码
		verifyBtn.setText("60");
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onFinish() {
				verifyBtn.setText("重新获取");
				verifyBtn.setClickable(true);
				verifyBtn.setBackgroundColor(getResources().getColor(R.color.baseColor));
				countDownTimer.cancel();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Formatting the remaining milliseconds as a date with the pattern "ss" yields the
				// seconds field, so 45 000 ms shows "45s".
				SimpleDateFormat formatter = new SimpleDateFormat("ss");
				String hms = formatter.format(new Date(millisUntilFinished));
				verifyBtn.setText(hms + "s");
				verifyBtn.setClickable(false);
				verifyBtn.setBackgroundColor(getResources().getColor(R.color.gray_txt));
			}
		};
		countDownTimer.start();
	}

	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			// 判断验证码接口
			if (url.contains("http://app.dining.example/index.php/dining/User/public_get_login_verify")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					if (status_code.equals("0")) {
						DialogUI.showToastLong(mActivity, "验证码正在发送中,请稍候...");
					} else {
						if (obj.has("text")) {
							String text = obj.getString("text");
							DialogUI.showToastLong(mActivity, text);
						} else {
							DialogUI.showToastLong(mActivity, "获取验证码失败,请重新获取!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "接口异常!");
					closeProgress();
				}
				// Runs after both outcomes of the code request, so the catch and this line both
				// close progress.
				closeProgress();
			} else if (url.contains("http://app.dining.example/index.php/dining/User/quick_login")) {
				// 快速登录
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					if (status_code.equals("0")) {
						JSONObject result = obj.getJSONObject("result");
						String user_id = result.getString("user_id");
						String user_nickname = result.getString("user_nickname");
						String user_avatar = result.getString("user_avatar");
						// This local variable shadows the user_phone field, so the field keeps the
						// number that was typed.
						String user_phone = result.getString("user_phone");
						String user_point = result.getString("user_point");
						String user_realname = result.getString("user_realname");
						User user = new User();
						user.setUser_id(user_id);
						user.setUser_nickname(user_nickname);
						user.setUser_avatar(user_avatar);
						user.setUser_phone(user_phone);
						user.setUser_point(user_point);
						user.setUser_realname(user_realname);
						// 持久化数据
						SharedPrefsUtil.putString(mActivity, "userId", user_id);
						CacheUtil.cleanCache("userinfo.cache");
						CacheUtil.cacheData("userinfo.cache", user);
						SharedPrefsUtil.putString(mActivity, "nickName", user_nickname);
						SharedPrefsUtil.putString(mActivity, "user_avatar", user_avatar);
						SharedPrefsUtil.putString(mActivity, "tel", user_phone);
						SharedPrefsUtil.putString(mActivity, "user_point", user_point);
						SharedPrefsUtil.putString(mActivity, "user_realname", user_realname);
						SharedPrefsUtil.putString(mActivity, "remark", "");
						SharedPrefsUtil.putString(mActivity, "sex", "");
						// 登录成功后，公共id传递
						App.user_id = user_id;
						DialogUI.showToastLong(mActivity, "登录成功!");
						// 判断要返回的界面
						if (activityName != null && activityName.length() > 0) {
							// On this path the progress dialog and this activity stay open; the
							// Award branch of callBack closes both once the reply arrives. ly_id
							// "1" and page 1 are passed as fixed values.
							if (activityName.equals(LoginNavigationActivity.class.getName())) {
								// 导航页面，判断是否有红包
								String ly_id = "1";
								HttpInterface.AWARDS_LIST(mActivity, mActivity, Methods.POST, ly_id, user_id, 1);
								// 抽奖状态返回后再关闭本页面
								return;
							} else {
								// 跳转至当前的界面
								CloseKeyBoard();
								// A name that is not a class throws here and ends in the catch
								// below, whose failure toast appears after the user data has
								// already been stored.
								Intent intent = new Intent(mActivity, Class.forName(activityName));
								intent.putExtra("isUpdateProfileData", true);
								// The caller receives result code 200 with isUpdateProfileData set
								// to true; the intent's class is only the target of the intent and
								// is never started.
								setResult(200, intent);
								closeProgress();
							}

						} else {
							startActivity(new Intent(mActivity, MyActivity.class));
							closeProgress();
						}
						finish();
					} else {
						DialogUI.showToastLong(mActivity, "登录失败!");
						closeProgress();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "登录失败!");
					closeProgress();
				}
			} else if (url.contains("http://app.dining.example/index.php/dining/Award/index")) {
				// 判断是否领取过从导航页面过来的红包
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					// The result is read before the status is checked, so a reply without "result"
					// falls into the catch, which only logs before progress is closed.
					JSONObject result = obj.getJSONObject("result");
					if (status_code.equals("0")) {
						if (result.has("hasDo")) {
							int hasDo = result.getInt("hasDo");
							// hasDo 0 opens the code-entry screen. hasDo 1 first finishes every
							// ChouJiangActivity still alive in App.stackActivity, so only the new
							// one remains, and then opens it. Any other value leaves this screen
							// open.
							if (hasDo == 0) {
								intent = new Intent(mActivity, InputChouJiangCodeActivity.class);
								startActivity(intent);
								finish();
							} else if (hasDo == 1) {
								for (int i = 0; i < App.stackActivity.size(); i++) {
									if (App.stackActivity.get(i) != null && !App.stackActivity.get(i).isFinishing() && App.stackActivity.get(i) instanceof ChouJiangActivity) {
										App.stackActivity.get(i).finish();
									}
								}
								intent = new Intent(mActivity, ChouJiangActivity.class);
								startActivity(intent);
								finish();
							}
						}
					} else {
						// The error text is read from the result object, not from the top level as
						// in the other branches.
						if (result.has("text")) {
							String text = result.getString("text");
							DialogUI.showToastLong(mActivity, text);
						} else {
							DialogUI.showToastLong(mActivity, "亲,数据异常!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				closeProgress();
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeProgress();
		}

	}

	/**
	 * Clears focus from the code field and hides the keyboard through that field's window token;
	 * it is called before the result is returned.
	 */
	public void CloseKeyBoard() {
		validateCodeEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(validateCodeEdit.getWindowToken(), 0);
	}

	/**
	 * When run, it posts a message with what set to 1, which makes handler submit the login, then
	 * cancels the timer so the task fires only once; the timer field must be set before this runs.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			timer.cancel();
		}
	}

}
