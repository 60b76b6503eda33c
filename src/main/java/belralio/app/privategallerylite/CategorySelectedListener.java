/*
 * Saves the category picked in a spinner to the "ShownCategory" preference and reloads main's
 * media, unless main has set skipSelectionEvent so that one selection event passes without a
 * reload.
 */
package belralio.app.privategallerylite;

import android.view.View;
import android.widget.AdapterView;

final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
	final main activity;

	CategorySelectedListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Position 0 is saved as an empty string rather than as its label, so picking the first
		// entry clears the saved category.
		if(position != 0){
			main.prefsEditor.putString("ShownCategory", adapterView.getItemAtPosition(position).toString());
		} else {
			main.prefsEditor.putString("ShownCategory", "");
		}
		main.prefsEditor.commit();
		// The flag is reset after one skipped event, so only the first selection after it is set
		// avoids the reload.
		if(!activity.skipSelectionEvent){
			main.reloadMedia(activity);
		} else {
			activity.skipSelectionEvent = false;
		}
	}

	@Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
		
	}
}
