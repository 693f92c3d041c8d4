/*
 * Builds ordered lists of sound names for the game's spoken prompts and hands each list to the
 * shared AudioHelper, along with an optional callback. Start prompts take entries from a shape's
 * can-you-find hints. Wrong and correct answers open with a randomly numbered phrase, whose name
 * is a string resource prefix with the index appended. A wrong answer then names the tapped shape
 * and asks again for the correct one.
 */
package com.soltelix.android.shapes.photo.sounds;

import android.content.Context;

import com.soltelix.android.shapes.R;
import com.soltelix.android.shapes.audio.AudioHelper;
import com.soltelix.android.shapes.photo.datamodel.BaseVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioHintProcessor {

	/**
	 * Upper bounds passed to Random.nextInt, so oops indexes run 0..6 and hurray indexes run
	 * 0..20; matching sound resources must exist for each index.
	 */
	public static final int OOPS_PHRASE_COUNT = 7;
	public static final int HURRAY_PHRASE_COUNT = 21;
	
	private static final String PHRASE_START_01 = "phrase_start";
	
	private Context context;
	
	private AudioHelper audioHelper;
	
	public AudioHintProcessor(AudioHelper audioHelper, Context context) {
		this.audioHelper = audioHelper;
		this.context = context;
	}
	
	private AudioHelper getAudioHelper() {
		return audioHelper;
	}
	
	// System will use always the first item in hint list for start hint
	public void executeStartUpHint(BaseVo shape) {
		// The shape needs at least one can-you-find hint, because get(0) throws
		// IndexOutOfBoundsException on an empty list.
		String canYouFindSoundName = shape.getCanYouFindHints().get(0);
		
		List<String> sounds = new ArrayList<String>();
		sounds.add(PHRASE_START_01);
		sounds.add(canYouFindSoundName);
		
		getAudioHelper().playSoundList(sounds, null);
	}
	
	// Uses the hint matching the number of shapes already found
	public void executeStartSearchHint(BaseVo shape, int alreadyFoundedCount) {
		// alreadyFoundedCount selects the hint directly, so it must be below the hint list size;
		// with 2 shapes already found, the hint at index 2 is played.
		String canYouFindSoundName = shape.getCanYouFindHints().get(alreadyFoundedCount);
		
		List<String> sounds = new ArrayList<String>();
		sounds.add(canYouFindSoundName);
		
		getAudioHelper().playSoundList(sounds, null);
	}
	
	// System will generate next string automatically
	// System will generate type random for next hits
	public void executeWrongAnswerHint(BaseVo wrongShape, BaseVo correctShape, Runnable callback) {
		// nextInt(7) gives 0..6; an index of 3 produces the res_oops_prefix string followed by
		// "3".
		Integer oopsIndex = new Random().nextInt(OOPS_PHRASE_COUNT);
		String oopsSoundName = context.getResources().getString(R.string.res_oops_prefix).
				concat(oopsIndex.toString());
		
		// nextInt needs a positive bound, so the correct shape must have at least one
		// we-are-looking-for hint.
		int whereIsIndex = new Random().nextInt(correctShape.getWeAreLookingForHints().size());
		String whereIsSoundName = correctShape.getWeAreLookingForHints().get(whereIsIndex);
		
		List<String> sounds = new ArrayList<String>();
		// Play order is the oops phrase, then the wrong shape's own hint, then the where-is
		// question.
		sounds.add(oopsSoundName);
		sounds.add(wrongShape.getAudioHint());
		sounds.add(whereIsSoundName);
		
		getAudioHelper().playSoundList(sounds, callback);
	}

	// System will generate next string automatically
	// System will generate type random for next hits
	public void executeCorrectAnswerHint(BaseVo shape, Runnable callback) {
		// The hurray phrase is chosen from 0..20 in the same way as the oops phrase, then followed
		// by the found shape's hint.
		Integer hurrayIndex = new Random().nextInt(HURRAY_PHRASE_COUNT);
		String hurraySoundName = context.getResources().getString(R.string.res_hurray_prefix).
				concat(hurrayIndex.toString());
		
		List<String> sounds = new ArrayList<String>();
		sounds.add(hurraySoundName);
		sounds.add(shape.getAudioHint());
		
		getAudioHelper().playSoundList(sounds, callback);
	}	
	
	/**
	 * Plays a single sound by resource id rather than by name.
	 */
	public void executeRegardsHint(int hintId, Runnable callback) {
		getAudioHelper().playSound(hintId, callback);		
	}
}
