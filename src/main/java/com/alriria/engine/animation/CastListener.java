package com.alriria.engine.animation;

/**
 * Told when the cast bait lands and when the reeled line becomes taut.
 */
public interface CastListener {
	void onCastComplete();

	void onReelComplete();
}
