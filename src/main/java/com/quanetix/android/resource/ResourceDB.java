/*
 * Opens a single-table SQLite store of resource records and looks up one record at a time, by type
 * or by _id. Callers share one helper per application context. Both lookups funnel into a single
 * query that takes the lowest-_id match and turns that row into a ResourceRec.
 */
package com.quanetix.android.resource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's store of resource records, each with an _id, a type, a blob and an extra. */
public class ResourceDB extends SQLiteOpenHelper {

  private final static String DB_NAME = "resources.db";
  private final static String TABLE = "resources";

  /**
   * Shared helper, replaced whenever a different application context asks for it.
   */
  private static ResourceDB resourceDB;
  private final Context appContext;

  private ResourceDB(Context appContext) {
    super(appContext, DB_NAME, null, 1);
    this.appContext = appContext;
  }

  public static synchronized ResourceDB getResourceDB(Context context) {
    Context appContext = context.getApplicationContext();
    // A new application context, such as each Robolectric test gets, opens its own helper instead
    // of reusing one bound to an earlier context.
    if(resourceDB == null || resourceDB.appContext != appContext)
      resourceDB = new ResourceDB(appContext);
    return resourceDB;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " +TABLE +" (_id INTEGER PRIMARY KEY, type TEXT, blob BLOB, extra TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /** @return the first record of that type, or null when there is none. */
  public ResourceRec getResourceByType(Context context, String type) {
    return getResource("type = ?", type);
  }

  /** @return the record with that _id, or null when there is none. */
  public ResourceRec getResourceByID(Context context, int id) {
    // The id travels as text, so 7 becomes "7", because selection arguments are strings.
    return getResource("_id = ?", "" +id);
  }

  private ResourceRec getResource(String selection, String arg) {
    // Ordering by _id with a limit of 1 makes a type lookup return the lowest-_id record when
    // several records share that type.
    Cursor c = getReadableDatabase().query(TABLE, new String[] {"_id", "blob", "extra"}, selection,
        new String[] {arg}, null, null, "_id", "1");
    try {
      return c.moveToFirst()? new ResourceRec(c.getInt(0), c.getBlob(1), c.getString(2)) : null;
    }
    finally {
      // Closing in finally releases the cursor even when reading a column throws.
      c.close();
    }
  }
}
