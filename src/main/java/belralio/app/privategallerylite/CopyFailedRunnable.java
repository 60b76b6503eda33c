package belralio.app.privategallerylite;

import android.app.Activity;
import android.widget.Toast;

/**
 * Tells the user that a copy failed; must run on the UI thread.
 */
final class CopyFailedRunnable implements Runnable {
	final Activity activity;
	
	CopyFailedRunnable(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void run() {
		// A Toast needs the UI thread, so workers post this with runOnUiThread.
		Toast.makeText(activity, "Copying failed", Toast.LENGTH_SHORT).show();
	}
}
