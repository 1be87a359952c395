package com.melnofen.android.central;

import com.melnofen.android.central.kfu_sa.R;

/**
 * The R.raw entries the central classes read; school is the app descriptor XML.
 */
public final class RRaw
{
    public static final int school = R.raw.school;
}
