/*
 * Compound control showing a center label between two arrow images, working either as a person
 * counter or as a day stepper depending on the mode attribute read from XML. Arrow clicks go
 * through onClick, which in person mode moves the count within MIN..MAX and in date mode moves
 * mCalendar by one day. It then relabels the center and passes the new value to the changed
 * listener if one is set. Center taps are forwarded to the center listener in both modes.
 * setDefaultPerson and setDate call their listeners without a null check, so those listeners must
 * be registered before either is called.
 */
package com.selnevik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.activity.R;
import com.selnevik.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class SelecorWidget extends LinearLayout implements View.OnClickListener{
	
	private static final  int MODE_PERSON=10001;
	private static final  int MODE_DATE=10002;
	/**
	 * Inclusive bounds for the person count, so the arrows stop at 30 and at 1.
	 */
	private static final  int MAX=30;	
	private static final  int MIN=1;	 
	private TextView centerTv;
	private Calendar mCalendar;
	private ImageView leftIv,rightIV;
	/**
	 * Current person count, starting at 2; both arrow handlers and both setters write it, and
	 * getPersons reads it.
	 */
	private int defautlPerson=2;
	private int modePerson;
	private int currentMode=MODE_PERSON;
	private Context context;
	/**
	 * date holds the last value sent by an arrow click in date mode, and dateWithoutYear is the
	 * label date mode starts with.
	 */
	private String dateWithYear,dateWithoutYear,date;
	private OnSelectorChangedListener mChangedListener;
	private OnCenterClickListener mCenterClickListenner;
	private OnPersonSetListener mPersonSetListener;
	private OnDateSetListener mDateSetListener;

	public SelecorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.person_selector, this);
		leftIv=(ImageView) findViewById(R.id.iv_left_selector);
		rightIV=(ImageView) findViewById(R.id.iv_right_selector);
		centerTv=(TextView) findViewById(R.id.tv_center);
		leftIv.setOnClickListener(this);
		rightIV.setOnClickListener(this);
		centerTv.setOnClickListener(this);
		TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.PersonSelector);
		CharSequence text =ta.getText(R.styleable.PersonSelector_centerText);
		// A mode value matching neither constant skips both branches below, so currentMode keeps
		// its MODE_PERSON default and the label keeps its layout text.
		modePerson=ta.getInt(R.styleable.PersonSelector_mode, MODE_PERSON);
		// Must run before the branch below, because date mode labels the center with
		// dateWithoutYear, which initDate fills.
		initDate();
		if(modePerson==MODE_PERSON){
			currentMode=MODE_PERSON;
			centerTv.setText(text);
		}else if(modePerson==MODE_DATE){
			currentMode=MODE_DATE;
			centerTv.setText(dateWithoutYear);
		}
		ta.recycle();
	}
	/**
	 * 初始化日期
	 */
	private void initDate() {
		// mCalendar starts at the current moment; the arrows and setDate move it, and the date
		// getters read it.
		mCalendar=Calendar.getInstance();
		Date date=mCalendar.getTime();
		dateWithYear=DateUtils.formatDate(date, "yy年MM月dd日");
		// Splitting at 年 drops the two-digit year, so dates[1] is the month and day part that the
		// weekday is appended to.
		String[] dates=dateWithYear.split("年");
		dateWithoutYear=dates[1]+"   "+DateUtils.formatDateToWeek(date);
	}
	public void setDefaultPerson(int person){
		defautlPerson=person;
		centerTv.setText(person+"人");
		mPersonSetListener.onPersonSet(String.valueOf(person));
	}
	/**
	 * Sets the count and its label without calling the person listener.
	 */
	public void setDefaultPersonText(int person){
		defautlPerson=person;
		centerTv.setText(person+"人");
	}
	public int getPersons(){
		return defautlPerson;
	}
	public String getDateChinese(){
		Date d=mCalendar.getTime();
		return DateUtils.formatDateWithoutYear(d);
	}
	/**
	 * Ignores the selection: builds a fresh Calendar for now and adds one day, so it returns
	 * tomorrow's date whatever is shown.
	 */
	public String getDate() {
		Calendar mCalendar=Calendar.getInstance();
		mCalendar.add(Calendar.DATE, 1);
		Date d=mCalendar.getTime();
		return DateUtils.formatDate(d);
	}
	/**
	 * Formats the selected day the same way as the string sent to the changed listener after a
	 * date-mode arrow click.
	 */
	public String getSelectDate() {
		
		Date d=mCalendar.getTime();
		return DateUtils.formatDate(d);
	}
	public void setDate(String date) {
		// Moving mCalendar makes later arrow clicks step from this date; the string is parsed
		// again for each part of the label.
		mCalendar.setTime(DateUtils.formatDateFromeString(date));
		centerTv.setText(DateUtils.formatDateWithoutYear(DateUtils.formatDateFromeString(date))+"  "+
				DateUtils.formatDateToWeek(DateUtils.formatDateFromeString(date)));
		mDateSetListener.onDateSet(date);
	}
	public String getWeek() {
		
		Date d=mCalendar.getTime();
		return DateUtils.formatDateToWeek(d);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_selector:
			switch (currentMode) {
			case MODE_PERSON:
				// At the lower bound a click does nothing and fires no callback; for example, from
				// 2 one click gives 1 and reports "1", and a second click is ignored.
				if(defautlPerson>MIN){
					defautlPerson--;
					centerTv.setText(defautlPerson+"人");
					String person=String.valueOf(defautlPerson);
					if(mChangedListener!=null){
						mChangedListener.onSelectorChanged(person);
					}
				}
				break;
			case MODE_DATE:
				// Calendar.add rolls month and year as needed, so stepping back from the first of
				// a month lands on the last day of the previous month.
				mCalendar.add(Calendar.DATE, -1);
				centerTv.setText(DateUtils.formatDateWithoutYear(mCalendar.getTime())+"   "+
						DateUtils.formatDateToWeek(mCalendar.getTime()));
				date=DateUtils.formatDate(mCalendar.getTime());
				if(mChangedListener!=null){
					mChangedListener.onSelectorChanged(date);
				}
				break;

			default:
				break;
			}
			break;
		// Both modes forward the tap the same way, and the listener is not told which mode is
		// active.
		case R.id.tv_center:
			switch (currentMode) {
			case MODE_PERSON:
				if(mCenterClickListenner!=null){
					mCenterClickListenner.onCenterClicked();
				}
				break;
			case MODE_DATE:
				if(mCenterClickListenner!=null){
					mCenterClickListenner.onCenterClicked();
				}
				break;
				
			default:
				break;
			}
			break;
		case R.id.iv_right_selector:
			switch (currentMode) {
			case MODE_PERSON:
				// Mirrors the left arrow: from 29 one click gives 30 and reports "30", and further
				// clicks do nothing.
				if(defautlPerson<MAX){
					defautlPerson++;
					centerTv.setText(defautlPerson+"人");
					String person=String.valueOf(defautlPerson);
					if(mChangedListener!=null){
						mChangedListener.onSelectorChanged(person);
					}
				}
				break;
			case MODE_DATE:
				mCalendar.add(Calendar.DATE, 1);
				centerTv.setText(DateUtils.formatDateWithoutYear(mCalendar.getTime())+"   "+
						DateUtils.formatDateToWeek(mCalendar.getTime()));
				date=DateUtils.formatDate(mCalendar.getTime());
				if(mChangedListener!=null){
					mChangedListener.onSelectorChanged(date);
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Each setter replaces any earlier listener; the arrow and center callbacks check for null
	 * before calling.
	 */
	public void setOnSelectorChangedListenner(OnSelectorChangedListener listenner){
		this.mChangedListener=listenner;
	}
	public void setOnCenterClickListenner(OnCenterClickListener listenner){
		this.mCenterClickListenner=listenner;
	}
	public void setOnPerseonSetListenner(OnPersonSetListener listener){
		this.mPersonSetListener=listener;
	}
	public void setOnDateSetListenner(OnDateSetListener listener){
		this.mDateSetListener=listener;
	}
}
