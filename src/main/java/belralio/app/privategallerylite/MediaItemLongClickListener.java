/*
 * Sets currentMedia on the activity before building the dialog, so whichever action is picked
 * later works on the pressed item. The dialog shows three action items and a neutral Cancel
 * button.
 */
package belralio.app.privategallerylite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Offers the actions for the long-pressed media item, which becomes currentMedia.
 */
final class MediaItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final main activity;

	MediaItemLongClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		activity.currentMedia = activity.mediaFiles.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.currentMedia.getFileName());
		// The order matches the cases in MediaActionClickListener.
		builder.setItems(new CharSequence[] {"Delete", "Copy to device gallery", "Move to category"},
				new MediaActionClickListener(activity));
		builder.setNeutralButton(activity.getResources().getString(R.string.CancelString), new MainNeutralClickListener(activity));
		builder.show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
