// Stand-in for the kankan wheel widget: told when a wheel starts moving and when it has settled on an item.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
