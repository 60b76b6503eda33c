/*
 * A preference screen that backs up and clears a copy of the database file and of the app's
 * pictures and movies on external storage, and adds or deletes categories through small dialogs.
 * onCreate fills the static paths read by the static backupData and clearData, so those helpers
 * depend on onCreate having run. The backup, restore and clear entries go to listener classes; the
 * two category entries are handled in onPreferenceTreeClick. With the lock on, onStart and
 * onResume close the screen unless it was reached by navigating within the app.
 */
package belralio.app.privategallerylite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class Preferences extends PreferenceActivity {
	/**
	 * Static, so the static helpers can read these paths; all are set in onCreate.
	 */
	static String databasePath;
	static String backupDir;
	static String backupImagesDir;
	static String backupMoviesDir;
	static File pictureDir;
	static File movieDir;
	
	String errorMessage;
	RestoreHandler handler;
	/**
	 * Opened only while the category list is read, then closed straight after.
	 */
	GalleryDatabase dbHelper;
	
	/**
	 * Set when onStart has already called finish, so onResume does not call it a second time.
	 */
	private Boolean wasFinishedOnStart = false;
	
	/**
	 * Copies the whole file with a single transferFrom starting at position 0. FileOutputStream
	 * creates the target file, or truncates it if it exists.
	 */
	private static void copyFile(File source, File target) throws IOException {
		FileChannel src = new FileInputStream(source).getChannel();
		FileChannel dst = new FileOutputStream(target).getChannel();
		
		dst.transferFrom(src, 0, src.size());
		
		src.close();
		dst.close();
	}
	
	/**
	 * Deletes only the files directly inside the folder, then the folder itself. It does not
	 * recurse, and every delete result is ignored.
	 */
	private static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		
		// The folder is missing when there is no backup
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
		folder.delete();
	}
	
	// Copies the database file and the app's pictures and movies to the backup folders.
	static void backupData(Preferences preferences) {
		try {
			// mkdirs also creates backupDir as the parent of both folders, so the database copy
			// below has a folder to land in.
			new File(backupImagesDir).mkdirs();
			new File(backupMoviesDir).mkdirs();
			
			// Copies the database file as it is on disk, under a fixed name.
			copyFile(new File(databasePath), new File(backupDir, "PrivateGalleryBackup.db"));
			
			// If listFiles returns null here, the loop throws and control goes to the catch below.
			File[] images = pictureDir.listFiles();
			for (int i = 0; i < images.length; i++) {
				// Files keep their names, so a later backup overwrites earlier copies that have
				// the same name.
				copyFile(images[i], new File(backupImagesDir, images[i].getName()));
			}
			
			File[] movies = movieDir.listFiles();
			for (int i = 0; i < movies.length; i++) {
				copyFile(movies[i], new File(backupMoviesDir, movies[i].getName()));
			}
			
			preferences.showWarning("Data backuped to sd card.");
		} catch (Exception e) {
			// A failure part-way keeps whatever was already copied and shows the exception's
			// message.
			preferences.showWarning(e.getMessage());
		}
	}
	
	// Removes what backupData wrote to the external storage.
	static void clearData(Preferences preferences) {
		// The subfolders go first: deleteFolder does not recurse, so backupDir can only be removed
		// once they are gone.
		deleteFolder(new File(backupImagesDir));
		deleteFolder(new File(backupMoviesDir));
		deleteFolder(new File(backupDir));
		
		preferences.showWarning("Backuped data cleared.");
	}
	
	void showWarning(String message) {
		AlertDialog alert = new AlertDialog.Builder(Preferences.this).create();
		alert.setTitle(getResources().getString(R.string.Warning));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new CloseClickListener(Preferences.this));
		alert.setMessage(message);
		alert.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		databasePath = getDatabasePath("image_storage.db").getAbsolutePath();
		backupDir = new File(Environment.getExternalStorageDirectory(), "PrivateGalleryBackup").getAbsolutePath();
		backupImagesDir = backupDir + File.separator + "Pictures";
		backupMoviesDir = backupDir + File.separator + "Movies";
		pictureDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		movieDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		
		handler = new RestoreHandler(Preferences.this);
		
		findPreference("backup").setOnPreferenceClickListener(new BackupPreferenceClickListener(Preferences.this));
		findPreference("restore").setOnPreferenceClickListener(new RestorePreferenceListener(Preferences.this));
		findPreference("clear").setOnPreferenceClickListener(new ClearPreferenceClickListener(Preferences.this));
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Both category entries show their own dialog and return true, so the default handling is
		// skipped.
		if (preference.getKey().equals("addCategory")) {
			EditText input = new EditText(Preferences.this);
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(Preferences.this);
			dialog.setTitle("Add category");
			dialog.setView(input);
			dialog.setPositiveButton("OK", new SaveTextClickListener(Preferences.this, input));
			dialog.setNegativeButton(getResources().getString(R.string.CancelString), new CancelClickListener(Preferences.this));
			dialog.show();
			return true;
		}
		
		if (preference.getKey().equals("deleteCategory")) {
			dbHelper = new GalleryDatabase(Preferences.this);
			dbHelper.open();
			// Read at click time and filtered by the current fake mode, so the list includes
			// categories added since the screen opened.
			CategoryList2 categoryList = dbHelper.listCategories(ImageUtils.fakeMode);
			dbHelper.close();
			
			Spinner input = new Spinner(Preferences.this);
			ArrayAdapter categoryAdapter = new ArrayAdapter(Preferences.this, android.R.layout.simple_spinner_item, categoryList.getCategories());
			categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			input.setAdapter(categoryAdapter);
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(Preferences.this);
			dialog.setTitle("Delete category");
			dialog.setView(input);
			dialog.setPositiveButton("OK", new SaveSelectedItemClickListener(Preferences.this, input));
			dialog.setNegativeButton(getResources().getString(R.string.CancelString), new DismissClickListener(Preferences.this));
			dialog.show();
			return true;
		}
		
		// The password entries open their screens through the intents in preferences.xml
		ImageUtils.navigatingInApp = true;
		// Other entries get here with navigatingInApp already set, so the screen they open is
		// treated as in-app.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		// Back also counts as moving within the app, so the flag is true when the previous screen
		// returns.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ImageUtils.navigatingInApp = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		// Lock on and no in-app move: the screen closes. Otherwise the flag is reset to false, so
		// the next return from outside the app gets caught.
		if (ImageUtils.lockEnabled == true && ImageUtils.navigatingInApp == false) {
			if (wasFinishedOnStart == false) {
				finish();
			}
		} else {
			ImageUtils.navigatingInApp = false;
		}
		
		super.onResume();		
	}
	
	@Override
	public void onStart() {
		// onStart runs before onResume, so a locked return is caught here first and
		// wasFinishedOnStart is set. Both methods still call super.
		if (ImageUtils.lockEnabled == true && ImageUtils.navigatingInApp == false) {
			wasFinishedOnStart = true;
			finish();
		}
		
		super.onStart();
	}
}
