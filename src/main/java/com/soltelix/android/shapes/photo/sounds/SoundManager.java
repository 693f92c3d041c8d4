/*
 * Wraps one SoundPool, shared through a lazily created singleton, and maps raw resource names to
 * the sample ids that the pool returns. reset, reached through loadSoundsForCube, must run before
 * addSound or play, because the pool is null until then. addSound resolves a name reflectively as
 * a field of R.raw and loads that resource. play pauses the last stream it started before starting
 * a new one, so clips from this manager do not overlap.
 */
package com.soltelix.android.shapes.photo.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.soltelix.android.shapes.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SoundManager{
    private static SoundManager sInstance;
    private SoundPool mSoundPool;
    private HashMap<String,Integer> mSoundPoolMap = new HashMap<String,Integer>();
    private boolean mInitialized;
    private Context mContext;
    private int mStreamId;

    private SoundManager( Context context){
        mContext = context;
    }

    /**
     * The context given on the first call is kept, and the context passed on any later call is
     * ignored.
     */
    public static SoundManager getInstance(Context context){
        if(sInstance==null)
            sInstance = new SoundManager(context);

        return sInstance;
    }

    public boolean isInitialized(){
        return mInitialized;
    }

    public void play(String soundName){
        // Names that were never added only log an error, and nothing plays.
        if ( mSoundPoolMap.containsKey(soundName)){
            autoPause();
            // The arguments are left and right volume 0.99, priority 1, loop 0 so the clip plays
            // once, and rate 1.0. The returned stream id is kept so that the next play or
            // autoPause can pause it.
            mStreamId = mSoundPool.play(mSoundPoolMap.get(soundName), 0.99f,0.99f, 1, 0, 1.0f);
        } else {
            Log.e("SoundManager", "++++++++++++ Cannot find audio for " + soundName);
        }
    }

    /** Loads the raw resource with the given name into the sound pool, unless it is already loaded */
    public void addSound( String soundName){
        try {
            if(!mSoundPoolMap.containsKey(soundName)) {
                // The name must match a field of R.raw exactly; an unknown name makes getField
                // throw, and the exception is rethrown unchecked.
                Field field = R.raw.class.getField(soundName);
                int soundId = field.getInt(null);
                addSound(soundName, soundId);
            }
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void autoPause(){
        if(mSoundPool != null) mSoundPool.pause(mStreamId);
    }

    public void loadSoundsForCube(){
        reset();
    }


    private void addSound( String soundName, int soundId){
        // The stored value is the sample id returned by SoundPool.load, not the raw resource id.
        mSoundPoolMap.put(soundName,mSoundPool.load(mContext, soundId, 1));
    }

    private void reset(){
        if(mSoundPool != null)
            mSoundPool.release();

        // The new pool allows up to 4 simultaneous streams on the music stream. Releasing the old
        // pool discards its samples, so the name map is cleared to match.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap.clear();
        gc();

        // The flag is set after the first reset and is never cleared.
        mInitialized = true;
    }

    private void gc() {
        System.gc();
        System.gc();
        System.gc();
    }
}
