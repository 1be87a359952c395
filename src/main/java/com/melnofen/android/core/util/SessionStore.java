/*
 * Stores the app's session in private SharedPreferences named by AppConfig.getAppName().
 * getSchoolSettings rebuilds a SchoolSettings from the keys that setSchoolSettings wrote, and
 * gives null until they exist. The app version, platform and device type can only be written
 * through this class, while the session key is both read and written. Each setter commits its own
 * edit at once.
 */
package com.melnofen.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnofen.common.data.model.school.SchoolSettings;

/**
 * The app's stored session, in the SharedPreferences named after the app: the school's settings,
 * the app version, platform and device type they were saved with, and the session key (the
 * current campus).
 */
public class SessionStore
{
  private static final String B2_URL = "school_b2_url";
  private static final String SERVER_URL = "school_server_url";
  private static final String DEMO_B2_URL = "school_demo_b2_url";
  private static final String DEMO_SERVER_URL = "school_demo_server_url";
  private static final String PORTAL_URL = "school_portal_url";
  private static final String KEEP_ALIVE_SECONDS = "school_keep_alive_seconds";
  private static final String USER_PAY = "school_user_pay";
  private static final String CARRIER_ALLOWED = "school_carrier_allowed";
  private static final String WIFI_ALLOWED = "school_wifi_allowed";
  private static final String APP_VERSION = "app_version";
  private static final String PLATFORM = "platform";
  private static final String DEVICE_TYPE = "device_type";
  private static final String SESSION_KEY = "session_key";

  private final SharedPreferences prefs;

  public SessionStore(Context context)
  {
    prefs = context.getSharedPreferences(AppConfig.getAppName(), Context.MODE_PRIVATE);
  }

  /** The stored settings, or null when none were stored yet. */
  public SchoolSettings getSchoolSettings()
  {
    // The B2 url key stands for the whole set of settings, which count as stored only when that
    // key is present.
    if (!prefs.contains(B2_URL))
    {
      return null;
    }
    SchoolSettings school = new SchoolSettings();
    school.setB2Url(prefs.getString(B2_URL, null));
    school.setServerUrl(prefs.getString(SERVER_URL, null));
    school.setDemoB2Url(prefs.getString(DEMO_B2_URL, null));
    school.setDemoServerUrl(prefs.getString(DEMO_SERVER_URL, null));
    school.setPortalUrl(prefs.getString(PORTAL_URL, null));
    // The keep-alive value is set only when its key exists, so a school saved without one gets
    // SchoolSettings' own default instead of 0.
    if (prefs.contains(KEEP_ALIVE_SECONDS))
    {
      school.setKeepAliveSeconds(prefs.getInt(KEEP_ALIVE_SECONDS, 0));
    }
    // Flags that were never saved read as false.
    school.setUserPay(prefs.getBoolean(USER_PAY, false));
    school.setCarrierAllowed(prefs.getBoolean(CARRIER_ALLOWED, false));
    school.setWifiAllowed(prefs.getBoolean(WIFI_ALLOWED, false));
    return school;
  }

  public void setSchoolSettings(SchoolSettings school)
  {
    SharedPreferences.Editor editor = prefs.edit()
        .putString(B2_URL, school.getB2Url())
        .putString(SERVER_URL, school.getServerUrl())
        .putString(DEMO_B2_URL, school.getDemoB2Url())
        .putString(DEMO_SERVER_URL, school.getDemoServerUrl())
        .putString(PORTAL_URL, school.getPortalUrl())
        .putBoolean(USER_PAY, school.isUserPay())
        .putBoolean(CARRIER_ALLOWED, school.isCarrierAllowed())
        .putBoolean(WIFI_ALLOWED, school.isWifiAllowed());
    // Removing the key for a null value, rather than storing 0, lets getSchoolSettings tell "none"
    // apart from 0.
    if (school.getKeepAliveSeconds() != null)
    {
      editor.putInt(KEEP_ALIVE_SECONDS, school.getKeepAliveSeconds());
    }
    else
    {
      editor.remove(KEEP_ALIVE_SECONDS);
    }
    // All school fields go into one edit, and commit writes them synchronously on the calling
    // thread.
    editor.commit();
  }

  /**
   * The version, platform and device type are written here but never read back by this class.
   */
  public void setAppVersion(String version)
  {
    prefs.edit().putString(APP_VERSION, version).commit();
  }

  public void setPlatform(String platform)
  {
    prefs.edit().putString(PLATFORM, platform).commit();
  }

  public void setDeviceType(String deviceType)
  {
    prefs.edit().putString(DEVICE_TYPE, deviceType).commit();
  }

  public String getSessionKey()
  {
    // Null when no session key has been stored.
    return prefs.getString(SESSION_KEY, null);
  }

  public void setSessionKey(String key)
  {
    prefs.edit().putString(SESSION_KEY, key).commit();
  }
}
