/*
 * Lets the user drag two thumbs along a track to choose a sub-range. Both thumbs are stored as
 * fractions in normalizedMin and normalizedMax. The setters and the touch handling write those
 * fractions, onDraw maps them to pixels through toScreenX, and the getters map them back to T
 * through toValue. The listener hears the final pair when a drag ends, and hears every move only
 * when notifyWhileDragging is set.
 */
package com.selnevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs selecting a range between an absolute min and max. Values are kept as
 * fractions 0..1 of the bar and converted back to T (Integer, Long, Float or Double).
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final T absoluteMinValue, absoluteMaxValue;
	private final double absMin, absMax;
	/**
	 * Invariant 0 <= normalizedMin <= normalizedMax <= 1, kept by both setters and by trackTouch.
	 */
	private double normalizedMin = 0d, normalizedMax = 1d;
	private OnRangeSeekBarChangeListener<T> listener;
	private boolean notifyWhileDragging;
	/** 0 none, 1 min thumb, 2 max thumb. */
	private int pressedThumb;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius, lineHeight;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		absMin = absoluteMinValue.doubleValue();
		absMax = absoluteMaxValue.doubleValue();
		float density = getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 4 * density;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public void setNotifyWhileDragging(boolean flag) {
		this.notifyWhileDragging = flag;
	}

	public T getSelectedMinValue() {
		return toValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(normalizedMax);
	}

	public void setSelectedMinValue(T value) {
		// Clamped into [0, normalizedMax], so call order matters: to move both thumbs from
		// 0.2..0.3 to 0.6..0.9, set the max first, or the min stops at 0.3. No listener is told.
		normalizedMin = Math.max(0d, Math.min(toNormalized(value), normalizedMax));
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.min(1d, Math.max(toNormalized(value), normalizedMin));
		invalidate();
	}

	private double toNormalized(T value) {
		// A bar whose two ends are equal maps every value to 0 rather than dividing by zero;
		// otherwise 35 on a 10..110 bar gives 0.25.
		return absMax == absMin ? 0d : (value.doubleValue() - absMin) / (absMax - absMin);
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		double v = absMin + normalized * (absMax - absMin);
		Number n;
		// The boxed type follows absoluteMinValue. Whole types are rounded: 0.26 on a 0..10 bar
		// gives 2.6, then Integer 3. Any other Number type falls through to Double.
		if (absoluteMinValue instanceof Integer) {
			n = Integer.valueOf((int) Math.round(v));
		} else if (absoluteMinValue instanceof Long) {
			n = Long.valueOf(Math.round(v));
		} else if (absoluteMinValue instanceof Float) {
			n = Float.valueOf((float) v);
		} else {
			n = Double.valueOf(v);
		}
		return (T) n;
	}

	private float toScreenX(double normalized) {
		// Thumb centres are inset one radius from each end: width 300 with radius 12 puts 0.5 at
		// 12 + 0.5 * 276 = 150.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double toNormalizedX(float x) {
		float usable = getWidth() - 2 * thumbRadius;
		return usable <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbRadius) / usable));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (thumbRadius * 20) : MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize((int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float minX = toScreenX(normalizedMin), maxX = toScreenX(normalizedMax);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFDDDDDD);
		canvas.drawRect(thumbRadius, cy - lineHeight / 2, getWidth() - thumbRadius, cy + lineHeight / 2, paint);
		paint.setColor(0xFFE8433A);
		canvas.drawRect(minX, cy - lineHeight / 2, maxX, cy + lineHeight / 2, paint);
		for (float x : new float[] { minX, maxX }) {
			paint.setColor(0xFFFFFFFF);
			canvas.drawCircle(x, cy, thumbRadius, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFFE8433A);
			canvas.drawCircle(x, cy, thumbRadius, paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb is taken; when both sit together, the side of the touch decides.
			float dMin = Math.abs(x - toScreenX(normalizedMin)), dMax = Math.abs(x - toScreenX(normalizedMax));
			// With both thumbs at 150, a touch at 140 gives equal distances and takes the min
			// thumb, so it can move left; a touch at 160 takes the max thumb.
			if (dMin < dMax || (dMin == dMax && x < toScreenX(normalizedMin))) {
				pressedThumb = 1;
			} else {
				pressedThumb = 2;
			}
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the gesture once the finger starts
				// moving.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setPressed(true);
			trackTouch(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != 0) {
				trackTouch(x);
				if (notifyWhileDragging) {
					notifyListener();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pressedThumb != 0) {
				// A cancel leaves the thumb where the last move put it; only a real release
				// applies its own position.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					trackTouch(x);
				}
				pressedThumb = 0;
				setPressed(false);
				notifyListener();
			}
			return true;
		}
		return false;
	}

	private void trackTouch(float x) {
		double n = toNormalizedX(x);
		// A dragged thumb stops at the other thumb instead of crossing it.
		if (pressedThumb == 1) {
			normalizedMin = Math.min(n, normalizedMax);
		} else if (pressedThumb == 2) {
			normalizedMax = Math.max(n, normalizedMin);
		}
		invalidate();
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		}
	}
}
