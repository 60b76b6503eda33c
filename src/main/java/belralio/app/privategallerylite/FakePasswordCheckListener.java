package belralio.app.privategallerylite;
// SKELETON: to be written (issue 3)
import android.view.View;
final class FakePasswordCheckListener implements View.OnClickListener {
	FakePasswordCheckListener(setfakepassword activity) {}
	public final void onClick(View v) {}
}
