/*
 * Robolectric tests that drive the login, setpassword and setfakepassword screens through their
 * real views, then check the shared preferences the app stores passwords in and the static
 * ImageUtils flags the screens read and write. setUp resets those static flags before every test
 * so that values set by one test do not carry into the next. The helpers click, type and ok stand
 * in for a user. Each helper that clicks then idles the main looper, so handlers and dialogs that
 * the click posts have run before the next assertion.
 */
package belralio.app.privategallerylite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	/**
	 * Opened under ImageUtils.prefsName, the file the activities read, so values committed here
	 * are seen by any activity set up after the commit.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		ImageUtils.lockEnabled = false;
		ImageUtils.navigatingInApp = false;
		ImageUtils.fakeMode = false;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ImageUtils.prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Matches views whose text contains the given text, ignoring case, and clicks the first match;
	 * with no match views.get(0) throws IndexOutOfBoundsException.
	 */
	static void click(Activity a, String text) {
		ArrayList<View> views = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Replaces the field's text without firing a click; the cast fails if the id is not an
	 * EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The returned dialog is whatever is now latest: a new dialog the button opened, or the same
	 * one if it opened none. forgotPasswordShowsPasswordForRightAnswer reads the answer dialog
	 * this way.
	 */
	static AlertDialog ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Builds a fresh login activity through create, start and resume for each call, so every
	 * attempt starts from an empty field.
	 */
	login logIn(String password) {
		login a = Robolectric.setupActivity(login.class);
		type(a, R.id.editTextLoginPassword, password);
		click(a, "Login");
		return a;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so consecutive calls each see only
	 * their own login's intent.
	 */
	void assertOpensMain(String password, boolean fake) {
		login a = logIn(password);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(main.class.getName(), i.getComponent().getClassName());
		assertEquals(fake, ImageUtils.fakeMode);
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginOpensMainRealOrFake() {
		// No PasswdText is stored yet, so any entry opens main in real mode.
		assertOpensMain("any", false);
		prefs.edit().putString("PasswdText", "p").putString("FakePasswdText", "f").commit();
		assertOpensMain("f", true);
		// After the fake login set fakeMode, the real password must set it back to false, so login
		// writes the flag both ways.
		assertOpensMain("p", false);
	}

	@Test
	public void loginWrongOrEmptyPasswordStays() {
		prefs.edit().putString("PasswdText", "p").commit();
		login a = logIn("");
		assertNull(shadowOf(a).getNextStartedActivity());
		// An empty entry opens no dialog at all, unlike a wrong one, which shows RepeatPassword
		// and clears the field.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		a = logIn("w");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.RepeatPassword), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("", ((EditText) a.findViewById(R.id.editTextLoginPassword)).getText().toString());
	}

	@Test
	public void forgotPasswordShowsPasswordForRightAnswer() {
		prefs.edit().putString("SecretQuestion", "Q?").putString("SecretAnswer", "a").putString("PasswdText", "p").commit();
		login a = Robolectric.setupActivity(login.class);
		// Both answers run on the same activity: "Forgot" opens a new question dialog on each
		// pass, and ok returns the result dialog that follows it.
		for (String answer : new String[] {"a", "b"}) {
			click(a, "Forgot");
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Q?", shadowOf(d).getMessage());
			((EditText) d.findViewById(R.id.editTextYourAnswer)).setText(answer);
			String shown = shadowOf(ok(d)).getMessage().toString();
			assertEquals(answer.equals("a") ? "Password: p" : "The answer is incorrect!", shown);
		}
	}

	@Test
	public void setPasswordStoresIt() {
		setpassword a = Robolectric.setupActivity(setpassword.class);
		// With nothing stored the checkbox starts unchecked and every input is disabled; one click
		// checks it and enables all four.
		assertFalse(a.secretAnswerField.isEnabled());
		a.findViewById(R.id.checkBoxUsePassword).performClick();
		assertTrue(a.firstPasswordField.isEnabled() && a.confirmPasswordField.isEnabled()
				&& a.secretQuestionSpinner.isEnabled() && a.secretAnswerField.isEnabled());
		type(a, R.id.editTextPreferenceSetPasswd1, "p");
		type(a, R.id.editTextPreferenceSetPasswd2, "q");
		type(a, R.id.editTextSecretAnswer, "a");
		click(a, "Save");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.RepeatPassword), shadowOf(d).getMessage());
		// The concatenation is "" only if both fields were cleared after the mismatch of "p" and
		// "q".
		assertEquals("", a.firstPasswordField.getText().toString() + a.confirmPasswordField.getText());
		ok(d);
		assertFalse(d.isShowing());
		// The fields were cleared, so both entries are typed again, this time matching; the answer
		// "a" typed earlier is still in its field.
		type(a, R.id.editTextPreferenceSetPasswd1, "p");
		type(a, R.id.editTextPreferenceSetPasswd2, "p");
		click(a, "Save");
		assertTrue(a.isFinishing());
		assertEquals("p", prefs.getString("PasswdText", ""));
		assertEquals("a", prefs.getString("SecretAnswer", ""));
		// The stored question is whatever item the spinner currently has selected, here its
		// default selection.
		assertEquals(a.secretQuestionSpinner.getSelectedItem(), prefs.getString("SecretQuestion", ""));
	}

	@Test
	public void setPasswordUncheckedRemovesIt() {
		// A stored password makes the checkbox start checked, so the single click below unchecks
		// it and disables the fields.
		prefs.edit().putString("PasswdText", "p").putString("SecretQuestion", "Q?").putString("SecretAnswer", "a").commit();
		setpassword a = Robolectric.setupActivity(setpassword.class);
		a.findViewById(R.id.checkBoxUsePassword).performClick();
		assertFalse(a.firstPasswordField.isEnabled() || a.secretAnswerField.isEnabled());
		click(a, "Save");
		assertTrue(a.isFinishing());
		// An empty map shows the save removed all three keys and left no other key behind.
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void setFakePassword() {
		setfakepassword a = Robolectric.setupActivity(setfakepassword.class);
		CheckBox box = a.findViewById(R.id.checkBoxUseFakePassword);
		box.performClick();
		assertTrue(a.firstPasswordField.isEnabled() && a.confirmPasswordField.isEnabled());
		type(a, R.id.editTextPreferenceSetFakePasswd1, "f");
		// Only the first field holds "f" and the second is empty, so the pair does not match: the
		// screen shows RepeatPassword and clears the first field.
		click(a, "Save");
		assertEquals(a.getString(R.string.RepeatPassword), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("", a.firstPasswordField.getText().toString());
		type(a, R.id.editTextPreferenceSetFakePasswd1, "f");
		type(a, R.id.editTextPreferenceSetFakePasswd2, "f");
		click(a, "Save");
		assertTrue(a.isFinishing());
		assertEquals("f", prefs.getString("FakePasswdText", ""));
		// A new screen finds FakePasswdText stored, so its checkbox starts checked and one click
		// unchecks it.
		a = Robolectric.setupActivity(setfakepassword.class);
		a.findViewById(R.id.checkBoxUseFakePassword).performClick();
		assertFalse(a.firstPasswordField.isEnabled() || a.confirmPasswordField.isEnabled());
		click(a, "Save");
		assertFalse(prefs.contains("FakePasswdText"));
	}

	@Test
	public void removingOnlyTheFakePasswordKeepsTheLock() {
		prefs.edit().putString("PasswdText", "p").putString("FakePasswdText", "f").commit();
		ImageUtils.lockEnabled = ImageUtils.navigatingInApp = true;
		setfakepassword a = Robolectric.setupActivity(setfakepassword.class);
		a.findViewById(R.id.checkBoxUseFakePassword).performClick();
		click(a, "Save");
		assertFalse(prefs.contains("FakePasswdText"));
		// back from outside the app
		ImageUtils.navigatingInApp = false;
		// The Preferences screen finishing at once shows lockEnabled still holds after only the
		// fake password was removed.
		assertTrue(Robolectric.setupActivity(Preferences.class).isFinishing());
	}

	@Test
	public void lockedScreenStartedFromOutsideClosesItself() {
		// With lockEnabled set and navigatingInApp false, both settings screens finish as soon as
		// they are set up.
		ImageUtils.lockEnabled = true;
		assertTrue(Robolectric.setupActivity(setpassword.class).isFinishing());
		assertTrue(Robolectric.setupActivity(setfakepassword.class).isFinishing());
		ImageUtils.navigatingInApp = true;
		// The same screen stays open once navigatingInApp says it was reached from inside the app.
		assertFalse(Robolectric.setupActivity(setfakepassword.class).isFinishing());
	}
}
