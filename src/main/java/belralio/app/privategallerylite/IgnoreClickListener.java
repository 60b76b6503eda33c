/*
 * Dialog button handler bound to a RestorePreferenceListener; its onClick is empty, so choosing
 * this button starts no restore work.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final RestorePreferenceListener parent;
	
	IgnoreClickListener(RestorePreferenceListener parent) {
		this.parent = parent;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
    	
	}
}
