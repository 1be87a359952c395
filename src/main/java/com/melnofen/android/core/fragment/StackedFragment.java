package com.melnofen.android.core.fragment;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * A fragment pushed on the back stack over another screen. Its "UP_TARGET_ID" argument names the
 * back stack entry that was on top when it was pushed; Up pops back to that entry
 * (BaseActivity.popContentFragment).
 */
public class StackedFragment extends SherlockFragment {

	/** The back stack entry Up returns to, or -1 when there is none. */
	public int backStackId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			backStackId = args.getInt("UP_TARGET_ID", -1);
		}
	}
}
