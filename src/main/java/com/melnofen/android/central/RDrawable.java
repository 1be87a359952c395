package com.melnofen.android.central;

import com.melnofen.android.central.kfu_sa.R;

/**
 * The R.drawable entries the central classes read; about_logo is a bitmap.
 */
public final class RDrawable
{
    public static final int springboard_bg_color = R.drawable.springboard_bg_color;
    public static final int about_logo = R.drawable.about_logo;
}
