/*
 * Runs when the delete-category dialog closes. It reopens the store, reloads the owning
 * ChangeCategoryDialog's categories and rebuilds its spinner adapter on the new list, then resets
 * the selection to the first entry.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

final class ChangeCategoryDeleteDismissListener implements DialogInterface.OnDismissListener {
	
	final ChangeCategoryDialog categoryDialog;

	ChangeCategoryDeleteDismissListener(ChangeCategoryDialog changecategorydialog) {
		super();
		categoryDialog = changecategorydialog;
	}

	@Override
    public final void onDismiss(DialogInterface dialog) {
		categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		categoryDialog.store.open();
		// Rereading the list drops the deleted category from the spinner; the fresh CategoryList2
		// needs a fresh adapter because the old one wraps the old list.
		categoryDialog.categoryList = categoryDialog.store.listCategories(ImageUtils.fakeMode);
		categoryDialog.categoryAdapter = new ArrayAdapter(categoryDialog.context, android.R.layout.simple_spinner_item, categoryDialog.categoryList.getCategories());
		categoryDialog.categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categoryDialog.categorySpinner.setAdapter(categoryDialog.categoryAdapter);
		// Position 0 is chosen because the previous selection may be the category that was just
		// deleted.
		categoryDialog.categorySpinner.setSelection(0);
	}
}
