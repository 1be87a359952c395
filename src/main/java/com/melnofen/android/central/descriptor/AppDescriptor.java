/*
 * Holds the app configuration parsed from the school file: per-campus lists of springboard
 * actions, about-screen values, support and legal links, and display flags. The constructor
 * indexes each campus's actions by module name, so findAction and hasAction are map lookups. Both,
 * like getActions, pick the campus by the current session key from DataCallUtil, which
 * UriLaunchTask sets to a campus id. Campus ids are the keys of campusBeans, which hasCampus also
 * checks. getGravityConfig turns a comma-separated spec into a gravity mask and margin, resolving
 * names against the int constants of Gravity, read once by reflection when the class loads.
 */
package com.melnofen.android.central.descriptor;

import android.view.Gravity;

import com.melnofen.android.central.activity.SpringboardActionBean;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.MapEntry;
import com.melnofen.android.core.util.OrderedListMap;
import com.melnofen.android.core.util.model.BaseModel;
import com.melnofen.common.AppLog;
import com.melnofen.common.util.StringUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description of the app and its campuses.
 */
public class AppDescriptor extends BaseModel
{
    private boolean legacyMode;
    private boolean autoSelect;
    private String supportPhone;
    private String supportUrl;
    private String privacyUrl;
    private String termsUrl;
    private String helpUrl;
    private String faqUrl;
    private String footerText;
    private String headerText;
    /**
     * Maps a campus id to a List of SpringboardActionBean; its key list gives the order of
     * getCampusNames.
     */
    private OrderedListMap campusBeans;
    /**
     * Maps a campus id to a Map of module name to bean, built once in the constructor from
     * campusBeans.
     */
    private Map actionsByCampus;
    private String aboutEmail;
    private String aboutEmailLabel;
    private String aboutLink;
    private String timezone;
    private String meduid;
    private boolean poweredByBlackboard;
    /**
     * Raw comma-separated gravity spec, parsed again on each getGravityConfig call.
     */
    private String gravitySpec;
    private boolean hideTimestamp;
    private boolean disableLandscapeOnSpringboard;

    /**
     * Name to value of each int field of Gravity, shared by all instances and filled in the static
     * block below.
     */
    private static Map gravityConstants;

    static
    {
        gravityConstants = loadGravityConstants();
    }

    public AppDescriptor(OrderedListMap campusBeans, String aboutLink, String aboutEmail, String aboutEmailLabel, String timezone,
                         boolean poweredByBlackboard, boolean autoSelect, String meduid, String gravity,
                         boolean hideTimestamp, boolean disableLandscapeOnSpringboard, boolean legacyMode)
    {
        // The eight strings for the header, the footer, the support phone and URL, and the
        // privacy, terms, help and FAQ URLs default to empty strings.
        this(campusBeans, aboutLink, aboutEmail, aboutEmailLabel, timezone, poweredByBlackboard, autoSelect,
                meduid, gravity, hideTimestamp, disableLandscapeOnSpringboard, "", "", "", "", "", "", "", "", legacyMode);
    }

    public AppDescriptor(OrderedListMap campusBeans, String aboutLink, String aboutEmail, String aboutEmailLabel, String timezone,
                         boolean poweredByBlackboard, boolean autoSelect, String meduid, String gravity,
                         boolean hideTimestamp, boolean disableLandscapeOnSpringboard, String headerText,
                         String footerText, String supportPhone, String supportUrl,
                         String privacyUrl, String termsUrl,
                         String helpUrl, String faqUrl, boolean legacyMode)
    {
        this.legacyMode = legacyMode;
        this.faqUrl = faqUrl;
        this.headerText = headerText;
        this.footerText = footerText;
        this.supportPhone = supportPhone;
        this.supportUrl = supportUrl;
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
        this.helpUrl = helpUrl;

        this.campusBeans = campusBeans;
        this.autoSelect = autoSelect;
        this.meduid = meduid;
        this.gravitySpec = gravity;

        actionsByCampus = CollectionUtils.newMap(new MapEntry[0]);
        // Each value must be a List of SpringboardActionBean, or the casts below fail with a
        // ClassCastException.
        for (String campus : (Set<String>) campusBeans.keySet())
        {
            List beans = (List) campusBeans.get(campus);
            Map beanMap = CollectionUtils.newMap(new MapEntry[0]);
            for (SpringboardActionBean actionBean : (List<SpringboardActionBean>) beans)
            {
                // A second bean with the same module name replaces the first here, while
                // getActions still returns both from the list.
                beanMap.put(actionBean.getModuleName(), actionBean);
            }
            actionsByCampus.put(campus, beanMap);
        }
        this.aboutLink = aboutLink;
        this.aboutEmail = aboutEmail;
        this.aboutEmailLabel = aboutEmailLabel;
        this.timezone = timezone;
        this.poweredByBlackboard = poweredByBlackboard;
        this.hideTimestamp = hideTimestamp;
        this.disableLandscapeOnSpringboard = disableLandscapeOnSpringboard;
    }

    public List getActions()
    {
        return (List) campusBeans.get(DataCallUtil.fetchSessionKey());
    }

    public SpringboardActionBean findAction(String moduleName)
    {
        // This is null when the session key names no indexed campus, so findAction then returns
        // null and hasAction returns false.
        Map beanMap = (Map) actionsByCampus.get(DataCallUtil.fetchSessionKey());
        return (SpringboardActionBean) (beanMap == null ? null : beanMap.get(moduleName));
    }

    public boolean hasAction(String moduleName)
    {
        return findAction(moduleName) != null;
    }

    public String getAboutLink()
    {
        return aboutLink;
    }

    public String getAboutEmail()
    {
        return aboutEmail;
    }

    public String getAboutEmailLabel()
    {
        return aboutEmailLabel;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public boolean isPoweredByBlackboard()
    {
        return poweredByBlackboard;
    }

    public boolean isAutoSelect()
    {
        return autoSelect;
    }

    public String getMeduid()
    {
        return meduid;
    }

    public boolean isHideTimestamp()
    {
        return hideTimestamp;
    }

    public boolean isDisableLandscapeOnSpringboard()
    {
        return disableLandscapeOnSpringboard;
    }

    public boolean isLegacyMode()
    {
        return legacyMode;
    }

    @Override
    public String toString()
    {
        return "AppDescriptor{" +
                "_campusBeans=" + campusBeans +
                ", _meduid='" + meduid + '\'' +
                ", _campusBeanMap=" + actionsByCampus +
                ", _aboutLink='" + aboutLink + '\'' +
                ", _aboutEmail='" + aboutEmail + '\'' +
                ", _aboutEmailLabel='" + aboutEmailLabel + '\'' +
                ", _timezone='" + timezone + '\'' +
                ", _hideTimestamp='" + hideTimestamp + '\'' +
                ", _poweredByBlackboard=" + poweredByBlackboard +
                ", _disableLandscapeOnSpringboard=" + disableLandscapeOnSpringboard +
                '}';
    }

    private static Map loadGravityConstants()
    {
        final Map constants = CollectionUtils.newMap(new MapEntry[0]);
        // getFields returns only public fields, including inherited ones; any field that is not an
        // int is logged and skipped.
        for (Field field : Gravity.class.getFields())
        {
            String name = field.getName();
            try
            {
                if (field.getType().equals(int.class))
                {
                    // Passing null as the object reads the field's static value.
                    constants.put(name, field.getInt(null));
                }
                else
                {
                    AppLog.debug("Got field of type <" + field.getType() + ">, ignoring");
                }
            }
            catch (IllegalAccessException e)
            {
                AppLog.info("Unable to access field <" + name + ">", e);
            }
        }
        return constants;
    }

    public GravityConfig getGravityConfig()
    {
        // A null or empty spec yields null, and callers such as BackgroundHelper then use their
        // own defaults.
        if (StringUtils.isEmpty(gravitySpec))
        {
            return null;
        }
        // Each part is tried both as a margin number and as a Gravity constant name, with no
        // trimming. For "BOTTOM,CENTER_HORIZONTAL,40" the gravity becomes BOTTOM |
        // CENTER_HORIZONTAL and the margin 40. For "BOTTOM, 40" the margin stays 30, because " 40"
        // does not parse. Unknown names are ignored, the last number wins, and a spec with no
        // known name gives gravity 0.
        String[] split = gravitySpec.split(",");
        int gravity = 0, margin = 30;
        for (String part : split)
        {
            try
            {
                margin = Integer.parseInt(part);
            }
            catch (NumberFormatException e)
            {
                // not a margin value
            }
            Integer intValue = (Integer) gravityConstants.get(part);
            if (intValue != null)
            {
                gravity |= intValue;
            }
        }
        return new GravityConfig(this, gravity, margin);
    }

    public boolean hasMultipleCampuses()
    {
        // True only with two or more campus keys; UriLaunchTask demands a campusId only in that
        // case.
        return campusBeans.size() > 1;
    }

    public String[] getCampusNames()
    {
        List campusNames = campusBeans.keyList();
        return (String[]) campusNames.toArray(new String[campusNames.size()]);
    }

    public boolean hasCampus(String campusId)
    {
        boolean hasCampus = false;
        final String[] campusNames = getCampusNames();
        for (int i = 0; i < campusNames.length; i++)
        {
            // A compareTo result of 0 means the strings are equal; the search is linear over a
            // fresh array from getCampusNames.
            if (campusNames[i].compareTo(campusId) == 0)
            {
                hasCampus = true;
                break;
            }
        }
        return hasCampus;
    }
}
