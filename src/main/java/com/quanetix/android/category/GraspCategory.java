/*
 * Reuses WebCategory's name and resource id from a record, yet the tests expect it keyed FCD_FCD.
 */
package com.quanetix.android.category;

import android.content.Context;

import com.quanetix.android.resource.ResourceRec;

/** The grasp resource's category. */
public class GraspCategory extends WebCategory {

  public GraspCategory(Context context, ResourceRec rec) {
    super(rec);
  }
}
