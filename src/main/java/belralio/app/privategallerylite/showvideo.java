/*
 * Plays one video full screen. It reads a file name from the VideoSrc intent extra, resolves it in
 * the app's external Movies folder, and plays it in a VideoView with a media controller and a
 * completion listener. Like the other lock-aware screens, it finishes itself on start or resume
 * while the lock is on, unless the shared navigatingInApp flag was set.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

public class showvideo extends Activity {
	protected File videoDirectory;
	private VideoView videoView;
	private GalleryDatabase database;
	
	/**
	 * Set when onStart has already finished the screen, so onResume does not finish it again.
	 */
	private Boolean wasFinishedOnStart = false;
	
	public void advLocal_click(View v) {
		// Opens the store details page for the app.diary package through a market: URI.
		Uri marketUri = Uri.parse("market://details?id=app.diary");
	    startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
	}
	    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Requesting no title and full screen must happen before setContentView for the window
	    // feature to apply.
	    getWindow().
	    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.showvideo);
	    
		// getExternalFilesDir can return null when external storage is unavailable; with a null
		// parent, new File then uses the name on its own.
		videoDirectory = this.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		
		database = new GalleryDatabase(this);
		database.open();
		
		// getExtras is null when the intent carries no extras, so this screen must be started with
		// VideoSrc set.
		String videoSrc = this.getIntent().getExtras().getString("VideoSrc");
		File videoToStream = new File(videoDirectory, videoSrc);
		
		videoView = (VideoView)findViewById(R.id.videoViewFrame);
		videoView.setVideoURI(Uri.parse(videoToStream.getAbsolutePath()));
		videoView.setMediaController(new MediaController(this));
		// Playback begins right after the view takes focus, and the media controller supplies
		// pause and seek controls.
		videoView.setOnCompletionListener(new VideoCompletionListener(showvideo.this));
		videoView.requestFocus();
		videoView.start();
		
		database.close();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pressing back marks the exit as in-app navigation, so the screen underneath stays
			// open on resume.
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
		// If the lock is on and navigatingInApp is false, the player closes on resume unless
		// onStart already closed it; otherwise the flag is reset for the next check.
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
		if (ImageUtils.lockEnabled == true && ImageUtils.navigatingInApp == false) {
			wasFinishedOnStart = true;
			finish();
		}
		
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
