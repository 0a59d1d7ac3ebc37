/*
 * Holds one menu entry. An entry is either built in code from an id, name and description, or read
 * from a "MenuItem" XML element. For the XML path, child elements are parsed first, and only the
 * first nested "Menu" becomes the sub menu. The element's attributes are read afterwards. Each
 * numeric attribute that can be present or absent is paired with a has-flag, so a real zero can be
 * told apart from "not given". The entry node, the provider and the next-location catalog are
 * attached later through setters. getProduct and isNextLocationMenuItem derive their answers from
 * those attached objects.
 */
package com.alriria.display.menulist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alriria.appcontrol.CatalogDisplay;
import com.alriria.appcontrol.EntryNode;
import com.alriria.appcontrol.Product;
import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class MenuListItem extends XmlNode 
{
	public static final String ELEMENT_NAME = "MenuItem";

	private static final String LOG_TAG = ELEMENT_NAME;
	
	private static final String NAME_ATTRIBUTE = "name";
	private static final String DESCRIPTION_ATTRIBUTE = "description";
	private static final String COST_TEXT_ATTRIBUTE = "costText";
	private static final String COST_ATTRIBUTE = "cost";
	private static final String OFFER_ATTRIBUTE = "offer";
	private static final String REWARD_ATTRIBUTE = "reward";
    private static final String PC_COST_ATTRIBUTE = "pcCost";
	private static final String GETJAR_GOLD_COST_ATTRIBUTE = "getJarGoldCost";
	private static final String VALUE_ATTRIBUTE = "value";
	private static final String AC_PURCHASE_VALUE_ATTRIBUTE = "acPurchaseValue";
	private static final String IMAGE_ATTRIBUTE = "image";
	private static final String ID_ATTRIBUTE = "id";
	private static final String LINK_ATTRIBUTE = "link";
	private static final String PING_URL_ATTRIBUTE = "pingUrl";
	private static final String INSTALL_PACKAGE_ATTRIBUTE = "installPackage";
	private static final String HAS_PRODUCT_ATTRIBUTE = "hasProduct";
	private static final String IS_ACTION_CREDITS_MENU_ATTRIBUTE = "isActionCreditsMenu";
	private static final String TEXT_SIZE_ATTRIBUTE = "textSize";
	private static final String UPGRADE_PROMPT_VERSION_TEXT_ATTRIBUTE = "upgradePromptVersionText";
	
	/**
	 * A modifier of 0.9 applies whenever no textSize attribute parsed and no positive value was
	 * passed to setTextSizeModifier.
	 */
	private static final float DEFAULT_TEXT_SIZE_MODIFIER = 0.9f;
	
	private String name;
	private String description;
	private String costText;
	private long cost;
	private long offer;
	private long reward;
	private long pcCost;
	private long getJarGoldCost;
	private long value;
	private long acPurchaseValue;
	private String image;
	private Bitmap imageBitmap;
	private String link;
	private String pingUrl;
	private String installPackage;
	private String hasProduct;
	private String id;
	private long flurryId;
	/**
	 * Starts at the 0.9 default, so the getter never returns 0 unless a textSize attribute of "0"
	 * was parsed.
	 */
	private float textSizeModifier = DEFAULT_TEXT_SIZE_MODIFIER; 
	
	/**
	 * These flags stay false until a value parses or a setter is called, and nothing resets them
	 * to false. value and acPurchaseValue have no flag, so a zero for them also means missing.
	 */
	private boolean hasCost = false;
	private boolean hasOffer = false;
	private boolean hasReward = false;
	private boolean hasPCCost = false;
	private boolean hasGetJarGoldCost = false;
	private boolean hasTextSize = false;

	private MenuListProvider menuListProvider;

	private EntryNode entryNode;
	
	private MenuListMenu parentMenu;
	private MenuListMenu subMenu;
	
	private boolean isActionCreditsMenu = false;
	/**
	 * A non-null catalog is the only thing that makes isNextLocationMenuItem return true.
	 */
	private CatalogDisplay nextLocationCatalog = null;
	
	private boolean hasFlurryId = false;
	
	private String upgradePromptVersion = null;

	/**
	 * Leaves every string and object null, every number 0, and every has-flag false.
	 */
	public MenuListItem()
	{
	}
	
	/**
	 * The has-flags stay false here, so hasCost() is false until setCost is called, as
	 * LocationPreviewMenu does.
	 */
	public MenuListItem(String id, String name, String description)
	{
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public MenuListItem(String id, String name, String description, String costText)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.costText = costText;
	}

	public MenuListItem(String id, String name, String description, String costText, String image)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.costText = costText;
		this.image = image;
	}
	
	public MenuListItem(String id, String name, String description, String costText, String image, String link)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.costText = costText;
		this.image = image;
		this.link = link;
	}
	
	// the parent menu is set before the child nodes are parsed so a sub menu can use it.
	public MenuListItem(Element element, MenuListMenu parentMenu)
	{
		super(element);
		
		this.parentMenu = parentMenu;

		parseChildNodes(element);
		parse(element);
	}
	
	/**
	 * DOM getAttribute returns an empty string for an absent attribute. So name, description,
	 * image, id, link and the other plain strings end up empty, not null, when missing. Only
	 * upgradePromptVersion is turned back into null.
	 */
	private void parse(Element element)
	{
		name = element.getAttribute(NAME_ATTRIBUTE);
		description = element.getAttribute(DESCRIPTION_ATTRIBUTE);
		image = element.getAttribute(IMAGE_ATTRIBUTE);
		costText = element.getAttribute(COST_TEXT_ATTRIBUTE);
		id = element.getAttribute(ID_ATTRIBUTE);
		link = element.getAttribute(LINK_ATTRIBUTE);
		pingUrl = element.getAttribute(PING_URL_ATTRIBUTE);
		installPackage = element.getAttribute(INSTALL_PACKAGE_ATTRIBUTE);
		isActionCreditsMenu = Util.stringToBoolean(element.getAttribute(IS_ACTION_CREDITS_MENU_ATTRIBUTE));
		// there is no default version so if it's not set it will stay null.
		upgradePromptVersion = element.getAttribute(UPGRADE_PROMPT_VERSION_TEXT_ATTRIBUTE);
		hasProduct = element.getAttribute(HAS_PRODUCT_ATTRIBUTE);
		
		// treat an empty attribute as null.
		if(upgradePromptVersion != null && upgradePromptVersion.length() == 0)
		{
			upgradePromptVersion = null;
		}
		
		// Example: cost="250" gives cost 250 and hasCost true. cost="abc" or a value beyond the
		// long range throws NumberFormatException, which is only logged, so cost stays 0 and
		// hasCost stays false. offer, reward, pcCost and getJarGoldCost follow the same pattern
		// with their own flags.
		String costString = element.getAttribute(COST_ATTRIBUTE);
		
		if(costString != null && costString.length() > 0)
		{
			try
			{
				this.cost = Long.parseLong(costString);
				hasCost = true;
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing cost attribute: ", e);
			}
		}

		String offerString = element.getAttribute(OFFER_ATTRIBUTE);
		
		if(offerString != null && offerString.length() > 0)
		{
			try
			{
				this.offer = Long.parseLong(offerString);
				hasOffer = true;
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing offer attribute: ", e);
			}
		}

		String rewardString = element.getAttribute(REWARD_ATTRIBUTE);
		
		if(rewardString != null && rewardString.length() > 0)
		{
			try
			{
				this.reward = Long.parseLong(rewardString);
				hasReward = true;
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing reward attribute: ", e);
			}
		}
		
		String pcCostString = element.getAttribute(PC_COST_ATTRIBUTE);
		
		if(pcCostString != null && pcCostString.length() > 0)
		{
			try
			{
				this.pcCost = Long.parseLong(pcCostString);
				hasPCCost = true;
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing " + PC_COST_ATTRIBUTE + " attribute: ", e);
			}
		}
		
		String getJarGoldCostString = element.getAttribute(GETJAR_GOLD_COST_ATTRIBUTE);
		
		if(getJarGoldCostString != null && getJarGoldCostString.length() > 0)
		{
			try
			{
				this.getJarGoldCost = Long.parseLong(getJarGoldCostString);
				hasGetJarGoldCost = true;
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing " + GETJAR_GOLD_COST_ATTRIBUTE + " attribute: ", e);
			}
		}
		
		// Unlike the attributes above, a bad or missing value here just leaves the field at 0,
		// with no flag to tell the difference. acPurchaseValue behaves the same way.
		String valueString = element.getAttribute(VALUE_ATTRIBUTE);
		
		if(valueString != null && valueString.length() > 0)
		{
			try
			{
				this.value = Long.parseLong(valueString);
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing value attribute: ", e);
			}
		}
		
		String purchaseValueString = element.getAttribute(AC_PURCHASE_VALUE_ATTRIBUTE);
		
		if(purchaseValueString != null && purchaseValueString.length() > 0)
		{
			try
			{
				this.acPurchaseValue = Long.parseLong(purchaseValueString);
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing " + AC_PURCHASE_VALUE_ATTRIBUTE + " attribute: ", e);
			}
		}

		// Example: textSize="1.2" sets the modifier to 1.2 and hasTextSize to true. This path has
		// no positive check, so "0" or "-1" is stored as given. An unparsable value keeps 0.9.
		String textSizeString = element.getAttribute(TEXT_SIZE_ATTRIBUTE);
		
		if(textSizeString != null && textSizeString.length() > 0)
		{
			try
			{
				this.textSizeModifier = Float.parseFloat(textSizeString);
				hasTextSize = true;
			}
			catch(NumberFormatException e)
			{
				Log.e(LOG_TAG, "Exception parsing " + TEXT_SIZE_ATTRIBUTE + " attribute: ", e);
			}
		}
	}
	
	@Override
	protected void onParseChildElement(Element element, String elementName)
	{
		// A "Menu" child is the only element handled here; any other child name is ignored. When
		// several "Menu" children exist, only the first becomes the sub menu.
		if(elementName.equals(MenuListMenu.ELEMENT_NAME))
		{
			if(subMenu == null)
			{
				// The sub menu receives this item's parent menu, not the item itself, as its
				// parent. The sub menu is built before parse runs, so this item's own attributes
				// are not yet set at this point.
				subMenu = new MenuListMenu(element, parentMenu);
			}
		}
	}

	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getCostText()
	{
		return costText;
	}
	
	public void setCostText(String costText)
	{
		this.costText = costText;
	}
	
	public long getCost()
	{
		return cost;
	}

	/**
	 * Setting a value also raises its has-flag, even for 0. The flag cannot be lowered again.
	 */
	public void setCost(long cost)
	{
		this.cost = cost;
		hasCost = true;
	}
	
	public boolean hasCost()
	{
		return hasCost;
	}
	
	public long getOffer()
	{
		return offer;
	}

	public void setOffer(long offer)
	{
		this.offer = offer;
		hasOffer = true;
	}
	
	public boolean hasOffer()
	{
		return hasOffer;
	}
	
	public long getReward()
	{
		return reward;
	}

	public void setReward(long reward)
	{
		this.reward = reward;
		hasReward = true;		
	}
	
	public boolean hasReward()
	{
		return hasReward;		
	}

    public long getPCCost()
    {
        return pcCost;
    }

    public void setPCCost(long pcCost)
    {
        this.pcCost = pcCost;
        hasPCCost = true;
    }

    public boolean hasPCCost()
    {
        return hasPCCost;
    }

	public long getGetJarGoldCost()
	{
	    return getJarGoldCost;
	}

	public void setGetJarGoldCost(long getJarGoldCost)
	{
	    this.getJarGoldCost = getJarGoldCost;
	    hasGetJarGoldCost = true;
	}
	
	public boolean hasGetJarGoldCost()
	{
	    return hasGetJarGoldCost;
	}
	
	public long getValue()
	{
		return value;
	}

	/**
	 * Unlike the cost setters, this sets no flag.
	 */
	public void setValue(long value)
	{
		this.value = value;
	}

	public long getACPurchase()
	{
		return acPurchaseValue;
	}
	
	public void setACPurchase(long acPurchaseValue)
	{
		this.acPurchaseValue = acPurchaseValue;
	}
	
	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}
	
	public Bitmap getImageBitmap()
	{
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap)
	{
		this.imageBitmap = imageBitmap;
	}
	
	public String getLink()
	{
		return link;
	}
	
	public void setLink(String link)
	{
		this.link = link;
	}
	
	public String getPingUrl()
	{
		return pingUrl;
	}
	
	public void setPingUrl(String pingUrl)
	{
		this.pingUrl = pingUrl;
	}
	
	public String getInstallPackage()
	{
		return installPackage;
	}
	
	public void setInstallPackage(String installPackage)
	{
		this.installPackage = installPackage;
	}
	
	/**
	 * Returns the raw attribute text, which is empty when the element had no hasProduct attribute.
	 * For items built in code it is null.
	 */
	public String getHasProduct()
	{
		return hasProduct;
	}

	public MenuListMenu getParentMenu()
	{
		return parentMenu;
	}
	
	public MenuListMenu getSubMenu()
	{
		return subMenu;
	}
	
	public String getId()
	{
		return id;
	}
	
	/**
	 * Values of zero or below are ignored. For example, -1 keeps the current modifier. This setter
	 * does not change hasTextSize.
	 */
	public void setTextSizeModifier(float sizeModifier)
	{
		if(sizeModifier > 0.0f)
		{
			textSizeModifier = sizeModifier;
		}
	}
	
	public float getTextSizeModifier()
	{
		return textSizeModifier;
	}
	
	public boolean hasTextSize()
	{
		return hasTextSize;
	}

    public MenuListProvider getMenuListProvider()
    {
    	return menuListProvider;
    }
    
    public void setMenuListProvider(MenuListProvider menuListProvider)
    {
    	this.menuListProvider = menuListProvider;
    }
    
    public EntryNode getEntryNode()
    {
    	return entryNode;
    }
    
    public void setEntryNode(EntryNode entryNode)
    {
    	this.entryNode = entryNode;
    }
    
    /**
     * Set only through setCatalogId; neither parse nor any constructor assigns it.
     */
    private String catalogId;
    public String getCatalogId()
    {
    	return catalogId;
    }
    
    public void setCatalogId(String catalogId)
    {
    	this.catalogId = catalogId;
    }
    
    /**
     * Base answer: the entry is always visible, and the arguments are not read.
     */
    public boolean isVisible(Context activity, GameInfo gameInfo, MenuListView listView)
    {
    	return true;
    }
    
    /**
     * Base answer: false, meaning the selection is not handled here.
     */
    public boolean onItemSelected(Context activity, GameInfo gameInfo, MenuListView listView)
    {
    	return false;
    }
    
    public void setNextLocationCatalog(CatalogDisplay nextLocationCatalog)
    {
    	this.nextLocationCatalog = nextLocationCatalog;
    }
    
    public CatalogDisplay getNextLocationCatalog()
    {
    	return nextLocationCatalog;
    }
    
    public boolean isNextLocationMenuItem()
    {
    	return nextLocationCatalog != null;
    }
    
    public long getFlurryId()
    {
    	return flurryId;
    }
    
    /**
     * Raises hasFlurryId, so a caller can tell an explicit id of 0 from no id.
     */
    public void setFlurryId(long flurryId)
    {
    	this.flurryId = flurryId; 
    	this.hasFlurryId = true;
    }
    
    public boolean hasFlurryId()
    {
    	return hasFlurryId;
    }
    
    /**
     * Returns null when no entry node is attached or the node is not a Product. Otherwise it
     * returns the same node, cast.
     */
    public Product getProduct()
    {
    	Product retValue = null;

    	if(entryNode != null && entryNode instanceof Product)
    	{
    		retValue = (Product)entryNode;
    	}
    	
    	return retValue;
    }
    
    /**
     * @return the upgradePromptVersion
     */
    public String getUpgradePromptVersion()
    {
        return upgradePromptVersion;
    }
    
    /**
     * @param upgradePromptVersion the upgradePromptVersion to set
     */
    public void setUpgradePromptVersion(String upgradePromptVersion)
    {
        this.upgradePromptVersion = upgradePromptVersion;
    }

    public boolean isActionCreditsMenu()
    {
        return isActionCreditsMenu;
    }
}
