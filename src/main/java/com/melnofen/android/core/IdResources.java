package com.melnofen.android.core;

import com.melnofen.android.central.kfu_sa.R;

/**
 * View ids of the core layouts, taken from the app's generated resource table.
 */
public final class IdResources {
    /**
     * The container of the visible content fragment; the courses screens put their fragments in
     * the same id.
     */
    public static final int content_fragment = R.id.content_fragment;

    public static final int webview = R.id.webview;

    public static final int progress_bar = R.id.progress_bar;

    public static final int activity_header = R.id.activity_header;

    public static final int list_header_title = R.id.list_header_title;

    public static final int list_header_subtitle = R.id.list_header_subtitle;

    public static final int list_item_title = R.id.list_item_title;

    public static final int list_item_icon = R.id.list_item_icon;

    public static final int stream_status = R.id.stream_status;

    public static final int stream_play = R.id.stream_play;

    public static final int stream_pause = R.id.stream_pause;

    public static final int stream_stop = R.id.stream_stop;
}
