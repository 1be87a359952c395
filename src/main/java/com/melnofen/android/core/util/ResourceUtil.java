package com.melnofen.android.core.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Finds resources by name, for names made at run time (per school, per campus).
 */
public final class ResourceUtil
{
  private ResourceUtil()
  {
  }

  /**
   * The id of the first of the names that exists as a resource of the type in the app's package,
   * or defaultId when none does.
   */
  public static int findIdentifier(Context context, int defaultId, String type, String[] names)
  {
    Resources res = context.getResources();
    for (String name : names)
    {
      int id = res.getIdentifier(name, type, context.getPackageName());
      if (id != 0)
      {
        return id;
      }
    }
    return defaultId;
  }

  /**
   * Like findIdentifier for drawables; a colour resource of the name counts too, since
   * Resources.getDrawable takes both.
   */
  public static int findDrawableId(Context context, int defaultId, String[] names)
  {
    for (String name : names)
    {
      int id = findIdentifier(context, 0, "drawable", new String[] { name });
      if (id == 0)
      {
        id = findIdentifier(context, 0, "color", new String[] { name });
      }
      if (id != 0)
      {
        return id;
      }
    }
    return defaultId;
  }
}
