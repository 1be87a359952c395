/*
 * Runnable posted to the UI thread after a stream fails to start. It shows the stream-unavailable
 * toast with the stream name, then stops playback.
 */
package com.melnofen.android.core.activity_helpers;

import android.widget.Toast;

import com.melnofen.android.core.StringResources;

class StreamErrorNotifier implements Runnable
{
	final StreamStartTask	starter;

	StreamErrorNotifier(StreamStartTask starter)
	{
		this.starter = starter;
	}

	@Override
	public void run()
	{
		String warning = starter.activity.getString(StringResources.stream_unavailable,
				starter.activity.streamName);

		Toast.makeText(starter.activity, warning, Toast.LENGTH_LONG).show();
		starter.activity.stopPlayback();
	}
}
