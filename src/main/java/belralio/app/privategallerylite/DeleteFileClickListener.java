/*
 * Confirm button for deleting main's current media. It deletes the file from the image or video
 * directory, then the database record, and reloads main's media.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;

import java.io.File;

final class DeleteFileClickListener implements DialogInterface.OnClickListener {
	
	final main activity;

	DeleteFileClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        File file;
        if(activity.currentMedia.getType().equals(ImageUtils.typeImage)){
        	file = new File(activity.imageDirectory, activity.currentMedia.getFileName());
        } else {
        	file = new File(activity.videoDirectory, activity.currentMedia.getFileName());
        }
		// The record is removed only when the file deletion succeeds, so a file that cannot be
		// deleted keeps its entry.
		Boolean deleted = file.delete();
		if(deleted){
			activity.database.deleteRecord(activity.currentMedia.getId());
		}
		// Reloads whether or not anything was deleted.
		main.reloadMedia(activity);
	}
}
