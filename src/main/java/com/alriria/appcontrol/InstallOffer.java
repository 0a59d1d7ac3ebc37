package com.alriria.appcontrol;

import com.alriria.util.Util;

/**
 * An install offer waiting for its package: credits are granted once the package is installed.
 * encode() gives "package:credits:offerId", which holds no comma, so ActiveInstallOffers can
 * join several with commas; the String constructor reads it back.
 */
public class InstallOffer {

	private static final String SEPARATOR = ":";

	private String packageName;
	private long creditOffer;
	private String offerId;

	public InstallOffer(String packageName, long creditOffer, String offerId) {
		this.packageName = packageName;
		this.creditOffer = creditOffer;
		this.offerId = offerId;
	}

	/**
	 * Missing parts read as an empty package name, 0 credits and an empty offer id.
	 */
	public InstallOffer(String encodedOffer) {
		String[] parts = encodedOffer.split(SEPARATOR, 3);
		packageName = parts[0];
		creditOffer = parts.length > 1 ? Util.stringToLong(parts[1]) : 0;
		offerId = parts.length > 2 ? parts[2] : "";
	}

	public String encode() {
		return packageName + SEPARATOR + creditOffer + SEPARATOR + offerId;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getCreditOffer() {
		return creditOffer;
	}

	public String getOfferId() {
		return offerId;
	}
}
