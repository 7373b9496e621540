/*
 * Runs one HTTP request on a worker thread and hands the response back to a Caller on the thread
 * that built the object. run picks POST or GET from flag, calls HttpUtil, then posts the text
 * through handler, whose handleMessage passes it with mUrl to callBack. setFlag must be called
 * before the thread starts, because run reads flag only once.
 */
package com.selnevik.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnevik.utils.Methods;

import java.util.Map;

public class HttpRunable implements Runnable {

	//the request url
	private String mUrl;
	//the request parameters
	private Map<String, String> mValuePair = null;
	
	// 0: post request, 1: get request
	private int flag = Methods.POST;
	
	Caller caller;

	/**
	 *@param caller :receives the result
	 *@param url :the url 
	 *@param valuePair:the value 
	 **/
	public HttpRunable(Caller caller, String url, Map<String, String> valuePair) {
		this.mUrl = url;
		this.mValuePair = valuePair;
		this.caller=caller;
	}

	@Override
	public void run() {
		String content = null;
		// An exception from postRequest is printed and leaves content null, which handleMessage
		// turns into an empty string.
		if (this.flag == Methods.POST) {
			if (this.mValuePair != null) {
				Log.i("info", "请求地址 = " + this.mUrl);
				Log.i("info", "参数 = " + this.mValuePair);
				try {
					content = HttpUtil.postRequest(this.mUrl,this.mValuePair);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					content = HttpUtil.postRequest(this.mUrl,this.mValuePair);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.i("info", "服务器返回的数据:" + content);
			Message msg=handler.obtainMessage();
			msg.what=0;
			msg.obj=content;
			handler.sendMessage(msg);

		}
		if (this.flag == Methods.GET) {
			if (this.mValuePair != null) {
				// mUrl is overwritten with the query string appended, so for GET the callback's
				// second argument includes the parameters.
				this.mUrl = HttpUtil.processUrl(this.mUrl, this.mValuePair);
				content = HttpUtil.getDataByUrl(this.mUrl);
			} else {
				content = HttpUtil.getDataByUrl(this.mUrl);
			}
			Message msg=handler.obtainMessage();
			msg.what=0;
			msg.obj=content;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread constructing
	 * this object; that thread must have one, and callBack runs there.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String cont=(String) msg.obj;
				if(cont!=null&&cont.length()>0){
					callBackMessage((String) msg.obj, mUrl, caller);
				}else{
					callBackMessage("", mUrl, caller);
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	private void callBackMessage(String obj,String cmd,Caller caller){
		caller.callBack(obj, cmd);
	}
	
	public void setFlag(int flag){
		this.flag=flag;
	}

}
