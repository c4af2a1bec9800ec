/*
 * Tags a named category with one of two kinds, which the tests expect keyed JNL_JNL for
 * foru_journals and FRU_FRU for foru_general.
 */
package com.quanetix.android.category;

import android.content.Context;

public class ForuCategory extends Category {

  public enum ForuCatType {
    foru_journals, foru_general
  }

  private final ForuCatType foruType;

  public ForuCategory(Context context, String name, ForuCatType foruType) {
    super(name);
    this.foruType = foruType;
  }

  public ForuCatType getForuType() {
    return this.foruType;
  }
}
