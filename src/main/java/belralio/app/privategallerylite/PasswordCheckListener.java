package belralio.app.privategallerylite;

import android.view.View;
import android.widget.CheckBox;

/**
 * The "use password" check box: the password fields, the question and the answer are enabled as it is checked.
 */
final class PasswordCheckListener implements View.OnClickListener {
	final setpassword activity;

	PasswordCheckListener(setpassword setpasswordact) {
		super();
		activity = setpasswordact;
	}

	@Override
	public final void onClick(View v) {
		// All four controls follow the box. Unchecking disables them but keeps their contents.
		boolean checked = ((CheckBox) v).isChecked();
		activity.firstPasswordField.setEnabled(checked);
		activity.confirmPasswordField.setEnabled(checked);
		activity.secretQuestionSpinner.setEnabled(checked);
		activity.secretAnswerField.setEnabled(checked);
	}
}
