/*
 * Click handler that resumes only after a pause. It ignores clicks unless the player is prepared
 * and isPaused is set, then clears the flag, starts the media and updates the status and controls.
 */
package com.melnofen.android.core.activity_helpers;

import android.view.View;

import com.melnofen.android.core.StringResources;

class PlayClickListener implements View.OnClickListener
{
	final StreamAudioPlayerActivity		activity;

	PlayClickListener(StreamAudioPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (!activity.isPrepared || !activity.isPaused)
		{
			return;
		}

		activity.isPaused = false;
		activity.mediaPlayer.start();
		activity.statusText.setText(StringResources.playing);
		activity.setPlayingState(true);
	}

}
