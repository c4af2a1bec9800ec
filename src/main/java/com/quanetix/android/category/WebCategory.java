/*
 * Takes a category's name and resource id from one resource record.
 */
package com.quanetix.android.category;

import com.quanetix.android.resource.ResourceRec;

/** A category backed by a resource record: named by the text before '^' in its Extra. */
public class WebCategory extends Category {

  private final int resId;

  public WebCategory(ResourceRec rec) {
    // The Extra must hold a '^': without one, indexOf gives -1 and substring throws; for Library^x
    // the name is Library.
    super(rec.getExtra().substring(0, rec.getExtra().indexOf("^")));
    this.resId = rec.getId();
  }

  public int getResId() {
    return this.resId;
  }
}
