/*
 * Names a category freely; the tests expect every such one keyed MLC_MLC.
 */
package com.quanetix.android.category;

public class MedlineCategory extends Category {

  public MedlineCategory(String name) {
    super(name);
  }
}
