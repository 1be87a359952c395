package com.melnofen.android.core.activity_helpers;

import android.app.Activity;
import android.app.ListActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.common.AppLog;
import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.callback.ListCallback;
import com.melnofen.android.core.model.SignMessage;
import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.ListenerRegistry;
import com.melnofen.android.core.util.SignAdapter;

import java.util.List;

/**
 * Helper that registers loading listeners and handles {@link android.widget.ListView} operations
 * (setting the loading header view, putting up signs, etc...)
 */
public class ListViewHelper {

    /**
     * One array per helper. setListenerTypes replaces it, so detach uses whatever types were set
     * last. Null makes attach and detach do nothing.
     */
    private Class[] listenerTypes;
    public ListenerRegistry registry;
    protected View headerView = null;
    protected LinearLayout headerContainer = null;

    public ListViewHelper() {
        registry = ListenerRegistry.getInstance();
    }

    /**
     * Listeners of neither interface are ignored. One implementing both is attached twice with the
     * same types. onRegistered is called only for ActivityCallbacks.
     */
    public void registerListener(LoadingCallback listener, Class... listenerTypes) {
        if (listener instanceof ActivityCallbacks) {
            setListenerTypes(listenerTypes);
            attachListener(listener);
            ((ActivityCallbacks) listener).onRegistered();
        }
        if (listener instanceof ListCallback) {
            setListenerTypes(listenerTypes);
            attachListener(listener);
        }
    }

    public void setListenerTypes(Class... types) {
        listenerTypes = types;
    }

    public void attachListener(LoadingCallback listener) {
        if (listenerTypes != null) {
            for (Class key : listenerTypes) {
                registry.register(listener, key);
            }
        }
    }

    public void detachListener(LoadingCallback listener) {
        if (listenerTypes != null) {
            for (Class key : listenerTypes) {
                registry.unregister(listener, key);
            }
        }
    }

    public void setHeader(Activity activity, String headerTitle, String headerSubtitle) {
        // Any failure, such as a missing header view, is caught and only logged.
        try {
            View header = activity.findViewById(IdResources.activity_header);
            TextView title = (TextView) header.findViewById(IdResources.list_header_title);
            TextView subtitle = (TextView) header.findViewById(IdResources.list_header_subtitle);
            // If we were going to display a title
            if (headerTitle != null) {
                // A null title leaves the header's visibility unchanged. A non-null one shows the
                // header and makes it non-interactive.
                header.setVisibility(View.VISIBLE);
                title.setText(headerTitle);
                header.setClickable(false);
                header.setFocusable(false);
                header.setEnabled(false);
            }

            if (headerSubtitle != null) {
                subtitle.setText(headerSubtitle);
            } else {
                // A null subtitle hides the subtitle view; nothing here makes it visible again.
                subtitle.setVisibility(View.GONE);
            }
        } catch (Exception error) {
            AppLog.error("Unable to set header for activity <" + activity + "> and title <" + headerTitle + ">");
        }
    }

    /**
     * Remove any header View that has been added to the list view
     */
    public void removeHeader() {
        // headerContainer is remembered from attachHeader so the header can be taken out later;
        // both must be set.
        if ((headerContainer != null) && (headerView != null)) {
            headerContainer.removeView(headerView);
            headerView = null;
        }
    }

    /**
     * Attach a header view to a list view
     *
     * @param headerView
     * @param listView
     */
    public void attachHeader(View headerView, AbsListView listView) {
        // The header is inserted into the list's LinearLayout parent at the list's index, so it
        // sits before the list as a sibling rather than as a ListView header. The same view passed
        // again is not re-added; a different one replaces the old header.
        ViewParent parent = listView.getParent();

        // Short-circuit scenario in case of a null instance
        if ((!(parent instanceof LinearLayout)) || (headerView == null)) {
            // A parent that is not a LinearLayout, or a null header, makes this a no-op apart from
            // the warning.
            AppLog.warn("listView's parent isnt a LinearLayout instance or loadingHeaderView is null");
            return;
        }

        // Only perform this operation if first time we're setting the view or new view...
        if ((this.headerView == null) || (!this.headerView.equals(headerView))) {
            // Cast our parent
            headerContainer = (LinearLayout) parent;

            // Remove previous header, if applicable
            removeHeader();

            // Update header View reference
            this.headerView = headerView;

            // Setup LayoutParams
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // View fills the width of the ListView
                    ViewGroup.LayoutParams.MATCH_PARENT); // View fills the height of the ListView

            // Give the header view the list view's background
            headerView.setBackgroundDrawable(listView.getBackground());

            // Add the header view to the linear layout in front of the list view
            headerContainer.addView(this.headerView, headerContainer.indexOfChild(listView), layoutParams);
        }
    }

    /**
     * Replaces the list with a sign
     *
     * @param activity
     * @param signIcon
     * @param signMessage
     */
    public void showSign(ListActivity activity, int signIcon, int signMessage) {
        showSign(activity, signIcon, signMessage, false);
    }

    /**
     * Replaces the list with a sign
     *
     * @param activity
     * @param signIcon
     * @param signMessage
     */
    public void showSign(ListActivity activity, int signIcon, int signMessage, boolean persistAdapter) {
        // Wraps a single null so the formatting overload is used; a "%s" in the message would
        // render as "null".
        showSign(activity, signIcon, signMessage, persistAdapter, new Object[]{null});
    }

    /**
     * Replaces the list with a sign
     *
     * @param activity
     * @param signIcon
     * @param signMessage
     */
    public void showSign(ListActivity activity, int signIcon, int signMessage, boolean persistAdapter, Object... formatArgs) {
        showSign(activity, activity.getListView(), signIcon, signMessage, persistAdapter, formatArgs);
    }

    public void showSign(Activity activity, AbsListView view, int signIcon, int signMessage, boolean persistAdapter, Object... formatArgs) {
        // Only a null array falls back to the plain string lookup.
        String msg = (formatArgs != null) ?
                activity.getResources().getString(signMessage, formatArgs) :
                activity.getResources().getString(signMessage);
        SignMessage sign = new SignMessage(activity, msg, signIcon);

        LinearLayout signLayout = null;
        ImageView imageView = null;

        // Inflate the sign layout when it can be placed above the list
        if ((view.getParent() instanceof ViewGroup) && (!persistAdapter)) {
            // signLayout and imageView are created only when the parent is a ViewGroup and
            // persistAdapter is false. The branches below use them only under the same conditions.
            signLayout = (LinearLayout) LayoutInflater.from(activity.getBaseContext()).inflate(LayoutResources.put_up_sign_above_list, null);
            TextView text = (TextView) signLayout.findViewById(IdResources.list_item_title);
            text.setText(sign.getTitle());
            text.setTextColor(activity.getResources().getColor(sign.getTextColor()));
            imageView = (ImageView) signLayout.findViewById(IdResources.list_item_icon);
            imageView.setImageResource(sign.getImageResource());
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Dealing with a GridView instance
        if ((view instanceof GridView) && (view.getParent() instanceof ViewGroup)) {
            // With persistAdapter true, a GridView is left unchanged.
            GridView gridView = (GridView) view;

            // Free up the adapter, if it has one, and attach our header
            if (!persistAdapter) {
                // If the parent is not a LinearLayout, attachHeader does nothing, but the adapter
                // is still cleared below.
                attachHeader(signLayout, gridView);

                // Start our animation on our image view
                imageView.startAnimation(sign.createAnimation(activity));

                // Remove the contents of the list
                gridView.setAdapter(null);
            }
            // Dealing with a ListView instance
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;

            // Replace the current adapter with our sign, by putting the sign in the header
            if ((view.getParent() instanceof ViewGroup) && (!persistAdapter)) {
                // Remove the divider and the adapter
                listView.setDivider(null);
                // ExpandableListView rejects setAdapter(ListAdapter) at runtime; the cast selects
                // its ExpandableListAdapter overload.
                if (listView instanceof ExpandableListView) {
                    ((ExpandableListView) listView).setAdapter((ExpandableListAdapter) null);
                } else {
                    listView.setAdapter(null);
                }

                // The adapter is cleared first, so the sign header is the only content shown.
                attachHeader(signLayout, listView);

                // Start our animation on our image view
                imageView.startAnimation(sign.createAnimation(activity));
            }
            // Replace the current adapter with our sign, by creating a sign adapter
            else {
                // Wrap the sign in a single-item list
                List list = CollectionUtils.newList();
                // Used when persistAdapter is true or the parent is not a ViewGroup. The sign
                // becomes the single row of a new adapter, replacing the current one.
                list.add(sign);

                SignAdapter signAdapter = new SignAdapter(activity, list, LayoutResources.put_up_sign, false);
                listView.setDivider(null);
                listView.setAdapter(signAdapter);
            }
        }
    }
}
