package belralio.app.privategallerylite;
// SKELETON: to be written (issue 6)
import android.content.DialogInterface;
final class RecordDismissListener implements DialogInterface.OnDismissListener {
	RecordDismissListener(newrecord activity) {}
	public final void onDismiss(DialogInterface dialog) {}
}
