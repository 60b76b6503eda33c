package belralio.app.privategallerylite;

import android.widget.ImageView;

final class LoadRequest {
	final ImageLoader owner;
    public String category;
	public Integer mediaId;
    public ImageView imageView;
    public Integer size;

    public LoadRequest (ImageLoader owner2,
    		Integer mediaId2, String category2,
            ImageView imageView2, Integer size2) {
        this.owner = owner2;
        this.mediaId = mediaId2;
        this.category = category2;
        this.imageView = imageView2;
        this.size = size2;
    }

}
