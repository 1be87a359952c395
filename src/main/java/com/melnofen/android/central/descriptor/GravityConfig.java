/*
 * Carries the gravity bit mask and margin that AppDescriptor.getGravityConfig parsed;
 * BackgroundHelper treats the margin as dip and converts it to pixels.
 */
package com.melnofen.android.central.descriptor;

public class GravityConfig {

    final AppDescriptor descriptor;
    int gravity;
    int margin;

    public GravityConfig(AppDescriptor descriptor, int gravity, int margin) {
        this.descriptor = descriptor;
        this.gravity = gravity;
        this.margin = margin;
    }

    public int getGravity() {
        return gravity;
    }

    public int getMargin() {
        return margin;
    }
}
