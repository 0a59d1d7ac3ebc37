package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdRegistration (outside SDK, not part of this build).
 */
public class AdRegistration {

	public static void setAppKey(String appKey) {
	}
}
