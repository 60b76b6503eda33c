package belralio.app.privategallerylite;
// SKELETON: to be written
import android.content.DialogInterface;
final class InterruptClickListener implements DialogInterface.OnClickListener {
	InterruptClickListener(newrecord activity) {}
	public final void onClick(DialogInterface dialog, int which) {}
}
