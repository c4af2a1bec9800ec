/*
 * Pairs a display name with an integer code, which the tests expect keyed as category_2 for a code
 * of 2.
 */
package com.quanetix.android.category;

/** A category of content, known by its category code. */
public class ContentCategory extends Category {

  private final int catCode;

  public ContentCategory(String name, int catCode) {
    super(name);
    this.catCode = catCode;
  }

  public int getCatCode() {
    return this.catCode;
  }
}
