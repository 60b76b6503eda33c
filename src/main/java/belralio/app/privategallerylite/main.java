package belralio.app.privategallerylite;
// SKELETON: to be written (issue 4)
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import java.io.File;
import java.util.ArrayList;
import com.google.ads.AdView;
import belralio.app.privategallerylite.billing.BillingHelper;
import belralio.app.privategallerylite.billing.InventoryQueryListener;
public class main extends Activity {
	static SharedPreferences.Editor prefsEditor;
	Context context;
	GalleryDatabase database;
	CategoryList mediaFiles;
	boolean[] selection;
	boolean selectionMode;
	boolean skipSelectionEvent;
	MediaItem currentMedia;
	ArrayList categoryNames;
	int selectedCategoryIndex;
	File imageDirectory, videoDirectory, deviceImageDirectory, deviceVideoDirectory;
	Thread copyThread;
	ImageView selectButton;
	View deleteLayout, copyLayout;
	AdView adView;
	LinearLayout localAdContainer, adContainer;
	TableRow adRow;
	BillingHelper billingHelper;
	InventoryQueryListener inventoryListener;
	static void reloadMedia(main activity) {}
	static void openMediaItem(main activity, int position) {}
	void refreshSelection() {}
}
