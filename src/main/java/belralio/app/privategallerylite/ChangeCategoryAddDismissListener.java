/*
 * Runs when the add-category dialog closes. It reopens the store and reloads the owning
 * ChangeCategoryDialog's category list, then rebuilds the spinner adapter. It then selects the
 * entry whose name equals AddCategoryDialog.categoryName.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

final class ChangeCategoryAddDismissListener implements DialogInterface.OnDismissListener {
	
	final ChangeCategoryDialog categoryDialog;

	ChangeCategoryAddDismissListener(ChangeCategoryDialog changecategorydialog) {
		super();
		categoryDialog = changecategorydialog;
	}

	@Override
    public final void onDismiss(DialogInterface dialog) {
		// Keeps the soft keyboard used for typing the new name hidden once control returns to the
		// change-category dialog.
		categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		categoryDialog.store.open();
		categoryDialog.categoryList = categoryDialog.store.listCategories(ImageUtils.fakeMode);
		// Preselect the category that was just added, or the first one if it is not found
		int pos = 0;
		for(; pos < categoryDialog.categoryList.getCount(); pos++){
			if(categoryDialog.categoryList.getCategory(pos).getName().equals(AddCategoryDialog.categoryName)){
				break;
			}
		}
		// The loop leaves pos equal to the count when nothing matched; for example, with 3
		// categories and no match, pos is 3.
		if(pos >= categoryDialog.categoryList.getCount()){
			pos = 0;
		}
		// A new adapter is needed because categoryList now points to a fresh CategoryList2, while
		// the old adapter still wraps the previous list.
		categoryDialog.categoryAdapter = new ArrayAdapter(categoryDialog.context, android.R.layout.simple_spinner_item, categoryDialog.categoryList.getCategories());
		categoryDialog.categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categoryDialog.categorySpinner.setAdapter(categoryDialog.categoryAdapter);
		categoryDialog.categorySpinner.setSelection(pos);
	}
}
