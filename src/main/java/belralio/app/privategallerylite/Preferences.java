package belralio.app.privategallerylite;
// SKELETON: to be written (issue 7)
import android.preference.PreferenceActivity;
import java.io.File;
public class Preferences extends PreferenceActivity {
	static String databasePath, backupDir, backupImagesDir, backupMoviesDir;
	static File pictureDir, movieDir;
	String errorMessage;
	RestoreHandler handler;
	GalleryDatabase dbHelper;
	static void backupData(Preferences preferences) {}
	static void clearData(Preferences preferences) {}
	void showWarning(String message) {}
}
