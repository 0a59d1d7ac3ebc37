/*
 * Decides whether an XML-configured node applies to the current client. The constructor stores the
 * ClientInfo and reads the targeting attributes, either as raw strings or as comma-split lists,
 * and isValid compares them with the client. Range bounds reject a client outside them, include
 * lists require the client's value to appear, exclude lists reject it when it appears, and the
 * package lists test what is installed. A random chance test runs last unless the caller skips it.
 * isValid also clears the upgrade prompt text once the client reaches the prompt version, so
 * getUpgradePromptVersion depends on whether isValid has run.
 */
package com.alriria.appcontrol;

import com.alriria.util.RandomUtil;
import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class FilterNode extends XmlNode {
	private static final String LOG_TAG = "FilterNode";

	private static final String NAME_ATTRIBUTE = "name";
	private static final String CHANCE_ATTRIBUTE = "chance";
	private static final String COUNTRY_CODE_ATTRIBUTE = "countryCode";
	private static final String EXCLUDE_COUNTRY_CODE_ATTRIBUTE = "excludeCountryCode";
	private static final String DEVICE_ATTRIBUTE = "device";
	private static final String EXCLUDE_DEVICE_ATTRIBUTE = "excludeDevice";
	private static final String UID_ATTRIBUTE = "uid";
	private static final String EXCLUDE_UID_ATTRIBUTE = "excludeUid";
	private static final String PACKAGE_ATTRIBUTE = "package";
	private static final String EXCLUDE_PACKAGE_ATTRIBUTE = "excludePackage";
	private static final String PACKAGES_INSTALLED_ATTRIBUTE = "packagesInstalled";
	private static final String PACKAGES_NOT_INSTALLED_ATTRIBUTE = "packagesNotInstalled";
	private static final String MARKETS_ATTRIBUTE = "markets";
	private static final String EXCLUDE_MARKETS_ATTRIBUTE = "excludeMarkets";
	private static final String MIN_STORAGE_ATTRIBUTE = "minStorage";
	private static final String MIN_MEMORY_ATTRIBUTE = "minMemory";
	private static final String MIN_ID_ATTRIBUTE = "minId";
	private static final String MAX_ID_ATTRIBUTE = "maxId";
	private static final String MIN_AD_ID_ATTRIBUTE = "minAdId";
	private static final String MAX_AD_ID_ATTRIBUTE = "maxAdId";
	private static final String MIN_GID_ATTRIBUTE = "minGid";
	private static final String MAX_GID_ATTRIBUTE = "maxGid";
	private static final String MIN_FIRST_VERSION_ATTRIBUTE = "minFirstVersion";
	private static final String MAX_FIRST_VERSION_ATTRIBUTE = "maxFirstVersion";
	private static final String MIN_VERSION_ATTRIBUTE = "minVersion";
	private static final String MAX_VERSION_ATTRIBUTE = "maxVersion";
	private static final String UPGRADE_PROMPT_VERSION_ATTRIBUTE = "upgradePromptVersion";
	private static final String UPGRADE_PROMPT_VERSION_TEXT_ATTRIBUTE = "upgradePromptVersionText";
	private static final String MIN_ANDROID_VERSION_ATTRIBUTE = "minAndroidVersion";
	private static final String MAX_ANDROID_VERSION_ATTRIBUTE = "maxAndroidVersion";

	/**
	 * When null, isValid skips every client check, and only the chance test can reject the node.
	 */
	private ClientInfo clientInfo;
	private String name;
	/**
	 * Kept as the raw attribute text; checkChance parses it on each call.
	 */
	private String chance;
	private String minStorage;
	private String minMemory;
	private String minId;
	private String maxId;
	private String minAdId;
	private String maxAdId;
	private String minGid;
	private String maxGid;
	private String minFirstVersion;
	private String maxFirstVersion;
	private String minVersion;
	private String maxVersion;
	private String upgradePromptVersion;
	/**
	 * Null when the attribute is empty, or after isValid finds the client at or past
	 * upgradePromptVersion.
	 */
	private String upgradePromptVersionText;
	private String minAndroidVersion;
	private String maxAndroidVersion;
	/**
	 * Each list field is null when its attribute is empty, and isValid treats that as no
	 * restriction.
	 */
	private String[] markets;
	private String[] excludeMarkets;
	private String[] countryCodes;
	private String[] excludeCountryCodes;
	private String[] devices;
	private String[] excludeDevices;
	private String[] uids;
	private String[] excludeUids;
	private String[] packages;
	private String[] excludePackages;
	private String[] packagesInstalled;
	private String[] packagesNotInstalled;

	public FilterNode(Element filterNodeElement, ClientInfo clientInfo) {
		super(filterNodeElement);
		this.clientInfo = clientInfo;
		parseFilterNode(filterNodeElement);
	}

	private void parseFilterNode(Element filterNodeElement) {
		// getAttribute yields an empty string for a missing attribute, so the single-value fields
		// are empty rather than null. isValid tests them with Util.isEmpty before parsing them.
		name = filterNodeElement.getAttribute(NAME_ATTRIBUTE);
		chance = filterNodeElement.getAttribute(CHANCE_ATTRIBUTE);
		countryCodes = getMultipleStrings(filterNodeElement, COUNTRY_CODE_ATTRIBUTE);
		excludeCountryCodes = getMultipleStrings(filterNodeElement, EXCLUDE_COUNTRY_CODE_ATTRIBUTE);
		devices = getMultipleStrings(filterNodeElement, DEVICE_ATTRIBUTE);
		excludeDevices = getMultipleStrings(filterNodeElement, EXCLUDE_DEVICE_ATTRIBUTE);
		uids = getMultipleStrings(filterNodeElement, UID_ATTRIBUTE);
		excludeUids = getMultipleStrings(filterNodeElement, EXCLUDE_UID_ATTRIBUTE);
		packages = getMultipleStrings(filterNodeElement, PACKAGE_ATTRIBUTE);
		excludePackages = getMultipleStrings(filterNodeElement, EXCLUDE_PACKAGE_ATTRIBUTE);
		packagesInstalled = getMultipleStrings(filterNodeElement, PACKAGES_INSTALLED_ATTRIBUTE);
		packagesNotInstalled = getMultipleStrings(filterNodeElement, PACKAGES_NOT_INSTALLED_ATTRIBUTE);
		markets = getMultipleStrings(filterNodeElement, MARKETS_ATTRIBUTE);
		excludeMarkets = getMultipleStrings(filterNodeElement, EXCLUDE_MARKETS_ATTRIBUTE);
		minStorage = filterNodeElement.getAttribute(MIN_STORAGE_ATTRIBUTE);
		minMemory = filterNodeElement.getAttribute(MIN_MEMORY_ATTRIBUTE);
		minId = filterNodeElement.getAttribute(MIN_ID_ATTRIBUTE);
		maxId = filterNodeElement.getAttribute(MAX_ID_ATTRIBUTE);
		minAdId = filterNodeElement.getAttribute(MIN_AD_ID_ATTRIBUTE);
		maxAdId = filterNodeElement.getAttribute(MAX_AD_ID_ATTRIBUTE);
		minGid = filterNodeElement.getAttribute(MIN_GID_ATTRIBUTE);
		maxGid = filterNodeElement.getAttribute(MAX_GID_ATTRIBUTE);
		minFirstVersion = filterNodeElement.getAttribute(MIN_FIRST_VERSION_ATTRIBUTE);
		maxFirstVersion = filterNodeElement.getAttribute(MAX_FIRST_VERSION_ATTRIBUTE);
		minVersion = filterNodeElement.getAttribute(MIN_VERSION_ATTRIBUTE);
		maxVersion = filterNodeElement.getAttribute(MAX_VERSION_ATTRIBUTE);
		upgradePromptVersion = filterNodeElement.getAttribute(UPGRADE_PROMPT_VERSION_ATTRIBUTE);
		upgradePromptVersionText = filterNodeElement.getAttribute(UPGRADE_PROMPT_VERSION_TEXT_ATTRIBUTE);
		minAndroidVersion = filterNodeElement.getAttribute(MIN_ANDROID_VERSION_ATTRIBUTE);
		maxAndroidVersion = filterNodeElement.getAttribute(MAX_ANDROID_VERSION_ATTRIBUTE);

		// Set to null because isValid uses a null check on this field to decide whether the prompt
		// is still pending.
		if (upgradePromptVersionText != null && upgradePromptVersionText.length() == 0) {
			upgradePromptVersionText = null;
		}
	}

	/**
	 * Splits on commas without trimming, so "US, GB" yields "US" and " GB", and the second will
	 * not match a client code of "GB". String.split drops only trailing empty parts: "a,,b" keeps
	 * an empty middle entry.
	 */
	private String[] getMultipleStrings(Element filterNodeElement, String attributeName) {
		String parseString = filterNodeElement.getAttribute(attributeName);
		String[] multipleStrings = null;
		if (!Util.isEmpty(parseString)) {
			multipleStrings = parseString.split(",");
		}
		return multipleStrings;
	}

	/**
	 * Includes the chance test, so repeated calls can give different answers when chance is set.
	 */
	public boolean isValid() {
		return isValid(true);
	}

	/**
	 * Returns false at the first failing check. The upgrade prompt step runs after the version
	 * bounds and before the Android version and list checks, so it may clear the text even when a
	 * later check rejects the node.
	 */
	public boolean isValid(boolean checkChance) {
		if (clientInfo != null) {
			// Each bound is skipped when its attribute is empty; otherwise it is parsed with
			// Util.stringToInt on every call. Example: minStorage "500" rejects a client reporting
			// 499 and accepts 500, because the test is strictly less than.
			if (!Util.isEmpty(minStorage) && clientInfo.getInternalStorage() < Util.stringToInt(minStorage)) {
				return false;
			}

			if (!Util.isEmpty(minMemory) && clientInfo.getMemoryClass() < Util.stringToInt(minMemory)) {
				return false;
			}

			if (!Util.isEmpty(minId) && clientInfo.getClientId() < Util.stringToInt(minId)) {
				return false;
			}

			// Max bounds are inclusive as well: maxId "100" accepts client id 100 and rejects 101.
			if (!Util.isEmpty(maxId) && clientInfo.getClientId() > Util.stringToInt(maxId)) {
				return false;
			}

			if (!Util.isEmpty(minAdId) && clientInfo.getAdId() < Util.stringToInt(minAdId)) {
				return false;
			}

			if (!Util.isEmpty(maxAdId) && clientInfo.getAdId() > Util.stringToInt(maxAdId)) {
				return false;
			}

			if (!Util.isEmpty(minGid) && clientInfo.getGroupId() < Util.stringToInt(minGid)) {
				return false;
			}

			if (!Util.isEmpty(maxGid) && clientInfo.getGroupId() > Util.stringToInt(maxGid)) {
				return false;
			}

			if (!Util.isEmpty(minFirstVersion) && clientInfo.getFirstVersion() < Util.stringToInt(minFirstVersion)) {
				return false;
			}

			if (!Util.isEmpty(maxFirstVersion) && clientInfo.getFirstVersion() > Util.stringToInt(maxFirstVersion)) {
				return false;
			}

			if (!Util.isEmpty(minVersion) && clientInfo.getVersion() < Util.stringToInt(minVersion)) {
				return false;
			}

			if (!Util.isEmpty(maxVersion) && clientInfo.getVersion() > Util.stringToInt(maxVersion)) {
				return false;
			}

			// Unlike the other steps, this one never rejects. It clears the prompt text once the
			// client version reaches upgradePromptVersion. Example: with "12", a client at version
			// 12 loses the text, while one at version 11 keeps it.
			if (upgradePromptVersionText != null && clientInfo.getVersion() >= Util.stringToInt(upgradePromptVersion)) {
				upgradePromptVersionText = null;
			}

			if (!Util.isEmpty(minAndroidVersion) && clientInfo.getAndroidVersion() < Util.stringToInt(minAndroidVersion)) {
				return false;
			}

			if (!Util.isEmpty(maxAndroidVersion) && clientInfo.getAndroidVersion() > Util.stringToInt(maxAndroidVersion)) {
				return false;
			}

			// Include list: the client's country code must equal one entry exactly, with case and
			// spaces counting.
			if (countryCodes != null && countryCodes.length > 0) {
				boolean containsCountryCode = false;
				for (String countryCode : countryCodes) {
					if (clientInfo.getCountryCode().equals(countryCode)) {
						containsCountryCode = true;
						break;
					}
				}
				if (!containsCountryCode) {
					return false;
				}
			}

			if (excludeCountryCodes != null && excludeCountryCodes.length > 0) {
				// Exclude list: the flag starts true and flips to false on a match, so the node is
				// rejected when the client's code is listed. The device, uid, package and market
				// exclude checks below follow the same pattern.
				boolean containsExcludeCountryCode = true;
				for (String countryCode : excludeCountryCodes) {
					if (clientInfo.getCountryCode().equals(countryCode)) {
						containsExcludeCountryCode = false;
						break;
					}
				}
				if (!containsExcludeCountryCode) {
					return false;
				}
			}

			if (devices != null && devices.length > 0) {
				boolean containsDevice = false;
				for (String device : devices) {
					if (clientInfo.getDevice().equals(device)) {
						containsDevice = true;
						break;
					}
				}
				if (!containsDevice) {
					return false;
				}
			}

			if (excludeDevices != null && excludeDevices.length > 0) {
				boolean containsExcludeDevice = true;
				for (String device : excludeDevices) {
					if (clientInfo.getDevice().equals(device)) {
						containsExcludeDevice = false;
						break;
					}
				}
				if (!containsExcludeDevice) {
					return false;
				}
			}

			if (uids != null && uids.length > 0) {
				boolean containsUid = false;
				for (String uid : uids) {
					if (clientInfo.getUid().equals(uid)) {
						containsUid = true;
						break;
					}
				}
				if (!containsUid) {
					return false;
				}
			}

			if (excludeUids != null && excludeUids.length > 0) {
				boolean containsExcludeUid = true;
				for (String uid : excludeUids) {
					if (clientInfo.getUid().equals(uid)) {
						containsExcludeUid = false;
						break;
					}
				}
				if (!containsExcludeUid) {
					return false;
				}
			}

			if (packages != null && packages.length > 0) {
				boolean containsPackage = false;
				for (String bundlePackage : packages) {
					if (clientInfo.getPackageName().equals(bundlePackage)) {
						containsPackage = true;
						break;
					}
				}
				if (!containsPackage) {
					return false;
				}
			}

			if (excludePackages != null && excludePackages.length > 0) {
				boolean containsExcludePackage = true;
				for (String excludePackage : excludePackages) {
					if (clientInfo.getPackageName().equals(excludePackage)) {
						containsExcludePackage = false;
						break;
					}
				}
				if (!containsExcludePackage) {
					return false;
				}
			}

			// Every listed package must be installed; one missing package rejects the node.
			if (packagesInstalled != null && packagesInstalled.length > 0) {
				boolean containsPackageInstalled = true;
				for (String packageInstalled : packagesInstalled) {
					if (!clientInfo.isPackageInstalled(packageInstalled)) {
						containsPackageInstalled = false;
						break;
					}
				}
				if (!containsPackageInstalled) {
					return false;
				}
			}

			// No listed package may be installed; one installed package rejects the node.
			if (packagesNotInstalled != null && packagesNotInstalled.length > 0) {
				boolean containsPackageNotInstalled = true;
				for (String packageNotInstalled : packagesNotInstalled) {
					if (clientInfo.isPackageInstalled(packageNotInstalled)) {
						containsPackageNotInstalled = false;
						break;
					}
				}
				if (!containsPackageNotInstalled) {
					return false;
				}
			}

			if (markets != null && markets.length > 0) {
				boolean containsMarket = false;
				for (String market : markets) {
					if (clientInfo.getMarket().equals(market)) {
						containsMarket = true;
						break;
					}
				}
				if (!containsMarket) {
					return false;
				}
			}

			if (excludeMarkets != null && excludeMarkets.length > 0) {
				boolean containsMarket = true;
				for (String market : excludeMarkets) {
					if (clientInfo.getMarket().equals(market)) {
						containsMarket = false;
						break;
					}
				}
				if (!containsMarket) {
					return false;
				}
			}
		}

		// Runs after all the client checks, so a node they reject never draws a random number.
		if (checkChance) {
			if (!checkChance()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty chance always passes. Otherwise the number from RandomUtil.getRandomInt(1, 100,
	 * false) must exceed the parsed chance: with chance "30", a draw of 31 passes and a draw of 30
	 * fails.
	 */
	public boolean checkChance() {
		boolean isValid = false;
		if (Util.isEmpty(chance) == false) {
			int randomNumber = RandomUtil.getRandomInt(1, 100, false);
			if (randomNumber > Util.stringToInt(chance)) {
				isValid = true;
			}
		} else {
			isValid = true;
		}
		return isValid;
	}

	public String getName() {
		return name;
	}

	public String getChance() {
		return chance;
	}

	public String getMinStorage() {
		return minStorage;
	}

	public String getMinMemory() {
		return minMemory;
	}

	public String getMinId() {
		return minId;
	}

	public String getMaxId() {
		return maxId;
	}

	public String getMinFirstVersion() {
		return minFirstVersion;
	}

	public String getMaxFirstVersion() {
		return maxFirstVersion;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public String getMaxVersion() {
		return maxVersion;
	}

	/**
	 * Returns the prompt text, not the version number, and that text is null once isValid has
	 * cleared it.
	 */
	public String getUpgradePromptVersion() {
		return upgradePromptVersionText;
	}

	public String[] getCountryCodes() {
		return countryCodes;
	}

	public String[] getExcludeCountryCodes() {
		return excludeCountryCodes;
	}

	public String[] getDevices() {
		return devices;
	}

	public String[] getExcludeDevices() {
		return excludeDevices;
	}

	public String[] getUids() {
		return uids;
	}

	public String[] getExcludeUids() {
		return excludeUids;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}
}
