/*
 * Handles a click on a preference by passing the owning Preferences screen to
 * Preferences.clearData, then returns true so the click counts as handled.
 */
package belralio.app.privategallerylite;

import android.preference.Preference;

final class ClearPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	
	ClearPreferenceClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
    public final boolean onPreferenceClick(Preference preference) {
        Preferences.clearData(this.preferences);

        return true;
    }
}
