package com.melnofen.android.core.util;

import android.content.Context;

/**
 * Screen measures.
 */
public final class DisplayUtil
{
  private DisplayUtil()
  {
  }

  /** The dip given in pixels of this screen, rounded. */
  public static int dipToPixels(Context context, int dip)
  {
    return Math.round(dip * context.getResources().getDisplayMetrics().density);
  }
}
