/*
 * Shows a swipeable full-screen pager over the media ids passed in the launching intent, starting
 * at the given position. Each page change updates the n/total counter and the category label from
 * the item's GalleryDatabase record, which is opened and closed around each read. The same change
 * hides the manage-photo layout for videos. Rotate buttons store a new angle and rebuild the
 * adapter so the pages redraw. Unless the stored no-ads flag is set, an AdView is added and a new
 * ad is requested on each page change. onStart and onResume close the screen when the shared lock
 * flag is on, unless the shared in-app navigation flag is set, and the back key sets that flag.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class images_pager extends FragmentActivity implements
        ViewPager.OnPageChangeListener {
	/**
	 * currentPosition indexes into this array, and its length is shown as the page total.
	 */
	int[] mediaIds;
    private ViewPager pager;
    private ImagesPagerAdapter pagerAdapter;
    SparseArray fragments;
    private TextView pageNumberText;
    private TextView categoryText;
    LinearLayout managePhotoLayout;
    LinearLayout navigatePhotoLayout;
    /**
     * Index of the page on screen, kept in step by onPageSelected and used by the rotate and
     * next/previous handlers.
     */
    private int currentPosition;
    GalleryDatabase mediaStore;
    /**
     * Static, so it is shared by all instances and reassigned by every onCreate.
     */
    public static SharedPreferences prefs;
    private AdView adView;
	LinearLayout adContainer;
	private TableRow adRow;
	LinearLayout localAdContainer;
	/**
	 * Set when onStart has already called finish, so onResume does not call it a second time.
	 */
	private Boolean finishRequested = false;

    //Start rotate the current photo section
    private void rotatePage(int angle) {
		mediaStore.open();
		MediaItem mediaItem = mediaStore.getRecord(mediaIds[currentPosition]);
		mediaStore.close();
		// Angles change in steps of 90, and a full turn either way resets to 0. For example, 270 +
		// 90 = 360 becomes 0, and -270 - 90 = -360 becomes 0, so starting from 0 the stored value
		// stays between -270 and 270.
		int newRotation = mediaItem.getRotation() + angle;
		if (newRotation == 360 || newRotation == -360) {
			newRotation = 0;
		}
		mediaStore.open();
		mediaStore.updateRotation(mediaIds[currentPosition], newRotation);
		mediaStore.close();
		// A fresh adapter makes the pager recreate its pages so the new rotation is drawn. A new
		// adapter starts at the first page, so setCurrentItem returns to the same item.
		pagerAdapter = new ImagesPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPosition);
	}
    
    public void LeftRotate(View v){
    	rotatePage(-90);
    }
    
    public void NextPageClick(View v){
        // Stays on the last page instead of moving past mediaIds.length - 1. The resulting page
        // change fires onPageSelected, which updates currentPosition.
        if (currentPosition < mediaIds.length-1)
            pager.setCurrentItem(currentPosition+1);
    }
    
    /**
     * Does nothing on the first page.
     */
    public void PrevPageClick(View v){
        if (currentPosition > 0)
            pager.setCurrentItem(currentPosition-1);
    }
    
    public void RightRotate(View v){
    	rotatePage(90);
    }
    

    @Override
    public final void onPageSelected(int position) {
        // adView exists only when onCreate ran with debugMode false, so this guard must match that
        // branch.
        if (!ImageUtils.debugMode) {
            AdRequest adRequest = new AdRequest () ;
            adView.loadAd(adRequest);
        }
    	currentPosition = position;
		// The counter is 1-based, so position 0 of 12 reads 1/12.
		pageNumberText.setText((currentPosition + 1) + "/" + mediaIds.length);
		//Get category of the photo 
		mediaStore.open();
		MediaItem mediaItem = mediaStore.getRecord(mediaIds[currentPosition]);
		mediaStore.close();
		categoryText.setText("Category: " + mediaItem.getCategory());
		//Hide control panel for play video
		if (mediaItem.getType().equals(ImageUtils.typeVideo)) {
			navigatePhotoLayout.setVisibility(View.VISIBLE);
			managePhotoLayout.setVisibility(View.GONE);
		}	
		else {
			managePhotoLayout.setVisibility(View.VISIBLE);
			navigatePhotoLayout.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Opens the market listing for a fixed package id through an ACTION_VIEW intent. This throws
     * if no app on the device handles market links.
     */
    public void advLocal_click(View v)
    {
    	Uri marketUri = Uri.parse("market://details?id=" + "com.example.notes");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		startActivity(marketIntent);
    }

    /**
     * Required by OnPageChangeListener but unused here, like onPageScrollStateChanged below.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // nothing
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a title-less Activity and hides status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Comes after requestWindowFeature because window features must be requested before
        // content is set.
        setContentView(R.layout.images_pager);
        prefs = getSharedPreferences(ImageUtils.prefsName, Activity.MODE_PRIVATE);
        adRow = (TableRow)findViewById(R.id.TableRowADVBottom);
        // The stored IsNoAds flag decides the branch below: when it is true the ad row is emptied
        // and hidden, otherwise an AdView is built and loaded.
        ImageUtils.debugMode = prefs.getBoolean("IsNoAds", false);
        // Advertisement section
        localAdContainer = (LinearLayout) findViewById(R.id.linearLayoutLocalAdv);
    	if (ImageUtils.debugMode) {
			adRow.removeAllViews();
			adRow.setVisibility(View.GONE);
		} else {
	        adContainer = (LinearLayout) findViewById(R.id.advLayout);
	        // Create the adView
	        adView = new AdView(this, AdSize.b,
	                "YOUR_ADMOB_PUBLISHER_ID");
	        // Set Ad listener
	        adView.setAdListener(new ImagesPagerAdListener(this));
	        // Initiate a generic request to load it with an ad
	        AdRequest request = new AdRequest();
	        adView.loadAd(request);
	        // Add the adView to it
	        adContainer.addView(adView);
		}
        
    	mediaStore = new GalleryDatabase(this);
    	//Get a media Ids list from the extra intent data
    	Bundle extra = getIntent().getExtras();
        // The launching intent must supply media_ids and image_position. Without extras, extra is
        // null and this line throws.
        mediaIds = extra.getIntArray("media_ids");
        //Init control panel view
        managePhotoLayout = (LinearLayout) findViewById(R.id.ManagePhotoL);
        navigatePhotoLayout = (LinearLayout) findViewById(R.id.NavigatePhotoL);
        pageNumberText = (TextView) findViewById(R.id.textViewImageNumber);
        categoryText = (TextView) findViewById(R.id.textViewCategory);
        //Add new Photo view pager adapter
        pager = (ViewPager) findViewById(R.id.imagespager);
        pager.setOnPageChangeListener(this);
        currentPosition = extra.getInt("image_position");
        pagerAdapter = new ImagesPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The counter, category and layout visibility are filled below the same way onPageSelected
        // fills them, so the starting page shows them too.
        pager.setCurrentItem(currentPosition);
        //Show current photo category name
        mediaStore.open();
		MediaItem mediaItem = mediaStore.getRecord(mediaIds[currentPosition]);
		mediaStore.close();
		categoryText.setText("Category: " + mediaItem.getCategory());
		//Hide control panel for play video
        if (mediaItem.getType().equals(ImageUtils.typeVideo)) {
        	navigatePhotoLayout.setVisibility(View.VISIBLE);
			managePhotoLayout.setVisibility(View.GONE);
		}	
		else {
        	navigatePhotoLayout.setVisibility(View.VISIBLE);
        	managePhotoLayout.setVisibility(View.VISIBLE);
		}
        //Show photo number / whole picture number
        pageNumberText.setText((currentPosition + 1) + "/" + mediaIds.length);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Only marks the move as in-app navigation. The default back handling still runs and
			// closes this screen.
			ImageUtils.navigatingInApp = true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onStart() {
    	// Runs before super.onStart. With the lock on and no in-app navigation, the screen closes
    	// itself, for example when it is reached again from outside the app.
    	if (ImageUtils.lockEnabled && !ImageUtils.navigatingInApp) {
    		finishRequested = true;
    		finish();
    	}
    	super.onStart();
    }
    
	@Override
	public void onResume() {
		// In-app navigation is consumed here by clearing the flag, so a later return from outside
		// the app is locked again. Otherwise, with the lock on, finish is called unless onStart
		// already called it.
		if (!ImageUtils.lockEnabled || ImageUtils.navigatingInApp) {
			ImageUtils.navigatingInApp = false;
		} else {
			if (!finishRequested)
				this.finish();
		}
		super.onResume();
	}
}
