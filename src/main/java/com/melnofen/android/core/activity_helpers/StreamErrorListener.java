/*
 * MediaPlayer error callback. It stops playback, shows a long toast naming the stream, and logs
 * the what and extra codes.
 */
package com.melnofen.android.core.activity_helpers;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.melnofen.android.core.StringResources;
import com.melnofen.common.AppLog;

class StreamErrorListener implements MediaPlayer.OnErrorListener
{
	final StreamAudioPlayerActivity	activity;

	StreamErrorListener(StreamAudioPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
	{
		activity.stopPlayback();

		String warning = activity.getString(StringResources.stream_unavailable,
				activity.streamName);
		Toast.makeText(activity, warning, Toast.LENGTH_LONG).show();

		AppLog.warn("Error in MediaPlayer: (" + what + ") with extra (" + extra + ")");
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
