/*
 * Gives every category a display name, fixed at construction, which subclasses supply and the
 * tests read back through getName.
 */
package com.quanetix.android.category;

/** The base of every kind of category shown to the user. */
public abstract class Category {

  private final String name;

  protected Category(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
