/*
 * Holds a Model and a tag; the activities shown here return a null tag.
 */
package com.melnofen.android.core.activity_helpers;

import com.common.model.Model;

public interface ModelHolder {

    void setModel(Model model);

    String getTag();

    Model getModel();
}
