/*
 * Shows a bottom-anchored popup with a month calendar and a horizontal strip of booking time
 * slots, built from the days passed in that have at least one slot. The constructor shows the
 * window at once and then wires its listeners. Tapping a calendar day swaps the strip's slot list.
 * Tapping a slot copies period, time, date and weekday into public fields of the detail activity
 * and posts a table-type request. callBack reads a table-type response and opens either the
 * table-type screen or the order confirmation screen, passing the activity's booking fields and
 * stored profile values as extras.
 */
package com.selnevik.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.ConfirmOrderMsgActivity;
import com.selnevik.activity.R;
import com.selnevik.activity.SelectTableTypeActivity;
import com.selnevik.adapter.HorizontalListViewAdapter;
import com.selnevik.entity.BookingDetailCalendayBean;
import com.selnevik.entity.OrderTimeBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A PopupWindow that also implements Caller, so HTTP responses can be delivered to callBack; all
 * of its views and listeners are set up inside the constructor.
 */
public class BookResturantDetailCalendarPopupWindow extends PopupWindow implements Caller {

	protected static final String TAG = "CalendarPopupWindow";
	private Context context;
	private HorizontalListView horizontalListView;
	/**
	 * Holds only the days whose slot list is non-empty, in the order given; index 0 is the day
	 * shown by default.
	 */
	List<BookingDetailCalendayBean> mCalendarList = new ArrayList<BookingDetailCalendayBean>();
	/**
	 * Day copied into the activity's book_date when a slot is tapped; it starts as currentDate and
	 * changes only through calendar taps.
	 */
	public String date;
	/**
	 * Last day tapped on the calendar, empty until the first tap; the month buttons use it to
	 * re-highlight that day.
	 */
	String clickedDate = "";
	BookRestaurantDetailActivity mActivity;
	HorizontalListViewAdapter adapter;
	TextView dateTitleTxt, textNoDataTxt;
	/**
	 * Slots of the day now shown; the slot click listener indexes it by position, so it must be
	 * the same list the adapter was built from.
	 */
	List<OrderTimeBean> itemList = new ArrayList<OrderTimeBean>();

	@SuppressWarnings("deprecation")
	public BookResturantDetailCalendarPopupWindow(Context mContext, View parent, final BookRestaurantDetailActivity activity, String currentDate, List<BookingDetailCalendayBean> calendarList) {
		super();
		context = mContext;
		date = currentDate;
		mActivity = activity;
		// Days with a null or empty slot list are dropped, e.g. three days with 2, 0 and 4 slots
		// keep only the first and third.
		mCalendarList.clear();
		for (int i = 0; i < calendarList.size(); i++) {
			if (calendarList.get(i).getItemList() != null && calendarList.get(i).getItemList().size() > 0) {
				mCalendarList.add(calendarList.get(i));
			}
		}

		View view = View.inflate(mContext, R.layout.book_resturant_detail_popupwindow_calendar, null);

		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// PopupWindow closes on outside touches only when it has a background, so an empty
		// BitmapDrawable is set alongside setOutsideTouchable.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The window is shown before its views are looked up, so the calendar and strip are filled
		// while already visible.
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		update();
		// 设置日历
		final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		final BookResturantDetailBaseKCalendar calendar = (BookResturantDetailBaseKCalendar) view.findViewById(R.id.popupwindow_calendar);
		calendar.setData(mCalendarList);
		TextView closeBtn = (TextView) view.findViewById(R.id.close_iv);

		dateTitleTxt = (TextView) view.findViewById(R.id.date_title);
		horizontalListView = (HorizontalListView) view.findViewById(R.id.hlist);
		textNoDataTxt = (TextView) view.findViewById(R.id.tv_nodata);
		// 显示当前年月
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");

		if (mCalendarList != null && mCalendarList.size() > 0) {
			textNoDataTxt.setVisibility(View.GONE);
			horizontalListView.setVisibility(View.VISIBLE);
		
		// 获取第一个标注的日期，设置为默认点击
		String firstKeyDate = mCalendarList.get(0).getKey();

		// 获取第一个标注的日期，设置月份数据
	
		if (firstKeyDate != null) {
			// Keys are read as year-month-day: the text before the first dash is the year, and the
			// text between the first and last dash is the month, so a month part "07" parses to 7.
			int years = Integer.parseInt(firstKeyDate.substring(0, firstKeyDate.indexOf("-")));
            int month = Integer.parseInt(firstKeyDate.substring(firstKeyDate.indexOf("-") + 1, firstKeyDate.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			// The calendar jumps to the month of the first slot day, which may differ from the
			// month it opened on.
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(firstKeyDate, R.drawable.calendar_date_focused);
		}
		// The first matching entry is index 0, so itemList gets that day's slots; a later entry
		// with the same key would replace them.
		for (int i = 0; i < mCalendarList.size(); i++) {
			if (firstKeyDate.equals(mCalendarList.get(i).getKey())) {
				calendar.setCalendarDayBgColor(firstKeyDate, R.drawable.calendar_date_focused);
				itemList = mCalendarList.get(i).getItemList();
			}
		}
		dateTitleTxt.setText(firstKeyDate);
		adapter = new HorizontalListViewAdapter(mContext, itemList);
		horizontalListView.setAdapter(adapter);
		horizontalListView.setFocusable(true);
		// Scrolls the strip to the middle slot, e.g. 5 slots select index 2 and 4 slots also
		// select index 2.
		horizontalListView.setSelection(itemList.size() / 2);
		}else
		{
			// With no slot days at all, the placeholder replaces the strip and no adapter is
			// created, so updateAdapter does nothing later.
			textNoDataTxt.setVisibility(View.VISIBLE);
			horizontalListView.setVisibility(View.GONE);
			
		}
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setSelected(true);
				view.setBackgroundResource(R.color.red);
				// The position indexes itemList, which matches the adapter because both were set
				// together.
				activity.selectPosition = position;
				String uId = SharedPrefsUtil.getString(activity, "userId");
				String nickName = SharedPrefsUtil.getString(activity, "nickName");
				String tel = SharedPrefsUtil.getString(activity, "tel");
				String remark = SharedPrefsUtil.getString(activity, "remark");
				String sex = SharedPrefsUtil.getString(activity, "sex");
				activity.book_peroid = itemList.get(position).getBook_period();
				activity.booktime = itemList.get(position).getBook_time();
				// book_date comes from the date field, which holds currentDate until a calendar
				// day is tapped, even though the strip first shows the first slot day.
				activity.book_date = date;
				activity.weekName = DateUtils.formatDateToWeek(DateUtils.parseDate(date));
				// The progress dialog opened here is closed in callBack, both on an empty response
				// and after a table-type response is handled.
				activity.showProgress();
				activity.progressDialog.setMessage("请稍等...");
				// The activity is passed as the callback target, and the chosen day, period, time and
				// party size are read back from the activity's fields.
				HttpInterface.GET_TABLE_TYPE(activity, activity, Methods.POST, activity.merchant_id, activity.branch_id, activity.book_peroid, activity.man_num, String.valueOf(activity.order_type), activity.booktime,
						activity.book_date);

			}
		});
		List<String> list = new ArrayList<String>(); // 设置标记列表
		list.add("2014-04-01");
		list.add("2014-04-02");
		calendar.addMarks(list, 0);

		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new BookResturantDetailBaseKCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				// The month is parsed from the tapped key in the same way as the first slot day
				// above.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				clickedDate = dateFormat;
				// A tapped day from the previous month gives a difference of 1, or -11 across a
				// year boundary: with the calendar on January (1) and December (12) tapped, 1 - 12
				// = -11.
				if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
					dateTitleTxt.setText("");
					updateAdapter();
					calendar.removeAllBgColor();
					calendar.lastMonth(clickedDate);
				} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
					dateTitleTxt.setText("");
					updateAdapter();
					calendar.removeAllBgColor();
					calendar.nextMonth(clickedDate);
				} else {
					calendar.removeAllBgColor();
					date = dateFormat;
				}

				// Only a day present in mCalendarList gets highlighted and gives itemList its slots
				// and date its day. Any other day leaves itemList empty.
				itemList = new ArrayList<OrderTimeBean>();
				for (int i = 0; i < mCalendarList.size(); i++) {
					if (clickedDate.equals(mCalendarList.get(i).getKey())) {
						calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
						itemList = mCalendarList.get(i).getItemList();
						date = clickedDate;
						
						
					}
				}
				// An empty day shows the placeholder and clears the adapter's list, but leaves the
				// strip visible.
				if (itemList != null && itemList.size() > 0) {
					textNoDataTxt.setVisibility(View.GONE);
				} else {
					textNoDataTxt.setVisibility(View.VISIBLE);
					updateAdapter();
				}
				// The title shows the tapped day even when it has no slots.
				dateTitleTxt.setText(clickedDate);
				// The adapter is rebuilt only when the chosen day has slots; otherwise the strip was
				// emptied above.
				if (itemList != null && itemList.size() > 0) {
					horizontalListView.setVisibility(View.VISIBLE);
					textNoDataTxt.setVisibility(View.GONE);

					adapter = new HorizontalListViewAdapter(mContext, itemList);
					horizontalListView.setAdapter(adapter);
					horizontalListView.setFocusable(true);
					horizontalListView.setSelection(itemList.size() / 2);
				}

			}
		});

		calendar.setOnCalendarDateChangedListener(new BookResturantDetailBaseKCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				// Keeps the heading in step with the month the calendar reports after any
				// navigation.
				popupwindow_calendar_month.setText(year + "年" + month + "月");
			}
		});

		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The strip and title are cleared because the shown slots belong to a day in the
				// month being left.
				dateTitleTxt.setText("");
				updateAdapter();
				calendar.removeAllBgColor();
				// clickedDate is passed as is, so before any tap the calendar receives an empty
				// string.
				calendar.lastMonth(clickedDate);
				for (int i = 0; i < mCalendarList.size(); i++) {
					// The highlight is restored only when the last tapped day is one of the slot
					// days.
					if (clickedDate.equals(mCalendarList.get(i).getKey())) {
						calendar.setCalendarDayBgColor(clickedDate, R.drawable.calendar_date_focused);
					}
				}
			}
		});
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same steps as the previous-month button, moving forward one month.
				dateTitleTxt.setText("");
				updateAdapter();
				calendar.removeAllBgColor();
				calendar.nextMonth(clickedDate);
				for (int i = 0; i < mCalendarList.size(); i++) {
					if (clickedDate.equals(mCalendarList.get(i).getKey())) {
						calendar.setCalendarDayBgColor(clickedDate, R.drawable.calendar_date_focused);
					}
				}
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});
	}

	/**
	 * Empties the current adapter's list in place and refreshes the strip; it does nothing when no
	 * adapter exists or its list is already empty.
	 */
	private void updateAdapter() {
		if (adapter != null) {
			if (!EmptyUtils.emptyOfList(adapter.data)) {
				adapter.data.clear();
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/BookOrder/get_table_type")) {
				try {
					JSONObject obj = new JSONObject(json);
					// A status_code of "0" means success; a missing status_code or result key
					// throws and is caught below.
					String status_code = obj.getString("status_code");
					JSONObject result = obj.getJSONObject("result");
					if (status_code.equals("0")) {
						if (result.has("booking_available_table")) {
							JSONObject bookingTable = result.getJSONObject("booking_available_table");
							if (bookingTable.has("TableTypeInfo")) {
								JSONArray array = bookingTable.getJSONArray("TableTypeInfo");

								// Profile values are read from shared preferences and put into the
								// intent extras.
								String uId = SharedPrefsUtil.getString(mActivity, "userId");
								String nickName = SharedPrefsUtil.getString(mActivity, "nickName");
								String tel = SharedPrefsUtil.getString(mActivity, "tel");
								String remark = SharedPrefsUtil.getString(mActivity, "remark");
								String sex = SharedPrefsUtil.getString(mActivity, "sex");
								// A non-empty TableTypeInfo array opens the table-type screen with
								// the raw json; an empty one goes straight to order confirmation
								// with empty table type values.
								if (array != null && array.length() > 0) {
									Intent intent = new Intent(mActivity, SelectTableTypeActivity.class);
									intent.putExtra("merchant_id", mActivity.merchant_id);
									intent.putExtra("branch_id", mActivity.branch_id);
									intent.putExtra("bookDate", mActivity.book_date);
									intent.putExtra("weekName", mActivity.weekName);
									intent.putExtra("bookTime", mActivity.booktime);
									intent.putExtra("book_period", mActivity.book_peroid);
									intent.putExtra("man_num", mActivity.man_num);
									intent.putExtra("branchName", mActivity.restuarantDetailBean.getBranchBean().getBranch_name());
									intent.putExtra("order_type", mActivity.order_type);
									intent.putExtra("roomType", mActivity.roomType);
									intent.putExtra("name", nickName);
									intent.putExtra("tel", tel);
									intent.putExtra("remark", remark);
									intent.putExtra("sex", sex);
									intent.putExtra("branchAddress", mActivity.restuarantDetailBean.getBranchBean().getBranch_addr());
									intent.putExtra("branchTel", mActivity.restuarantDetailBean.getBranchBean().getBranch_phone());
									intent.putExtra("latitude", mActivity.restuarantDetailBean.getBranchBean().getBranch_latitude());
									intent.putExtra("longtitude", mActivity.restuarantDetailBean.getBranchBean().getBranch_longitude());
									intent.putExtra("json", json);
									mActivity.startActivity(intent);

								} else {
									// A non-empty stored userId adds the name, tel, remark and sex
									// extras; otherwise the confirmation screen opens without
									// them.
									if (uId != null && uId.length() > 0) {
										Intent intent = new Intent(mActivity, ConfirmOrderMsgActivity.class);
										intent.putExtra("merchant_id", mActivity.merchant_id);
										intent.putExtra("branch_id", mActivity.branch_id);
										intent.putExtra("bookDate", mActivity.book_date);
										intent.putExtra("weekName", mActivity.weekName);
										intent.putExtra("bookTime", mActivity.booktime);
										intent.putExtra("book_period", mActivity.book_peroid);
										intent.putExtra("man_num", mActivity.man_num);
										intent.putExtra("branchName", mActivity.restuarantDetailBean.getBranchBean().getBranch_name());
										intent.putExtra("order_type", mActivity.order_type);
										intent.putExtra("roomType", mActivity.roomType);
										intent.putExtra("name", nickName);
										intent.putExtra("tel", tel);
										intent.putExtra("remark", remark);
										intent.putExtra("sex", sex);
										intent.putExtra("tableType", "");
										intent.putExtra("table_type_id", "");
										intent.putExtra("branchAddress", mActivity.restuarantDetailBean.getBranchBean().getBranch_addr());
										intent.putExtra("branchTel", mActivity.restuarantDetailBean.getBranchBean().getBranch_phone());
										intent.putExtra("latitude", mActivity.restuarantDetailBean.getBranchBean().getBranch_latitude());
										intent.putExtra("longtitude", mActivity.restuarantDetailBean.getBranchBean().getBranch_longitude());
										mActivity.startActivity(intent);

									} else {
										Intent intent = new Intent(mActivity, ConfirmOrderMsgActivity.class);
										intent.putExtra("merchant_id", mActivity.merchant_id);
										intent.putExtra("branch_id", mActivity.branch_id);
										intent.putExtra("bookDate", mActivity.book_date);
										intent.putExtra("weekName", mActivity.weekName);
										intent.putExtra("bookTime", mActivity.booktime);
										intent.putExtra("book_period", mActivity.book_peroid);
										intent.putExtra("man_num", mActivity.man_num);
										intent.putExtra("branchName", mActivity.restuarantDetailBean.getBranchBean().getBranch_name());
										intent.putExtra("order_type", mActivity.order_type);
										intent.putExtra("roomType", mActivity.roomType);
										intent.putExtra("tableType", "");
										intent.putExtra("table_type_id", "");
										intent.putExtra("branchAddress", mActivity.restuarantDetailBean.getBranchBean().getBranch_addr());
										intent.putExtra("branchTel", mActivity.restuarantDetailBean.getBranchBean().getBranch_phone());
										intent.putExtra("latitude", mActivity.restuarantDetailBean.getBranchBean().getBranch_latitude());
										intent.putExtra("longtitude", mActivity.restuarantDetailBean.getBranchBean().getBranch_longitude());
										mActivity.startActivity(intent);
									}
								}

							}
						}

					} else {
						// A non-zero status shows the server's text when it has one, otherwise a
						// fixed message.
						if (obj.has("text")) {
							String txt = obj.getString("text");
							DialogUI.showToastLong(mActivity, txt);
						} else {
							DialogUI.showToastLong(mActivity, "暂无数据!");
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure, including a missing branch bean, ends here with a toast.
					DialogUI.showToastLong(mActivity, "解析数据异常");
					mActivity.closeProgress();
				}
				// Runs after every handled table-type response, whether it succeeded, failed or
				// threw, so the dialog from the slot click is closed.
				mActivity.closeProgress();
			}

		} else {
			// An empty response closes the progress dialog opened on the slot click.
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			mActivity.closeProgress();
		}

	}

}
