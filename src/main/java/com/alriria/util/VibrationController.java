/*
 * Runs game vibration patterns on a worker thread as a small state machine. vibrateCasting,
 * vibrateBiting and vibrateFishCaught only write the volatile state and count. threadLoop reads
 * the state and plays the matching pattern. The bite and catch patterns keep looping inside one
 * pass until the state changes, the count runs out or pause is set. startVibrationThread must run
 * first. After stopVibrationThread the state is SHUTTING_DOWN, and pattern requests leave it
 * unchanged until a restart.
 */
package com.alriria.util;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.alriria.fishing.Fishing;

import java.security.SecureRandom;
import java.util.Random;

public class VibrationController extends CommonThread {
	private static final int SHUTTING_DOWN = -1;		
	private static final int INACTIVE = 0;
	private static final int CASTING = 1;
	private static final int BITING = 2;
	private static final int FISH_CAUGHT = 3;
	
	private static final String LOG_TAG = "Vibration Controller";
	private static long MAX_THREAD_STOP_TIME = 1000;
	
	private Fishing context;
	private Vibrator vibrator;
	private Sounds sounds;
	
	private volatile boolean isFishBiting = false;
	/**
	 * Pulses left in the bite or catch pattern; -1 repeats until the state changes, and reaching 0
	 * ends the pattern.
	 */
	private volatile int fishCaughtVibrateCount = 0;
	private volatile long fishBiteTime = 0;
	
	private Random random = new SecureRandom();
	
	private volatile int vibrationState = INACTIVE;
	
	private long lastUpdateTime;
	private long timeSinceLastUpdate;
	
	private volatile boolean isPaused = false;
	
	private volatile float hookTimeBonus = 1f;

	
	public VibrationController(Fishing context, Sounds sounds) {
		super();
		this.context = context;
		this.sounds = sounds;
		
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		
	}
	
	public VibrationController(Fishing context, Sounds sounds, int sleepMilliSeconds) {
		super(sleepMilliSeconds);
		this.context = context;
		this.sounds = sounds;
		
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void startVibrationThread() {
		vibrationState = INACTIVE;
		startThread();		
		isFishBiting = false;
		lastUpdateTime = getTime();
	}
	
	/**
	 * Clearing the pattern first ends a bite or catch loop at its next check. SHUTTING_DOWN then
	 * makes later pattern requests no-ops before stopThread is given MAX_THREAD_STOP_TIME.
	 */
	public void stopVibrationThread() {
		stopVibration();
		vibrationState = SHUTTING_DOWN;
		stopThread(MAX_THREAD_STOP_TIME);
	}


	@Override
	public void onThreadStop() {

	}

	/**
	 * Each pass records the time since the previous pass, then plays at most one pattern. INACTIVE
	 * and SHUTTING_DOWN play nothing, and while paused even the time update is skipped.
	 */
	protected void threadLoop() {
		if(!isPaused) {
			long currentTime = getTime();
			timeSinceLastUpdate = getTime() - lastUpdateTime;
			lastUpdateTime = currentTime;
			
			switch(vibrationState) {
			case CASTING:
				castVibration();
				break;
			case BITING:
				biteVibration();
				break;
			case FISH_CAUGHT:
				fishCaughtVibration();
				break;
			}
		}
	}
	
	protected void sleep(long time) {
		try {
			Thread.sleep(time);			
		} catch(InterruptedException ex) { }
	}
	
	protected void vibrate(long length) {
		if(context.isVibrationsOn && (vibrator != null))
			vibrator.vibrate(length);
	}
	
	protected void vibrate(long vibrateLength, long sleepLength) {
		vibrate(vibrateLength);
		sleep(sleepLength);
	}
	
	protected void vibrate(int numberOfTimes, long vibrateLength, long sleepLength) {
		for(int i=0; i < numberOfTimes; i++)
			vibrate(vibrateLength, sleepLength);
	}
	
	/**
	 * Plays 50 pulses of 8 ms, each followed by 30 ms of sleep, about 1.5 s in all. It drops to
	 * INACTIVE only if no other request changed the state meanwhile.
	 */
	private void castVibration() {
		vibrate(50, 8, 30);		
		if(vibrationState == CASTING)
			vibrationState = INACTIVE;			
	}
	
	private void biteVibration() {
		while((vibrationState == BITING) && !isPaused) {
			isFishBiting = true;
				
			context.showHookIndicator();
			
			Log.i(LOG_TAG, "Fish Biting: " + fishCaughtVibrateCount);
			vibrate(getRandomInt(20, 40));
			
			fishBiteTime = System.currentTimeMillis();
			
			// The random gap is scaled by hookTimeBonus and capped at 500 ms: 600 at a bonus of
			// 0.5 gives 300 ms, while 700 at a bonus of 1 is cut to 500. The hook indicator stays
			// shown and isFishBiting stays true for this gap.
			int biteSleepTime = (int)(getRandomInt(200, 700) * hookTimeBonus);
			if(biteSleepTime > 500)
				biteSleepTime = 500;
			sleep(biteSleepTime);
			
			context.hideHookIndicator();
			
			isFishBiting = false;

			// A count of -1 is never decremented and never reaches 0, so the bite repeats until
			// another request or stopVibration changes the state.
			if((vibrationState == BITING) && (fishCaughtVibrateCount > 0))
				fishCaughtVibrateCount--;

			if((vibrationState == BITING) && (fishCaughtVibrateCount == 0)) {
				vibrationState = INACTIVE;
			}
		}
	}

	/**
	 * With a count of 0, or one below -1, the loop body never runs and the state stays
	 * FISH_CAUGHT.
	 */
	protected void fishCaughtVibration() {

		while(!isPaused() && (vibrationState == FISH_CAUGHT) && 
				((fishCaughtVibrateCount > 0) || (fishCaughtVibrateCount == -1))) {

			vibrateRandom(15, 40, 50, 150);

			if((vibrationState == FISH_CAUGHT) && (fishCaughtVibrateCount > 0))
				fishCaughtVibrateCount--;
			
			if((vibrationState == FISH_CAUGHT) && (fishCaughtVibrateCount == 0))
				vibrationState = INACTIVE;
		}
	}
	
	public boolean isFishCaughtVibrationComplete() {
		if(fishCaughtVibrateCount <= 0)
			return true;
		else
			return false;
	}

	protected void vibrateRandom(int vibrateMin, int vibrateMax, int sleepMin, int sleepMax) {
		vibrate(getRandomInt(vibrateMin, vibrateMax), getRandomInt(sleepMin, sleepMax));
	}

	protected int getRandomInt(int minInt, int maxInt) {
		// Both bounds are inclusive, so (20, 40) gives 20..40. When max is not above min, the
		// result is min.
		int range = (maxInt - minInt);
		if(range < 1)
			range = 0;
		
		range++;
		int randomInt = random.nextInt(range);
		
		return(randomInt + minInt);
	}
	
	public void vibrateCasting() {
		if(vibrationState != SHUTTING_DOWN)
			vibrationState = CASTING;
	}	
	
	public void vibrateBiting(float timeBonus) {
		vibrateBiting(-1, timeBonus);
	}
	
	/**
	 * hookTimeBonus is stored even while SHUTTING_DOWN, but the count and state are then left
	 * alone.
	 */
	public void vibrateBiting(int vibrateCount, float timeBonus) {
		hookTimeBonus = timeBonus;
		if(vibrationState != SHUTTING_DOWN) {
			fishCaughtVibrateCount = vibrateCount;
			vibrationState = BITING;
		}
	}
	
	public void vibrateFishCaught() {
		vibrateFishCaught(-1);
	}
	
	public void vibrateFishCaught(int vibrateCount) {
		if(vibrationState != SHUTTING_DOWN) {
			fishCaughtVibrateCount = vibrateCount;
			vibrationState = FISH_CAUGHT;
		}
	}
	
	
	public void stopVibration() {
		fishCaughtVibrateCount = 0;
		if(vibrationState != SHUTTING_DOWN)
			vibrationState = INACTIVE;
	}
	
	public boolean isFishBiting() {
		return isFishBiting;
	}
	
	public long getFishBiteTime() {
		return fishBiteTime;
	}
	
	public void pause(boolean pause) {
		isPaused = pause;
	}
	
	public boolean isPaused() {
		return isPaused;
	}
}
