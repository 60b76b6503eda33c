/*
 * Restores a backup on a background thread. It checks that the app database and a backup set both
 * exist, empties the picture and movie folders, and overwrites the database with the backed-up
 * copy. It then copies each backed-up image and movie back, advancing the shared progress dialog
 * once per file. Every outcome writes a text to the Preferences screen's errorMessage, signals its
 * handler and dismisses the dialog.
 */
package belralio.app.privategallerylite;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

final class RestoreThread extends Thread {
	final RestoreClickListener parent;
	private final ProgressDialog progressDialog;

	RestoreThread(RestoreClickListener parent, ProgressDialog progressDialog) {
		this.parent = parent;
		this.progressDialog = progressDialog;
	}
	
	// Copies the backed-up database and media files back into the app's storage.
	@Override
	public final void run() {
    	try {
    		// Set before any file work, so screens that check this flag on start or resume do not
    		// finish themselves.
    		ImageUtils.navigatingInApp = true;
    		
    		File databaseFile = new File(Preferences.databasePath);
    		
    		// A restore goes ahead only when the app database already exists; otherwise the "App
    		// DB file not found." text is reported.
    		if (databaseFile.exists()) {
				File originalLocation = new File(Preferences.backupDir, "PrivateGalleryBackup.db");
		        File[] backupedImages = new File(Preferences.backupImagesDir).listFiles();
		        File[] backupedMovies = new File(Preferences.backupMoviesDir).listFiles();
		        
		        // Only one of the backup folders may exist
		        if (backupedImages == null) {
		        	// listFiles returns null for a missing folder, so empty arrays keep the length
		        	// checks and loops below from throwing.
		        	backupedImages = new File[0];
		        }
		        if (backupedMovies == null) {
		        	backupedMovies = new File[0];
		        }
		        
				// All four conditions must hold: the backup folder exists, the backed-up database
				// is in it, at least one media folder exists, and at least one media file was
				// found. A backup with only a database fails here.
				if (new File(Preferences.backupDir).exists() && originalLocation.exists() && (new File(Preferences.backupImagesDir).exists() || new File(Preferences.backupMoviesDir).exists()) && (backupedImages.length > 0 || backupedMovies.length > 0)) {
					int progress = 1;
					
					// One step is counted for the database and one per media file. For example, 3
					// images and 2 movies give a maximum of 6: progress is 1 after the database
					// and reaches 6 after the last movie.
					progressDialog.setMax(backupedImages.length + backupedMovies.length + 1);
					
					// Current pictures and movies are deleted before copying, so if an exception
					// stops the copy midway, only the files copied so far remain.
					File[] imagesToDelete = Preferences.pictureDir.listFiles();
			        for(int i = 0; i < imagesToDelete.length; i++) {
			        	imagesToDelete[i].delete();
			        }
					
					File[] moviesToDelete = Preferences.movieDir.listFiles();
			        for(int i = 0; i < moviesToDelete.length; i++) {
			        	moviesToDelete[i].delete();
			        }
			        
					// The backed-up database fully replaces the app database file; both channels
					// are closed in finally even if the transfer throws.
					FileChannel src = new FileInputStream(originalLocation).getChannel();
					FileChannel dst = new FileOutputStream(databaseFile).getChannel();

					try {
						dst.transferFrom(src, 0, src.size());
					} finally {
						src.close();
						dst.close();
					}
					
					progressDialog.setProgress(progress);
					
					if (backupedImages.length > 0) {
				        for(int i = 0; i < backupedImages.length; i++) {
				        	src = new FileInputStream(backupedImages[i].getAbsolutePath()).getChannel();
				        	dst = new FileOutputStream(Preferences.pictureDir.getAbsolutePath() + File.separator + backupedImages[i].getName()).getChannel();
					
							try {
								dst.transferFrom(src, 0, src.size());
							} finally {
								src.close();
								dst.close();
							}
							
							progress++;
							progressDialog.setProgress(progress);
				        }
					}
					
					if (backupedMovies.length > 0) {
				        for(int i = 0; i < backupedMovies.length; i++) {
				        	src = new FileInputStream(backupedMovies[i].getAbsolutePath()).getChannel();
				        	dst = new FileOutputStream(Preferences.movieDir.getAbsolutePath() + File.separator + backupedMovies[i].getName()).getChannel();
					
							try {
								dst.transferFrom(src, 0, src.size());
							} finally {
								src.close();
								dst.close();
							}
							
							progress++;
							progressDialog.setProgress(progress);
				        }
					}
					
					// Only the success text comes from resources. The catch below reports the
					// exception's message, which can be null.
					this.parent.parent.preferences.errorMessage = this.parent.parent.preferences.getResources().getString(R.string.dataRestored);
	    		} else {
	    			this.parent.parent.preferences.errorMessage = "Backuped data not found on sd card.";
	    		}
    		} else {
    			this.parent.parent.preferences.errorMessage = "App DB file not found.";
    		}
    	} catch(Exception e) {
    		this.parent.parent.preferences.errorMessage = e.getMessage();
    	}
		
		// Reached on every path, including after an exception, so the handler is always signalled
		// and the progress dialog always dismissed.
		this.parent.parent.preferences.handler.sendEmptyMessage(0);
		this.progressDialog.dismiss();
	}
}
