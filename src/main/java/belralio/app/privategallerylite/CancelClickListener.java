/*
 * Dialog button handler that keeps a reference to the Preferences screen, but its onClick body is
 * empty, so a click runs no code of its own.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final Preferences preferences;
	
	CancelClickListener(Preferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		
	}
}
