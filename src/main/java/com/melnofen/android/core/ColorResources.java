package com.melnofen.android.core;

import com.melnofen.android.central.kfu_sa.R;

/**
 * Colour ids of the core screens, taken from the app's generated resource table.
 */
public final class ColorResources {
    public static final int std_list_background = R.color.std_list_background;

    public static final int white = R.color.white;

    /** The text colour of a sign put up above or in place of a list. */
    public static final int sign_text = R.color.sign_text;
}
