package belralio.app.privategallerylite;

import android.content.DialogInterface;

/**
 * OK of the warning about unequal or empty passwords: closes it.
 */
final class PasswordDialogListener implements DialogInterface.OnClickListener {
	final setpassword activity;

	PasswordDialogListener(setpassword setpasswordact) {
		super();
		activity = setpasswordact;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the warning; the typed passwords are left as they are.
		dialog.dismiss();
	}
}
