/*
 * Gives the rest of the app one static entry point to the runtime configuration, forwarding every
 * call to the single AppControlSingleton instance, which holds the parsed configs and the
 * credit-challenge tracker. initialize must run first, because getInstance returns null until it
 * has. Most feature checks and getGift guard against that null and answer false or null. The other
 * accessors call the instance directly. isIabV3Enabled, isPocketChangeEEEnabled and the tournament
 * methods also apply device checks on top of the config flags.
 */
package com.alriria.appcontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alriria.util.Tournament;
import com.alriria.util.Util;

public class AppControl {
    /**
     * Highest config version the loaders in AppControlSingleton accept; a parsed config with a
     * greater version is discarded, so with this at 1 a version-2 file is rejected.
     */
    public static final int CURRENT_APP_CTRL_VERSION = 1;
    public static final int DEFAULT_APP_CTRL_SERIAL_NUMBER = 1;
	public static final boolean TEST_MODE = false;
	
	/**
	 * Must be called before any accessor that reaches getInstance without a null check. Calling it
	 * again keeps the existing instance, swaps in the new ClientInfo and reloads.
	 */
	public static void initialize(Context context, Context remoteContext, String mainExpansionFilePath, ClientInfo clientInfo) {
		AppControlSingleton.initialize(context, remoteContext, mainExpansionFilePath, clientInfo);
	}
	
	public static int getVersion() {
		return AppControlSingleton.getInstance().getVersion();
	}
	
	public static int getSerialNumber() {
		return AppControlSingleton.getInstance().getSerialNumber();
	}
	
	/**
	 * Returns null when initialize has not run yet or when no config is active.
	 */
	public static Gift getGift() {
		Gift gift = null;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			gift = appCtrlSingleton.getGift();
		}
        return gift;
	}
	
	/**
	 * Reloads both configs with the current ClientInfo and returns true if one became active;
	 * unlike initialize it keeps the stored ClientInfo.
	 */
	public static boolean update(Context context, Context remoteContext, String mainExpansionFilePath) {
		return AppControlSingleton.getInstance().update(context, remoteContext, mainExpansionFilePath);
	}
	
	public static Products getProducts() {
		return AppControlSingleton.getInstance().getProducts();
	}
	
	public static Offers getOffers() {
		return AppControlSingleton.getInstance().getOffers();
	}
	
	public static Challenges getChallenges() {
		return AppControlSingleton.getInstance().getChallenges();
	}
	
	public static ActionCreditBundles getAcBundles() {
		return AppControlSingleton.getInstance().getAcBundles();
	}
	
	public static ACBillingItems getACBillingItems() {
		return AppControlSingleton.getInstance().getACBillingItems();
	}
	
	public static CatalogDisplay getCatalogDisplay(String id) {
		return AppControlSingleton.getInstance().getCatalogDisplay(id);
	}
	
	public static CatalogDisplay getProductsDisplay() {
		return AppControlSingleton.getInstance().getProductsDisplay();
	}
	
	public static CatalogDisplay getOffersDisplay() {
		return AppControlSingleton.getInstance().getOffersDisplay();
	}

	public static CatalogDisplay getChallengesDisplay() {
		return AppControlSingleton.getInstance().getChallengesDisplay();
	}
	
	public static CatalogDisplay getAcBundlesDisplay() {
		return AppControlSingleton.getInstance().getAcBundlesDisplay();
	}
	
	public static CatalogDisplay getLocationsDisplay() {
		return AppControlSingleton.getInstance().getLocationsDisplay();
	}
	
	public static Products getDefaultProducts() {
		return AppControlSingleton.getInstance().getDefaultProducts();
	}
	
	/**
	 * Unlike the neighboring accessors, this and the next three are instance methods, so they need
	 * an AppControl object. Each returns null when the bundled config failed to load.
	 */
	public Offers getDefaultOffers() {
		return AppControlSingleton.getInstance().getDefaultOffers();
	}
	
	public Challenges getDefaultChallenges() {
		return AppControlSingleton.getInstance().getDefaultChallenges();
	}
	
	public ActionCreditBundles getDefaultAcBundles() {
		return AppControlSingleton.getInstance().getDefaultAcBundles();
	}
	
	public ACBillingItems getDefaultACBillingItems() {
		return AppControlSingleton.getInstance().getDefaultACBillingItems();
	}
	
	public static String getClientGroupName() {
		return AppControlSingleton.getInstance().getClientGroupName();
	}

	public static ClientInfo getClientInfo() {
		return AppControlSingleton.getInstance().getClientInfo();
	}
	
	/**
	 * Returns false when no credit-challenge tracker has been built yet, which happens when no
	 * config has ever loaded.
	 */
	public static boolean completeChallenge(Challenge challengeCompleted) {
		return AppControlSingleton.getInstance().completeChallenge(challengeCompleted);
	}
	
	public static boolean creditChallengesDisplayed() {
		boolean challengesDisplayed = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			challengesDisplayed = AppControlSingleton.getInstance().creditChallengesDisplayed();
		}
		return challengesDisplayed;
	}
	
	public static void setChallengesDisplayed(boolean value) {
		AppControlSingleton.getInstance().setChallengesDisplayed(value);
	}
	
	public static boolean isActionCreditsEnabled() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = appCtrlSingleton.isActionCreditsEnabled();
		}
		return enabled;
	}
	
	public static boolean isIabV3Enabled() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = appCtrlSingleton.isIabV3Enabled();
			// The config flag is read first and then overridden here, so on version 9 the result
			// is false even when the config enables it.
			if (Util.getAndroidVersion() < 10) {
				enabled = false;		// Not supported below API level 10
			}
		}
		return enabled;
	}
	
	public static boolean isPocketChangeEnabled() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = appCtrlSingleton.isPocketChangeEnabled();
		}
		return enabled;
	}
	
	public static boolean isGetJarGoldEnabled() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = appCtrlSingleton.isGetJarGoldEnabled();
		}
		return enabled;
	}
	
	public static boolean isPocketChangeEEEnabled() {
		boolean enabled = false;
		// The SDK check comes first, so below SDK 8 the singleton is never consulted and the
		// result is false.
		if (Build.VERSION.SDK_INT >= 8) {
			AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
			if (appCtrlSingleton != null) {
				enabled = appCtrlSingleton.isPocketChangeEEEnabled();
			}
		}
		return enabled;
	}
	
	public static boolean isEOGPocketChangeEnabled() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = appCtrlSingleton.isEOGPocketChangeEnabled();
		}
		return enabled;
	}
	
	public static boolean isInAppPurchasesEnabled() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = appCtrlSingleton.isInAppPurchasesEnabled();
		}
		return enabled;
	}
	
	public static boolean isOfferWallEnabled() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = AppControlSingleton.getInstance().isOfferWallEnabled();
		}
		return enabled;
	}
	
	public static boolean showBRFLinks() {
		boolean showLinks = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			showLinks = AppControlSingleton.getInstance().showBRFLinks();
		}
		return showLinks;
	}
	
	public static boolean sendSS() {
		boolean enabled = false;
		AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
		if (appCtrlSingleton != null) {
			enabled = AppControlSingleton.getInstance().sendSS();
		}
		return enabled;
	}
	
	public static boolean isTournamentModeEnabled(Context context) {
		// Passes checkActive as true, so the result also requires an active tournament, not just
		// the enabled flag.
		return isTournamentModeEnabled(context, true);
	}
	
	/**
	 * Returns true only when SDK is at least 8, the memory class is at least 32, the singleton
	 * exists and its skill-tournament flag is set. With checkActive false that is enough; with
	 * checkActive true Tournament.isTournamentModeActive must also agree. An Activity context also
	 * triggers Tournament.onPause before the flag is checked, even when the result ends up false.
	 */
	public static boolean isTournamentModeEnabled(Context context, boolean checkActive) {
		boolean enabled = false;
		if (Build.VERSION.SDK_INT >= 8 && Util.getMemoryClass(context) >= 32) {
			AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
			if (appCtrlSingleton != null) {
				if (context instanceof Activity) {
					Tournament.onPause((Activity)context);
				}
				if (appCtrlSingleton.isSkillzEnabled()) {
					if (checkActive) {
						enabled = Tournament.isTournamentModeActive(context);
					} else {
						enabled = true;
					}
				}
			}
		}
		return enabled;
	}
	
	/**
	 * Uses the same SDK and memory-class gates as isTournamentModeEnabled, but calls
	 * Tournament.onPause whenever the singleton exists, whatever the config flag says.
	 */
	public static void initTournaments(Activity activity) {
		if (Build.VERSION.SDK_INT >= 8 && Util.getMemoryClass(activity) >= 32) {
			AppControlSingleton appCtrlSingleton = AppControlSingleton.getInstance();
			if (appCtrlSingleton != null) {
				Tournament.onPause(activity);
			}
		}	
	}
}
