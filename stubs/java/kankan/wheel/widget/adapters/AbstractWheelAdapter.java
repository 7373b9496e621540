// Stand-in for the kankan wheel widget: adapter base that keeps the wheels' observers and tells them of data changes.
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Registering the same observer twice is ignored here; the kankan library's adapter adds
		// it again.
		if (!observers.contains(observer))
			observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/** Makes every wheel showing this adapter rebuild its rows through getItem. */
	public void notifyDataSetChanged() {
		for (DataSetObserver o : new ArrayList<DataSetObserver>(observers))
			o.onChanged();
	}
}
