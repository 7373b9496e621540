/*
 * Lets the user type feedback and post it, then shows a bottom confirmation dialog whose button
 * hides the keyboard and closes the screen. onCreate reads the IsSearch flag before initUI,
 * because initUI uses it to prefill the editor with a template built from the "Name" extra. submit
 * sends the text through HttpInterface.addFeedBack with this activity as the Caller. callBack then
 * shows the dialog on status "0", or otherwise the server's "text" message.
 */
package com.selnevik.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
		Caller {
	FeedBackActivity mActivity;
	ImageView leftIv;
	EditText msgEdit;
	private String name;
	private boolean isSearch;
	View view;
	Button confirmBtn;
	Dialog dlg;
	String fb_content;

	/**
	 * Holds the prefill template and is appended to only when IsSearch is true, so it is empty
	 * otherwise.
	 */
	private StringBuffer content = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mActivity = this;
		getIntentData();
		initUI();
	}

	private void getIntentData() {
		isSearch = getIntent().getBooleanExtra("IsSearch", false);
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("意见反馈");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		msgEdit = (EditText) findViewById(R.id.edit);
		if (isSearch) {
			name = getIntent().getStringExtra("Name");
			content.append("餐厅名字：" + name + "\n");
			content.append("所属商圈：" + "\n");
			content.append("有什么吸引你的：");
			msgEdit.setText(content.toString());
		}
		view = LayoutInflater.from(this).inflate(R.layout.feedback_dialog, null);
		confirmBtn = (Button) view.findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(this);

		// The dialog is built once per activity instance. Its width is 90% of the display width in
		// integer arithmetic, e.g. 1080 * 90 / 100 = 972 px. Its height is fixed at 600 px and it
		// is offset 120 px up from the bottom gravity.
		if (dlg == null) {
			// 创建提对话框
			dlg = new Dialog(this);
			// 不显示介绍框的标题
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 设置介绍框的布局
			dlg.setContentView(view);
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
			// 设置介绍框在底部显示
			window.setGravity(Gravity.BOTTOM);
			// 获取当前窗口的显示
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			lp.width = width * 90 / 100; // 宽度为屏幕宽度的90%
			lp.height = 600;
			lp.y = 120;
			window.setAttributes(lp);
		}
	}

	/** 初始化数据 */
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 子类复写该方法, 请求数据后返回数据 */
	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/User/feedback")) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status = jsonObject.getString("status_code");
					// Status "0" is success and opens the confirmation dialog. Any other status
					// shows the server's text when present, or a generic failure toast.
					if(status.equals("0")){
						// 设置提示框的显示
						dlg.show();
						
					}else {
						if (jsonObject.has("text")) {
							String txt = jsonObject.getString("text");
							DialogUI.showToastLong(mActivity, txt);
						}else {
							DialogUI.showToastLong(mActivity, "操作失败!");
						}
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
			this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.confirm:
			// 取消提示框
			dlg.dismiss();
			// 设置键盘关闭
			CloseKeyBoard(msgEdit);
			// 关闭当前页面
			finish();
			break;
		default:
			break;
		}
	}
	
	/** 发送意见反馈的点击处理的事件 */
	public void submit(View view){
		fb_content = msgEdit.getText().toString();
		// Only null or empty text is rejected, so whitespace-only input is still sent. The
		// progress dialog shown here stays up until callBack closes it.
		if (fb_content != null && fb_content.length() > 0) {
			showProgress();
			progressDialog.setMessage("正在提交...");
			HttpInterface.addFeedBack(mActivity, mActivity, Methods.POST, fb_content);
		} else {
			DialogUI.showToastShort(mActivity, "请输入内容");
		}
	}

}
