/*
 * Shows an event: a banner image, title, branch name, HTML body and a booking button that leads to
 * the event's restaurant. The event either comes whole in the intent or is fetched by id through
 * HttpInterface, with the reply arriving in callBack. Both paths end in setView, which reads the
 * shared bean field. The booking button starts hidden and only setView shows it, after bean is
 * set, so the booking click always has a bean to read.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.entity.HuodongBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;

import org.json.JSONObject;

/**
 * 活动详情. Extra `flag` "1" with `a_id`: fetched by Activities/detail; `flag` "0" with `bean`
 * (HuodongBean): shown as passed. 立即预订 opens the event's restaurant.
 */
public class HuodongDetailActivity extends BaseActivity implements View.OnClickListener, Caller {

	/**
	 * Self reference, passed as both the Context and the Caller to the request.
	 */
	HuodongDetailActivity mActivity;
	/**
	 * The event being shown. It stays null until the extras or a successful reply supply one, and
	 * the booking click reads it again.
	 */
	HuodongBean bean;
	ImageView bannerIv;
	TextView aTitleTxt, branchTxt;
	WebView webView;
	Button bookBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_detail);
		mActivity = this;
		initUI();
		// Any flag other than "1", including none, takes the passed-bean path. A missing bean
		// leaves the screen empty with the button hidden.
		if ("1".equals(getIntent().getStringExtra("flag"))) {
			showTitleProgress();
			HttpInterface.HUODONG_DETAIL(mActivity, mActivity, Methods.POST, getIntent().getStringExtra("a_id"));
		} else {
			bean = (HuodongBean) getIntent().getSerializableExtra("bean");
			if (bean != null) {
				setView();
			}
		}
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("活动详情");
		findViewById(R.id.left).setOnClickListener(this);
		bannerIv = (ImageView) findViewById(R.id.iv_banner);
		// The banner box is half the screen width tall.
		bannerIv.getLayoutParams().height = screenWidth / 2;
		aTitleTxt = (TextView) findViewById(R.id.tv_a_title);
		branchTxt = (TextView) findViewById(R.id.tv_branch_name);
		webView = (WebView) findViewById(R.id.webview);
		bookBtn = (Button) findViewById(R.id.btn_book);
		bookBtn.setOnClickListener(this);
		// Hidden until setView finds a branch id.
		bookBtn.setVisibility(View.GONE);
	}

	private void setView() {
		// Prefers getA_banner_L() and falls back to getA_banner() when it is null or empty. If
		// both are empty, the image is hidden.
		String banner = bean.getA_banner_L() != null && bean.getA_banner_L().length() > 0 ? bean.getA_banner_L() : bean.getA_banner();
		if (banner != null && banner.length() > 0) {
			bannerIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(banner, bannerIv, App.getInstance().getOptions());
		} else {
			bannerIv.setVisibility(View.GONE);
		}
		aTitleTxt.setText(bean.getA_title());
		branchTxt.setText(bean.getBranch_name());
		// Null content loads as an empty HTML string.
		webView.loadDataWithBaseURL(null, bean.getA_content() == null ? "" : bean.getA_content(), "text/html", "utf-8", null);
		// Offers booking only when the branch id is non-empty; "" or null hides the button.
		boolean hasBranch = bean.getBranch_id() != null && bean.getBranch_id().length() > 0;
		bookBtn.setVisibility(hasBranch ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.btn_book:
			// Sends the same branch_id, merchant_id and branchName extras as ChoiceDetailActivity
			// does, but without man_num.
			intent = new Intent(mActivity, BookRestaurantDetailActivity.class);
			intent.putExtra("branch_id", bean.getBranch_id());
			intent.putExtra("merchant_id", bean.getMerchant_id());
			intent.putExtra("branchName", bean.getBranch_name());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBack(String json, String url) {
		// Closes the spinner for every reply, including empty ones.
		closeTitleProgress();
		if (json == null || json.length() == 0) {
			DialogUI.showToastShort(mActivity, getResources().getString(R.string.no_data));
		} else if (url.contains("Activities/detail")) {
			try {
				JSONObject obj = new JSONObject(json);
				JSONObject result = obj.optJSONObject("result");
				// Maps result to HuodongBean with Gson only when a result object is present.
				HuodongBean b = result == null ? null : GsonUtils.toObject(result.toString(), HuodongBean.class);
				// Needs both status "0" and a mapped bean. The bean field is replaced only on
				// success.
				if (obj.optString("status_code").equals("0") && b != null) {
					bean = b;
					setView();
				} else {
					// Shows the server's text when the result carries one, otherwise a fallback.
					DialogUI.showToastShort(mActivity, result != null && result.has("text") ? result.getString("text") : "亲,暂无数据!");
				}
			} catch (Exception e) {
				// Malformed JSON or a failed mapping ends here with the fallback toast, and the
				// screen keeps whatever it showed.
				e.printStackTrace();
				DialogUI.showToastShort(mActivity, "亲,暂无数据!");
			}
		}
	}
}
