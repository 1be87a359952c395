package com.melnofen.android.core.util;

import android.content.Context;

import com.melnofen.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpHost;
import org.apache.http.client.utils.URIUtils;

/**
 * Turns a data call's URL into the full request URL and the host it is sent to.
 * <ul>
 * <li>LEARN: a relative URL resolves against the school's B2 url, ANALYTICS: against its server
 * url. Such calls to the school's servers carry the session key (the current campus) as
 * "session_key" and the app's meduid as "meduid", when there are any.</li>
 * <li>An absolute http(s) URL is sent as it is, to its own host, with nothing added.</li>
 * <li>INTERNAL_STORAGE: the URL is a local file path and there is no host.</li>
 * </ul>
 */
class RequestUrlBuilder
{
  private final Context context;
  private final String dataCallUrl;
  private final TargetServer target;

  private String url;
  private HttpHost host;

  /**
   * @param timeout the call's time-out; it changes neither the URL nor the host
   */
  RequestUrlBuilder(Context context, String dataCallUrl, TargetServer target, Integer timeout)
  {
    this.context = context;
    this.dataCallUrl = dataCallUrl;
    this.target = target;
  }

  RequestUrlBuilder build()
  {
    if (target == TargetServer.INTERNAL_STORAGE)
    {
      url = dataCallUrl;
      host = null;
      return this;
    }

    if (isAbsolute(dataCallUrl))
    {
      url = dataCallUrl;
    }
    else
    {
      // configures the school from the stored settings if this run has not done so yet
      HttpHost schoolHost = DataCallUtil.resolveHost(context);
      String base = target == TargetServer.LEARN ? schoolHost.toURI() + DataCallUtil.basePath : DataCallUtil.serverUrl;
      url = addSessionParams(join(base, dataCallUrl));
    }
    // every HTTP call gets its host, so a POST never goes out without one
    host = URIUtils.extractHost(URI.create(url));
    return this;
  }

  String getUrl()
  {
    return url;
  }

  HttpHost getHost()
  {
    return host;
  }

  private static boolean isAbsolute(String callUrl)
  {
    String lower = callUrl.toLowerCase();
    return lower.startsWith("http://") || lower.startsWith("https://");
  }

  private static String join(String base, String relative)
  {
    if (!base.endsWith("/"))
    {
      base += "/";
    }
    return base + (relative.startsWith("/") ? relative.substring(1) : relative);
  }

  private String addSessionParams(String fullUrl)
  {
    StringBuilder result = new StringBuilder(fullUrl);
    String sessionKey = DataCallUtil.fetchSessionKey();
    if (StringUtils.isNotEmpty(sessionKey))
    {
      appendParam(result, "session_key", sessionKey);
    }
    if (DataCallUtil.dataCallListener != null)
    {
      String meduid = DataCallUtil.dataCallListener.getMeduid(context);
      if (StringUtils.isNotEmpty(meduid))
      {
        appendParam(result, "meduid", meduid);
      }
    }
    return result.toString();
  }

  private static void appendParam(StringBuilder url, String name, String value)
  {
    url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=');
    try
    {
      url.append(URLEncoder.encode(value, "UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException("UTF-8 is always supported", e);
    }
  }
}
