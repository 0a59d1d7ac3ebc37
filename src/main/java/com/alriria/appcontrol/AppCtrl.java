/*
 * Builds the client's view of an app-control XML document. The constructor keeps the SignedData
 * and Signature children through the XmlNode child callback and reads the root's version and
 * serial number. It then runs init(), which joins the signed data's virtual items with the
 * catalogs named by one valid client group. The results fill the products, offers, challenges and
 * action-credit bundle lists and the chosen display group. Feature flags and the gift are read on
 * demand from the nested AppCtrlData. verify() checks the root attributes against the signed data,
 * then a hex signature over the SignedData text.
 */
package com.alriria.appcontrol;

import android.util.Log;

import com.alriria.util.SecurityUtil;
import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.util.List;

import org.w3c.dom.Element;

public class AppCtrl extends XmlNode
{
	private static final String LOG_TAG = "AppCtrl";

	public static final String ELEMENT_NAME = "AppCtrl";

	private static final String VERSION_ATTRIBUTE = "version";

	private static final String SERIAL_NUMBER_ATTRIBUTE = "serialNumber";

	/**
	 * getAppCtrlDataString searches the raw document text for these exact literals, so tags
	 * carrying attributes or inner whitespace are not found and verification has no data.
	 */
	private static final String SIGNED_DATA_START_TAG = "<SignedData>";
	private static final String SIGNED_DATA_END_TAG = "</SignedData>";

	/**
	 * Ids looked up in the selected CatalogDisplayGroup by the fixed display getters below.
	 */
	public static final String PRODUCTS_DISPLAY_ID = "products_display";
	public static final String OFFERS_DISPLAY_ID = "offers_display";
	public static final String CHALLENGES_DISPLAY_ID = "challenges_display";
	public static final String AC_BUNDLES_DISPLAY_ID = "ac_bundles_display";
	public static final String AC_BILLING_ITEMS_DISPLAY_ID = "ac_billing_items_display";
	public static final String LOCATIONS_DISPLAY_ID = "locations_display";

	/**
	 * Hex text that the one-argument verify hands to SecurityUtil.dsaLoadPublicKey; changing any
	 * character changes which signatures pass.
	 */
	public static final String PUBLIC_KEY = 
	(
		"308201B73082012C06072A8648CE3804013082011F02818100FD7F53811D75122952DF" +
		"4A9C2EECE4E7F611B7523CEF4400C31E3F80B6512669455D402251FB593D8D58FABFC5" +
		"F5BA30F6CB9B556CD7813B801D346FF26660B76B9950A5A49F9FE8047B1022C24FBBA9" +
		"D7FEB7C61BF83B57E7C6A8A6150F04FB83F6D3C51EC3023554135A169132F675F3AE2B" +
		"61D72AEFF22203199DD14801C70215009760508F15230BCCB292B982A2EB840BF0581C" +
		"F502818100F7E1A085D69B3DDECBBCAB5C36B857B97994AFBBFA3AEA82F9574C0B3D07" +
		"82675159578EBAD4594FE67107108180B449167123E84C281613B7CF09328CC8A6E13C" +
		"167A8B547C8D28E0A3AE1E2BB3A675916EA37F0BFA213562F1FB627A01243BCCA4F1BE" +
		"A8519089A883DFE15AE59F06928B665E807B552564014C3BFECF492A03818400028180" +
		"58EFEC2498BE42924CE713376D0D084AE3CBF1CB54141C8CC4A4506666E66D816F28C0" +
		"AD416767532410F7DCA50D7A5047D30F9F0C143A67724C9673B97F0954EDC16E0D872C" +
		"1B395461DD4601A9BDCBCF36ECA18D248EC9DE92F597CAB44A2C97A061113850858B1E" +
		"211BB9FB58F10E2B6976A39056F6A8129801A6DB98733A"
	);

	public static final String DEFAULT_APPCTRL_FILE = "game_data/appctrl.xml";

	/**
	 * Root attribute values; getVersion, getSerialNumber and verify treat 0 or less as not set and
	 * then defer to, or skip comparison with, the AppCtrlData values.
	 */
	private int version;
	private int serialNumber;

	/**
	 * Only the first SignedData child is kept, while a later Signature child replaces an earlier
	 * one.
	 */
	private SignedData signedData;
	private Signature signature;

	private ClientInfo clientInfo;

	private String clientGroupName;

	/**
	 * Filled only by init() and created empty, so these getters return empty lists rather than
	 * null when no client group applies; acBillingItems instead stays null unless the signed data
	 * has VirtualItems.
	 */
	private Products products = new Products();
	private Offers offers = new Offers();
	private Challenges challenges = new Challenges();
	private ActionCreditBundles acBundles = new ActionCreditBundles();
	private ACBillingItems acBillingItems = null;

	private CatalogDisplayGroup catalogDisplayGroup;

	/**
	 * Written only by the two-argument verify when there is non-empty data to check; false until
	 * then.
	 */
	private boolean signatureVerified = false;

	public AppCtrl(Element element, ClientInfo clientInfo)
	{
		super(element);
		// clientInfo is assigned before child parsing because onParseChildElement passes it to
		// SignedData, and init() must run after parsing because it reads signedData through
		// getAppCtrlData.
		this.clientInfo = clientInfo;
		this.parseChildNodes(element);
		this.parse(element);
		init();
	}

	private void init()
	{
		// Each catalog lists item ids with group-specific values; an id is used only if the
		// matching VirtualItems list also defines it, and the catalog value is set on that
		// definition before it is added to this object's list.
		AppCtrlData appCtrlData = getAppCtrlData();

		if (appCtrlData != null)
		{
			VirtualItems virtualItems = appCtrlData.getVirtualItems();

			if (virtualItems != null)
			{
				acBillingItems = virtualItems.getAcBillingItems();
			}

			Catalogs catalogs = appCtrlData.getCatalogs();
			OfferCatalogs offerCatalogs = appCtrlData.getOfferCatalogs();
			ChallengeCatalogs challengeCatalogs = appCtrlData.getChallengeCatalogs();
			PCCatalogs pcCatalogs = appCtrlData.getPcCatalogs();
			GetJarCatalogs getJarCatalogs = appCtrlData.getGetJarCatalogs();
			CatalogDisplayGroups displayGroups = appCtrlData.getDisplayGroups();
			AppClientGroups clientGroups = appCtrlData.getClientGroups();

			String displayId;

			// These five sections are all required; if any is missing, the lists stay empty and
			// clientGroupName stays null. The display groups and the two bundle catalog sections
			// are optional.
			if ((virtualItems != null) && (catalogs != null) && (challengeCatalogs != null) && (offerCatalogs != null) && (clientGroups != null))
			{
				// Only one client group is applied; AppClientGroups decides which one is valid.
				AppClientGroup validClientGroup = clientGroups.getValidClientGroup();

				if (validClientGroup != null)
				{
					clientGroupName = validClientGroup.getName();
					Log.i(LOG_TAG, "Client Group: " + clientGroupName);

					Products productList = virtualItems.getProducts();
					Offers offerList = virtualItems.getOffers();
					Challenges challengeList = virtualItems.getChallenges();
					ActionCreditBundles acBundleList = virtualItems.getAcBundles();

					// catalogDisplayGroup stays null when the group has no display id or the
					// document has no display groups, and then every display getter returns null.
					displayId = validClientGroup.getDisplayId();

					if ((displayId != null) && (displayGroups != null))
					{
						CatalogDisplayGroup displayGroup = displayGroups.getCatalogDisplayGroup(displayId);

						if (displayId != null)
						{
							catalogDisplayGroup = displayGroup;
						}
					}

					String cid = validClientGroup.getCid();

					if (cid != null)
					{
						Catalog catalog = catalogs.getCatalog(cid);

						if (catalog != null)
						{
							List<Item> itemList = catalog.getItemList();

							// Example: if the catalog lists ids a and b but productList defines
							// only a, only a gets the catalog cost and is passed to products.add,
							// in catalog order.
							for (Item item : itemList)
							{
								String itemId = item.getId();
								Product product = productList.getProduct(itemId);

								if (product != null)
								{
									product.setCost(item.getCost());
									products.add(product);
								}
							}
						}
					}

					String offerCatalogId = validClientGroup.getOffers();

					if (offerCatalogId != null)
					{
						OfferCatalog catalog = offerCatalogs.getCatalog(offerCatalogId);
	
						if (catalog != null)
						{
							List<Item> itemList = catalog.getItemList();
	
							for (Item item : itemList)
							{
								String itemId = item.getId();
								Offer offer = offerList.getOffer(itemId);

								if (offer != null)
								{
									offer.setOffer(item.getOffer());

									String costText = item.getCostText();

									// A null or empty cost text leaves the offer's existing cost
									// text as it was, whereas the offer value from the item is
									// always set.
									if (costText != null && costText.length() > 0)
									{
										offer.setCostText(costText);
									}

									offers.add(offer);
								}
							}
						}
					}

					String challengeCatalogId = validClientGroup.getChallenges();

					if (challengeCatalogId != null)
					{
						ChallengeCatalog catalog = challengeCatalogs.getCatalog(challengeCatalogId);
	
						if (catalog != null)
						{
							List<Item> itemList = catalog.getItemList();
	
							for (Item item : itemList)
							{
								String itemId = item.getId();
								Challenge challenge = challengeList.getChallenge(itemId);

								if (challenge != null)
								{
									challenge.setReward(item.getReward());
									challenges.add(challenge);
								}
							}
						}
					}

					// Both bundle catalog sections look up the same acBundleList; a bundle listed
					// in both gets both costs set and is passed to acBundles.add once per loop.
					if (pcCatalogs != null)
					{
						String pcCatalogId = validClientGroup.getPC();

						if (pcCatalogId != null)
						{
							PCCatalog catalog = pcCatalogs.getCatalog(pcCatalogId);
		
							if (catalog != null)
							{
								List<Item> itemList = catalog.getItemList();
		
								for (Item item : itemList)
								{
									String itemId = item.getId();
									ActionCreditBundle acBundle = acBundleList.getAcBundle(itemId);

									if (acBundle != null)
									{
										acBundle.setPcCost(item.getPCTokenCost());
										acBundles.add(acBundle);
									}
								}
							}
						}
					}

					if (getJarCatalogs != null)
					{
						String getJarCatalogId = validClientGroup.getGetJar();

						if (getJarCatalogId != null)
						{
							GetJarCatalog catalog = getJarCatalogs.getCatalog(getJarCatalogId);
		
							if (catalog != null)
							{
								List<Item> itemList = catalog.getItemList();
		
								for (Item item : itemList)
								{
									String itemId = item.getId();
									ActionCreditBundle acBundle = acBundleList.getAcBundle(itemId);

									if (acBundle != null)
									{
										acBundle.setGetJarGoldCost(item.getJarGoldCost());
										acBundles.add(acBundle);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void parse(Element element)
	{
		// The root attributes are optional; a missing or non-positive value makes the getters and
		// verify fall back to the signed data.
		this.version = Util.stringToInt(element.getAttribute(VERSION_ATTRIBUTE));
		this.serialNumber = Util.stringToInt(element.getAttribute(SERIAL_NUMBER_ATTRIBUTE));
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName)
	{
		// Keeping only the first SignedData matches getAppCtrlDataString, which also uses the
		// first start tag in the text.
		if (elementName.equals("SignedData"))
		{
			if (this.signedData == null)
			{
				this.signedData = new SignedData(childElement, this.clientInfo);
			}
		}
		else if (elementName.equals("Signature"))
		{
			this.signature = new Signature(childElement);
		}
	}

	/**
	 * Returns the root attribute when it is positive, otherwise the signed data's version,
	 * otherwise 0.
	 */
	public int getVersion()
	{
		int version;

		if (this.version > 0)
		{
			version = this.version;
		}
		else
		{
			AppCtrlData appCtrlData = getAppCtrlData();

			if (appCtrlData != null)
			{
				version = appCtrlData.getVersion();
			}
			else
			{
				version = 0;
			}
		}

		return version;
	}

	/**
	 * Same fallback order as getVersion: positive root attribute, then signed data, then 0.
	 */
	public int getSerialNumber()
	{
		int serialNumber;

		if (this.serialNumber > 0)
		{
			serialNumber = this.serialNumber;
		}
		else
		{
			AppCtrlData appCtrlData = getAppCtrlData();

			if (appCtrlData != null)
			{
				serialNumber = appCtrlData.getSerialNumber();
			}
			else
			{
				serialNumber = 0;
			}
		}

		return serialNumber;
	}

	public Gift getGift()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		if(appCtrlData != null)
		{
			return appCtrlData.getGift();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Inactive when either the signed data or its VirtualItems section is missing.
	 */
	public boolean isActive()
	{
		AppCtrlData appCtrlData = getAppCtrlData();

		boolean isActive;

		if (appCtrlData != null)
		{
			VirtualItems virtualItems = appCtrlData.getVirtualItems();

			if (virtualItems != null)
			{
				isActive = virtualItems.isActive();
			}
			else
			{
				isActive = false;
			}
		}
		else
		{
			isActive = false;
		}

		return isActive;
	}

	public Products getProducts()
	{
		return products;
	}

	public Offers getOffers()
	{
		return offers;
	}

	public Challenges getChallenges()
	{
		return challenges;
	}

	public ActionCreditBundles getAcBundles()
	{
		return acBundles;
	}

	public String getClientGroupName()
	{
		return clientGroupName;
	}

	/**
	 * Null when no SignedData child was parsed; every caller in this class handles that case.
	 */
	private AppCtrlData getAppCtrlData()
	{
		return this.signedData != null ? this.signedData.getAppCtrlData() : null;
	}

	public CatalogDisplayGroup getCatalogDisplayGroup()
	{
		return catalogDisplayGroup;
	}

	/**
	 * Returns null whenever init chose no display group, as do the fixed-id getters below.
	 */
	public CatalogDisplay getCatalogDisplay(String catalogDisplayId)
	{
		CatalogDisplay catalogDisplay = null;
		
		if (catalogDisplayGroup != null)
		{
			catalogDisplay = catalogDisplayGroup.getCatalogDisplay(catalogDisplayId);
		}

		return catalogDisplay;
	}

	public CatalogDisplay getProductsDisplay()
	{
		CatalogDisplay catalogDisplay = null;
		
		if (catalogDisplayGroup != null)
		{
			catalogDisplay = catalogDisplayGroup.getCatalogDisplay(PRODUCTS_DISPLAY_ID);
		}

		return catalogDisplay;
	}

	public CatalogDisplay getOffersDisplay()
	{
		CatalogDisplay catalogDisplay = null;
		
		if (catalogDisplayGroup != null)
		{
			catalogDisplay = catalogDisplayGroup.getCatalogDisplay(OFFERS_DISPLAY_ID);
		}

		return catalogDisplay;
	}

	public CatalogDisplay getChallengesDisplay()
	{
		CatalogDisplay catalogDisplay = null;

		if (catalogDisplayGroup != null)
		{
			catalogDisplay = catalogDisplayGroup.getCatalogDisplay(CHALLENGES_DISPLAY_ID);
		}

		return catalogDisplay;
	}

	public CatalogDisplay getAcBundlesDisplay()
	{
		CatalogDisplay catalogDisplay = null;

		if (catalogDisplayGroup != null)
		{
			catalogDisplay = catalogDisplayGroup.getCatalogDisplay(AC_BUNDLES_DISPLAY_ID);
		}

		return catalogDisplay;
	}

	public CatalogDisplay getLocationsDisplay()
	{
		CatalogDisplay catalogDisplay = null;

		if (catalogDisplayGroup != null)
		{
			catalogDisplay = catalogDisplayGroup.getCatalogDisplay(LOCATIONS_DISPLAY_ID);
		}

		return catalogDisplay;
	}

	/**
	 * The public key is decoded from PUBLIC_KEY again on every call.
	 */
	public boolean verify(String appCtrlString)
	{
		return verify(appCtrlString, SecurityUtil.dsaLoadPublicKey(PUBLIC_KEY));
	}

	/**
	 * Passes only if each check holds in turn: signed data present, root version equal to the
	 * signed version when the root version is positive, the same for the serial number, a
	 * Signature child present, and non-empty SignedData text whose UTF-8 bytes match the hex
	 * signature. Only the last step writes signatureVerified, so an earlier failure leaves any
	 * previous result in place.
	 */
	public boolean verify(String appCtrlString, PublicKey publicKey)
	{
		boolean result = false;

		AppCtrlData appCtrlData = this.getAppCtrlData();
		
		if (appCtrlData != null)
		{
			boolean versionCheckPassed = true;
	
			if (this.version > 0)
			{
				int appCtrlVersion = appCtrlData.getVersion();
	
				if (this.version != appCtrlVersion)
				{
					versionCheckPassed = false;
				}
			}
	
			if (versionCheckPassed)
			{
				boolean serialNumberCheckPassed = true;
	
				if (this.serialNumber > 0)
				{
					int appCtrlSerialNumber = appCtrlData.getSerialNumber();
	
					if (this.serialNumber != appCtrlSerialNumber)
					{
						serialNumberCheckPassed = false;
					}
				}
	
				if (serialNumberCheckPassed)
				{
					if (this.signature != null)
					{
						String signatureString = this.signature.getValue();
	
						// The signature is checked over the caller's raw text, not over the parsed
						// DOM; nothing here ties appCtrlString to the element this object was
						// built from.
						String stringToVerify = getAppCtrlDataString(appCtrlString);
	
						byte[] signatureBytes = Util.parseHexString(signatureString);
	
						try
						{
							// UTF8 is a supported charset name, but getBytes declares the checked
							// exception, so it still has to be caught.
							byte[] dataToVerify = (stringToVerify != null) ? stringToVerify.getBytes("UTF8") : null;
	
							if ((dataToVerify != null) && (dataToVerify.length > 0))
							{
								signatureVerified = SecurityUtil.dsaVerifySignature(dataToVerify, signatureBytes, publicKey);
								result = signatureVerified;
							}
							else
							{
								Log.e(LOG_TAG, "No valid data to verify");
							}
						}
						catch (UnsupportedEncodingException exception)
						{
							Log.e(LOG_TAG, "Exception getting data to sign", exception);
						}
					}
					else
					{
						Log.e(LOG_TAG, "Unable to verify: Signature node not found");
					}
				}
			}
		}
		else
		{
			Log.e(LOG_TAG, "Unable to verify: AppCtrlData is null");
		}

		return result;
	}

	// Returns the canonicalized content between the SignedData tags, or null if the tags are missing
	public static String getAppCtrlDataString(String appCtrlString)
	{
		// Works on a copy: it deletes everything up to and including the first start tag, then
		// everything from the next end tag on. Example: for <A><SignedData><X/></SignedData></A>,
		// the text left is <X/>, which is then canonicalized. An end tag that appears only before
		// the start tag yields null. A null argument throws NullPointerException from the
		// StringBuilder constructor.
		StringBuilder appCtrlData = new StringBuilder(appCtrlString);

		int startIndex = appCtrlData.indexOf(SIGNED_DATA_START_TAG);

		if (startIndex >= 0)
		{
			startIndex += SIGNED_DATA_START_TAG.length();

			appCtrlData.delete(0, startIndex);

			int endIndex = appCtrlData.indexOf(SIGNED_DATA_END_TAG);

			if (endIndex >= 0)
			{
				appCtrlData.delete(endIndex, appCtrlData.length());

				String appCtrlDataString = Util.canonicalizeXmlString(appCtrlData);

				return appCtrlDataString;
			}
		}

		return null;
	}

	/**
	 * True only after a successful verify; false before any call.
	 */
	public boolean isSignatureVerified()
	{
		return signatureVerified;
	}

	/**
	 * Each flag below is false when no signed data was parsed, and otherwise takes the AppCtrlData
	 * value.
	 */
	public boolean isActionCreditsEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isActionCreditsEnabled() : false;
	}

	public boolean isIabV3Enabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isIabV3Enabled() : false;
	}

	public boolean isPocketChangeEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isPocketChangeEnabled() : false;
	}

	public boolean isPocketChangeEEEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null? appCtrlData.isPocketChangeEEEnabled() : false;
	}

	public boolean isGetJarGoldEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isGetJarGoldEnabled() : false;
	}

	public boolean isEOGPocketChangeEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isEOGPocketChangeEnabled() : false;
	}

	public boolean isInAppPurchasesEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isInAppPurchasesEnabled() : false;
	}

	public boolean isOfferWallEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isOfferWallEnabled() : false;
	}

	public boolean showBRFLinks()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.showBRFLinks() : false;
	}

	public boolean sendSS()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.sendSS() : false;
	}

	/**
	 * Set in init before the client-group checks, so it is present whenever VirtualItems exists,
	 * even if no client group is valid.
	 */
	public ACBillingItems getACBillingItems()
	{
		return acBillingItems;
	}

	public boolean isSkillzEnabled()
	{
		AppCtrlData appCtrlData = this.getAppCtrlData();

		return appCtrlData != null ? appCtrlData.isSkillzEnabled() : false;
	}
}
