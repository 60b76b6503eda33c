/*
 * Click handler with an empty body that only keeps a reference to login; a click has no effect
 * beyond what the dialog itself does.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class LoginNeutralClickListener implements DialogInterface.OnClickListener {
	final login activity;
	
	LoginNeutralClickListener(login loginact) {
		super();
		activity = loginact;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		
	}

}
