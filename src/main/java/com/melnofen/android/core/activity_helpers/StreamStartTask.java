/*
 * Runnable that starts streaming the given URL through the activity.
 */
package com.melnofen.android.core.activity_helpers;

import com.melnofen.common.AppLog;

class StreamStartTask implements Runnable
{
	final StreamAudioPlayerActivity	activity;
	final String						streamUrl;

	StreamStartTask(StreamAudioPlayerActivity activity, String streamUrl)
	{
		this.activity = activity;
		this.streamUrl = streamUrl;
	}

	@Override
	public void run()
	{
		try
		{
			activity.startStream(streamUrl);
		}
		catch (Exception e)
		{
			// Failures may happen off the UI thread, so the toast and stop are posted to it. Only
			// then is the error logged.
			activity.runOnUiThread(new StreamErrorNotifier(this));
			AppLog.error("Error starting audio stream", e);
		}
	}
}
