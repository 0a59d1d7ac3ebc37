/*
 * Models a weight as a base minimum plus a number of random increments. The constructors store the
 * base, the increment range and an iteration count, which the second constructor draws once.
 * getRandomWeight then sums fresh increments on each call.
 */
package com.alriria.fishing;

import com.alriria.util.RandomUtil;

public class FishWeight {

	/**
	 * Passed as the third argument to every RandomUtil.getAveragedRandomInt call here, both for
	 * iteration counts and for increment weights.
	 */
	private static final int NUMBER_OF_ITERATION_AVERAGES = 3;
	
	private int averageWeight;
	private int minWeight;
	private int iterations;
	private int maxIterationWeight;
	private int minIterationWeight;

	public FishWeight(int averageWeight, int minWeight, int iterations, int minIterationWeight, int maxIterationWeight) {
		this.averageWeight = averageWeight;
		this.minWeight = minWeight;
		this.iterations = iterations;
		this.minIterationWeight = minIterationWeight;
		this.maxIterationWeight = maxIterationWeight;
	}

	/**
	 * Use when an average number of iterations should be performed
	 */
	public FishWeight(int averageWeight, int minWeight, int minIterations, int maxIterations, int minIterationWeight, int maxIterationWeight) {
		this.averageWeight = averageWeight;
		this.minWeight = minWeight;
		// The count is drawn once here, so repeated getRandomWeight calls on this instance all use
		// the same number of increments.
		this.iterations = RandomUtil.getAveragedRandomInt(minIterations, maxIterations, NUMBER_OF_ITERATION_AVERAGES);
		this.minIterationWeight = minIterationWeight;
		this.maxIterationWeight = maxIterationWeight;
	}
	
	/**
	 * Returns the stored value as given; it takes no part in getRandomWeight.
	 */
	public int getAverageWeight() {
		return averageWeight;
	}
	
	public int getRandomWeight() {
		return getRandomWeight(minWeight, iterations, minIterationWeight, maxIterationWeight);
	}
	
	/**
	 * Unlike the instance method, this draws a new iteration count on every call.
	 */
	public static int getRandomWeight(int minWeight, int minIterations, int maxIterations, int minIterationWeight, int maxIterationWeight) {
		int totalWeight = getRandomWeight(minWeight, RandomUtil.getAveragedRandomInt(minIterations, maxIterations, NUMBER_OF_ITERATION_AVERAGES), 
				minIterationWeight, maxIterationWeight);
		return totalWeight;
	}
	
	/**
	 * Starts from minWeight and adds one draw per iteration. For example, minWeight 10 with three
	 * draws of 4, 5 and 6 gives 25. A count of zero or less skips the loop and returns minWeight.
	 */
	public static int getRandomWeight(int minWeight, int iterations, int minIterationWeight, int maxIterationWeight) {
		int totalWeight = minWeight;

		for(int i = 0; i < iterations; i++) {
			int randomIterationWeight = RandomUtil.getAveragedRandomInt(minIterationWeight, maxIterationWeight, NUMBER_OF_ITERATION_AVERAGES);
			totalWeight += randomIterationWeight;
		}
		
		return totalWeight;
	}
}
