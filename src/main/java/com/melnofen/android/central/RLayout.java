/*
 * Copies the layout ids of the central screens from the app's generated R table into constants
 * bound by name.
 */
package com.melnofen.android.central;

import com.melnofen.android.central.kfu_sa.R;

/**
 * The R.layout entries the central classes read.
 */
public final class RLayout
{
    public static final int campus_picker_list_item = R.layout.campus_picker_list_item;
    public static final int loading_springboard = R.layout.loading_springboard;
    public static final int springboard = R.layout.springboard;
    /**
     * SpringboardActivity inflates this once per grid tile; it must hold tile_icon and tile_label.
     */
    public static final int springboard_tile = R.layout.springboard_tile;
    public static final int about = R.layout.about;
    public static final int choose_campus = R.layout.choose_campus;
}
