/*
 * Passes a tap on an adapter item to main.openMediaItem with the tapped position; the row id
 * argument is not used.
 */
package belralio.app.privategallerylite;

import android.view.View;
import android.widget.AdapterView;

final class MediaItemClickListener implements AdapterView.OnItemClickListener {
	final main activity;

	MediaItemClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		main.openMediaItem(activity, position);
	}
}
