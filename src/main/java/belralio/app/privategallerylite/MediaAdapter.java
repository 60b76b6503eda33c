/*
 * Count, items and ids come straight from the activity's mediaFiles list. The frame colour comes
 * from its selection array at the same position, so selection must have at least as many entries
 * as mediaFiles. getView reuses a recycled ImageView when given one; otherwise it builds a square
 * one. Either way it hands the record id and type to the ImageLoader.
 */
package belralio.app.privategallerylite;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Thumbnails of the gallery's shown records; marked items get a coloured frame.
 */
final class MediaAdapter extends BaseAdapter {
	final main activity;
	final ImageLoader loader;
	/**
	 * Side length in pixels of each square cell, also passed to the loader as the thumbnail size.
	 */
	private final int size;

	MediaAdapter(main activity, int size) {
		super();
		this.activity = activity;
		this.size = size;
		// Reads the thumbnails through the activity's database, which stays open.
		loader = new ImageLoader(activity, activity.database);
	}

	@Override
	public final int getCount() {
		return activity.mediaFiles.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.mediaFiles.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Uses the record's database id, not its position.
		return activity.mediaFiles.get(position).getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 4, 4, 4);
		}
		MediaItem mediaItem = activity.mediaFiles.get(position);
		// Set on every call, because a recycled view may still carry the colour of the item it
		// showed before.
		imageView.setBackgroundColor(activity.selection[position] ? Color.YELLOW : Color.TRANSPARENT);
		loader.displayImage(mediaItem.getId(), mediaItem.getType(), size, imageView);
		return imageView;
	}
}
