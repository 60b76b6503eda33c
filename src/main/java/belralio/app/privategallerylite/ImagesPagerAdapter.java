package belralio.app.privategallerylite;

import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Serves one ImageFragment per entry of activity.mediaIds.
 */
final class ImagesPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	final images_pager activity;

	public ImagesPagerAdapter(images_pager pager, android.support.v4.app.FragmentManager fm) {
		super(fm);
		activity = pager;
		// Replaces the activity's cache, so any fragments cached by a previous adapter are
		// dropped.
		pager.fragments = new SparseArray<ImageFragment>();
	}

	@Override
    public final int getCount() {
		return activity.mediaIds.length;
	}

	@Override
    public final Fragment getItem(int position) {
		// Reuses a cached fragment for this position, so the database is read only on a cache
		// miss.
		ImageFragment fragment = (ImageFragment) activity.fragments.get(position);
		if( fragment == null ){
	        activity.mediaStore.open();
	        MediaItem mediaItem = activity.mediaStore.getRecord(activity.mediaIds[position]);
			activity.mediaStore.close();
			fragment = ImageFragment.newInstance(mediaItem.getFileName(), mediaItem.getType(),
				activity.managePhotoLayout, activity.navigatePhotoLayout, mediaItem.getRotation());
			activity.fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Drops the cache entry after the base class has handled the removal, so a revisit
		// rebuilds the fragment.
		activity.fragments.remove(position);
	}
}
