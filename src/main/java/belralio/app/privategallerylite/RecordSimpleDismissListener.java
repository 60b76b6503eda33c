package belralio.app.privategallerylite;
// SKELETON: to be written (issue 6)
import android.content.DialogInterface;
final class RecordSimpleDismissListener implements DialogInterface.OnDismissListener {
	RecordSimpleDismissListener(newrecord activity) {}
	public final void onDismiss(DialogInterface dialog) {}
}
