/*
 * Shows a curated article: banner image, title and HTML body. The article either arrives whole in
 * the intent or is fetched by jx_id, with the reply routed to callBack. Both paths go through
 * setView, which takes the bean as a parameter, so no article data is kept in fields.
 */
package com.selnevik.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.JingXuanBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;

import org.json.JSONObject;

/**
 * 精选文章. Extra `flag` "1" with `jx_id`: fetched by Jingxuan/detail; `flag` "0" with `bean`
 * (JingXuanBean): shown as passed.
 */
public class JingXuanDetailActivity extends BaseActivity implements View.OnClickListener, Caller {

	/**
	 * Self reference, passed as both the Context and the Caller.
	 */
	JingXuanDetailActivity mActivity;
	ImageView bannerIv;
	TextView jxTitleTxt;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jing_xuan_detail);
		mActivity = this;
		initUI();
		// Only flag "1" triggers a fetch. Any other value reads the serialized bean and shows
		// nothing if it is missing.
		if ("1".equals(getIntent().getStringExtra("flag"))) {
			showTitleProgress();
			HttpInterface.JINGXUAN_DETAIL(mActivity, mActivity, Methods.POST, getIntent().getStringExtra("jx_id"));
		} else {
			JingXuanBean bean = (JingXuanBean) getIntent().getSerializableExtra("bean");
			if (bean != null) {
				setView(bean);
			}
		}
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("精选详情");
		findViewById(R.id.left).setOnClickListener(this);
		bannerIv = (ImageView) findViewById(R.id.iv_banner);
		// The banner box is half the screen width tall, e.g. 360 px at 720 px width.
		bannerIv.getLayoutParams().height = screenWidth / 2;
		jxTitleTxt = (TextView) findViewById(R.id.tv_jx_title);
		webView = (WebView) findViewById(R.id.webview);
	}

	private void setView(JingXuanBean bean) {
		// A null or empty banner sets the image to GONE, so it takes no space.
		if (bean.getJx_banner() != null && bean.getJx_banner().length() > 0) {
			bannerIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getJx_banner(), bannerIv, App.getInstance().getOptions());
		} else {
			bannerIv.setVisibility(View.GONE);
		}
		jxTitleTxt.setText(bean.getJx_title());
		// Null content becomes an empty string before loading as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, bean.getJx_content() == null ? "" : bean.getJx_content(), "text/html",
				"utf-8", null);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is wired to this listener.
		if (v.getId() == R.id.left) {
			finish();
		}
	}

	@Override
	public void callBack(String json, String url) {
		// The spinner closes for every reply, including empty ones.
		closeTitleProgress();
		if (json == null || json.length() == 0) {
			DialogUI.showToastShort(mActivity, getResources().getString(R.string.no_data));
		} else if (url.contains("Jingxuan/detail")) {
			try {
				JSONObject obj = new JSONObject(json);
				JSONObject result = obj.optJSONObject("result");
				// Maps with Gson only when a result object exists. Rendering needs both status "0"
				// and a mapped bean.
				JingXuanBean bean = result == null ? null : GsonUtils.toObject(result.toString(), JingXuanBean.class);
				if (obj.optString("status_code").equals("0") && bean != null) {
					setView(bean);
				} else {
					// Shows the server text when the result has one, otherwise a fallback toast.
					DialogUI.showToastShort(mActivity, result != null && result.has("text") ? result.getString("text") : "亲,暂无数据!");
				}
			} catch (Exception e) {
				// Parse or mapping failures are logged and reported with the fallback text.
				e.printStackTrace();
				DialogUI.showToastShort(mActivity, "亲,暂无数据!");
			}
		}
	}
}
