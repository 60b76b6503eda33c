/*
 * Covers the gallery screen: browsing by category, opening the pager, the long-press actions,
 * selection mode, the lock check and the reload on resume. Tests seed records through a
 * GalleryDatabase of their own and write matching files into the app's pictures or movies folder,
 * then build main so that loadCategories reads them on creation. The controller is kept so that a
 * test can pause and resume the same screen, and the main looper is idled after each step so
 * posted UI work has run.
 */
package belralio.app.privategallerylite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	Context app;
	GalleryDatabase db;
	ActivityController<main> controller;

	@Before
	public void setUp() {
		// The static flags outlive a single test, so every test resets them first.
		ImageUtils.lockEnabled = ImageUtils.navigatingInApp = ImageUtils.fakeMode = false;
		ImageUtils.galleryChanged = ImageUtils.settingsChanged = ImageUtils.debugMode = false;
		app = RuntimeEnvironment.getApplication();
		db = new GalleryDatabase(app).open();
	}

	/**
	 * Writes an 8x8 PNG both as the file in the type's folder and as the record's thumbnail bytes,
	 * and returns the new record id as an int. Videos get PNG bytes too, since only the file's
	 * presence matters here.
	 */
	int add(String name, String category, String type, boolean fake) throws Exception {
		byte[] png = ImageUtils.toPngBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		File dir = app.getExternalFilesDir(type.equals(ImageUtils.typeImage) ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write(png);
		}
		return (int) db.insertRecord(name, png, category, type, 0, fake);
	}

	main start() {
		controller = Robolectric.buildActivity(main.class).setup();
		idle();
		return controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GridView grid(main a) {
		return (GridView) a.findViewById(R.id.gridViewMedia);
	}

	/**
	 * Calls the long-click listener directly, with a null view, then taps entry `action` of the
	 * item dialog. In these tests 0 deletes, 1 copies to the device gallery and 2 moves to another
	 * category.
	 */
	static void longPress(main a, int position, int action) {
		grid(a).getOnItemLongClickListener().onItemLongClick(grid(a), null, position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		idle();
	}

	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void browseShowsChosenCategoryWithThumbnails() throws Exception {
		db.insertCategory("Work", false);
		int image = add("a.png", "Home", ImageUtils.typeImage, false);
		int video = add("b.mp4", "Work", ImageUtils.typeVideo, false);
		// The third record is fake, so the normal gallery shows only two of the three.
		add("c.png", "Home", ImageUtils.typeImage, true);
		main a = start();
		Spinner spinner = (Spinner) a.findViewById(R.id.spinnerShownCategory);
		// "All categories", Home and Work: 3 entries, with the names from the database after the
		// "All" entry.
		assertEquals(3, spinner.getCount());
		assertEquals("All categories", spinner.getItemAtPosition(0));
		assertEquals(2, grid(a).getChildCount());
		// Shutting the loader's executor down and awaiting termination waits for every queued
		// thumbnail decode; idle then delivers the results to the cells.
		a.mediaAdapter.loader.executor.shutdown();
		assertTrue(a.mediaAdapter.loader.executor.awaitTermination(10, TimeUnit.SECONDS));
		idle();
		int[] ids = {image, video};
		for (int i = 0; i < 2; i++) {
			// A cell may get a second decode of its thumbnail: equal to the cached one, not the stub.
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) grid(a).getChildAt(i)).getDrawable();
			assertNotEquals(R.drawable.bg, shadowOf(shown).getCreatedFromResId());
			assertTrue(a.mediaAdapter.loader.cache.get(ids[i]).sameAs(shown.getBitmap()));
		}
		// Position 2 is Work, so only the video is left, and its record id is the item id.
		spinner.setSelection(2);
		idle();
		assertEquals(1, grid(a).getCount());
		assertEquals(video, grid(a).getItemIdAtPosition(0));
		// Stored choice is selected on start, its selection event skipped.
		main again = start();
		// The new screen finds the stored Work at categoryNames index 1, plus 1 for "All", giving
		// position 2. The flag is false again, so the one event the new adapter fired was skipped
		// and then cleared.
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerShownCategory)).getSelectedItemPosition());
		assertFalse(again.skipSelectionEvent);
		assertEquals(1, grid(again).getCount());
		// Fake mode has no "Work": all of its records are shown.
		ImageUtils.fakeMode = true;
		main fake = start();
		// Fake mode has only Home, so 2 entries. The stored "Work" is not found: indexOf gives -1,
		// plus 1 is 0, so "All" is selected and the empty name is stored.
		assertEquals(2, ((Spinner) fake.findViewById(R.id.spinnerShownCategory)).getCount());
		assertEquals(1, grid(fake).getCount());
		assertEquals("c.png", fake.mediaFiles.get(0).getFileName());
	}

	@Test
	public void tapOpensPager() throws Exception {
		int first = add("a.png", "Home", ImageUtils.typeImage, false);
		int second = add("b.png", "Home", ImageUtils.typeImage, false);
		main a = start();
		// Position 1 is tapped, so the pager gets the ids in grid order and starts at index 1.
		grid(a).performItemClick(grid(a).getChildAt(1), 1, second);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(images_pager.class.getName(), intent.getComponent().getClassName());
		assertArrayEquals(new int[] {first, second}, intent.getIntArrayExtra("media_ids"));
		assertEquals(1, intent.getIntExtra("image_position", -1));
		assertTrue(ImageUtils.navigatingInApp);
	}

	@Test
	public void deleteAsksThenRemovesFileAndRecord() throws Exception {
		int id = add("a.png", "Home", ImageUtils.typeImage, false);
		main a = start();
		File file = new File(a.imageDirectory, "a.png");
		longPress(a, 0, 0);
		// Cancel must leave the file; only the positive button deletes the file and the record and
		// empties the grid.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(file.exists());
		longPress(a, 0, 0);
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(file.exists());
		assertNull(db.getRecord(id));
		assertEquals(0, grid(a).getCount());
	}

	@Test
	public void copyToDeviceGallery() throws Exception {
		add("a.png", "Home", ImageUtils.typeImage, false);
		main a = start();
		longPress(a, 0, 1);
		// The copy runs on copyThread; join first, then idle so the result posted to the main
		// thread runs.
		a.copyThread.join(10000);
		idle();
		File copy = new File(a.deviceImageDirectory, "a.png");
		assertEquals(new File(a.imageDirectory, "a.png").length(), copy.length());
		assertTrue(copy.length() > 0);
		// A device folder that is not there: the copy fails and says so.
		a.deviceImageDirectory = new File(a.deviceImageDirectory, "missing");
		longPress(a, 0, 1);
		a.copyThread.join(10000);
		idle();
		assertEquals("Copying failed", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void moveToCategory() throws Exception {
		db.insertCategory("Work", false);
		int id = add("a.png", "Home", ImageUtils.typeImage, false);
		main a = start();
		longPress(a, 0, 2);
		// The item index comes from categoryNames, which has no "All" entry, so it matches the
		// move dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(a.categoryNames.indexOf("Work"));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Work", db.getRecord(id).getCategory());
	}

	@Test
	public void selectionModeMarksDeletesAndMoves() throws Exception {
		add("a.png", "Home", ImageUtils.typeImage, false);
		int kept = add("b.png", "Home", ImageUtils.typeImage, false);
		main a = start();
		a.selectButton.performClick();
		assertEquals(R.drawable.select_button_selected, shadowOf(a.selectButton.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.deleteLayout.getVisibility());
		// Positions 0, 1, 1: item 0 is marked once, and item 1 is toggled twice and so ends
		// unmarked.
		for (int position : new int[] {0, 1, 1}) {
			grid(a).performItemClick(grid(a).getChildAt(position), position, 0);
		}
		idle();
		assertEquals(Color.YELLOW, ((ColorDrawable) grid(a).getChildAt(0).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) grid(a).getChildAt(1).getBackground()).getColor());
		// In selection mode a tap only toggles the mark, so no pager must be started.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.deleteLayout.performClick();
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(a.imageDirectory, "a.png").exists());
		assertEquals(kept, grid(a).getItemIdAtPosition(0));
		assertEquals(1, grid(a).getCount());
		// After the delete, selection mode must be off and the delete button hidden again.
		assertFalse(a.selectionMode);
		assertEquals(View.GONE, a.deleteLayout.getVisibility());
		a.selectButton.performClick();
		a.copyLayout.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChangeCategoryDialog);
		// Dismissing the move dialog must also end selection mode.
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertFalse(a.selectionMode);
	}

	@Test
	public void moveDialogCategoryChangesReachTheGallery() throws Exception {
		db.insertCategory("Trips", false);
		add("a.png", "Home", ImageUtils.typeImage, false);
		main a = start();
		a.selectButton.performClick();
		a.copyLayout.performClick();
		Dialog move = ShadowDialog.getLatestDialog();
		move.findViewById(R.id.buttonAddCategory).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextCategory)).setText("Pets");
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonSave).performClick();
		idle();
		// The dialog's third entry is deleted; the expected result below shows that Trips is the
		// one removed and Pets kept.
		move.findViewById(R.id.buttonDeleteCategory).performClick();
		Dialog delete = ShadowDialog.getLatestDialog();
		((Spinner) delete.findViewById(R.id.spinnerCategory)).setSelection(2);
		delete.findViewById(R.id.buttonDelete).performClick();
		idle();
		move.dismiss();
		idle();
		// After the move dialog closes, the gallery reads its categories again: Home and Pets,
		// plus "All" in the spinner.
		assertEquals(Arrays.asList("Home", "Pets"), a.categoryNames);
		assertEquals(3, ((Spinner) a.findViewById(R.id.spinnerShownCategory)).getCount());
	}

	@Test
	public void reachesAddScreenAndSettings() {
		main a = start();
		a.findViewById(R.id.buttonAdd).performClick();
		assertEquals(newrecord.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ImageUtils.navigatingInApp);
		// Cleared between the two buttons so that the second assert shows the settings button sets
		// the flag by itself.
		ImageUtils.navigatingInApp = false;
		a.findViewById(R.id.buttonSettings).performClick();
		assertEquals(Preferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ImageUtils.navigatingInApp);
	}

	@Test
	public void lockFromStoredPassword() {
		app.getSharedPreferences(ImageUtils.prefsName, 0).edit().putString("PasswdText", "pw").commit();
		// A stored password turns the lock on, and onStart finishes the screen because the
		// navigation did not come from inside the app.
		assertTrue(start().isFinishing());
		assertTrue(ImageUtils.lockEnabled);
		ImageUtils.navigatingInApp = true;
		// With navigatingInApp set, neither onStart nor onResume finishes the screen, and onResume
		// clears the flag for the next check.
		assertFalse(start().isFinishing());
		assertFalse(ImageUtils.navigatingInApp);
	}

	@Test
	public void changedGalleryIsReadAgain() throws Exception {
		add("a.png", "Home", ImageUtils.typeImage, false);
		main a = start();
		db.insertCategory("Work", false);
		add("b.png", "Work", ImageUtils.typeImage, false);
		ImageUtils.galleryChanged = true;
		// Only a pause and resume, no new screen: onResume sees galleryChanged and reloads, giving
		// 2 records under "All" and 3 spinner entries.
		controller.pause().resume();
		idle();
		assertEquals(2, grid(a).getCount());
		assertEquals(3, ((Spinner) a.findViewById(R.id.spinnerShownCategory)).getCount());
		assertFalse(ImageUtils.galleryChanged);
		add("c.png", "Work", ImageUtils.typeImage, false);
		ImageUtils.settingsChanged = true;
		// settingsChanged alone must also trigger the reload, so the record added after the first
		// reload makes 3.
		controller.pause().resume();
		idle();
		assertEquals(3, grid(a).getCount());
		assertFalse(ImageUtils.settingsChanged);
	}
}
