/*
 * Copies the layout ids of the core screens from the app's generated R table into constants of
 * this package, bound by name to each R.layout entry.
 */
package com.melnofen.android.core;

import com.melnofen.android.central.kfu_sa.R;

/**
 * Layout ids of the core screens, taken from the app's generated resource table.
 */
public final class LayoutResources {
    public static final int standard_fragment_container = R.layout.standard_fragment_container;

    public static final int standard_list_view = R.layout.standard_list_view;

    public static final int web_view = R.layout.web_view;

    public static final int tcattribute_list_item = R.layout.tcattribute_list_item;

    public static final int header_layout = R.layout.header_layout;

    public static final int data_fragment_container = R.layout.data_fragment_container;

    public static final int data_list_view = R.layout.data_list_view;

    public static final int list_view = R.layout.list_view;

    /**
     * The layout that puts a sign above a list, the case ColorResources.sign_text describes.
     */
    public static final int put_up_sign_above_list = R.layout.put_up_sign_above_list;

    /**
     * The layout that shows a sign in place of a list.
     */
    public static final int put_up_sign = R.layout.put_up_sign;

    public static final int stream_audio_player = R.layout.stream_audio_player;
}
