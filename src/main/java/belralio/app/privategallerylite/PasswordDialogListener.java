package belralio.app.privategallerylite;
// SKELETON: to be written
import android.content.DialogInterface;
final class PasswordDialogListener implements DialogInterface.OnClickListener {
	PasswordDialogListener(setpassword activity) {}
	public final void onClick(DialogInterface dialog, int which) {}
}
