/*
 * Opens the showvideo activity for the fragment's current item, passing imageUri as the VideoSrc
 * extra, after setting the shared navigatingInApp flag.
 */
package belralio.app.privategallerylite;

import android.content.Intent;
import android.view.View;

final class ShowVideoClickListener implements View.OnClickListener {
	
	final ImageFragment fragment;
	
	ShowVideoClickListener(ImageFragment imageFragment) {
		this.fragment = imageFragment;
	}

	@Override
	public final void onClick(View v) {
		ImageUtils.navigatingInApp = true;
	
		Intent showVideo = new Intent();
		showVideo.setClass(this.fragment.getActivity(), showvideo.class);
		showVideo.putExtra("VideoSrc", this.fragment.imageUri);
		this.fragment.startActivity(showVideo);
	}
}
