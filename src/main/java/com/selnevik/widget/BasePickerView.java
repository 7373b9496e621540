/*
 * mSelected and mOffset together place every row: row i is drawn (i - mSelected) row heights from
 * the centre, shifted by the drag offset. onTouchEvent moves both, while setData and setSelected
 * reset the offset. Size and fade both come from a row's distance to the centre, so rows half the
 * view's height away are not drawn at all.
 */
package com.selnevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected string is drawn in the middle, bold and larger, its neighbours
 * above and below. Dragging moves the selection one row per row height; on release the selected
 * text goes to the onSelectListener.
 */
public class BasePickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	/**
	 * Only sets the preferred height: 5 rows of 40dp give 200dp plus padding.
	 */
	private static final int VISIBLE_ROWS = 5;

	private List<String> mData = new ArrayList<String>();
	private int mSelected;
	private float mOffset;
	private float mLastY;
	private onSelectListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set once in the constructor from the screen density, in pixels.
	 */
	private final float mItemHeight, mMaxTextSize, mMinTextSize;

	public BasePickerView(Context context) {
		this(context, null);
	}

	public BasePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = 40 * density;
		mMaxTextSize = 20 * density;
		mMinTextSize = 14 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		// The list is copied, so later changes to the caller's list do not show. An empty list
		// clamps the selection to max(0, -1) = 0.
		mData = data == null ? new ArrayList<String>() : new ArrayList<String>(data);
		mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
		mOffset = 0;
		invalidate();
	}

	/** Selects the row at index without notifying the listener; it may come before setData. */
	public void setSelected(int index) {
		// With no data the index is kept as given, except that negatives become 0; setData clamps
		// it later.
		mSelected = Math.max(0, mData.isEmpty() ? index : Math.min(index, mData.size() - 1));
		mOffset = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (mItemHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centreY = getHeight() / 2f;
		float half = Math.max(centreY, 1f);
		for (int i = 0; i < mData.size(); i++) {
			float y = centreY + (i - mSelected) * mItemHeight + mOffset;
			// Goes from 1 at the centre to 0 at half the height away. With a height of 200, a row
			// 50px off gets 0.5, so its text size is 14 + 6 × 0.5 = 17dp and its alpha is 80 + 87
			// = 167.
			float scale = 1f - Math.min(1f, Math.abs(y - centreY) / half);
			if (scale <= 0f) {
				continue;
			}
			boolean centre = i == mSelected;
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setColor(centre ? 0xFF333333 : 0xFF999999);
			// Set after setColor, because setColor also replaces the alpha.
			mPaint.setAlpha((int) (80 + 175 * scale));
			mPaint.setTypeface(centre ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Shifts the baseline so that the text's vertical middle lands on y.
			canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null) {
				// Keeps an enclosing scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Dragging down brings the previous row to the middle, dragging up the next one.
			while (mOffset > mItemHeight / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= mItemHeight;
			}
			while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mItemHeight;
			}
			// At the first or last row the loops stop, so this clamp keeps the drag within half a
			// row.
			mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps the selected row back to the centre before reporting it.
			mOffset = 0;
			invalidate();
			if (mListener != null && !mData.isEmpty()) {
				mListener.onSelect(mData.get(mSelected));
			}
			return true;
		}
		return false;
	}
}
