/*
 * Shows the splash layout, fades it in over three seconds, and lets the end of that animation
 * choose the next screen. On a first launch the next screen is the help screen. Otherwise the
 * update check runs when the network flag is set, and without it the user goes straight to
 * TabMainActivity. onCreate also registers for push and, only when no coordinates were saved
 * before, starts a location client whose listener writes every fix to shared preferences until
 * onDestroy stops it. Every path out of the update check ends in redirectto: the update listener,
 * the dialog-button listener, or callBack, which compares a server version with the installed one
 * and may offer a download first.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selnevik.BaseActivity;
import com.selnevik.http.Caller;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import org.json.JSONObject;

/**
 * 加载界面
 */
public class LoadingActivity extends BaseActivity implements Caller {
	/**
	 * Kept so the inner location listener can pass this activity as a Context.
	 */
	LoadingActivity mActivity;
	View startView;
	AlphaAnimation alphaAnimation;
	/**
	 * Read from the preferences key "isFirst"; when true, the animation end opens the help screen
	 * whatever the network state is.
	 */
	boolean isfirst;// 是否第一次登陆
	/**
	 * Filled by callBack from the server result and read by showNoticeDialog for the dialog title,
	 * message and download target.
	 */
	private String title, remark, apkUrl;
	private Dialog noticeDialog;
	public String latitude; // 纬度
	public String longtitude; // 经度

	/**
	 * Loaded from preferences in onCreate and overwritten by every location fix; an empty or
	 * missing value is what starts the location client.
	 */
	public String user_latitude = ""; // 本地纬度
	public String user_longitude = ""; // 本地经度
	LocationClient mLocClient;
	/**
	 * A single instance, so the object registered in initBaiduMap is the same one unregistered in
	 * onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		startView = View.inflate(this, R.layout.activity_loading, null);
		setContentView(startView);
		isfirst = SharedPrefsUtil.getBoolean(this, "isFirst");
		Utils.getDeviceInfo(this);

		MobclickAgent.updateOnlineConfig(this);// 友盟在线参数
		initBaiduPushWithApiKey();
		initUI();

		// 获取用户上次记录的经纬度
		user_latitude = SharedPrefsUtil.getString(mActivity, "user_latitude");
		user_longitude = SharedPrefsUtil.getString(mActivity, "user_longitude");

		// Location is requested only when either saved coordinate is null or empty; once both are
		// stored, later launches never create mLocClient, and onDestroy then skips the stop.
		if (user_latitude == null || user_latitude.length() <= 0 || user_longitude == null || user_longitude.length() <= 0) {
			initBaiduMap();
		}
	}

	@Override
	public void initUI() {
		alphaAnimation = new AlphaAnimation(0.3f, 1.0f);// 只进行透明度变换
		// This 3000 ms is the whole splash delay, because navigation happens only in
		// onAnimationEnd.
		alphaAnimation.setDuration(3000);// 设置动画显示时间
		startView.setAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// net_isOK is inherited; when it is false, launches that are not the first skip
				// the update check and go straight to the main screen.
				if (net_isOK) {
					if (isfirst) {
						Intent intent = new Intent(LoadingActivity.this, AppHelpActivity.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finish();
					} else {
						initData();
					}
				} else {
					if (isfirst) {
						intent = new Intent(LoadingActivity.this, AppHelpActivity.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finish();
					} else {
						redirectto();
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// Ignore and NotNow both continue to the main screen; any other button status leaves this
		// screen open.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				switch (status) {
				case UpdateStatus.Ignore:// 忽略此版本
					redirectto();
					break;
				case UpdateStatus.NotNow:// 以后再说
					redirectto();
					break;
				}
			}
		});
		/* 自定义回调 */
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Only UpdateStatus.Yes can hold the user here: a version the user ignored earlier
				// still redirects, otherwise the update dialog shows and the button listener above
				// takes over. Every other status redirects at once.
				switch (updateStatus) {
				case UpdateStatus.Yes: // has update
					if (UmengUpdateAgent.isIgnore(getApplicationContext(), updateInfo)) {
						redirectto();
					} else {
						UmengUpdateAgent.showUpdateDialog(getApplicationContext(), updateInfo);
					}
					break;
				default:
					redirectto();
					break;
				}
			}
		});
		/* 设置是否只在wifi下提示更新 */
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);// 更新
	}

	/*
	 * 初始化百度push
	 */
	private void initBaiduPushWithApiKey() {
		// The API key comes from the manifest meta-data entry named "api_key".
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, Utils.getMetaValue(this, "api_key"));
	}

	/**
	 * The dialog cannot be cancelled, so one button must be chosen: "下载" opens apkUrl with a VIEW
	 * intent and leaves this activity running, and "以后再说" continues to the main screen.
	 */
	private void showNoticeDialog(final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(remark);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 下载
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(apkUrl);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				redirectto();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/*
	 * 页面跳转
	 */
	public void redirectto() {
		// Reached from several callbacks; each call starts TabMainActivity and finishes this
		// activity.
		Intent intent = new Intent(this, TabMainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void callBack(String json, String url) {
		// A null or empty reply shows the no-data toast, closes progress and redirects; a
		// non-empty reply for any other URL is ignored.
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/Index/merchant_info")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					if (status_code.equals("0")) {
						JSONObject result = obj.getJSONObject("result");
						// 判断返回json是否包含关键字merchant_version
						if (result.has("merchant_version")) {
							// The regex "\\." makes the dots literal separators.
							String[] version = result.getString("merchant_version").split("\\.");
							title = result.getString("merchant_apktitle");
							remark = result.getString("merchant_apkremark");
							apkUrl = result.getString("merchant_apk");
							// An unknown package gives an empty versionName, which splits to a
							// single "" segment and compares as 0.
							String[] curerntVersion = getAppVersion(this, getPackageName()).split("\\.");
							// 逐段按数字比较版本号(取每段开头的数字)，缺少的段按0计
							int compare = 0;
							// Stops at the first unequal segment. Each segment keeps only its
							// leading digits, with "0" prefixed so an empty or non-numeric start
							// parses as 0. Server "1.10" against installed "1.9" gives 1 = 1, then
							// 10 > 9, so compare is 1. "2.0" against "2.0.0" ends equal, and "3b"
							// reads as 3.
							for (int i = 0; compare == 0 && i < Math.max(version.length, curerntVersion.length); i++) {
								compare = Integer.compare(i < version.length ? Integer.parseInt("0" + version[i].replaceAll("\\D.*", "")) : 0,
										i < curerntVersion.length ? Integer.parseInt("0" + curerntVersion[i].replaceAll("\\D.*", "")) : 0);
							}
							// Only a strictly newer server version prompts; an equal or older one
							// goes to the main screen.
							if (compare > 0) {
								// 服务器的版本大于当前版本，需更新
								if (apkUrl != null && apkUrl.length() > 0) {
									if ((apkUrl.contains("http://") || apkUrl.contains("https://"))) {
										showNoticeDialog(apkUrl);
									} else {
										redirectto();
									}
								} else {
									redirectto();
								}

							} else {
								redirectto();
							}

						} else {
							redirectto();
						}
					} else {
						// A non-zero status shows the server's "text" (empty if absent) and then
						// continues to the main screen.
						String txt = "";
						if (obj.has("text")) {
							txt = obj.getString("text");
						}
						DialogUI.showToastLong(this, txt);
						redirectto();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(this, "解析数据异常");
					redirectto();
				}
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeProgress();
			redirectto();
		}

	}

	/*
	 * 获取版本名称可看做版本号
	 */
	public static String getAppVersion(Context context, String packname) {
		// Stays empty when the package lookup fails.
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(packname, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

	}

	@Override
	protected void onDestroy() {
		// 停止定位并注销监听，已保存的经纬度保留
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/*
	 * 初始化地图
	 */
	public void initBaiduMap() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// GPS is enabled, coordinates are of type bd09ll, a fix is requested every 1000 ms and the
		// full address is asked for. The client runs until onDestroy, so coordinates are saved
		// over and over.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped, and the values saved earlier stay as they are.
			if (location == null)
				return;
			// 纬度
			user_latitude = String.valueOf(location.getLatitude());
			// 经度
			user_longitude = String.valueOf(location.getLongitude());
			// 上一次经纬度
			SharedPrefsUtil.putString(mActivity, "user_latitude", user_latitude);
			SharedPrefsUtil.putString(mActivity, "user_longitude", user_longitude);
			// 地址
			String address = null;
			// The address is read only for network-based fixes, and it is only logged.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				address = location.getAddrStr();
			}

			if (address != null && address.length() > 0) {
				Log.i("chen", address + "经度:" + latitude + "纬度:" + longtitude);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
