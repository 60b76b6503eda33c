/*
 * Dialog button handler holding the Preferences screen whose onClick is empty, so pressing it
 * triggers no action from this class.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	final Preferences preferences;
	
	CloseClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		
	}
}
