/*
 * On any message it receives, shows the preferences screen's stored error message as a warning and
 * clears the shared in-app navigation flag.
 */
package belralio.app.privategallerylite;

import android.os.Handler;
import android.os.Message;

final class RestoreHandler extends Handler {
final Preferences preferences;
	
	RestoreHandler(Preferences preferences){
		this.preferences = preferences;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		preferences.showWarning(preferences.errorMessage);
        ImageUtils.navigatingInApp = false;
    }
	
}
