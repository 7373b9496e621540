/*
 * Stacks four children in one FrameLayout: a content (target) view plus loading, empty and failure
 * views. One state is shown at a time through loading(), success(), failure(), emptyData() and
 * emptyDataFullScreen(), which set each child's visibility. The views come either from constructor
 * arguments, with inflated defaults, or from XML attributes. Tapping the reload control runs
 * onReload, which checks the static NetCheckReceiver.NETWORK_CONNECTED flag and throttles an
 * offline toast; otherwise it switches to loading and calls the registered OnReLoadCallBack. With
 * clearCache set, the three helper views are discarded after a success or full-screen empty.
 */
package com.selnevik.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.activity.R;
import com.selnevik.receiver.NetCheckReceiver;

public class LoadingView extends FrameLayout implements View.OnClickListener {

	private View emptyView, loadingView, failureView, targetView;
	private boolean clearCache;
	private TextView tv_reload;
	private OnReLoadCallBack mCallBack;
	/**
	 * Shown when reload is tapped while offline; it can be replaced through
	 * setNetWorkFailureToast.
	 */
	private String NETWORK_FAILURE_TOAST = "您当前的网络不给力";
	/**
	 * Milliseconds that must pass between two offline toasts; see onReload.
	 */
	private final int MIN_TOAST_TIME = 1000;

	/**
	 * XML path: the helper views come from styleable attributes and no target view is set.
	 * setTargetView must therefore be called before loading() or hiddenAllViews(), which use
	 * targetView without a null check.
	 */
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Uses the inflated default layouts for all three helper views.
	 */
	public LoadingView(Context context, View targetView, boolean clearCache) {
		super(context);
		this.clearCache = clearCache;
		this.targetView = targetView;
		init();
	}

	/**
	 * Any helper view passed as null is replaced by its default layout in init().
	 */
	public LoadingView(Context context, View targetView, View emptyView,
                       View failureView, View loadingView, boolean clearCache) {
		super(context);
		this.clearCache = clearCache;
		this.targetView = targetView;
		this.emptyView = emptyView;
		this.failureView = failureView;
		this.loadingView = loadingView;
		init();

	}

	private void init() {
		// Starts the toast throttle clock, so an offline tap within MIN_TOAST_TIME of construction
		// shows no toast.
		starTime = System.currentTimeMillis();
		if (loadingView == null) {
			loadingView = inflaterView(R.layout.view_loading);
		}
		if (emptyView == null) {
			emptyView = inflaterView(R.layout.view_empty);
		}
		// Only the default failure layout gets its reload control wired. A caller-supplied
		// failureView leaves tv_reload null, so taps on it never reach onReload.
		if (failureView == null) {
			failureView = inflaterView(R.layout.view_network_failure_reload);
			tv_reload = (TextView) failureView.findViewById(R.id.tv_reload);
			tv_reload.setOnClickListener(this);
		}
		// The add order sets the z-order: later children draw on top, so targetView sits above the
		// helper views. targetView must be non-null here.
		addView(failureView);
		addView(loadingView);
		addView(emptyView);
		addView(targetView);
		// All four views start invisible until a state method is called.
		hiddenAllViews();
	}

	private void init(Context mContext, AttributeSet attrs) {
		starTime = System.currentTimeMillis();
		TypedArray mArray = mContext.obtainStyledAttributes(attrs,
				R.styleable.SingelLoadingView);
		// A missing attribute defaults to id 0, which cannot be inflated, so all four attributes
		// must be set in the layout XML.
		int loadingId = mArray.getResourceId(R.styleable.SingelLoadingView_loadingView, 0);
		loadingView = inflaterView(loadingId);
		int emptyId = mArray.getResourceId(R.styleable.SingelLoadingView_emptyView, 0);
		emptyView = inflaterView(emptyId);
		int reloadId = mArray.getResourceId(R.styleable.SingelLoadingView_failureView, 0);
		failureView = inflaterView(reloadId);
		int reloadControllerId = mArray.getResourceId(R.styleable.SingelLoadingView_reloadControllerId, 0);
		// onClick reacts to this control whatever its id.
		tv_reload = (TextView) failureView.findViewById(reloadControllerId);
		tv_reload.setOnClickListener(this);
		mArray.recycle();
		// Unlike init(), this path adds no targetView and does not call hiddenAllViews(), so the
		// helper views keep their layouts' own visibility. loadingView is added last and draws on
		// top.
		addView(emptyView);
		addView(failureView);
		addView(loadingView);
	}

	public View getEmptyView() {
		return emptyView;
	}

	public View getTatgetView() {
		return targetView;
	}

	public View getFailureView() {
		return failureView;
	}

	public View getLoadingView() {
		return loadingView;
	}

	/**
	 * Each setter only replaces the field. The new view is not added as a child and the old one
	 * stays in the layout, so the caller has to attach it.
	 */
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setEmptyView(int layoutId) {
		this.emptyView = inflaterView(layoutId);
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	public void setLoadingView(int layoutId) {
		this.loadingView = inflaterView(layoutId);
	}

	public void setFailureView(View failureView) {
		this.failureView = failureView;
	}

	public void setFailureView(int layoutId) {
		this.failureView = inflaterView(layoutId);
	}

	public void setTargetView(int layoutId) {
		this.targetView = inflaterView(layoutId);
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public void setNetWorkFailureToast(String msg) {
		this.NETWORK_FAILURE_TOAST = msg;
	}

	/**
	 * Needs all four views non-null, so it cannot run after clearCache() has cleared the helpers.
	 */
	public void hiddenAllViews() {
		targetView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		failureView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Has the same non-null requirement as hiddenAllViews(). onReload calls this before the
	 * callback.
	 */
	public void loading() {

		loadingView.setVisibility(View.VISIBLE);

		targetView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		failureView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike loading(), this and the later state methods skip null views, so they still work after
	 * clearCache().
	 */
	public void success() {
		if (targetView != null) {
			targetView.setVisibility(View.VISIBLE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.INVISIBLE);
		}
		if (failureView != null) {
			failureView.setVisibility(View.INVISIBLE);
		}
		// The helper views are dropped for good here. A later failure() then hides targetView and
		// has no failure view to show.
		if (clearCache) {
			clearCache();
		}
	}

	public void failure() {
		if (targetView != null) {
			targetView.setVisibility(View.INVISIBLE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.INVISIBLE);
		}
		if (failureView != null) {
			failureView.setVisibility(View.VISIBLE);
		}
	}

	public void emptyDataFullScreen() {
		if (targetView != null) {
			targetView.setVisibility(View.INVISIBLE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (failureView != null) {
			failureView.setVisibility(View.INVISIBLE);
		}
		if (clearCache) {
			clearCache();
		}
	}

	/**
	 * Shows the empty view while keeping targetView visible, unlike emptyDataFullScreen(), and it
	 * never clears the cache.
	 */
	public void emptyData() {
		if (targetView != null) {
			targetView.setVisibility(View.VISIBLE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (failureView != null) {
			failureView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Removes and nulls the three helper views. Afterwards only the null-checking state methods
	 * are usable, and reloading from the failure view is no longer possible.
	 */
	private void clearCache() {
		removeView(loadingView);
		removeView(emptyView);
		removeView(failureView);
		loadingView = null;
		emptyView = null;
		failureView = null;
	}

	/**
	 * With a null root, the inflated layout's own layout_ attributes are not applied; addView then
	 * gives the view FrameLayout's default layout params.
	 */
	private View inflaterView(int layoutId) {
		return LayoutInflater.from(getContext()).inflate(layoutId, null);
	}

	// -------------可以点击重新加载---------

	public void setOnReloadCallBack(OnReLoadCallBack onReloadCallBack) {
		mCallBack = onReloadCallBack;
	}

	public interface OnReLoadCallBack {
		public void reloadMethod();
	}

	@Override
	public void onClick(View v) {
		// Only the reload control routes here; clicks from any other view using this listener are
		// ignored.
		if (v == tv_reload) {
			onReload();
		}
	}

	private void onReload() {
		// Offline, at most one toast is shown per MIN_TOAST_TIME, and the view state is left
		// unchanged. Example: last toast at 5000 ms, tap at 5600 gives 600, not over 1000, so no
		// toast and starTime stays. A tap at 6200 gives 1200, so the toast shows and starTime
		// becomes 6200.
		if (!NetCheckReceiver.NETWORK_CONNECTED) {
			endTime = System.currentTimeMillis();
			if (endTime - starTime > MIN_TOAST_TIME) {
				toastMsg(NETWORK_FAILURE_TOAST);
				starTime = endTime;
			}
			return;
		}
		// Online with no registered callback, this throws rather than leaving the view in loading
		// with nothing to finish it.
		if (mCallBack == null) {
			throw new RuntimeException("You must be set setOnReloadCallBack");
		}
		// loading() runs before the callback, so a callback that ends synchronously with success()
		// or failure() is not overwritten by it.
		loading();
		mCallBack.reloadMethod();
	}

	private void toastMsg(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * starTime holds the last toast time, or the construction time before any toast; endTime is
	 * only scratch space for onReload.
	 */
	private long starTime = 0;
	private long endTime = 0;
}
