/*
 * Lets the user pick or receive one image or video, preview it and save it into a chosen category.
 * A picker result (request 0 or 3) or a single-item share goes through loadImage or loadVideo,
 * which fill selectedUri, a preview bitmap and a bitmap scaled to a 400-pixel longer side, and
 * then reveal the save controls. onClickButtonSave hands this activity and a progress dialog to
 * ImageSaveThread. Categories come from GalleryDatabase, which is open only while onCreate runs
 * refreshCategories. The static ImageUtils flags lockEnabled and navigatingInApp decide in onStart
 * and onResume whether the screen closes itself, so picker launches, Back and a normal save set
 * navigatingInApp first.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class newrecord extends Activity{
	/**
	 * Decoded with thumbOptions' reduced sample size and shown in previewView; loadImage recycles
	 * the previous one before replacing it.
	 */
	private Bitmap previewBitmap = null;
	private ImageView previewView;	
	private LinearLayout saveLayout;
	private BitmapFactory.Options thumbOptions, fullOptions;
	/**
	 * Shorter side of the display, set in onCreate, and the category and warning dialogs are sized
	 * to it minus 40 pixels. Because it is static, all instances share the value from the last
	 * onCreate.
	 */
	private static int screenSide;
	/**
	 * loadImage and loadVideo hide and uncheck it for the sources where deleting the original is
	 * not offered.
	 */
	CheckBox deleteCheckBox;
	
	GalleryDatabase database;
	Spinner categorySpinner;
	ArrayList categories;
	int selectedCategoryIndex;
	/**
	 * Set by loadImage or loadVideo to the item last picked or shared.
	 */
	Uri selectedUri;
	protected File picturesDir, moviesDir, cacheDir;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Thread copyThread;
	/**
	 * Second bitmap of the same item, replaced by a copy with a 400-pixel longer side once loading
	 * succeeds.
	 */
	Bitmap scaledBitmap = null;
	/**
	 * Becomes true once loadVideo has run.
	 */
	boolean isVideo = false;
	/**
	 * True when the activity was started with an intent action, such as a share, or when onStart
	 * closed it under the lock. It stops onResume from calling finish and stops save from setting
	 * navigatingInApp.
	 */
	private Boolean launchedByIntent = false;
	
	/**
	 * Rebuilds the spinner from the categories GalleryDatabase lists for the current fakeMode,
	 * preselecting the one whose name matches the saved PrevSelectedCatForRecord preference.
	 * onCreate calls it after prefs is set and between database.open and close. With no match,
	 * index 0 is selected. With repeated names, the last match wins: for [A, B, A] with A saved,
	 * index 2 is selected.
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
	 * Reads the single shared stream Uri and loads it as an image or video according to the type
	 * word passed from onCreate. A missing stream does nothing, and any exception thrown while
	 * loading is swallowed without a message.
	 */
	private void loadSharedMedia(Intent intent, String type){
		try{
			Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if(uri != null)
			{
				if (type.equals("image"))
					loadImage(uri);
				else 
				if  (type.equals("video"))
					loadVideo(uri);
			}		
		}
		catch(Exception e){}
	}

	/**
	 * Decodes the chosen image twice, once reduced for the preview and once at full size, by one
	 * of three routes. Uris with the photos-provider prefix are read through the content resolver,
	 * other non-file Uris are resolved to a path with getPathFromCursor, and file Uris use their
	 * path directly. Only the middle route leaves the delete-original checkbox visible. A stream
	 * that cannot be opened throws FileNotFoundException to the caller.
	 */
	private void loadImage(Uri uri) throws FileNotFoundException{
		// Both earlier bitmaps have their pixel memory released before new ones replace them, so
		// repeated picks do not keep old pixels alive.
		if ((previewBitmap != null) && !previewBitmap.isRecycled()) previewBitmap.recycle();
		if ((scaledBitmap != null) && !scaledBitmap.isRecycled()) scaledBitmap.recycle();
		selectedUri = uri;
		if (selectedUri.toString().startsWith("content://com.google.android.apps.photos.content"))
		{
			// Each decode opens a fresh stream, because the first decode consumes its stream.
			previewBitmap = ImageUtils.decodeStream(getContentResolver().openInputStream(uri), thumbOptions);
			scaledBitmap = ImageUtils.decodeStream(getContentResolver().openInputStream(uri), fullOptions);
			deleteCheckBox.setVisibility(View.GONE);
			deleteCheckBox.setChecked(false);
		}
		else 
        if (!uri.getScheme().equals("file"))
        {
	    	previewBitmap = ImageUtils.decodeFile(ImageUtils.getPathFromCursor(selectedUri, newrecord.this), thumbOptions);
	    	scaledBitmap = ImageUtils.decodeFile(ImageUtils.getPathFromCursor(selectedUri, newrecord.this), fullOptions);
        }
        else
        {
	    	deleteCheckBox.setVisibility(View.GONE);
	    	deleteCheckBox.setChecked(false);
	    	previewBitmap = ImageUtils.decodeFile(selectedUri.getPath(), thumbOptions);
	    	scaledBitmap = ImageUtils.decodeFile(selectedUri.getPath(), fullOptions);
        }
		// Success is judged by the preview decode alone; a null preview means the data could not
		// be decoded, and the warning is shown instead.
		if (previewBitmap != null)
		{
		    int w = scaledBitmap.getWidth();
		    int h = scaledBitmap.getHeight();
		    // The longer side becomes 400 and the other side keeps the aspect ratio. For 800x600
		    // the aspect is 1.333 and nh is 300, and since w > h, nw is 400, giving 400x300. For
		    // 600x800 nw is 300 and nh is 400, and a square gives 400x400.
		    float aspect = w/(float)h;
		    int nh = (int) (400 / aspect);
		    int nw = (int) (400 * aspect);
		    if (w > h) nw = 400; else nh = 400;
		    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, nw, nh, true);
    		previewView.setVisibility(View.VISIBLE);
    		// CENTER shows the preview unscaled in the middle of the view.
    		previewView.setScaleType(ScaleType.CENTER);
    		previewView.setImageBitmap(previewBitmap);
    		saveLayout.setVisibility(View.VISIBLE);
		}
        else ImageUtils.showWarningDialog(this, "Incorrect file type!");
	}
	
	/**
	 * Builds both bitmaps as video thumbnails instead of decoding frames directly: MINI_KIND for
	 * the preview and the smaller MICRO_KIND for the copy later scaled to a 400-pixel longer side.
	 * Non-file Uris are resolved with getPathFromUri and leave the delete checkbox visible, while
	 * file Uris use their path and hide it.
	 */
	private void loadVideo(Uri uri){
		selectedUri = uri;
		isVideo = true;
        if (!uri.getScheme().equals("file"))
        {
            previewBitmap = ThumbnailUtils.createVideoThumbnail(ImageUtils.getPathFromUri(selectedUri, newrecord.this), Thumbnails.MINI_KIND);
            scaledBitmap = ThumbnailUtils.createVideoThumbnail(ImageUtils.getPathFromUri(selectedUri, newrecord.this), Thumbnails.MICRO_KIND);
        }
        else
        {
            deleteCheckBox.setVisibility(View.GONE);
            deleteCheckBox.setChecked(false);
            previewBitmap = ThumbnailUtils.createVideoThumbnail(selectedUri.getPath(), Thumbnails.MINI_KIND);
            scaledBitmap = ThumbnailUtils.createVideoThumbnail(selectedUri.getPath(), Thumbnails.MICRO_KIND);
        }
        // createVideoThumbnail returns null when no frame can be extracted, which leads to the
        // warning branch.
        if (previewBitmap != null){
		    int w = scaledBitmap.getWidth();
		    int h = scaledBitmap.getHeight();
		    float aspect = w/(float)h;
		    int nh = (int) (400 / aspect);
		    int nw = (int) (400 * aspect);
		    // Same sizing rule as in loadImage: the longer side of the micro thumbnail is
		    // stretched to 400.
		    if (w > h) nw = 400; else nh = 400;
		    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, nw, nh, true);
			previewView.setVisibility(View.VISIBLE);
			previewView.setScaleType(ScaleType.CENTER);
			previewView.setImageBitmap(previewBitmap);
			saveLayout.setVisibility(View.VISIBLE);
		}
		else
		{
	        ImageUtils.showWarningDialog(this, "Incorrect file type!");
		}
    }
	
	/**
	 * Opens the add-category dialog centred and sized to screenSide minus 40;
	 * RecordDismissListener gets control when it closes.
	 */
	public void AddCategory(View v) {
		final AddCategoryDialog dialog = new AddCategoryDialog(this, database);
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = screenSide - 40;
        params.gravity = Gravity.CENTER;
		dialog.setOwnerActivity(this);
    	dialog.setOnDismissListener(new RecordDismissListener(this));
    	dialog.show();
	}
	
	/**
	 * Deleting is offered only while more than one category is listed, so the last one cannot be
	 * removed. With one or none, the WarningDeleteTasks text is shown in a warning dialog of the
	 * same size.
	 */
	public void DeleteCategory(View v) {
		if (categories.size() > 1){
			final DeleteCategoryDialog dialog = new DeleteCategoryDialog(this, database);
			LayoutParams params = dialog.getWindow().getAttributes();
			params.width = screenSide - 40;
	        params.gravity = Gravity.CENTER;
	        dialog.setOwnerActivity(this);
	        dialog.setOnDismissListener(new RecordSimpleDismissListener(this));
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
	
	/**
	 * Sends an ACTION_VIEW intent for a store details page through a market: Uri.
	 */
	public void advLocal_click(View v){
		Uri adv = Uri.parse("market://details?id=app.diary");
		Intent mar = new Intent(Intent.ACTION_VIEW, adv);
		startActivity(mar);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	
	/**
	 * Routes picker results by request code: 0 for images from onClickAddPhoto and 3 for videos
	 * from onClickAddVideo. Cancelled picks are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (requestCode == 0) {
				if (resultCode == RESULT_OK)
					loadImage(intent.getData());
			} else {
				if (requestCode == 3) {
					if (resultCode == RESULT_OK)
						loadVideo(intent.getData());
				}
			}
		} catch (Exception e) {
			// Any exception from loading, such as an unopenable stream, appears as a short toast;
			// a null message shows as the text null.
			Toast.makeText(getBaseContext(), String.valueOf(e.getMessage()),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onClickAddPhoto(View view) {
		// Set before leaving for the picker so that the lock checks in onStart and onResume do not
		// close this screen when the picker returns.
		ImageUtils.navigatingInApp = true;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 0);

	}

	public void onClickAddVideo(View view) {
		// Set for the same reason as in onClickAddPhoto; request code 3 marks a video pick for
		// onActivityResult.
		ImageUtils.navigatingInApp = true;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("video/*");
		startActivityForResult(intent, 3);
	}

	
	
	/**
	 * Starts ImageSaveThread with this activity and a progress dialog, and keeps the thread in
	 * copyThread. The dialog cannot be dismissed except through its Cancel button, which goes to
	 * InterruptClickListener.
	 */
	public void onClickButtonSave(View v) {
		// A share launch leaves the flag alone, while a normal launch marks the coming navigation
		// as in-app.
		if (!launchedByIntent) ImageUtils.navigatingInApp = true;
		final ProgressDialog progressDialog = new ProgressDialog(newrecord.this);
		progressDialog.setTitle("Copying data to the app");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new InterruptClickListener(this));
		progressDialog.show();
		copyThread = new ImageSaveThread(newrecord.this, progressDialog);
		copyThread.start();
	}	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// screenSide takes the shorter side, for example 720 on a 720x1280 display, so the dialog
		// width fits either orientation.
		if (display.getWidth() < display.getHeight())
			screenSide = display.getWidth();
		else
			screenSide = display.getHeight();
		prefs = getSharedPreferences(ImageUtils.prefsName, Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        cacheDir = getExternalCacheDir();
		setContentView(R.layout.newrecord);
		previewView = (ImageView) findViewById(R.id.imageViewSRC);
		// The preview and save controls stay hidden until a load succeeds.
		previewView.setVisibility(View.GONE);
		saveLayout = (LinearLayout) findViewById(R.id.LLSave);
		deleteCheckBox = (CheckBox) findViewById(R.id.checkBoxDeleteFromPhoneGallery);
		saveLayout.setVisibility(View.GONE);
		// The database is open only while the categories are read.
		database = new GalleryDatabase(this);
		database.open();
		categorySpinner = (Spinner) findViewById(R.id.spinnerCategory);
		categories = new ArrayList();
		refreshCategories();
		database.close();
		
    	// thumbOptions decodes previews at a reduced sample size of 3 with a 32 KB scratch buffer,
    	// while fullOptions decodes at full resolution.
    	thumbOptions = new BitmapFactory.Options();
		thumbOptions.inDither = false;									
		thumbOptions.inPurgeable = true;
		thumbOptions.inInputShareable = true;
		thumbOptions.inTempStorage = new byte[32 * 1024];
		thumbOptions.inSampleSize = 3;
		fullOptions = new BitmapFactory.Options();
		fullOptions.inSampleSize = 1;
		
		Intent intent = getIntent();
	    String action = intent.getAction();
	    String type = intent.getType();
	    // Any intent action marks a launch from outside. Only ACTION_SEND with a type loads media,
	    // and the else pairs with the image test, so video/ is tested only after the image/ test
	    // fails.
	    if (action != null){
	    	launchedByIntent = true;
	    	if (Intent.ACTION_SEND.equals(action) && type != null)
	    	if (type.startsWith("image/")){
    			loadSharedMedia(intent, "image");
	    	}
	    	else
	    		if (type.startsWith("video/")){
	    			loadSharedMedia(intent, "video");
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
		// Back leaves this screen with navigatingInApp set, which is the same flag that the lock
		// checks here read.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		// While the lock is on and the screen was not entered from inside the app, a normal
		// launch closes itself. Otherwise the flag is reset so that the next resume is
		// checked again.
		if (ImageUtils.lockEnabled && !ImageUtils.navigatingInApp) {
			if (!launchedByIntent) finish();
		}
	    else ImageUtils.navigatingInApp = false;
	    super.onResume();
	}

	@Override
	public void onStart() {
		// Under the lock, a start that was not entered from inside the app closes the screen.
		// launchedByIntent is set first so that onResume skips its own finish call.
		if (ImageUtils.lockEnabled && !ImageUtils.navigatingInApp) {
			launchedByIntent = true;
			finish();
		}
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
