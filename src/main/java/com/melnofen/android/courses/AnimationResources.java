package com.melnofen.android.courses;

import com.melnofen.android.central.kfu_sa.R;

/**
 * Animation ids of the courses screens, taken from the app's generated resource table.
 */
public final class AnimationResources {
	public static final int slide_in_right = R.anim.slide_in_right;

	public static final int slide_out_left = R.anim.slide_out_left;
}
