package belralio.app.privategallerylite;
// SKELETON: to be written (issue 6)
import android.content.DialogInterface;
final class RecordsSimpleDismissListener implements DialogInterface.OnDismissListener {
	RecordsSimpleDismissListener(newrecords activity) {}
	public final void onDismiss(DialogInterface dialog) {}
}
