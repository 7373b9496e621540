/*
 * Loads one branch's details through ResDao and fills the page in showDetail; until that reply
 * arrives, every click except back is ignored. Other requests go through HttpInterface with this
 * activity as the Caller. callBack sorts their replies by URL: favourite changes update isCollect,
 * booking times build a one-day calendar popup, and table-type replies are forwarded to that
 * popup. The public booking fields are the state the popups read and change, so their values when
 * a popup opens decide what it shows.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.ResComAdapter;
import com.selnevik.adapter.ResMenuAdapter;
import com.selnevik.entity.BookRestaurantBean;
import com.selnevik.entity.BookingDetailCalendayBean;
import com.selnevik.entity.OrderTimeBean;
import com.selnevik.entity.RestaurantDetailBean;
import com.selnevik.fragment.ResPictureView;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.http.ResDao;
import com.selnevik.model.ResDetailModel;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.widget.BookResturantDetailCalendarPopupWindow;
import com.selnevik.widget.SelectPopupWindow;

import edu.solvoza.library.utils.EmptyUtils;
import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 餐厅详情: photos, info, menu, comments, other branches, photo grid, favourite, map, and booking
 * (SelectPopupWindow → getbooktime → calendar popup → get_table_type, whose reply goes to the popup).
 */
public class BookRestaurantDetailActivity extends BaseActivity implements View.OnClickListener, Caller {
	BookRestaurantDetailActivity mActivity;

	// Read and set by SelectPopupWindow and BookResturantDetailCalendarPopupWindow.
	public String merchant_id, branch_id, book_date, weekName, booktime, book_peroid, roomType = "大厅";
	/**
	 * order_type 2 means a private room and any other value the hall, as callBack maps it; man_num
	 * defaults to 2 guests.
	 */
	public int man_num = 2, order_type = 1, selectPosition;
	/**
	 * Its branch bean is filled in showDetail from the loaded branch and the ids.
	 */
	public RestaurantDetailBean restuarantDetailBean = new RestaurantDetailBean();
	/**
	 * Cleared and refilled by each booking-time reply.
	 */
	public List<OrderTimeBean> orderTimeList = new ArrayList<OrderTimeBean>();
	public TextView manNumTxt, dateTxt, orderTypeTxt;

	TextView nameTxt, addrTxt, phoneTxt, distanceTxt, favTxt, bannerNumTxt, commentTitleTxt, otherBranchTxt, infoTab, photoTab;
	ImageView bannerIv;
	RatingBar scoreBar;
	LinearLayout menuLay, commentLay;
	View detailView;
	FrameLayout photoLay;
	ResDetailModel.ResDetailBean detail;
	ArrayList<String> images = new ArrayList<String>();
	ResPictureView pictureView;
	BookResturantDetailCalendarPopupWindow calendarPopup;
	/**
	 * Mirrors the branch's is_collect, then each successful favourite change; it decides between
	 * the add and delete requests.
	 */
	boolean isCollect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_restaurant_detail);
		mActivity = this;
		Intent in = getIntent();
		branch_id = in.getStringExtra("branch_id");
		merchant_id = in.getStringExtra("merchant_id");
		book_date = in.getStringExtra("date");
		// With no date extra the date is today. showSelectPopup later matches book_date against
		// DateUtils.formatDate output, so a passed date must use the same format.
		if (EmptyUtils.emptyOfString(book_date)) {
			book_date = DateUtils.formatDate();
		}
		man_num = in.getIntExtra("man_num", 2);
		initUI();
		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		String branchName = getIntent().getStringExtra("branchName");
		titleTxt.setText(EmptyUtils.emptyOfString(branchName) ? "餐厅详情" : branchName);
		nameTxt = (TextView) findViewById(R.id.tv_name);
		addrTxt = (TextView) findViewById(R.id.tv_address);
		phoneTxt = (TextView) findViewById(R.id.tv_phone);
		distanceTxt = (TextView) findViewById(R.id.tv_distance);
		favTxt = (TextView) findViewById(R.id.tv_fav);
		bannerNumTxt = (TextView) findViewById(R.id.tv_banner_num);
		commentTitleTxt = (TextView) findViewById(R.id.tv_comment_title);
		otherBranchTxt = (TextView) findViewById(R.id.tv_other_branch);
		infoTab = (TextView) findViewById(R.id.tv_tab_info);
		photoTab = (TextView) findViewById(R.id.tv_tab_photo);
		manNumTxt = (TextView) findViewById(R.id.tv_man_num);
		dateTxt = (TextView) findViewById(R.id.tv_date);
		orderTypeTxt = (TextView) findViewById(R.id.tv_order_type);
		bannerIv = (ImageView) findViewById(R.id.iv_banner);
		scoreBar = (RatingBar) findViewById(R.id.rb_score);
		menuLay = (LinearLayout) findViewById(R.id.ll_menu);
		commentLay = (LinearLayout) findViewById(R.id.ll_comment);
		detailView = findViewById(R.id.sv_detail);
		photoLay = (FrameLayout) findViewById(R.id.fl_photo);
		// Every id listed must exist in the layout, because findViewById's result is used without
		// a check.
		int[] clickIds = {R.id.left, R.id.iv_banner, R.id.tv_address, R.id.tv_phone, R.id.tv_fav,
				R.id.tv_other_branch, R.id.tv_tab_info, R.id.tv_tab_photo, R.id.ll_book};
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		String distance = getIntent().getStringExtra("distance");
		distanceTxt.setText(distance == null ? "" : distance);
		// The weekday is derived from book_date, so both labels describe the same day.
		weekName = DateUtils.formatDateToWeek(DateUtils.parseDate(book_date));
		manNumTxt.setText(man_num + "人");
		dateTxt.setText(book_date + " " + weekName);
		orderTypeTxt.setText(roomType);
	}

	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		// The user's coordinates are read from preferences as strings and sent along with the ids.
		ResDao.getInstance().getResNewDetail(mActivity, merchant_id, branch_id,
				SharedPrefsUtil.getString(mActivity, "user_latitude"), SharedPrefsUtil.getString(mActivity, "user_longitude"),
				new CallBackListener<ResDetailModel>() {
					@Override
					public void onResponse(ResDetailModel response) {
						closeTitleProgress();
						// The page is filled only for a "0" status with a branch. Otherwise
						// status_desc or a fixed text is shown, detail is not set, and clicks stay
						// ignored.
						if ("0".equals(response.status_code) && response.result != null && response.result.branch != null) {
							showDetail(response.result);
						} else {
							DialogUI.showToastShort(mActivity, EmptyUtils.emptyOfString(response.status_desc) ? "亲,数据异常!" : response.status_desc);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						closeTitleProgress();
						DialogUI.showToastShort(mActivity, getResources().getString(R.string.no_data));
					}
				});
	}

	void showDetail(ResDetailModel.ResDetailBean d) {
		detail = d;
		ResDetailModel.ResDetailBean.BranchBean b = d.branch;
		// The loaded name replaces the title that was set from the branchName extra.
		titleTxt.setText(b.branch_name);
		nameTxt.setText(b.branch_name);
		addrTxt.setText(b.branch_addr);
		phoneTxt.setText(b.branch_phone);
		try {
			// A missing or non-numeric score shows zero stars; "4.5" shows four and a half.
			scoreBar.setRating(Float.parseFloat(b.avg_score));
		} catch (Exception e) {
			scoreBar.setRating(0);
		}
		// Any value other than 1 counts as not collected.
		isCollect = b.is_collect == 1;
		favTxt.setText(isCollect ? "已收藏" : "收藏");
		// The calendar popup reads the branch from restuarantDetailBean when it opens the next screen.
		BookRestaurantBean bean = restuarantDetailBean.getBranchBean();
		bean.setBranch_id(branch_id);
		bean.setMerchant_id(merchant_id);
		bean.setBranch_name(b.branch_name);
		bean.setBranch_addr(b.branch_addr);
		bean.setBranch_phone(b.branch_phone);
		bean.setBranch_latitude(b.branch_latitude);
		bean.setBranch_longitude(b.branch_longitude);
		bean.setBranch_park(b.branch_park);
		bean.setBranch_guidelines(b.branch_guidelines);

		// The banner array takes priority; failing that, the single banner is used, and with
		// neither there is no image and the count shows 0.
		images.clear();
		if (!EmptyUtils.emptyOfList(b.branch_banner_arr)) {
			images.addAll(b.branch_banner_arr);
		} else if (!EmptyUtils.emptyOfString(b.branch_banner_m)) {
			images.add(b.branch_banner_m);
		}
		if (!images.isEmpty()) {
			ImageLoader.getInstance().displayImage(images.get(0), bannerIv, App.getInstance().getOptions());
		}
		bannerNumTxt.setText("共" + images.size() + "张");

		menuLay.removeAllViews();
		// The adapter serves only as a row factory: each group row and then its children are added
		// directly, with no recycling. The last child of each group is flagged as last.
		ResMenuAdapter menuAdapter = new ResMenuAdapter(mActivity, d.menus);
		for (int g = 0; g < menuAdapter.getGroupCount(); g++) {
			menuLay.addView(menuAdapter.getGroupView(g, true, null, menuLay));
			int n = menuAdapter.getChildrenCount(g);
			for (int c = 0; c < n; c++) {
				menuLay.addView(menuAdapter.getChildView(g, c, c == n - 1, null, menuLay));
			}
		}
		commentLay.removeAllViews();
		ResComAdapter comAdapter = new ResComAdapter(mActivity, d.comLs);
		// Every comment row is built at once, each from a fresh view.
		for (int i = 0; i < comAdapter.getCount(); i++) {
			commentLay.addView(comAdapter.getView(i, null, commentLay));
		}
		// Falls back to the number of loaded comments when no total arrives.
		String count = d.allcom != null && d.allcom.count != null ? d.allcom.count : String.valueOf(comAdapter.getCount());
		commentTitleTxt.setText("评论(" + count + ")");
		// The link to other branches is hidden when that list is null or empty.
		if (EmptyUtils.emptyOfList(d.branchList)) {
			otherBranchTxt.setVisibility(View.GONE);
		} else {
			otherBranchTxt.setVisibility(View.VISIBLE);
			otherBranchTxt.setText("其他分店(" + d.branchList.size() + ")");
		}
	}

	void showPhotos(boolean photo) {
		detailView.setVisibility(photo ? View.GONE : View.VISIBLE);
		photoLay.setVisibility(photo ? View.VISIBLE : View.GONE);
		infoTab.setTextColor(photo ? 0xFF333333 : 0xFFE8433A);
		photoTab.setTextColor(photo ? 0xFFE8433A : 0xFF333333);
		// The photo view is built and loaded only on the first switch to photos and then kept;
		// later switches just toggle visibility.
		if (photo && pictureView == null) {
			pictureView = new ResPictureView(mActivity, merchant_id, branch_id);
			photoLay.addView(pictureView.getViews());
			pictureView.getData();
		}
	}

	void showSelectPopup() {
		List<String> people = new ArrayList<String>();
		for (int i = 1; i <= 50; i++) {
			people.add(i + "人");
		}
		List<String> dates = new ArrayList<String>();
		int datePos = 0;
		Calendar c = Calendar.getInstance();
		// The dates cover thirty days starting today. datePos is the index whose date equals
		// book_date, e.g. 3 for three days ahead, and it stays 0 when book_date falls outside the
		// range.
		for (int i = 0; i < 30; i++) {
			Date d = c.getTime();
			String day = DateUtils.formatDate(d);
			if (day.equals(book_date)) {
				datePos = i;
			}
			dates.add(day + " " + DateUtils.formatDateToWeek(d));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Sets the initial indexes. Guests run from 1 to 50, and man_num is clamped into that
		// range and made zero-based (2 → 1, 80 → 49, 0 → 0). The room index is 1 for a private
		// room.
		SelectPopupWindow popup = new SelectPopupWindow(mActivity, people, dates, Arrays.asList("大厅", "包房"),
				Math.max(1, Math.min(man_num, 50)) - 1, datePos, order_type == 2 ? 1 : 0);
		popup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
			return;
		}
		if (detail == null) {
			return;
		}
		ResDetailModel.ResDetailBean.BranchBean b = detail.branch;
		switch (v.getId()) {
		case R.id.iv_banner:
			if (!images.isEmpty()) {
				intent = new Intent(mActivity, Gallery_FragmentActivity.class);
				intent.putStringArrayListExtra("Images", images);
				// The gallery opens at the first image.
				intent.putExtra("IndexImage", images.get(0));
				startActivity(intent);
			}
			break;
		case R.id.tv_address:
			intent = new Intent(mActivity, BranchMapActivity.class);
			intent.putExtra("latitude", b.branch_latitude);
			intent.putExtra("longtitude", b.branch_longitude);
			intent.putExtra("branchId", branch_id);
			intent.putExtra("branchname", b.branch_name);
			intent.putExtra("addr", b.branch_addr);
			intent.putExtra("phone", b.branch_phone);
			intent.putExtra("guideline", b.branch_guidelines);
			intent.putExtra("park", b.branch_park);
			startActivity(intent);
			break;
		case R.id.tv_phone:
			if (!EmptyUtils.emptyOfString(b.branch_phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + b.branch_phone)));
			}
			break;
		case R.id.tv_fav:
			// Favourites need a stored userId; without one, login is opened with this class's name
			// as an extra.
			if (EmptyUtils.emptyOfString(SharedPrefsUtil.getString(mActivity, "userId"))) {
				intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_SUCCESS_ACTIVITY_INTENT_KEY, getClass().getName());
				startActivity(intent);
			} else {
				showProgress();
				progressDialog.setMessage("正在提交...");
				// isCollect chooses which request is sent; callBack changes it only after the
				// server confirms.
				if (isCollect) {
					HttpInterface.delFav(mActivity, mActivity, Methods.POST, branch_id);
				} else {
					HttpInterface.addFav(mActivity, mActivity, Methods.POST, merchant_id, branch_id, "1");
				}
			}
			break;
		case R.id.tv_other_branch:
			intent = new Intent(mActivity, OtherBranchListActivity.class);
			Bundle bundle = new Bundle();
			// Copied into an ArrayList so the bundle receives a Serializable list.
			bundle.putSerializable("bean", new ArrayList<ResDetailModel.ResDetailBean.BranchListBean>(detail.branchList));
			bundle.putString("merchant_id", merchant_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_tab_info:
			showPhotos(false);
			break;
		case R.id.tv_tab_photo:
			showPhotos(true);
			break;
		case R.id.ll_book:
			showSelectPopup();
			break;
		}
	}

	@Override
	public void callBack(String json, String url) {
		// An empty reply may belong to any request, so both dialogs are closed.
		if (EmptyUtils.emptyOfString(json)) {
			DialogUI.showToastShort(mActivity, getResources().getString(R.string.no_data));
			closeProgress();
			closeTitleProgress();
			return;
		}
		if (url.contains("BookOrder/get_table_type")) {
			// Asked for by the calendar popup, which handles the reply.
			if (calendarPopup != null) {
				calendarPopup.callBack(json, url);
			}
			// The submit dialog is closed here whether or not a popup existed to take the reply.
			closeProgress();
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// The reply is parsed once for all the remaining URLs; replies for other URLs are
			// parsed and then ignored.
			boolean ok = "0".equals(obj.optString("status_code"));
			JSONObject result = obj.optJSONObject("result");
			if (url.contains("BookOrder/getbooktime")) {
				closeTitleProgress();
				if (!ok || result == null) {
					// The error text prefers result.text, then the top-level text, then a fixed
					// message.
					DialogUI.showToastShort(mActivity, result != null && result.has("text") ? result.optString("text") : obj.optString("text", "亲,数据异常!"));
					return;
				}
				// Server values replace the local choices; a missing key keeps the current value.
				man_num = result.optInt("man_num", man_num);
				book_date = result.optString("book_date", book_date);
				order_type = result.optInt("order_type", order_type);
				roomType = order_type == 2 ? "包房" : "大厅";
				// Recomputed because book_date may have just changed.
				weekName = DateUtils.formatDateToWeek(DateUtils.parseDate(book_date));
				orderTimeList.clear();
				JSONArray times = result.optJSONArray("booking_available_time");
				for (int i = 0; times != null && i < times.length(); i++) {
					orderTimeList.add(GsonUtils.toObject(times.getJSONObject(i).toString(), OrderTimeBean.class));
				}
				// When there are no free times, the server's text is shown, but the calendar popup
				// still opens with an empty day.
				if (orderTimeList.isEmpty() && result.has("text")) {
					DialogUI.showToastShort(mActivity, result.optString("text"));
				}
				// The popup gets a single-day list keyed by book_date, holding a copy of the
				// times, so later refills of orderTimeList do not alter it.
				BookingDetailCalendayBean day = new BookingDetailCalendayBean();
				day.setKey(book_date);
				day.setItemList(new ArrayList<OrderTimeBean>(orderTimeList));
				List<BookingDetailCalendayBean> days = new ArrayList<BookingDetailCalendayBean>();
				days.add(day);
				// Each booking-time reply replaces the popup reference that get_table_type replies
				// are forwarded to.
				calendarPopup = new BookResturantDetailCalendarPopupWindow(mActivity, findViewById(R.id.main), mActivity, book_date, days);
			} else if (url.contains("Branch/add_collect") || url.contains("User/collect_del")) {
				closeProgress();
				if (ok) {
					// The new state follows whichever request succeeded, not the earlier isCollect
					// value.
					isCollect = url.contains("Branch/add_collect");
					favTxt.setText(isCollect ? "已收藏" : "收藏");
					DialogUI.showToastShort(mActivity, isCollect ? "收藏成功!" : "取消收藏成功!");
				} else {
					DialogUI.showToastShort(mActivity, obj.optString("text", "操作失败!"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// It is not known here which request failed, so both dialogs are closed.
			closeProgress();
			closeTitleProgress();
			DialogUI.showToastShort(mActivity, "解析数据异常");
		}
	}
}
