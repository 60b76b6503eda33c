/*
 * Starts a data restore when its dialog button is pressed. It marks settings as changed and shows
 * a non-cancelable horizontal progress dialog on the Preferences screen, which it reaches through
 * its parent. It then hands that dialog to a RestoreThread started at maximum priority, which does
 * the copying and closes the dialog.
 */
package belralio.app.privategallerylite;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RestoreClickListener implements DialogInterface.OnClickListener {
	final RestorePreferenceListener parent;
	
	RestoreClickListener(RestorePreferenceListener parent) {
		this.parent = parent;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
    	ImageUtils.settingsChanged = true;
		
		ProgressDialog progressDialog = new ProgressDialog(this.parent.preferences);
		progressDialog.setTitle("Data restore");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Thread thread = new RestoreThread(this, progressDialog);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
}
