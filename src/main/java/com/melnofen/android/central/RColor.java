package com.melnofen.android.central;

import com.melnofen.android.central.kfu_sa.R;

/**
 * The R.color entries the central classes read.
 */
public final class RColor
{
    public static final int about_screen_bg_color = R.color.about_screen_bg_color;
}
