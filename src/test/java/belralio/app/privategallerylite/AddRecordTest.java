package belralio.app.privategallerylite;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddRecordTest {
	/** Serves files by path with their _data column, as the phone's media providers do. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_data"});
			c.addRow(new Object[] {u.getPath()});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// These flags are static and shared with the app, so each test sets them again rather than
		// inherit what an earlier test left.
		ImageUtils.lockEnabled = false;
		ImageUtils.fakeMode = false;
		ImageUtils.galleryChanged = false;
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/**
	 * Writes a blank w by h PNG into the cache dir and returns it, to serve as a picked or shared
	 * source file.
	 */
	private File png(String name, int w, int h) throws Exception {
		File f = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** A video file whose 80x60 middle frame the media retriever gives. */
	private File video(String name) throws Exception {
		// The file is only a 1x1 PNG; the shadow retriever is keyed by path, so the metadata and
		// frame below are what the app sees for it.
		File f = png(name, 1, 1);
		String p = f.getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(p, METADATA_KEY_VIDEO_WIDTH, "80");
		ShadowMediaMetadataRetriever.addMetadata(p, METADATA_KEY_VIDEO_HEIGHT, "60");
		ShadowMediaMetadataRetriever.addMetadata(p, METADATA_KEY_DURATION, "2000");
		// The frame sits at 1,000,000 microseconds, the middle of the 2000 ms duration (2,000,000
		// microseconds halved), matching the "middle frame" the helper promises.
		ShadowMediaMetadataRetriever.addFrame(p, 1000000, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
		return f;
	}

	/**
	 * The empty category with fake false lists every non-fake record, the same empty name main
	 * stores for "All categories".
	 */
	private CategoryList records() {
		GalleryDatabase db = new GalleryDatabase(app).open();
		CategoryList list = db.listRecords("", false);
		db.close();
		return list;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Simulates the system picker: the photo or video button starts an intent, and that same
	 * intent is answered with RESULT_OK and the given URI as its data.
	 */
	private newrecord pick(boolean video, Uri uri) {
		newrecord a = Robolectric.buildActivity(newrecord.class).setup().get();
		if (video) a.onClickAddVideo(null); else a.onClickAddPhoto(null);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		return a;
	}

	/**
	 * The join must come before idle: the copy thread posts its finishing work to the main looper,
	 * and idling earlier would run nothing. After 5 s the join gives up and the asserts then see a
	 * half-done copy.
	 */
	private void save(newrecord a) throws Exception {
		a.onClickButtonSave(null);
		a.copyThread.join(5000);
		idle();
	}

	/**
	 * Fills the name field of the latest dialog, which the caller has just opened with
	 * AddCategory, and presses its save button.
	 */
	private void addCategory(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextCategory)).setText(name);
		d.findViewById(R.id.buttonSave).performClick();
		idle();
	}

	@Test
	public void addPhotoCopiesItWithChosenCategoryAndThumbnail() throws Exception {
		GalleryDatabase db = new GalleryDatabase(app).open();
		// Inserted before the screen is built so that its spinner holds Home at position 0 and
		// Trips at position 1.
		db.insertCategory("Trips", false);
		db.close();
		newrecord a = pick(false, Uri.fromFile(png("p.png", 800, 600)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewSRC).getVisibility());
		// The test expects the 800x600 photo to be previewed at 400x300, half of each side.
		assertEquals(400, a.scaledBitmap.getWidth());
		assertEquals(300, a.scaledBitmap.getHeight());
		a.categorySpinner.setSelection(1);
		save(a);
		MediaItem r = records().get(0);
		assertEquals("Trips", r.getCategory());
		assertEquals(ImageUtils.typeImage, r.getType());
		assertTrue(r.getFileName().endsWith(".png") && new File(a.picturesDir, r.getFileName()).exists());
		assertTrue(ImageUtils.galleryChanged && a.isFinishing());
		// A fresh add screen must come up with Trips selected, so the last chosen category has to
		// survive the finished screen.
		assertEquals("Trips", Robolectric.buildActivity(newrecord.class).setup().get().categorySpinner.getSelectedItem());
	}

	@Test
	public void addVideoCopiesItIntoMovies() throws Exception {
		newrecord a = pick(true, Uri.fromFile(video("clip.mp4")));
		// The 80x60 middle frame is expected at 400x300, five times each side, the same size as
		// the photo preview.
		assertEquals(400, a.scaledBitmap.getWidth());
		assertEquals(300, a.scaledBitmap.getHeight());
		save(a);
		MediaItem r = records().get(0);
		assertEquals(ImageUtils.typeVideo, r.getType());
		assertTrue(new File(a.moviesDir, r.getFileName()).exists());
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancelStopsTheCopyAndLeavesNothing() throws Exception {
		Uri uri = Uri.fromFile(png("p.png", 800, 600));
		newrecord a = pick(false, uri);
		// A slow source: it gives its bytes only once the copy is interrupted.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new InputStream() {
			int n;
			public int read() {
				while (!Thread.currentThread().isInterrupted()) Thread.yield();
				// Once the copy thread is interrupted, the stream yields 5000 zero bytes and then
				// -1 for end of stream, so the copy can still end.
				return ++n > 5000 ? -1 : 0;
			}
		});
		a.onClickButtonSave(null);
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		a.copyThread.join(5000);
		idle();
		// After a cancel there must be no record, no partial file in the pictures folder, and the
		// screen must stay open.
		assertEquals(0, records().size());
		assertEquals(0, a.picturesDir.list().length);
		assertFalse(a.isFinishing());
	}

	@Test
	public void categoriesAreAddedAndDeletedOnTheAddScreen() {
		newrecord a = Robolectric.buildActivity(newrecord.class).setup().get();
		a.AddCategory(null);
		addCategory("Trips");
		assertEquals("Trips", a.categorySpinner.getSelectedItem());
		a.DeleteCategory(null);
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.spinnerCategory)).setSelection(1);
		d.findViewById(R.id.buttonDelete).performClick();
		idle();
		assertEquals(Arrays.asList("Home"), a.categories);
		// With only Home left, the delete dialog is expected to show the WarningDeleteTasks text
		// instead.
		a.DeleteCategory(null);
		TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.textViewWarning);
		assertEquals(app.getString(R.string.WarningDeleteTasks), warning.getText().toString());
	}

	@Test
	public void emptyCategoryNameAddsNothing() {
		newrecord a = Robolectric.buildActivity(newrecord.class).setup().get();
		a.AddCategory(null);
		// An empty name must be refused: the list stays at the single default Home.
		addCategory("");
		assertEquals(Arrays.asList("Home"), a.categories);
	}

	@Test
	public void recordsAddedInTheFakeGalleryStayInIt() throws Exception {
		// Both paths are covered in fake mode, the single pick and the shared batch; each must
		// write fake records only.
		ImageUtils.fakeMode = true;
		save(pick(false, Uri.fromFile(png("p.png", 8, 6))));
		ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("content://media" + png("q.png", 8, 6).getAbsolutePath())));
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// Makes AsyncTask run its background work on the calling thread, so the save has finished
		// when onClickButtonSave returns, and idle then runs its post-execute step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(newrecords.class, i).setup().get().onClickButtonSave(null);
		idle();
		assertEquals(0, records().size());
		GalleryDatabase db = new GalleryDatabase(app).open();
		// Two fake records: one from the pick and one from the shared batch, while the non-fake
		// list stays empty.
		assertEquals(2, db.listRecords("", true).size());
		db.close();
	}

	@Test
	public void severalSharedFilesAreCountedAndCopied() throws Exception {
		ArrayList<Uri> uris = new ArrayList<>();
		// The ".Jpg" extension is mixed case and must still count as an image; notes.txt is a PNG
		// inside but must count as unsupported by its name.
		for (File f : new File[] {png("photo.Jpg", 800, 600), video("clip.mp4"), png("notes.txt", 1, 1)}) {
			uris.add(Uri.parse("content://media" + f.getAbsolutePath()));
		}
		// No provider is registered for this authority, so the resolver serves it only from the
		// registered supplier; a fresh stream is made on each open.
		Uri photos = Uri.parse("content://com.google.android.apps.photos.content/1");
		byte[] bytes = Files.readAllBytes(png("s.png", 6, 8).toPath());
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photos, () -> new ByteArrayInputStream(bytes));
		uris.add(photos);
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		newrecords a = Robolectric.buildActivity(newrecords.class, i).setup().get();
		// The expected text is exact, with its \r\n separators and spacing: the photo and the
		// stream URI make 2 images, the clip 1 video, and the text file 1 unsupported.
		assertEquals("Number of selected images: 2\r\nNumber of selected videos :1\r\nNumber of unsupported files: 1",
				((TextView) a.findViewById(R.id.textViewHowMuchFiles)).getText().toString());
		a.AddCategory(null);
		addCategory("Trips");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		a.onClickButtonSave(null);
		idle();
		CategoryList r = records();
		// Three records for four URIs: the unsupported file is skipped. The video at index 1 and
		// Trips at index 2 show that records keep the shared order and take the newly added
		// category.
		assertEquals(3, r.size());
		assertEquals(ImageUtils.typeVideo, r.get(1).getType());
		assertEquals("Trips", r.get(2).getCategory());
		// Exactly one notification is expected for the whole batch.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertTrue(a.isFinishing());
	}

	@Test
	public void sharedFilesThatCannotBeCopiedOrShownAddNothing() throws Exception {
		Uri photos = Uri.parse("content://com.google.android.apps.photos.content/2");
		byte[] bytes = Files.readAllBytes(png("s.png", 6, 8).toPath());
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photos, () -> new ByteArrayInputStream(bytes));
		// The supplier gives a new stream per open, so the same URI can be read again in the
		// second pass of the loop.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A video with no frame to show, a file that is gone, then a folder that is not there.
		for (String folder : new String[] {null, "missing"}) {
			ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(photos, Uri.parse("content://media" + png("broken.mp4", 1, 1).getAbsolutePath()),
					Uri.parse("content://media" + app.getCacheDir() + "/gone.png"), Uri.parse("content://media" + png("p.png", 8, 6).getAbsolutePath())));
			Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			newrecords a = Robolectric.buildActivity(newrecords.class, i).setup().get();
			// On the second pass, pictures go to a subfolder that does not exist, so no copy can
			// be written.
			if (folder != null) a.picturesDir = new File(a.picturesDir, folder);
			a.onClickButtonSave(null);
			idle();
			// The first pass adds 2 records (the stream and p.png). The second pass must add none,
			// so the totals stay at 2 after each pass, and no file of the frameless video is left
			// in the movies folder.
			assertEquals(2, records().size());
			assertEquals(2, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
			assertEquals(0, a.moviesDir.list().length);
		}
	}

	@Test
	public void pickedVideoWithoutPathShowsToastInsteadOfCrashing() {
		// No provider serves the authority "nowhere", so no file path can be found for the picked
		// video.
		newrecord a = pick(true, Uri.parse("content://nowhere/1"));
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.LLSave).getVisibility());
	}
}
