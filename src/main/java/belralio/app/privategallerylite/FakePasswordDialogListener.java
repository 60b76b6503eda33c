package belralio.app.privategallerylite;

import android.content.DialogInterface;

/**
 * OK of the warning about unequal or empty fake passwords: closes it.
 */
final class FakePasswordDialogListener implements DialogInterface.OnClickListener {
	final setfakepassword activity;

	FakePasswordDialogListener(setfakepassword setfakepasswordact) {
		super();
		activity = setfakepasswordact;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the warning; the typed passwords are left as they are.
		dialog.dismiss();
	}
}
