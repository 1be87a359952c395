package com.melnofen.android.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.melnofen.android.core.exception.CoreException;

/**
 * The app's static configuration: its name and package, given by the Application at
 * construction, and what it runs on.
 */
public final class AppConfig
{
  public enum DeviceType { PHONE, TABLET }

  private static String appName;
  private static String packageName;

  private AppConfig()
  {
  }

  static void setApp(String name, String pkg)
  {
    appName = name;
    packageName = pkg;
  }

  public static String getAppName()
  {
    return appName;
  }

  /** The versionName of the app's package. */
  public static String getAppVersion()
  {
    Context context = AbstractBbApplication.getBbApplicationContext();
    try
    {
      return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      throw new CoreException("Package <" + packageName + "> not installed", e);
    }
  }

  /** The operating system and its release, e.g. "Android 15". */
  public static String getPlatform()
  {
    return "Android " + Build.VERSION.RELEASE;
  }

  /** A device with a large or extra-large screen counts as a tablet. */
  public static DeviceType getDeviceType()
  {
    Context context = AbstractBbApplication.getBbApplicationContext();
    int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DeviceType.TABLET : DeviceType.PHONE;
  }
}
