/*
 * Runnable that shows the buffering message in the player's status text and sets the play controls
 * to the not-playing state.
 */
package com.melnofen.android.core.activity_helpers;

import com.melnofen.android.core.StringResources;

class BufferingIndicatorTask implements Runnable
{
	final StreamAudioPlayerActivity	activity;

	BufferingIndicatorTask(StreamAudioPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.statusText.setText(activity.getString(StringResources.buffering));
		activity.setPlayingState(false);
	}
}
