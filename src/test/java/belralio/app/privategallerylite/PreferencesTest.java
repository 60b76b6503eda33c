/*
 * Robolectric tests for the Preferences screen: backup to the sd-card folders, restore from them,
 * clearing the backup, and adding or deleting categories. Each one clicks a preference entry,
 * confirms any dialog, then checks files, GalleryDatabase rows, the latest dialog message and
 * ImageUtils flags. setUp leaves one record, "p.png" in category Home, and a matching 2×2 PNG in
 * Preferences.pictureDir, so there is exactly one picture to back up.
 */
package belralio.app.privategallerylite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * Set up before the record and picture exist; the tests' clicks read the database and folders
	 * at click time.
	 */
	Preferences a;
	File pic;

	@Before
	public void setUp() throws Exception {
		ImageUtils.lockEnabled = false;
		ImageUtils.navigatingInApp = false;
		ImageUtils.fakeMode = false;
		ImageUtils.settingsChanged = false;
		a = Robolectric.setupActivity(Preferences.class);
		GalleryDatabase db = new GalleryDatabase(a).open();
		// The first row in a fresh database, which is why
		// restoreAfterBackupBringsBackPictureAndRecord deletes it as id 1.
		db.insertRecord("p.png", new byte[1], "Home", ImageUtils.typeImage, 0, false);
		db.close();
		pic = new File(Preferences.pictureDir, "p.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	void click(String key) {
		// The older Preference click API: it runs the entry's own click handling as if tapped on
		// this screen.
		a.findPreference(key).performClick(a.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Restore work runs on a RestoreThread. The first idle shows the click's effects, joining
	 * every live RestoreThread waits for that work to end, and the second idle runs what it posted
	 * back, such as the result dialog.
	 */
	void ok() throws Exception {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof RestoreThread) t.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * Gives the category names in list form, for example "[Home, Trips]" after adding Trips.
	 */
	String categories() {
		GalleryDatabase db = new GalleryDatabase(a).open();
		String names = db.listCategories(false).getCategories().toString();
		db.close();
		return names;
	}

	@Test
	public void backupCopiesDatabaseAndPictures() {
		click("backup");
		File copy = new File(Preferences.backupDir, "PrivateGalleryBackup.db");
		// Equal lengths show the database file was copied whole under the name
		// PrivateGalleryBackup.db.
		assertEquals(new File(Preferences.databasePath).length(), copy.length());
		assertEquals(pic.length(), new File(Preferences.backupImagesDir, "p.png").length());
		// The movies folder is created even though there is no video to copy.
		assertTrue(new File(Preferences.backupMoviesDir).isDirectory());
		assertEquals("Data backuped to sd card.", message());
	}

	@Test
	public void restoreAfterBackupBringsBackPictureAndRecord() throws Exception {
		click("backup");
		// The picture file and its record are both removed after the backup, so the restore has to
		// bring back each of them.
		pic.delete();
		GalleryDatabase db = new GalleryDatabase(a).open();
		db.deleteRecord(1);
		db.close();
		click("restore");
		// The restore entry first asks for confirmation; nothing is restored until ok.
		assertEquals(a.getString(R.string.RestoreWarning), message());
		ok();
		assertTrue(pic.exists());
		assertEquals(a.getString(R.string.dataRestored), message());
		assertTrue(ImageUtils.settingsChanged);
		db = new GalleryDatabase(a).open();
		assertEquals(1, db.countRecords(false));
		db.close();
	}

	@Test
	public void restoreWithoutBackupReportsNotFound() throws Exception {
		click("restore");
		ok();
		// With no backup the existing picture is left in place.
		assertTrue(pic.exists());
		assertEquals("Backuped data not found on sd card.", message());
	}

	@Test
	public void clearRemovesBackup() {
		click("backup");
		click("clear");
		// Clearing deletes the whole backup folder, not just its contents.
		assertFalse(new File(Preferences.backupDir).exists());
		assertEquals("Backuped data cleared.", message());
	}

	@Test
	public void addCategoryAddsNamedOnly() throws Exception {
		// The add dialog's view is the EditText itself, so its text is set directly.
		click("addCategory");
		((EditText) shadowOf(dialog()).getView()).setText("Trips");
		ok();
		assertEquals("[Home, Trips]", categories());
		assertTrue(ImageUtils.settingsChanged);
		click("addCategory");
		// The second dialog's text stays empty, and confirming it adds no category.
		ok();
		assertEquals("[Home, Trips]", categories());
	}

	@Test
	public void deleteCategoryRemovesSelected() throws Exception {
		GalleryDatabase db = new GalleryDatabase(a).open();
		db.insertCategory("Trips", false);
		db.close();
		click("deleteCategory");
		((Spinner) shadowOf(dialog()).getView()).setSelection(1);
		ok();
		assertEquals("[Home]", categories());
		assertTrue(ImageUtils.settingsChanged);
	}

	@Test
	public void passwordEntriesOpenTheirScreens() {
		click("password");
		assertEquals(setpassword.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ImageUtils.navigatingInApp);
		// Cleared between the two clicks so the second assertion proves the fakePassword entry
		// sets the flag itself.
		ImageUtils.navigatingInApp = false;
		click("fakePassword");
		assertEquals(setfakepassword.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ImageUtils.navigatingInApp);
	}

	@Test
	public void lockedScreenClosesWhenReturningFromOutside() {
		ImageUtils.lockEnabled = true;
		// A screen built with lockEnabled set and navigatingInApp false closes at once.
		assertTrue(Robolectric.buildActivity(Preferences.class).setup().get().isFinishing());
	}
}
