/*
 * Holds the values of one stored record. They are set once in the constructor, and there are no
 * setters. Code that gets hold of an item can read them but not change them.
 */
package belralio.app.privategallerylite;

/**
 * One record of the gallery: a stored photo or video and its category.
 */
public final class MediaItem {

	private int id;
	private String fileName;
	private String category;
	private String type;
	private int galleryDeleted;
	private int fake;
	/**
	 * Rotation in degrees, stored with the record.
	 */
	private int rotation;

	public MediaItem(int id, String fileName, String category, String type, int galleryDeleted, int fake, int rotation) {
		this.id = id;
		this.fileName = fileName;
		this.category = category;
		this.type = type;
		this.galleryDeleted = galleryDeleted;
		this.fake = fake;
		this.rotation = rotation;
	}

	public final int getId() {
		return id;
	}

	public final String getFileName() {
		return fileName;
	}

	public final String getCategory() {
		return category;
	}

	public final String getType() {
		return type;
	}

	public final int getRotation() {
		return rotation;
	}
}
