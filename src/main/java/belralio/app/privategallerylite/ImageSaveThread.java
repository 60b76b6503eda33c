package belralio.app.privategallerylite;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Copies the file picked on newrecord into the app's pictures or movies folder, adds its record
 * and closes the screen, driving a progress dialog.
 */
final class ImageSaveThread extends Thread {
	final newrecord activity;
	private final ProgressDialog progressDialog;
	
	ImageSaveThread(newrecord activity, ProgressDialog progressDialog){
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public final void run(){
		String sourcePath;
		// A file: URI carries its path. Other schemes are resolved through the content provider.
		if (activity.selectedUri.getScheme().equals("file")) {
			sourcePath = activity.selectedUri.getPath();
		} else {
			sourcePath = ImageUtils.getPathFromUri(activity.selectedUri, activity);
		}
		// The photos provider gives no path; its pictures are stored as .jpg, as in newrecords.
		if (sourcePath == null) sourcePath = ".jpg";
		// The name is the time in milliseconds plus the source's extension, with its case kept:
		// /sdcard/a.PNG gives <millis>.PNG.
		String fileName = String.valueOf(new Date().getTime()) + "." + sourcePath.substring(sourcePath.lastIndexOf(".") + 1);
		File outFile;
		if (activity.isVideo) {
			outFile = new File(activity.moviesDir, fileName);
		} else {
			outFile = new File(activity.picturesDir, fileName);
		}
		try {
			InputStream is = activity.getContentResolver().openInputStream(activity.selectedUri);
			OutputStream os = new FileOutputStream(outFile);
			int numread;
			int total = 0;
			// Copies in 2048-byte chunks; progress and the cancel check follow each chunk.
			byte[] buf = new byte[2048];
			// available() counts only the bytes readable without blocking, which some streams
			// report below the file size.
			progressDialog.setMax(is.available());
			while ((numread = is.read(buf, 0, buf.length)) != -1) {
				os.write(buf, 0, numread);
				total += numread;
				progressDialog.setProgress(total);
				// Checked once per chunk; a cancelled copy removes the partial file and adds no
				// record.
				if (isInterrupted()) {
					is.close();
					os.close();
					outFile.delete();
					return;
				}
			}
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
			outFile.delete();
			progressDialog.dismiss();
			return;
		}
		// The record is written only after the whole file is copied.
		String category = activity.categorySpinner.getSelectedItem().toString();
		activity.database.open();
		activity.database.insertRecord(fileName, ImageUtils.toPngBytes(activity.scaledBitmap), category,
				activity.isVideo ? ImageUtils.typeVideo : ImageUtils.typeImage, activity.deleteCheckBox.isChecked() ? 1 : 0, ImageUtils.fakeMode);
		activity.database.close();
		// Saved as the previously selected category, for the next record.
		activity.prefsEditor.putString("PrevSelectedCatForRecord", category);
		activity.prefsEditor.commit();
		// The source is deleted only after its copy and record are stored.
		if (activity.deleteCheckBox.isChecked()) {
			activity.getContentResolver().delete(activity.selectedUri, null, null);
		}
		ImageUtils.galleryChanged = true;
		progressDialog.dismiss();
		activity.finish();
	}
}
