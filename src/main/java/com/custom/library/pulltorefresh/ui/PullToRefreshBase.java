/*
 * Wraps a child view T between a header label and a footer label and turns a vertical drag on T
 * into a refresh request. onInterceptTouchEvent lets touches reach T until checkStartDrag sees
 * movement beyond the touch slop, in a direction the mode allows, with T already at that edge.
 * From then on, onTouchEvent grows the matching label, and a release past the threshold calls
 * startRefresh, which notifies whichever listener is set. While mRefreshing is true all touches
 * are ignored, so the host must call onRefreshComplete before pulling works again.
 */
package com.custom.library.pulltorefresh.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout of a state header, the refreshable view T and a state footer. Pulling down while
 * T is at its top (or up while at its bottom, when the mode allows) past a threshold starts a
 * refresh; onRefreshComplete() closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

		boolean canPullDown() {
			return this == PULL_DOWN_TO_REFRESH || this == BOTH;
		}

		boolean canPullUp() {
			return this == PULL_UP_TO_REFRESH || this == BOTH;
		}
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();

		void onHideFooterViews();
	}

	private static final int STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

	private T mRefreshableView;
	private LoadingLayout mHeader, mFooter;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	/** Direction of the pull in progress or of the running refresh. */
	private Mode mCurrentPull = Mode.PULL_DOWN_TO_REFRESH;
	private boolean mRefreshing, mBeingDragged;
	private float mDownY;
	/**
	 * The touch slop is the platform's minimum movement before a gesture counts as a drag. The
	 * threshold is 50dp, e.g. 100px at density 2.
	 */
	private int mTouchSlop, mThreshold;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		mFooter = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
		// This runs inside the superclass constructor, before any subclass field initialisers, so
		// implementations must not rely on their own fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 makes T fill whatever space the two labels leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		// Setting one kind of listener clears the other, so startRefresh notifies exactly one of
		// them.
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Shows the refreshing header and notifies the listener exactly as a pull down does. */
	public final void setRefreshing() {
		startRefresh(Mode.PULL_DOWN_TO_REFRESH);
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mBeingDragged = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	/** A list is ready when it cannot scroll further up; other views use canScrollVertically. */
	protected boolean isReadyForPullDown() {
		if (mRefreshableView instanceof AbsListView) {
			// canScrollList(-1) is true while the list can still scroll toward its start, that is,
			// while T is not at its top.
			return !((AbsListView) mRefreshableView).canScrollList(-1);
		}
		return !mRefreshableView.canScrollVertically(-1);
	}

	protected boolean isReadyForPullUp() {
		if (mRefreshableView instanceof AbsListView) {
			return !((AbsListView) mRefreshableView).canScrollList(1);
		}
		return !mRefreshableView.canScrollVertically(1);
	}

	private void startRefresh(Mode direction) {
		// A refresh request that arrives while one is running is dropped, including calls to
		// setRefreshing.
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		// The direction is remembered so the refreshing text appears on the side that was pulled.
		// That label's minimum height is reset to 0, collapsing it to the height of its text,
		// before the listener is called synchronously.
		mCurrentPull = direction;
		(direction == Mode.PULL_UP_TO_REFRESH ? mFooter : mHeader).show(STATE_REFRESHING, 0);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (direction == Mode.PULL_UP_TO_REFRESH) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void checkStartDrag(float y) {
		float dy = y - mDownY;
		// A drag starts only when the movement exceeds the slop, the mode permits that direction
		// and T is at that edge. Smaller moves leave mBeingDragged false, and the gesture stays
		// with T.
		if (dy > mTouchSlop && mMode.canPullDown() && isReadyForPullDown()) {
			mBeingDragged = true;
			mCurrentPull = Mode.PULL_DOWN_TO_REFRESH;
		} else if (dy < -mTouchSlop && mMode.canPullUp() && isReadyForPullUp()) {
			mBeingDragged = true;
			mCurrentPull = Mode.PULL_UP_TO_REFRESH;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the mode is disabled or a refresh is running, every event passes through to T.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				checkStartDrag(ev.getY());
			}
			break;
		}
		// Returning true takes the rest of the gesture from T: T receives ACTION_CANCEL, and the
		// later events come to onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mBeingDragged = false;
			// Claiming ACTION_DOWN here, which is reached when T did not consume it, keeps the
			// following move events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				checkStartDrag(ev.getY());
			}
			if (mBeingDragged) {
				// Finger travel is halved before the comparison. At density 2 (threshold 100px), a
				// 150px move gives 75 and shows the pull label, while 240px gives 120 and shows
				// the release label. The same value becomes the label's minimum height.
				int dist = (int) Math.abs(ev.getY() - mDownY) / 2;
				(mCurrentPull == Mode.PULL_UP_TO_REFRESH ? mFooter : mHeader).show(dist >= mThreshold ? STATE_RELEASE : STATE_PULL, dist);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				boolean pulledDown = mCurrentPull == Mode.PULL_DOWN_TO_REFRESH;
				// The distance is signed by direction, so dragging back past the starting point
				// gives a negative value and no refresh.
				float dist = (pulledDown ? ev.getY() - mDownY : mDownY - ev.getY()) / 2;
				// Only a real lift past the threshold starts a refresh; a cancel or a short drag
				// collapses both labels through onRefreshComplete.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dist >= mThreshold) {
					startRefresh(mCurrentPull);
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		}
		return false;
	}

	/** The header/footer text; hidden until a pull starts. */
	private static class LoadingLayout extends TextView implements ILoadingLayout {
		private CharSequence pullLabel, releaseLabel, refreshingLabel, lastUpdated;

		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(0, pad, 0, pad);
			setGravity(Gravity.CENTER);
			setTextColor(0xFF999999);
			setTextSize(14);
			setVisibility(View.GONE);
		}

		/**
		 * Picks the text for the state and appends the last-updated line when one is set. The
		 * height is used as the minimum height, so the label grows with the pull.
		 */
		void show(int state, int height) {
			CharSequence label = state == STATE_REFRESHING ? refreshingLabel : state == STATE_RELEASE ? releaseLabel : pullLabel;
			setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
			setMinHeight(height);
			setVisibility(View.VISIBLE);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			this.pullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			this.refreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			this.releaseLabel = releaseLabel;
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdated = label;
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}
}
