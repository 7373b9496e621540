/*
 * Pull-to-refresh container around a ListView subclass that reports its scrolling back to the
 * outer class. InternalListView installs its own scroll listener in its constructor. That listener
 * records the scroll state and passes each onScroll to onListScroll, which fires onLastItemVisible
 * or onHideFooterViews. It then relays both callbacks to any listener set by client code.
 */
package com.custom.library.pulltorefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemVisible;
	/**
	 * Starts at 0, which is SCROLL_STATE_IDLE, until the first scroll state change arrives.
	 */
	private int mScrollState;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// The XML attributes (divider, selector...) go to the inner list; it gets its own id.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * The last item coming into view during a scroll fires onLastItemVisible once; it fires again
	 * only after the last item has left the view (onHideFooterViews), e.g. when a page is appended.
	 */
	private void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last adapter item is on screen, e.g. first item 10 plus 5 visible reaches
		// a total of 15. An empty list never counts.
		boolean lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// Because the scroll state must be non-idle, layout passes without a user scroll, such as
		// the first fill, do not fire the callback.
		if (lastVisible && !mLastItemVisible && mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mLastItemVisible = true;
			if (mOnLastItemVisibleListener != null) {
				mOnLastItemVisibleListener.onLastItemVisible();
			}
		} else if (!lastVisible && mLastItemVisible) {
			mLastItemVisible = false;
			if (mOnLastItemVisibleListener != null) {
				mOnLastItemVisibleListener.onHideFooterViews();
			}
		}
	}

	/** Listens to its own scrolling and still forwards to a listener set from outside. */
	private class InternalListView extends ListView {
		private OnScrollListener mOuterListener;

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Calls super because this class's own setOnScrollListener only stores the outer
			// listener.
			super.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					mScrollState = scrollState;
					if (mOuterListener != null) {
						mOuterListener.onScrollStateChanged(view, scrollState);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
					if (mOuterListener != null) {
						mOuterListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}
			});
		}

		@Override
		public void setOnScrollListener(OnScrollListener l) {
			// The listener is stored rather than installed, so the internal listener keeps
			// running; passing null removes only the outer listener.
			mOuterListener = l;
		}
	}
}
