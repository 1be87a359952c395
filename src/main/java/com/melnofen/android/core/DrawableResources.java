package com.melnofen.android.core;

import com.melnofen.android.central.kfu_sa.R;

/**
 * Drawable ids of the core screens, taken from the app's generated resource table.
 */
public final class DrawableResources {
    public static final int menu_search = R.drawable.menu_search;

    public static final int list_separator_transparent = R.drawable.list_separator_transparent;

    public static final int chalk_list_separator = R.drawable.chalk_list_separator;
}
