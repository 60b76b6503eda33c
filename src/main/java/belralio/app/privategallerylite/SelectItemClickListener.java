/*
 * Records the tapped list index in main.selectedCategoryIndex; CopyCategoryClickListener later
 * uses that index to look up the category name.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class SelectItemClickListener implements DialogInterface.OnClickListener {
	
	final main activity;

	SelectItemClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		activity.selectedCategoryIndex = which;
	}
}
