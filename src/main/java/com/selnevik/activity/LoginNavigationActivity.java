/*
 * Login entry screen that offers WeChat sign-in or a switch to phone login. A WeChat tap shows
 * progress and runs OAuth through mController. On completion it posts the openid and access token
 * via HttpInterface with this activity as the Caller. callBack then parses the reply by URL,
 * stores the profile in shared preferences and a cache file, and revokes the WeChat authorization.
 * It then routes to InputChouJiangCodeActivity, ChouJiangActivity or RegistChouJiangCodeActivity.
 * The token fields carry values from the OAuth callback into callBack so registration can receive
 * them.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.User;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONObject;

/**
 * 登录导航
 * 
 * 
 */
public class LoginNavigationActivity extends BaseActivity implements OnClickListener, Caller {
	TextView loginBtn;
	Button weixinBtn;
	TextView phoneLoginTxt;
	EditText telEdit;
	EditText validateCodeEdit;
	LoginNavigationActivity mActivity;
	ImageView leftIv;
	String velidateCode;
	String user_phone;
	private String activityName;
	/**
	 * Extra key holding the class name of the activity that asked for login; the phone-login
	 * branch passes this screen's own name on to LoginActivity under the same key.
	 */
	public static final String LOGIN_SUCCESS_ACTIVITY_INTENT_KEY = "login_success_activity";
	/**
	 * Shared by doOauthVerify in onClick and deleteOauth in zhuxiaoWeiXin, so revocation goes
	 * through the same controller that authorized.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	// 微信登录
	String access_token, openid, unionid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		setContentView(R.layout.activity_login_navigation);
		// Null when the starting intent has no such extra.
		activityName = getIntent().getStringExtra(LOGIN_SUCCESS_ACTIVITY_INTENT_KEY);

		telEdit = (EditText) findViewById(R.id.et_login_phone);
		validateCodeEdit = (EditText) findViewById(R.id.et_signup_verify);
		phoneLoginTxt = (TextView) findViewById(R.id.phone_login);
		phoneLoginTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginBtn = (TextView) findViewById(R.id.phone_login);
		weixinBtn = (Button) findViewById(R.id.weixin_login);
		loginBtn.setOnClickListener(this);
		weixinBtn.setOnClickListener(this);
		phoneLoginTxt.setOnClickListener(this);

		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);

		// The WeChat handler is registered with the app id and secret from string resources here
		// in onCreate, so it is in place before any click can start authorization.
		UMWXHandler wxHandler = new UMWXHandler(mActivity, getResources().getString(R.string.weixin_appid), getResources().getString(R.string.weixin_app_secret));
		wxHandler.addToSocialSDK();
		wxHandler.setRefreshTokenAvailable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.left:
			// The back arrow goes through onKeyDown with the back key code so it behaves like the
			// hardware back key, including whatever handling BaseActivity adds.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		// 微信登录
		case R.id.weixin_login:
			// The dialog stays up across the OAuth round trip and the server request; callBack
			// closes it once the reply arrives.
			showProgress();
			progressDialog.setMessage("正在登录...");
			mController.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA platform) {

				}

				@Override
				public void onError(SocializeException exception, SHARE_MEDIA platform) {

				}

				@Override
				public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
					// Only the token and openid are read from the authorization bundle; unionid
					// arrives later in the server reply.
					access_token = bundle.getString("access_token");
					openid = bundle.getString("openid");
					// mActivity is passed both as context and as Caller, so the server reply comes
					// back through callBack below.
					HttpInterface.weixinLogin(mActivity, mActivity, Methods.POST, openid, access_token);
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.phone_login:
			// intent is the field inherited from BaseActivity; this screen finishes so it is not
			// left under LoginActivity.
			intent = new Intent(mActivity, LoginActivity.class);
			intent.putExtra(LoginNavigationActivity.LOGIN_SUCCESS_ACTIVITY_INTENT_KEY, getClass().getName());
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void callBack(final String result, String url) {

		// A null or empty reply on any URL shows the no-data toast and closes the progress dialog.
		if (result != null && result.length() > 0) {
			// 获取验证码
			if (url.contains("http://app.dining.example/index.php/dining/User/public_get_login_verify")) {
				try {
					JSONObject object = new JSONObject(result);
					String status_code = object.getString("status_code");
					// A status_code of "0" means success; any other value shows the server's text
					// field, or a fixed message when text is absent.
					if (status_code.equals("0")) {
						DialogUI.showToastLong(mActivity, "验证码正在发送中,请稍候...");
					} else {
						if (object.has("text")) {
							String text = object.getString("text");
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
				// Runs after the try/catch, so the dialog is closed on every path through this
				// branch.
				closeProgress();
			}
			// 验证确认登录（登录）
			else if (url.contains("http://app.dining.example/index.php/dining/User/user_connect")) {
				try {
					JSONObject object = new JSONObject(result);
					String status_code = object.getString("status_code");
					if (status_code.equals("0")) {
						DialogUI.showToastLong(mActivity, "登录成功");
						// 获取用户信息,并缓存
						JSONObject children = object.getJSONObject("result");
						// The profile is saved only when user_id is present; a missing result
						// object makes getJSONObject throw into the catch.
						if (children.has("user_id")) {
							String user_id = children.getString("user_id");
							String user_nickname = children.getString("user_nickname");
							String user_avatar = children.getString("user_avatar");
							String user_phone = children.getString("user_phone");
							String user_point = children.getString("user_point");
							String user_realname = children.getString("user_realname");
							// 封装实体类
							User user = new User();
							user.setUser_id(user_id);
							user.setUser_nickname(user_nickname);
							user.setUser_avatar(user_avatar);
							user.setUser_phone(user_phone);
							user.setUser_point(user_point);
							user.setUser_realname(user_realname);

							SharedPrefsUtil.putString(mActivity, "userId", user_id);
							CacheUtil.cleanCache("userinfo.cache");
							CacheUtil.cacheData("userinfo.cache", user);

							SharedPrefsUtil.putString(mActivity, "nickName", user_nickname);
							SharedPrefsUtil.putString(mActivity, "user_avatar", user_avatar);
							SharedPrefsUtil.putString(mActivity, "tel", user_phone);
							SharedPrefsUtil.putString(mActivity, "user_point", user_point);
							SharedPrefsUtil.putString(mActivity, "user_realname", user_realname);
							// The reply carries no remark or sex, so both are reset to empty
							// rather than kept from a previous user.
							SharedPrefsUtil.putString(mActivity, "remark", "");
							SharedPrefsUtil.putString(mActivity, "sex", "");
						}
						// Both start empty so that a missing key sends the flow to registration.
						String status = "";
						String code = "";
						if (children.has("code")) {
							code = children.getString("code");
						}
						if (children.has("status")) {
							status = children.getString("status");
						}
						// Routing: with no unionid, an empty code, or a code but no user_id, the
						// flow goes to RegistChouJiangCodeActivity with the tokens. With unionid,
						// code and user_id, status "0" opens InputChouJiangCodeActivity and "1"
						// opens ChouJiangActivity. For example, code "A1" with status "1" and
						// user_id present ends at ChouJiangActivity.
						if (children.has("unionid")) {
							unionid = children.getString("unionid");
							SharedPrefsUtil.putString(mActivity, "unionId", unionid);
							// The authorization is deleted once the server has issued a unionid,
							// so the next WeChat tap authorizes again.
							zhuxiaoWeiXin();// 注销微信
							if (code != null && code.length() > 0) {
								if (children.has("user_id")) {
									if ("0".equals(status)) {
										intent = new Intent(mActivity, InputChouJiangCodeActivity.class);
										startActivity(intent);
										finish();
									} else if ("1".equals(status)) {
										// Any live ChouJiangActivity tracked in App.stackActivity
										// is finished before a new one is started, so the tracked
										// stack does not end up holding two.
										for (int i = 0; i < App.stackActivity.size(); i++) {
											if (App.stackActivity.get(i) != null && !App.stackActivity.get(i).isFinishing()
													&& App.stackActivity.get(i) instanceof ChouJiangActivity) {
												App.stackActivity.get(i).finish();
											}
										}
										intent = new Intent(mActivity, ChouJiangActivity.class);
										startActivity(intent);
										finish();
									}
								} else {
									intent = new Intent(mActivity, RegistChouJiangCodeActivity.class);
									intent.putExtra("access_token", access_token);
									intent.putExtra("openid", openid);
									intent.putExtra("unionid", unionid);
									startActivity(intent);
									finish();
								}
							} else {
								intent = new Intent(mActivity, RegistChouJiangCodeActivity.class);
								intent.putExtra("access_token", access_token);
								intent.putExtra("openid", openid);
								intent.putExtra("unionid", unionid);
								startActivity(intent);
								finish();
							}
						} else {
							intent = new Intent(mActivity, RegistChouJiangCodeActivity.class);
							intent.putExtra("access_token", access_token);
							intent.putExtra("openid", openid);
							intent.putExtra("unionid", unionid);
							startActivity(intent);
							finish();
						}
					} else {
						// Failure path for a non-"0" status_code on the login reply.
						if (object.has("text")) {
							String text = object.getString("text");
							DialogUI.showToastLong(mActivity, text);
						} else {
							DialogUI.showToastLong(mActivity, "登录失败!");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "接口异常!");
					closeProgress();
				}
				closeProgress();
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeProgress();
		}

	}

	public void CloseKeyBoard() {
		// Focus is cleared first, then the soft keyboard is hidden using the code field's window
		// token.
		validateCodeEdit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(validateCodeEdit.getWindowToken(), 0);// 关闭输入法
	}

	public void zhuxiaoWeiXin() {
		// The listener ignores both start and completion, so revocation is fire-and-forget.
		mController.deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
			}
		});
	}

}
