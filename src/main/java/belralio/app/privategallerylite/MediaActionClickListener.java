package belralio.app.privategallerylite;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Runs the action chosen for currentMedia: delete (asks first), copy to the device gallery, or
 * move to another category.
 */
final class MediaActionClickListener implements DialogInterface.OnClickListener {
	final main activity;

	MediaActionClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// which is the position in MediaItemLongClickListener's list: 0 delete, 1 copy, 2 move.
		switch (which) {
		case 0:
			// Nothing is deleted until the user confirms with OK.
			builder.setTitle(activity.getResources().getString(R.string.Warning));
			builder.setMessage("Delete " + activity.currentMedia.getFileName() + "?");
			builder.setPositiveButton("OK", new DeleteFileClickListener(activity));
			builder.setNegativeButton(activity.getResources().getString(R.string.CancelString), new MainCancelClickListener(activity));
			builder.show();
			break;
		case 1:
			// Copies at once, passing on the same dialog and index.
			new CopyClickListener(activity).onClick(dialog, which);
			break;
		case 2:
			// Starts on the item's own category, so OK without a tap keeps it.
			activity.selectedCategoryIndex = Math.max(activity.categoryNames.indexOf(activity.currentMedia.getCategory()), 0);
			builder.setTitle("Move to category");
			// The list opens on selectedCategoryIndex. A category missing from categoryNames gave
			// -1, which max raised to the first entry.
			builder.setSingleChoiceItems((CharSequence[]) activity.categoryNames.toArray(new CharSequence[0]),
					activity.selectedCategoryIndex, new SelectItemClickListener(activity));
			builder.setPositiveButton("OK", new CopyCategoryClickListener(activity));
			builder.setNegativeButton(activity.getResources().getString(R.string.CancelString), new MainCancelClickListener(activity));
			builder.show();
			break;
		}
	}
}
