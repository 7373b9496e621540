/*
 * Lets the user enter a lottery code and run a draw. At start it asks the server for the user's
 * existing code and fills the edit box, or shows a link to ForwardToGetChouJiangCodeActivity,
 * whose result comes back through onActivityResult. On submit it shows an animation popup, and a
 * Timer waits two seconds before posting to a Handler, which sends the draw request. callBack
 * tells the two responses apart by URL. A successful draw bumps a stored counter, notifies three
 * other screens by broadcast, and hands over to ChouJiangResultActivity.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

//输入中奖码页面
public class InputChouJiangCodeActivity extends BaseActivity implements View.OnClickListener,Caller,XListView.IXListViewListener{

	ImageView  leftIv;
	EditText telEdit,validateCodeEdit;
	Button submitBtn;
	RelativeLayout  getCodeLay;
	TextView getCodeTxt;
	EditText choujiangCodeEdit;
	
	String user_phone;
	String choujiangCode;
	String velidateCode;
	
	/**
	 * Holds this activity and is passed both as the Context and as the Caller to HttpInterface, so
	 * server replies arrive in callBack.
	 */
	InputChouJiangCodeActivity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_choujiang_code);
		mActivity=this;
		initUI();
		initData();
	}
	
	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("抽奖");
		leftIv=(ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		getCodeLay=(RelativeLayout) findViewById(R.id.lay1);
		getCodeTxt=(TextView) findViewById(R.id.get_code);
		//给获取抽奖码textview加下划线
		getCodeTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		choujiangCodeEdit=(EditText) findViewById(R.id.choujia_code);
		submitBtn=(Button) findViewById(R.id.btn_login);
		leftIv.setOnClickListener(this);
		getCodeTxt.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		
		// unionid is read from shared preferences before the code lookup and is also forwarded to
		// the get-code screen.
		unionid=SharedPrefsUtil.getString(mActivity, "unionId");
		
		// The progress shown here is closed in callBack, either in the code-lookup branch or in
		// the empty-response branch.
		showTitleProgress();
		HttpInterface.getUserCode(mActivity, mActivity, Methods.POST, unionid);//获取抽奖码
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public void onLoadMore(int id) {
		
	}

	/**
	 * These fields, with verifyCode set on submit, are the arguments the Handler passes to doWard.
	 */
	String  connect_openid="",connect_accesstoken="";
	String phone="",verifyCode="",openid="",unionid="";
	@Override
	public void callBack(String json, String url) {
		// A null or empty reply goes to the final else, which toasts no-data, closes the progress
		// and dismisses the popup if one was created.
		if(json!=null&&json.length()>0){
			//抽奖码
			if(url.contains("http://app.dining.example/index.php/dining/Award/getUserCode")){
				
				try {
					JSONObject obj=new JSONObject(json);
					String status_code=obj.getString("status_code");
					JSONObject result=obj.getJSONObject("result");
					// "result" is fetched before the status check, so a reply without it throws
					// into the catch and shows the parse-error toast.
					if(status_code.equals("0")){
						if(result.has("code")){
							choujiangCode=result.getString("code");
							// A non-empty code hides the get-code link and fills the box with the
							// cursor at the end; an empty or absent code shows the link instead.
							if(choujiangCode!=null&&choujiangCode.length()>0){
								getCodeLay.setVisibility(View.GONE);
								choujiangCodeEdit.setText(choujiangCode);
								choujiangCodeEdit.setSelection(choujiangCode.length());
							}else{
								getCodeLay.setVisibility(View.VISIBLE);
							}
						}else{
							getCodeLay.setVisibility(View.VISIBLE);
						}
					}else{
						if(result.has("text")){
							String text=result.getString("text");
							DialogUI.showToastLong(mActivity, text);
						}else{
							DialogUI.showToastLong(mActivity, "亲,暂无数据!");
						}
						// On any failure status the get-code link is shown, after a toast with the
						// server's text or a default message.
						getCodeLay.setVisibility(View.VISIBLE);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				// This runs after the try/catch as well, so on an exception the progress is closed
				// twice.
				closeTitleProgress();
			}else if(url.contains("http://app.dining.example/index.php/dining/Award/doAward")){
				try {
					JSONObject obj=new JSONObject(json);
					String status_code=obj.getString("status_code");
					JSONObject result=obj.getJSONObject("result");
					if(status_code.equals("0")){
						// Success needs "aw_remark"; "aw_type" is read with getString and throws
						// into the catch if absent, while "dy_jx_id" is optional and stays "" when
						// missing.
						if(result.has("aw_remark")){
							
							String awType=result.getString("aw_type");
							String dy_jx_id="";
							String content=result.getString("aw_remark");
							if(result.has("dy_jx_id")){
								dy_jx_id=result.getString("dy_jx_id");
							}
							
							
							// Adds one to the stored award counter, for example 2 becomes 3.
							int awardNum=SharedPrefsUtil.getInt(mActivity, "awardNum");
							awardNum+=1;
							SharedPrefsUtil.putInt(mActivity, "awardNum", awardNum);
							
							//更新my界面抽奖提示
							Intent redCircleIntent=new Intent();
							redCircleIntent.putExtra("classname", this.getClass().getName());
							redCircleIntent.setAction("com.selnevik.MyActivity.redCircleReceiver");
							sendBroadcast(redCircleIntent);
							
							//更新jingxuan界面抽奖提示
							Intent jingXuanIntent=new Intent();
							jingXuanIntent.putExtra("classname", this.getClass().getName());
							jingXuanIntent.setAction("com.selnevik.JingXuanActivity.redCircleReceiver");
							sendBroadcast(jingXuanIntent);
							
							//更新预定界面抽奖提示
							Intent restaurantIntent=new Intent();
							restaurantIntent.putExtra("classname", this.getClass().getName());
							restaurantIntent.setAction("com.selnevik.BookRestaurantActivity.redCircleReceiver");
							sendBroadcast(restaurantIntent);
							
							
							intent=new Intent(mActivity,ChouJiangResultActivity.class);
							intent.putExtra("content", content);
							intent.putExtra("awType", awType);
							intent.putExtra("dy_jx_id", dy_jx_id);
							startActivity(intent);
							// Finishing here means Back from the result screen does not return to
							// code entry.
							finish();
						}else{
							DialogUI.showToastLong(mActivity, "亲,抽奖失败!");
						}
					}else{
						if(result.has("text")){
							// Of the user fields read, only id, nickname and phone are saved, and
							// remark and sex are reset to "". Each getString throws into the catch
							// if its key is missing.
							if(result.has("statusUser")){
								JSONObject userObj=result.getJSONObject("statusUser");
								String user_id=userObj.getString("user_id");
								String user_nickname=userObj.getString("user_nickname");
								String user_avatar=userObj.getString("user_avatar");
								String user_phone=userObj.getString("user_phone");
								String user_point=userObj.getString("user_point");
								String user_realname=userObj.getString("user_realname");
								
								SharedPrefsUtil.putString(mActivity, "userId", user_id);
								SharedPrefsUtil.putString(mActivity, "nickName", user_nickname);
								SharedPrefsUtil.putString(mActivity, "tel", user_phone);
								SharedPrefsUtil.putString(mActivity, "remark", "");		
								SharedPrefsUtil.putString(mActivity, "sex", "");															
								
								//判断没有登录的用户是从哪里发起的请求
								if(result.has("type")){
									String type=result.getString("type");
									// Type "1" reopens ChouJiangActivity and closes this one; any
									// other type stays on this screen.
									if(type.equals("1")){//抽奖
										intent=new Intent(mActivity,ChouJiangActivity.class);
										startActivity(intent);
										finish();
									}
								}
								
							}else{
								String text=result.getString("text");
								DialogUI.showToastLong(mActivity, text);
							}
						}else{
							DialogUI.showToastLong(mActivity, "亲,操作失败!");
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				
				//关闭弹出动画
				popWindow.dismiss();
			}
		}else{
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
			if(popWindow!=null){
				popWindow.dismiss();
			}
		}
	}
	
	@Override   
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.left:
        	// The back arrow sends a synthetic back key through onKeyDown.
        	onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
        	break;
        case R.id.get_code:
        	intent=new Intent(mActivity,ForwardToGetChouJiangCodeActivity.class);
        	intent.putExtra("openid", openid);
        	intent.putExtra("unionid", unionid);
        	// Request code 10 is sent, but onActivityResult switches only on resultCode.
        	startActivityForResult(intent, 10);
        	break;
        case R.id.btn_login:
        	String chouJiangCode=choujiangCodeEdit.getText().toString();
        	if(chouJiangCode!=null&&chouJiangCode.length()>0){
        		// The typed code goes to the draw as its verify field.
        		verifyCode=chouJiangCode;
        		//开启抽奖动画,两秒后发起抽奖请求
        		showPopWindow();
				rocketAnimation.start();
				timer = new Timer(); 
				// RemindTask fires once after 2000 ms.
				timer.schedule(new RemindTask(), 2000);  
        	}else{
        		// An empty box sends no request and only shows a hint toast.
        		DialogUI.showToastShort(mActivity, "亲,没有抽奖码,请分享获得抽奖码后再来抽奖~");
        	}
        	break;
        default:
			break;
        }
    }
	
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	       super.onActivityResult(requestCode, resultCode, data);  
	          
	       switch(resultCode){  
	       // Result code 100 carries the code in the "choujiangCode" extra. Other result codes,
	       // such as a cancel, leave the box unchanged.
	       case 100:
	    	   String choujiangCode=data.getStringExtra("choujiangCode");
	    	   choujiangCodeEdit.setText(choujiangCode);
	    	   choujiangCodeEdit.setSelection(choujiangCode.length());
	    	   break;
	       default:
	    	   break;
	       }
	    }  
	  
	
	//抽奖动画弹窗
		ImageView  animImg;
		View animaView;
		AnimationDrawable rocketAnimation;
		public PopupWindow popWindow;
		
		public void showPopWindow(){
			// The view and popup are built once and reused. The popup is square with side
			// screenWidth/2, for example 540 px on a 1080 px screen.
			if(popWindow==null){
				animaView = LayoutInflater.from(this).inflate(R.layout.anim_layout, null);
				animImg = (ImageView) animaView.findViewById(R.id.img);
				
				//注意这里的最后一个参数为true
				popWindow = new PopupWindow(animaView,screenWidth/2,screenWidth/2,true);
			}
			
			// The image is reset on every show, so rocketAnimation refers to the current drawable.
			// The cast needs R.drawable.anim to be an animation-list.
			animImg.setImageResource(R.drawable.anim);
			rocketAnimation = (AnimationDrawable) animImg.getDrawable();
			
			// Focus is turned off before showing even though the constructor enabled it, and
			// outside touches may dismiss the popup.
			popWindow.setFocusable(false);
			// 设置允许在外点击消失
			popWindow.setOutsideTouchable(true);

			// 居中显示
			popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
		}
		
		Timer timer;
		/**
		 * Runs on the Timer's background thread and only posts a message, so the request starts on
		 * the handler's thread. Cancelling the timer after one run ends that thread.
		 */
		class RemindTask extends TimerTask {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
				timer.cancel();
			}

		}
		
		int i=0;
		/**
		 * Created without a Looper argument, so it binds to the thread that builds the activity.
		 * It handles every message the same way, sending the draw POST whose reply comes to
		 * callBack.
		 */
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HttpInterface.doWard(mActivity, mActivity, Methods.POST, connect_openid, connect_accesstoken, phone, verifyCode);
				
			};
		};
		
}
