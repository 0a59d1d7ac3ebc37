/*
 * Loads and holds the app's runtime configuration. It parses a bundled default from the asset
 * game_data/appctrl.xml and a latest copy from the text Util.getLatestAppCtrlString returns.
 * update keeps the latest copy only when it parses, passes the version and verify checks, and its
 * serial number is at least the default's; it then merges default details into its sections.
 * Runtime getters read the active config, the getDefault methods read the bundled one, and display
 * getters fall back to the bundled one. Each successful update also records the serial number and
 * rebuilds the CreditChallenges tracker from the active config's challenges.
 */
package com.alriria.appcontrol;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.actioncredits.CreditChallenges;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class AppControlSingleton {
	private static final String LOG_TAG = "AppControlSingleton";
    /**
     * Null until initialize runs; later initialize calls reuse it instead of replacing it.
     */
    private static AppControlSingleton appControlInstance = null;
    private ClientInfo clientInfo;
    /**
     * Active config: either the accepted latest copy or the same object as defaultAppCtrl.
     */
    private AppCtrl appCtrl;
    /**
     * Bundled config, reloaded on every update because the merge and the getDefault methods need
     * it.
     */
    private AppCtrl defaultAppCtrl;
    /**
     * Null until an update activates a config; the challenge methods return false or do nothing
     * while it is null.
     */
    private CreditChallenges creditChallenges;
    
    /**
     * Logs an error and returns null before initialize, so callers must either check for null or
     * be sure initialization happened.
     */
    public static AppControlSingleton getInstance() {
    	if (appControlInstance == null) {
    		Log.e(LOG_TAG, "Singleton not initialized");
    	}
    	return appControlInstance;
    }
    
    public static void initialize(Context context, Context remoteContext, String mainExpansionFilePath, ClientInfo clientInfo) {
    	if (appControlInstance == null) {
    		// Stores the application context rather than the one passed in, so the singleton never
    		// holds a shorter-lived context such as an Activity.
    		appControlInstance = new AppControlSingleton(context.getApplicationContext(), remoteContext, mainExpansionFilePath, clientInfo);
    	} else {
    		// clientInfo is set before update because every parse step passes it to
    		// AppControlParser.
    		appControlInstance.clientInfo = clientInfo;
    		appControlInstance.update(context.getApplicationContext(), remoteContext, mainExpansionFilePath);
    	}
	}

	/**
	 * Returns 0 when no config is active; getSerialNumber works the same way.
	 */
	public int getVersion() {
		int version = 0;
		if (appCtrl != null) {
			version = appCtrl.getVersion();
		}
		return version;
	}

	public int getSerialNumber() {
		int serialNumber = 0;
		if (appCtrl != null) {
			serialNumber = appCtrl.getSerialNumber();
		}
		return serialNumber;
	}

	public Gift getGift() {
		Gift gift = null;
		if (appCtrl != null) {
			gift = appCtrl.getGift();
		}
		return gift;
	}

	/**
	 * Parses the asset straight from the stream, with no version or verify check. Any IO or parse
	 * exception is logged and yields null.
	 */
	public AppCtrl loadDefaultAppCtrl(Context context) {
		AppCtrl appCtrl = null;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open("game_data/appctrl.xml");
			if (inputStream != null) {
				appCtrl = AppControlParser.parse(inputStream, clientInfo);
			}
		} catch (IOException e) {
			Log.e("Util", "Error Loading AppCtrl Data: ", e);
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "Exception parsing default AppCtrl", e);
		}
		return appCtrl;
	}
	
	public AppCtrl loadTestAppCtrl(Context context) {
		AppCtrl appCtrl = null;
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open("game_data/test_appctrl.xml");
			if (inputStream != null) {
				// The file is read into a string first because verify needs the raw text as well
				// as the parsed document.
				String appCtrlFileString = Util.convertStreamToString(inputStream);
				Document document = Util.getAppCtrlDocument(appCtrlFileString);
				if (document != null) {
					appCtrl = AppControlParser.parse(document, clientInfo);
					if (appCtrl != null) {
						// The version check runs before verification. A config is kept only when
						// its version is at most CURRENT_APP_CTRL_VERSION and verify accepts the
						// exact text it was parsed from; otherwise the result is null.
						if (appCtrl.getVersion() <= AppControl.CURRENT_APP_CTRL_VERSION) {
							if (!appCtrl.verify(appCtrlFileString)) {
								appCtrl = null;
								Log.i(LOG_TAG, "Appctrl Verify Failed");
							}
						} else {
                            appCtrl = null;
                            Log.i(LOG_TAG, "Invalid Appctrl version");
						}
					}
				}
			}
		} catch (IOException e) {
			Log.e("Util", "Error Loading AppCtrl Data: ", e);
			return null;
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "Exception parsing default AppCtrl", e);
			return null;
		}
		return appCtrl;
	}
	
	/**
	 * Uses the same parse, version and verify pipeline as the test loader, but on the text from
	 * Util.getLatestAppCtrlString. Any exception, including one from a missing or malformed
	 * document, is logged and yields null.
	 */
	public AppCtrl loadLatestAppCtrl(Context context) {
		AppCtrl appCtrl = null;
		try {
			String appCtrlFileString = Util.getLatestAppCtrlString(context);
			Document document = Util.getAppCtrlDocument(appCtrlFileString);
			if (document != null) {
				appCtrl = AppControlParser.parse(document, clientInfo);
				if (appCtrl != null) {
					if (appCtrl.getVersion() <= AppControl.CURRENT_APP_CTRL_VERSION) {
						if (!appCtrl.verify(appCtrlFileString)) {
							appCtrl = null;
							Log.i(LOG_TAG, "Appctrl verify failed");
						}
					} else {
						appCtrl = null;
						Log.i(LOG_TAG, "Invalid Appctrl version");
					}
				}
			}
		}
		catch (Exception e) {
			Log.e(LOG_TAG, "Exception parsing latest AppCtrl", e);
		}
		return appCtrl;
	}
	
	/**
	 * clientInfo is assigned before update for the same reason as in initialize: parsing reads it.
	 */
	public AppControlSingleton(Context context, Context remoteContext, String mainExpansionFilePath, ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
		update(context, remoteContext, mainExpansionFilePath);
	}
	
	/**
	 * Returns true when a config ends up active. When none does, appCtrl is left null and
	 * creditChallenges keeps whatever an earlier call built.
	 */
	public boolean update(Context context, Context remoteContext, String mainExpansionFilePath) {
		boolean appCtrlLoaded = false;
		defaultAppCtrl = loadDefaultAppCtrl(context);
		Log.i(LOG_TAG, "Load Latest AppCtrl");
		AppCtrl latestAppCtrl = loadLatestAppCtrl(context);
		// Ties favour the downloaded copy. With a default serial of 5, a latest serial of 5 or 6
		// is used, while 4 falls back to the bundled config.
		if (latestAppCtrl != null && latestAppCtrl.getSerialNumber() >= defaultAppCtrl.getSerialNumber()) {
			Log.i(LOG_TAG, "Add DefaultInfo");
			appCtrl = latestAppCtrl;
			
			// Products
			Products latestProducts = appCtrl.getProducts();
			Products defaultProducts = defaultAppCtrl.getProducts();
			if (latestProducts != null && defaultProducts != null) {
				latestProducts.addDefaultInfo(defaultProducts);
			}
			
			// Offers
			Offers latestOffers = appCtrl.getOffers();
			Offers defaultOffers = defaultAppCtrl.getOffers();
			// These two null checks only log, for diagnosing a missing offers section.
			if (latestOffers == null) {
				Log.i(LOG_TAG, "Latest Offers = null");
			}
			if (defaultOffers == null) {
				Log.i(LOG_TAG, "Default Offers = null");
			}
			if (latestOffers != null && defaultOffers != null) {	
				Log.i(LOG_TAG, "Add Default Offer Info");
				latestOffers.addDefaultInfo(defaultOffers);
			}
			
			// Challenges
			Challenges latestChallenges = appCtrl.getChallenges();
			Challenges defaultChallenges = defaultAppCtrl.getChallenges();
			if (latestChallenges != null && defaultChallenges != null) {	
				latestChallenges.addDefaultInfo(defaultChallenges);
			}
			
			// Action Credit Bundles
			ActionCreditBundles latestAcBundles = appCtrl.getAcBundles();
			ActionCreditBundles defaultAcBundles = defaultAppCtrl.getAcBundles();
			if (latestAcBundles != null && defaultAcBundles != null) {	
				latestAcBundles.addDefaultInfo(defaultAcBundles);
			}
		} else {
			// Here appCtrl and defaultAppCtrl are the same object, so the runtime and getDefault
			// methods return the same sections.
			appCtrl = defaultAppCtrl;
		}
		
		if (appCtrl != null) {
			// Stores the serial number of whichever config won.
			Util.setLastAppCtrlSerialNumber(context, appCtrl.getSerialNumber());
			Log.i(LOG_TAG, "Client Group: " + this.getClientGroupName());
			// Replaced on every successful update so the tracker always reflects the challenges of
			// the current config.
			creditChallenges = new CreditChallenges(context, remoteContext, mainExpansionFilePath, appCtrl.getChallenges());
			appCtrlLoaded = true;
		}
		return appCtrlLoaded;
	}
	
	public Products getProducts() {
		Products products = null;
		if (appCtrl != null) {
			products = appCtrl.getProducts();
		}
		return products;
	}

	public Offers getOffers() {
		Offers offers = null;
		if (appCtrl != null) {
			offers = appCtrl.getOffers();
		}
		return offers;
	}
	
	public Challenges getChallenges() {
		Challenges challenges = null;
		if (appCtrl != null) {
			challenges = appCtrl.getChallenges();
		}
		return challenges;
	}

	public ActionCreditBundles getAcBundles() {
		ActionCreditBundles acb = null;
		if (appCtrl != null) {
			acb = appCtrl.getAcBundles();
		}
		return acb;
	}
	
	public ACBillingItems getACBillingItems() {
		ACBillingItems acbis = null;
		if (appCtrl != null) {
			acbis = appCtrl.getACBillingItems();
		}
		return acbis;
	}

	/**
	 * When no config is active this and the display getters below fall back to the bundled config;
	 * each returns null if that is missing too.
	 */
	public CatalogDisplayGroup getCatalogDisplayGroup() {
		CatalogDisplayGroup cdg = null;
		if (appCtrl != null) {
			cdg = appCtrl.getCatalogDisplayGroup();
		} else {
			cdg = getDefaultCatalogDisplayGroup();
		}
		return cdg;
	}
	
	public CatalogDisplay getCatalogDisplay(String id) {
		CatalogDisplay cd = null;
		if (appCtrl != null) {
			cd = appCtrl.getCatalogDisplay(id);
		} else {
			cd = getDefaultCatalogDisplay(id);
		}

		return cd;
	}
	
	public CatalogDisplay getProductsDisplay() {
		CatalogDisplay cd = null;
		if (appCtrl != null) {
			cd = appCtrl.getProductsDisplay();
		} else {
			cd = getDefaultProductsDisplay();
		}
		return cd;
	}
	
	public CatalogDisplay getOffersDisplay() {
		CatalogDisplay cd = null;
		if (appCtrl != null) {
			cd = appCtrl.getOffersDisplay();
		} else {
			cd = getDefaultOffersDisplay();
		}
		return cd;
	}

	public CatalogDisplay getChallengesDisplay() {
		CatalogDisplay cd = null;
		if (appCtrl != null) {
			cd = appCtrl.getChallengesDisplay();
		} else {
			cd = getDefaultChallengesDisplay();
		}
		return cd;
	}
	
	public CatalogDisplay getAcBundlesDisplay() {
		CatalogDisplay cd = null;
		if (appCtrl != null) {
			cd = appCtrl.getAcBundlesDisplay();
		} else {
			cd = getDefaultAcBundlesDisplay();
		}
		return cd;
	}
	
	public CatalogDisplay getLocationsDisplay() {
		CatalogDisplay cd = null;
		if (appCtrl != null) {
			cd = appCtrl.getLocationsDisplay();
		} else {
			cd = getDefaultLocationsDisplay();
		}
		return cd;
	}
	
	/**
	 * These getDefault methods read only the bundled config, even when a latest copy is active,
	 * and return null when it failed to load.
	 */
	public Products getDefaultProducts() {
		Products products = null;
		if (defaultAppCtrl != null) {
			products = defaultAppCtrl.getProducts();
		}
		return products;
	}

	public Offers getDefaultOffers() {
		Offers offers = null;
		if (defaultAppCtrl != null) {
			offers = defaultAppCtrl.getOffers();
		}
		return offers;
	}
	
	public Challenges getDefaultChallenges() {
		Challenges challenges = null;
		if (defaultAppCtrl != null) {
			challenges = defaultAppCtrl.getChallenges();
		}
		return challenges;
	}
	
	public ActionCreditBundles getDefaultAcBundles() {
		ActionCreditBundles acb = null;
		if (defaultAppCtrl != null) {
			acb = defaultAppCtrl.getAcBundles();
		}
		return acb;
	}
	
	public ACBillingItems getDefaultACBillingItems() {
		ACBillingItems acbis = null;
		if (defaultAppCtrl != null) {
			acbis = defaultAppCtrl.getACBillingItems();
		}
		return acbis;
	}
	
	public CatalogDisplayGroup getDefaultCatalogDisplayGroup() {
		CatalogDisplayGroup cdg = null;
		if (defaultAppCtrl != null) {
			cdg = defaultAppCtrl.getCatalogDisplayGroup();
		}
		return cdg;
	}

	public CatalogDisplay getDefaultCatalogDisplay(String id) {
		CatalogDisplay cd = null;
		if (defaultAppCtrl != null) {
			cd = defaultAppCtrl.getCatalogDisplay(id);
		}
		return cd;
	}
	
	public CatalogDisplay getDefaultProductsDisplay() {
		CatalogDisplay cd = null;
		if (defaultAppCtrl != null) {
			cd = defaultAppCtrl.getProductsDisplay();
		}
		return cd;
	}
	
	public CatalogDisplay getDefaultOffersDisplay() {
		CatalogDisplay cd = null;
		if (defaultAppCtrl != null) {
			cd = defaultAppCtrl.getOffersDisplay();
		}
		return cd;
	}

	public CatalogDisplay getDefaultChallengesDisplay() {
		CatalogDisplay cd = null;
		if (defaultAppCtrl != null) {
			cd = defaultAppCtrl.getChallengesDisplay();
		}
		return cd;
	}
	
	public CatalogDisplay getDefaultAcBundlesDisplay() {
		CatalogDisplay cd = null;
		if (defaultAppCtrl != null) {
			cd = defaultAppCtrl.getAcBundlesDisplay();
		}
		return cd;
	}
	
	public CatalogDisplay getDefaultLocationsDisplay() {
		CatalogDisplay cd = null;
		if (defaultAppCtrl != null) {
			cd = defaultAppCtrl.getLocationsDisplay();
		}
		return cd;
	}
	
	/**
	 * Returns null when no config is active.
	 */
	public String getClientGroupName() {
		String name = null;
		if (appCtrl != null) {
			name = appCtrl.getClientGroupName();
		}
		return name;
	}
	
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	
	/**
	 * Returns false without a tracker; otherwise the result is whatever
	 * CreditChallenges.completeChallenge reports.
	 */
	public boolean completeChallenge(Challenge challengeCompleted) {
		boolean creditAwarded = false;
		if (creditChallenges != null) {
			creditAwarded = creditChallenges.completeChallenge(challengeCompleted);
		}
		return creditAwarded;
	}
	
	public boolean creditChallengesDisplayed() {
		boolean challengesDisplayed = false;
		if (creditChallenges != null) {
			challengesDisplayed = creditChallenges.challengesDisplayed();
		}
		return challengesDisplayed;
	}
	
	/**
	 * Does nothing until a tracker exists, so a value set before the first successful update is
	 * not kept.
	 */
	public void setChallengesDisplayed(boolean challengesDisplayed) {
		if (creditChallenges != null) {
			creditChallenges.setChallengesDisplayed(challengesDisplayed);
		}
	}
	
	public boolean isActionCreditsEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isActionCreditsEnabled();
		}
		return enabled;
	}
	
	public boolean isIabV3Enabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isIabV3Enabled();
		}
		return enabled;
	}
	
	public boolean isPocketChangeEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isPocketChangeEnabled();
		}
		return enabled;
	}
	
	public boolean isPocketChangeEEEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isPocketChangeEEEnabled();
		}
		return enabled;
	}
	
	public boolean isGetJarGoldEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isGetJarGoldEnabled();
		}
		return enabled;
	}
	
	public boolean isEOGPocketChangeEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isEOGPocketChangeEnabled();
		}
		return enabled;
	}
	
	
	public boolean isInAppPurchasesEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isInAppPurchasesEnabled();
		}
		return enabled;
	}
	
	public boolean isOfferWallEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isOfferWallEnabled();
		}
		return enabled;
	}
	
	public boolean showBRFLinks() {
		boolean showLinks = false;
		if (appCtrl != null) {
			showLinks = appCtrl.showBRFLinks();
		}
		return showLinks;
	}
	
	public boolean sendSS() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.sendSS();
		}
		return enabled;
	}
	
	/**
	 * Read by AppControl.isTournamentModeEnabled; false when no config is active.
	 */
	public boolean isSkillzEnabled() {
		boolean enabled = false;
		if (appCtrl != null) {
			enabled = appCtrl.isSkillzEnabled();
		}
		return enabled;
	}
}
