/*
 * Plays raw sound resources one clip at a time, either a single sound by id or name, or a queue of
 * named sounds with a "pause" sound after each. Starting any sound first stops and releases the
 * current clip, so only one clip is held. A queue advances through NextSoundCallback: when a clip
 * finishes, the next name is taken from the head of playList and played, and once the queue is
 * empty onFinishPlayList runs.
 */
package com.soltelix.android.shapes.audio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AudioHelper {
	
	private Context context;
	private AudioClip currentClip;
	private List<String> playList = new ArrayList<String>();
	private Runnable onFinishPlayList;
	
	private static final String PAUSE_SOUND = "pause";
	
	private Context getContext() {
		return context;
	}
	
	private AudioClip getCurrentClip() {
		return currentClip;
	}

	private void setCurrentClip(AudioClip currentClip) {
		this.currentClip = currentClip;
	}

	public AudioHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * getIdentifier searches the app's "raw" resources by name and returns 0 when no resource has
	 * that name.
	 */
	private int getSoundID(String soundName) {
		return getContext().getResources().getIdentifier(soundName,
				"raw", getContext().getPackageName());
	}
	
	public void playSound(int soundId, Runnable onFinish) {
		stopCurrentClip();
		AudioClip newClip = new AudioClip(getContext(), soundId);
		setCurrentClip(newClip);
		getCurrentClip().play(onFinish);
	}
	
	public void playSound(String soundName, Runnable onFinish) {
		stopCurrentClip();
		AudioClip newClip = new AudioClip(getContext(), getSoundID(soundName));
		setCurrentClip(newClip);
		getCurrentClip().play(onFinish);
	}
	
	/**
	 * Example: ["a","b"] becomes the queue [a, pause, b, pause], so the list callback fires only
	 * after the trailing pause. An empty input plays nothing and never runs the callback.
	 */
	public void playSoundList(List<String> soundNameList, Runnable onFinishPlayList) {
		this.onFinishPlayList = onFinishPlayList;
		playList = new ArrayList<String>();
		for (String sound : soundNameList) {
			this.playList.add(sound);
			this.playList.add(PAUSE_SOUND);
		}
		playNext();
	}
	
	private void playNext() {
		String soundName = getNextClipName();
		if (soundName != null) {
			Runnable onFinish = new NextSoundCallback();
			playSound(soundName, onFinish);
		}
	}
	
	private String getNextClipName() {
		String result = null;
		if (playList.size() > 0) {
			result = playList.get(0);
			// Removing the head consumes the queue as it plays, so its size is what
			// NextSoundCallback checks.
			playList.remove(0);
		}
		return result;
	}
	
	class NextSoundCallback implements Runnable{

		@Override
		public void run() {
			if (playList.size() > 0) {
				playNext();
			} else if (onFinishPlayList != null) {
				onFinishPlayList.run();
			}
		}
	}
	
	private void stopCurrentClip() {
		if (getCurrentClip() != null) {
			getCurrentClip().stop();
			getCurrentClip().release();
			this.setCurrentClip(null);
		}	
	}
	
	public void stopPlayList() {
		// With the queue cleared, a NextSoundCallback that runs later finds it empty and only runs
		// the list callback.
		this.playList.clear();
		stopCurrentClip();
	}
	
}
