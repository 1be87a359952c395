/*
 * Click handler that ignores clicks unless the player is prepared and playing.
 */
package com.melnofen.android.core.activity_helpers;

import android.view.View;

import com.melnofen.android.core.StringResources;

class PauseClickListener implements View.OnClickListener
{
	final StreamAudioPlayerActivity		activity;

	PauseClickListener(StreamAudioPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (!activity.isPrepared || !activity.mediaPlayer.isPlaying())
		{
			return;
		}

		// The flag is set before pausing, so PlayClickListener will accept the next click and
		// resume.
		activity.isPaused = true;
		activity.mediaPlayer.pause();

		activity.statusText.setText(StringResources.paused);
		activity.setPlayingState(false);
	}

}
