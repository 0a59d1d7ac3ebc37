/*
 * Models a menu screen: an ordered list of entries plus optional single widgets such as bars, a
 * preview, a summary, a slider, a sub header and footer, and continue and back buttons. A menu is
 * built in one of two ways. The first reads a "Menu" element, where children are parsed into items
 * and widgets before the menu's own attributes are read. The second copies display and ad settings
 * from an existing parent and starts with no items or widgets. Each parsed item keeps a reference
 * to this menu as its parent. Only some kinds of child are also indexed by id for getMenuItem.
 */
package com.alriria.display.menulist;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class MenuListMenu extends XmlNode
{
	public static final String ELEMENT_NAME = "Menu";

	private static final String LOG_TAG = ELEMENT_NAME;

	private static final String NAME_ATTRIBUTE = "name";
	private static final String ID_ATTRIBUTE = "id";
	private static final String FOOTER_TEXT_ATTRIBUTE = "footerText";
	private static final String FOOTER_AD_PLACEMENT_ATTRIBUTE = "footerAdPlacement";
	private static final String HEADER_AD_PLACEMENT_ATTRIBUTE = "headerAdPlacement";
	private static final String BANNER_AD_PLACEMENT_ATTRIBUTE = "bannerAdPlacement";
	private static final String SMALL_IMAGES_ATTRIBUTE = "smallImages";
	private static final String BACKGROUND_ATTRIBUTE = "background";
	private static final String AD_PACKAGE_ATTRIBUTE = "adPackage";
	private static final String METRIC_ID_ATTRIBUTE = "metricId";
	private static final String HIDE_TITLE_ATTRIBUTE = "hideTitle";

	/**
	 * Keeps display order for every kind of entry, including provider lists and the end-of-round
	 * summary.
	 */
	private List<MenuListItem> menuItemList = new ArrayList<MenuListItem>();
	/**
	 * Filled only while parsing "MenuItem" and "PontiflexOffer" children. Items added later
	 * through add() are never put here.
	 */
	private HashMap<String, MenuListItem> menuItemMap = new HashMap<String, MenuListItem>();

	private String name;
	private String id;
	private MenuListMenu parentMenu;
	private ActionCreditsBar actionCreditsBar;
	private PocketChangeBar pocketChangeBar;
	private GetJarGoldBar getJarGoldBar;
	private LocationPreview locationPreview;
	private EndOfRoundSummary endOfRoundSummary;
	private DifficultySlider difficultySlider;
	private SubHeader subHeader;
	private SubFooter subFooter;
	private ContinueButton continueButton;
	private BackButton backButton;
	private String footerText;

	// when true, display the menu with small images.
	private boolean smallImages = false;

	// the image, ad and metric to use on this menu.
	private String background;
	private String footerAdPlacement;
	private String headerAdPlacement;
	private String bannerAdPlacement;
	private String adPackage;
	private String metricId;
	private boolean hideTitle = false;
	
	private String menuFile;
	
	/**
	 * The parent must be non-null, since its fields are read directly. Items, widgets and menuFile
	 * are not copied, so the new menu starts empty apart from the copied id, footer, ad, image,
	 * metric and title settings.
	 */
	public MenuListMenu(String name, MenuListMenu parentMenu)
	{
		// settings other than the name are copied from the parent menu.
		this.name = name;
		this.id = parentMenu.id;
		this.footerText = parentMenu.footerText;
		this.footerAdPlacement= parentMenu.footerAdPlacement;
		this.headerAdPlacement= parentMenu.headerAdPlacement;
		this.bannerAdPlacement= parentMenu.bannerAdPlacement;
		this.smallImages = parentMenu.smallImages;
		this.parentMenu = parentMenu;
		this.background = parentMenu.background;
		this.adPackage = parentMenu.adPackage;
		this.metricId = parentMenu.metricId;
		this.hideTitle = parentMenu.hideTitle;
	}
	
	/**
	 * Builds a top-level menu: parentMenu stays null, so getParentMenu returns null.
	 */
	public MenuListMenu(Element element)
	{
		super(element);

		parseChildNodes(element);
		parse(element);
	}

	public MenuListMenu(Element element, MenuListMenu parentMenu)
	{
		super(element);

		this.parentMenu = parentMenu;
		
		parseChildNodes(element);
		parse(element);
	}

	/**
	 * DOM getAttribute returns an empty string for an absent attribute. Each optional setting
	 * below is therefore normalised to null, so callers can test for null. name and id are not
	 * normalised and stay empty when missing.
	 */
	private void parse(Element element)
	{
		name = element.getAttribute(NAME_ATTRIBUTE);
		id = element.getAttribute(ID_ATTRIBUTE);
		footerText = element.getAttribute(FOOTER_TEXT_ATTRIBUTE);
		footerAdPlacement = element.getAttribute(FOOTER_AD_PLACEMENT_ATTRIBUTE);
		headerAdPlacement = element.getAttribute(HEADER_AD_PLACEMENT_ATTRIBUTE);
		bannerAdPlacement = element.getAttribute(BANNER_AD_PLACEMENT_ATTRIBUTE);		
		background = element.getAttribute(BACKGROUND_ATTRIBUTE);
		adPackage = element.getAttribute(AD_PACKAGE_ATTRIBUTE);		
		metricId = element.getAttribute(METRIC_ID_ATTRIBUTE);
		hideTitle = Util.stringToBoolean(element.getAttribute(HIDE_TITLE_ATTRIBUTE), false);
		
		String smallImagesString = element.getAttribute(SMALL_IMAGES_ATTRIBUTE);
		
		// treat empty string attributes as null.
		if(footerText != null && footerText.length() == 0)
		{
			footerText = null;
		}
		if(footerAdPlacement != null && footerAdPlacement.length() == 0)
		{
			footerAdPlacement = null;
		}
		if(headerAdPlacement != null && headerAdPlacement.length() == 0)
		{
			headerAdPlacement= null;
		}
		if(bannerAdPlacement!= null && bannerAdPlacement.length() == 0)
		{
			bannerAdPlacement = null;
		}
		if(background != null && background.length() == 0)
		{
			background = null;
		}
		if(adPackage != null && adPackage.length() == 0)
		{
			adPackage = null;
		}
		if(metricId != null && metricId.length() == 0)
		{
			metricId = null;
		}
		// Only the exact lowercase text "true" enables small images. For example, "True" or "1"
		// leaves them off.
		if(smallImagesString != null && smallImagesString.equals("true"))
		{
			smallImages = true;
		}
		else
		{
			smallImages = false;
		}
	}
	
	@Override
	protected void onParseChildElement(Element element, String elementName)
	{
		// Each child element name maps to at most one kind of object, and unknown names are
		// ignored. The first four kinds become list entries. The rest are single widgets, where a
		// repeated element replaces the earlier one.
		if(elementName.equals(MenuListItem.ELEMENT_NAME))
		{
			MenuListItem menuItem = new MenuListItem(element, this);
			menuItemList.add(menuItem);
			String id = menuItem.getId();
			// A second item with the same id replaces the first in the map, but both stay in the
			// list. Items without an id attribute all share the empty-string key.
			menuItemMap.put(id, menuItem);
		}
		else if(elementName.equals("MenuItemList"))
		{
			MenuProviderItemList menuProviderItemList = new MenuProviderItemList(element, this);
			// Provider lists join the list only, so getMenuItem cannot find them by id.
			menuItemList.add(menuProviderItemList);
		}
		else if(elementName.equals("PontiflexOffer"))
		{
			PontiflexOffer offerMenuItem = new PontiflexOffer(element, this);
			menuItemList.add(offerMenuItem);
			String id = offerMenuItem.getId();
			menuItemMap.put(id, offerMenuItem);
		}
		else if(elementName.equals("EndOfRoundSummary"))
		{
			endOfRoundSummary = new EndOfRoundSummary(element, this);
			// The summary is both shown as a list entry and kept in its own field for
			// hasEndOfRoundSummary.
			menuItemList.add(endOfRoundSummary);
		}
		else if(elementName.equals("LocationPreview"))
		{
		    locationPreview = new LocationPreview(element);
		}
		else if(elementName.equals("ActionCreditsBar"))
		{
		    actionCreditsBar = new ActionCreditsBar(element);
		}
		else if(elementName.equals("PocketChangeBar"))
		{
		    pocketChangeBar = new PocketChangeBar(element);
		}
		else if(elementName.equals("GetJarGoldBar"))
		{
		    getJarGoldBar = new GetJarGoldBar(element);
		}
		else if(elementName.equals("DifficultySlider"))
		{
		    difficultySlider = new DifficultySlider(element);
		}
		else if(elementName.equals("ContinueButton"))
		{
			continueButton = new ContinueButton(element);
		}
		else if(elementName.equals("BackButton"))
		{
			backButton = new BackButton(element);
		}
		else if(elementName.equals("SubHeader"))
	    {
	        subHeader = new SubHeader(element);
	    }
		else if(elementName.equals("SubFooter"))
	    {
	        subFooter = new SubFooter(element);
	    }
	}
	
	/**
	 * Only the list is emptied. menuItemMap keeps its parsed entries, so getMenuItem can still
	 * find them afterwards.
	 */
	public void clearMenuItems()
	{
		menuItemList.clear();
	}

	public void add(MenuProviderItemList menuProviderItemList)
	{
		menuItemList.add(menuProviderItemList);
	}
	

	/**
	 * The item is shown in the list but not indexed by id.
	 */
	public void add(MenuListItem menuItem)
	{
		menuItemList.add(menuItem);
	}

	/**
	 * Replaces any bar parsed from XML with a default one. The other add methods below replace
	 * their widget in the same way.
	 */
	public void addActionCreditsBar()
	{
		actionCreditsBar = new ActionCreditsBar();
	}
	
	public void addLocationPreview()
	{
		locationPreview = new LocationPreview();
	}

	public void addLocationPreview(String image1, String image2)
	{
        locationPreview = new LocationPreview(image1, image2);
	}
	
	public void addContinueButton()
	{
		continueButton = new ContinueButton();
	}
	
	public void addBackButton()
	{
		backButton = new BackButton();
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getFooterText()
	{
		return footerText;
	}

	public String getFooterAdPlacement()
	{
		return footerAdPlacement;
	}

	public String getHeaderAdPlacement()
	{
		return headerAdPlacement;
	}

	public String getBannerAdPlacement()
	{
		return bannerAdPlacement;
	}

	public List<MenuListItem> getMenuItemList()
	{
		return menuItemList;
	}

	/**
	 * Returns null for an id that was never parsed or that belongs to an item added through add().
	 */
	public MenuListItem getMenuItem(String id)
	{
		return menuItemMap.get(id);
	}

	public MenuListMenu getParentMenu()
	{
		return parentMenu;
	}

	public LocationPreview getLocationPreview()
	{
		return locationPreview;		
	}
	
	public boolean hasEndOfRoundSummary()
	{
		return endOfRoundSummary != null;
	}

	public boolean hasActionCreditsBar()
	{
	    return actionCreditsBar != null;
	}
	
	public boolean hasPocketChangeBar()
	{
	    return pocketChangeBar != null;
	}
	
	public boolean hasGetJarGoldBar()
	{
	    return getJarGoldBar != null;
	}

	public boolean hasDifficultySlider()
	{
		return difficultySlider != null;
	}
	
	/**
	 * Returns null when the menu has no SubHeader child. getSubFooterText works the same way for
	 * SubFooter.
	 */
	public String getSubHeaderText()
    {
        return subHeader != null ? subHeader.getText() : null;
    }
	
	public String getSubFooterText()
    {
        return subFooter != null ? subFooter.getText() : null;
    }
	
	public ContinueButton getContinueButton()
	{
		return continueButton;
	}

	public BackButton getBackButton()
	{
		return backButton;
	}
	
	public boolean useSmallImages()
	{
		return smallImages;
	}
	
	public String getBackground()
	{
		return background;
	}
	
	public String getAdPackage()
	{
		return adPackage;
	}
	
	public String getMetricId()
	{
		return metricId;
	}
	
	/**
	 * Returns false when no continue button exists. Otherwise the answer comes from the button.
	 */
	public boolean addBackButtonToDestination()
	{
		boolean retVal = false;
		
		if(continueButton != null)
		{
			retVal = continueButton.addBackButtonToDestination();
		}
		
		return retVal;
	}
	
	/**
	 * Only provider lists are reset: each one loses its items and its providers. Plain items and
	 * the summary are left in place.
	 */
	public void resetMenu()
	{
		// reset the provider lists.
		for(MenuListItem menuItem : menuItemList)
		{
			if(menuItem instanceof MenuProviderItemList)
			{
				MenuProviderItemList providerList = (MenuProviderItemList)menuItem;
				// clear the menu list items
				providerList.clear();
				providerList.clearProviders();
			}
		}
	}
	
	public String getMenuFile()
	{
		return menuFile;
	}
	
	public void setMenuFile(String menuFile)
	{
		this.menuFile = menuFile;
	}
	
	public boolean hideTitle()
	{
		return hideTitle;
	}
}
