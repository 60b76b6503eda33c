/*
 * Runs the app inside Robolectric and dumps its first screen as text. It resolves the launcher
 * activity through the package manager, builds it through its whole setup lifecycle, then walks
 * the window's view tree from the decor view. Each visible TextView is printed with its text and
 * hint, indented two spaces per level of nesting.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's LAUNCHER activity, then prints what its
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity, so
		// the build below always gets an Activity class.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("Screen " + launcher.getSimpleName() + ":");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Returning here also skips every child, so nothing inside a GONE or INVISIBLE group is
		// printed, even if its own visibility is VISIBLE.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextView subclasses, so they are printed too, with their
		// simple class name.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
					+ (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
