/*
 * Builds a selector with left and right arrows around a centre label. The mode attribute makes it
 * step either a party size or a day. In person mode the arrows move defautlPerson within 1 to 30;
 * in date mode they move mCalendar one day at a time, starting from tomorrow. Each arrow step
 * sends the new value as text to OnSelectorChangedListener, and a tap on the label goes to
 * OnCenterClickListener. setDefaultPerson and setDate set values from outside and call their own
 * listeners.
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

/** 
 * Description: 下一天选择控件
 * 
 */
public class NextDaySelecorWidget extends LinearLayout implements View.OnClickListener {

	/**
	 * The mode attribute is compared with these two values. Any other value leaves currentMode as
	 * person and the centre text unset.
	 */
	private static final int MODE_PERSON = 10001;
	private static final int MODE_DATE = 10002;
	
	private OnPersonSetListener mPersonSetListener;
	private OnDateSetListener mDateSetListener;
	
	private OnSelectorChangedListener mChangedListener;
	private OnCenterClickListener mCenterClickListenner;
	
	private static final int MIN = 1;
	private static final int MAX = 30;
	private int defautlPerson = 2;
	private int currentMode = MODE_PERSON;
	private int modePerson;
	private Context context;
	
	private ImageView leftIv;
	private ImageView rightIV;
	private TextView centerTv;
	
	private String dateWithYear;
	private String dateWithoutYear;
	private Calendar mCalendar;
	private String date;

	@SuppressWarnings("deprecation")
	public NextDaySelecorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.person_selector, this);
		leftIv = (ImageView)findViewById(R.id.iv_left_selector);
		rightIV = (ImageView)findViewById(R.id.iv_right_selector);
		centerTv = (TextView)findViewById(R.id.tv_center);
		//设置监听
		leftIv.setOnClickListener(this);
		rightIV.setOnClickListener(this);
		centerTv.setOnClickListener(this);
		
		//获取属性和默认初始值
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.PersonSelector);
		CharSequence text = ta.getText(R.styleable.PersonSelector_centerText);
		modePerson = ta.getInt(R.styleable.PersonSelector_mode, MODE_PERSON);
		
		//初始化时间
		initDate();
		
		if(modePerson == MODE_PERSON){
			currentMode = MODE_PERSON;
			centerTv.setText(text);
		}else if(modePerson == MODE_DATE){
			currentMode = MODE_DATE;
			centerTv.setText(dateWithoutYear);
		}
		ta.recycle();
	}
	
	private void initDate(){
		mCalendar=Calendar.getInstance();
		// The calendar starts at tomorrow, and the arrows move it from there.
		mCalendar.add(Calendar.DATE, 1);
		Date date=mCalendar.getTime();
		dateWithYear=DateUtils.formatDate(date,"yy年MM月dd日");//13年8月16日
		// Splitting on 年 drops the two-digit year: "13年08月16日" gives "08月16日". The weekday follows
		// after three spaces.
		String [] dates=dateWithYear.split("年");
		dateWithoutYear=dates[1]+"   "+DateUtils.formatDateToWeek(date);//8月16日 星期二
	}
	public void setDefaultPerson(int num){
		this.defautlPerson = num;
		centerTv.setText(num+"人");	
		// The listener is called without a null check, so setOnPerseonSetListenner must come
		// first. num is stored unclamped: with 40, the right arrow does nothing and the left arrow
		// counts down.
		mPersonSetListener.onPersonSet(String.valueOf(num));
	}
	
	/**
	 * 返回当前选择的人数
	 */
	public int getPersons(){
		return defautlPerson;
	}
	
	/**
	 * 返回当前选择的中文时间格式
	 * @return 8月17日
	 */
	public String getDateChinese(){
		return DateUtils.formatDateWithoutYear(mCalendar.getTime());//8月16日
	}

	/**
	 * 返回明天的日期
	 * @return 2012-11-11
	 */
	public String getDate(){
		// Uses a fresh calendar, so the result is always tomorrow, whatever the arrows have
		// selected.
		Calendar mCalendar=Calendar.getInstance();
		mCalendar.add(Calendar.DATE, 1);
		Date date=mCalendar.getTime();
		return DateUtils.formatDate(date);//2012-11-11
	}

	/**
	 * 返回获取控件上选择的时间
	 * @return 2012-11-11
	 */
	public String getSelectDate(){
		Date date=mCalendar.getTime();
		return DateUtils.formatDate(date);//2012-11-11
	}

	/**
	 * 设置时间
	 * @param date 2012-11-11
	 */
	public void setDate(String date){
		mCalendar.setTime(DateUtils.formatDateFromeString(date));
		centerTv.setText(DateUtils.formatDateWithoutYear(DateUtils.formatDateFromeString(date))+"  "+DateUtils.formatDateToWeek(DateUtils.formatDateFromeString(date)));
		// Called without a null check, so setOnDateSetListenner must come first.
		mDateSetListener.onDateSet(date);//设置时间监听事件
	}
	/**
	 * Sets the selected day and its label without calling the date listener.
	 */
	public void setDateText(String date){
		mCalendar.setTime(DateUtils.formatDateFromeString(date));
		centerTv.setText(DateUtils.formatDateWithoutYear(DateUtils.formatDateFromeString(date))+"  "+DateUtils.formatDateToWeek(DateUtils.formatDateFromeString(date)));
	}
	
	/**
	 * 返回星期几
	 * @return 星期一
	 */
	public String getWeek(){
		return DateUtils.formatDateToWeek(mCalendar.getTime());//星期一
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_selector://点击左箭头
			switch(currentMode){
			case MODE_PERSON:
				if(defautlPerson > MIN){
					defautlPerson--;
					centerTv.setText(defautlPerson+"人");
					String person = String.valueOf(defautlPerson);
					if(mChangedListener != null){
						mChangedListener.onSelectorChanged(person);
					}
				}
				break;
			case MODE_DATE:
				// There is no lower bound, so the date can step back past today.
				mCalendar.add(Calendar.DATE, -1);//日期减1
				centerTv.setText(DateUtils.formatDateWithoutYear(mCalendar.getTime())+"   "+DateUtils.formatDateToWeek(mCalendar.getTime()));
				// Kept in the field as the last date sent to the listener.
				date = DateUtils.formatDate(mCalendar.getTime());//得到减一天后的日期 2012-2-1
				if(mChangedListener != null){
					mChangedListener.onSelectorChanged(date);
				}
				break;
			}
			break;
		case R.id.iv_right_selector://点击右箭头
			switch(currentMode){
			case MODE_PERSON:
				if(defautlPerson  < MAX){
					defautlPerson++;
					centerTv.setText(defautlPerson+"人");
					String person = String.valueOf(defautlPerson);
					//侦听器不为空，传递显示的人数
					if(mChangedListener != null){
						mChangedListener.onSelectorChanged(person);
					}
				}
				break;
			case MODE_DATE:
				mCalendar.add(Calendar.DATE, 1);
				centerTv.setText(DateUtils.formatDateWithoutYear(mCalendar.getTime())+"   "+DateUtils.formatDateToWeek(mCalendar.getTime()));
				date = DateUtils.formatDate(mCalendar.getTime());
				if(mChangedListener != null){
					mChangedListener.onSelectorChanged(date);
				}
				break;
			}
			break;
		// Both modes pass the tap on in the same way; the listener decides what to show.
		case R.id.tv_center://点击中间
			switch(currentMode){
			case MODE_PERSON:
				if(mCenterClickListenner != null){
					mCenterClickListenner.onCenterClicked();
				}
				break;
			case MODE_DATE:
				//底部显示选择时间控件
				if(mCenterClickListenner != null){
					mCenterClickListenner.onCenterClicked();
				}
				break;
			}
			break;
		}
	}
	
	public void setOnSelectorChangedListenner(OnSelectorChangedListener listener){
		mChangedListener = listener;
	}
	
	public void setOnCenterClickListenner(OnCenterClickListener listener){
		mCenterClickListenner = listener;
	}
	
	public void setOnPerseonSetListenner(OnPersonSetListener listener){
		mPersonSetListener=listener;
	}
	
	public void setOnDateSetListenner(OnDateSetListener listener){
		mDateSetListener = listener;
	}
}
