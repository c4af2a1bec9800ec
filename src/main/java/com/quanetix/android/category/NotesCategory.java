/*
 * Builds a category whose name is always Notes.
 */
package com.quanetix.android.category;

import android.content.Context;

public class NotesCategory extends Category {

  public NotesCategory(Context context) {
    super("Notes");
  }
}
