package com.melnofen.android.central.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.melnofen.android.central.RColor;
import com.melnofen.android.central.RDrawable;
import com.melnofen.android.central.descriptor.AppDescriptor;
import com.melnofen.android.central.descriptor.GravityConfig;
import com.melnofen.android.core.util.DataCallUtil;
import com.melnofen.android.core.util.DisplayUtil;
import com.melnofen.android.core.util.ResourceUtil;

/**
 * Builds layered backgrounds (a color under a logo) from resource names chosen per campus through
 * the session key prefix.
 */
public class BackgroundHelper
{

    /**
     * Apply the background for the loading springboard layout, using the campus prefix from the SessionKey.
     * The color is looked up with <tt>[campus_prefix]_loading_springboard_bg_color</tt>,
     * <tt>[campus_prefix]_springboard_bg_color</tt> or the base key <tt>loading_springboard_bg_color</tt>.
     * The image is looked up with <tt>[campus_prefix]_loading_springboard_bg_logo</tt>,
     * <tt>[campus_prefix]_springboard_background_logo</tt>, <tt>[campus_prefix]_about_logo</tt> or the base keys
     * <tt>loading_springboard_bg_logo</tt> and <tt>springboard_background_logo</tt>.
     *
     * @param context  the context in which to obtain resources
     * @param loadingSpringboardLayout the layout to apply backgrounds to
     */
    public static void applyLoadingBackground(Context context, LinearLayout loadingSpringboardLayout)
    {
        String campusPrefix = getCampusPrefix();
        // Candidate names are tried most specific first, as listed in the javadoc; the first id
        // argument is the fallback when none resolves.
        int bgColorKey = ResourceUtil.findDrawableId(context, RDrawable.springboard_bg_color,
                new String[]{campusPrefix + "loading_springboard_bg_color", campusPrefix + "springboard_bg_color",
                        "loading_springboard_bg_color"});
        int aboutLogoKey = ResourceUtil.findDrawableId(context, RDrawable.about_logo,
                new String[]{campusPrefix + "loading_springboard_bg_logo", campusPrefix + "springboard_background_logo",
                        campusPrefix + "about_logo", "loading_springboard_bg_logo", "springboard_background_logo"});
        final Resources res = context.getResources();
        final Drawable backgroundColor = res.getDrawable(bgColorKey);
        // The logo resource must be a bitmap; any other drawable type fails this cast with
        // ClassCastException.
        final BitmapDrawable aboutLogo = (BitmapDrawable) res.getDrawable(aboutLogoKey);
        // Centers the logo within its layer bounds instead of stretching it to fill them.
        aboutLogo.setGravity(Gravity.CENTER);
        // Layer order matters: the color is drawn first and the logo over it.
        loadingSpringboardLayout.setBackgroundDrawable(new LayerDrawable(new Drawable[]{ backgroundColor, aboutLogo }));
    }

    /**
     * Apply the background for the springboard layout, using the values specified in the {@code descriptor}
     * to calculate gravity and margin values for the logo layer.
     *
     * @param context    the context in which to obtain resources
     * @param descriptor the app descriptor holding the gravity config
     * @param parent     the layout to apply backgrounds to
     */
    public static void applyBackground(Context context, AppDescriptor descriptor, LinearLayout parent)
    {
        int gravity, margin;
        GravityConfig gravityConfig = descriptor.getGravityConfig();
        // Without a gravity spec, the logo is bottom-centered with a 30 dip margin, the same
        // margin getGravityConfig uses by default.
        if (gravityConfig == null)
        {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            margin = 30;
        }
        else
        {
            gravity = gravityConfig.getGravity();
            margin = gravityConfig.getMargin();
        }

        String campusPrefix = getCampusPrefix();
        int aboutLogoKey = ResourceUtil.findDrawableId(context, RDrawable.about_logo,
                new String[]{campusPrefix + "springboard_background_logo",
                        campusPrefix + "about_logo",
                        "springboard_background_logo"});
        final Resources res = context.getResources();
        final BitmapDrawable aboutLogo = (BitmapDrawable) res.getDrawable(aboutLogoKey);
        aboutLogo.setGravity(gravity);
        // Unlike the loading screen, only the campus-specific color name is tried before the
        // default.
        int bgColorKey = ResourceUtil.findDrawableId(context, RDrawable.springboard_bg_color,
                new String[]{campusPrefix + "springboard_bg_color"});
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                res.getDrawable(bgColorKey), aboutLogo});
        // The margin is given in dip and converted here, so the logo keeps the same physical
        // distance from the edge on any screen density.
        int marginPixels = DisplayUtil.dipToPixels(context, margin);
        // Index 1 is the logo layer. The bottom inset shrinks its bounds, which lifts a
        // bottom-aligned logo by the margin.
        layers.setLayerInset(1, 0, 0, 0, marginPixels);
        parent.setBackgroundDrawable(layers);
    }

    public static String getCampusPrefix()
    {
        // For example, session key "main" gives "main_", so names like "main_springboard_bg_color"
        // are tried. A null session key yields "null_".
        return DataCallUtil.fetchSessionKey() + "_";
    }

    public static void applyAboutBackground(Context context, LinearLayout aboutLayout)
    {
        String campusPrefix = getCampusPrefix();
        int aboutBgKey = ResourceUtil.findDrawableId(context, 0,
                new String[]{campusPrefix + "about_screen_bg_color",
                        campusPrefix + "springboard_bg_color",
                        "about_screen_bg_color"});

        Resources res = context.getResources();
        // 0 is the default passed above and means no candidate resource was found, so the plain
        // color resource is used instead.
        if (aboutBgKey > 0)
        {
            aboutLayout.setBackgroundDrawable(res.getDrawable(aboutBgKey));
        }
        else
        {
            aboutLayout.setBackgroundColor(res.getColor(RColor.about_screen_bg_color));
        }
    }
}
