package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdSize (outside SDK, not part of this build): the banner size.
 */
public class AdSize {

	public static final AdSize SIZE_320x50 = new AdSize();
}
