package com.melnofen.android.core.activity_helpers;

/**
 * A {@link com.melnofen.android.core.activity_helpers.ModelHolder} implemented by activities.
 */
public interface ModelHolderAware extends ModelHolder {

}
