package belralio.app.privategallerylite;
// SKELETON: to be written
import android.content.DialogInterface;
final class FakePasswordDialogListener implements DialogInterface.OnClickListener {
	FakePasswordDialogListener(setfakepassword activity) {}
	public final void onClick(DialogInterface dialog, int which) {}
}
