package com.alriria.engine.animation;

import java.nio.FloatBuffer;
import java.security.SecureRandom;
import java.util.Random;

public class OceanController {
	private static final String LOG_TAG = "Ocean Controller";
	private static float MAX_POSITION = 2f;
	private static float MIN_POSITION = -2f;
	private static float OFFSET = -12f;
	private static float MAX_VELOCITY = 2;
	/**
	 * Works out to 31.25 - 12 = 19.25. INITIAL_FLOOR (18) starts every point 1.25 below it.
	 */
	private static final float FLOOR = (5000f / 160f) + OFFSET;
	private Random random = new SecureRandom();
	private FloatBuffer oceanVertexBuffer;
	private float[] pointVelocity;
    private float[] pointAcceleration;
    private long lastUpdateTime;
	private static final long UPDATE_INTERVAL = 100;
	private static final float INITIAL_FLOOR = 18f;

	public OceanController(FloatBuffer oceanVertexBuffer) {
		this.oceanVertexBuffer = oceanVertexBuffer;
		// Initialize the point velocity arrays to their defaults.
		this.pointVelocity = new float[oceanVertexBuffer.capacity() / 3];
		this.pointAcceleration = new float[oceanVertexBuffer.capacity() / 3];
		this.lastUpdateTime = System.currentTimeMillis();
		// Initialize all Z coordinates to the initial ocean floor.
		for (int position = 2; position < oceanVertexBuffer.capacity(); position += 3) {
			oceanVertexBuffer.put(position, INITIAL_FLOOR);
		}

	}

	public void onDrawNextFrame() {
		long newUpdateTime = System.currentTimeMillis();
		long timeSinceLastUpdate = newUpdateTime - lastUpdateTime;
		// The surface moves by a fixed step per update, not scaled by elapsed time. A 300 ms gap
		// still gives only one 100 ms step.
		if (timeSinceLastUpdate >= UPDATE_INTERVAL) {
			lastUpdateTime = newUpdateTime;
			float newPosition = 0;
			for (int point = 0; point < pointAcceleration.length; point++) {
				newPosition = oceanVertexBuffer.get(point * 3 + 2);
				newPosition -= FLOOR; // reset position to float about zero
				// positive number means
				// we're below zero
				if (newPosition > 0) {
					// Acceleration always points back toward FLOOR, so each point bobs around it.
					pointAcceleration[point] = -.4f;
				} else {
					pointAcceleration[point] = .4f;
				}
				pointVelocity[point] = getRandomVelocity(pointVelocity[point]);
				// Acceleration is added after the clamp, so a stored velocity can reach ±2.4. The
				// next clamp pulls it back to ±2.
				pointVelocity[point] += pointAcceleration[point];
				newPosition += pointVelocity[point];
				newPosition += FLOOR; // Add the ocean floor to place it back in
				// the game world.
				oceanVertexBuffer.put(point * 3 + 2, newPosition);
			}
		}
	}

	protected float getRandomVelocity(float currentVelocity) {
		float newVelocity;
		float velocityChange = getRandomFloat(-.2f, .2f);
		newVelocity = currentVelocity + velocityChange;
		if (newVelocity > MAX_VELOCITY) {
			newVelocity = MAX_VELOCITY;
		} else if (newVelocity < MAX_VELOCITY * -1) {
			newVelocity = -1 * MAX_VELOCITY;
		}
		return newVelocity;
	}

	/**
	 * The result lies in [low, high). For example, (-.2, .2) gives nextFloat() * 0.4
	 * - 0.2.
	 */
	protected float getRandomFloat(float low, float high) {
		float base = 0;
		if (low < 0) {
			// Shift the range to a positive number.
			high += Math.abs(low);
		} else {
			base = low;
			high -= low;
		}
		float randomFloat = random.nextFloat();
		// Scale up to the high value
		randomFloat = (randomFloat * high) + base;
		if (low < 0) {
			// Shift the value back into the negative range
			randomFloat += low;
		}
		return randomFloat;
	}
}
