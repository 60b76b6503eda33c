/*
 * When a dialog it is attached to closes, hides main's soft keyboard and takes main out of
 * selection mode. It refreshes the selection, restores the select button image and hides the
 * delete and copy bars.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

final class MainDismissListener implements DialogInterface.OnDismissListener {
	
	final main activity;

	MainDismissListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onDismiss(DialogInterface dialog) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity.refreshSelection();
		activity.selectButton.setImageResource(R.drawable.select_button);
		activity.deleteLayout.setVisibility(View.GONE);
		activity.copyLayout.setVisibility(View.GONE);
		activity.selectionMode = false;
	}
}
