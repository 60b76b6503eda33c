/*
 * Carries one thumbnail load from ImageLoader through ThumbnailTask to BitmapDisplayer: the media
 * id, its type, the target view and the square size in pixels.
 */
package belralio.app.privategallerylite;

import android.widget.ImageView;

final class LoadRequest {
	final ImageLoader owner;
    public String type;
	public Integer mediaId;
    public ImageView imageView;
    public Integer size;

    public LoadRequest (ImageLoader owner,
    		Integer mediaId, String type,
            ImageView imageView, Integer size) {
        this.owner = owner;
        this.mediaId = mediaId;
        this.type = type;
        this.imageView = imageView;
        this.size = size;
    }

}
