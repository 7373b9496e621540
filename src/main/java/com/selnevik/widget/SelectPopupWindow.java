/*
 * Bottom popup with three pickers for people count, date and room type, plus Cancel and Confirm
 * buttons, driven by the restaurant booking activity. Each picker's selection callback stores its
 * text in a field. Confirm copies any non-empty stored text into the activity's labels and booking
 * fields, then asks HttpInterface for book times using the activity's current values and
 * dismisses. A picker the user never moves leaves its field null, so the activity keeps its
 * earlier value for that field.
 */
package com.selnevik.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.Methods;

import java.util.List;

public class SelectPopupWindow extends PopupWindow {
	private Button btnCancel, btnConfirm;
	private BasePickerView bpv1, bpv2, bpv3;
	private View mView;
	private LayoutInflater inflater;
	private String selectPeopelNumText;
	private String selectDateText;
	private String selectRoomTypeText;
	
	@SuppressWarnings("deprecation")
	public SelectPopupWindow(final BookRestaurantDetailActivity activity, List<String> peopleData,
			List<String> dateData, List<String> roomTypeData,int defaultPeopleNumPos,int defaultDatePos,int defaultRoomTypePos) {
		super(activity);
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.restuarant_detail_pop, null);
		bpv1 = (BasePickerView) mView.findViewById(R.id.bv1);
		bpv2 = (BasePickerView) mView.findViewById(R.id.bv2);
		bpv3 = (BasePickerView) mView.findViewById(R.id.bv3);
		btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
		btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
		bpv1.setData(peopleData);
		// The default positions index into the matching data lists; the select fields change only
		// through the onSelect callbacks, not through these calls.
		bpv1.setSelected(defaultPeopleNumPos);
		bpv2.setData(dateData);
		bpv2.setSelected(defaultDatePos);
		bpv3.setData(roomTypeData);
		bpv3.setSelected(defaultRoomTypePos);
		bpv1.setOnSelectListener(new BasePickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectPeopelNumText = text;
			}
		});
		bpv2.setOnSelectListener(new BasePickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectDateText = text;
			}
		});
		bpv3.setOnSelectListener(new BasePickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectRoomTypeText = text;
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != selectPeopelNumText
						&& selectPeopelNumText.length() > 0) {
					activity.manNumTxt.setText(selectPeopelNumText);
					// For example "4人" splits to "4", so man_num becomes 4; the text must begin
					// with digits for parseInt to succeed.
					String[] manNumArray = selectPeopelNumText.split("人");
					activity.man_num = Integer.parseInt(manNumArray[0]);
					
				}
				if (null != selectDateText && selectDateText.length() > 0) {
					activity.dateTxt.setText(selectDateText);
					// Only the text before the first space is stored as book_date; anything after
					// it stays only in the label.
					String[] dateArray = selectDateText.split(" ");
					activity.book_date = dateArray[0];
				}
				if (null != selectRoomTypeText
						&& selectRoomTypeText.length() > 0) {
					activity.orderTypeTxt.setText(selectRoomTypeText);
					// Any other room text updates the label but leaves order_type as it was.
					if (selectRoomTypeText.equals("大厅")) {
						activity.order_type = 1;
					} else if (selectRoomTypeText.equals("包房")) {
						activity.order_type = 2;
					}
				}
				// The old time list is emptied and the progress indicator shown before the
				// request, which reads the activity fields just updated above.
				activity.orderTimeList.clear();
				activity.showTitleProgress();
				HttpInterface.getBookTime(activity,
						activity, Methods.POST, activity.merchant_id,
						activity.branch_id, activity.man_num,
						activity.order_type, activity.book_date);
				dismiss();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// Popup height in pixels is picked by screen height band: under 1000 gets 400, between
		// 1000 and 1500 gets 500, and 1500 or more gets 700.
		if (dm.heightPixels > 1000 && dm.heightPixels < 1500) {
			this.setHeight(500);
		} else if(dm.heightPixels < 1000){
			this.setHeight(400);
		} else if(dm.heightPixels >= 1500){
			this.setHeight(700);
		}
		this.setFocusable(true); // 设置PopupWindow可获得焦点

		this.setAnimationStyle(R.anim.push_bottom_in_1);
		ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.red));
		this.setBackgroundDrawable(dw);
		// Consumes every touch on the content view; releasing a touch whose y lies above the
		// view's top dismisses the popup.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
