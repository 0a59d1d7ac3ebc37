/*
 * Loads a fixed set of sound resources into a SoundPool and plays them by the public index
 * constants. initialize creates the pool only when none exists and then fills soundList, whose
 * positions match the constants. Every playSound overload ends in the six-argument one, which
 * plays only while the Fishing context has sound effects on. release drops the pool, after which
 * playing returns 0 until initialize builds a new pool and reloads the sounds.
 */
package com.alriria.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.alriria.fishing.Fishing;
import com.alriria.fishing.R;

import java.util.ArrayList;

public class Sounds {

    private static final String LOG_TAG = "Sounds";

    public static final int CAST_SOUND = 0;
    public static final int REEL_SOUND_1 = 1;
    public static final int REEL_SOUND_2 = 2;
    public static final int SPLASH_SOUND_1 = 3;
    public static final int SPLASH_SOUND_2 = 4;
    public static final int SPLASH_SOUND_3 = 5;
    public static final int OPEN_TACKLEBOX = 6;
    public static final int CAMERA_SOUND = 7;
    public static final int SWIPE_SOUND = 8;
    public static final int SPRAY_SOUND = 9;
    public static final int KACHING_SOUND = 10;

    public static final int SRC_QUALITY = 0;

    private static final int DEFAULT_MAX_STREAMS = 5;
    private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;

    private static final float DEFAULT_VOLUME = 1.0f;

    private Fishing context;
    private int maxStreams;
    private SoundPool soundPool;
    /**
     * Indexed by the sound constants; each entry holds the pool's sound id with its priority and
     * volume.
     */
    private ArrayList<SoundData> soundList = new ArrayList<SoundData>();

    public Sounds(Fishing context) {
        this(context, DEFAULT_MAX_STREAMS);
    }

    public Sounds(Fishing context, int maxStreams) {
        this.maxStreams = maxStreams;
        initialize(context);
    }

    public void initialize(Fishing context) {
        Log.i(LOG_TAG, "Initialize");
        this.context = context;
        // This guard stops repeated calls from loading the sounds twice. A call after release
        // rebuilds everything, while other calls only replace the context.
        if (soundPool == null) {
            soundPool = new SoundPool(maxStreams, STREAM_TYPE, SRC_QUALITY);
            initSounds(context);
        }
    }

    private void initSounds(Context context) {
        soundList.clear();
        // List.add at an index needs every lower index filled, so sounds must be added in
        // ascending order from 0, or IndexOutOfBoundsException is thrown. The cast sound gets
        // playback priority 2 and the rest get 0.
        addSound(CAST_SOUND, R.raw.cast, 2, DEFAULT_VOLUME, context); // Sound 0;
        addSound(REEL_SOUND_1, R.raw.reel_in_1, 0, DEFAULT_VOLUME , context); // Sound 1;
        addSound(REEL_SOUND_2, R.raw.reel_in_2, 0, DEFAULT_VOLUME , context); // Sound 2;
        addSound(SPLASH_SOUND_1, R.raw.splash1, 0, DEFAULT_VOLUME, context); // Sound 3;
        addSound(SPLASH_SOUND_2, R.raw.splash2, 0, DEFAULT_VOLUME, context); // Sound 4;
        addSound(SPLASH_SOUND_3, R.raw.splash3, 0, DEFAULT_VOLUME, context); // Sound 5;
        addSound(OPEN_TACKLEBOX, R.raw.open_tacklebox, 0, DEFAULT_VOLUME, context);
        addSound(CAMERA_SOUND, R.raw.camera_sound, 0, DEFAULT_VOLUME, context);
        addSound(SWIPE_SOUND, R.raw.swipe, 0, DEFAULT_VOLUME, context);
        addSound(SPRAY_SOUND, R.raw.spray, 0, DEFAULT_VOLUME, context);
        addSound(KACHING_SOUND, R.raw.kaching, 0, DEFAULT_VOLUME, context);
    }

    private void addSound(int number, int resourceId, int priority, float volume, Context context) {
        // The last argument of load is the load priority, and the returned id is what play needs
        // later.
        int soundId = soundPool.load(context, resourceId, 1);
        soundList.add(number, new SoundData(soundId, priority, volume));
    }

    public int playSound(int soundNumber) {
        return playSound(soundNumber, 1.0f);
    }

    public int playSound(int soundNumber, float rate) {
        return playSound(soundNumber, 0, rate);
    }

    /**
     * Uses the stored volume for both channels and the stored priority.
     */
    public int playSound(int soundNumber, int loop, float rate) {
        int result = 0;

        if (soundNumber < soundList.size()) {
            SoundData soundData = soundList.get(soundNumber);
            if (soundData != null) {
                result = playSound(soundNumber, soundData.volume, soundData.volume,
                        soundData.priority, loop, rate);
            }
        }

        return result;
    }

    /**
     * Uses the stored priority with no looping and normal rate.
     */
    public int playSound(int soundNumber, float leftVolume, float rightVolume) {
        int result = 0;

        if (soundNumber < soundList.size()) {
            SoundData soundData = soundList.get(soundNumber);
            if (soundData != null) {
                result = playSound(soundNumber, leftVolume, rightVolume,
                                soundData.priority, 0, 1.0f);
            }
        }

        return result;
    }

    /**
     * Returns the SoundPool stream id, or 0 when the index is past the list, sound effects are off
     * or the pool has been released.
     */
    public int playSound(int soundNumber, float leftVolume, float rightVolume,
                        int priority, int loop, float rate) {
        int result = 0;

        if (soundNumber < soundList.size()) {
            SoundData soundData = soundList.get(soundNumber);
            if (context.isSoundEffectsOn && soundData != null && soundPool != null) {
                result = soundPool.play(soundData.id, leftVolume, rightVolume, priority, loop, rate);
            }
        }

        return result;
    }

    /**
     * soundList is kept, so initialize must rebuild the pool before any sound plays again.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }
}
