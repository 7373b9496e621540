/*
 * Shows the user's point balance and point history. initData records the screen size and requests
 * the point list, and callBack fills the balance, sizes and loads the banner, then builds one row
 * per log entry in dataLay or shows the empty view. The banner opens IntegralActivityRuleActivity
 * with the URL and title saved from the reply. The empty view's booking button closes any live
 * MyActivity in App.stackActivity and opens BookRestaurantActivity.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.IntegralBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.widget.MyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//我的积分页面
public class IntegralActivity extends BaseActivity implements View.OnClickListener,Caller{

	ImageView leftIv,adBanner;
	Button yudingBtn;
	
	LinearLayout dataLay,acLay,emptyLay,titleLay;
	MyScrollView scrollView;

	IntegralActivity mActivity;

	String user_point="";
	String bannerUrl="";
	String booking_banner_title="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_integral);
		initUI();
		initData();

		// 滚动到顶部
		Handler mHandler = new Handler();
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_UP);
			}
		};
		mHandler.post(mRunnable);

	}

	@Override
	public void initData() {
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// The width is stored before the request is sent, so callBack can use it to size the
		// banner.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		
		showTitleProgress();
		HttpInterface.pointList(mActivity, mActivity, Methods.POST);
		
	}

	public int screenWidth;
	public int screenHeight;
	
	RelativeLayout mainLay;
	TextView userPointTxt;
	@Override
	public void initUI() {
		super.initUI();

		titleTxt.setText("EY积分");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);

		dataLay = (LinearLayout) findViewById(R.id.data_lay);
		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		
		mainLay=(RelativeLayout) findViewById(R.id.main_lay);
		mainLay.setVisibility(View.VISIBLE);
		
		acLay = (LinearLayout) findViewById(R.id.ac);
		titleLay=(LinearLayout) findViewById(R.id.title_lay);
		
		userPointTxt=(TextView) findViewById(R.id.current_integral);
		adBanner=(ImageView) findViewById(R.id.ad_iv);
		adBanner.setOnClickListener(this);
		
		emptyLay=(LinearLayout) findViewById(R.id.empty_lay);
		yudingBtn=(Button) findViewById(R.id.yuding);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.ad_iv://广告
			// bannerUrl and the title hold the values from the last reply; the rule page toasts an
			// error if the path is empty.
			Intent intent1=new Intent(mActivity,IntegralActivityRuleActivity.class);
			intent1.putExtra("path", bannerUrl);
			intent1.putExtra("bannerTitle", booking_banner_title);
			startActivity(intent1);
			overridePendingTransition( R.anim.push_up_in, R.anim.push_up_out ); 
			break;
		case R.id.yuding:
			// Finishes every MyActivity in the stack that is not already finishing, then opens the
			// booking screen and closes this one.
			for (int i = 0; i < App.stackActivity.size(); i++) {
				if(App.stackActivity.get(i)!=null&&!App.stackActivity.get(i).isFinishing()  &&  App.stackActivity.get(i) instanceof MyActivity){
					
					App.stackActivity.get(i).finish();
					
				}
			}
			intent=new Intent(mActivity,BookRestaurantActivity.class);
    		startActivity(intent);
    		finish();
			break;
		}
	}

	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {

			if (url.contains("http://app.dining.example/index.php/dining/PointLog/index")) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String status_code = jsonObject.getString("status_code");
					// Any status other than "0" shows a toast and changes no views.
					if (status_code.equals("0")) {
						mainLay.setVisibility(View.VISIBLE);
						
						JSONObject obj = jsonObject.getJSONObject("result");
						user_point=obj.getString("user_point");
						// Each getString throws if its key is missing, which aborts the whole
						// update into the catch.
						String imgUrl=obj.getString("booking_banner_img");
						bannerUrl=obj.getString("booking_banner_url");
						booking_banner_title=obj.getString("booking_banner_title");
						
						if(imgUrl!=null&&imgUrl.length()>0){
							ViewGroup.LayoutParams params = adBanner.getLayoutParams();
							// The banner height is 23.3% of the screen width, for example 1080 ×
							// 0.233 = 251.64, stored as 251 px.
							float d = (float) (screenWidth*0.233);
							params.height = (int) d;
							adBanner.setLayoutParams(params);
							adBanner.requestLayout();
							ImageLoader.getInstance().displayImage(imgUrl, adBanner, App.getInstance().getOptions());
						}else{//无图片则隐藏广告图
							adBanner.setVisibility(View.GONE);
						}
						
						if(user_point!=null&&user_point.length()>0){
							userPointTxt.setText(user_point);
						}else{
							// A missing or empty balance is shown as "0".
							userPointTxt.setText("0");
						}
						
						JSONArray list = obj.getJSONArray("pointloglist");
						ArrayList<IntegralBean> rows = new ArrayList<IntegralBean>();
						if (list != null && list.length() > 0) {
							
							titleLay.setVisibility(View.VISIBLE);
							dataLay.setVisibility(View.VISIBLE);
							emptyLay.setVisibility(View.GONE);
							
							// Old rows are cleared first, so a repeated reply does not duplicate
							// the list.
							dataLay.removeAllViews();
							
							for (int i = 0; i < list.length(); i++) {
								// Each entry is converted back to a JSON string and parsed by Gson
								// into an IntegralBean.
								IntegralBean bean = GsonUtils.toObject(list.getJSONObject(i).toString(), IntegralBean.class);
								rows.add(bean);
								View view = LayoutInflater.from(mActivity).inflate(R.layout.integral_item, null);
								TextView text1 = (TextView) view.findViewById(R.id.name);
								TextView text2 = (TextView) view.findViewById(R.id.integral);
								TextView text3 = (TextView) view.findViewById(R.id.time);
								TextView text4 = (TextView) view.findViewById(R.id.original);
								
								//分行名称
								if(bean.getBranch_name()!=null&&bean.getBranch_name().length()>0){
									text1.setText(bean.getBranch_name());
								}else{
									text1.setVisibility(View.GONE);
								}
								
								//去哪里消费的
								if(bean.getSource()!=null&&bean.getSource().length()>0){
									text4.setText(bean.getSource());
								}else{
									text4.setText("");
								}
								
								//积分
								if(bean.getPoint()!=null&&bean.getPoint().length()>0){
									text2.setTextColor(getResources().getColor(R.color.green_grass));
									text2.setText("+"+bean.getPoint());
								}
								
								//时间
								if(DateUtils.formatDate(Long.parseLong(bean.getCreate_time())*1000)!=null&&DateUtils.formatDate(Long.parseLong(bean.getCreate_time())*1000).length()>0){
									text3.setText(DateUtils.formatDate(Long.parseLong(bean.getCreate_time())*1000));
								}else{
									text3.setVisibility(View.GONE);
								}

								dataLay.addView(view);
								
							}
							dataLay.invalidate();

						} else {
							
							titleLay.setVisibility(View.GONE);
							dataLay.setVisibility(View.GONE);
							emptyLay.setVisibility(View.VISIBLE);
							
							// The booking button gets its listener only when the history is empty.
							yudingBtn.setOnClickListener(this);
						}

					} else {
						DialogUI.showToastLong(mActivity, "数据返回异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				closeTitleProgress();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}

	}

}
