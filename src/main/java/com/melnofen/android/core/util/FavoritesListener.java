package com.melnofen.android.core.util;

import java.util.List;

/**
 * A screen that shows favorites; FavoritesTask hands it the favorites it loaded.
 */
public interface FavoritesListener {

  void setFavorites(List favorites);
}
