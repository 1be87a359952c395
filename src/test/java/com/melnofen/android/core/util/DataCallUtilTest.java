/*
 * Runs DataCallUtil's GET and POST calls, getAndParse and postAndParse, against the SchoolServer
 * that startServer starts once for the class. Robolectric's shadow ConnectivityManager decides
 * whether a network is active and of which type. setUp puts every test on a mobile network with
 * session key "main". restore then writes the app's own school settings and a null session key
 * back into DataCallUtil's statics. Replies are read by XmlReply or JsonReply, both of which
 * return lists of strings. errorCodeOf turns a failed GET into its ServiceException code, so the
 * table-driven tests compare codes, or null for success. The class also covers finding the school
 * again after a simulated restart, and the URL and host that RequestUrlBuilder gives each
 * TargetServer.
 */
package com.melnofen.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.melnofen.android.core.response.JsonResponseParser;
import com.melnofen.common.data.DataCallResponse;
import com.melnofen.common.data.model.school.SchoolSettings;
import com.melnofen.common.exception.ServiceException;
import com.melnofen.stubs.SchoolServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** DataCallUtil's calls against the stand-in server (its /b2/data/ calls, DataCallHandler). */
@RunWith(RobolectricTestRunner.class)
public class DataCallUtilTest
{
  /**
   * Host that school calls are expected to resolve to; tests compare it with both
   * DataCallUtil.resolveHost and RequestUrlBuilder.getHost.
   */
  private static final HttpHost SCHOOL = new HttpHost("127.0.0.1", SchoolServer.PORT, "http");
  private static final String ANNOUNCEMENTS = "data/announcements.xml";

  private AbstractBbApplication app;
  private ShadowConnectivityManager network;

  @BeforeClass
  public static void startServer() throws IOException
  {
    SchoolServer.start();
  }

  @Before
  public void setUp()
  {
    app = (AbstractBbApplication) RuntimeEnvironment.getApplication();
    // Shadow of the application's connectivity service; setting its active NetworkInfo to null
    // makes the device look offline.
    network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    // A connected mobile network plus session key "main" is the baseline; tests that change either
    // rely on the next setUp putting it back.
    network.setActiveNetworkInfo(networkOfType(ConnectivityManager.TYPE_MOBILE));
    DataCallUtil.setSessionKey("main");
  }

  @After
  public void restore()
  {
    // DataCallUtil keeps the school and the session key in statics, which outlive this test's app
    DataCallUtil.configureSchool(app, app.readSchoolSettings(), false);
    DataCallUtil.setSessionKey(null);
  }

  @Test
  public void schoolIsConfiguredAtStartAndFoundInTheStoreAfterARestart() throws Exception
  {
    // Clearing basePath and targetHost first means the onCreate below has to configure the school
    // from nothing.
    restart(); // a first start: nothing stored yet
    app.onCreate();
    assertEquals(SCHOOL, DataCallUtil.resolveHost(app));
    SchoolSettings shipped = DataCallUtil.getSchoolInfo();
    assertEquals("http://127.0.0.1:18765/b2/", shipped.getB2Url());

    // A second restart with no onCreate: resolveHost must rebuild the host from what the first
    // start stored.
    restart();
    assertEquals(SCHOOL, DataCallUtil.resolveHost(app));
    SchoolSettings stored = DataCallUtil.getSchoolInfo();
    // getSchoolInfo now returns a different object read back from the store, so each field is
    // compared instead of the identity.
    assertNotSame(shipped, stored);
    assertEquals(shipped.getServerUrl(), stored.getServerUrl());
    assertEquals(shipped.getPortalUrl(), stored.getPortalUrl());
    assertEquals(shipped.getKeepAliveSeconds(), stored.getKeepAliveSeconds());
    assertEquals(shipped.isCarrierAllowed(), stored.isCarrierAllowed());
  }

  @Test
  public void getParsedAsXmlAndAsJsonCarriesSessionKeyAndMeduid() throws Exception
  {
    XmlReply xml = new XmlReply();
    assertEquals(Arrays.asList("Final exam timetable published", "Library opens late during exam weeks"),
        DataCallUtil.getAndParse(app, xml, ANNOUNCEMENTS + "?q=EXAM", TargetServer.LEARN, null));
    // The reply's root attributes echo the request: campus carries the session key set in setUp,
    // and meduid carries the listener's id for this app.
    assertEquals("main", xml.root.get("campus"));
    String meduid = DataCallUtil.dataCallListener.getMeduid(app);
    assertFalse(meduid.isEmpty());
    assertEquals(meduid, xml.root.get("meduid"));

    // The same call path with a JsonResponseParser subclass yields that parser's titles list as
    // the result.
    assertEquals(Collections.singletonList("Registration for summer courses is open"),
        DataCallUtil.getAndParse(app, new JsonReply(), "data/announcements.json?q=summer", TargetServer.LEARN, null));
  }

  @Test
  public void postSendsFormFieldsAndAttachments() throws Exception
  {
    File notes = write(new File(app.getCacheDir(), "notes.txt"), "Chapter 3 summary");
    // The subject mixes an en dash and Arabic letters, so the echoed value checks that non-ASCII
    // form text survives the round trip.
    List<MapEntry<String, String>> fields = Arrays.asList(CollectionUtils.newEntry("subject", "Room 5 – مبنى"),
        CollectionUtils.newEntry("body", "See attached"));
    List<FileAttachment> files = Collections.singletonList(new FileAttachment(Uri.fromFile(notes), "notes.txt"));

    // The echo reply lists fields as "name=value" and each file as name=filename type content, in
    // request order; XmlReply's prefix builds these strings.
    assertEquals(Arrays.asList("subject=Room 5 – مبنى", "body=See attached", "attachment=notes.txt text/plain Chapter 3 summary"),
        DataCallUtil.postAndParse(app, new XmlReply(), "data/echo", fields, TargetServer.LEARN, 30, files));
  }

  @Test
  public void internalStorageReadsALocalFileWithoutNetwork() throws Exception
  {
    File saved = write(new File(app.getFilesDir(), "saved.xml"),
        "<response><announcement id=\"9\">Saved for offline reading</announcement></response>");
    // The network is removed before the call, so the read succeeds only if INTERNAL_STORAGE needs
    // no connectivity; the file path is used as the call unchanged.
    network.setActiveNetworkInfo(null);
    assertEquals(Collections.singletonList("Saved for offline reading"),
        DataCallUtil.getAndParse(app, new XmlReply(), saved.getPath(), TargetServer.INTERNAL_STORAGE, null));
  }

  @Test
  public void failuresGiveTheirErrorCodes()
  {
    // Each row sets the session key and online state, then runs the call; an expected code of null
    // means the GET must go through.
    Object[][] cases = { // session key, online, call, error code
        { "main", true, ANNOUNCEMENTS + "?id=99", "ANNOUNCEMENT_NOT_FOUND" }, // the server's own code
        { "nobody", true, ANNOUNCEMENTS, "LOGIN_FAILED" }, // 401
        { null, true, ANNOUNCEMENTS, "NOT_LOGGED_IN" }, // redirected to the portal
        { "main", true, "http://nohost.invalid/b2/" + ANNOUNCEMENTS, "UNKNOWN_HOST_EXCEPTION" },
        { "main", false, ANNOUNCEMENTS, "NO_CONNECTION" },
        // refused calls handed their connections back (2 per host), so the school still answers
        { "main", true, ANNOUNCEMENTS, null },
    };
    // With a bounded wait for a pooled connection, connections still held by earlier failures make
    // the last row fail, not block; the finally block sets the timeout back to 0.
    HttpClientParams.setConnectionManagerTimeout(DataCallUtil.httpClient.getParams(), 5000); // fail, not hang
    try
    {
      for (Object[] c : cases)
      {
        // The key is set per row; row three sets null, so a call is made with no session key at
        // all.
        DataCallUtil.setSessionKey((String) c[0]);
        network.setActiveNetworkInfo((Boolean) c[1] ? networkOfType(ConnectivityManager.TYPE_MOBILE) : null);
        // The call string is the assertion message, so a failure names the row.
        assertEquals(c[2].toString(), c[3], errorCodeOf((String) c[2]));
      }
    }
    finally
    {
      HttpClientParams.setConnectionManagerTimeout(DataCallUtil.httpClient.getParams(), 0);
    }
  }

  @Test
  public void learnCallsFollowTheSchoolsNetworkPolicy()
  {
    // Columns are carrier allowed, wifi allowed, user pay, the active network type, and the
    // expected code.
    Object[][] cases = { // carrier allowed, wifi allowed, user pay, network, error code (null: allowed)
        { true, false, false, ConnectivityManager.TYPE_MOBILE, null },
        { true, false, false, ConnectivityManager.TYPE_WIFI, "WIFI_ACCESS_FORBIDDEN" },
        { false, true, false, ConnectivityManager.TYPE_MOBILE, "CARRIER_ACCESS_FORBIDDEN" },
        { false, true, false, ConnectivityManager.TYPE_WIFI, null },
        { false, false, true, ConnectivityManager.TYPE_MOBILE, null },
    };
    for (Object[] c : cases)
    {
      // Settings are read afresh for every row, so flags from the previous row never carry over;
      // configureSchool applies them before the network type changes.
      SchoolSettings school = app.readSchoolSettings();
      school.setCarrierAllowed((Boolean) c[0]);
      school.setWifiAllowed((Boolean) c[1]);
      school.setUserPay((Boolean) c[2]);
      DataCallUtil.configureSchool(app, school, false);
      network.setActiveNetworkInfo(networkOfType((Integer) c[3]));
      // Traced: carrier-only settings pass on MOBILE but give WIFI_ACCESS_FORBIDDEN on WIFI; with
      // both false, user pay still lets the MOBILE call through.
      assertEquals(Arrays.toString(c), c[4], errorCodeOf(ANNOUNCEMENTS));
    }
  }

  @Test
  public void eachTargetServerGetsItsUrl() throws Exception
  {
    // The meduid is URL-encoded because it is appended to the query string exactly as the builder
    // is expected to write it.
    String session = "session_key=main&meduid=" + URLEncoder.encode(DataCallUtil.dataCallListener.getMeduid(app), "UTF-8");
    // "courses/categories" gets the session after '?', while "data/x?id=1" already has a query, so
    // the session goes after '&'. Absolute URLs stay as given, with port -1 in their host. An
    // empty ANALYTICS call maps to /mobile/. Internal storage keeps the path and has no host.
    Object[][] cases = { // target, call URL, request URL, host
        { TargetServer.LEARN, "courses/categories", "http://127.0.0.1:18765/b2/courses/categories?" + session, SCHOOL },
        { TargetServer.LEARN, "data/x?id=1", "http://127.0.0.1:18765/b2/data/x?id=1&" + session, SCHOOL },
        { TargetServer.LEARN, "https://cdn.example.org/a.png", "https://cdn.example.org/a.png",
            new HttpHost("cdn.example.org", -1, "https") },
        { TargetServer.ANALYTICS, "", "http://127.0.0.1:18765/mobile/?" + session, SCHOOL },
        { TargetServer.INTERNAL_STORAGE, "/data/saved.xml", "/data/saved.xml", null },
    };
    for (Object[] c : cases)
    {
      // build() returns the builder itself, which is why the getters are chained on the
      // constructed object.
      RequestUrlBuilder builder = new RequestUrlBuilder(app, (String) c[1], (TargetServer) c[0], null).build();
      assertEquals(c[2], builder.getUrl());
      // The call URL serves as the assertion message so a failing row is identifiable.
      assertEquals(c[1].toString(), c[3], builder.getHost());
    }
  }

  /** What a new process starts with: DataCallUtil knows no school. */
  private static void restart() throws Exception
  {
    // basePath is visible to this package, while targetHost is private and must be cleared through
    // reflection; both are static, so set takes a null target.
    DataCallUtil.basePath = null;
    Field targetHost = DataCallUtil.class.getDeclaredField("targetHost");
    targetHost.setAccessible(true);
    targetHost.set(null, null);
  }

  /** The error code the GET fails with, or null when it goes through. */
  private String errorCodeOf(String call)
  {
    try
    {
      // The parsed result is ignored; only whether a ServiceException is thrown matters, and any
      // other exception fails the test.
      DataCallUtil.getAndParse(app, new XmlReply(), call, TargetServer.LEARN, null);
      return null;
    }
    catch (ServiceException e)
    {
      return e.getErrorCode();
    }
  }

  private static NetworkInfo networkOfType(int type)
  {
    // A connected, available NetworkInfo of the given type, with subtype 0.
    return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
  }

  private static File write(File file, String text) throws IOException
  {
    // try-with-resources closes the writer so the text is flushed before the code under test reads
    // the file; an existing file is overwritten.
    try (FileWriter out = new FileWriter(file))
    {
      out.write(text);
    }
    return file;
  }

  /** Reads the stand-in's XML answers: announcement titles, "name=value" fields, files, or an error. */
  static class XmlReply extends DefaultHandler implements DataCallResponse
  {
    /**
     * Package-private so tests can read the attributes of the response element, such as campus and
     * meduid.
     */
    final Map<String, String> root = new HashMap<>();
    private final List<String> items = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();
    private String prefix;
    private String errorCode;
    private String errorMessage;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts)
    {
      // Reset at every start tag, so text holds only the characters since the last opening
      // element; leaf elements get exactly their own text.
      text.setLength(0);
      if (qName.equals("response"))
      {
        for (int i = 0; i < atts.getLength(); i++)
        {
          root.put(atts.getQName(i), atts.getValue(i));
        }
      }
      // Non-error elements keep any earlier code, so once an error is seen hasError stays true.
      errorCode = qName.equals("error") ? atts.getValue("code") : errorCode;
      // <field name="body">See attached</field> becomes "body=See attached"; a file element with
      // name attachment, filename notes.txt and type text/plain becomes "attachment=notes.txt
      // text/plain " plus its content; announcements get no prefix.
      prefix = qName.equals("field") ? atts.getValue("name") + "="
          : qName.equals("file") ? atts.getValue("name") + "=" + atts.getValue("filename") + " " + atts.getValue("type") + " "
          : "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
      text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
      // The error text becomes the message rather than an item, and the closing response tag adds
      // nothing.
      if (qName.equals("error"))
      {
        errorMessage = text.toString();
      }
      else if (!qName.equals("response"))
      {
        items.add(prefix + text);
      }
    }

    public boolean hasError() { return errorCode != null; }
    public String getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public Object getResult() { return items; }
  }

  /**
   * The base class parses the JSON, calls onParsed and supplies the hasError and errorMessage
   * fields; any error is reported as PARSE_ERROR.
   */
  static class JsonReply extends JsonResponseParser
  {
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onParsed(JSONObject json)
    {
      JSONArray announcements = json.optJSONArray("announcements");
      for (int i = 0; i < announcements.length(); i++)
      {
        // optString gives an empty title when an entry has none, instead of throwing.
        titles.add(announcements.optJSONObject(i).optString("title"));
      }
    }

    public boolean hasError() { return hasError; }
    public String getErrorCode() { return hasError ? "PARSE_ERROR" : null; }
    public String getErrorMessage() { return errorMessage; }
    public Object getResult() { return titles; }
  }
}
