package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;

import java.io.File;
import java.util.ArrayList;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import belralio.app.privategallerylite.billing.BillingHelper;
import belralio.app.privategallerylite.billing.InventoryQueryListener;

/**
 * The gallery: a grid of the shown category's thumbnails, with selection mode, the item actions,
 * the add and settings screens, the ads and the remove-ads purchase.
 */
public class main extends Activity {
	/**
	 * Static, and replaced in every onCreate, so it always edits the preferences of the last
	 * created screen.
	 */
	static SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	/**
	 * Shorter side of the display; thumbnails are a third of it and dialogs are as wide as it.
	 */
	private static int screenSide;
	Context context;
	GalleryDatabase database;
	CategoryList mediaFiles;
	/**
	 * Parallel to mediaFiles: selection[i] true means mediaFiles.get(i) is marked.
	 */
	boolean[] selection;
	boolean selectionMode;
	/**
	 * Raised just before the spinner gets a new adapter, so the event that follows does not reload
	 * a second time. It is false again once a start has settled.
	 */
	boolean skipSelectionEvent;
	MediaItem currentMedia;
	ArrayList categoryNames;
	int selectedCategoryIndex;
	File imageDirectory, videoDirectory, deviceImageDirectory, deviceVideoDirectory;
	Thread copyThread;
	ImageView selectButton;
	View deleteLayout, copyLayout;
	private Spinner categorySpinner;
	MediaAdapter mediaAdapter;
	AdView adView;
	LinearLayout localAdContainer, adContainer;
	TableRow adRow;
	BillingHelper billingHelper;
	InventoryQueryListener inventoryListener;

	/**
	 * Set when onStart has already called finish, so onResume does not call it a second time.
	 */
	private Boolean wasFinishedOnStart = false;

	/**
	 * Reads the records of the shown category again and clears the marks. The database must be
	 * open.
	 */
	static void reloadMedia(main activity) {
		// An empty ShownCategory stands for "All categories". fakeMode chooses which of the two
		// galleries is read.
		activity.mediaFiles = activity.database.listRecords(activity.prefs.getString("ShownCategory", ""), ImageUtils.fakeMode);
		// A new array of the new size: old marks are dropped and the indexes stay parallel to
		// mediaFiles.
		activity.selection = new boolean[activity.mediaFiles.size()];
		activity.mediaAdapter.notifyDataSetChanged();
	}

	/**
	 * In selection mode a tap marks or unmarks the item; otherwise the shown items open in the
	 * pager at the tapped one.
	 */
	static void openMediaItem(main activity, int position) {
		if (activity.selectionMode) {
			// position indexes both mediaFiles and selection, which every reload rebuilds
			// together.
			activity.selection[position] = !activity.selection[position];
			activity.mediaAdapter.notifyDataSetChanged();
			return;
		}
		// Ids rather than items go to the pager. image_position is the tapped index into this
		// array; for example, tapping the second cell sends 1.
		int[] mediaIds = new int[activity.mediaFiles.size()];
		for (int i = 0; i < mediaIds.length; i++) {
			mediaIds[i] = activity.mediaFiles.get(i).getId();
		}
		// Marks the trip as inside the app, so the lock checks in onStart and onResume keep this
		// screen when it comes back.
		ImageUtils.navigatingInApp = true;
		Intent intent = new Intent(activity, images_pager.class);
		intent.putExtra("media_ids", mediaIds);
		intent.putExtra("image_position", position);
		activity.startActivity(intent);
	}

	/**
	 * Leaving selection mode reloads, which also clears every mark.
	 */
	void refreshSelection() {
		loadCategories();
	}

	/**
	 * Fills the spinner with "All" and the mode's categories, selects the stored one without a
	 * second reload, and reads the records. The database must be open.
	 */
	private void loadCategories() {
		// Holds no "All" entry, so a spinner position is one more than the index here.
		categoryNames = new ArrayList();
		CategoryList2 categories = database.listCategories(ImageUtils.fakeMode);
		for (int i = 0; i < categories.getCount(); i++) {
			categoryNames.add(categories.getCategory(i).getName());
		}
		ArrayList shownNames = new ArrayList();
		shownNames.add("All categories");
		shownNames.addAll(categoryNames);
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, shownNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The new adapter fires one selection event; reloadMedia below does its work.
		skipSelectionEvent = true;
		categorySpinner.setAdapter(adapter);
		// Not found gives -1, so the first entry ("All") is selected, and stored as such.
		int position = categoryNames.indexOf(prefs.getString("ShownCategory", "")) + 1;
		if (position == 0) {
			prefsEditor.putString("ShownCategory", "");
			prefsEditor.commit();
		}
		categorySpinner.setSelection(position);
		reloadMedia(this);
	}

	public void advLocal_click(View v) {
		Uri marketUri = Uri.parse("market://details?id=" + "com.example.notes");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		startActivity(marketIntent);
	}

	public void buttonAddOnclick(View v) {
		ImageUtils.navigatingInApp = true;
		startActivity(new Intent(this, newrecord.class));
	}

	public void buttonSettingsOnclick(View v) {
		ImageUtils.navigatingInApp = true;
		startActivity(new Intent(this, Preferences.class));
	}

	public void buttonRemoveAdsOnclick(View v) {
		new PurchaseDialog(this, billingHelper, new PurchaseListener(this));
	}

	public void buttonSelectOnclick(View v) {
		selectionMode = !selectionMode;
		if (selectionMode) {
			selectButton.setImageResource(R.drawable.select_button_selected);
			deleteLayout.setVisibility(View.VISIBLE);
			copyLayout.setVisibility(View.VISIBLE);
		} else {
			selectButton.setImageResource(R.drawable.select_button);
			deleteLayout.setVisibility(View.GONE);
			copyLayout.setVisibility(View.GONE);
			// The reload drops the marks made while selecting.
			refreshSelection();
		}
	}

	public void buttonDeleteSelectedOnclick(View v) {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.Warning));
		alert.setMessage("Delete the selected media files?");
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DeleteFilesClickListener(this));
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.CancelString), new MainCancelClickListener(this));
		alert.show();
	}

	public void buttonMoveSelectedOnclick(View v) {
		ChangeCategoryDialog dialog = new ChangeCategoryDialog(this, database, screenSide, selection, mediaFiles);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The shorter display side, so the dialog fits in either orientation.
		params.width = screenSide;
		params.gravity = Gravity.CENTER;
		dialog.setOwnerActivity(this);
		dialog.setOnDismissListener(new MainDismissListener(this));
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		context = this;
		prefs = getSharedPreferences(ImageUtils.prefsName, Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The lock is on while a password is stored, also after a restart.
		ImageUtils.lockEnabled = prefs.getString("PasswdText", "").length() > 0;
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// Independent of orientation. On a 480x800 display this gives 480, so each thumbnail cell
		// is 160.
		screenSide = Math.min(display.getWidth(), display.getHeight());
		// The app's own folders hold the gallery. The public folders are where "copy to device"
		// writes.
		imageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		videoDirectory = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		deviceImageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		deviceVideoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

		adRow = (TableRow) findViewById(R.id.TableRowADVBottom);
		adContainer = (LinearLayout) findViewById(R.id.advLayout);
		localAdContainer = (LinearLayout) findViewById(R.id.linearLayoutLocalAdv);
		// A stored IsNoAds true takes out the whole ad row.
		ImageUtils.debugMode = prefs.getBoolean("IsNoAds", false);
		if (ImageUtils.debugMode) {
			// In this case adView stays null, so later code must not assume an ad view exists.
			adRow.removeAllViews();
			adRow.setVisibility(View.GONE);
		} else {
			adView = new AdView(this, AdSize.b, "YOUR_ADMOB_PUBLISHER_ID");
			adView.setAdListener(new MainAdListener(this));
			adContainer.addView(adView);
			adView.loadAd(new AdRequest());
		}

		selectButton = (ImageView) findViewById(R.id.imageViewSelect);
		deleteLayout = findViewById(R.id.buttonDeleteSelected);
		copyLayout = findViewById(R.id.buttonMoveSelected);
		// Open while the screen lives: the listeners and the thumbnail loader read through it.
		database = new GalleryDatabase(this);
		database.open();
		// Three cells across the shorter side.
		mediaAdapter = new MediaAdapter(this, screenSide / 3);
		categorySpinner = (Spinner) findViewById(R.id.spinnerShownCategory);
		// Attached before loadCategories, which raises skipSelectionEvent so the adapter's first
		// event is not a second reload.
		categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
		loadCategories();
		GridView grid = (GridView) findViewById(R.id.gridViewMedia);
		grid.setAdapter(mediaAdapter);
		grid.setOnItemClickListener(new MediaItemClickListener(this));
		grid.setOnItemLongClickListener(new MediaItemLongClickListener(this));

		// The ad views are set above, so an owned purchase found here can hide them.
		billingHelper = new BillingHelper(this, "YOUR_LICENSE_KEY");
		inventoryListener = new PurchaseInventoryListener(this);
		billingHelper.startSetup(new ShopSetupListener(this));
	}

	@Override
	public void onDestroy() {
		// Closed here, after the listeners and thumbnail loader that read through it can no longer
		// run for this screen.
		database.close();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// With the lock on, coming back from outside the app ends this screen instead of showing
		// it.
		if (ImageUtils.lockEnabled == true && ImageUtils.navigatingInApp == false) {
			if (wasFinishedOnStart == false) {
				finish();
			}
		} else {
			// The in-app flag covers one trip only and is consumed here.
			ImageUtils.navigatingInApp = false;
		}
		// Back from the add screens or from Settings, the categories and records may have changed.
		if (ImageUtils.galleryChanged || ImageUtils.settingsChanged) {
			// Cleared before the reload, so one change causes one reload.
			ImageUtils.galleryChanged = false;
			ImageUtils.settingsChanged = false;
			loadCategories();
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		// Checked before super.onStart. The flag tells onResume that finish was already called.
		if (ImageUtils.lockEnabled == true && ImageUtils.navigatingInApp == false) {
			wasFinishedOnStart = true;
			finish();
		}

		super.onStart();
	}
}
