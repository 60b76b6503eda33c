/*
 * Static helpers that decode bitmaps at a reduced size, turn bitmaps into PNG bytes, resolve
 * content URIs to file paths and show a simple warning dialog. They also hold app-wide flags in
 * mutable static fields. loadScaledBitmap is the main decode path: it reads only the bounds, picks
 * an inSampleSize with calculateSampleSize, decodes, and rescales if a side still exceeds the cap.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
	
	/**
	 * Media type strings. ImageLoadTask compares the fragment's mediaType against typeVideo to
	 * choose how to show the result.
	 */
	public static String typeImage = "image";
	public static String typeVideo = "video";
	public static Boolean lockEnabled = false;
	/**
	 * ShowVideoClickListener and VideoCompletionListener set this to true just before starting or
	 * finishing an activity.
	 */
	public static Boolean navigatingInApp = false;
	public static String prefsName = "PRIVATEGALLERYLITECONST"; 
	public static Boolean settingsChanged = false;	
	public static String appPackage = "exampledev.app.privategallerylite";
	public static Boolean fakeMode = false;
	public static String marketPackage = "exampledev.app.privategallery";
	public static Boolean debugMode = false;
	public static Boolean galleryChanged = false;
	
	/**
	 * Returns 1 when the image fits. Otherwise it starts from the smaller rounded side ratio and
	 * raises it until the pixel count divided by its square is at most twice the target area.
	 * Example: 4000x3000 into 1000x1000 gives ratios 4 and 3, so it starts at 3; 12,000,000 / 9 =
	 * 1,333,333, which is within 2,000,000, so the result is 3.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
		final int imgHeight = options.outHeight;
		final int imgWidth = options.outWidth;		
	
		int inSampleSize = 1;
		if ((imgHeight > height) || (imgWidth > width)) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) imgHeight / height);
            final int widthRatio = Math.round((float) imgWidth / width);

            // Start from the smallest ratio
            inSampleSize = Math.min(heightRatio, widthRatio);
                
            // An image with a strange aspect ratio (e.g. a panorama) may still
            // have too many pixels, so the total pixel count is checked as well.
            final float totalPixels = imgWidth * imgHeight;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = width * height * 2;
                
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }     
		return inSampleSize;
	}
	
	/**
	 * A null stream returns null without decoding; null options fall back to defaults with a 32 KB
	 * temp buffer.
	 */
	public static Bitmap decodeStream(InputStream inputStream, BitmapFactory.Options options) {
		
		if (options == null) {
            // default decoding options
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
        }	
	
		if (inputStream != null) {
			return BitmapFactory.decodeStream(inputStream, null, options);
		}
		
		return null;
	}
	
	/**
	 * Opens the file twice, because the bounds-only pass consumes the stream. The cap is the
	 * larger view side times 1.25, limited to 2000; a 1080x1920 view gives 2400, which is capped
	 * to 2000. Throws IOException if the file cannot be opened.
	 */
	public static Bitmap loadScaledBitmap(String filePath, int viewWidth, int viewHeight) throws IOException {	        
		int maxAllowedSize = 2000;		
		File file = new File(filePath);
		FileInputStream fis = new FileInputStream(file);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
	
		try {
			BitmapFactory.decodeStream(fis, null, options);
		} finally {
			fis.close();
		}
		
		int scaleW = options.outWidth;
        int scaleH = options.outHeight;
	        
        int maxSize = viewWidth > viewHeight ? viewWidth : viewHeight;        
        maxSize = Math.round(maxSize * 1.25F);       
        if (maxSize < maxAllowedSize) {
        	maxAllowedSize = maxSize;
        }	       
        // Example: a 4000x3000 file with cap 2000 gives ratios 2 and 2 (1.5 rounds to 2), so the
        // decode is 2000x1500 and needs no rescale.
        options.inSampleSize = calculateSampleSize(options, maxAllowedSize, maxAllowedSize);
        options.inJustDecodeBounds = false;   
        
        fis = new FileInputStream(file);       
        Bitmap scalebitmap;
        try {
        	scalebitmap = BitmapFactory.decodeStream(fis, null, options);
        } finally {
        	fis.close();
        }
	        
        // After the real decode, outWidth and outHeight hold the sampled size. Example: 6000x4000
        // with cap 2000 samples by 2 to 3000x2000, and the longer side is then scaled by 2000/3000
        // to give 2000x1333.
        scaleW = options.outWidth;
        scaleH = options.outHeight;	        
	    if ((scaleW > maxAllowedSize) || (scaleH > maxAllowedSize)) {              
	    	float ratio;
	    	if (scaleW > scaleH) {
	    		ratio = ((float)maxAllowedSize)/scaleW;
	    	}
	    	else {
	    		ratio = ((float)maxAllowedSize)/scaleH;
	    	}
	    	scaleW = Math.round(scaleW*ratio);
	    	scaleH = Math.round(scaleH*ratio);
	    	
	        Matrix matrix = new Matrix();	        
	        int bmpWidth = scalebitmap.getWidth();
	        int bmpHeight = scalebitmap.getHeight();		        
	        matrix.postScale((float)scaleW / bmpWidth, (float)scaleH / bmpHeight);   
	        Bitmap result = Bitmap.createBitmap(scalebitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
	        // Frees the sampled bitmap's pixels once the scaled copy exists, so only the copy is
	        // returned.
	        scalebitmap.recycle();
	        scalebitmap = result;	        
	    }  		    

		return scalebitmap;
	}
	
	/**
	 * Decodes through the descriptor of an opened stream. Returns null if the file cannot be
	 * opened or decoding fails, and closes the stream whenever it was opened.
	 */
	public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		
		Log.i("showImage", "loading:" + path);
		
        if (options == null) {
            // default decoding options
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
        }
		
        File file = new File(path);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
		
        Bitmap bm = null;
        if (fs != null) {
        	try {
                bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options); 
            } catch (IOException e) {
			e.printStackTrace();
            } finally {
            	if (fs != null) {
            		try {
                        fs.close();
                    } catch (IOException e) {
                    	e.printStackTrace();
                    }			
            	}
            }
        }

        return bm;
    }
	
	/**
	 * Chooses the subsample factor from the byte count alone: over 150000 bytes sets inSampleSize
	 * 3, over 100000 sets 2, and smaller arrays decode at full size without options. For example,
	 * 120000 bytes gives 2. options must be non-null for the two larger cases, and its
	 * inSampleSize is overwritten.
	 */
	public static Bitmap decodeByteArray(byte[] bytes, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		
		if (bytes.length > 150000) {
			options.inSampleSize = 3;
		    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		}
		else {
			if (bytes.length > 100000) {				
				options.inSampleSize = 2;
			    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			}
			else {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		
		return bitmap;
    }
	
	/**
	 * Queries the file path column for a content URI through a cursor managed by the activity. Any
	 * failure, including an empty result, returns null instead of throwing.
	 */
	public static String getPathFromUri(Uri uri, Activity activity) {
		String result = null;
		
		try {
			String[] projection = {MediaStore.Images.Media.DATA};
		    Cursor cursor = activity.managedQuery(uri, projection, null, null, null);  
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
		    cursor.moveToFirst();
		    result = cursor.getString(column_index);
         } 
         catch (Exception e) {
        	 
         }  
		  
         return result;
	}
	
	/**
	 * Shows an alert with the localized Warning title and an OK button whose listener does
	 * nothing, so a click only dismisses it.
	 */
	public static void showWarningDialog(Context ctx, String warning) {
		AlertDialog ad = new AlertDialog.Builder(ctx).create();   
    	ad.setTitle(ctx.getResources().getString(R.string.Warning));    	
    	ad.setButton("OK", new EmptyDialogClickListener());           
    	ad.setMessage(warning);
    	ad.show();
	}
	
	/**
	 * PNG is lossless, so the quality argument 0 has no effect on the output.
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
		return bos.toByteArray();
	}
	
	// Closes each stream that was opened, on the error paths of the copies.
	public static void closeStreams(Closeable... streams) {
		for (Closeable stream : streams) {
			try {
				if (stream != null) stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Performs the same lookup as getPathFromUri without the catch, so a failed query or an empty
	 * cursor throws to the caller.
	 */
	public static String getPathFromCursor(Uri uri, Activity activity) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
}
