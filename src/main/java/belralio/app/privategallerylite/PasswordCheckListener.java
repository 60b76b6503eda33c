package belralio.app.privategallerylite;
// SKELETON: to be written (issue 3)
import android.view.View;
final class PasswordCheckListener implements View.OnClickListener {
	PasswordCheckListener(setpassword activity) {}
	public final void onClick(View v) {}
}
