/*
 * Copies main's current media file from the private image or video directory to the matching
 * device directory, keeping the same file name. It moves the data in 2048-byte chunks and reports
 * bytes written to the progress dialog. It stops early when copyThread is interrupted and deletes
 * the partial file. If a file cannot be opened, or a read or write fails, it dismisses the dialog
 * and posts CopyFailedRunnable to the UI thread.
 */
package belralio.app.privategallerylite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class CopyThread extends Thread {
	final main activity;
	private final ProgressDialog progressDialog;
	
	CopyThread(main activity, ProgressDialog progressDialog){	
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
    public final void run(){
		File inFile;
		File outFile;
        // Any type other than the image type is treated as video.
        if(activity.currentMedia.getType().equals(ImageUtils.typeImage)){
        	inFile = new File(activity.imageDirectory, activity.currentMedia.getFileName());
        	outFile = new File(activity.deviceImageDirectory, activity.currentMedia.getFileName());
        } else {
        	inFile = new File(activity.videoDirectory, activity.currentMedia.getFileName());
        	outFile = new File(activity.deviceVideoDirectory, activity.currentMedia.getFileName());
        }
		InputStream is = null;
		OutputStream os;
		try {
			is = new FileInputStream(inFile);
			os = new FileOutputStream(outFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If either file fails to open, nothing is copied; an opened source is closed.
			ImageUtils.closeStreams(is);
			progressDialog.dismiss();
			activity.runOnUiThread(new CopyFailedRunnable(activity));
			return;
		}
		int numread = 0;
		int total = 0;
		byte[] buf = new byte[2048];
		// Both buffers match the chunk size, so each read and each write moves at most 2048 bytes.
		BufferedInputStream bis = new BufferedInputStream(is, buf.length);
		BufferedOutputStream bos = new BufferedOutputStream(os, buf.length);
		// The maximum is the source length in bytes, cast to int, and total counts the same bytes;
		// for example, a 5000-byte file reports 2048, 4096, then 5000.
		progressDialog.setMax((int)inFile.length());
		try {
			while((numread = bis.read(buf, 0, buf.length)) != -1) {
				bos.write(buf, 0, numread);
		        total += numread;
		        progressDialog.setProgress(total);
		        // Read through main's copyThread field, which CopyClickListener points at this
		        // thread before starting it.
		        if(activity.copyThread.isInterrupted()){
		        	// The partial output is flushed and closed before it is deleted.
		        	bos.flush();
					is.close();
					os.close();
					bos.close();
					bis.close();
	    	        outFile.delete();
			        return;
		        }
			}
			bos.flush();
			is.close();
			os.close();
			bos.close();
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy closes both files and deletes the partial output.
			ImageUtils.closeStreams(is, os);
			outFile.delete();
			progressDialog.dismiss();
			activity.runOnUiThread(new CopyFailedRunnable(activity));
			return;
		}
		// Below KitKat, a media-mounted broadcast for external storage is sent so that the device
		// gallery picks up the copied file.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
					Environment.getExternalStorageDirectory())));		}
		progressDialog.dismiss();
    }
}
