/*
 * Every adapter item becomes a child at once, without recycling, and rebuild recreates them all
 * whenever the data changes. positionChildren lays the children out as one strip shifted left by
 * mOffsetX, which is always clamped to between 0 and maxOffset. Touch handling tells a tap from a
 * drag by the touch slop: drags change the offset, and taps are matched to a child by its bounds.
 * setSelection can run before layout, because mCentrePending delays the centring until the next
 * positionChildren.
 */
package com.selnevik.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views out left to right (one view per item, built when the adapter or its
 * data changes) and scrolls them horizontally by dragging. A tap reports the child under the finger
 * to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Pixels the strip is scrolled; 0 puts the first item at the left padding.
	 */
	private int mOffsetX;
	private int mSelection = INVALID_POSITION;
	/**
	 * Set by setSelection and cleared once the centring has been applied.
	 */
	private boolean mCentrePending;
	private float mDownX, mLastX;
	private boolean mDragging;
	private int mTouchSlop;

	/**
	 * Any data change rebuilds every child and resets the scroll to the start.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter is unregistered so its changes no longer trigger a rebuild.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mSelection = INVALID_POSITION;
		rebuild();
	}

	private void rebuild() {
		mOffsetX = 0;
		// The in-layout add and remove calls avoid a layout request per child; a single
		// requestLayout follows the loop.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Items without params get their natural width and the strip's full height.
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// The selection index is also the child index, since each item has exactly one child.
		return mSelection >= 0 && mSelection < getChildCount() ? getChildAt(mSelection) : null;
	}

	/** Scrolls so the item at position sits in the middle of the strip. */
	@Override
	public void setSelection(int position) {
		mSelection = position;
		mCentrePending = true;
		// Before the first layout the width is 0, so the centring waits for onLayout.
		if (getWidth() > 0) {
			positionChildren();
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int vPad = getPaddingTop() + getPaddingBottom();
		// An exact height gives children that height minus padding; otherwise they take their
		// natural height. Width is always unbounded, so each item keeps its natural width.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - vPad), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Without an exact height, the tallest child plus padding is used, capped under AT_MOST.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(maxHeight + vPad, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		positionChildren();
	}

	private int maxOffset() {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// 0 when everything fits: five 100px items in a 300px content width give 200.
		return Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private void positionChildren() {
		if (mCentrePending && mSelection >= 0 && mSelection < getChildCount()) {
			int centre = 0;
			for (int i = 0; i < mSelection; i++) {
				centre += getChildAt(i).getMeasuredWidth();
			}
			centre += getChildAt(mSelection).getMeasuredWidth() / 2;
			// With 100px items and selection 3, the centre is 350; a 300px content width gives an
			// offset of 200, which the clamp below may reduce.
			mOffsetX = centre - (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
			mCentrePending = false;
		}
		mOffsetX = Math.max(0, Math.min(mOffsetX, maxOffset()));
		// Scrolled-out children get negative or too-large coordinates rather than being removed.
		int x = getPaddingLeft() - mOffsetX;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a horizontal move passes the slop, returning true takes the rest of the gesture
			// from the children.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// Claims the gesture even when no child took the down event, so moves and the up still
			// arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Moving the finger left makes the offset grow, which slides the content left.
				mOffsetX += (int) (mLastX - ev.getX());
				mLastX = ev.getX();
				positionChildren();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// Only a gesture that never passed the slop counts as a tap.
				clickAt((int) ev.getX(), (int) ev.getY());
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return false;
	}

	private void clickAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child bounds already include the scroll offset, so they compare directly with the
			// touch point.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				for (int j = 0; j < getChildCount(); j++) {
					// Clears the selected state of every child before the click is reported.
					getChildAt(j).setSelected(false);
				}
				mSelection = i;
				// performItemClick passes the position and the adapter's id for it to the
				// OnItemClickListener.
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
