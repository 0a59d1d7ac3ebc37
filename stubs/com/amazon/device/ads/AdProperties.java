package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdProperties (outside SDK, not part of this build).
 */
public class AdProperties {
}
