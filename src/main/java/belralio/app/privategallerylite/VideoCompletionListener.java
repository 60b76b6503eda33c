/*
 * Finishes the showvideo activity when playback reaches its end, setting the shared
 * navigatingInApp flag first.
 */
package belralio.app.privategallerylite;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final showvideo video;
	
	VideoCompletionListener(showvideo showVideo) {
		this.video = showVideo;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		ImageUtils.navigatingInApp = true;
		this.video.finish();
	}	
}
