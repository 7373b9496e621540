/*
 * Builds signed JSON request bodies for a set of server endpoints and hands each one to a
 * background HTTP worker. Every public method reads the device id (stored under the preference key
 * uuid) and the user id from shared preferences, takes the current time in whole seconds, and
 * signs it with an MD5 of a fixed prefix, the device id and that time. It then adds its own
 * fields, serialises the object into a single form value named content, and calls getContent with
 * a fixed URL. getContent is the only place that touches the network: it checks connectivity, then
 * either starts a new thread running HttpRunable or reports an empty result straight to the
 * Caller. Nothing is kept in fields, so every call re-reads preferences and sees values written
 * since the previous call, and the methods can be called in any order.
 */
package com.selnevik.http;

import android.content.Context;

import com.selnevik.entity.User;
import com.selnevik.utils.CacheUtil;
import com.selnevik.utils.MD5Utils;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http接口
 *
 */

public class HttpInterface {
	
	/**
	 * 获取用户信息（只构造参数，不发起请求）
	 * 
	 * @param sID
	 */
	public static void getUserInfo(String sID){
		ArrayList<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sID",sID));
	}
	
	
	/**
	 * 有网络时在新线程中发起请求，否则直接以空结果回调
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param request ：请求地址
	 * @param valuePair ：请求参数
	 */
	private static void getContent(Context mContext,Caller caller,int flag,String request,Map<String,String> valuePair){
		
		// Connectivity is checked on the calling thread before any work is queued. With a
		// connection the request runs on a new, unpooled Thread, so this method returns at once
		// and the reply reaches the caller later from that thread, not from the thread that called
		// here. Without a connection no request is attempted at all.
		if(MyUtil.checkNet(mContext)){
			// The Caller, the URL and the form map go to the worker exactly as the public method
			// built them; no extra parameters are added at this stage.
			HttpRunable mHttpRunable=new HttpRunable(caller, request, valuePair);
			// The flag is set before start() below, which matters: writes made before Thread.start
			// are guaranteed visible to the new thread, while a setFlag after start could race
			// with run.
			mHttpRunable.setFlag(flag);
			new Thread(mHttpRunable).start();
		}else{
			// The offline path calls back synchronously, before getContent returns, with an empty
			// string as the result and the URL as the second argument. The flag is not passed
			// here, so on this path a handler can only tell which request failed from the URL
			// string.
			caller.callBack("", request);
		}

	}
	
	/**
	 * 精选列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param page
	 */
	public static void JINGXUAN_LIST(Context mContext,Caller caller,int flag,int page){
		
		// Requests one page of the Jingxuan list. The JSON field imei is filled from the
		// preference stored under uuid, and user_id from the one stored under userId. page is sent
		// as a JSON number and is not checked, so 0 or a negative page goes to the server
		// unchanged.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		// Integer division truncates milliseconds to whole seconds, for example 1500000000999 ms
		// becomes 1500000000. The same value feeds both the key and the post_time field, so within
		// one request the two always agree.
		long post_time=System.currentTimeMillis()/1000;
		// Concatenation runs left to right, so the long is appended as decimal text: with imei abc
		// and post_time 1000 the hashed input is the fixed prefix followed by abc1000. If the
		// preference lookup yields null, Java concatenation inserts the four letters null instead
		// of failing. The key changes only once per second, so two calls in the same second from
		// the same device carry the same key.
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	// A fresh JSONObject and HashMap are created on every call, so no request body is shared
    	// between calls, even when several requests run at once on different worker threads.
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      // All puts sit in one try block whose catch does nothing: if any put throws JSONException,
      // the remaining fields are skipped and the partly filled object is still serialised and sent
      // below.
      try {
      	// org.json removes a key when put is given a null value, so a null userId leaves user_id
      	// out of the body entirely rather than sending a JSON null.
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	// user_device_type is the literal 3 in every request this class builds; no argument or
      	// preference changes it.
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("page", page);
      	
		} catch (JSONException e) {
		}
      // The whole JSON object travels as one form value named content; no other form values are
      // sent, except where a method adds more, as uploadAvatar does.
      valuePair.put("content", requestJsonObject.toString());
      // Each public method hard-codes its own endpoint URL; flag is passed through unchanged and
      // is never read in this class.
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Jingxuan/jxlist", valuePair);
		
	}
	
	
	/**
	 * 获取餐厅列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param page
	 */
	public static void RESTUARANT_LIST(Context mContext,Caller caller,int flag,int page){
		
		// Builds the same field set as JINGXUAN_LIST, page included, and differs from it only in
		// posting to Branch/index. The two bodies are written out separately, so a field added to
		// one is not picked up by the other.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	// page is an int and goes out as a JSON number, for example page 2 becomes "page":2, not
      	// "page":"2".
      	requestJsonObject.put("page", page);
      	
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/index", valuePair);
		
	}
	
	/**
	 * 获取活动列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param page
	 */
	public static void ACTIVITIY_LIST(Context mContext,Caller caller,int flag,int page){
		
		// Requests a page of the activities list from Activities/index with exactly the field set
		// of the two list methods above: the common fields and page as a number.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("page", page);
      	
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Activities/index", valuePair);
		
	}
	/**
	 * 登录
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void LOGIN(Context mContext,Caller caller,int flag,String user_name,String verifyCode){
		
		// Builds the quick-login body. user_name and verify carry the credentials passed in, while
		// app_id, channel_id and user_pushuserid come from preferences. Those three are read fresh
		// on each call, so if nothing has stored them yet, whatever the lookup returns for a
		// missing key is sent, or the field is dropped when that value is null.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
		// The preference keys appid and channelId map to the JSON keys app_id and channel_id; the
		// names differ on each side, so renaming either needs both places checked.
		String appid=SharedPrefsUtil.getString(mContext, "appid");
		String channelId=SharedPrefsUtil.getString(mContext, "channelId");
		String user_pushuserid=SharedPrefsUtil.getString(mContext,"user_pushuserid");
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	// The login name travels as user_name and verifyCode goes under the shorter key verify;
      	// doWard uses the same two keys for the same kind of values.
      	requestJsonObject.put("user_name", user_name);
      	requestJsonObject.put("verify",verifyCode);
      	requestJsonObject.put("app_id", appid);
      	requestJsonObject.put("channel_id", channelId);
      	requestJsonObject.put("user_pushuserid", user_pushuserid);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/quick_login", valuePair);
		
	}
	
	/**
	 * 获取验证码
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void validateCode(Context mContext,Caller caller,int flag,String user_phone){
		
		// Requests a verification code for user_phone. Apart from the phone, every field beyond
		// the common ones is a literal: merchant 0, branch_id 0, an empty shopname and type as the
		// string 2, none of them taken from arguments.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	// merchant and branch_id are JSON numbers here, while most other methods send branch_id as
      	// a string parameter, so the server sees two different JSON types under the same key.
      	requestJsonObject.put("merchant", 0);
      	requestJsonObject.put("branch_id", 0);
      	requestJsonObject.put("user_phone", user_phone);
      	requestJsonObject.put("shopname", "");
      	// type is the string 2, not the number 2; JSON keeps the two apart, so changing this
      	// literal to an int changes the body the server receives.
      	requestJsonObject.put("type", "2");
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/public_get_login_verify", valuePair);
		
	}
	
	/**
	 * 积分列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void pointList(Context mContext,Caller caller,int flag){
		
		// Requests the points log using only the common fields. Since no other identifying field
		// is sent, the stored userId is the only user reference in the body, and a null userId
		// leaves the request with no user_id at all.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/PointLog/index", valuePair);
		
	}
	
	/**
	 * 添加收藏
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void addFav(Context mContext,Caller caller,int flag,String merchant_id,String branch_id,String collect_type){
		
		// Adds a collect entry identified by merchant_id, branch_id and collect_type, all sent as
		// strings exactly as given. A null argument removes that key from the body rather than
		// sending null, so the server then receives fewer fields than usual.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
      	requestJsonObject.put("collect_type", collect_type);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/add_collect", valuePair);
	}
	
	/**
	 * 删除收藏
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void delFav(Context mContext,Caller caller,int flag,String branch_id){
		
		// Removal takes only branch_id, unlike addFav, which also sends merchant_id and
		// collect_type; it posts to User/collect_del rather than the Branch path used for adding.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("branch_id", branch_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/collect_del", valuePair);
	}
	/**
	 * 收藏列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void FAV_LIST(Context mContext,Caller caller,int flag){
		
		// Requests the collect list without a page field: the body holds only the common fields,
		// so every call for the same stored user sends the same fields, differing only in
		// post_time and key.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/collect_list", valuePair);
		
		
	}
	
	/**
	 * 预约列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void BOOK_ORDER_LIST(Context mContext,Caller caller,int flag,int page,String is_eat,String is_comment){
		
		// Pages through booking orders filtered by is_eat and is_comment, which are passed as
		// strings, while page is a number. Because a null string drops its key, passing null for a
		// filter means the server receives no is_eat or is_comment field at all rather than an
		// empty value.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("page", page);
      	requestJsonObject.put("is_eat", is_eat);
      	requestJsonObject.put("is_comment", is_comment);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/BookOrder/book_order_list", valuePair);
		
	}
	
	/**
	 * 餐厅详情(分店)
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void RESTUARANT_DETAIL(Context mContext,Caller caller,int flag,String merchant_id,String branch_id,String user_latitude,String user_longitude){
		
		// Requests one branch's detail by merchant_id and branch_id together with the user's
		// position. Latitude and longitude are strings, so the caller controls their formatting:
		// passing "31.2" sends the text 31.2 with no rounding or parsing here.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
      	requestJsonObject.put("user_latitude", user_latitude);
      	requestJsonObject.put("user_longitude", user_longitude);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/detail", valuePair);
	}
	
	/**
	 * 获取可预定预约选项
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void getBookTime(Context mContext,Caller caller,int flag,String merchant_id,String branch_id,int man_num,int order_type,String book_date){
		
		// Queries bookable time options for a branch on book_date for man_num people. man_num and
		// order_type are ints and go out as JSON numbers; book_date is passed through as a string
		// with no format check, so the caller decides its layout.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
      	requestJsonObject.put("man_num", man_num);
      	// order_type is a number here but a string in SEATBOOKING_URL and GET_TABLE_TYPE, so the
      	// same key carries different JSON types across endpoints. man_num and order_type are
      	// adjacent int parameters, so swapping them at a call site compiles without complaint.
      	requestJsonObject.put("order_type", order_type);
      	requestJsonObject.put("book_date", book_date);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/BookOrder/getbooktime", valuePair);
		
	}
	
	/**
	 * 获取评论
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void comment_list(Context mContext,Caller caller,int flag,int page,String merchant_id,String branch_id){
		
		// Pages through comments for one branch, sending page as a number and merchant_id and
		// branch_id as strings to OrderComment/index.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("page", page);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/OrderComment/index", valuePair);
		
	}
	
	/**
	 * 添加评论
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void addComment(Context mContext,Caller caller,int flag,String order_id,String merchant_id,String branch_id,float overall_score,float taste_score,float service_score,float environment_score,String comments){
		
		// Submits a review for order_id with four float scores and free text. Each float is
		// widened to double by JSONObject.put, so 4.5f stays exact, 4.0f is written as 4, and 0.1f
		// is written as 0.10000000149011612.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("order_id", order_id);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
      	// put rejects NaN and infinite doubles with JSONException, which ends the try block early:
      	// a NaN taste_score would leave taste_score, service_score, environment_score and comments
      	// out of the body, while the earlier fields are still sent.
      	requestJsonObject.put("overall_score", overall_score);
      	requestJsonObject.put("taste_score", taste_score);
      	requestJsonObject.put("service_score", service_score);
      	requestJsonObject.put("environment_score", environment_score);
      	requestJsonObject.put("comments", comments);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/BookOrder/add_book_order_comment", valuePair);
		
	}
	
	/**
	 * 订座
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void SEATBOOKING_URL(Context mContext,Caller caller,int flag,String book_date,String book_time,String merchant_id,String branch_id,String remark,String order_type,int man_num,String book_period,String user_phone,String user_name,String table_type,String table_type_id,String p_type,String p_id){
		
		// Places a seat booking with the chosen date, time, period, table and contact details.
		// man_num is the only numeric argument; everything else, including order_type, is a string
		// sent as given, and source is the one extra field fixed by this method rather than
		// supplied.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
    	  
      	// The common fields are written first and then the booking fields; because a JSONException
      	// stops the block, any later field that fails to go in also keeps every field after it out
      	// of the body.
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("book_date", book_date);
      	requestJsonObject.put("book_time", book_time);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
      	requestJsonObject.put("remark", remark);
      	requestJsonObject.put("order_type", order_type);
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("book_period", book_period);
      	// user_phone and user_name come from the arguments, not from preferences or the cached
      	// user, so the booking carries whatever contact details the caller passes.
      	requestJsonObject.put("user_phone", user_phone);
      	requestJsonObject.put("user_name", user_name);
      	requestJsonObject.put("table_type", table_type);
      	requestJsonObject.put("table_type_id", table_type_id);
      	// source is always the number 2 in this booking body; yearDinner_BookSeat sends no source
      	// field at all.
      	requestJsonObject.put("source", 2);
      	requestJsonObject.put("p_type", p_type);
      	requestJsonObject.put("p_id", p_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/BookOrder/seatbooking", valuePair);
		
	}
	
	
	/**
	 * 取消预约
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void BOOK_ORDER_CANCEL(Context mContext,Caller caller,int flag,String order_id){
		
		// Cancels by order_id alone: besides the common fields the body carries no branch or
		// merchant, only the order id as a string.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
    	  
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
     
      	// A null order_id removes the key, so the cancel request would then reach the server with
      	// no order reference.
      	requestJsonObject.put("order_id",order_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/BookOrder/book_order_cancel", valuePair);
	}
	/**
	 *  获取用户信息（昵称、头像）
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void mine(Context mContext,Caller caller,int flag){
		
		// Requests the current user's profile data from User/public_index, sending only the common
		// fields; the stored userId is the only user reference in the body.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/public_index", valuePair);
		
	}
	
	/**
	 * 添加生日
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void ADD_BIRTHDAY(Context mContext,Caller caller,int flag,String birthday){
		
		// The birthday argument is sent under user_birthday; its format is not checked here, so
		// whatever string the caller builds reaches the server as is.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("user_birthday", birthday);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/add_birthday", valuePair);
		
	}
	
	/**
	 * 添加邮箱
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void ADD_EMAIL(Context mContext,Caller caller,int flag,String user_email){
		
		// Sends user_email without validation: an empty string is sent as an empty value, while
		// null removes the key and the body then holds only the common fields.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("user_email", user_email);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/add_email", valuePair);
		
	}
	
	/**
	 * 修改昵称
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void EDIT_NICKNAME(Context mContext,Caller caller,int flag,String user_nickname){
		
		// Updates the nickname from user_nickname; merchant_id is always the number 0 here, not
		// taken from any argument or preference.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("user_nickname", user_nickname);
      	requestJsonObject.put("merchant_id", 0);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/edit_nickname", valuePair);
		
	}
	
	/**
	 * 上传头像
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param photo
	 */
	public static void uploadAvatar(Context mContext,Caller caller,int flag,File photo){
		
		// Unlike every other method here, this one adds a second form value, photo, next to
		// content; the JSON body itself holds only the common fields.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      // photo carries File.toString(), which is the file's path text, not its bytes; this method
      // reads no file contents itself. photo must be non-null: calling toString on null throws
      // NullPointerException before getContent runs, so no request starts and the Caller gets no
      // callback.
      valuePair.put("photo", photo.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/user_avatar", valuePair);
		
	}
	
	/**
	 * 版本检测
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void checkVersion(Context mContext,Caller caller,int flag){
		
		// Posts to Index/merchant_info with the common fields plus merchant_id fixed at 0; nothing
		// about the installed app's version is placed in the body, so any version comparison
		// happens on whatever the reply contains.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("merchant_id", 0);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Index/merchant_info", valuePair);
		
	}
	/**
	 * 精选详情
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param jx_id
	 */
	public static void JINGXUAN_DETAIL(Context mContext,Caller caller,int flag,String jx_id){
		
		// Requests one Jingxuan entry by jx_id, sent as a string, from Jingxuan/detail; the list
		// counterpart is JINGXUAN_LIST.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("jx_id", jx_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Jingxuan/detail", valuePair);
		
	}
	
	/**
	 * 活动详情
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param a_id
	 */
	public static void HUODONG_DETAIL(Context mContext,Caller caller,int flag,String a_id){
		
		// Requests one activity by a_id, sent as a string, from Activities/detail; the list
		// counterpart is ACTIVITIY_LIST.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("a_id", a_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Activities/detail", valuePair);
		
	}
	
	/**
	 * 年宴列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param page 
	 */
	public static void NEWYEAR_DINNERLIST(Context mContext,Caller caller,int flag,String merchant_id,String branch_id,String type_id,int page){
		
		// Pages through year-dinner entries for a merchant, branch and type_id. type_id,
		// merchant_id and branch_id are strings while page is a number, and user_device_type is
		// added after the request fields here rather than before them.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
      	requestJsonObject.put("type_id", type_id);
      	requestJsonObject.put("page", page);
      	requestJsonObject.put("user_device_type", 3);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/YearDinner/dinnerlist", valuePair);
		
	}
	
	
	/**
	 * 年宴奖区列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param ly_id
	 * @param user_id
	 * @param page
	 */
	public static void AWARDS_LIST(Context mContext,Caller caller,int flag,String ly_id,String user_id,int page){
		
		// The stored user id is read into user_id_user because the parameter already uses the name
		// user_id.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id_user=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id_user);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("ly_id", ly_id);
      	// user_id is put twice: first the stored userId, then the parameter. The second put
      	// replaces the first, so the body carries the parameter's value, for example stored 7 and
      	// argument 12 send user_id 12. If the argument is null, this put removes the key, and the
      	// body ends up with no user_id at all rather than the stored one.
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("page", page);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Award/index", valuePair);
		
	}
	
	
	/**
	 * 用户奖品列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param user_id
	 */
	public static void AWARDS_LIST(Context mContext,Caller caller,int flag,String user_id){
		
		// Overload without ly_id or page, posting to User/user_award instead of Award/index; Java
		// picks between the two by the number and types of arguments.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id_user=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id_user);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	// As in the other overload, this put replaces the stored userId written above, so the
      	// argument decides which user_id the server sees, and a null argument leaves none.
      	requestJsonObject.put("user_id", user_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/user_award", valuePair);
		
	}
	
	/**
	 * 我的年宴列表
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void MY_YEAR_DINNER_LIST(Context mContext,Caller caller,int flag){
		
		// Lists the year dinners for the stored user from YearDinner/mydinnerlist, with no page
		// field and only the common fields.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/YearDinner/mydinnerlist", valuePair);
		
	}
	
	
	/**
	 * 年宴详情
	 * @param mContext
	 * @param caller
	 * @param flag
	 * @param y_id
	 */
	public static void YEAR_DINNER_DETAIL(Context mContext,Caller caller,int flag,String y_id){
		
		// Requests one year dinner by y_id from YearDinner/detail; yearDinner_BookSeat sends the
		// same y_id key when booking.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("y_id", y_id);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/YearDinner/detail", valuePair);
		
	}
	
	/**
	 * 微信登录
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void weixinLogin(Context mContext,Caller caller,int flag,String connect_openid,String connect_accesstoken){
		
		// Sends a connect login with the openid and access token from the arguments. Unlike LOGIN
		// it reads no push or channel preferences, and the body holds no verification code.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	// connect_app is always wx, and connect_expires is always the empty string, so no token
      	// lifetime reaches the server from this method.
      	requestJsonObject.put("connect_app", "wx");
      	requestJsonObject.put("connect_openid", connect_openid);
      	requestJsonObject.put("connect_accesstoken",connect_accesstoken);
      	requestJsonObject.put("connect_expires", "");
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/user_connect", valuePair);

	}
	
	/**
	 * 绑定进入
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void doWard(Context mContext,Caller caller,int flag,String connect_openid,String connect_accesstoken,String phone,String verifyCode){
		
		// Combines a connect login with phone verification in one request: it sends the connect
		// fields as weixinLogin does, the phone under user_name and the code under verify, plus
		// the same push and channel preferences LOGIN reads.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}
		// appid, user_pushuserid and channelId are read in a different order than in LOGIN, but
		// they land in the same JSON keys, so the order of reads has no effect on the body.
		String appid=SharedPrefsUtil.getString(mContext, "appid");
		String user_pushuserid=SharedPrefsUtil.getString(mContext, "user_pushuserid");
		String channelId=SharedPrefsUtil.getString(mContext, "channelId");
    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	// ly_id is always the string 1 here, whereas AWARDS_LIST takes ly_id as an argument.
      	requestJsonObject.put("ly_id", "1");
      	requestJsonObject.put("connect_app", "wx");
      	requestJsonObject.put("connect_openid", connect_openid);
      	requestJsonObject.put("connect_accesstoken",connect_accesstoken);
      	requestJsonObject.put("connect_expires", "");
      	requestJsonObject.put("user_name", phone);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("app_id", appid);
      	requestJsonObject.put("channel_id", channelId);
      	requestJsonObject.put("user_pushuserid", user_pushuserid);
      	requestJsonObject.put("verify", verifyCode);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Award/doAward", valuePair);
		
	}
	
	
	/**
	 * 获取分享内容
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void getShare(Context mContext,Caller caller,int flag,String type,String order_id){
		
		// Requests share content for an order; type and order_id are both strings passed through
		// unchanged, and a null one removes its key.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
   
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("type", type);
      	requestJsonObject.put("order_id", order_id);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Share/getShare", valuePair);
	}
	
	/**
	 * 获取微信佑的手机号
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void getWardCode(Context mContext,Caller caller,int flag,String openid,String unionid){
		
		// Sends openid and unionid to Award/sendCode; neither is checked, and a null one drops its
		// key from the body.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
   
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("openid", openid);
      	requestJsonObject.put("unionid", unionid);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Award/sendCode", valuePair);
	}
	/**
	 * 获取用户微信佑的手机号
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void getUserCode(Context mContext,Caller caller,int flag,String unionid){
		
		// Looks up by unionid alone, without openid, against Award/getUserCode; otherwise the body
		// matches getWardCode.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
   
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("unionid", unionid);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Award/getUserCode", valuePair);
	}
	
	
	/**
	 * 年宴订座
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void yearDinner_BookSeat(Context mContext,Caller caller,int flag,String y_id,String branch_id,String merchant_id,String user_phone,String remark,String user_name,
			String y_title,String y_man_num,int y_dinner_num,String y_amount,String y_actual_amount, String y_coupon_value,String y_coupon_id){
		
		// Books a year dinner. The amounts and coupon value are strings, so they go out with
		// whatever decimals the caller formats, and y_man_num is a string while y_dinner_num is
		// the only int. No arithmetic happens here: y_actual_amount is not derived from y_amount
		// and y_coupon_value, and this method does not check that they agree.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("y_id", y_id);
      	requestJsonObject.put("branch_id", branch_id);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("user_phone", user_phone);
      	requestJsonObject.put("remark", remark);
      	requestJsonObject.put("user_name", user_name);
      	requestJsonObject.put("y_title", y_title);
      	requestJsonObject.put("y_man_num", y_man_num);
      	// y_dinner_num goes out as a JSON number, for example 3 becomes "y_dinner_num":3, while
      	// y_man_num two lines above is sent as text.
      	requestJsonObject.put("y_dinner_num", y_dinner_num);
      	requestJsonObject.put("y_amount", y_amount);
      	requestJsonObject.put("y_actual_amount", y_actual_amount);
      	requestJsonObject.put("y_coupon_value", y_coupon_value);
      	requestJsonObject.put("y_coupon_id", y_coupon_id);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/YearDinner/seatbooking", valuePair);
	}
	/**
	 * 获取代金券信息
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void getDaiJinQuan(Context mContext,Caller caller,int flag){
		
		// Requests coupon information from Award/getAwardInfo with only the common fields, so the
		// stored user and device are the only inputs.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Award/getAwardInfo", valuePair);
	}
	
	/**
	 * 分享后获取现金券信息
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void afterShareGetXianJinQuan(Context mContext,Caller caller,int flag){
		
		// Posts to Award/sendCodeByOrder with only the common fields; no order id or share details
		// are included in the body.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Award/sendCodeByOrder", valuePair);
	}
	
	
	/**
	 * 意见反馈
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void addFeedBack(Context mContext,Caller caller,int flag,String fb_content){
		
		// Sends the feedback text under fb_content; no length limit or trimming is applied here,
		// so an empty string is sent as an empty value.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("fb_content", fb_content);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/feedback", valuePair);
	}
	
	
	
	/**
	 * 获取可预定桌子类型
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void GET_TABLE_TYPE(Context mContext,Caller caller,int flag,String merchant_id,String branch_id,String book_period,int man_num,String order_type,String book_time,String book_date){
		
		// Asks which table types are bookable for a branch at a given period, party size, date and
		// time. It takes getBookTime's inputs plus book_period and book_time, but here order_type
		// is a string rather than an int.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);
      	requestJsonObject.put("book_period", book_period);
      	// man_num is the only numeric request field in this body; all other booking fields are
      	// strings.
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("order_type", order_type);
      	requestJsonObject.put("book_time", book_time);
      	requestJsonObject.put("book_date", book_date);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/BookOrder/get_table_type", valuePair);
	}
	
	
	/**
	 * 查询可用筛选项
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void SCREEN_SELECT(Context mContext,Caller caller,int flag){
		
		// Requests the available filter options from Branch/screen_select_list; the body holds
		// only the common fields and takes no filter input.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/screen_select_list", valuePair);
	}
	
	
	/**
	 * 订座首页
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void BRANCH_LIST(Context mContext,Caller caller,int flag,int page,String user_latitude,String user_longitude,int man_num,String book_date,String book_time){
		
		// Sends page, position, party size, date and time to Branch/branch_list. page and man_num
		// go out as numbers; latitude, longitude, book_date and book_time as strings passed
		// through without checks.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("page", page);
      	requestJsonObject.put("user_latitude", user_latitude);
      	requestJsonObject.put("user_longitude", user_longitude);
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("book_date", book_date);
      	requestJsonObject.put("book_time", book_time);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/branch_list", valuePair);
	}
	
	
	/**
	 * 热门搜索
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void HOT_SEARCH_LIST(Context mContext,Caller caller,int flag){
		
		// Requests the hot-search list from Branch/hot_search_list with only the common fields.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/hot_search_list", valuePair);
	}
	
	
	/**
	 * 附近
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void NEARBY_LIST(Context mContext,Caller caller,int flag,int page,String user_latitude,String user_longitude,int man_num,String book_date,String book_time){
		
		// Takes the same parameters in the same order and builds the same body as BRANCH_LIST;
		// only the endpoint differs, Branch/search_by_location.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("page", page);
      	requestJsonObject.put("user_latitude", user_latitude);
      	requestJsonObject.put("user_longitude", user_longitude);
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("book_date", book_date);
      	requestJsonObject.put("book_time", book_time);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/search_by_location", valuePair);
	}
	
	
	
	
	/**
	 * 热门搜索搜索结果
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void SEARCH_BY_HOT_KEY(Context mContext,Caller caller,int flag,int page,String user_latitude,String user_longitude,int man_num,String book_date,String book_time,
			String sh_name,String sh_type,String sh_values){
		
		// Builds BRANCH_LIST's body and adds sh_name, sh_type and sh_values, all strings sent as
		// given, posting to Branch/search_by_hot.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("page", page);
      	requestJsonObject.put("user_latitude", user_latitude);
      	requestJsonObject.put("user_longitude", user_longitude);
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("book_date", book_date);
      	requestJsonObject.put("book_time", book_time);
      	requestJsonObject.put("sh_name", sh_name);
      	requestJsonObject.put("sh_type", sh_type);
      	requestJsonObject.put("sh_values", sh_values);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/search_by_hot", valuePair);
	}
	
	
	/**
	 * 热门搜索筛选结果
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void BRANCH_LIST_FITER(Context mContext,Caller caller,int flag,int screen_type,String user_latitude,String user_longitude,
			String user_range, String consume_min,String consume_max,String branch_tag,String city_area,String wordkeys,String wordkeys_type,int man_num,String book_date,String book_time,int page){
		
		// Builds the widest body here: screen_type, position, range, spend bounds, tag, area,
		// keywords, party size, date, time and page. consume_min and consume_max are strings, so
		// nothing here checks that the minimum does not exceed the maximum; screen_type, man_num
		// and page are the numeric fields.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("screen_type", screen_type);
      	requestJsonObject.put("user_latitude", user_latitude);
      	requestJsonObject.put("user_longitude", user_longitude);
      	requestJsonObject.put("user_range", user_range);
      	requestJsonObject.put("consume_min", consume_min);
      	requestJsonObject.put("consume_max", consume_max);
      	requestJsonObject.put("branch_tag", branch_tag);
      	requestJsonObject.put("city_area", city_area);
      	requestJsonObject.put("wordkeys", wordkeys);
      	requestJsonObject.put("wordkeys_type", wordkeys_type);
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("book_date", book_date);
      	requestJsonObject.put("book_time", book_time);
      	requestJsonObject.put("page", page);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/branch_list_screen", valuePair);
	}
	
	
	/**
	 * 搜索关键字
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void SEARCH_KEYWORD(Context mContext,Caller caller,int flag,String keyword){
		
		// Sends one keyword string to Branch/search_keyword with no page or position fields.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("keyword", keyword);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/search_keyword", valuePair);
	}
	
	
	/**
	 * 关键字搜索
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void SEARCH_BY_WORDKEYS(Context mContext,Caller caller,int flag, String user_latitude,String user_longitude,String wordkeys,String wordkeys_type,int man_num,String book_date,String book_time,int page){
		
		// Builds BRANCH_LIST_FITER's body without screen_type, user_range, the spend bounds,
		// branch_tag and city_area, posting to Branch/search_by_wordkeys; page is the last
		// parameter here, as in that method.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("user_latitude", user_latitude);
      	requestJsonObject.put("user_longitude", user_longitude);
      	requestJsonObject.put("wordkeys", wordkeys);
      	requestJsonObject.put("wordkeys_type", wordkeys_type);
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("book_date", book_date);
      	requestJsonObject.put("book_time", book_time);
      	requestJsonObject.put("page", page);
		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/search_by_wordkeys", valuePair);
	}
	
	
	/**
	 * 美食秘书
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void SECRETARY(Context mContext,Caller caller,int flag){
		
		// Requests User/secretary with only the common fields, so the stored user is the only
		// input.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/User/secretary", valuePair);
	}
	
	
	/**
	 * 无空位点 预约时间推荐
	 * @param mContext
	 * @param caller
	 * @param flag
	 */
	public static void NEXT_BOOKTIME_List(Context mContext,Caller caller,int flag,String merchant_id,String branch_id,int man_num,String book_date,int order_type){
		
		// Asks for suggested booking times for a branch, party size, date and order_type.
		// order_type is an int, as in getBookTime, but here book_date sits between man_num and
		// order_type, so a call that mixes up the two ints would not compile.
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String user_id=SharedPrefsUtil.getString(mContext, "userId");
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("YOUR_SIGN_SALT"+imei+post_time);
		Object object = CacheUtil.getCacheData("userinfo.cache");
		User user = null;
		if (object != null && object instanceof User) {
			user = (User) object;
		
		}

    	JSONObject requestJsonObject = new JSONObject();
    	Map<String,String> valuePair = new HashMap<String, String>();
      try {
      	requestJsonObject.put("user_id", user_id);
      	requestJsonObject.put("post_time", post_time);
      	requestJsonObject.put("imei", imei);
      	requestJsonObject.put("key", key);
      	requestJsonObject.put("user_device_type", 3);
      	requestJsonObject.put("man_num", man_num);
      	requestJsonObject.put("book_date", book_date);
      	requestJsonObject.put("order_type", order_type);
      	requestJsonObject.put("merchant_id", merchant_id);
      	requestJsonObject.put("branch_id", branch_id);

		} catch (JSONException e) {
		}
      valuePair.put("content", requestJsonObject.toString());
      getContent(mContext, caller, flag, "http://app.dining.example/index.php/dining/Branch/next_booktime", valuePair);
	}
}
