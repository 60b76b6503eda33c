/*
 * Confirm button for bulk deletion. For each index flagged in main's selection, it deletes the
 * matching file from mediaFiles and, only if that succeeds, the database record. It then reloads
 * the media and leaves selection mode.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

final class DeleteFilesClickListener implements DialogInterface.OnClickListener {
	final main activity;
	
	DeleteFilesClickListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		MediaItem mediaItem;
		int len = activity.selection.length;
		// selection and mediaFiles are read at the same index, so each flagged index must also be
		// a valid position in mediaFiles.
		for(int i=0; i<len; i++){
			if(activity.selection[i]){
				mediaItem = activity.mediaFiles.get(i);
				File file;
				if(mediaItem.getType().equals(ImageUtils.typeImage)){
					file = new File(activity.imageDirectory, mediaItem.getFileName());
				} else {
					file = new File(activity.videoDirectory, mediaItem.getFileName());
				}
				Boolean deleted = file.delete();
				if(deleted){
					activity.database.deleteRecord(mediaItem.getId());
				}
			}
		}
        // Resets the selection, restores the select button image and hides the delete and copy
        // bars, returning main to its non-selecting view.
        activity.refreshSelection();
		main.reloadMedia(activity);
		activity.selectButton.setImageResource(R.drawable.select_button);
		activity.deleteLayout.setVisibility(View.GONE);
		activity.copyLayout.setVisibility(View.GONE);
		activity.selectionMode = false;
	}
}
