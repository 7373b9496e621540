/*
 * Detail screen for a set-meal offer described by a NewYearDinnerBean passed in as the
 * serializable extra "bean". initData fills the banner image, the HTML description, price,
 * remaining tables, number of diners and remark, then sets up the submit button from the remaining
 * count. Tapping submit forwards the bean, its key fields and the stored nickname and phone to
 * YearDinnerImproveOrderMsgActivity. callBack shows only a no-data toast for an empty reply, and
 * the list listener methods do nothing.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.R;
import com.selnevik.BaseActivity;
import com.selnevik.entity.NewYearDinnerBean;
import com.selnevik.http.Caller;
import com.selnevik.listview.XListView;
import com.selnevik.utils.SharedPrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaoCanInstructionActivity extends BaseActivity implements View.OnClickListener, Caller,
		XListView.IXListViewListener {
	TaoCanInstructionActivity mActivity;
	WebView webView;
	TextView manNumTxt, remarkTxt, leftNumTxt;
	TextView priceTxt;
	ImageView leftIv, rightIv, img;
	NewYearDinnerBean bean;
	Button rightQiangBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taocan_instruction);
		mActivity = this;

		// Views are looked up before the bean is read, and initData needs both, so it must come
		// last. initData also needs a non-null bean.
		initUI();
		bean = (NewYearDinnerBean) getIntent().getSerializableExtra("bean");
		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("套餐说明");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.tv_vipactivities_detail_endtime);
		priceTxt = (TextView) findViewById(R.id.price);
		manNumTxt = (TextView) findViewById(R.id.man_num);
		leftNumTxt = (TextView) findViewById(R.id.left_num);
		remarkTxt = (TextView) findViewById(R.id.remark);
		rightQiangBtn = (Button) findViewById(R.id.submit);

		img = (ImageView) findViewById(R.id.iv_activity_pic);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		// The height set here is replaced in initData: for a 1080-pixel width it is first 356
		// (from 356.4), then 665 (from 665.28).
		float d = screenWidth * 0.33f;
		params.height = (int) d;
		img.setLayoutParams(params);
		img.requestLayout();
	}

	@Override
	public void initData() {
		super.initData();

		ViewGroup.LayoutParams params = img.getLayoutParams();
		float d = screenWidth * 0.616f;
		params.height = (int) d;
		img.setLayoutParams(params);
		img.requestLayout();

		// The image stays visible either way; a missing or empty banner URL shows the default
		// drawable instead.
		if (null != bean.getY_banner() && bean.getY_banner().length() > 0) {
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getY_banner(), img, App.getInstance().getOptions());
		} else {
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.defalut_img);
		}

		if (null != bean.getY_content() && bean.getY_content().length() > 0) {
			webView.setVisibility(View.VISIBLE);
			// Renders y_content as UTF-8 HTML with no base URL; an empty or missing description
			// hides the WebView.
			webView.loadDataWithBaseURL(null, bean.getY_content(), "text/html", "utf-8", null);
		} else {
			webView.setVisibility(View.GONE);
		}

		// The price is hidden when empty or exactly "0"; otherwise it is shown with a ¥ prefix,
		// for example "388" becomes "￥388".
		if (null != bean.getY_special_price() && bean.getY_special_price().length() > 0) {
			if (!bean.getY_special_price().equals("0")) {
				priceTxt.setVisibility(View.VISIBLE);
				priceTxt.setText("￥" + bean.getY_special_price());
			} else {
				priceTxt.setVisibility(View.GONE);
			}
		} else {
			priceTxt.setVisibility(View.GONE);
		}
		// The remaining count is shown with a table suffix; a missing value clears the text rather
		// than hiding the view.
		if (null != bean.getY_seat_rest() && bean.getY_seat_rest().length() > 0) {
			leftNumTxt.setText(bean.getY_seat_rest() + "桌");
		} else {
			leftNumTxt.setText("");
		}
		if (null != bean.getY_man_num() && bean.getY_man_num().length() > 0) {
			manNumTxt.setVisibility(View.VISIBLE);
			manNumTxt.setText(bean.getY_man_num() + "用餐");
		} else {
			manNumTxt.setVisibility(View.GONE);
		}

		if (null != bean.getY_remark() && bean.getY_remark().length() > 0) {
			remarkTxt.setText(bean.getY_remark());
		} else {
			remarkTxt.setText("");
		}

		// The button is hidden when the remaining count is missing. A count of "0" shows a grey
		// sold-out state with no click listener, so taps do nothing. Any other value attaches the
		// listener.
		if (null != bean.getY_seat_rest() && bean.getY_seat_rest().length() > 0) {
			rightQiangBtn.setVisibility(View.VISIBLE);
			if (bean.getY_seat_rest().equals("0")) {
				rightQiangBtn.setBackgroundColor(Color.GRAY);
				rightQiangBtn.setText("卖光了");
			} else {
				rightQiangBtn.setOnClickListener(this);
				rightQiangBtn.setText("马上抢");
				rightQiangBtn.setBackgroundResource(R.drawable.red_border);
			}
		} else {
			rightQiangBtn.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void callBack(String json, String url) {
		// Non-empty replies are not handled; only an empty or null reply shows the no-data toast
		// and closes the progress.
		if (null != json && json.length() > 0) {

		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeProgress();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.submit:// 马上抢
			// Both values are read from SharedPrefsUtil under the keys nickName and tel and passed
			// on as the user's name and phone.
			String nickName = SharedPrefsUtil.getString(mActivity, "nickName");
			String tel = SharedPrefsUtil.getString(mActivity, "tel");
			Intent intent = new Intent(mActivity, YearDinnerImproveOrderMsgActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("bean", bean);
			intent.putExtras(b);
			// The bean travels whole in the extras bundle and also as separate extras. y_amount
			// carries the special price, and remark and sex are sent empty.
			intent.putExtra("y_id", bean.getY_id());
			intent.putExtra("merchant_id", bean.getMerchant_id());
			intent.putExtra("branch_id", bean.getBranch_id());
			intent.putExtra("branchname", bean.getBranch_name());
			intent.putExtra("y_man_num", bean.getY_man_num());
			intent.putExtra("y_title", bean.getY_title());
			intent.putExtra("y_amount", bean.getY_special_price());// 套餐总价
			intent.putExtra("user_phone", tel);
			intent.putExtra("remark", "");
			intent.putExtra("user_name", nickName);
			intent.putExtra("sex", "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Both XListView callbacks are empty, so no refresh or paging happens here.
	 */
	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

}
