/*
 * Builds the app's API requests and sends them by one of two paths. Methods taking a Caller go
 * through getContent, which starts an HttpRunable thread and reports back later on the calling
 * thread. Methods taking a CallBackListener put a RequestParams on the shared queue from
 * VolleyUtils, either as a GsonRequest typed to a model class or as a StringRequest for plain
 * text. Nearly every request puts the signing fields from insertConsParams and its own arguments
 * into one JSON object, sent as the content field. A single lazily created instance is shared
 * through getInstance.
 */
package com.selnevik.http;

import android.content.Context;

import com.selnevik.model.BookOrderDetailModel;
import com.selnevik.model.ChoiceDetailModel;
import com.selnevik.model.ChoiceResultModel;
import com.selnevik.model.IndexResultModel;
import com.selnevik.model.MoneyBalanceModel;
import com.selnevik.model.MsgCenterModel;
import com.selnevik.model.ResDetailModel;
import com.selnevik.model.ResPictureModel;
import com.selnevik.utils.MD5Utils;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.VolleyUtils;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.RequestParams;
import edu.solvoza.library.volley.request.GsonRequest;
import edu.solvoza.library.volley.request.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResDao {
	
	private static ResDao mInstance;
	
	private ResDao() {
	
	}
	
	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static ResDao getInstance() {
		if(mInstance==null) {
			mInstance=new ResDao();
		}
		
		return mInstance;
	}
	
	/**
	 * With a network reported by MyUtil.checkNet, the request runs on a new thread and the result
	 * arrives later. Without one, caller.callBack("", url) runs at once on the current thread, so
	 * the caller gets the same empty string that a failed POST produces.
	 */
	private void getContent(Context mContext,
			Caller caller,
			int method,
			String url,
			Map<String, String> valuePair) {
		if (MyUtil.checkNet(mContext)) {
			HttpRunable mHttpRunable = new HttpRunable(caller, url, valuePair);
			// The flag must be set before start, since run reads it on the new thread; a value
			// matching neither Methods.POST nor Methods.GET makes run send nothing back.
			mHttpRunable.setFlag(method);
			new Thread(mHttpRunable).start();
		} else {
			caller.callBack("",url);
		}
	}
	
	/**
	 * Adds the fields every content JSON carries: the stored userId as user_id, the stored uuid as
	 * imei, the time in whole seconds, device type 3, and key, the MD5 of a fixed string followed
	 * by imei and post_time. For example, imei "abc" and post_time 123 hash the fixed string plus
	 * "abc123".
	 */
	private void insertConsParams(Context mContext,JSONObject paramsObj) {
		// 每个请求都带上的公共签名参数
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String uId=SharedPrefsUtil.getString(mContext, "userId");
		
		// Read once, so the same second goes into the hash and into the post_time field, and the
		// two always agree.
		long post_time=System.currentTimeMillis()/1000;
		String key=MD5Utils.getMD5String("SIGN_SALT_PLACEHOLDER"+imei+post_time);
		try {
			paramsObj.put("user_id", uId);
			paramsObj.put("post_time", post_time);
			paramsObj.put("imei", imei);
			paramsObj.put("key", key);
			paramsObj.put("user_device_type", 3);
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same signing fields as insertConsParams, but written straight into the RequestParams as
	 * top-level entries instead of into a content JSON, and with post_time cast to int.
	 */
	private void insertStandParams(Context mContext,RequestParams params) {
		// 每个请求都带上的公共签名参数
		String imei=SharedPrefsUtil.getString(mContext, "uuid");
		String uId=SharedPrefsUtil.getString(mContext, "userId");
		
		int post_time=(int) (System.currentTimeMillis()/1000);
		String key=MD5Utils.getMD5String("SIGN_SALT_PLACEHOLDER"+imei+post_time);
		params.put("user_id", uId);
		params.put("post_time", post_time);
		params.put("imei", imei);
		params.put("key", key);
		params.put("user_device_type",  3);
	}
	/**
	* @param jx_id:精选标ID
	 * @param page:页数
	 * @Title: jiXuanComment
	 * @Description 精选回复列表
	 */
	public void jiXuanComment(Context mContext,
			int page,
			String jx_id,
			CallBackListener<String> mListener) {
		// Uses the flat layout from insertStandParams, so page and the id sit beside the signing
		// fields rather than inside a content JSON.
		RequestParams mParams=new RequestParams();
		insertStandParams(mContext, mParams);
		mParams.put("page", page);
		mParams.put(" jx_id", jx_id);
	}
	
	/**
	* @param jx_id:精选标ID
	 * @param comments:评论内容
	 * @Title: addJxComment
	 * @Description 评论精选
	 */
	public void addJxComment(Context mContext,Caller caller, int method,
			String jx_id,
			String comments) {
		// Signing fields go in first, then the endpoint fields, all serialized into the single
		// content entry; HttpRunable sends it as a multipart text part for POST or as a query
		// parameter for GET.
		JSONObject paramsObj=new JSONObject();
		Map<String, String> params=new HashMap<String,String>();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("jx_id", jx_id);
			paramsObj.put("comments", comments);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("content", paramsObj.toString());
		getContent(mContext, caller, method, "http://api.example/index.php/app/Jingxuan/add_comment", params);
	}
	
	/**
	* @param jx_id:精选标ID
	 * @Title: likeJxComment
	 * @Description 赞精选
	 */
	public void likeJxComment(Context mContext,Caller caller, int method,String jx_id) {
		// Same content-only layout as addJxComment, carrying just jx_id beside the signing fields.
		JSONObject paramsObj=new JSONObject();
		Map<String, String> params=new HashMap<String,String>();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("jx_id", jx_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("content", paramsObj.toString());
		getContent(mContext, caller, method, "http://api.example/index.php/app/Jingxuan/comment_like", params);
	}
	
	/**
	* @param merchant_id: 商户Id  
     * @param branch_id: 分店Id 
     * @param user_latitude: 参数纬度            
     * @param user_longitude: 参数经度            
     * @Title: getResNewDetail 
     * @Description  获取商户详情
     */
	public void getResNewDetail(Context mContext,
			String merchant_id,
			String branch_id,
			String user_latitude,
			String user_longitude,
			CallBackListener<ResDetailModel> mListener) {
		// The position is sent as the given latitude and longitude strings; the result goes to
		// mListener through the typed GsonRequest, not to a Caller.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("merchant_id",merchant_id);
			paramsObj.put("branch_id", branch_id);
			paramsObj.put("user_latitude", user_latitude);
			paramsObj.put("user_longitude", user_longitude);
		}catch(JSONException e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		// Keep this class the same as the GsonRequest type argument and the listener type below.
		mParams.setGsonCallbackType(ResDetailModel.class);
		GsonRequest<ResDetailModel> mGsonRequest=new GsonRequest<ResDetailModel>("http://api.example/index.php/app/Branch/new_detail", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
	}
	
	 /**
	   * @param page:页数 
	   * @param jx_tagid:标签ID 
	   * Title: jingXuanList 
	   * Description 精选栏目
	   */
	public void jingXuanList(Context mContext,
			int page,
			String jx_tagid,
			CallBackListener<ChoiceResultModel> mListener) {
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("page", page);
			paramsObj.put("jx_tagid",jx_tagid);
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		mParams.setGsonCallbackType(ChoiceResultModel.class);
		GsonRequest<ChoiceResultModel>mGsonRequest=new GsonRequest<ChoiceResultModel>("http://api.example/index.php/app/Jingxuan/jxlist2", mParams, mListener);
		// The tag is the url with page and jx_tagid appended; for example, page 2 and jx_tagid "7"
		// give the url followed by "27". It is the only request in this class given a tag.
		mGsonRequest.setTag("http://api.example/index.php/app/Jingxuan/jxlist2"+page+jx_tagid);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
	}
	
	public void getIndexData(Context mContext,CallBackListener<IndexResultModel> mListener) {
		// Sends only the signing fields inside content.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		mParams.setGsonCallbackType(IndexResultModel.class);
		GsonRequest<IndexResultModel> mGsonRequest=new GsonRequest<IndexResultModel>("http://api.example/index.php/app/Branch/index_1_3", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
	}
	
	/**
	   * @param jx_id:精选id
	   * @param source_bid:商户ID
	   * @Title: getChoiceDetail 
	   * @Description 精选详情
	   */
	public void getChoiceDetail(Context mContext,
			String jx_id,
			String source_bid,
			CallBackListener<ChoiceDetailModel> mListener) {
		// A put that throws is printed and skips the fields after it, but the request is still
		// sent with whatever content holds.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("jx_id",jx_id);
			paramsObj.put("source_bid",source_bid);
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		mParams.setGsonCallbackType(ChoiceDetailModel.class);
		GsonRequest<ChoiceDetailModel> mGsonRequest=new GsonRequest<ChoiceDetailModel>("http://api.example/index.php/app/Jingxuan/detail", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
	}
	
	/**
	* @param merchant_id:商户ID
	 * @param branch_id分店ID
	 * @param page页数
	 * @Title: getResPicture
	 * @Description 商户图片列表
	 */
	
	public void getResPicture(Context mContext,
			String merchant_id,
			String branch_id,
			int page,
			CallBackListener<ResPictureModel> mListener) {
		// page is put as a JSON number, not a string, so content carries for example "page":1
		// beside the two id strings.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("merchant_id",merchant_id);
			paramsObj.put("branch_id",branch_id);
			paramsObj.put("page", page);
		} catch(Exception e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		mParams.setGsonCallbackType(ResPictureModel.class);
		GsonRequest<ResPictureModel> mGsonRequest=new GsonRequest<ResPictureModel>("http://api.example/index.php/app/Branch/photos", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
	}
	
    /**
   * @param merchant_id:商户ID
   * @param branch_id:分店ID
   * @param photo:图片地址
   * @Title: uploadResPicture 
   * @Description 上传商户图片
   */
	public void uploadResPicture(Context mContext,Caller caller, int method,
			String merchant_id,
			String branch_id,
			File photo) {
		// The photo travels as its path string under photo, beside the content JSON.
		// HttpUtil.postRequest attaches the file itself only when method selects POST and the path
		// contains ".jpg" or ".png" and names an existing file; otherwise the path goes out as
		// text, or into the query string for GET.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("merchant_id",merchant_id);
			paramsObj.put("branch_id",branch_id);
		} catch(Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params=new HashMap<String,String>();
		params.put("content",paramsObj.toString());
		params.put("photo",photo.toString());
		getContent(mContext, caller, method, "http://api.example/index.php/app/Branch/upload", params);
	}
	
	 /**
	   * @param page:页数 
	   * Title: getMoneyBalance 
	   * Description 余额变动记录
	   */
	public void getMoneyBalance(Context mContext,
			int page,
			CallBackListener<MoneyBalanceModel> mListener) {
		// Same layout as getResPicture, with page as the only argument and the reply typed as
		// MoneyBalanceModel.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("page", page);
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		mParams.setGsonCallbackType(MoneyBalanceModel.class);
		GsonRequest<MoneyBalanceModel>mGsonRequest=new GsonRequest<MoneyBalanceModel>("http://api.example/index.php/app/User/moneyLog", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
	}
	
	/**
	   * @Title: alertBookOrder
	   * @Description: 修改订单
	   */
	public void alertBookOrder(Context mContext,
			String order_id,
			String book_period,
			String man_num,
			String order_type,
			String book_time,
			String book_date,
			CallBackListener<String> mListener) {
		// All booking fields are passed as strings, and the listener is typed to String, so the
		// reply reaches it through StringRequest as text rather than as a model.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("order_id", order_id);
			paramsObj.put("book_period", book_period);
			paramsObj.put("man_num", man_num);
			paramsObj.put("order_type", order_type);
			paramsObj.put("book_time", book_time);
			paramsObj.put("book_date", book_date);
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		StringRequest mStringRequest=new StringRequest("http://api.example/index.php/app/BookOrder/update_order", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mStringRequest);
	}
	
	/**
	* @param type:消息类型 
     * @Title: getMsgCenter
     * @Description: 消息中心
     */
	public void getMsgCenter(Context mContext,
			String type,
			CallBackListener<MsgCenterModel> mListener) {
		// type goes into content as a string beside the signing fields, and the reply is typed as
		// MsgCenterModel.
		JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("type", type);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		mParams.setGsonCallbackType(MsgCenterModel.class);
		GsonRequest<MsgCenterModel> mGsonRequest=new GsonRequest<MsgCenterModel>("http://api.example/index.php/app/User/secretary_3_1_2", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
	}
	
	/**
	* @param order_id:订单ID 
     * @Title: bookOrderDetail
     * @Description: 订单详情数据
     */
    public void bookOrderDetail(Context mContext,
    		String order_id,
    		CallBackListener<BookOrderDetailModel> mListener) {
    	// Requests a single order by order_id, with the reply typed as BookOrderDetailModel.
    	JSONObject paramsObj=new JSONObject();
		insertConsParams(mContext, paramsObj);
		try {
			paramsObj.put("order_id", order_id);
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestParams mParams=new RequestParams();
		mParams.put("content", paramsObj.toString());
		mParams.setGsonCallbackType(BookOrderDetailModel.class);
		GsonRequest<BookOrderDetailModel> mGsonRequest=new GsonRequest<BookOrderDetailModel>("http://api.example/index.php/app/BookOrder/book_order_info", mParams, mListener);
		VolleyUtils.getRequestQueue().add(mGsonRequest);
    }
}
