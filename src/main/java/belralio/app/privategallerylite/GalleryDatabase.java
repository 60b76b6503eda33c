/*
 * Wraps the gallery's SQLite tables. open() must run first: it builds the helper, keeps the
 * writable database that every other method uses, and adds the is_fake and img_rotation columns
 * when the stored schema lacks them. Reads turn cursor rows into MediaItem objects collected in a
 * CategoryList, or into CategoryItem objects collected in a CategoryList2. The listing and
 * counting queries filter on is_fake, so callers see either the fake set or the real set. Updates
 * and deletes catch and print exceptions instead of throwing; close() ends the session.
 */
package belralio.app.privategallerylite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public final class GalleryDatabase {

	/**
	 * Created in open(). Closing it through close() also closes the database it handed out.
	 */
	private DatabaseHelper helper;
	private Context context;
	/**
	 * Writable handle set by open(). It is null until then, so every query and write depends on
	 * open() having been called.
	 */
	private SQLiteDatabase db;
	
	public GalleryDatabase(Context context) {
		this.context = context;
	}	
	
	/**
	 * Adds is_fake with default 0 to category, which makes all existing rows real categories. It
	 * then inserts a second Home row flagged fake, so the fake set starts with one category.
	 * Returns false and prints the trace if either statement throws.
	 */
	private Boolean addCategoryFakeColumn() {
		Boolean success = true;
		
		try {
			this.db.execSQL("ALTER TABLE category ADD COLUMN is_fake INTEGER DEFAULT 0");
			insertCategory("Home", true);
		}
		catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * Adds is_fake with default 0 to records, so rows stored before the column existed count as
	 * real items.
	 */
	private Boolean addRecordFakeColumn() {
		Boolean success = true;
		
		try {
			this.db.execSQL("ALTER TABLE records ADD COLUMN is_fake INTEGER DEFAULT 0");	
		}
		catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * Adds img_rotation with default 0, so rows stored before the column existed load with
	 * rotation 0.
	 */
	private Boolean addRecordRotationColumn() {
		Boolean success = true;
		
		try {
			this.db.execSQL("ALTER TABLE records ADD COLUMN img_rotation INTEGER DEFAULT 0");	
		}
		catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * Counts either the fake rows (is_fake=1) or the real rows (is_fake=0). Returns 0 if anything
	 * inside the try throws.
	 */
	public final int countRecords(Boolean fakeOnly) {
		int count = 0;
		
		try {
			String base = "SELECT count(*) FROM records";
			String query;
			
			if (fakeOnly) {
				query = base + " WHERE is_fake=1";
			} else {
				query = base + " WHERE is_fake=0";
			}
			
			Cursor cur = db.rawQuery(query, null);			
			// count(*) always yields exactly one row, so moving to the first row needs no check.
			cur.moveToFirst();
			count = cur.getInt(0);
			cur.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		return count;
	}
	
	/**
	 * Returns the new _id from SQLiteDatabase.insert, which is -1 when the insert fails. The
	 * is_fake column must already exist, so this relies on open() having run.
	 */
	public final long insertCategory(String name, Boolean fake) {
		int fakeInt = (fake ? 1 : 0);
			
		ContentValues values = new ContentValues();
		values.put("category_name", name);	
		values.put("is_fake", fakeInt);
		return this.db.insert("category", null, values);
	}
	
	/**
	 * Stores the file name in image_data and the thumbnail bytes as a BLOB. Rotation always starts
	 * at 0 and is changed afterwards through updateRotation. Returns the new _id, or -1 on
	 * failure.
	 */
	public final long insertRecord(String fileName, byte[] smallImage, String categoryName, String type, int galleryDeleted, Boolean fake) {
		int fakeInt = (fake ? 1 : 0);
		
		ContentValues values = new ContentValues();
		values.put("image_data", fileName);
		values.put("small_image_data", smallImage);
		values.put("category", categoryName);
		values.put("type", type);
		values.put("gallery_deleted", galleryDeleted);
		values.put("is_fake", fakeInt);
		values.put("img_rotation", 0);
	
		return this.db.insert("records", null, values);
	}
	
	/**
	 * Sets img_rotation on the row whose _id is recordNumber. The affected-row count is not
	 * checked, so the method returns true even when no row matches; it returns false only when the
	 * update throws.
	 */
	public final Boolean updateRotation(int recordNumber, int rotation) {
		Boolean success = true;
		
		try {
			ContentValues values = new ContentValues();
			values.put("img_rotation", rotation);
			this.db.update("records", values, "_id=?", new String[] { String.valueOf(recordNumber) });
		}
		catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
	
		return success;
	}
	
	/**
	 * Moves one record to another category by writing the name into records.category. The category
	 * table is not consulted, so the name need not exist there.
	 */
	public final Boolean updateCategory(int recordNumber, String newCategory) {
		Boolean success = true;
		
		try {
			ContentValues values = new ContentValues();
			values.put("category", newCategory);
			this.db.update("records", values, "_id=?", new String[] { String.valueOf(recordNumber) });
		}
		catch (Exception e) {
			e.printStackTrace();
			success = false;	
		}
	
		return success;
	}
	
	/**
	 * Loads one record by _id into a MediaItem, without the is_fake filter. Returns null when no
	 * row has that id.
	 */
	public final MediaItem getRecord(int id) {
		Cursor cur = null;	
		MediaItem record = null;
		
		try {
			String query = "SELECT _id, image_data, category, type, gallery_deleted, is_fake, img_rotation FROM records";
			query = query + " WHERE _id=" + id;
			cur = this.db.rawQuery(query, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
			
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			
			// getColumnIndexOrThrow throws if a name is absent from the SELECT list, so these
			// names must match the projection above.
			String imageData = cur.getString(cur.getColumnIndexOrThrow("image_data"));	
			String categoryName = cur.getString(cur.getColumnIndexOrThrow("category"));
			String mediaType = cur.getString(cur.getColumnIndexOrThrow("type"));
			int isDeleted = cur.getInt(cur.getColumnIndexOrThrow("gallery_deleted"));
			int isFake = cur.getInt(cur.getColumnIndexOrThrow("is_fake"));
			int rotation = cur.getInt(cur.getColumnIndexOrThrow("img_rotation"));
			
			record = new MediaItem(id, imageData, categoryName, mediaType, isDeleted, isFake, rotation);
		}
		cur.close();
		
		return record;
	}
	
	/**
	 * Creates the file through DatabaseHelper.onCreate on first use. The three checks below then
	 * bring a version-1 schema up to date in place, because onUpgrade is empty and the helper
	 * version stays 1. Returns this so the call can be chained.
	 */
	public final GalleryDatabase open() {
		this.helper = new DatabaseHelper(this.context);		
	
		this.db = this.helper.getWritableDatabase();
		
		Boolean categoryContainsColumn;
		// sqlite_master keeps each table's CREATE statement, and SQLite rewrites that text when
		// ALTER TABLE adds a column. A LIKE match on the column name therefore shows whether the
		// column exists.
		Cursor cursor = this.db.rawQuery("select * from sqlite_master where name = 'category' and sql like '%is_fake%' ",
			null);
		
		// moveToFirst returns false on an empty cursor, so any returned row means the column is
		// present.
		if (cursor != null && cursor.moveToFirst()) {				
			categoryContainsColumn = true;
			cursor.close();
		} else {	
			categoryContainsColumn = false;
			cursor.close();
		}
		// Adding the category column also seeds the fake Home category. Because the column then
		// exists, the next open skips this branch, so the row is seeded once per database.
		if (!categoryContainsColumn) {
			addCategoryFakeColumn();
		}
		
		Boolean recordContainsColumn;
		cursor = this.db.rawQuery("select * from sqlite_master where name = 'records' and sql like '%is_fake%' ",
			null);
						
		if (cursor != null && cursor.moveToFirst()) {				
			recordContainsColumn = true;
			cursor.close();			
		} else {		
			recordContainsColumn = false;
			cursor.close();			
		}			
		if (!recordContainsColumn) {
			addRecordFakeColumn();
		}
		
		// Each column is checked on its own, so a database missing either img_rotation or is_fake
		// still ends up with both.
		Boolean recordContainsRotation;
		cursor = this.db.rawQuery("select * from sqlite_master where name = 'records' and sql like '%img_rotation%' ",
			null);
	
		if (cursor != null && cursor.moveToFirst()) {				
			recordContainsRotation = true;				
			cursor.close();			
		} else {		
			recordContainsRotation = false;	
			cursor.close();	
		}
		if (!recordContainsRotation) {		
			addRecordRotationColumn();
		}	
		
		return this;
	}
	
	/**
	 * Returns the rows of one set in _id order. An empty categoryName means every category in that
	 * set. For example, listRecords("Home", false) runs the base query with WHERE is_fake=0 AND
	 * category= 'Home' ORDER BY _id.
	 */
	public final CategoryList listRecords(String categoryName, Boolean fakeOnly) {
		CategoryList rList = new CategoryList();		
		Cursor cur = null;
	
		try {
			String query;
			if (fakeOnly) {
				query = "SELECT _id, image_data, category, type, gallery_deleted, is_fake, img_rotation FROM records";
				query = query + " WHERE is_fake=1";
			}
			else {
				query = "SELECT _id, image_data, category, type, gallery_deleted, is_fake, img_rotation FROM records";
				query = query + " WHERE is_fake=0";
			}
			
			if (categoryName.length() > 0) {
				// sqlEscapeString wraps the name in single quotes and doubles any quote inside it,
				// so Kid's becomes 'Kid''s'.
				String escapedName = DatabaseUtils.sqlEscapeString(categoryName);				
				query = query + " AND category= " + escapedName;
			}
			
			query = query + " ORDER BY _id";			
			cur = this.db.rawQuery(query, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		int nrows = cur.getCount();	
		if (nrows > 0) {		
			cur.moveToFirst();
				
			// The loop runs exactly getCount() times and advances with moveToNext at the end of
			// each pass, so each row is read once in cursor order.
			for (int i = 0; i < nrows; i++) {		
				int id = cur.getInt(cur.getColumnIndexOrThrow("_id"));				
				String imageData = cur.getString(cur.getColumnIndexOrThrow("image_data"));				
				String category = cur.getString(cur.getColumnIndexOrThrow("category"));				
				String mediaType = cur.getString(cur.getColumnIndexOrThrow("type"));				
				int isDeleted = cur.getInt(cur.getColumnIndexOrThrow("gallery_deleted"));			
				int isFake = cur.getInt(cur.getColumnIndexOrThrow("is_fake"));
				int rotation = cur.getInt(cur.getColumnIndexOrThrow("img_rotation"));
				
				MediaItem record = new MediaItem(id, imageData, category, mediaType, isDeleted, isFake, rotation);			
				rList.add(record);			
				cur.moveToNext();
			}
		}		
		cur.close();
	
		return rList;
	}
	
	
	/**
	 * Lists the rows of the category table for one set, sorted by name. Each entry keeps its _id,
	 * which is what deleteCategory expects.
	 */
	public final CategoryList2 listCategories(Boolean fakeOnly) {
		Cursor cur = null;		
		CategoryList2 rList = new CategoryList2();
		
		try {
			String query;
			if (fakeOnly) {
				query = "SELECT _id, category_name FROM category";
				query = query + " WHERE is_fake=1";
			}
			else {
				query = "SELECT _id, category_name FROM category";
				query = query + " WHERE is_fake=0";
			}
			
			query = query + " ORDER BY category_name";			
			cur = this.db.rawQuery(query, null);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		int nrows = cur.getCount();
		
		if (nrows > 0) {		
			cur.moveToFirst();			
			for (int i = 0; i < nrows; i++) {			
				int id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
				String categoryName = cur.getString(cur.getColumnIndexOrThrow("category_name"));		
				CategoryItem catItem = new CategoryItem(id, categoryName);			
				rList.AddCategory(catItem);			
				cur.moveToNext();
			}
		}
		cur.close();
	
		return rList;
	}
	
	/**
	 * Closes the helper and with it the database. open() must run again before any further query.
	 */
	public final void close() {
		helper.close();
	}
	
	/**
	 * getRecord and listRecords leave small_image_data out of their SELECT, so thumbnail bytes are
	 * read only here. Returns null when no row has that id.
	 */
	public final byte[] getSmallImage(int id) {
		Cursor cur = null;		
		byte[] b = null;
		
		try {
			String query = "SELECT small_image_data FROM records WHERE _id=" + id;
			cur = this.db.rawQuery(query, null);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
			
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			b = cur.getBlob(cur.getColumnIndexOrThrow("small_image_data"));
		}
		cur.close();
		
		return b;
	}
	
	/**
	 * Builds category entries from the names that records of one set actually use, sorted by name.
	 * The result can hold names absent from the category table and omits categories with no
	 * records. Each entry gets id 0 because no category row backs it.
	 */
	public final CategoryList2 listDistinctCategories(Boolean fakeOnly) {
		Cursor cur = null;	
		CategoryList2 rList = new CategoryList2();
	
		try {
			String query;
			if (fakeOnly) {
				query = "SELECT DISTINCT(category) FROM records";
				query = query + " WHERE is_fake=1";
			}
			else {
				query = "SELECT DISTINCT(category) FROM records";
				query = query + " WHERE is_fake=0";
			}
		
			query = query + " ORDER BY category";
			cur = this.db.rawQuery(query, null);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}

		int nrows = cur.getCount();
		
		if (nrows > 0) {		
			cur.moveToFirst();
			for (int i = 0; i < nrows; i++) {
				String categoryName = cur.getString(cur.getColumnIndexOrThrow("category"));
				CategoryItem catItem = new CategoryItem(0, categoryName);
				rList.AddCategory(catItem);
				cur.moveToNext();
			}
		}
		cur.close();
	
		return rList;
	}
	
	/**
	 * Deletes only the records row. Any file named in image_data is left as it is, and errors are
	 * printed without reaching the caller.
	 */
	public final void deleteRecord(int recordId) {
		String rows = "_id=" + recordId;		
		
		try {			
			this.db.delete("records", rows, null);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the category row by _id. Records keep their category text, because they refer to
	 * categories by name, not by id.
	 */
	public final void deleteCategory(int categoryId) {		
		String rows = "_id=" + categoryId;	
		
		try {	
			this.db.delete("category", rows, null);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}	
	}	
}
