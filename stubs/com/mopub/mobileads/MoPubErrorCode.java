package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's MoPubErrorCode (outside SDK, not part of this build).
 */
public enum MoPubErrorCode {
	ADAPTER_CONFIGURATION_ERROR
}
