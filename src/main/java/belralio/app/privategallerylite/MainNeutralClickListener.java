/*
 * Click handler with an empty body that only keeps a reference to main; a click has no effect
 * beyond what the dialog itself does.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class MainNeutralClickListener implements DialogInterface.OnClickListener {
	
	final main activity;

	MainNeutralClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		
	}
}
