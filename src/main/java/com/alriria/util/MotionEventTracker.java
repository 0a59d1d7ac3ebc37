package com.alriria.util;

/**
 * Turns a down and the following up event into a gesture, measured against the size of the view
 * they happened in: a short touch that barely moves is a tap, a mostly sideways move across a fifth
 * of the width is a swipe.
 */
public class MotionEventTracker {
	public static final int NO_MOTION = 0;
	public static final int TAP = 1;
	public static final int SWIPE_RIGHT = 5;
	public static final int SWIPE_LEFT = 6;

	private static final long MAX_TAP_TIME = 500;
	private static final float MAX_TAP_MOVE = 0.05f;
	private static final float MIN_SWIPE_MOVE = 0.2f;

	private int width;
	private int height;
	private float downX;
	private float downY;
	private long downTime;
	private boolean downPending = false;
	private boolean reset = true;

	public MotionEventTracker(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void postDownEvent(float x, float y, long time) {
		downX = x;
		downY = y;
		downTime = time;
		downPending = true;
	}

	/**
	 * An up event with no down since the last up leaves the tracker reset and returns NO_MOTION.
	 */
	public int postUpEvent(float x, float y, long time) {
		int motionEvent = NO_MOTION;
		reset = !downPending;
		downPending = false;
		if (!reset) {
			float moveX = x - downX;
			float moveY = y - downY;
			if (Math.abs(moveX) <= width * MAX_TAP_MOVE && Math.abs(moveY) <= height * MAX_TAP_MOVE) {
				if (time - downTime <= MAX_TAP_TIME) {
					motionEvent = TAP;
				}
			} else if (Math.abs(moveX) >= width * MIN_SWIPE_MOVE && Math.abs(moveX) > Math.abs(moveY)) {
				motionEvent = moveX > 0 ? SWIPE_RIGHT : SWIPE_LEFT;
			}
		}
		return motionEvent;
	}

	public float getDownEventY() {
		return downY;
	}

	public boolean isReset() {
		return reset;
	}
}
