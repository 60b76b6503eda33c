package belralio.app.privategallerylite;
// SKELETON: to be written (issue 6)
import android.content.DialogInterface;
final class RecordsDismissListener implements DialogInterface.OnDismissListener {
	RecordsDismissListener(newrecords activity) {}
	public final void onDismiss(DialogInterface dialog) {}
}
