/*
 * showCalendar fills the 42 cells' dates, in-month flags and day numbers. refreshCells repaints
 * every cell's colour, weight, underline and background from the shared state: dataKeys,
 * selectedDate, marks and bgColors. Every method that changes that state calls refreshCells. A
 * cell click first sets selectedDate and repaints, then notifies the listener with the cell's
 * position and date.
 */
package com.selnevik.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.entity.BookingDetailCalendayBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Month calendar: a weekday header and a 6 x 7 grid of day cells starting on Sunday, with the tail
 * of the previous and the head of the next month greyed. Every cell reports its "yyyy-MM-dd" date
 * on click. Days in the data (or, without data, every day from today on) are drawn dark, the rest
 * grey. Months are 1-12.
 */
public class BookResturantDetailBaseKCalendar extends LinearLayout {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final int ROWS = 6, COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * The zero-padded pattern makes date strings compare in date order, which refreshCells relies
	 * on when it tests against today.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final TextView[][] cells = new TextView[ROWS][COLS];
	/**
	 * Refilled by showCalendar and read at click and repaint time, so a cell always reports the
	 * date it currently shows.
	 */
	private final String[][] dates = new String[ROWS][COLS];
	private final boolean[][] inMonth = new boolean[ROWS][COLS];
	private int calendarYear, calendarMonth;
	/** Keys of the days that have data; null until setData, meaning every day from today is open. */
	private Set<String> dataKeys;
	/**
	 * Date to drawable resource; takes precedence over marks when both exist.
	 */
	private final Map<String, Integer> bgColors = new HashMap<String, Integer>();
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private String selectedDate;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public BookResturantDetailBaseKCalendar(Context context) {
		this(context, null);
	}

	public BookResturantDetailBaseKCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Every row, header included, is 40dp tall and each cell gets an equal share of the width.
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
		LinearLayout week = new LinearLayout(context);
		for (String w : WEEK) {
			TextView tv = newCell(context);
			tv.setText(w);
			tv.setTextColor(0xFF999999);
			week.addView(tv, new LayoutParams(0, cellHeight, 1f));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int r = 0; r < ROWS; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < COLS; c++) {
				// The date is looked up when the click happens, not captured here, so it follows
				// month changes.
				final int fr = r, fc = c;
				TextView tv = newCell(context);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedDate = dates[fr][fc];
						refreshCells();
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(fr, fc, dates[fr][fc]);
						}
					}
				});
				cells[r][c] = tv;
				row.addView(tv, new LayoutParams(0, cellHeight, 1f));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is 0-based, hence the +1. No listener is set yet, so this first change is
		// not reported.
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private static TextView newCell(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(15);
		return tv;
	}

	/** Days whose key is in the list become the open days. */
	public void setData(List<BookingDetailCalendayBean> list) {
		// A null or empty list gives an empty set, so no day is open; that differs from never
		// calling setData.
		dataKeys = new HashSet<String>();
		if (list != null) {
			for (BookingDetailCalendayBean bean : list) {
				dataKeys.add(bean.getKey());
			}
		}
		refreshCells();
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** Shows the given month (1-12; 0 and 13 roll into the neighbouring year). */
	public void showCalendar(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the time fields. The lenient Calendar rolls month values: showCalendar(Y,
		// 0) shows December of Y-1 and 13 gives January of Y+1.
		cal.clear();
		cal.set(year, month - 1, 1);
		calendarYear = cal.get(Calendar.YEAR);
		calendarMonth = cal.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK runs from SUNDAY = 1, so a month starting on Wednesday (4) steps back 3
		// days, and a month starting on Sunday starts the grid on the 1st.
		cal.add(Calendar.DATE, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				dates[r][c] = format.format(cal.getTime());
				// Six weeks always cover the whole month; cells outside it are flagged so they can
				// be greyed.
				inMonth[r][c] = cal.get(Calendar.MONTH) + 1 == calendarMonth;
				cells[r][c].setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				cal.add(Calendar.DATE, 1);
			}
		}
		refreshCells();
		// Fires on every showCalendar, even when the month shown does not change.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** Gives the day the background drawable (kept across month changes until removeAllBgColor). */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		bgColors.put(date, drawableRes);
		refreshCells();
	}

	public void removeAllBgColor() {
		bgColors.clear();
		refreshCells();
	}

	/** Marks the days: a non-zero id is used as their background drawable, 0 underlines the day. */
	public void addMarks(List<String> dateList, int id) {
		if (dateList != null) {
			for (String date : dateList) {
				marks.put(date, id);
			}
		}
		refreshCells();
	}

	/** Goes back one month; date is the day picked so far, shown bold when its month is in view. */
	public void lastMonth(String date) {
		// Set before showCalendar so the repaint it triggers already uses it; null clears the
		// highlight.
		selectedDate = date;
		showCalendar(calendarYear, calendarMonth - 1);
	}

	public void nextMonth(String date) {
		selectedDate = date;
		showCalendar(calendarYear, calendarMonth + 1);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	private void refreshCells() {
		// Read again on every repaint, so "open" follows the current day.
		String today = format.format(Calendar.getInstance().getTime());
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				String date = dates[r][c];
				TextView tv = cells[r][c];
				boolean open = dataKeys == null ? date.compareTo(today) >= 0 : dataKeys.contains(date);
				boolean selected = date.equals(selectedDate);
				// Order of precedence: days outside the month are always light grey, then the
				// selected day, then open days dark, and the rest grey.
				tv.setTextColor(!inMonth[r][c] ? 0xFFCCCCCC : selected ? 0xFFE8433A : open ? 0xFF333333 : 0xFF999999);
				tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				Integer mark = marks.get(date);
				// The flag is cleared when not wanted, because cells are reused across months.
				tv.setPaintFlags(mark != null && mark == 0 ? tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : tv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				Integer bg = bgColors.get(date);
				// A non-zero mark is used only when no bgColors entry exists for that day.
				if (bg == null && mark != null && mark != 0) {
					bg = mark;
				}
				if (bg != null) {
					tv.setBackgroundResource(bg);
				} else {
					// Resets to transparent so a reused cell does not keep an old background.
					tv.setBackgroundColor(0x00000000);
				}
			}
		}
	}
}
