/*
 * Sends the app's data calls over one shared Apache HTTP client, or reads them from local files,
 * and turns the responses into parsed results or ServiceException codes. The public entry points
 * go through sendDataRequest, which files each attachment under the part name "attachment", and
 * then executeRequest. executeRequest checks connectivity, builds a multipart POST or a GET, runs
 * it through execute, and rejects 401 replies and redirects to the portal. parseResponse then
 * hands the body to a JSON or SAX parser. The server settings, the client, its redirect tracker
 * and the session key are all static, and configureSchool (or resolveHost, from saved settings)
 * must set the host and base path.
 */
package com.melnofen.android.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnofen.common.AppLog;
import com.melnofen.common.exception.ServiceException;
import com.melnofen.common.util.StringUtils;
import com.melnofen.common.data.DataCallResponse;
import com.melnofen.common.data.model.school.SchoolSettings;
import com.melnofen.android.core.exception.CoreException;
import com.melnofen.android.core.response.JsonResponseParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every member is static, so every caller shares one configuration, one session key and one pooled
 * HTTP client.
 */
public class DataCallUtil
{
  /**
   * Set by configureSchool from the school's server URL, or from its demo server URL in demo mode;
   * package-private rather than private.
   */
  static String serverUrl = null;
  /**
   * Stored by setDataCallListener; package-private.
   */
  static DataCallListener dataCallListener = null;
  /**
   * In-memory copy of the persisted key: fetchSessionKey fills it lazily from SessionStore, and
   * setSessionKey writes both copies.
   */
  private static String sessionKey;
  /**
   * Rewritten on every configureSchool call; while true, checkCarrier skips its network rules.
   */
  private static boolean _isDemo = false;
  /**
   * Lowercased host, port and scheme of the B2 URL, null until configured; a URL without a port
   * gives port -1, which HttpHost treats as the scheme default.
   */
  private static HttpHost targetHost = null; 
  
  /**
   * Path of the B2 URL, given a trailing slash when non-empty, so "/a/b" is stored as "/a/b/".
   */
  static String basePath = null;

  private static SchoolSettings schoolInfo;

  /**
   * Built once when the class loads and shared by all threads; configureSchool later replaces its
   * keep-alive strategy.
   */
  static DefaultHttpClient httpClient = createHttpClient();



  /**
   * Each call starts a new ResetConnectionsTask.
   */
  public static void resetConnections()
  {
    AppLog.info("Resetting all connections");
    new ResetConnectionsTask().execute();
  }

  /**
   * Configures lazily from the settings saved in SessionStore, which are then saved again because
   * isDemo is false; with nothing saved it returns null, and a saved but malformed B2 URL raises
   * CoreException from here.
   */
  public static HttpHost resolveHost(Context appContext)
  {
    if (!isConfigured())
    {
      SchoolSettings schoolData = new SessionStore(appContext).getSchoolSettings();
      if (schoolData != null)
      {
        configureSchool(appContext, schoolData, false);
      }
    }

    return targetHost;
  }

  /**
   * Points the client at the school's server (or its demo server) and,
   * outside demo mode, saves the settings.
   */
  public static void configureSchool(Context appContext, SchoolSettings school, boolean isDemo)
  {
    // Only URI parsing can throw here, so a malformed B2 or demo B2 URL becomes a CoreException
    // before any state after the failing line is changed.
    try 
    { 
      String host;
      URI hostUri;
      if (isDemo)
      {
        _isDemo = true;
        hostUri = new URI(school.getDemoB2Url());
        serverUrl = school.getDemoServerUrl();
      }
      else
      {
        _isDemo = false;
        hostUri = new URI(school.getB2Url());
        serverUrl = school.getServerUrl();
      }
      host = hostUri.getHost();
      // The same lowercased string feeds both the HttpHost and the per-host keep-alive strategy,
      // so the two match.
      String hostLowercase = host.toLowerCase();
      targetHost = new HttpHost(hostLowercase, hostUri.getPort(), hostUri.getScheme());
      basePath = hostUri.getPath();
      if (StringUtils.isNotEmpty(basePath) && !basePath.endsWith("/"))
      {
        basePath += "/";
      }
      schoolInfo = school;

      // The strategy is swapped on the shared client, so it applies to every later request; a null
      // value keeps the default strategy instead of unboxing null.
      if (null != school.getKeepAliveSeconds())
      {
        setKeepAliveForHost(httpClient, hostLowercase, school.getKeepAliveSeconds());
      }
      else
      {
        setDefaultKeepAlive(httpClient);
      }

    }
    catch (URISyntaxException e) 
    { 
      throw new CoreException("Invalid B2 Url <" + school.getB2Url() + ">"); 
    }

    // Demo settings are never persisted, so a later resolveHost still loads the real school.
    if (isDemo)
    {
      return;
    }
    // Along with the settings, it stores the app version, platform and device type current at
    // configuration time.
    SessionStore prefs = new SessionStore(appContext);
    
    prefs.setSchoolSettings(school);
    prefs.setAppVersion(AppConfig.getAppVersion());
    prefs.setPlatform(AppConfig.getPlatform().toString());
    prefs.setDeviceType(AppConfig.getDeviceType().toString());


  }

  /** True once a school's host and base path have been set. */
  public static boolean isConfigured()
  {
    // Both parts are needed: an empty basePath counts as unconfigured even when a host is set.
    return !StringUtils.isEmpty(basePath) && targetHost != null;
  }

  static DefaultHttpClient createHttpClient()
  {
    // Create and initialize HTTP parameters
    HttpParams params = new BasicHttpParams();

    // Both timeouts are in milliseconds, so connect and read each give up after 40 seconds; the
    // pool holds at most 10 connections across all hosts.
    HttpConnectionParams.setConnectionTimeout(params, 40000);
    HttpConnectionParams.setSoTimeout(params, 40000);
    ConnManagerParams.setMaxTotalConnections(params, 10);

    // Set the version HTTP version
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

    // Create and initialize scheme registry
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    SocketFactoryWrapper normalSockFactory = SocketFactoryWrapper.wrap(PlainSocketFactory.getSocketFactory());
    SocketFactoryWrapper sslSockFactory = SocketFactoryWrapper.wrap(SSLSocketFactory.getSocketFactory());
    // The https and http schemes use their standard ports, 443 and 80, when a host gives no port.
    schemeRegistry
    .register(new Scheme("https", sslSockFactory,
        443));
    schemeRegistry.register(new Scheme("http", normalSockFactory,
        80));
    // Create an HttpClient with the ThreadSafeClientConnManager.
    // This connection manager must be used if more than one thread will
    // be using the HttpClient.
    ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

    DefaultHttpClient dh = new TrackingHttpClient(cm, params);

    // The default strategy holds until configureSchool installs one for the school's host.
    setDefaultKeepAlive(dh);

    // track redirects so the last one can be inspected
    
    dh.setRedirectHandler(new RedirectTracker());

    // Turns off Expect: 100-continue, so a POST body is sent at once instead of after an interim
    // reply.
    HttpProtocolParams.setUseExpectContinue(dh.getParams(), false);
    
    // LimitedRetryHandler retries while the execution count is below five, whatever the
    // IOException is, so a request runs at most five times: counts 1 to 4 retry and 5 stops.
    dh.setHttpRequestRetryHandler(new LimitedRetryHandler());
    return dh;
  }

  private static void setDefaultKeepAlive(DefaultHttpClient client)
  {
    KeepAliveStrategy keepAliveStrategy = new KeepAliveStrategy();
    setKeepAliveStrategy(client, keepAliveStrategy);
  }

  /**
   * The host should be lowercased, as configureSchool passes it, to match the key the strategy is
   * given.
   */
  private static void setKeepAliveForHost(DefaultHttpClient client, String host, int keepAliveSeconds) {
    KeepAliveStrategy keepAliveStrategy = new KeepAliveStrategy(host, keepAliveSeconds);
    setKeepAliveStrategy(client, keepAliveStrategy);
  }

  private static void setKeepAliveStrategy(DefaultHttpClient client, KeepAliveStrategy keepAliveStrategy) 
  {
    client.setKeepAliveStrategy(keepAliveStrategy);
  }

  /**
   * Every failure, ServiceException included, reaches the caller as a CoreException, unlike
   * getStream, which passes ServiceException through.
   */
  public static InputStream postData(Context appContext, String dataCallStr,
      List<MapEntry<String, String>> nvps, 
      TargetServer host, int timeout)
  {

    try
    {
      return sendDataRequest(appContext, dataCallStr, nvps, host, "POST", timeout, null);
    }
    catch (Exception e)
    {
      AppLog.error("Call failed", e);
      throw new CoreException("Call failed", e);
    }

  }


  /**
   * Each attachment is sent under the part name "attachment", and a server error code from
   * parseResponse reaches the caller wrapped in CoreException.
   */
  public static Object postAndParse(Context appContext,
      DataCallResponse response,
      String dataCallStr,
      List<MapEntry<String, String>> nvps,
      TargetServer host, int timeout,
      List<FileAttachment> fileNvps)
  {

    try
    {
      return parseResponse(response, sendDataRequest(appContext, dataCallStr,
          nvps, host, "POST", timeout, fileNvps));
    }
    catch (Exception e)
    {
      AppLog.error("Call failed", e);
      throw new CoreException("Call failed", e);
    }
  }

  /**
   * Unlike postAndParse, the caller picks each attachment's part name, because the entries go
   * straight to executeRequest.
   */
  public static Object postAndParseWithAttachments(Context appContext,
      DataCallResponse response, String dataCallStr,
      List<MapEntry<String, String>> nvps, TargetServer host,
      int timeout, List<MapEntry<String, FileAttachment>> fileNvps,
      String... dummys)
  {


    try
    {
      InputStream contentStream = executeRequest(appContext, dataCallStr, nvps, host,
          "POST", timeout, fileNvps);

      return parseResponse(response, contentStream);
    }
    catch (Exception e)
    {
      AppLog.error("Call failed", e);
      // throw any exceptions all the way up
      throw new CoreException("Call failed", e);
    }
  }

  /**
   * No wrapping here, so a ServiceException and its code, whether from the request or from the
   * parsed reply, reaches the caller as is.
   */
  public static Object getAndParse(Context appContext,
      DataCallResponse response, 
      String dataCallStr, TargetServer host, Integer timeout) throws ServiceException
  {
    return parseResponse(response, getStream(appContext, dataCallStr, host, timeout));
  }

  /**
   * The caller owns the returned stream; for network calls, reading it to the end or closing it is
   * what frees the pooled connection.
   */
  public static InputStream getStream(Context appContext,
      String dataCallStr, TargetServer host, Integer timeout)
  {
    return sendDataRequest(appContext, dataCallStr, null, host, "GET", timeout, null);
  }

  private static InputStream sendDataRequest(Context appContext, String dataCallStr,
      List<MapEntry<String, String>> nvps,
      TargetServer host, String postOrGet, Integer timeout, List<FileAttachment> fileNvps)
  {
    // Two attachments become two entries both keyed "attachment"; a null or empty list passes an
    // empty list on.
    List<MapEntry<String, FileAttachment>> fileAttsNvps = CollectionUtils.newList();
    if(CollectionUtils.size(fileNvps) > 0){
      for(FileAttachment nvp : fileNvps){
        fileAttsNvps.add(CollectionUtils.newEntry("attachment", nvp));
      }
    }

    return executeRequest(appContext, dataCallStr, nvps, host, postOrGet, timeout, fileAttsNvps);
  }


  /**
   *
   * @param dataCallUrl - either a dataCall URL to be posted to a service, or a full file
   * path to fetch from the local file system.
   */
  private static InputStream executeRequest(Context appContext, String dataCallUrl,
      List<MapEntry<String, String>> nvps,
      TargetServer target, String postOrGet, Integer timeout, List<MapEntry<String, FileAttachment>> fileNvps)
      {
    // The inner catches translate failures into ServiceException codes; the ServiceException catch
    // comes before the general one so those codes are not wrapped into CoreException.
    try
    {
      InputStream in = null;
      HttpResponse response = null;
      try
      {
        // For INTERNAL_STORAGE the URL is a file path read through a 4096-byte buffer; a POST
        // returns null, and a missing file becomes NOT_FOUND_CONTENT.
        if (target == TargetServer.INTERNAL_STORAGE)
        {
          if (postOrGet.equals("POST") || postOrGet.equals("POST w/ Attachment"))
          {
            // this would never make sense
            return null;
          }
          File localFile = new File(dataCallUrl);
          in = new BufferedInputStream(new FileInputStream(localFile), 4096);

        }
        else
        {
          // Checked before any network work, so with no connected network the call fails fast with
          // NO_CONNECTION.
          if (!isNetworkAvailable(appContext))
          {
            throw new ServiceException("NO_CONNECTION", "No Connection");
          }

          AppLog.debug("DataCallUtil.sendDataRequest(): Is targetHost Learn? " + (target == TargetServer.LEARN));

          // Carrier and wifi rules apply only to the LEARN target.
          if (target == TargetServer.LEARN)
          {
            checkCarrier(appContext);
          }
          debugCookies();
          // The builder supplies both the full URL and the host; the timeout is handed only to it.
          RequestUrlBuilder builder = new RequestUrlBuilder(appContext, dataCallUrl, target, timeout).build();
          String fullRequestUrl = builder.getUrl();
          HttpHost host = builder.getHost();

          // Text parts are sent as UTF-8 text/plain in browser-compatible multipart mode.
          if (postOrGet.equals("POST") || postOrGet.equals("POST w/ Attachment"))
          {
            HttpPost httpPost = new HttpPost(new URI(fullRequestUrl));

            MultipartPostEntity reqEntity = new MultipartPostEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            if (null != nvps)
            {
              for (MapEntry<String, String> nvp : nvps)
              {
                // formatNameValuePair masks the value of any parameter whose name contains "pass".
                AppLog.verbose("Setting nvp on POST: " + formatNameValuePair(nvp));
                reqEntity.addPart(nvp.getKey(), new StringBody(nvp.getValue(), ContentType.create("text/plain", "UTF-8")));
              }
            }

            // Each attachment is opened from its Uri through the ContentResolver; a missing file
            // is logged and rethrown, and the catch below turns it into NOT_FOUND_CONTENT.
            if(CollectionUtils.size(fileNvps) > 0){

              for(MapEntry<String, FileAttachment> nvp : fileNvps){
                try {
                  FileAttachment fileAtt = nvp.getValue();
                  ContentResolver cr = appContext.getContentResolver();
                  InputStream in2 = cr.openInputStream(fileAtt.getUri());
                  AttachmentStreamBody inputStreamBody = new AttachmentStreamBody(in2, fileAtt.getFileName());
                  reqEntity.addPart(nvp.getKey(), inputStreamBody);
                  AppLog.verbose("Setting nvp on POST: <" + nvp.getKey() + ">, <" + inputStreamBody + ">");
                }catch (FileNotFoundException e) {
                  AppLog.error("Couldn't find the file the user just browsed for!", e);
                  throw e;
                }
              }
            }

            boolean containingData = null != fileNvps || null != nvps;
            if (containingData){
              httpPost.setEntity(reqEntity);
            }
            response = execute(host, httpPost);
          }
          else
          {
            response = executeGet(fullRequestUrl, host); 

          }

          // A 401 becomes LOGIN_FAILED, and the ServiceException catch below consumes the entity
          // before rethrowing.
          if (response.getStatusLine().getStatusCode() == 401)
          {
            throw new ServiceException("LOGIN_FAILED", "You are not authorized to access this service.");
          }
          
          // Only the header name is logged, and the cookie value is masked.
          for(Header o : response.getHeaders("Set-Cookie")){
            AppLog.verbose("_httpClient response cookie set <" + o.getName() + "> <****>");
          }
          
          // The shared redirect tracker is reset at the start of execute, so this reads what was
          // recorded since this call's execute began.
          String redirect = getRedirectUrl();
          if (null != redirect)
          {
            AppLog.verbose("Got redirect to <" + redirect + ">");
            String portalUrl = null;
            if (getSchoolInfo() != null)
            {
              portalUrl = getSchoolInfo().getPortalUrl();
            }
            // Containment, not equality: with portal URL "/p", a redirect to "/p/login" counts and
            // raises NOT_LOGGED_IN; without school settings there is no check.
            if (null != portalUrl && redirect.contains(portalUrl))
            {
              throw new ServiceException("NOT_LOGGED_IN", "Got redirect to portal page");
            }
          }

          in = getContentStream(response);

        }
        // For network calls this is the response entity's stream, which the caller must consume or
        // close.
        return in;
      }
      catch (ServiceException e)
      {
        // hands a refused call's connection back to the pool; kept, two of them block every later call
        EntityUtils.consumeQuietly(response == null ? null : response.getEntity());
        throw e;
      }
      catch (FileNotFoundException e)
      {
        // Covers both a missing local file and an attachment Uri that cannot be opened.
        throw new ServiceException("NOT_FOUND_CONTENT", "File not found.");
      }
      catch (SocketTimeoutException e)
      {
        // Both timeout kinds share the code CONNECTION_TIMEOUT_ERROR, so callers cannot tell a
        // connect timeout from a read timeout.
        throw new ServiceException("CONNECTION_TIMEOUT_ERROR", "Request has timed out.");
      }
      catch (ConnectTimeoutException ex) {
        throw new ServiceException("CONNECTION_TIMEOUT_ERROR","Request has timed out.");
      }
      catch (UnknownHostException ex) {
        // The host name could not be resolved.
        AppLog.debug("Unknown Host Exception", ex);
        throw new ServiceException("UNKNOWN_HOST_EXCEPTION","Unknown Host Exception.");
      }
      catch (SSLException e) {
        // The certificate or handshake was rejected by the platform's SSL checks.
        AppLog.debug("SSL Cert not valid according to Android", e);
        throw new ServiceException("SSL_EXCEPTION", "SSL Certificate not trusted.");
      }
      catch (SocketException e) {
        // Only a SocketException with exactly the message "Bad file number" is reported as
        // REQUEST_CANCELLED; any other becomes SOCKET_EXCEPTION.
        if("Bad file number".equals(e.getMessage())) {
          throw new ServiceException("REQUEST_CANCELLED", "Operation cancelled");     
        }
        throw new ServiceException("SOCKET_EXCEPTION", "Socket Exception.");
      }
      catch (NoHttpResponseException ex) {
        // Reached once the retry handler stops retrying; it becomes CoreException, not a
        // ServiceException code.
        AppLog.error("Call failed", ex);
        throw new CoreException("Call failed", ex);
      }
      catch (Exception e)
      {
        // Anything else, such as a malformed request URL, becomes CoreException.
        AppLog.error("Call failed", e);
        throw new CoreException("Call failed", e);
      }
    }
    catch (Throwable t)
    {
      // lets ServiceException through without declaring it
      throw rethrow(t);
    }
      }

  /**
   * The check ignores case, so a name like "Password" shows "****"; a null key makes the name
   * check fail and yields "".
   */
  private static String formatNameValuePair(MapEntry<String, String> nvp)
  {
    try {
      String name = nvp.getKey();
      String value = nvp.getValue();
      String appearanceOfValue = StringUtils.contains(name.toLowerCase(), "pass") ? "****" : value; 
      return "<" + name + ">, <" + appearanceOfValue + ">";
    } catch (Exception e) {
      // fall back to an empty description
    }
    return "";
  }

  /**
   * Returns without checking when there are no school settings, when the school is user-pay, or in
   * demo mode; otherwise the active network must be one the school allows.
   */
  private static void checkCarrier(Context appContext) throws ServiceException {
    SchoolSettings school = getSchoolInfo();
    if (school == null)
    {
      AppLog.debug("DataCallUtil.checkCarrier(): getSchoolInfo() == null");
      return;
    }
    if (school.isUserPay())
    {
      AppLog.debug("DataCallUtil.checkCarrier(): Schools is user pay.");
      return;
    }
    if (_isDemo)
    {
      AppLog.debug("DataCallUtil.checkCarrier(): _isDemo");
      return;
    }

    boolean allowedOnCarrier = school.isCarrierAllowed();
    boolean allowedOnWifi = school.isWifiAllowed();

    ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    // executeRequest calls isNetworkAvailable just before this, so an active connected network
    // existed at that check.
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    int activeNetworkType = activeNetwork.getType();
    boolean onWifi = (activeNetworkType == ConnectivityManager.TYPE_WIFI);

    // Mobile and WiMAX both count as the carrier network; other types, such as Ethernet, reach the
    // RuntimeException below.
    boolean onCarrier = (activeNetworkType == ConnectivityManager.TYPE_MOBILE ||
        activeNetworkType == ConnectivityManager.TYPE_WIMAX);

    if ((allowedOnCarrier && onCarrier) || (allowedOnWifi && onWifi)) // each flag allows its own network
    {
      AppLog.debug("DataCallUtil.checkCarrier(): using network allowed by school");
      return;
    }

    // With carrier disallowed and wifi allowed, a phone on mobile data gets
    // CARRIER_ACCESS_FORBIDDEN.
    if (onCarrier)
    {
      AppLog.debug("DataCallUtil.checkCarrier(): using unsupported carrier");
      throw new ServiceException("CARRIER_ACCESS_FORBIDDEN", "This school forbids access via this carrier.");
    }
    else if (onWifi)
    {
      AppLog.debug("DataCallUtil.checkCarrier(): using unsupported wifi");
      throw new ServiceException("WIFI_ACCESS_FORBIDDEN", "This school forbids access via wifi.");
    }
    else
    {
      throw new RuntimeException("DataCallUtil.checkCarrier(): Phone is connected to a network, but not using wifi or its carrier network.  That doesn't make sense...");
    }
  }

  /**
   * False when there is no active network or it is not yet connected.
   */
  public static boolean isNetworkAvailable(Context appContext)
  {
    ConnectivityManager connectivityManager 
    = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();


  }

  /**
   * Returns the last redirect recorded by the client, or null.
   */
  public static String getRedirectUrl()
  {
    // The cast holds because createHttpClient installs a RedirectTracker; the result is null when
    // nothing was recorded.
    URI lastRedirect = ((RedirectTracker)httpClient.getRedirectHandler()).getLastRedirect();
    return lastRedirect == null? null: lastRedirect.toString();
  }

  /**
   * rethrow lets an IOException or URISyntaxException escape though the method declares none.
   */
  public static HttpResponse executeGet(String fullRequestUrl, HttpHost httpHost) 
  {
    try
    {
      HttpGet httpGet = new HttpGet(new URI(fullRequestUrl));
      return execute(httpHost, httpGet);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Adds a keep-alive header and a fixed User-Agent to every request, then clears the shared
   * redirect tracker so getRedirectUrl reflects this call.
   */
  private static HttpResponse execute(HttpHost httpHost, HttpRequest httpRequestBase) throws IOException {
    httpRequestBase.addHeader(new BasicHeader("Connection", "keep-alive"));
    httpRequestBase.addHeader(new BasicHeader("User-Agent", "Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3"));

    RedirectTracker redirectTracker = (RedirectTracker)httpClient.getRedirectHandler();
    redirectTracker.reset();

    // Without a host the request is cast to HttpGet, so only GET requests can be sent with a null
    // host.
    return httpHost != null? httpClient.execute(httpHost, httpRequestBase) : httpClient.execute((HttpGet) httpRequestBase);
  }

  public static InputStream getContentStream(HttpResponse httpResponse) throws IOException
  {
    return httpResponse.getEntity().getContent();
  }

  /**
   * An error response is logged at error level for NOT_LOGGED_IN and at info level otherwise, then
   * raised as ServiceException with the server's code and message.
   */
  public static Object parseResponse(DataCallResponse reader,
      InputStream is) throws ServiceException
      {
    feedParser(reader, is);

    if (reader.hasError())
    {
      String errorCode = reader.getErrorCode();
      String errorDetail = reader.getErrorMessage();
      if (errorCode.equals("NOT_LOGGED_IN"))
      {
        AppLog.error("Error code: " + errorCode);
        AppLog.error("Error body: " + errorDetail);
      }
      else
      {
        AppLog.info("Error code: " + errorCode);
        AppLog.info("Error body: " + errorDetail);
      }
      throw new ServiceException(errorCode, errorDetail);
    }


    return reader.getResult();
      }

  /**
   * Every failure, including a reader that is neither a JsonResponseParser nor a DefaultHandler,
   * ends as CoreException.
   */
  public static void feedParser(DataCallResponse reader, InputStream is)
  {
    try
    {
      Reader responseReader = new InputStreamReader(is);
      /*
       * If verbose logging is on, dump the response stream
       * to the log, and re-point the input stream.
       */

      if (AppLog.isVerboseEnabled())
      {
        char[] inputBuffer = new char[512];
        StringBuilder builder = new StringBuilder();
        String str;
        try
        {
          int charsRead;
          // read returns -1 at the end, so the loop copies every chunk of up to 512 chars until
          // then.
          while ((charsRead = responseReader.read(inputBuffer)) >= 0)
            builder.append(inputBuffer, 0, charsRead);

          str = builder.toString();
          AppLog.verbose("Received Data Call Response:\n" + str);
        }
        finally
        {
          responseReader.close();
        }
        // Both are rebuilt because the JSON path reads bytes and the SAX path reads characters.
        responseReader = new CharArrayReader(str.toCharArray());
        is = new ByteArrayInputStream(str.getBytes());
      }

      if (reader instanceof JsonResponseParser) {
        JsonResponseParser jsonParser = (JsonResponseParser) reader;
        // The JSON parser gets the byte stream, while the SAX path below gets the character
        // reader.
        jsonParser.parseStream(is);
      } else {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser xmlParser = spf.newSAXParser();
        InputSource xmlInputSource = new InputSource();
        // With a character stream set, SAX ignores the declared encoding; the reader's decoding is
        // what counts.
        xmlInputSource.setCharacterStream(responseReader);
        xmlInputSource.setEncoding("UTF-8");
        xmlParser.parse(xmlInputSource, (DefaultHandler) reader);
      }
    }
    catch (Exception e)
    {
      AppLog.error("Xml Parse Exception", e);
      throw new CoreException("Failure parsing server results", e); 
    }
  }

  public static void debugCookies()
  {
    logCookies("");

  }

  /**
   * Logs only the cookie names and never the values.
   */
  public static void logCookies(String debugInfo)
  {
    try
    {
      AppLog.debug(debugInfo + "Cookies on request:");
      List<Cookie> cookies = httpClient.getCookieStore().getCookies();
      if (cookies.isEmpty()) 
      {
        AppLog.debug("None");
      } 
      else 
      {
        for (Cookie cook: cookies) {
          AppLog.debug(debugInfo + "- " + cook.getName());
        }
      }
    }
    catch (ConcurrentModificationException debugOnly)
    {
      // Thrown if the shared cookie store changes while it is being listed; since this is only
      // logging, the request goes on.
      AppLog.debug("Exception while trying to debug print cookes.", debugOnly);
    }
  }

  /**
   * Skips the 401 and portal-redirect checks of executeRequest; any failure is logged and returns
   * null instead of throwing.
   */
  public static InputStream getAttachmentStream(String unencodedAttachmentUri)
  {
    
    HttpHost httpHost = targetHost;
    InputStream attachmentStream;
    try
    {
      // Only spaces are encoded, so "a b c.pdf" becomes "a%20b%20c.pdf"; other reserved characters
      // pass unchanged.
      String spaceEncoded = StringUtils.replace(unencodedAttachmentUri, " ", "%20");
      AppLog.verbose("Encoded attachment url as <" + spaceEncoded + ">");
      HttpResponse response = executeGet(spaceEncoded, httpHost);
      attachmentStream = getContentStream(response);

    }
    catch (Exception e)
    {
      AppLog.error("Unable to get attachment Uri", e);
      attachmentStream = null;
    }
    return attachmentStream;
  }


  public static SchoolSettings getSchoolInfo()
  {
    return schoolInfo;
  }



  public static void setDataCallListener(DataCallListener dataCallListener)
  {
    DataCallUtil.dataCallListener = dataCallListener;
  }

  public static String getSessionKey()
  {
    return sessionKey;
  }


  /**
   * Loads from SessionStore only while the cached key is null, so a missing stored key is looked
   * up again on each call.
   */
  public static String fetchSessionKey()
  {
    if (sessionKey == null)
    {
      Context appContext = AbstractBbApplication.getBbApplicationContext();
      SessionStore prefs = new SessionStore(appContext);
      sessionKey = prefs.getSessionKey();
    }
    return sessionKey; 
  }

  /**
   * Persists first, then updates the cache, so later fetchSessionKey calls return this key without
   * reading storage.
   */
  public static void setSessionKey(String key)
  {
    Context appContext = AbstractBbApplication.getBbApplicationContext();
    SessionStore prefs = new SessionStore(appContext);
    prefs.setSessionKey(key);
    sessionKey = key;
  }

  /**
   * The unchecked cast to T is erased, so the original Throwable is thrown while the compiler sees
   * no checked exception; it never returns, and the return type only lets callers write throw
   * rethrow(t).
   */
  static private <T extends java.lang.Throwable> RuntimeException rethrow( Throwable x ) throws T
  {
    throw (T) x;
  }


} // class DataCallUtil
