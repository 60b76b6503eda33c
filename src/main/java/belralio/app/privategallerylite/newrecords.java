/*
 * Receives several shared files, summarises how many are images, videos or unsupported, and on
 * save copies them into the app's pictures and movies folders with one database record each. For
 * ACTION_SEND_MULTIPLE, onCreate loads the categories and fills selectedUris and the summary
 * through loadSharedMultiple. onClickButtonSave starts CopyFilesTask with this activity and closes
 * the screen at once. The static copyImageFromContent and copyFile take the activity and read its
 * folders, fullOptions, database, spinner, delete checkbox and preference editor, opening the
 * database only around each record insert. navigatingInApp and fromShare decide in onStart whether
 * the screen closes under the lock.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class newrecords extends Activity{
	private TextView summaryText;
	/**
	 * Shorter display side, set in onCreate and shared by all instances; dialogs are sized to it
	 * minus 40 pixels.
	 */
	private static int screenSide;
	CheckBox deleteCheckBox;

	NotificationManager notificationManager;
	Notification notification;
	RemoteViews notificationViews;
	
	GalleryDatabase database;
	Spinner categorySpinner;
	ArrayList categories;
	int selectedCategoryIndex;
	/**
	 * Null until an ACTION_SEND_MULTIPLE launch supplies the list of streams.
	 */
	ArrayList<Uri> selectedUris;
	protected File picturesDir, moviesDir, cacheDir;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private BitmapFactory.Options thumbOptions;
	/**
	 * Full-resolution decode options; they are package-visible because the static copy methods
	 * decode with them.
	 */
	BitmapFactory.Options fullOptions;
	/**
	 * True for any launch with an intent action. Under the lock, onStart keeps such launches open,
	 * and save then leaves navigatingInApp unchanged.
	 */
	private Boolean fromShare = false;
	
	/**
	 * Looks up the file path in the _data column of a content query on the Uri. A null cursor or
	 * any exception gives null, and the cursor is closed in either case.
	 */
	private String queryFilePath(Uri u) {
	    Cursor c = null;
	    String result = null;
	    try {
	        ContentResolver cr = this.getContentResolver();
	        c = cr.query(u, null, null, null, null);
	        c.moveToFirst();
	        result = c.getString(c.getColumnIndex("_data"));
	    } catch (Exception e) {
	    } finally {
	        if (c != null) c.close();
	    }

	    return result;
	}
	
	/**
	 * Rebuilds the spinner from the categories listed for the current fakeMode and preselects the
	 * one named by the saved PrevSelectedCatForRecord preference. If no name matches, index 0 is
	 * selected; if names repeat, the last match wins. onCreate calls it while the database is
	 * open.
	 */
	final void refreshCategories(){
		int prevSelectedIndex = 0;
		categories.clear();
		CategoryList2 catCr = database.listCategories(ImageUtils.fakeMode);
		if(catCr.getCount() > 0){
			for(int i = 0; i < catCr.getCount(); i++){
				categories.add(catCr.getCategory(i).getName());
				if (prefs.getString("PrevSelectedCatForRecord", "").equals(catCr.getCategory(i).getName())) prevSelectedIndex = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);
		categorySpinner.setSelection(prevSelectedIndex);
	}
	
	/**
	 * Counts the shared files by type for the summary text. Files are sorted by extension, in any
	 * case, so "Jpg" counts as an image.
	 */
	private void loadSharedMultiple(Intent intent){
		selectedUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (selectedUris != null)
		{
			int totalImages = 0;
			int totalVideo = 0;
			int totalUnknown = 0;
			String fileExtension;
			String filePath;
			boolean uriFromUnknownApp = true;
			for (Uri u : selectedUris){
				// Uris with the photos-provider prefix count as images without a path lookup, and
				// they hide and uncheck the delete option for the whole batch, not just for
				// themselves.
				uriFromUnknownApp = !u.toString().startsWith("content://com.google.android.apps.photos.content");
				if (uriFromUnknownApp)
                {
                    filePath = ImageUtils.getPathFromCursor(u, newrecords.this);
					// The extension is the text after the last dot, lowercased with Locale.US:
					// photo.PNG gives png and counts as an image, and clip.mkv gives mkv and
					// counts as unsupported. A path with no dot has lastIndexOf -1, so the whole
					// lowercased path is compared.
					fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(Locale.US);
					if ((fileExtension.equals("jpg")) || (fileExtension.equals("gif")) || (fileExtension.equals("png")) || (fileExtension.equals("bmp")) || 
						(fileExtension.equals("JPG")) || (fileExtension.equals("GIF")) || (fileExtension.equals("PNG")) || (fileExtension.equals("BMP"))) totalImages++; else
					if ((fileExtension.equals("3gp")) || (fileExtension.equals("mp4")) || (fileExtension.equals("ts")) || (fileExtension.equals("avi")) || 
						(fileExtension.equals("3GP")) || (fileExtension.equals("MP4")) || (fileExtension.equals("TS")) || (fileExtension.equals("AVI"))) totalVideo++; else
						totalUnknown++;
                }
                else
                {
                    deleteCheckBox.setVisibility(View.GONE);
                    deleteCheckBox.setChecked(false);
                    totalImages++;
                }
			}
			// The unsupported count is added as a third line only when it is above zero; for
			// example, 2 images, 1 video and 0 unsupported show just two lines.
			summaryText.setText("Number of selected images: " +  String.valueOf(totalImages) + "\r\nNumber of selected videos :" + String.valueOf(totalVideo));
			if (totalUnknown > 0) summaryText.setText(summaryText.getText() + "\r\nNumber of unsupported files: " + String.valueOf(totalUnknown) );
			
		}
	}
	
	// Copies an image from a content Uri into the pictures folder and adds a record for it.
	static void copyImageFromContent(newrecords activity, Uri uri) throws FileNotFoundException {
		// nw starts at 400, so a portrait or square image keeps a width of 400.
		int nw = 400;
		// The output name is the current time in milliseconds plus .jpg, whatever the source
		// format is.
		String fileName = String.valueOf(new Date().getTime()) + ".jpg";
		File outFile = new File(activity.picturesDir, fileName);
		// A createNewFile failure is only logged; opening the output stream below is what decides
		// whether the copy goes ahead.
		if (!outFile.exists()) {
			try {
				outFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		boolean copied = false;
		InputStream in = null;
		OutputStream out;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(outFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Nothing is copied when either file fails to open; an opened source is closed.
			ImageUtils.closeStreams(in);
			outFile.delete();
			return;
		}
		// Copies in chunks of up to 2048 bytes until read returns -1 at the end of the stream.
		// copied becomes true only after the flush and all four closes have succeeded.
		byte[] buffer = new byte[2048];
		BufferedInputStream bufferedIn = new BufferedInputStream(in, 2048);
		BufferedOutputStream bufferedOut = new BufferedOutputStream(out, 2048);
		try {
			int read;
			while ((read = bufferedIn.read(buffer, 0, 2048)) != -1) {
				bufferedOut.write(buffer, 0, read);
			}
			bufferedOut.flush();
			in.close();
			out.close();
			bufferedOut.close();
			bufferedIn.close();
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy closes both files and deletes the partial output.
			ImageUtils.closeStreams(in, out);
			outFile.delete();
		}
		if (copied) {
			activity.database.open();
			// The picture is decoded at full resolution from a second stream on the source Uri,
			// because the copy consumed the first stream.
			Bitmap bitmap = ImageUtils.decodeStream(activity.getContentResolver().openInputStream(uri), activity.fullOptions);
			// A copy that gives no picture gets no record and is removed.
			if (bitmap == null) {
				activity.database.close();
				outFile.delete();
				return;
			}
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// The shorter side becomes 400. For 800x600 the aspect is 1.333, giving nw 533 and nh
			// 400. For 600x800, nw stays 400 and nh becomes 533, and a square gives 400x400.
			float aspect = w/(float)h;
			int nh;
			if (w > h) {
				nw = (int) (400 * aspect);
				nh = 400;
			} else {
				nh = (int) (400 / aspect);
			}
			byte[] thumbnail = ImageUtils.toPngBytes(Bitmap.createScaledBitmap(bitmap, nw, nh, true));
			// Content copies are recorded with delete flag 0, and the chosen category is saved as
			// the next default.
			activity.database.insertRecord(fileName, thumbnail, activity.categorySpinner.getSelectedItem().toString(), ImageUtils.typeImage, 0, ImageUtils.fakeMode);
			activity.prefsEditor.putString("PrevSelectedCatForRecord", activity.categorySpinner.getSelectedItem().toString());
			activity.prefsEditor.commit();
			activity.database.close();
			// galleryChanged is set only after a record has been written.
			ImageUtils.galleryChanged = true;
		}
	}
	
	// Copies an image or video file into the app folders, adds a record for it and optionally deletes the original.
	static void copyFile(newrecords activity, Uri uri, Boolean isVideo) {
		String sourcePath;
		// Images get their path from the _data query and videos from getPathFromUri.
		if (!isVideo) {
			sourcePath = activity.queryFilePath(uri);
		} else {
			sourcePath = ImageUtils.getPathFromUri(uri, activity);
		}
		// A null source path, for example from a failed query, copies nothing.
		if (sourcePath == null) return;
		File sourceFile = new File(sourcePath);
		// The source extension is kept, so a source named clip.mp4 is stored in moviesDir as the
		// current millisecond count followed by .mp4.
		String extension = sourcePath.substring(sourcePath.lastIndexOf(".") + 1, sourcePath.length());
		String fileName = String.valueOf(new Date().getTime()) + "." + extension;
		File outFile;
		if (!isVideo) {
			outFile = new File(activity.picturesDir, fileName);
		} else {
			outFile = new File(activity.moviesDir, fileName);
		}
		if (!outFile.exists()) {
			try {
				outFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		boolean copied = false;
		InputStream in = null;
		OutputStream out;
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(outFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Nothing is copied when either file fails to open; an opened source is closed.
			ImageUtils.closeStreams(in);
			outFile.delete();
			return;
		}
		byte[] buffer = new byte[2048];
		BufferedInputStream bufferedIn = new BufferedInputStream(in, 2048);
		BufferedOutputStream bufferedOut = new BufferedOutputStream(out, 2048);
		try {
			int read;
			while ((read = bufferedIn.read(buffer, 0, 2048)) != -1) {
				bufferedOut.write(buffer, 0, read);
			}
			bufferedOut.flush();
			in.close();
			out.close();
			bufferedOut.close();
			bufferedIn.close();
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy closes both files and deletes the partial output.
			ImageUtils.closeStreams(in, out);
			outFile.delete();
		}
		// The checkbox state is stored with the record as deleteFlag: 1 when checked and 0
		// otherwise.
		int deleteFlag;
		if (activity.deleteCheckBox.isChecked()) {
			deleteFlag = 1;
		} else {
			deleteFlag = 0;
		}
		if (copied) {
			activity.database.open();
			Bitmap bitmap;
			if (!isVideo) {
				// The thumbnail comes from a fresh path lookup. Images are decoded at full size
				// from the path given by getPathFromCursor, and videos use a MICRO_KIND frame.
				bitmap = ImageUtils.decodeFile(ImageUtils.getPathFromCursor(uri, activity), activity.fullOptions);
			} else {
				bitmap = ThumbnailUtils.createVideoThumbnail(ImageUtils.getPathFromUri(uri, activity), Thumbnails.MICRO_KIND);
			}
			// A copy that gives no picture gets no record and is removed.
			if (bitmap == null) {
				activity.database.close();
				outFile.delete();
				return;
			}
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			float aspect = w/(float)h;
			int nh = 400;
			int nw = 400;
			// Same rule as in copyImageFromContent, where the shorter side becomes 400: a 1280x720
			// frame has aspect 1.778, giving nw 711 and nh 400.
			if (w > h) nw = (int) (400 * aspect); else nh = (int) (400 / aspect);
			byte[] thumbnail = ImageUtils.toPngBytes(Bitmap.createScaledBitmap(bitmap, nw, nh, true));
			if (isVideo) {
				activity.database.insertRecord(fileName, thumbnail, activity.categorySpinner.getSelectedItem().toString(), ImageUtils.typeVideo, deleteFlag, ImageUtils.fakeMode);
			} else {
				activity.database.insertRecord(fileName, thumbnail, activity.categorySpinner.getSelectedItem().toString(), ImageUtils.typeImage, deleteFlag, ImageUtils.fakeMode);
			}
			activity.prefsEditor.putString("PrevSelectedCatForRecord", activity.categorySpinner.getSelectedItem().toString());
			activity.prefsEditor.commit();
			activity.database.close();
			ImageUtils.galleryChanged = true;
		}
		// The original is deleted through the content resolver only when the copy succeeded and
		// the box is checked. The early return for a copy that gives no picture skips this step,
		// so that original is kept.
		if (copied && activity.deleteCheckBox.isChecked()) {
			activity.getContentResolver().delete(uri, null, null);
		}
	}
	
	/**
	 * Opens the add-category dialog centred and sized to screenSide minus 40;
	 * RecordsDismissListener runs when it closes.
	 */
	public void AddCategory(View v) {
		final AddCategoryDialog dialog = new AddCategoryDialog(this, database);
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = screenSide - 40;
        params.gravity = Gravity.CENTER;
		dialog.setOwnerActivity(this);
    	dialog.setOnDismissListener(new RecordsDismissListener(this));
    	dialog.show();
	}
	
	/**
	 * Deleting is offered only while more than one category is listed; otherwise the
	 * WarningDeleteTasks text appears in a warning dialog of the same size.
	 */
	public void DeleteCategory(View v) {
		if (categories.size() > 1){
			final DeleteCategoryDialog dialog = new DeleteCategoryDialog(this, database);
			LayoutParams params = dialog.getWindow().getAttributes();
			params.width = screenSide - 40;
	        params.gravity = Gravity.CENTER;
	        dialog.setOwnerActivity(this);
	        dialog.setOnDismissListener(new RecordsSimpleDismissListener(this));
	        dialog.show();
		}
		else
        {
			final WarningDialog warningDialog = new WarningDialog(this, getResources().getString(R.string.WarningDeleteTasks));
			LayoutParams params = warningDialog.getWindow().getAttributes();
        	params.width = screenSide - 40;
            params.gravity = Gravity.CENTER;
            warningDialog.setOwnerActivity(this);
        	warningDialog.show();
        }
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	
	/**
	 * Starts CopyFilesTask with this activity, shows a long toast and finishes immediately without
	 * waiting for the task to end.
	 */
	public void onClickButtonSave(View v) {
		// Only a normal launch marks the exit as in-app; a share launch leaves the flag unchanged.
		if (!fromShare) ImageUtils.navigatingInApp = true;
		new CopyFilesTask(this).execute();
		Toast.makeText(getBaseContext(), "Private Gallery: Starting copying...", Toast.LENGTH_LONG).show();
		finish();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// screenSide takes the shorter display side, so the dialog width fits either orientation.
		if (display.getWidth() < display.getHeight())
			screenSide = display.getWidth();
		else
			screenSide = display.getHeight();
		prefs = getSharedPreferences(ImageUtils.prefsName, Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        cacheDir = getExternalCacheDir();
		setContentView(R.layout.newrecords);
		deleteCheckBox = (CheckBox) findViewById(R.id.checkBoxDeleteFromPhoneGallery);
		summaryText = (TextView) findViewById(R.id.textViewHowMuchFiles);
		database = new GalleryDatabase(this);
		// The database is open only while the categories are read; the copy methods reopen it for
		// each record.
		database.open();
		categorySpinner = (Spinner) findViewById(R.id.spinnerCategory);
		categories = new ArrayList();
		refreshCategories();
		database.close();

    	thumbOptions = new BitmapFactory.Options();
		thumbOptions.inDither = false;									
		thumbOptions.inPurgeable = true;
		thumbOptions.inInputShareable = true;
		thumbOptions.inTempStorage = new byte[32 * 1024];
		thumbOptions.inSampleSize = 3;
		// fullOptions decodes at full resolution and is what both copy methods pass to the
		// decoders.
		fullOptions = new BitmapFactory.Options();
		fullOptions.inSampleSize = 1;
		
		Intent intent = getIntent();
	    String action = intent.getAction();
	    String type = intent.getType();
	    // Any action marks a launch from outside. Only ACTION_SEND_MULTIPLE with a type fills
	    // selectedUris and the summary; any other action leaves selectedUris null and the summary
	    // unset.
	    if (action != null){
	    	fromShare = true;
	    	if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				loadSharedMultiple(intent);
			} 
	    }
	}
	
	@Override
	public void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves with navigatingInApp set, which is the shared flag that onStart reads.
			ImageUtils.navigatingInApp = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
	    // Resuming runs no lock check here; in this class that check happens only in onStart.
	    super.onResume();
	}

	@Override
	public void onStart() {
		// A normal launch closes while the lock is on, while a share launch stays open and resets
		// the flag.
		if (ImageUtils.lockEnabled && !ImageUtils.navigatingInApp) {
			if (!fromShare) finish();
			else ImageUtils.navigatingInApp = false;
		}
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
