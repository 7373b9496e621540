/*
 * Shows a paged list of activities fetched from the server, with pull-to-refresh, load-more, and a
 * double back press that shuts the app down. Requests go through initData with the current page.
 * callBack passes each reply to setView, which appends parsed items to the adapter, clearing it
 * first on a refresh. A connectivity receiver shows the empty layout when offline and reloads page
 * 1 when a connection is reported. The last successful reply is kept in temMsg and saved to shared
 * preferences under the class name on pause.
 */
package com.selnevik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.HuodongAdapter;
import com.selnevik.entity.HuodongBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.NetWorkUtils;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuoDongActivity extends BaseActivity implements View.OnClickListener,Caller,XListView.IXListViewListener{

	

	HuoDongActivity mActivity;
	HuodongAdapter mAdater;
	
	
	ImageView leftIv; 
	XListView mListView;
	RelativeLayout emptyLay;
	
	/**
	 * Id handed to XListView with the listener; both callbacks here ignore it.
	 */
	int refreshId=0x1;
	/**
	 * Set by the refresh paths and cleared only when a non-empty page arrives, which then replaces
	 * the old items instead of adding to them.
	 */
	boolean isRefresh=false;
	
	
	String json="",temMsg;
	
	NetReceiver mReceiver;
	IntentFilter mFilter;
	
	/**
	 * Page to request next; load-more raises it before asking, and each successful reply
	 * overwrites it with the page the server reports.
	 */
	int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		mActivity=this;
		mAdater=new HuodongAdapter(mActivity);
		mReceiver=new NetReceiver();
		mFilter=new IntentFilter();
		// Seeds temMsg with the cached reply, so onPause writes it back unchanged if no new reply
		// succeeds.
		json=SharedPrefsUtil.getString(mActivity, getClass().getName());
		temMsg=json;
		initUI();
		
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered after initUI because onReceive uses emptyLay and mListView, which must
		// already be found.
		registerReceiver(mReceiver, mFilter);
		mListView.setAdapter(mAdater);
	}
	public void setView(String json){
		try {
			
			JSONObject obj=new JSONObject(json);
			String status_code=obj.getString("status_code");
			JSONObject result=obj.getJSONObject("result");
			
			
			
			
			if (status_code.equals("0")) {
				// Only successful replies replace the cached text.
				temMsg=json;
				
				
				
				JSONArray array=result.getJSONArray("info");
				// Read before the items so the empty-array branch below can tell a first page from
				// running past the end.
				page=result.getInt("page");
				if (array!=null&&array.length()>0) {
					if (isRefresh) {
						mAdater.mDatas.clear();
						isRefresh=false;
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject itemObj=array.getJSONObject(i);
						// Each item is mapped by Gson, then tag_arr is copied by hand into a
						// string list; items without tags keep whatever list the bean already has.
						HuodongBean bean=GsonUtils.toObject(itemObj.toString(), HuodongBean.class);
						if (itemObj.has("tag_arr")) {
							JSONArray itemArray=itemObj.getJSONArray("tag_arr");
							if(itemArray!=null&&itemArray.length()>0){
								List<String> itemStr=new ArrayList<String>();
								for (int j = 0; j < itemArray.length(); j++) {
									String s=itemArray.get(j).toString();
									itemStr.add(s);
								}
								bean.setItemList(itemStr);
							}
						}
						mAdater.mDatas.add(bean);
					}
					mAdater.notifyDataSetChanged();
					// Load-more is offered only when more than 10 items are held in total, e.g. 10
					// items keep it off and 11 turn it on.
					if (mAdater.mDatas.size()>10) {
						mListView.setPullLoadEnable(true);
					}else{
						mListView.setPullLoadEnable(false);
					}
				}else{
					if (page==1) {
						DialogUI.showToastShort(mActivity, "亲,暂无数据");
					}else{
						
						DialogUI.showToastShort(mActivity, "亲,已经到底了");
						mListView.stopLoadMore();
					}
				}
			}else{
				if (result.has("text")) {
					
					String text=result.getString("text");
					DialogUI.showToastLong(mActivity, text);
					// Error text from the server also turns load-more off.
					mListView.setPullLoadEnable(false);
				}else{
					DialogUI.showToastLong(mActivity, "亲,数据异常!");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			DialogUI.showToastLong(mActivity, "解析数据异常");
	        closeTitleProgress();
		}
	}
	@Override
	public void initUI() {
		
		super.initUI();
		titleTxt.setText("活动");
		leftIv=(ImageView)findViewById(R.id.left);
		
		leftIv.setVisibility(View.INVISIBLE);
		mListView=(XListView)findViewById(R.id.listview);
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this,refreshId);
		emptyLay=(RelativeLayout)findViewById(R.id.empty_lay);
	}

	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		HttpInterface.ACTIVITIY_LIST(mActivity, mActivity, Methods.POST,page);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	public void callBack(String json, String url) {
        if (json != null && json.length() > 0) {
        	if (url.contains("http://app.dining.example/index.php/dining/Activities/index")){
        		setView(json);
                // The spinner and the pull-to-refresh indicator are both closed once setView has
                // applied the reply.
                closeTitleProgress();
                
				mListView.stopRefresh();
            }
          }else {
    		Toast.makeText(mActivity,  getResources().getString(
    				R.string.no_data), Toast.LENGTH_LONG).show();
    		closeTitleProgress();
    	}
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	   
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		
		
			page=1;
			isRefresh=true;
			initData();
		
	}

	@Override
	public void onLoadMore(int id) {
		
		
			// Page goes up before the request, e.g. once page 2 has loaded, a pull asks for page
			// 3.
			page++;
			initData();
		 
	}
	
	private boolean isExit=false;
	Handler handler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			isExit = false;
 		}
 	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		  if(keyCode == KeyEvent.KEYCODE_BACK) {
	        	
			  if(!isExit) {
	              isExit = true;
	              DialogUI.showToastShort(mActivity, "再按一次退出应用");
	              // The delayed empty message clears isExit after 3000 ms, so a second back press
	              // exits only within that window.
	              handler.sendEmptyMessageDelayed(0, 3000);
	              return true;
	           }else{
	        	   
	        	  
	        	   // Every tracked activity that is not already finishing is finished before the
	        	   // process ends.
	        	   for (int i = 0; i < App.stackActivity.size(); i++) {
	        		   if(App.stackActivity.get(i) !=null && !(App.stackActivity.get(i).isFinishing() )){
	        			   App.stackActivity.get(i).finish();
	        			  
	        		   }
	        	   }
	        	   // Cached list replies for four screens are blanked so the next launch starts
	        	   // without them, and the filter settings go back to their defaults.
	        	   SharedPrefsUtil.putString(mActivity, JingXuanActivity.class.getName(), "");
	        	   SharedPrefsUtil.putString(mActivity, BookRestaurantActivity.class.getName(), "");
	        	   SharedPrefsUtil.putString(mActivity, getClass().getName(), "");
	        	   SharedPrefsUtil.putString(mActivity, MyActivity.class.getName(), "");
	        	   
	        	   SharedPrefsUtil.putInt(mActivity, "screen_type", 1);
	        	   SharedPrefsUtil.putString(mActivity, "user_range", "0");
	        	   SharedPrefsUtil.putInt(mActivity, "consume_min", 0);
	        	   SharedPrefsUtil.putInt(mActivity, "consume_max", 500);
	        	   App.foodOtherTempData.clear();
	        	   App.foodAllTempData.clear();
	        	   App.areaOtherTempData.clear();
	        	   App.areaAllTempData.clear();
	        	   
	        	   // Analytics is told the process is ending before System.exit, since no later
	        	   // lifecycle callbacks will run.
	        	   MobclickAgent.onKillProcess(mActivity);
	        	   
	        	   System.exit(0);
	 	          
	 	          
	        	   
	 	           return false;
	           }
			  
			 
	        	
	        }
		// Every key other than back is reported as handled here and never reaches the base class.
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause keeps the last good reply for when the activity is created again.
		SharedPrefsUtil.putString(mActivity, getClass().getName(), temMsg);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public class NetReceiver extends BroadcastReceiver {
		  @Override
	     public void onReceive(Context context, Intent intent)
	  {
	      String action = intent.getAction();

	      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
	 {
	          // 检查当前网络是否连接
	          boolean connected = NetWorkUtils.isNetworkConnected(context);
	          System.out.println("网络状态：" + connected);

	          System.out.println("wifi状态：" + NetWorkUtils.isWifiConnected(context));
	          System.out.println("移动网络状态：" + NetWorkUtils.isMobileConnected(context));
	          System.out.println("网络连接类型：" + NetWorkUtils.getConnectedType(context));
	          
	          // On connection the list is shown and reloaded from page 1 as a refresh; otherwise
	          // the empty layout replaces it.
	          if (connected) {
					emptyLay.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					page=1;
					isRefresh=true;
					initData();
				}else{
					emptyLay.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
	          

	      }
	  }
	}
}
