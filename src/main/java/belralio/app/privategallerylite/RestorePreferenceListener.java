/*
 * Asks for confirmation when a restore preference is clicked. It builds a yes/no dialog on the
 * preferences screen, and its buttons go to RestoreClickListener and IgnoreClickListener, both of
 * which are given this listener.
 */
package belralio.app.privategallerylite;

import android.app.AlertDialog;
import android.preference.Preference;

final class RestorePreferenceListener implements Preference.OnPreferenceClickListener {
final Preferences preferences;
	
	RestorePreferenceListener(Preferences preferences){
		this.preferences = preferences;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder warning = new AlertDialog.Builder(preferences);
    	warning.setTitle(preferences.getResources().getString(R.string.DataRestore));
    	warning.setPositiveButton(preferences.getResources().getString(R.string.Yes), new RestoreClickListener(this));
    	warning.setNegativeButton(preferences.getResources().getString(R.string.No), new IgnoreClickListener(this));
    	warning.setMessage(preferences.getResources().getString(R.string.RestoreWarning));
    	warning.show();
    	// Returning true tells the framework that the click was handled.
    	return true;
	}

}
