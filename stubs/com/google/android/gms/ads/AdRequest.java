package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (outside SDK, not part of this build): an empty request.
 */
public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
