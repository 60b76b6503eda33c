package belralio.app.privategallerylite;

import android.view.View;
import android.widget.CheckBox;

/**
 * The "use fake password" check box: both fake password fields are enabled as it is checked.
 */
final class FakePasswordCheckListener implements View.OnClickListener {
	final setfakepassword activity;

	FakePasswordCheckListener(setfakepassword setfakepasswordact) {
		super();
		activity = setfakepasswordact;
	}

	@Override
	public final void onClick(View v) {
		// The fields follow the box's new state: unchecking disables both, checking enables them
		// again.
		boolean checked = ((CheckBox) v).isChecked();
		activity.firstPasswordField.setEnabled(checked);
		activity.confirmPasswordField.setEnabled(checked);
	}
}
