/*
 * Works in three phases. onPreExecute builds and posts the notification on the UI thread,
 * doInBackground copies each selected Uri off it, and the progress and finish callbacks update the
 * same RemoteViews and repost it. The manager, notification and views are kept on the activity, so
 * all callbacks reach them through it. A FileNotFoundException from the photos provider is printed
 * and the loop goes on to the next Uri.
 */
package belralio.app.privategallerylite;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Copies the files shared to newrecords into the app and adds their records, showing the
 * progress in a notification, since the screen closes as soon as the task starts.
 */
final class CopyFilesTask extends AsyncTask<Void, Integer, Void> {
	final newrecords activity;

	CopyFilesTask(newrecords activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		activity.notificationViews = new RemoteViews(activity.getPackageName(), R.layout.copy_notification);
		// Uses the Notification constructor that takes a ticker text and a time. The custom
		// RemoteViews set next supply its content layout.
		activity.notification = new Notification(android.R.drawable.stat_sys_download, "Private Gallery: copying...", System.currentTimeMillis());
		activity.notification.contentView = activity.notificationViews;
		// Every later notify uses id 1 too, so each update replaces this one notification instead
		// of adding more.
		activity.notificationManager.notify(1, activity.notification);
	}

	@Override
	protected final Void doInBackground(Void... params) {
		int copied = 0;
		for (Uri uri : activity.selectedUris) {
			// Uris from this provider are copied as content streams. All others are first resolved
			// to a file path so their extension can be checked.
			if (uri.toString().startsWith("content://com.google.android.apps.photos.content")) {
				try {
					newrecords.copyImageFromContent(activity, uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				String filePath = ImageUtils.getPathFromCursor(uri, activity);
				// Takes the text after the last dot, lowercased with Locale.US, so "IMG.JPG" gives
				// "jpg" on any device language. A path with no dot yields the whole path, which
				// neither pattern matches.
				String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(Locale.US);
				// The files the screen counts as unsupported are skipped.
				if (fileExtension.matches("jpg|gif|png|bmp")) newrecords.copyFile(activity, uri, false);
				else if (fileExtension.matches("3gp|mp4|ts|avi")) newrecords.copyFile(activity, uri, true);
			}
			// Counts skipped and failed files too, so the bar ends at selectedUris.size(). With
			// three Uris it reports 1, 2 and 3.
			publishProgress(++copied);
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer... progress) {
		// The maximum is the number of selected Uris and the value is the count handled so far, as
		// a determinate bar.
		activity.notificationViews.setProgressBar(R.id.progressBarCopy, activity.selectedUris.size(), progress[0], false);
		activity.notificationManager.notify(1, activity.notification);
	}

	@Override
	protected final void onPostExecute(Void result) {
		// Only the text changes here; the bar keeps its last value, and the notification is
		// reposted under the same id.
		activity.notificationViews.setTextViewText(R.id.textViewCopy, "Private Gallery: copying finished");
		activity.notificationManager.notify(1, activity.notification);
	}
}
