/*
 * Null-safe helpers that write trimmed text into TextViews and Buttons, optionally with a label
 * before or after; null or empty content yields an empty string or the bare label.
 */
package com.selnevik.utils;

import android.widget.Button;
import android.widget.TextView;

/**  
 * 字符处理
 *
 */
public class TextUtils {
	
	public static void setText(TextView textView, String content)
	{
		// Whitespace-only content passes this check and trims to an empty string.
		if ((content != null) && (content.length() > 0))
		{
			textView.setText("");
			textView.setText(content.trim());
		}
		else
		{
			textView.setText("");
		}
	}
	
	public static void setText(Button textView, String content)
	{
		if ((content != null) && (content.length() > 0))
		{
			textView.setText("");
			textView.setText(content.trim());
		}
		else
		{
			textView.setText("");
		}
	}
	
	public static void setLabelBeforeText(TextView textView, String label, String content)
	{
		if ((content != null) && (content.length() > 0))
		{
			textView.setText("");
			// E.g. label "Age" with content " 30 " gives "Age:30"; with no content the colon still
			// shows.
			textView.setText(label + ":" + content.trim());
		}
		else
		{
			textView.setText(label + ":");
		}
	}
	
	public static void setLabelAfterText(TextView textView, String label, String content)
	{
		if ((content != null) && (content.length() > 0))
		{
			textView.setText("");
			// The label is joined with no separator, e.g. " 5" and "km" give "5km".
			textView.setText(content.trim() + label);
		}
		else
		{
			textView.setText(label);
		}
	}
}
