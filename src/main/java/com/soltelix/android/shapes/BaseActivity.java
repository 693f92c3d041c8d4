/*
 * Shared base for the app's activities. It fixes landscape orientation, routes volume keys to the
 * music stream, and opens an analytics session on start that it closes on stop. On start it also
 * logs the activity's class name, and it lets sounds play only while the activity is resumed.
 */
package com.soltelix.android.shapes;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.soltelix.android.shapes.photo.sounds.SoundManager;

import java.util.Random;

public class BaseActivity extends Activity {

    static final String APP_ID = "YOUR_FLURRY_API_KEY";

    protected static final Random RANDOM = new Random();

    /**
     * Set in onResume and cleared in onPause; play checks it so no sound starts in the background.
     */
    protected boolean mActive;

	protected Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mHandler = new Handler();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActive = false;
        SoundManager.getInstance(this).autoPause();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	FlurryAgent.setLogEnabled(false);
    	FlurryAgent.setCaptureUncaughtExceptions(false);
    	FlurryAgent.onStartSession(this, APP_ID);
    	FlurryAgent.onEvent(getClass().getSimpleName());
    }
    
    @Override
    public void onStop() {
        FlurryAgent.onEndSession(this);
    	super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is consumed so it triggers nothing.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void play(String soundKey) {
        if (mActive) {
            SoundManager.getInstance(this).play(soundKey);
        }
    }

    /**
     * The active check happens when the runnable runs, not when it is posted, so a sound scheduled
     * before a pause stays silent.
     */
    public void play(final String soundKey, long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play(soundKey);
            }
        }, delay);
    }
	
}
