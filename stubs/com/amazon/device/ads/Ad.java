package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads Ad type (outside SDK, not part of this build).
 */
public interface Ad {
}
