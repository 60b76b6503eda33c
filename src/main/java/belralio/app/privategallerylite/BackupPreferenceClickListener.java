/*
 * Handles a click on a preference by passing the owning Preferences screen to
 * Preferences.backupData, then returns true so the click counts as handled.
 */
package belralio.app.privategallerylite;

import android.preference.Preference;

final class BackupPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	
	BackupPreferenceClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
    public final boolean onPreferenceClick(Preference preference) {
        Preferences.backupData(this.preferences);

        return true;
    }
}
