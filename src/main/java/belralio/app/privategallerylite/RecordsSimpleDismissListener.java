/*
 * Wraps refreshCategories between opening and closing the database and makes no selection. The
 * spinner keeps whatever refreshCategories chose after a category was deleted.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

/**
 * Refills the newrecords screen's category spinner after DeleteCategoryDialog closes.
 */
final class RecordsSimpleDismissListener implements DialogInterface.OnDismissListener {
	
	final newrecords activity;

	RecordsSimpleDismissListener(newrecords activity) {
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
