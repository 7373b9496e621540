/*
 * Builds a row view by inflating my_view_item into itself. The row's title, content text, left
 * icon and arrow come from raw attributes in the app's resource namespace. The constructor must
 * run initView before the setters, because they use the views it finds. setContent switches
 * between a plain text look and a small round badge look depending on the text length.
 */
package com.selnevik.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevik.activity.R;

public class MyViewItem extends RelativeLayout {

	private TextView tv_title;//名字
	private TextView tv_content;//内容
	private ImageView iv_icon;//左侧图标
	private ImageView iv_arrow;//右侧箭头
	private String name;
	private String content;
	private int icon;
	private int jiantou;
	public MyViewItem(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		//获取自定义属性
		name = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.selnevik.activity", "itemname");
		content = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.selnevik.activity", "content");
		
		//通过资源ID获取drawable
		icon = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.selnevik.activity", "lefticon", 0);
		// righticon is read as a plain int with default 0. 0 shows the arrow, and any other value
		// hides it while keeping its space.
		jiantou = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.selnevik.activity", "righticon", 0);
	
		setTitle(name);
		setContent(content);
		setLeftIcon(icon);
		setArrowVisibility(jiantou);
	}
	private void setArrowVisibility(int value){
		if(value == 0){
			iv_arrow.setVisibility(View.VISIBLE);
		}else{
			iv_arrow.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private void initView(Context context){
		//将布局转化为view
		View.inflate(context, R.layout.my_view_item, this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_arrow =(ImageView) findViewById(R.id.iv_arrow);
	}
	
	/**
	 * 左侧文本
	 * @param title
	 */
	public void setTitle(String title){
		tv_title.setText(title);
	}
	
	public void setArrowInvisible(){
		iv_arrow.setVisibility(View.INVISIBLE);
	}
	
	public void setLeftIcon(int iconid){
		iv_icon.setImageResource(iconid);
	}
	
	public void setContent(String desc){
		if(desc != null && desc.length() > 0){
			tv_content.setVisibility(View.VISIBLE);
				// Text of exactly 11 characters is shown as wrap-content, black, size 16, with no
				// background. Any other non-empty text gets the circle_icon background in white at
				// size 8. The badge branch does not reset the width and height set by the
				// 11-character branch.
				if(desc.length()==11){
					ViewGroup.LayoutParams params=tv_content.getLayoutParams();
					params.width=LayoutParams.WRAP_CONTENT;
					params.height=LayoutParams.WRAP_CONTENT;
					tv_content.setLayoutParams(params);
					tv_content.requestLayout();
					tv_content.setBackgroundDrawable(null);
					tv_content.setTextColor(Color.BLACK);
					tv_content.setTextSize(16);
					tv_content.setText(desc);
				}else{
					tv_content.setBackgroundResource(R.drawable.circle_icon);
					tv_content.setTextColor(Color.WHITE);
					tv_content.setTextSize(8);
					tv_content.setText(desc);
				}
				
		}else{
			// Null or empty text hides the view but keeps its space.
			tv_content.setVisibility(View.INVISIBLE);
		}
		tv_content.invalidate();
	}
	
	public String getTitle(){
		return tv_title.getText().toString();
	}
	
	public String getDesc(){
		// Returns the last text set, even while the view is hidden.
		return tv_content.getText().toString();
	}
	

}
