package com.melnofen.android.central.parser;

import android.content.Context;

import com.melnofen.android.central.activity.SpringboardActionBean;
import com.melnofen.android.central.descriptor.AppDescriptor;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.OrderedListMap;
import com.melnofen.android.core.util.ResourceUtil;
import com.melnofen.common.data.DataCallResponse;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.List;

/**
 * SAX handler for the app descriptor (res/raw/school). The root element carries the app's values
 * and flags as attributes, for example
 * <pre>
 * &lt;school meduid="..." timezone="Asia/Riyadh" gravity="BOTTOM,CENTER_HORIZONTAL,40"
 *         autoSelect="false" hideTimestamp="false" poweredBy="false"
 *         disableLandscapeOnSpringboard="false" legacyMode="false"&gt;
 *     &lt;about link="..." email="..." emailLabel="..."/&gt;
 *     &lt;support phone="..." url="..." privacy="..." terms="..." help="..." faq="..."/&gt;
 *     &lt;header&gt;text&lt;/header&gt; &lt;footer&gt;text&lt;/footer&gt;
 *     &lt;campus id="main"&gt;
 *         &lt;action module="courses" label="Courses" icon="springboard_courses"/&gt;
 *     &lt;/campus&gt;
 * &lt;/school&gt;
 * </pre>
 * Campuses keep their document order, and so do the actions of a campus. A missing flag is false;
 * a missing support, header or footer value is the empty string. A document without any campus
 * is reported as an error and gives no result.
 */
public class AppDescriptorXmlParser extends DefaultHandler implements DataCallResponse
{
    private final Context context;
    private final OrderedListMap campusBeans = new OrderedListMap();
    private List currentCampus;
    private final StringBuilder text = new StringBuilder();

    private String meduid;
    private String timezone;
    private String gravity;
    private boolean autoSelect;
    private boolean hideTimestamp;
    private boolean poweredBy;
    private boolean disableLandscapeOnSpringboard;
    private boolean legacyMode;
    private String aboutLink;
    private String aboutEmail;
    private String aboutEmailLabel;
    private String headerText = "";
    private String footerText = "";
    private String supportPhone = "";
    private String supportUrl = "";
    private String privacyUrl = "";
    private String termsUrl = "";
    private String helpUrl = "";
    private String faqUrl = "";

    private AppDescriptor result;
    private String errorCode;
    private String errorMessage;

    /**
     * @param context resolves each action's icon name to a drawable of the app
     */
    public AppDescriptorXmlParser(Context context)
    {
        this.context = context;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // The parser is not namespace aware, so the element name comes in qName.
        String name = localName.length() > 0 ? localName : qName;
        text.setLength(0);
        if (name.equals("school"))
        {
            meduid = attributes.getValue("meduid");
            timezone = attributes.getValue("timezone");
            gravity = attributes.getValue("gravity");
            autoSelect = Boolean.parseBoolean(attributes.getValue("autoSelect"));
            hideTimestamp = Boolean.parseBoolean(attributes.getValue("hideTimestamp"));
            poweredBy = Boolean.parseBoolean(attributes.getValue("poweredBy"));
            disableLandscapeOnSpringboard = Boolean.parseBoolean(attributes.getValue("disableLandscapeOnSpringboard"));
            legacyMode = Boolean.parseBoolean(attributes.getValue("legacyMode"));
        }
        else if (name.equals("about"))
        {
            aboutLink = attributes.getValue("link");
            aboutEmail = attributes.getValue("email");
            aboutEmailLabel = attributes.getValue("emailLabel");
        }
        else if (name.equals("support"))
        {
            supportPhone = valueOf(attributes, "phone");
            supportUrl = valueOf(attributes, "url");
            privacyUrl = valueOf(attributes, "privacy");
            termsUrl = valueOf(attributes, "terms");
            helpUrl = valueOf(attributes, "help");
            faqUrl = valueOf(attributes, "faq");
        }
        else if (name.equals("campus"))
        {
            currentCampus = CollectionUtils.newList();
            campusBeans.put(attributes.getValue("id"), currentCampus);
        }
        else if (name.equals("action"))
        {
            int iconId = ResourceUtil.findDrawableId(context, 0, new String[]{attributes.getValue("icon")});
            currentCampus.add(new SpringboardActionBean(attributes.getValue("module"), attributes.getValue("label"), iconId));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        String name = localName.length() > 0 ? localName : qName;
        if (name.equals("header"))
        {
            headerText = text.toString().trim();
        }
        else if (name.equals("footer"))
        {
            footerText = text.toString().trim();
        }
        else if (name.equals("campus"))
        {
            currentCampus = null;
        }
    }

    @Override
    public void endDocument()
    {
        if (campusBeans.isEmpty())
        {
            errorCode = "NO_CAMPUS";
            errorMessage = "The app descriptor lists no campus";
            return;
        }
        result = new AppDescriptor(campusBeans, aboutLink, aboutEmail, aboutEmailLabel, timezone, poweredBy,
                autoSelect, meduid, gravity, hideTimestamp, disableLandscapeOnSpringboard, headerText, footerText,
                supportPhone, supportUrl, privacyUrl, termsUrl, helpUrl, faqUrl, legacyMode);
    }

    private static String valueOf(Attributes attributes, String name)
    {
        String value = attributes.getValue(name);
        return value == null ? "" : value;
    }

    @Override
    public boolean hasError()
    {
        return errorCode != null;
    }

    @Override
    public String getErrorCode()
    {
        return errorCode;
    }

    @Override
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * @return the parsed AppDescriptor, or null when the document had an error
     */
    @Override
    public Object getResult()
    {
        return result;
    }
}
