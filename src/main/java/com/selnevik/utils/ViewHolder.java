/*
 * Plain holder of public view references, grouped by widget type and numbered, so a caller can
 * look up a layout's child views once with findViewById and keep them for reuse. Nothing is
 * assigned here, so each field stays null until the caller sets it.
 */
package com.selnevik.utils;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * 布局id注册公共类 存放控件id可提高findViewById效率
 * 
 */
public class ViewHolder {
	/**
	 * The numbered fields carry no layout meaning of their own; which view text1 or iv1 points to
	 * depends on the code that fills the holder.
	 */
	public TextView text1;
	public TextView text2;
	public TextView text3;
	public TextView text4;
	public TextView text5;
	public TextView text6;
	public TextView text7;
	public TextView text8;
	public TextView text9;
	public TextView text10;
	public TextView text11;
	public TextView text12;

	public FrameLayout frla1;
	public FrameLayout frla2;

	public View view1;

	public ProgressBar pb1;

	public LinearLayout linear1;
	public LinearLayout linear2;
	public LinearLayout linear3;
	public LinearLayout linear4;

	public Button btn1;
	public Button btn2;
	public Button btn3;
	public Button btn4;
	public RadioButton rb1;

	public EditText et1;
	public EditText et2;

	public RelativeLayout rela1;
	public RelativeLayout rela2;
	
	public CheckBox checkBox1;
	public CheckedTextView checkedTextView1;
	
	public TableRow tr1;
	
	
	public ListView listView1;
	
	public ImageView iv1;
	public ImageView iv2;
	public ImageView iv3;
	public ImageView iv4;
	public ImageView iv5;
	
	public ViewPager vp1;
	
	/**
	 * ivShare is the only field with a descriptive name rather than a numbered one.
	 */
	public ImageView ivShare;
	
}
