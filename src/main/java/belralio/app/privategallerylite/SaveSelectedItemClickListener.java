/*
 * Deletes the category chosen in the given spinner when the dialog button is pressed. The selected
 * item is cast to CategoryItem, and a new GalleryDatabase is assigned to the Preferences screen's
 * dbHelper. That database is opened, the category is deleted by its id, the database is closed,
 * and settings are flagged as changed.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;
import android.widget.Spinner;

final class SaveSelectedItemClickListener implements DialogInterface.OnClickListener {
	final Preferences preferences;	
	private final Spinner input;
	
	SaveSelectedItemClickListener(Preferences preferences, Spinner input) {
		this.preferences = preferences;
		this.input = input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CategoryItem categoryItem = (CategoryItem)this.input.getSelectedItem();
		
		this.preferences.dbHelper = new GalleryDatabase(this.preferences);
        this.preferences.dbHelper.open();
        this.preferences.dbHelper.deleteCategory(categoryItem.getId());
        this.preferences.dbHelper.close();
        
        ImageUtils.settingsChanged = true;
	}
}
