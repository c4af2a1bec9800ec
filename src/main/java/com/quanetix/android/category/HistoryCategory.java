/*
 * Builds a category whose name is always Recent, keyed feature_recent in the tests.
 */
package com.quanetix.android.category;

import android.content.Context;

public class HistoryCategory extends Category {

  public HistoryCategory(Context context) {
    super("Recent");
  }
}
