/*
 * Reads the user's re-ordering switch from the app's default shared preferences.
 */
package com.quanetix.android;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

public class UBActivity extends Activity {

  /**
   * Key of that boolean; the tests write the same literal, so the two must change together.
   */
  private final static String PREF_ENABLE_REORDERING = "enableReOrdering";

  /** The user's choice to keep categories in their own order; off until they turn it on. */
  public static boolean getEnableReOrdering(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ENABLE_REORDERING, false);
  }
}
