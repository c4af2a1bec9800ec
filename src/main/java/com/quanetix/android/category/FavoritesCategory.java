/*
 * Builds a category whose name is always Favorites.
 */
package com.quanetix.android.category;

import android.content.Context;

public class FavoritesCategory extends Category {

  public FavoritesCategory(Context context) {
    super("Favorites");
  }
}
