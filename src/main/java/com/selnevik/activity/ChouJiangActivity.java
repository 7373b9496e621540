/*
 * A lottery screen that fills an awards list, an ad list, a banner image and a draw button from
 * one paged POST request. onResume clears both lists and reloads page 1. callBack sends the
 * response for the awards URL to setView, which parses the JSON into the adapters' mDatas.
 * Pull-to-refresh resets the page and sets isRefresh, so the next non-empty arrays replace rows
 * instead of appending. Load-more increments the page and appends. The server's hasDo value
 * decides whether the draw button opens code entry.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.adapter.AdAdapter;
import com.selnevik.adapter.AwardsAdapter;
import com.selnevik.entity.AdBean;
import com.selnevik.entity.AwardsBean;
import com.selnevik.entity.ParamsBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.MyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChouJiangActivity extends BaseActivity implements View.OnClickListener,Caller,XListView.IXListViewListener{
	ChouJiangActivity mActivity;
	
	TextView myJinagPinTxt,chouJiangXiZeTxt,chouJiangTxt;
	ImageView leftIv,adImg;
	MyScrollView scrollview;
	
	XListView mListView,listviewAd;
	AwardsAdapter mAdater;
	
	/**
	 * Both lists register with this same id, and onRefresh and onLoadMore ignore the id. A pull on
	 * either list therefore reloads both.
	 */
	int refreshId = 1;
	boolean isRefresh = false;
	
	AdAdapter adAdapter;
	/**
	 * page is 1-based and is sent with each request. Page 1 marks a first load or a refresh.
	 */
	int hasDo = 0,page = 1;//hasDo: 0代表未抽奖   1代表已抽
	
	String rule;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choujiang);
		mActivity = ChouJiangActivity.this;
		mAdater = new AwardsAdapter(mActivity);
		
		adAdapter = new AdAdapter(mActivity);
		initUI();
		
		mListView.setAdapter(mAdater);
		
		listviewAd.setAdapter(adAdapter);
	}
	
	public void setView(String json){
		try {
			JSONObject obj = new JSONObject(json);
			// "result" is read before the status is checked, so a response without it throws and
			// is reported by the catch below.
			String status_code = obj.getString("status_code");
			JSONObject result = obj.getJSONObject("result");
			if(status_code.equals("0")){
				scrollview.setVisibility(View.VISIBLE);
				JSONArray array = result.getJSONArray("awards");
				// An empty awards array on page 1 leaves the list as is. On later pages it means
				// the end was reached, so the user is told and load-more stops.
				if(array != null && array.length() > 0){
					// After a pull-to-refresh, the first non-empty list replaces the old rows
					// instead of appending.
					if(isRefresh){
						mAdater.mDatas.clear();
					}
					for(int i = 0;i < array.length();i++){
						JSONObject itemObj = array.getJSONObject(i);
						AwardsBean bean = GsonUtils.toObject(itemObj.toString(), AwardsBean.class);
						mAdater.mDatas.add(bean);
					}
					// Sets the list height from its rows through MyUtil, then tells the adapter
					// the data changed.
					MyUtil.setListViewHeightBasedOnChildren(mListView);
					mAdater.notifyDataSetChanged();
					// The count is the accumulated total, not this page's count. For example, 20
					// rows on page 1 enable load-more, and 15 disable it.
					if(mAdater.mDatas.size() >= 20){
						mListView.setPullLoadEnable(true);
					}else{
						mListView.setPullLoadEnable(false);
					}
				}else{
					if(page != 1){
						DialogUI.showToastShort(mActivity, "亲,已经到底了");
						mListView.stopLoadMore();
					}
				}
				if(result.has("ad_info")){
					JSONArray adArray = result.getJSONArray("ad_info");
					if(adArray != null && adArray.length() > 0){
						if(isRefresh){
							adAdapter.mDatas.clear();
						}
						for(int i = 0;i < adArray.length();i++){
							JSONObject itemObj = adArray.getJSONObject(i);
							AdBean bean = GsonUtils.toObject(itemObj.toString(), AdBean.class);
							// The nested "a_params" array is parsed on its own into ParamsBean
							// items and attached through setAprarams.
							if(itemObj.has("a_params")){
								List<ParamsBean> itemList = new ArrayList<ParamsBean>();
								JSONArray paramsArray = itemObj.getJSONArray("a_params");
								for(int j = 0;j< paramsArray.length();j++){
									ParamsBean paramBean = GsonUtils.toObject(paramsArray.get(j).toString(), ParamsBean.class);
									itemList.add(paramBean);
								}
								bean.setAprarams(itemList);
							}
							adAdapter.mDatas.add(bean);
						}
						MyUtil.setListViewHeightBasedOnChildren(listviewAd);
						adAdapter.notifyDataSetChanged();
						
						if(adAdapter.mDatas.size() >= 20){
							listviewAd.setPullLoadEnable(true);
						}else{
							listviewAd.setPullLoadEnable(false);
						}
						
					}
				}
				// Cleared after both lists are handled, so a refresh affects only this one
				// response, even when its arrays are empty.
				isRefresh = false;
				if(result.has("ly_banner")){
					String banner = result.getString("ly_banner");
					if(banner != null && banner.length() > 0){
						adImg.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams params = adImg.getLayoutParams();
						// The banner height is 40% of screenWidth; for a 1080 px width, 1080 × 0.4
						// gives 432 px.
						float d = screenWidth * 0.4f;
						params.height = (int) d;
						adImg.setLayoutParams(params);
						adImg.requestLayout();
						ImageLoader.getInstance().displayImage(banner, adImg,App.getInstance().getOptions());
					}else{
						adImg.setVisibility(View.GONE);
					}
				}else{
					adImg.setVisibility(View.GONE);
				}
				
				// 0 shows a red "draw" label and 1 a grey "drawn" label; any other value leaves
				// the button unchanged.
				if(result.has("hasDo")){
					hasDo = result.getInt("hasDo");
					if(hasDo == 0){
						chouJiangTxt.setText("点我抽奖");
						chouJiangTxt.setBackgroundResource(R.drawable.red_border);
					}else if(hasDo == 1){
						chouJiangTxt.setBackgroundResource(R.drawable.grey_border);
						chouJiangTxt.setText("已抽奖");
					}
				}
				if (result.has("ly_rule")) {
					 rule = result.getString("ly_rule");
				}
			}else{
				// On a non-zero status the server's "text" is shown and load-more is turned off.
				// Without "text" a generic data-error toast is shown.
				if(result.has("text")){
					String text = result.getString("text");
					DialogUI.showToastLong(mActivity, text);
					mListView.setPullLoadEnable(false);
				}else{
					DialogUI.showToastLong(mActivity, "亲,数据异常!");
				}
			}
			
		} catch (Exception e) {
			// On a parse failure the user sees a toast and the progress indicator closes; callBack
			// then closes it and stops refresh again.
			e.printStackTrace();
			DialogUI.showToastLong(mActivity, "解析数据异常");
			closeTitleProgress();
		}
		
	}
	
	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("抽奖");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		scrollview = (MyScrollView) findViewById(R.id.scrollview);
		myJinagPinTxt = (TextView) findViewById(R.id.my_jiangpin);
		chouJiangXiZeTxt = (TextView) findViewById(R.id.xize);
		myJinagPinTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
		chouJiangXiZeTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		adImg = (ImageView) findViewById(R.id.ad);
		chouJiangTxt = (TextView) findViewById(R.id.choujiang_btn);
		mListView = (XListView) findViewById(R.id.listview);
		// Load-more starts off and is turned on only by a response that brings the total rows to
		// 20 or more.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);
		
		listviewAd = (XListView) findViewById(R.id.listview_ad);
		listviewAd.setPullLoadEnable(false);
		listviewAd.setRefreshTime();
		listviewAd.setXListViewListener(this, refreshId);
		
		myJinagPinTxt.setOnClickListener(this);
		chouJiangXiZeTxt.setOnClickListener(this);
		chouJiangTxt.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Shows progress and posts ly_id "1", the stored userId and the current page. The reply
		// arrives later through callBack.
		showTitleProgress();
		String uid = SharedPrefsUtil.getString(mActivity, "userId");
		String ly_id = "1";
		HttpInterface.AWARDS_LIST(mActivity, mActivity, Methods.POST, ly_id,
				uid, page);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lists are emptied and page reset on every resume. The first load also happens here,
		// since onCreate does not call initData. Returning from the draw or login screens
		// therefore shows the latest hasDo.
		mAdater.mDatas.clear();
		adAdapter.mDatas.clear();
		page = 1;
		initData();
	}
	
	@Override
	public void callBack(String json, String url) {
		// A null or empty reply shows a no-data toast and stops both refresh spinners; replies for
		// other URLs are ignored.
		if(json!= null && json.length() > 0){
			if(url.contains("http://app.dining.example/index.php/dining/Award/index") ){
				setView(json);
				closeTitleProgress();
				mListView.stopRefresh();
				listviewAd.stopRefresh();
			}
		}else{
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
			mListView.stopRefresh();
			listviewAd.stopRefresh();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// The back arrow reuses onKeyDown with a built key event instead of calling finish
			// directly.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.choujiang_btn:
			// The draw button works only while hasDo is 0. A logged-in user goes to code entry;
			// otherwise login opens with this class name as the return target.
			if(hasDo == 0){
				String uid = SharedPrefsUtil.getString(mActivity, "userId");
				if(uid !=null && uid.length() > 0){
					intent = new Intent(mActivity,InputChouJiangCodeActivity.class);
					startActivity(intent);
				}else{
						intent = new Intent(mActivity,LoginNavigationActivity.class);
						intent.putExtra("login_success_activity", getClass().getName());
						startActivity(intent);
				}
			}
			break;
		case R.id.my_jiangpin:
			String uId = SharedPrefsUtil.getString(mActivity, "userId");
			if(uId !=null && uId.length() > 0){
				intent = new Intent(mActivity,MyAwardsActivity.class);
				startActivity(intent);
			}else{
				// Unlike the draw button, this path opens LoginActivity and also finishes this
				// screen.
				intent = new Intent(mActivity,LoginActivity.class);
				intent.putExtra("login_success_activity", getClass().getName());
				startActivity(intent);
				finish();
			}
			break;
		case R.id.xize:
			intent = new Intent(mActivity,ChouJiangXiZeActivity.class);
			// rule is null until a response has carried "ly_rule".
			intent.putExtra("rule", rule);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// The refresh restarts at page 1, and isRefresh makes setView replace the rows rather than
		// append.
		page = 1;
		isRefresh = true;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		// page is incremented before the request and is not rolled back if the request fails.
		page++;
		initData();
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
