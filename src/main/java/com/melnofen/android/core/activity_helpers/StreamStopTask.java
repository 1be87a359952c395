/*
 * Runnable that puts the player into the stopped state, then stops and releases the media player
 * and deletes the temporary file if one exists.
 */
package com.melnofen.android.core.activity_helpers;

import com.melnofen.android.core.StringResources;

class StreamStopTask implements Runnable
{
	final StreamAudioPlayerActivity	activity;

	StreamStopTask(StreamAudioPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.setPlayingState(false);
		activity.statusText.setText(StringResources.stopped);

		if (activity.mediaPlayer != null)
		{
			activity.mediaPlayer.stop();
			activity.mediaPlayer.release();
			// Nulling after release makes a second run skip the player block.
			activity.mediaPlayer = null;
		}

		if (activity.tempFile != null && activity.tempFile.exists())
		{
			activity.tempFile.delete();
			// The reference is cleared even if delete returns false.
			activity.tempFile = null;
		}
	}
}
