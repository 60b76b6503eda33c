package belralio.app.privategallerylite;

import android.content.DialogInterface;

/**
 * Cancel of newrecord's progress dialog: asks ImageSaveThread to stop; it checks the flag after
 * each chunk.
 */
final class InterruptClickListener implements DialogInterface.OnClickListener {
	
	final newrecord activity;

	InterruptClickListener(newrecord activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only sets the interrupt flag. The current chunk still finishes before the thread checks
        // it.
        activity.copyThread.interrupt();
	}
}
