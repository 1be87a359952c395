package com.melnofen.android.core.activity_helpers;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnofen.android.core.IdResources;
import com.melnofen.android.core.LayoutResources;
import com.melnofen.android.core.StringResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Plays an audio stream. The stream at the "stream_url" extra is fetched into a temporary file on a
 * worker thread (StreamStartTask) while the status line says buffering; a MediaPlayer then plays
 * the file. The "stream_name" extra is the title and names the stream in the stream_unavailable
 * toast when it cannot be had. Play and pause act only in their states; stop, the end of the
 * stream and leaving the screen release the player and delete the file (StreamStopTask).
 */
public class StreamAudioPlayerActivity extends HelperActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener
{
	TextView		statusText;
	Button			playButton;
	Button			pauseButton;

	/** Set on the UI thread once the player can play, cleared when playback stops */
	boolean			isPrepared;
	boolean			isPaused;
	MediaPlayer		mediaPlayer;
	File			tempFile;
	String			streamName;

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		setContentView(LayoutResources.stream_audio_player);
		statusText = (TextView) findViewById(IdResources.stream_status);
		playButton = (Button) findViewById(IdResources.stream_play);
		pauseButton = (Button) findViewById(IdResources.stream_pause);

		playButton.setOnClickListener(new PlayClickListener(this));
		pauseButton.setOnClickListener(new PauseClickListener(this));
		findViewById(IdResources.stream_stop).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				stopPlayback();
			}
		});

		streamName = getIntent().getStringExtra("stream_name");
		setTitle(streamName);

		new Thread(new StreamStartTask(this, getIntent().getStringExtra("stream_url"))).start();
	}

	/**
	 * Runs on the worker thread: fetches the stream into the temporary file and starts preparing
	 * the player on it. The player reports to this activity on the UI thread.
	 */
	void startStream(String url) throws IOException
	{
		runOnUiThread(new BufferingIndicatorTask(this));

		File file = File.createTempFile("stream", null, getCacheDir());
		tempFile = file;
		InputStream in = new URL(url).openStream();
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, read);
				}
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}

		// Stopped while fetching: the stop already deleted the file.
		if (tempFile != file)
		{
			return;
		}

		MediaPlayer player = new MediaPlayer();
		player.setOnErrorListener(new StreamErrorListener(this));
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setDataSource(file.getAbsolutePath());
		mediaPlayer = player;
		player.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		isPrepared = true;
		isPaused = false;
		player.start();
		statusText.setText(StringResources.playing);
		setPlayingState(true);
	}

	@Override
	public void onCompletion(MediaPlayer player)
	{
		stopPlayback();
	}

	/** Play is offered while not playing, pause while playing. */
	void setPlayingState(boolean playing)
	{
		playButton.setEnabled(!playing);
		pauseButton.setEnabled(playing);
	}

	/** Stops on the UI thread; the player can no longer be paused or resumed. */
	void stopPlayback()
	{
		isPrepared = false;
		isPaused = false;
		runOnUiThread(new StreamStopTask(this));
	}

	@Override
	public void onDestroyed()
	{
		stopPlayback();
	}
}
