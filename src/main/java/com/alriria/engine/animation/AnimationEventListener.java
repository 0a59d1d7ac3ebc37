/*
 * Implemented by whoever must hear when an animation controller finishes.
 */
package com.alriria.engine.animation;

public interface AnimationEventListener {
	void onAnimationComplete(AnimationController animationCompleted);
}
