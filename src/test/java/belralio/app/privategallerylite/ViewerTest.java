/*
 * Robolectric tests for the images_pager viewer with its ImageFragment pages and TouchImageView,
 * the showvideo player, and ImageUtils.loadScaledBitmap. Each test writes real PNG files into the
 * app's external Pictures folder, inserts matching GalleryDatabase records, and opens the pager
 * with the record ids and a start position as extras. Tests then drive it through its button
 * handlers or synthesized MotionEvents and read page labels, panel visibility, stored rotation or
 * the bitmap a page shows. setUp makes AsyncTask work run inline so loading finishes inside the
 * main-looper idles.
 */
package belralio.app.privategallerylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Timestamp of the last synthesized event; each ev call adds 10, so every gesture's events
	 * arrive in increasing time order.
	 */
	long time;

	@Before
	public void setUp() {
		ImageUtils.lockEnabled = false;
		ImageUtils.navigatingInApp = false;
		// Background work now runs on the calling thread, while results still post to the main
		// looper, which is why open and touch idle afterwards.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Writes a blank w×h PNG; records only store its bare name, so the viewer must find it in this
	 * folder.
	 */
	File picture(String name, int w, int h) throws Exception {
		File f = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	// a picture when w > 0, else a video
	int add(String name, String category, int w, int h) throws Exception {
		if (w > 0) picture(name, w, h);
		GalleryDatabase db = new GalleryDatabase(app).open();
		int id = (int) db.insertRecord(name, new byte[0], category, w > 0 ? ImageUtils.typeImage : ImageUtils.typeVideo, 0, false);
		db.close();
		return id;
	}

	images_pager open(int position, int... ids) {
		Intent i = new Intent(app, images_pager.class).putExtra("media_ids", ids).putExtra("image_position", position);
		// setup runs create, start and resume with the intent; the idle in open lets page loading
		// finish.
		images_pager a = Robolectric.buildActivity(images_pager.class, i).setup().get();
		idle();
		return a;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bitmap shown(images_pager a, int position) {
		// Throws ClassCastException if the page at that position is not an ImageFragment or shows
		// no BitmapDrawable.
		return ((BitmapDrawable) ((ImageFragment) a.fragments.get(position)).imageView.getDrawable()).getBitmap();
	}

	String text(images_pager a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	int visibility(images_pager a, int id) {
		return a.findViewById(id).getVisibility();
	}

	// one event whose pointers sit at the given x positions
	MotionEvent ev(int action, float... xs) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xs[i];
			pc[i].y = 100;
		}
		return MotionEvent.obtain(0, time += 10, action, xs.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	void touch(View v, MotionEvent... events) {
		// Events go in order to the view, then one idle runs whatever they posted.
		for (MotionEvent e : events) v.dispatchTouchEvent(e);
		idle();
	}

	@Test
	public void viewShowsItemAndPagesToTheEnds() throws Exception {
		// Position 1 is b.png, 30 wide in Trips, and labels count from 1, so the pager opens on
		// "2/3".
		int[] ids = {add("a.png", "Home", 10, 10), add("b.png", "Trips", 30, 10), add("c.mp4", "Home", 0, 0)};
		images_pager a = open(1, ids);
		assertEquals("2/3", text(a, R.id.textViewImageNumber));
		assertEquals("Category: Trips", text(a, R.id.textViewCategory));
		assertEquals(30, shown(a, 1).getWidth());
		a.NextPageClick(null);
		a.NextPageClick(null);
		assertEquals("3/3", text(a, R.id.textViewImageNumber));
		// The third item is a video, which hides the ManagePhotoL panel.
		assertEquals(View.GONE, visibility(a, R.id.ManagePhotoL));
		// From the last page three steps back: two reach the first page and the third stays there,
		// so paging stops at the ends.
		for (int i = 0; i < 3; i++) a.PrevPageClick(null);
		assertEquals("1/3", text(a, R.id.textViewImageNumber));
		assertEquals("Category: Home", text(a, R.id.textViewCategory));
		assertEquals(View.VISIBLE, visibility(a, R.id.ManagePhotoL));
		View pager = a.findViewById(R.id.imagespager);
		// A finger moving left from x 300 to 50 swipes to the next page, 1/3 to 2/3.
		touch(pager, ev(MotionEvent.ACTION_DOWN, 300), ev(MotionEvent.ACTION_MOVE, 200), ev(MotionEvent.ACTION_MOVE, 100),
				ev(MotionEvent.ACTION_UP, 50));
		assertEquals("2/3", text(a, R.id.textViewImageNumber));
	}

	@Test
	public void rotateStoresWrappedRotationAndTurnsPicture() throws Exception {
		int id = add("r.png", "Home", 40, 20);
		images_pager a = open(0, id);
		// One right turn stores 90 and redraws the 40×20 picture as 20×40.
		a.RightRotate(null);
		idle();
		assertEquals(90, new GalleryDatabase(app).open().getRecord(id).getRotation());
		assertEquals(20, shown(a, 0).getWidth());
		assertEquals(40, shown(a, 0).getHeight());
		for (int i = 0; i < 3; i++) a.RightRotate(null);
		idle();
		// Four right turns store 0, not 360; a left turn from 0 then stores -90.
		assertEquals(0, new GalleryDatabase(app).open().getRecord(id).getRotation());
		assertEquals(40, shown(a, 0).getWidth());
		a.LeftRotate(null);
		assertEquals(-90, new GalleryDatabase(app).open().getRecord(id).getRotation());
	}

	@Test
	public void pinchZoomsAndTapTogglesPanels() throws Exception {
		images_pager a = open(0, add("z.png", "Home", 40, 20));
		TouchImageView v = ((ImageFragment) a.fragments.get(0)).imageView;
		float[] before = new float[9], after = new float[9];
		v.getImageMatrix().getValues(before);
		// Carries pointer index 1 in the action, marking the second finger's down and up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The fingers start 300 apart (100 and 400), then spread to 550 and 800, so the scale has
		// to grow.
		touch(v, ev(MotionEvent.ACTION_DOWN, 100), ev(MotionEvent.ACTION_POINTER_DOWN | second, 100, 400),
				ev(MotionEvent.ACTION_MOVE, 50, 600), ev(MotionEvent.ACTION_MOVE, 0, 800),
				ev(MotionEvent.ACTION_POINTER_UP | second, 0, 800), ev(MotionEvent.ACTION_UP, 0));
		v.getImageMatrix().getValues(after);
		assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X]);
		// The pinch leaves the panels visible, so it is not handled as a tap.
		assertEquals(View.VISIBLE, visibility(a, R.id.NavigatePhotoL));
		// A single tap hides both panels and the next tap shows them again.
		touch(v, ev(MotionEvent.ACTION_DOWN, 100), ev(MotionEvent.ACTION_UP, 100));
		assertEquals(View.GONE, visibility(a, R.id.NavigatePhotoL));
		assertEquals(View.GONE, visibility(a, R.id.ManagePhotoL));
		touch(v, ev(MotionEvent.ACTION_DOWN, 100), ev(MotionEvent.ACTION_UP, 100));
		assertEquals(View.VISIBLE, visibility(a, R.id.NavigatePhotoL));
		assertEquals(View.VISIBLE, visibility(a, R.id.ManagePhotoL));
	}

	@Test
	public void playButtonOpensPlayerThatClosesOnCompletion() throws Exception {
		// The video is looked up by this full Movies-folder path, while the record holds only
		// "v.mp4".
		String path = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "v.mp4").getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(path, 18, "40"); // width
		ShadowMediaMetadataRetriever.addMetadata(path, 19, "20"); // height
		ShadowMediaMetadataRetriever.addMetadata(path, 9, "0"); // duration
		// The frame at time 0 gives the player page a picture, like the 40×20 size set above.
		ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		images_pager a = open(0, add("v.mp4", "Home", 0, 0));
		ImageFragment f = (ImageFragment) a.fragments.get(0);
		assertEquals(View.VISIBLE, f.playButton.getVisibility());
		f.playButton.performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(showvideo.class.getName(), play.getComponent().getClassName());
		// Only the bare file name goes to the player; the next assertions show showvideo builds
		// the full path.
		assertEquals("v.mp4", play.getStringExtra("VideoSrc"));
		showvideo s = Robolectric.buildActivity(showvideo.class, play).setup().get();
		ShadowVideoView video = shadowOf((VideoView) s.findViewById(R.id.videoViewFrame));
		assertEquals(path, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Completing the video with a null player finishes the activity.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(s.isFinishing());
	}

	@Test
	public void playMarkPointsRight() {
		// Counts opaque pixels down the columns at a quarter and three quarters of the width, for
		// example x 10 and 30 in a 40-wide image.
		Bitmap play = BitmapFactory.decodeResource(app.getResources(), R.drawable.play);
		int w = play.getWidth(), left = 0, right = 0;
		for (int y = 0; y < play.getHeight(); y++) {
			if (Color.alpha(play.getPixel(w / 4, y)) > 0) left++;
			if (Color.alpha(play.getPixel(w * 3 / 4, y)) > 0) right++;
		}
		// A triangle that points right is tallest at its left side.
		assertTrue(left > right && right > 0);
	}

	@Test
	public void turningTheDeviceKeepsLockedScreensOpenAndThePage() throws Exception {
		// A stored password plus lockEnabled makes every screen below lock itself unless it is
		// reached from inside the app.
		app.getSharedPreferences(ImageUtils.prefsName, 0).edit().putString("PasswdText", "p").commit();
		ImageUtils.lockEnabled = true;
		Intent i = new Intent(app, images_pager.class).putExtra("media_ids", new int[] {add("a.png", "Home", 10, 10), add("b.png", "Home", 10, 10)})
				.putExtra("image_position", 1);
		ActivityController<?>[] screens = {Robolectric.buildActivity(main.class), Robolectric.buildActivity(Preferences.class),
				Robolectric.buildActivity(newrecord.class), Robolectric.buildActivity(setpassword.class), Robolectric.buildActivity(images_pager.class, i)};
		for (ActivityController<?> c : screens) {
			// opened from within the app
			ImageUtils.navigatingInApp = true;
			c.setup();
			Configuration turned = new Configuration(c.get().getResources().getConfiguration());
			// Flips portrait to landscape and the reverse, so configurationChange always sees a
			// changed orientation.
			turned.orientation = turned.orientation == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
			c.configurationChange(turned);
			idle();
			assertFalse(c.get().isFinishing());
		}
		// After the turn the pager still shows position 1 of 2.
		assertEquals("2/2", text((images_pager) screens[4].get(), R.id.textViewImageNumber));
	}

	@Test
	public void pictureJustOverRequestedSizeIsNotHalved() throws Exception {
		File f = picture("big.png", 2100, 2100);
		// 2100 is just over the 2000 requested, and the result is scaled to exactly 2000 instead
		// of being halved to 1050.
		assertEquals(2000, ImageUtils.loadScaledBitmap(f.getPath(), 2000, 2000).getWidth());
	}
}
