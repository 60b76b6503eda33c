package belralio.app.privategallerylite;

import android.content.Intent;
import android.view.View;

final class ShowVideoClickListener implements View.OnClickListener {
	
	final ImageFragment gallery;
	
	ShowVideoClickListener(ImageFragment imageFragment) {
		this.gallery = imageFragment;
	}

	@Override
	public final void onClick(View v) {
		ImageUtils.navigatingInApp = true;
	
		Intent showVideo = new Intent();
		showVideo.setClass(this.gallery.getActivity(), showvideo.class);
		showVideo.putExtra("VideoSrc", this.gallery.imageUri);
		this.gallery.startActivity(showVideo);
	}
}
