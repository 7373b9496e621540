/*
 * Shows a bottom popup with one picker of party-size texts, sized and styled like the booking time
 * popup. The picker listener keeps the current text. Confirm drops its last character and parses
 * the rest as the count. The count goes to the activity's psPerson selector and man_num only when
 * the activity is a ChoiceDetailActivity or BookOrderDetailActivity; for other activities confirm
 * just closes. Cancel, or lifting a finger above the content view's top, dismisses.
 */
package com.selnevik.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brimevia.app.activity.BookOrderDetailActivity;
import com.selnevik.activity.ChoiceDetailActivity;
import com.selnevik.activity.R;

import java.util.List;

public class PeoplepopWindow extends PopupWindow{
	
	private Context context;
	private LayoutInflater inflater;
	private View mView;
	private BasePickerView pvSelectStor;
	private Button btnCancel,btnConfirm;
	private String selectText;
	
	public PeoplepopWindow(Context context,List<String> data,final Activity activity,int defaultDisplayPos) {
		super(context);
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mView=inflater.inflate(R.layout.store_list_orderseat, null);
		pvSelectStor=(BasePickerView) mView.findViewById(R.id.pv_select_store);
		btnCancel=(Button) mView.findViewById(R.id.btn_cancel);
		btnConfirm=(Button) mView.findViewById(R.id.btn_confirm);
		// The text starts from defaultDisplayPos, so confirming without scrolling sends that
		// entry.
		selectText=data.get(defaultDisplayPos);
		pvSelectStor.setSelected(defaultDisplayPos);
		pvSelectStor.setData(data);
		pvSelectStor.setOnSelectListener(new BasePickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				selectText=text;
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// "3人" becomes "3" and then 3. setDefaultPerson also calls that selector's person
				// listener, which must already be set.
				if(activity instanceof ChoiceDetailActivity){
					((ChoiceDetailActivity)activity).psPerson.setDefaultPerson(Integer.parseInt(selectText.substring(0, selectText.length()-1)));
					((ChoiceDetailActivity)activity).man_num=Integer.parseInt(selectText.substring(0, selectText.length()-1));
				}else if(activity instanceof BookOrderDetailActivity){
					((BookOrderDetailActivity)activity).psPerson.setDefaultPerson(Integer.parseInt(selectText.substring(0, selectText.length()-1)));
					((BookOrderDetailActivity)activity).man_num=Integer.parseInt(selectText.substring(0, selectText.length()-1));
				}
				
				dismiss();	
			}
		});

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Uses the same height tiers as the booking time popup: 400, 500 or 700, and none when the
		// height is exactly 1000 px.
		if (dm.heightPixels > 1000 && dm.heightPixels < 1500) {
			this.setHeight(500);
		} else if (dm.heightPixels < 1000) {
			this.setHeight(400);
		} else if(dm.heightPixels>=1500){
			this.setHeight(700);
		}
		this.setFocusable(true);
		this.setAnimationStyle(R.anim.push_bottom_in_1);
		ColorDrawable dw=new ColorDrawable(context.getResources().getColor(R.color.red));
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

}
