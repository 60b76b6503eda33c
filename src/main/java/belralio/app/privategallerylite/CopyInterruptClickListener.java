/*
 * Interrupts main's running copyThread; CopyThread checks the interrupt flag after each written
 * chunk and then deletes the partial copy.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class CopyInterruptClickListener implements DialogInterface.OnClickListener {
	
	final main activity;

	CopyInterruptClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.copyThread.interrupt();
	}
}
