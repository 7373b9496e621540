/*
 * Shows the signed-in user's profile from a User passed in the "bean" extra and lets the user
 * change the avatar, birthday, email and nickname. Edits go either to other screens, whose results
 * trigger a profile re-fetch, or straight to HttpInterface requests whose replies all come back
 * through callBack and are routed by URL. The avatar flow chains camera or gallery, a crop
 * activity and an upload, all through onActivityResult and one shared temp file. The back key and
 * logout both finish the screen with a result code the caller can read.
 */
package com.selnevik.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.entity.User;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.BitmapUtils;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人资料Activity
 */
public class ProfileActivity extends BaseActivity implements
		View.OnClickListener, Caller {

	/**
	 * Points at this activity so that listeners, dialogs and the logout thread can pass it as
	 * Context and as the Caller for HTTP replies.
	 */
	ProfileActivity mActivity;

	ImageView photo, leftIv;
	TextView nickNameTxt, emailTxt, birthdayTxt, telTxt;
	User userBean;

	/**
	 * One shared name: the camera writes here, the camera branch of onActivityResult crops from
	 * here, and the cropped bitmap is saved under it before upload.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Holds the cropped avatar; it is shown only once the server confirms the upload in callBack.
	 */
	private Bitmap bmp;

	private File file;
	private ProgressDialog pd;
	// 请求码相机
	private static final int PHOTO_REQUEST_CAMERA = 10;
	// 请求码相册
	private static final int PHOTO_REQUEST_GALLERY = 11;
	// 请求码裁剪
	private static final int PHOTO_REQUEST_CUT = 12;

	/**
	 * These must match the item order in the photo dialog: index 0 is the camera item and index 1
	 * the album item.
	 */
	private int SELECT_CAMERA = 0;
	private int SELECT_PICTURE = 1;

	ImageView emailIv, birthdayIv;

	/**
	 * Keeps the last picked date so the add_birthday reply can show it without parsing the
	 * response.
	 */
	String birthday;
	int year;
	int month;
	int day;
	int hour;
	int minute;
	/**
	 * Built once in date_init; it opens when the birthday row is tapped.
	 */
	DatePickerDialog dateDialog = null;
	Calendar calendar = Calendar.getInstance();

	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
			// DatePicker months start at 0, so picking 5 March 2020 gives 2 and the string becomes
			// "2020-3-5", with no zero padding.
			birthday = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
			showTitleProgress();
			progressTitleDialog.setMessage("正在提交...");
			HttpInterface.ADD_BIRTHDAY(mActivity, mActivity, Methods.POST, birthday);
		}
	};

	/**
	 * Created during construction on the main thread, so messages from the logout thread are
	 * handled on the UI thread, where finishing the activity is allowed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Sent by logout after the stored user data is cleared; the screen finishes with
			// result 101 so the caller can tell a logout from a plain back press, which gives 100.
			case 100:
				closeTitleProgress();

				Intent intent = new Intent();
				setResult(101, intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		// The order matters: userBean must be read before initUI, because date_init reads its
		// birthday, and the views must exist before initData fills them.
		mActivity = this;
		userBean = (User) getIntent().getSerializableExtra("bean");
		initUI();
		initData();

	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("个人资料");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		photo = (ImageView) findViewById(R.id.iv_my_photo);
		photo.setImageResource(R.drawable.head);
		findViewById(R.id.update_nickname).setOnClickListener(this);
		findViewById(R.id.photo_lay).setOnClickListener(this);

		nickNameTxt = (TextView) findViewById(R.id.tv_name);
		emailTxt = (TextView) findViewById(R.id.tv_email);
		birthdayTxt = (TextView) findViewById(R.id.tv_birthday);
		telTxt = (TextView) findViewById(R.id.tv_tel);

		emailIv = (ImageView) findViewById(R.id.email_iv);
		birthdayIv = (ImageView) findViewById(R.id.birthday_iv);

		date_init();

	}

	/**
	 * Fills every field from the given user and is called again after each re-fetch. An empty or
	 * null field shows "" and, for email and birthday, reveals an add icon and wires its row for
	 * taps.
	 */
	public void setData(User userBean) {
		if (userBean.getUser_avatar() != null
				&& userBean.getUser_avatar().length() > 0) {
			// Only absolute http or https addresses go to the image loader; any other non-empty
			// value falls back to the default head image.
			if (userBean.getUser_avatar().contains("http://")
					|| userBean.getUser_avatar().contains("https://"))
				ImageLoader.getInstance().displayImage(
						userBean.getUser_avatar(), photo,
						App.getInstance().getOptions());
			else
				photo.setImageResource(R.drawable.head);
		} else {
			photo.setImageResource(R.drawable.head);
		}

		if (userBean.getUser_nickname() != null
				&& userBean.getUser_nickname().length() > 0)
			nickNameTxt.setText(userBean.getUser_nickname());
		else
			nickNameTxt.setText("");

		if (userBean.getUser_email() != null
				&& userBean.getUser_email().length() > 0) {
			emailTxt.setText(userBean.getUser_email());
			emailIv.setVisibility(View.GONE);
		} else {
			emailTxt.setText("");
			emailIv.setVisibility(View.VISIBLE);
			// The add-email row is wired only when no email exists, so an account that already has
			// one has no tap target here.
			findViewById(R.id.add_email).setOnClickListener(this);
		}

		if (userBean.getUser_birthday() != null
				&& userBean.getUser_birthday().length() > 0) {
			birthdayTxt.setText(userBean.getUser_birthday());
			birthdayIv.setVisibility(View.GONE);
		} else {
			birthdayTxt.setText("");
			birthdayIv.setVisibility(View.VISIBLE);
			findViewById(R.id.birthday_lay).setOnClickListener(this);
		}

		if (userBean.getUser_phone() != null
				&& userBean.getUser_phone().length() > 0)
			telTxt.setText(userBean.getUser_phone());
		else
			telTxt.setText("");

	}

	@Override
	public void initData() {
		super.initData();
		setData(userBean);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void callBack(String json, String url) {

		// An empty or null body means the request failed, so the else branch shows a generic
		// no-data toast. Otherwise the reply is matched to its request by URL substring, and
		// status_code "0" means success.
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/User/add_birthday")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					if (status_code.equals("0")) {
						birthdayTxt.setText(birthday);
						DialogUI.showToastLong(mActivity, "亲,添加成功!");
					} else {
						DialogUI.showToastLong(mActivity, "亲,添加失败!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
			} else if (url.contains("http://app.dining.example/index.php/dining/User/public_index")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					if (status_code.equals("0")) {
						JSONObject result = obj.getJSONObject("result");
						userBean = GsonUtils.toObject(result.toString(),
								User.class);
						setData(userBean);
					} else {
						DialogUI.showToastLong(mActivity, "亲,暂无数据!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
			} else if (url.contains("http://app.dining.example/index.php/dining/User/user_avatar")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					if (status_code.equals("0")) {
						DialogUI.showToastLong(mActivity, "亲,头像上传成功!");
						pd.dismiss();
						photo.setImageBitmap(bmp);
						// Marks the profile as changed so the back key reports it to the calling
						// screen.
						isUpdateProfileData = true;
					} else {
						DialogUI.showToastLong(mActivity, "抱歉,头像上传失败!");
						pd.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					pd.dismiss();
					closeTitleProgress();
				}
				closeTitleProgress();
			}
		} else {
			// 异常
			Toast.makeText(mActivity, getResources().getString(R.string.no_data),Toast.LENGTH_LONG).show();		
			closeTitleProgress();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left:
			// The title bar's back arrow goes through onKeyDown, so it ends with the same result
			// code and extra as the hardware back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.update_nickname:
			intent = new Intent(mActivity, UpdateNickNameActivity.class);
			intent.putExtra("nickname", userBean.getUser_nickname());
			// Request code 2; the reply is handled by result code, not request code, in
			// onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.photo_lay:
			// The avatar can only be changed with a stored non-empty userId; otherwise the login
			// screen opens and receives this class name so it can return here afterward.
			String uid = SharedPrefsUtil.getString(mActivity, "userId");
			if (uid != null && uid.length() > 0) {
				CharSequence[] items = { "拍照", "相册"};  
				new AlertDialog.Builder(mActivity).setTitle("上传照片")  
                		.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == SELECT_CAMERA) {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The output file is requested only when external storage is
									// mounted; the camera branch of onActivityResult then reads
									// the same path.
									if (hasSdcard()) {
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(Environment
														.getExternalStorageDirectory(),
														PHOTO_FILE_NAME)));
									}
									startActivityForResult(intent,
											PHOTO_REQUEST_CAMERA);
								} else if (which == SELECT_PICTURE) {
									Intent intent = new Intent(Intent.ACTION_PICK);
									intent.setType("image/*");
									startActivityForResult(intent,
											PHOTO_REQUEST_GALLERY);
								}
							}
						}).create().show();  
			} else {
				intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra("login_success_activity", getClass().getName());
				startActivity(intent);
			}
			break;
		case R.id.add_email:
			intent = new Intent(mActivity, AddEmailActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.birthday_lay:
			dateDialog.show();
			break;
		default:
			break;
		}
	}

	void date_init() {

		// A missing or unparseable birthday falls back to today, so the picker always opens on a
		// valid date.
		Date d = DateUtils.parseDate(userBean.getUser_birthday());
		if (d == null)
			d = new Date();

		calendar.setTime(d);

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateDialog = new DatePickerDialog(mActivity, dateListener, year, month,
				day);
	}

	/**
	 * Asks for confirmation first; only the positive button shows progress and starts logout, and
	 * the negative button just closes the dialog.
	 */
	public void exit(View view) {
		AlertDialog dialog = new AlertDialog.Builder(mActivity)
				.setMessage("确定要注销吗？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showTitleProgress();
								progressTitleDialog.setMessage("正在注销...");
								logout();
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialog.show();
	}

	/**
	 * Clears the cached account keys, including the one stored under MyActivity's class name, off
	 * the UI thread, then posts message 100 so the handler finishes the screen on the main thread.
	 */
	private void logout() {
		new Thread(new Runnable() {
			public void run() {
				// 清除个人缓存数据
				SharedPrefsUtil.putString(mActivity, "userId", "");
				SharedPrefsUtil.putString(mActivity, "nickName", "");
				SharedPrefsUtil.putString(mActivity, "tel", "");
				SharedPrefsUtil.putString(mActivity, "remark", "");
				SharedPrefsUtil.putString(mActivity, "sex", "");
				SharedPrefsUtil.putString(mActivity, "firstName", "");
				SharedPrefsUtil.putString(mActivity, MyActivity.class.getName(),
						"");

				Message msg = handler.obtainMessage();
				msg.what = 100;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 解绑delTagList
	private void clearBaiduPushTag() {
		// The tag is computed from two constant strings; as written the second branch matches, so
		// the list holds the single tag "ptpush_0_0" passed to PushManager.delTags.
		List<String> tags = new ArrayList<String>();
		String tag = null;
		if ("http://app.hotelapp.example/".contains("http://new.hotelapp.example/")) {
			tag = "ptpush_0_0";
		} else if ("http://app.hotelapp.example/"
				.contains("http://app.hotelapp.example/")) {
			tag = "ptpush_0_0";
		}
		tags.add(tag);
		PushManager.delTags(getApplicationContext(), tags);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child screens that return 100 or 101 trigger a profile re-fetch whatever the request
		// code. Because RESULT_OK is -1, these codes then stop at the RESULT_OK check below.
		switch (resultCode) {
		case 100:
			isUpdateProfileData = true;
			showTitleProgress();
			HttpInterface.mine(mActivity, mActivity, Methods.POST);
			break;
		case 101:
			isUpdateProfileData = true;
			showTitleProgress();
			HttpInterface.mine(mActivity, mActivity, Methods.POST);
			break;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// 从相机返回的数据
			if (hasSdcard()) {
				file = new File(Environment
						.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(file));
				
			} else {
				Toast.makeText(mActivity, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			try {
				// The crop was asked for with return-data true, so the cropped bitmap comes back
				// in the "data" extra rather than as a file.
				bmp = data.getParcelableExtra("data");
				File tempFile = BitmapUtils.saveBitmapFile(bmp, PHOTO_FILE_NAME);
				upload(tempFile);
				// Shown after the upload has started. The user_avatar branch of callBack dismisses
				// it.
				pd = new ProgressDialog(this);
				pd.setMessage("头像正在上传中请稍后");
				pd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows the title progress and posts the file; the reply arrives in the user_avatar branch of
	 * callBack.
	 */
	public void upload(File file) {
		showTitleProgress();
		progressTitleDialog.setMessage("正在上传...");
		HttpInterface.uploadAvatar(mActivity, mActivity, Methods.POST, file);
	}

	private void crop(Uri uri) {
		// Asks the system crop activity for a square 1:1 image scaled to 250 by 250 pixels and
		// returned as a bitmap in the result, which keeps it small enough to pass through an
		// Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * True only when external storage is mounted and writable; the camera output path depends on
	 * it.
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set by a successful avatar upload or by a child screen returning 100 or 101; it is sent back
	 * to the caller when the back key finishes this screen.
	 */
	boolean isUpdateProfileData = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with result 100 and the current isUpdateProfileData
		// flag; other keys are left to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isUpdateProfileData", isUpdateProfileData);
			setResult(100, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
