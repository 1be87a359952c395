package com.melnofen.android.core.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.melnofen.common.data.model.school.SchoolSettings;

/**
 * Base of a school's Application. The subclass names the app and the school in its constructor
 * (no Context exists yet then); at onCreate the application context is kept for the classes that
 * have none at hand, and the data calls are pointed at the school's servers.
 */
public abstract class AbstractBbApplication extends Application
{
  private static Context applicationContext;

  private String schoolId;

  /**
   * @param appName the app's name, which also names its stored session
   * @param packageName the package of the app's resources
   */
  protected void initializeApp(String appName, String packageName)
  {
    AppConfig.setApp(appName, packageName);
  }

  /** The school whose settings resources (named "[schoolId]_...") the app reads. */
  protected void setSchoolID(String id)
  {
    schoolId = id;
  }

  public static Context getBbApplicationContext()
  {
    return applicationContext;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    applicationContext = getApplicationContext();

    // Settings stored by an earlier run are used again; the first run takes the shipped ones.
    if (DataCallUtil.resolveHost(this) == null)
    {
      DataCallUtil.configureSchool(this, readSchoolSettings(), false);
    }
  }

  /**
   * Reads the school's settings from its resources: strings [schoolId]_b2_url, _server_url,
   * _demo_b2_url, _demo_server_url and _portal_url, the optional integer _keep_alive_seconds and
   * the booleans _user_pay, _carrier_allowed and _wifi_allowed.
   */
  SchoolSettings readSchoolSettings()
  {
    Resources res = getResources();
    SchoolSettings settings = new SchoolSettings();
    settings.setB2Url(res.getString(find("string", "b2_url")));
    settings.setServerUrl(res.getString(find("string", "server_url")));
    settings.setDemoB2Url(res.getString(find("string", "demo_b2_url")));
    settings.setDemoServerUrl(res.getString(find("string", "demo_server_url")));
    settings.setPortalUrl(res.getString(find("string", "portal_url")));
    int keepAliveId = find("integer", "keep_alive_seconds");
    if (keepAliveId != 0)
    {
      settings.setKeepAliveSeconds(res.getInteger(keepAliveId));
    }
    settings.setUserPay(res.getBoolean(find("bool", "user_pay")));
    settings.setCarrierAllowed(res.getBoolean(find("bool", "carrier_allowed")));
    settings.setWifiAllowed(res.getBoolean(find("bool", "wifi_allowed")));
    return settings;
  }

  private int find(String type, String name)
  {
    return ResourceUtil.findIdentifier(this, 0, type, new String[] { schoolId + "_" + name });
  }
}
