/*
 * Cancel button of the copy progress dialog; it interrupts main's copyThread, which CopyThread
 * checks after each written chunk before stopping and deleting the partial output.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

final class CopyCancelClickListener implements DialogInterface.OnClickListener {
	
	final CopyClickListener copyClickListener;

	CopyCancelClickListener(CopyClickListener copyClickListener) {
		super();
		this.copyClickListener = copyClickListener;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		copyClickListener.activity.copyThread.interrupt();
	}
}
