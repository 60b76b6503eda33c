package belralio.app.privategallerylite;

import java.util.ArrayList;

/**
 * Ordered list of the media records shown in the gallery.
 */
public final class CategoryList {

	private ArrayList<MediaItem> records = new ArrayList<MediaItem>();

	public final void add(MediaItem item) {
		records.add(item);
	}

	/**
	 * Keeps insertion order; a pos outside 0..size()-1 throws IndexOutOfBoundsException.
	 */
	public final MediaItem get(int pos) {
		return records.get(pos);
	}

	public final int size() {
		return records.size();
	}
}
