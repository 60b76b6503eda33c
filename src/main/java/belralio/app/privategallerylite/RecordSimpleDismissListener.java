/*
 * Opens the activity's database just for refreshCategories and closes it again. It selects nothing
 * itself, so the spinner keeps the choice that refreshCategories made.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

/**
 * Refills the newrecord screen's category spinner after DeleteCategoryDialog closes.
 */
final class RecordSimpleDismissListener implements DialogInterface.OnDismissListener {
	
	final newrecord activity;

	RecordSimpleDismissListener(newrecord activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onDismiss(DialogInterface dialog) {
		activity.database.open();
		activity.refreshCategories();
		activity.database.close();
	}
}
