/*
 * Holds the parsed signed payload: its version and serial number attributes plus one object for
 * each recognised child section. Every section is built with the shared ClientInfo. The
 * constructor stores clientInfo before child parsing so the onParseChildElement callback can pass
 * it on, then reads the attributes. Section getters return null for any section that was absent,
 * and the flag methods delegate to the AppSettings node, answering false when there is none.
 */
package com.alriria.appcontrol;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class AppCtrlData extends XmlNode
{
	private static final String LOG_TAG = "AppCtrlData";

	public static final String ELEMENT_NAME = "AppCtrlData";

	private static final String VERSION_ATTRIBUTE = "version";

	private static final String SERIAL_NUMBER_ATTRIBUTE = "serialNumber";

	/**
	 * AppCtrl compares these with its own root attributes in verify and falls back to them in its
	 * getters.
	 */
	private int version;
	private int serialNumber;

	/**
	 * Each stays null when its child element is absent; AppCtrl.init needs VirtualItems, Catalogs,
	 * OfferCatalogs, ChallengeCatalogs and ClientGroups, and treats the others as optional.
	 */
	private VirtualItems virtualItems;
	private Catalogs catalogs;
	private OfferCatalogs offerCatalogs;
	private ChallengeCatalogs challengeCatalogs;
	private PCCatalogs pcCatalogs;
	private GetJarCatalogs getJarCatalogs;
	private CatalogDisplayGroups displayGroups;
	private AppClientGroups clientGroups;
	private Gift gift;
	private AppSettingsNode appSettings;

	private ClientInfo clientInfo;

	public AppCtrlData(Element element, ClientInfo clientInfo)
	{
		super(element);
		// Must be set before parseChildNodes, because each section constructor called from
		// onParseChildElement receives it.
		this.clientInfo = clientInfo;
		this.parseChildNodes(element);
		this.parse(element);
	}

	private void parse(Element element)
	{
		this.version = Util.stringToInt(element.getAttribute(VERSION_ATTRIBUTE));
		this.serialNumber = Util.stringToInt(element.getAttribute(SERIAL_NUMBER_ATTRIBUTE));
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName)
	{
		// For repeated elements, a later VirtualItems or catalog element replaces the earlier one.
		// Gift and AppSettings keep the first element that reports itself valid; an invalid one is
		// dropped, so a later valid one can still be taken.
		if (elementName.equals("VirtualItems"))
		{
			this.virtualItems = new VirtualItems(childElement, this.clientInfo);
		}
		else if (elementName.equals("Catalogs"))
		{
			this.catalogs = new Catalogs(childElement, this.clientInfo);
		}
		else if (elementName.equals("OfferCatalogs"))
		{
			this.offerCatalogs = new OfferCatalogs(childElement, this.clientInfo);
		}
		else if (elementName.equals("ChallengeCatalogs"))
		{
			this.challengeCatalogs = new ChallengeCatalogs(childElement, this.clientInfo);
		}
		else if (elementName.equals("PCCatalogs"))
		{
			this.pcCatalogs = new PCCatalogs(childElement, this.clientInfo);
		}
		else if (elementName.equals("GetJarCatalogs"))
		{
			this.getJarCatalogs = new GetJarCatalogs(childElement, this.clientInfo);
		}
		else if (elementName.equals("CatalogDisplayGroups"))
		{
			this.displayGroups = new CatalogDisplayGroups(childElement, this.clientInfo);
		}
		else if (elementName.equals("ClientGroups"))
		{
			this.clientGroups = new AppClientGroups(childElement, this.clientInfo);
		}
		else if(elementName.equals("Gift"))
		{
			if(this.gift == null)
			{
				Gift gift = new Gift(childElement, this.clientInfo);

				if(gift.isValid())
				{
					this.gift = gift;
				}
			}
		}
		else if (elementName.equals("AppSettings") && (appSettings == null))
		{
			AppSettingsNode node = new AppSettingsNode(childElement, clientInfo);

			if (node.isValid())
			{
				appSettings = node;
			}
		}
	}

	public VirtualItems getVirtualItems()
	{
		return this.virtualItems;
	}

	public Catalogs getCatalogs()
	{
		return this.catalogs;
	}

	public OfferCatalogs getOfferCatalogs()
	{
		return this.offerCatalogs;
	}

	public ChallengeCatalogs getChallengeCatalogs()
	{
		return this.challengeCatalogs;
	}

	public PCCatalogs getPcCatalogs()
	{
		return pcCatalogs;
	}

	public GetJarCatalogs getGetJarCatalogs()
	{
		return getJarCatalogs;
	}

	public CatalogDisplayGroups getDisplayGroups()
	{
		return this.displayGroups;
	}

	public AppClientGroups getClientGroups()
	{
		return this.clientGroups;
	}

	public ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	public Gift getGift()
	{
		return this.gift;
	}

	public int getVersion()
	{
		return this.version;
	}

	public int getSerialNumber()
	{
		return this.serialNumber;
	}

	/**
	 * All flags read false when no valid AppSettings element was kept.
	 */
	public boolean isActionCreditsEnabled()
	{
		return appSettings != null ? appSettings.isActionCreditsEnabled() : false;
	}

	public boolean isIabV3Enabled()
	{
		return appSettings != null ? appSettings.isIabV3Enabled() : false;
	}

	public boolean isPocketChangeEnabled()
	{
		return appSettings != null ? appSettings.isPocketChangeEnabled() : false;
	}

	public boolean isPocketChangeEEEnabled()
	{
		return appSettings != null? appSettings.isPocketChangeEEEnabled() : false;
	}

	public boolean isGetJarGoldEnabled()
	{
		return appSettings != null ? appSettings.isGetJarGoldEnabled() : false;
	}

	public boolean isEOGPocketChangeEnabled()
	{
		return appSettings != null ? appSettings.isEOGPocketChangeEnabled() : false;
	}

	public boolean isInAppPurchasesEnabled()
	{
		return appSettings != null ? appSettings.isInAppPurchasesEnabled() : false;
	}

	public boolean isOfferWallEnabled()
	{
		return appSettings != null ? appSettings.isOfferWallEnabled() : false;
	}

	public boolean showBRFLinks()
	{
		return appSettings != null ? appSettings.showBRFLinks() : false;
	}

	public boolean sendSS()
	{
		return appSettings != null ? appSettings.sendSS() : false;
	}

	public boolean isSkillzEnabled()
	{
		return appSettings != null ? appSettings.isSkillzEnabled() : false;
	}

}
