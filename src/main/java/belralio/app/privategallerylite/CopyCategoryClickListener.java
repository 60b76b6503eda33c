/*
 * Confirm button for the single-item category choice. It stores the name at main's
 * selectedCategoryIndex as the current media's category, then closes the dialog and refreshes
 * main's selection.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class CopyCategoryClickListener implements DialogInterface.OnClickListener {
	
	final main activity;

	CopyCategoryClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		activity.database.updateCategory(activity.currentMedia.getId(),
				(String) activity.categoryNames.get(activity.selectedCategoryIndex));
		dialog.cancel();
        activity.refreshSelection();
	}
}
