/*
 * Keeps user settings in one SQLite table keyed by type and name, and reads a single value back.
 * There is one shared helper per application context. A lookup matches the enum constant's name,
 * for example config, against the type column.
 */
package com.quanetix.android.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's store of user settings, each a value under a type and a name. */
public class UBUserSettingsDB extends SQLiteOpenHelper {

  private final static String DB_NAME = "usersettings.db";
  private final static String TABLE = "user_settings";

  private static UBUserSettingsDB instance;
  private final Context appContext;

  private UBUserSettingsDB(Context appContext) {
    super(appContext, DB_NAME, null, 1);
    this.appContext = appContext;
  }

  public static synchronized UBUserSettingsDB getInstance(Context context) {
    Context appContext = context.getApplicationContext();
    // A new application context gets a fresh helper instead of the one tied to the old context.
    if(instance == null || instance.appContext != appContext)
      instance = new UBUserSettingsDB(appContext);
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The composite key allows one value per type and name; inserting the same pair again fails
    // instead of replacing the first.
    db.execSQL("CREATE TABLE " +TABLE +" (type TEXT, name TEXT, value TEXT, PRIMARY KEY (type, name))");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /** @return the value saved under that type and name, or null when it is unset. */
  public String getValue(UBUserSetting.UserSettingType type, String name) {
    Cursor c = getReadableDatabase().query(TABLE, new String[] {"value"}, "type = ? AND name = ?",
        new String[] {type.name(), name}, null, null, null);
    try {
      // No matching row gives null; the primary key leaves at most one row to read.
      return c.moveToFirst()? c.getString(0) : null;
    }
    finally {
      c.close();
    }
  }
}
