/*
 * Shows one curated pick: a banner pager, title, tag, summary, view and comment counts, an HTML
 * body and a tappable list of its restaurants. It also lets the user comment on the pick or like
 * it. onCreate reads the ids from the extras, builds the 1–50 party-size list and wires the views
 * in initUI. initData then fetches the detail through ResDao with a typed callback that feeds
 * setView. Comment and like replies arrive in callBack, which tells them apart by URL and calls
 * initData again on success. man_num is shared state: the selector listeners write it and each
 * restaurant row reads it at click time.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.http.Caller;
import com.selnevik.http.ResDao;
import com.selnevik.model.ChoiceDetailModel;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.OnCenterClickListener;
import com.selnevik.widget.OnPersonSetListener;
import com.selnevik.widget.OnSelectorChangedListener;
import com.selnevik.widget.PeoplepopWindow;
import com.selnevik.widget.SelecorWidget;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 精选详情 (Bundle jx_id, jx_tagid, source_bid): banners, title, text and the pick's restaurants. A
 * restaurant opens its detail with the party size chosen in psPerson (PeoplepopWindow sets psPerson
 * and man_num). Comment and like go through ResDao; a success reloads the detail.
 */
public class ChoiceDetailActivity extends BaseActivity implements View.OnClickListener, Caller {

	/**
	 * Self reference, used as the Context and as the Caller and listener argument inside anonymous
	 * classes.
	 */
	ChoiceDetailActivity mActivity;
	public SelecorWidget psPerson;
	/**
	 * Party size sent to the restaurant detail. It starts at 2 and is overwritten from psPerson
	 * whenever the selector listeners fire.
	 */
	public int man_num = 2;
	String jx_id, jx_tagid, source_bid;
	ViewPager bannerPager;
	TextView choiceTitleTxt, tagTxt, summaryTxt, countTxt;
	WebView contentWeb;
	LinearLayout branchLay;
	EditText commentEdit;
	Button commentBtn, likeBtn;
	/**
	 * Labels "1人" to "50人" for the popup. Index i holds the label for i+1 people, which is why the
	 * popup gets man_num - 1 as its start position.
	 */
	List<String> personList = new ArrayList<String>();
	/**
	 * Image URLs backing the pager adapter; setView refills this list in place, so the adapter
	 * always reads the current one.
	 */
	List<String> banners = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_detail);
		mActivity = this;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			jx_id = b.getString("jx_id");
			jx_tagid = b.getString("jx_tagid");
			source_bid = b.getString("source_bid");
		}
		// Defaults source_bid to "" so the detail request gets a non-null value. jx_id and
		// jx_tagid stay null when the extras are absent.
		if (source_bid == null) {
			source_bid = "";
		}
		// Runs i = 1 to 50, giving 50 entries.
		for (int i = 1; i < 51; i++) {
			personList.add(i + "人");
		}
		// initUI must run before initData, because setView writes into the views that initUI looks
		// up.
		initUI();
		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		// Chooses the title from the tag id: "2" gives 独家优惠, "1" gives 精选主题, and anything else,
		// null included, gives 精选. Calling equals on the literal avoids a null dereference.
		titleTxt.setText("2".equals(jx_tagid) ? "独家优惠" : "1".equals(jx_tagid) ? "精选主题" : "精选");
		findViewById(R.id.left).setOnClickListener(this);
		bannerPager = (ViewPager) findViewById(R.id.vp_banner);
		// The pager is half the screen width tall, e.g. 540 px on a 1080 px wide screen, which
		// makes a 2:1 banner box.
		bannerPager.getLayoutParams().height = screenWidth / 2;
		choiceTitleTxt = (TextView) findViewById(R.id.tv_choice_title);
		tagTxt = (TextView) findViewById(R.id.tv_choice_tag);
		summaryTxt = (TextView) findViewById(R.id.tv_choice_summary);
		countTxt = (TextView) findViewById(R.id.tv_choice_count);
		contentWeb = (WebView) findViewById(R.id.wv_choice_content);
		branchLay = (LinearLayout) findViewById(R.id.ll_branch_list);
		commentEdit = (EditText) findViewById(R.id.et_comment);
		commentBtn = (Button) findViewById(R.id.btn_comment);
		likeBtn = (Button) findViewById(R.id.btn_like);
		commentBtn.setOnClickListener(this);
		likeBtn.setOnClickListener(this);

		psPerson = (SelecorWidget) findViewById(R.id.ps_select_persons);
		psPerson.setDefaultPersonText(man_num);
		psPerson.setOnCenterClickListenner(new OnCenterClickListener() {
			@Override
			public void onCenterClicked() {
				// man_num - 1 turns the party size into a list index, e.g. 2 people selects index
				// 1, "2人".
				PeoplepopWindow popup = new PeoplepopWindow(mActivity, personList, mActivity, man_num - 1);
				popup.showAtLocation(psPerson, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		psPerson.setOnPerseonSetListenner(new OnPersonSetListener() {
			@Override
			public void onPersonSet(String currentValue) {
				// Both the set and the changed callbacks re-read the count from the widget instead
				// of parsing currentValue.
				man_num = psPerson.getPersons();
			}
		});
		psPerson.setOnSelectorChangedListenner(new OnSelectorChangedListener() {
			@Override
			public void onSelectorChanged(String currentValue) {
				man_num = psPerson.getPersons();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// The title spinner is closed in both callbacks below.
		showTitleProgress();
		ResDao.getInstance().getChoiceDetail(mActivity, jx_id, source_bid, new CallBackListener<ChoiceDetailModel>() {
			@Override
			public void onResponse(ChoiceDetailModel response) {
				closeTitleProgress();
				// Renders only on status "0" with a result. Otherwise it toasts status_desc or a
				// fallback, and the earlier content stays on screen.
				if ("0".equals(response.status_code) && response.result != null) {
					setView(response.result);
				} else {
					DialogUI.showToastShort(mActivity, response.status_desc != null ? response.status_desc : "亲,暂无数据!");
				}
				super.onResponse(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				closeTitleProgress();
				DialogUI.showToastShort(mActivity, "网络异常");
			}
		});
	}

	private void setView(ChoiceDetailModel.ChoiceDetailBean bean) {
		// Clears first so a reload after commenting or liking does not duplicate banners.
		banners.clear();
		if (bean.jx_bannerlist != null) {
			banners.addAll(bean.jx_bannerlist);
		}
		// Uses the single jx_banner only when the list is missing or empty. With no image at all,
		// the pager is hidden.
		if (banners.isEmpty() && bean.jx_banner != null && bean.jx_banner.length() > 0) {
			banners.add(bean.jx_banner);
		}
		bannerPager.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
		// Sets a new adapter on each load so the pager rebuilds its pages from the refilled list.
		bannerPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return banners.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView, which destroyItem removes from the
				// container.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(mActivity);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(banners.get(position), iv, App.getInstance().getOptions());
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		choiceTitleTxt.setText(bean.jx_title);
		showText(tagTxt, bean.jx_tag);
		showText(summaryTxt, bean.jx_summary);
		// Null counts show as 0. For example, jx_pv "12" with no comment count gives "浏览 12    评论
		// 0".
		countTxt.setText("浏览 " + (bean.jx_pv == null ? "0" : bean.jx_pv) + "    评论 "
				+ (bean.jx_comment_num == null ? "0" : bean.jx_comment_num));
		// Loads the body as a UTF-8 HTML string; missing or empty content hides the WebView.
		if (bean.jx_content != null && bean.jx_content.length() > 0) {
			contentWeb.setVisibility(View.VISIBLE);
			contentWeb.loadDataWithBaseURL(null, bean.jx_content, "text/html", "utf-8", null);
		} else {
			contentWeb.setVisibility(View.GONE);
		}

		// Rows are rebuilt from scratch on each load, so a reload replaces them rather than
		// appending.
		branchLay.removeAllViews();
		if (bean.branch_list != null) {
			for (final ChoiceDetailModel.ChoiceDetailBean.BranchListBean branch : bean.branch_list) {
				// Uses the platform two-line list item: text1 holds the name and text2 the
				// address.
				View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, branchLay, false);
				TextView name = (TextView) row.findViewById(android.R.id.text1);
				TextView addr = (TextView) row.findViewById(android.R.id.text2);
				name.setText(branch.branch_name);
				name.setTextColor(Color.parseColor("#333333"));
				addr.setText(branch.branch_addr);
				addr.setTextColor(Color.parseColor("#999999"));
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, BookRestaurantDetailActivity.class);
						intent.putExtra("branch_id", branch.branch_id);
						intent.putExtra("merchant_id", branch.merchant_id);
						intent.putExtra("branchName", branch.branch_name);
						// man_num is read when the row is tapped, not when it was built, so a
						// later selector change still applies.
						intent.putExtra("man_num", man_num);
						startActivity(intent);
					}
				});
				branchLay.addView(row);
			}
		}
	}

	private void showText(TextView tv, String text) {
		// Hides the view for null or empty text so no blank line is left.
		tv.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
		tv.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.btn_comment:
			String comments = commentEdit.getText().toString().trim();
			if (comments.length() == 0) {
				DialogUI.showToastShort(mActivity, "请输入评论内容");
			} else if (SharedPrefsUtil.getString(mActivity, "userId").length() == 0) {
				DialogUI.showToastShort(mActivity, "请先登录");
				intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_SUCCESS_ACTIVITY_INTENT_KEY, getClass().getName());
				startActivity(intent);
			} else {
				showProgress();
				// The reply arrives in callBack, matched by the add_comment URL.
				ResDao.getInstance().addJxComment(mActivity, mActivity, Methods.POST, jx_id, comments);
			}
			break;
		case R.id.btn_like:
			// Unlike commenting, liking sends the request without checking the stored userId.
			showProgress();
			ResDao.getInstance().likeJxComment(mActivity, mActivity, Methods.POST, jx_id);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBack(String json, String url) {
		// Closes the dialog opened by showProgress, for both comment and like replies.
		closeProgress();
		if (json == null || json.length() == 0) {
			DialogUI.showToastShort(mActivity, getResources().getString(R.string.no_data));
			return;
		}
		String text = "";
		String status_code = "";
		// Parse errors are only logged. status_code then stays "", so the generic failure toast is
		// shown.
		try {
			JSONObject obj = new JSONObject(json);
			status_code = obj.optString("status_code");
			JSONObject result = obj.optJSONObject("result");
			if (result != null) {
				text = result.optString("text");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any status other than "0" shows the server text when given. A "0" status whose URL
		// matches neither endpoint does nothing.
		if (!status_code.equals("0")) {
			DialogUI.showToastShort(mActivity, text.length() > 0 ? text : "亲,操作失败!");
		} else if (url.contains("Jingxuan/add_comment")) {
			commentEdit.setText("");
			CloseKeyBoard(commentEdit);
			DialogUI.showToastShort(mActivity, text.length() > 0 ? text : "评论成功");
			// Reloads so the comment count and content include the new comment.
			initData();
		} else if (url.contains("Jingxuan/comment_like")) {
			// Disables and relabels the like button. initData and setView never reset it, so it
			// stays disabled for this screen's lifetime.
			likeBtn.setEnabled(false);
			likeBtn.setText("已赞");
			DialogUI.showToastShort(mActivity, text.length() > 0 ? text : "点赞成功");
			initData();
		}
	}
}
