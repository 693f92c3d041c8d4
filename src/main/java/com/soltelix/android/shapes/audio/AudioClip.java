package com.soltelix.android.shapes.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One raw sound played once through a MediaPlayer.
 */
public class AudioClip {

	private MediaPlayer player;

	public AudioClip(Context context, int rawId) {
		player = MediaPlayer.create(context, rawId);
	}

	/**
	 * onFinish runs when the sound completes; a sound that could not be opened counts as finished
	 * at once.
	 */
	public void play(final Runnable onFinish) {
		if (player == null) {
			if (onFinish != null) {
				onFinish.run();
			}
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (onFinish != null) {
					onFinish.run();
				}
			}
		});
		player.start();
	}

	public void stop() {
		if (player != null) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
