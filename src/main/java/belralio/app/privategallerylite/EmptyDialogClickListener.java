package belralio.app.privategallerylite;

import android.content.DialogInterface;

// Does nothing; the dialog closes by itself when the OK button is clicked
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	
	EmptyDialogClickListener() {	
	}

	/**
	 * Both arguments are ignored, so any dialog button can share this listener.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
