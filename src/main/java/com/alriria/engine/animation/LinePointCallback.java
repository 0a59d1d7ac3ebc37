package com.alriria.engine.animation;

/**
 * Told by a LinePointController about the line point it moves. Nothing moves line points yet, so
 * it has no calls so far.
 */
public interface LinePointCallback {
}
