package com.melnofen.android.core.model;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melnofen.android.core.ColorResources;

/**
 * A sign put up above or in place of a list: an icon with a message, shown in the sign text colour
 * and faded in when it appears.
 */
public class SignMessage {

    private final String title;
    private final int imageResource;

    public SignMessage(Context context, String message, int iconResId) {
        this.title = message;
        this.imageResource = iconResId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the colour resource id of the message text
     */
    public int getTextColor() {
        return ColorResources.sign_text;
    }

    /**
     * @return the drawable resource id of the icon
     */
    public int getImageResource() {
        return imageResource;
    }

    /**
     * A new fade-in animation for the sign's icon each time, since an animation keeps its state.
     */
    public Animation createAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }
}
