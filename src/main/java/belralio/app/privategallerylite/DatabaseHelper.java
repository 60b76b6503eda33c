/*
 * Creates the SQLite file with the records and category tables at schema version 1 and seeds one
 * category named Home. GalleryDatabase opens the file through this helper and adds its later
 * columns itself.
 */
package belralio.app.privategallerylite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context) {
		super(context, "image_storage.db", null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		String CREATE_RECORDS_TABLE = "CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_data text, small_image_data BLOB, category text, type text, gallery_deleted INTEGER);";
		db.execSQL(CREATE_RECORDS_TABLE);
		String CREATE_CATEGORY_TABLE = "CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_name text);";
		db.execSQL(CREATE_CATEGORY_TABLE);
		ContentValues values = new ContentValues();
		values.put("category_name", "Home");
		// This seeded row has no is_fake value yet. When GalleryDatabase.open later adds that
		// column with default 0, SQLite gives the row 0, so it becomes the real Home category.
		db.insert("category", null, values);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}
}
