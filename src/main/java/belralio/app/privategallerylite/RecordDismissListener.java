package belralio.app.privategallerylite;

import android.content.DialogInterface;

/**
 * Refills the newrecord screen's category spinner after AddCategoryDialog closes and selects
 * the added category.
 */
final class RecordDismissListener implements DialogInterface.OnDismissListener {
	
	final newrecord activity;

	RecordDismissListener(newrecord activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onDismiss(DialogInterface dialog) {
		// The database is open only around refreshCategories, which reads it.
		activity.database.open();
		activity.refreshCategories();
		activity.database.close();
		// A name not found keeps the category refreshCategories preselected.
		int pos = activity.categories.indexOf(AddCategoryDialog.categoryName);
		// After Cancel, categoryName still holds the name from an earlier save, if there was one.
		if (pos >= 0) activity.categorySpinner.setSelection(pos);
	}
}
