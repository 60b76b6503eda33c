/*
 * Dialog button handler that stores the Preferences screen, yet its onClick does nothing, so the
 * click has no effect here.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final Preferences preferences;
	
	DismissClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		
	}
}
