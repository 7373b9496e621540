/*
 * Builds its content in code: a bar holding previous, month label, next and close, above a
 * BookResturantDetailBaseKCalendar. The calendar's date-changed listener keeps the label in step
 * with month changes. Its click listener refuses past days and forwards others to the activity.
 * The date-changed listener is attached only after the first showCalendar, so the label is also
 * set once by hand.
 */
package com.selnevik.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimevia.app.activity.BookOrderDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;

/**
 * Bottom popup with a month calendar for changing an order's date. Any day from today on can be
 * picked: it is handed to the activity's date widget (psDate.setDate fires its onDateSet, which
 * reloads the booking times) and the popup closes. The popup shows itself when constructed.
 */
public class CalendarPopupWindow extends PopupWindow {

	public CalendarPopupWindow(final Context mContext, View parent, final BookOrderDetailActivity activity, String date) {
		super();
		// 12dp of padding, in pixels, around each bar label.
		int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		LinearLayout view = new LinearLayout(mContext);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(0xFFFFFFFF);

		LinearLayout bar = new LinearLayout(mContext);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView lastBtn = newText(mContext, "<", 0xFF333333, pad);
		final TextView monthTxt = newText(mContext, "", 0xFF333333, pad);
		TextView nextBtn = newText(mContext, ">", 0xFF333333, pad);
		TextView closeBtn = newText(mContext, "关闭", 0xFFE8433A, pad);
		bar.addView(lastBtn);
		bar.addView(monthTxt, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(nextBtn);
		bar.addView(closeBtn);
		view.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		final BookResturantDetailBaseKCalendar calendar = new BookResturantDetailBaseKCalendar(mContext);
		view.addView(calendar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The month of the current pick is shown first, with that day highlighted.
		if (date != null && DateUtils.parseDate(date) != null) {
			// For "yyyy-MM-dd" text, the year is read from before the first dash and the month
			// from between the first and last dash; a month of "07" parses to 7.
			calendar.showCalendar(Integer.parseInt(date.substring(0, date.indexOf("-"))),
					Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"))));
			// Kept in bgColors, so the current pick stays marked across month changes.
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}
		// Needed here because the date-changed listener below is not yet set when showCalendar
		// runs above.
		monthTxt.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		calendar.setOnCalendarDateChangedListener(new BookResturantDetailBaseKCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				monthTxt.setText(year + "年" + month + "月");
			}
		});
		calendar.setOnCalendarClickListener(new BookResturantDetailBaseKCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				// "yyyy-MM-dd" strings compare in date order.
				if (dateFormat.compareTo(DateUtils.formatDate()) < 0) {
					// The calendar has already drawn the tapped day as selected before this
					// listener runs; a past day is only refused here, and the popup stays open.
					DialogUI.showToastShort(mContext, "请选择今天或以后的日期");
					return;
				}
				activity.psDate.setDate(dateFormat);
				dismiss();
			}
		});
		lastBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing null clears the selected-day highlight; the background on the original
				// date stays.
				calendar.lastMonth(null);
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.nextMonth(null);
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A background lets the outside-touchable and focusable settings dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Shows the popup at once at the bottom of the parent's window, spanning its width.
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		update();
	}

	private static TextView newText(Context context, String text, int color, int pad) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}
}
