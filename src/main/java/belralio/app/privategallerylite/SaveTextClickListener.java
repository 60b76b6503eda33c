/*
 * Adds a category named by the text field when the dialog button is pressed. It stores the name
 * together with the current ImageUtils.fakeMode value through a freshly opened GalleryDatabase
 * held in the Preferences screen's dbHelper, then flags settings as changed.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveTextClickListener implements DialogInterface.OnClickListener {
	final Preferences preferences;
	private final EditText input;
	
	SaveTextClickListener(Preferences preferences, EditText input) {
		this.preferences = preferences;
		this.input = input;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		// Empty text inserts nothing and leaves settingsChanged as it was.
		if (this.input.getText().toString().length() > 0) {
			this.preferences.dbHelper = new GalleryDatabase(this.preferences);
	        this.preferences.dbHelper.open();
	        this.preferences.dbHelper.insertCategory(this.input.getText().toString(), ImageUtils.fakeMode);
	        this.preferences.dbHelper.close();
	        
	        ImageUtils.settingsChanged = true;
	    }
	}
}
