/*
 * Produces random ints and floats in caller-given ranges from either a shared SecureRandom or a
 * Random obtained from Tournament.getRandom. The public flag useSkillzRandom picks the generator
 * for the overloads that omit it; initSkillzRandom sets that flag only when fetching the
 * Tournament Random succeeds. Each value type has a three-step chain: default flag, explicit flag,
 * explicit generator, and the averaged variants sum several draws to bias results toward the
 * middle of the range.
 */
package com.alriria.util;

import android.util.Log;

import java.security.SecureRandom;
import java.util.Random;

/*
	This class provides a utility that can produce random numbers.
*/
public class RandomUtil {

	private static final String LOG_TAG = "RandomUtil";
	private static Random random = new SecureRandom();
	private static Random skillzRandom = null;
	public static boolean useSkillzRandom = false;
	
	
	/**
	 * On failure the flag stays as it was and skillzRandom stays null; the error is logged without
	 * the exception.
	 */
	public static void initSkillzRandom() {
		
		try {
			skillzRandom = Tournament.getRandom();
			useSkillzRandom = true;
		}
		catch (Exception e) {
			
			Log.e(LOG_TAG, "Exception getting Skillz Random");
		}
		catch (Error e) {
			
			Log.e(LOG_TAG, "Error getting Skillz Random");
		}
	}
	
	
	public static Random getSkillzRandom() {
		
		// Retries initialization on every call while skillzRandom is null, and returns null if it
		// keeps failing.
		if (skillzRandom == null) {
			
			initSkillzRandom();
		}
		
		return skillzRandom;
	}
	
	
	public static int getRandomInt(final int minValue, final int maxValue) {
		
		return getRandomInt(minValue, maxValue, useSkillzRandom);
	}
	
	
	public static int getRandomInt(final int minValue, final int maxValue, final boolean useSkillzRandom) {
		
		return useSkillzRandom ? getRandomInt(minValue, maxValue, getSkillzRandom()) : getRandomInt(minValue, maxValue, random);
	}

	
	/**
	 * Both bounds are inclusive. Example: min 1, max 6 gives nextInt(6) in 0..5, plus 1 gives
	 * 1..6. When max is not above min, range becomes 0 and minValue is always returned.
	 */
	public static int getRandomInt(final int minValue, final int maxValue, final Random randomGen) {
		
		int range = maxValue - minValue;
		int random = 0;
		
		if (range < 1) {
			
			range = 0;
		}
		
		random = randomGen.nextInt(range + 1);
		
		return random + minValue;
	}

	
	public static float getRandomFloat(final float minValue, final float maxValue) {
		
		return getRandomFloat(minValue, maxValue, useSkillzRandom);
	}

	
	public static float getRandomFloat(final float minValue, final float maxValue, final boolean useSkillzRandom) {
		
		return useSkillzRandom ? getRandomFloat(minValue, maxValue, getSkillzRandom()) : getRandomFloat(minValue, maxValue, random);
	}

	
	/**
	 * The result lies in [minValue, max). A negative min shifts the range up to start at 0 and
	 * then shifts the draw back. Example: min -2, max 3 becomes 0..5, a draw of 0.4 gives 2.0, and
	 * subtracting 2 gives 0.0.
	 */
	public static float getRandomFloat(final float minValue, float max, final Random randomGen) {
		
		float min = minValue;
		float random = 0.0f;
		
		if (min < 0.0f) {
			
			max += Math.abs(min);
			min = 0.0f;
		}
		
		random = randomGen.nextFloat();
		random = (random * (max - min)) + min;

		if (minValue < 0.0f) {
			
			// Compensate for a negative min value
			random = random + minValue;   
		}
		
		return random;
	}

	
	public static int getAveragedRandomInt(final int minValue, final int maxValue, final int numberOfRandoms) {
		
		return getAveragedRandomInt(minValue, maxValue, numberOfRandoms, useSkillzRandom);
	}
	
	
	public static int getAveragedRandomInt(final int minValue, final int maxValue, final int numberOfRandoms, final boolean useSkillzRandom) {
		
		if (numberOfRandoms > 0) {
			
			int total = 0;
			
			for (int i=0; i<numberOfRandoms; i++) {
				
				total += getRandomInt(minValue, maxValue, useSkillzRandom);
			}
			
			// Integer division truncates toward zero. Example: draws 1, 2, 2 total 5, and 5 / 3
			// returns 1.
			return total / numberOfRandoms;
		}
		else {
			
			// A count of zero or less falls back to a single unaveraged draw.
			return getRandomInt(minValue, maxValue, useSkillzRandom);
		}
	}

	
	public static float getAveragedRandomFloat(final float minValue, final float maxValue, final int numberOfRandoms) {
		
		return getAveragedRandomFloat(minValue, maxValue, numberOfRandoms, useSkillzRandom);
	}
	
	
	public static float getAveragedRandomFloat(final float minValue, final float maxValue, final int numberOfRandoms, final boolean useSkillzRandom) {
		
		if (numberOfRandoms > 0) {
			
			float total = 0;
			
			for (int i=0; i<numberOfRandoms; i++) {
				
				total += getRandomFloat(minValue, maxValue, useSkillzRandom);
			}
			
			// Averaging several uniform draws keeps the same range but makes values near the
			// middle more likely; a count of zero or less gives one plain draw.
			return total / numberOfRandoms;
		}
		else {
			
			return getRandomFloat(minValue, maxValue, useSkillzRandom);
		}
	}
}
