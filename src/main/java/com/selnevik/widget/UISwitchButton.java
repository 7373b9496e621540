/*
 * Extends CheckBox so the initial state can be set without a spurious change event and then
 * reported exactly once.
 */
package com.selnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Hall/room switch. setDefaultChecked sets the initial state and always reports it to the listener, even
 * when the state does not change: the order detail's change dialog loads its first time slots from that call.
 */
public class UISwitchButton extends CheckBox {

	private OnCheckedChangeListener mListener;

	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	public void setDefaultChecked(boolean checked) {
		// super is called instead of this, so detaching does not wipe mListener, which the next
		// lines still need; setChecked then runs with no listener attached.
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(mListener);
		// Called directly, so the listener runs once even when the state was already what was
		// asked.
		if (mListener != null) {
			mListener.onCheckedChanged(this, checked);
		}
	}
}
