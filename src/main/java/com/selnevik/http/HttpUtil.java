/*
 * Static helpers that build query strings and make blocking HTTP calls with the Apache HttpClient.
 * The GET helper and the JSON POST helper set 30-second connect and read timeouts and return the
 * timeout_ERR or server_ERR codes instead of throwing. postRequest sends a multipart form, sets no
 * timeouts and lets exceptions reach its caller. Every call creates a new DefaultHttpClient, and
 * in each method a non-200 status yields an empty string.
 */
package com.selnevik.http;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

	// Timeout for the delay
	public static final int TIME_OUT_DELAY = 30 * 1000;
	// Message returned timeout
	public static String timeout_ERR = "1";
	// Returns the server-side error message
	public static String server_ERR = "2";

	/**
	 * Builds the full request url: url + methodName + "?" + parameters
	 * 
	 * @param url
	 * @param methodName
	 *            方法名称
	 * @param parames
	 * @return
	 */
	public static String httpUrl(String url, String methodName,
			Map<String, String> parames) {
		url = url + methodName;
		if (parames != null && parames.size() > 0) {
			url += "?" + getparameters(parames);
		}
		return url;
	}

	public static String processUrl(String url, ArrayList<BasicNameValuePair> parames) {
		if (parames != null && parames.size() > 0) {
			url += "?" + getparameters(parames);
		}
		return url;
	}
	
	/**
	 * Copies the map into name/value pairs in the map's iteration order and reuses the list-based
	 * encoder.
	 */
	public static String processUrl(String url, Map<String, String> parames) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for(String key : parames.keySet()) {
			params.add(new BasicNameValuePair(key, parames.get(key)));
		}
		
		if (params != null && params.size() > 0) {
			url += "?" + getparameters(params);
		}
		return url;
	}

	
	/**
	 * parame Set url Parameter
	 * 
	 * @param params
	 * @return
	 */
	public static String getparameters(
			ArrayList<BasicNameValuePair> params) {
		// Each key and value is URL-encoded as UTF-8 and followed by "&", and the final substring
		// drops the trailing "&"; for example [(a, "x y"), (b, "1")] becomes "a=x+y&b=1".
		String parame = "";
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				BasicNameValuePair basic = params.get(i);
				String key = basic.getName();
				String value =basic.getValue();
				try {
					parame += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return parame.substring(0, parame.length() - 1);
	}
	/**
	 * parame Set url Parameter
	 * 
	 * @param parames
	 * @return
	 */
	public static String getparameters(Map<String, String> parames) {
		// Same encoding as the list version, but pairs follow the map's own iteration order, so a
		// HashMap gives no fixed order.
		String parame = "";
		if (parames != null) {
			Iterator<String> iterator = parames.keySet().iterator();
			String key;
			String value;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = parames.get(key);
				try {
					parame += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return parame.substring(0, parame.length() - 1);
	}

	/**
	 * Obtains the GET request JSon string by url
	 * 
	 * @param url
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getDataByUrl(String url) {
		String json = "";
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {

			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT_DELAY);
					// Connection timeout
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_DELAY);
					// Socket read timeout
			HttpResponse res = client.execute(get);
			// Only a 200 reply fills json; any other status returns the empty string it started
			// with.
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				json = EntityUtils.toString(res.getEntity());
			}
		} catch (ConnectTimeoutException e) {// Timeout
			json = timeout_ERR;
			e.printStackTrace();
			System.out.println("超时");
		} catch (ClientProtocolException e) {
			json = timeout_ERR;
			e.printStackTrace();
		} catch (IOException e) {
			json = server_ERR;
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Posts the parameters as one JSON object in the "content" field and returns the response string
	 * 
	 * @param url
	 * @param parames
	 * @return
	 */
	public static String postDataByUrl(String url,
			List<BasicNameValuePair> parames) {
		String json = "";
		@SuppressWarnings("deprecation")
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// LinkedHashMap keeps the list order in the JSON; a repeated name keeps the later value at
		// the position of its first occurrence.
		Map<String, String> parame = new LinkedHashMap<String, String>();
		for (int i = 0; i < parames.size(); i++) {
			parame.put(parames.get(i).getName(), parames.get(i).getValue());
		}
		try {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			// All parameters travel as one JSON string in a single form field named content; for
			// example [(id, "5")] posts content={"id":"5"}, URL-encoded as UTF-8.
			NameValuePair obj = new BasicNameValuePair("content",
					new JSONObject(parame).toString());
			data.add(obj);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
							TIME_OUT_DELAY); 
													// Connection timeout

			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_DELAY);
													// Socket read timeout

			HttpEntity entity = new UrlEncodedFormEntity(data, "UTF-8"); 
			httpPost.setEntity(entity);
			HttpResponse httpResponse = client.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (ConnectTimeoutException e) {// Timeout

			json = timeout_ERR;
			e.printStackTrace();
			System.out.println("超时");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			json = timeout_ERR;
			e.printStackTrace();
		} catch (IOException e) {
			json = server_ERR;
			e.printStackTrace();
		}
		System.out.println(json + "post-returnjson");

		return json;
	}

	/**
	 * Builds a multipart body with one part per map entry, in the map's iteration order. No
	 * timeouts are set here, and network or I/O errors propagate to the caller instead of becoming
	 * error codes.
	 */
	public static String postRequest(String url, Map<String, String> rawParams)
			throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		for (String key : rawParams.keySet()) {
			String value = rawParams.get(key);
			// values naming an image file are uploaded as files
			if((value.contains(".jpg") || value.contains(".png")) && new File(value).isFile()){
				FileBody fileBody = new FileBody(new File(rawParams.get(key)));   
				entity.addPart(key, fileBody);
			}else {
				entity.addPart(key, new StringBody(rawParams.get(key),Charset.forName("UTF-8")));
			}
		}
		
		post.setEntity(entity);
		HttpResponse httpResponse = httpClient.execute(post);
		String json = "";
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			json = EntityUtils.toString(httpResponse.getEntity());
		}
		return json;
	}
	
}
