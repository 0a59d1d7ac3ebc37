package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdError (outside SDK, not part of this build).
 */
public class AdError {

	public String getMessage() {
		return "";
	}
}
