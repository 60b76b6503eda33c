/*
 * Confirm button for copying the current media to the device gallery; it shows a horizontal
 * progress dialog and starts a CopyThread that updates and dismisses it.
 */
package belralio.app.privategallerylite;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class CopyClickListener implements DialogInterface.OnClickListener {
	
	final main activity;
	
	CopyClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        ProgressDialog dlg = new ProgressDialog(activity);
        dlg.setTitle("Copying to device gallery");
        dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dlg.setMessage("Loading...");
        // Back cannot close the progress dialog; apart from the thread dismissing it, the only way
        // out is the Cancel button, which interrupts the thread.
        dlg.setCancelable(false);
        dlg.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new CopyCancelClickListener(this));
		dlg.show();
        // The thread is stored on main before it starts, so the cancel listeners and the thread's
        // own interrupt check can reach it.
        activity.copyThread = new CopyThread(activity, dlg);
        activity.copyThread.start();
	}
}
