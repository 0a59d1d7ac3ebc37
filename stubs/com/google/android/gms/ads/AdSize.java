package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize (outside SDK, not part of this build): the banner size.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
