package com.melnofen.android.core.util;

import android.content.Context;

/**
 * Supplies what the data calls need from the app: the meduid that identifies the app's school to
 * its servers.
 */
public interface DataCallListener
{
  String getMeduid(Context context);
}
