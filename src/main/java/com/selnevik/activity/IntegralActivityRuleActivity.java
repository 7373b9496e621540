/*
 * Displays a web page whose URL and title come from the launching intent's "path" and
 * "bannerTitle" extras, as sent from the points banner. onCreate reads the extras, then initUI
 * sets up a JavaScript-enabled WebView. initData then shows the given title, or a default, and
 * loads the page, or toasts an error when the path is empty.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.BaseActivity;

//积分规则页面
public class IntegralActivityRuleActivity extends BaseActivity implements View.OnClickListener{

	WebView webView;
	public String path="";
	IntegralActivityRuleActivity mActivity;

	String bannerTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mActivity = this;
		
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integral_rule);
		path=getIntent().getStringExtra("path");
		bannerTitle=getIntent().getStringExtra("bannerTitle");
		initUI();
		initData();
		
	}
	@Override
	public void initUI() {
		super.initUI();
		
		titleTxt.setText("积分规则");
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.left).setOnClickListener(this);
		TextView submitTxt=(TextView) findViewById(R.id.submit);
		submitTxt.setOnClickListener(this);
		
		webView=(WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setInitialScale(100);//设置网页默认缩放大小
		
	}
	@Override
	public void initData() {
		super.initData();
		// The title set in initUI is replaced here, falling back to the same default when no
		// banner title was passed.
		if(bannerTitle!=null&&bannerTitle.length()>0){
			titleTxt.setText(bannerTitle);
		}else{
			titleTxt.setText("积分规则");
		}
		if (path != null && path.length() > 0) {
			webView.loadUrl(path);
		} else {
			Toast.makeText(mActivity, "网页地址出现错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		}
	}
}
