/*
 * Shows a bottom popup with three pickers for a restaurant booking: date, half-hour time slot and
 * party size, starting from the booking activity's saved book_date and book_time. The constructor
 * picks the time list from the saved date: the slots still left today, or the whole day. It finds
 * each picker's start index by matching strings. The date picker's listener rebuilds that same
 * list whenever the day changes. Confirm writes the three picked texts back into the activity,
 * clears the shared restaurant and ad lists, and calls initData to reload.
 */
package com.selnevik.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selnevik.App;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.R;
import com.selnevik.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订餐厅选择时间的弹出窗口
 *
 */
public class DatePeoplePopupWindow extends PopupWindow {
	
	private LayoutInflater inflater;
	private View mView;
	private BasePickerView bpv1,bpv2,bpv3;
	private Button btnCancel,btnConfirm;
	
	/**
	 * One list object is refilled in place by both init methods, and bpv2 is always handed this
	 * same list after a refill.
	 */
	public List<String> timeList=new ArrayList<String>();

	private String selectDateText;
	private String selectTimeText;
	private String selectPeopelNumText;

	/**
	 * Index and text of the slot to keep selected. The time picker updates the text so that a
	 * later date change can find the same slot again.
	 */
	int defaultTimePos=0;
	String defaultSelectTimeTxt="";
	
	public DatePeoplePopupWindow(final BookRestaurantActivity activity,List<String> date,List<String> people,int defaultDateNumPos,int defaultPeopleTypePos,String titleTime) {
		super(activity);
		inflater=(LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mView=inflater.inflate(R.layout.date_people_lay, null);
		bpv1=(BasePickerView) mView.findViewById(R.id.bv1);
		bpv2=(BasePickerView) mView.findViewById(R.id.bv2);
		bpv3=(BasePickerView) mView.findViewById(R.id.bv3);
		btnCancel=(Button) mView.findViewById(R.id.btn_cancel);
		btnConfirm=(Button) mView.findViewById(R.id.btn_confirm);
		
		// A saved date that differs from DateUtils.formatDate() gets every slot of the day. A
		// missing saved date, or one equal to it, gets only the remaining slots.
		if(activity.book_date!=null&&!activity.book_date.equals(DateUtils.formatDate())){
			initAllDayTimeData();
		}else{
			initCurrentDayTimeData();
		}
		
		if(activity.book_time!=null){
			defaultSelectTimeTxt=activity.book_time;
		}else{
			defaultSelectTimeTxt=titleTime;
		}
		int i;
		for(i=0;i<timeList.size();i++){
			// endsWith matches a saved text whose last characters are the slot, so a text ending
			// in "18:30" selects "18:30". The first hit wins, and with no hit the index stays 0.
			if(defaultSelectTimeTxt!=null&&defaultSelectTimeTxt.endsWith(timeList.get(i))){
				defaultTimePos=i;
				break;
			}
		}
		
		// A date entry that starts with the saved date overrides the defaultDateNumPos argument.
		// With no saved date or no match, the argument is used.
		for(i=0;i<date.size();i++){
			if(activity.book_date!=null&&date.get(i).startsWith(activity.book_date)){
				defaultDateNumPos=i;
				break;
			}
		}
		
		bpv1.setData(date);
		bpv1.setSelected(defaultDateNumPos);

		bpv2.setData(timeList);
		bpv2.setSelected(defaultTimePos);

		bpv3.setData(people);
		bpv3.setSelected(defaultPeopleTypePos);
	
		selectDateText=date.get(defaultDateNumPos);
		// From 23:30 on today's list is empty, so the saved text is used instead of an index into
		// the list.
		selectTimeText=timeList.isEmpty()?defaultSelectTimeTxt:timeList.get(defaultTimePos);
		selectPeopelNumText=people.get(defaultPeopleTypePos);

		bpv1.setOnSelectListener(new BasePickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectDateText= text;
				// array[0] is the part before the first space of the date entry; only that part is
				// compared with today.
				String[] array=selectDateText.split(" ");
				// Switching to today rebuilds the list from the current time and falls back to
				// slot 0 when the saved time is gone, or keeps the saved time when no slot is
				// left today (after 23:30).
				if(DateUtils.formatDate().equals(array[0])){
					initCurrentDayTimeData();
					defaultTimePos=0;
					for(int i=0;i<timeList.size();i++){
						if(defaultSelectTimeTxt.equals(timeList.get(i))){
							defaultTimePos=i;
							break;
						}
					}
					bpv2.setData(timeList);
					bpv2.setSelected(defaultTimePos);
					selectTimeText=timeList.isEmpty()?defaultSelectTimeTxt:timeList.get(defaultTimePos);
				}else{
					initAllDayTimeData();
					
					// defaultTimePos is not reset here, so when there is no exact match the
					// previous index is kept; the slot shown there is the one selected.
					for(int i=0;i<timeList.size();i++){
						if(defaultSelectTimeTxt.equals(timeList.get(i))){
							defaultTimePos=i;
						}
					}
					bpv2.setData(timeList);
					bpv2.setSelected(defaultTimePos);
					// The whole-day list always has 49 entries and today's list has at most 47, so
					// an index left over from today stays in range.
					selectTimeText=timeList.get(defaultTimePos);
				}
			}
		});
		bpv2.setOnSelectListener(new BasePickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectTimeText=text;
				// Remembered so that switching dates later re-selects this same slot when it
				// exists there.
				defaultSelectTimeTxt=selectTimeText;
			}
		});
		bpv3.setOnSelectListener(new BasePickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectPeopelNumText=text;
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		//选择确定按钮
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				
				String[] array=selectDateText.split(" ");
				
				// The title joins the date reformatted as "MM月dd日", the word after the space in
				// the date entry, the time text and the people text.
				activity.titleTxt.setText(DateUtils.formatDate(DateUtils.parseDate(array[0]), "MM月dd日")+" "+array[1]+" "+selectTimeText+" "+selectPeopelNumText);  
				activity.book_date=array[0];
				activity.book_time=selectTimeText;
				
				// The count before "人", e.g. "12人" gives 12.
				String man_num=selectPeopelNumText.split("人")[0];
				activity.man_num=Integer.parseInt(man_num);
				
				// Paging restarts at 1 and the adapter, shared and ad lists are emptied before
				// initData, so the reload replaces the shown restaurants instead of adding to
				// them.
				activity.page=1;
				activity.mAdater.stopTimer();//重新加载其他数据
				activity.mAdater.isNearByData=false;
				
				App.restuarantDatas.clear();
				App.adList.clear();

				activity.mAdater.adList.clear();

				activity.mAdater.mDatas.clear();
				activity.initData();
				dismiss();	
			}
		});

		//设计Popwindow窗口显示样式
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Screens under 1000 px tall get 400, screens between 1000 and 1500 get 500, and screens
		// of 1500 or more get 700. A height of exactly 1000 matches no branch and keeps the
		// default height.
		if (dm.heightPixels > 1000 && dm.heightPixels < 1500) {
			this.setHeight(500);
		} else if (dm.heightPixels < 1000) {
			this.setHeight(400);
		} else if(dm.heightPixels>=1500){
			this.setHeight(700);
		}
		this.setFocusable(true);//响应内部触屏事件
		this.setAnimationStyle(R.anim.push_bottom_in_1);
		ColorDrawable dw=new ColorDrawable(activity.getResources().getColor(R.color.red));
		this.setBackgroundDrawable(dw);
		
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lifted above mView's top closes the popup. Returning true consumes
				// every touch on mView.
				int height = mView.getTop();
				
				int y = (int) event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}			
				}
				return true;
			}
		});
	}

	/**
	 * Fills timeList with slots from now to 23:30. The current hour gives only its :30 slot, and
	 * only when the minute is under 30; each later hour gives :00 and :30. At 14:10 the list
	 * starts 14:30, 15:00; at 14:40 it starts 15:00.
	 */
	public void initCurrentDayTimeData(){
		String[] array=DateUtils.formatMinute().split(" ");
		String[] minuteArray=array[1].split(":");
		String minute=minuteArray[1];//当前时间分钟
		String hour=minuteArray[0];//当前时间小时
		this.timeList.clear();
		for(int i=Integer.parseInt(hour);i<24;i++){
			String hourStr="";
			// Pads to two digits, so 9 becomes "09" and 9:30 is "09:30".
			if(i<10){
				hourStr="0"+i;
			}else{
				hourStr=i+"";
			}
			
			if(i==Integer.parseInt(hour)){
				if(minute.indexOf(0)==0){
					String time=hourStr+":30";
					this.timeList.add(time);
				}else if(Integer.parseInt(minute)<30){
					String time=hourStr+":30";
					this.timeList.add(time);
				}
			}else{
				String time00=hourStr+":00";
				String time30=hourStr+":30";
				this.timeList.add(time00);
				this.timeList.add(time30);
			}
		}
	}
	/**
	 * Fills timeList with the 48 slots from 00:00 to 23:30 and then one more "00:00", giving 49
	 * entries.
	 */
	public void initAllDayTimeData(){
		this.timeList.clear();
		for(int i=0;i<24;i++){
			String hourStr="";
			if(i<10){
				hourStr="0"+i;
			}else{
				hourStr=i+"";
			}
			String time00=hourStr+":00";
			String time30=hourStr+":30";
			this.timeList.add(time00);
			this.timeList.add(time30);
		}
		this.timeList.add("00:00");
	}
}
