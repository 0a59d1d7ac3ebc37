package com.alriria.adcontrol;

import com.alriria.appcontrol.AppClientGroup;
import com.alriria.appcontrol.AppClientGroups;
import com.alriria.appcontrol.ClientInfo;
import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Wraps the AdCtrl document: its version and serialNumber attributes, the placements and an
 * optional ClientGroups element that only names the client's group for the log.
 */
public class AdCtrl extends XmlNode
{
	public static final String ELEMENT_NAME = "AdCtrl";

	private static final String VERSION_ATTRIBUTE = "version";
	private static final String SERIAL_NUMBER_ATTRIBUTE = "serialNumber";

	private int version;
	private int serialNumber;

	private ClientInfo clientInfo;
	private AdPlacements adPlacements;
	private AppClientGroups clientGroups;

	public AdCtrl(Element element, ClientInfo clientInfo)
	{
		super(element);
		this.clientInfo = clientInfo;
		parseChildNodes(element);
		version = Util.stringToInt(element.getAttribute(VERSION_ATTRIBUTE));
		serialNumber = Util.stringToInt(element.getAttribute(SERIAL_NUMBER_ATTRIBUTE));
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName)
	{
		if (elementName.equals(AdPlacements.ELEMENT_NAME))
		{
			adPlacements = new AdPlacements(childElement, clientInfo);
		}
		else if (elementName.equals(AppClientGroups.ELEMENT_NAME))
		{
			clientGroups = new AppClientGroups(childElement, clientInfo);
		}
	}

	public int getVersion()
	{
		return version;
	}

	public int getSerialNumber()
	{
		return serialNumber;
	}

	/**
	 * The placement's first network, or null for an unknown placement.
	 */
	public AdNetworkController getAdNetwork(String placementName)
	{
		AdPlacement placement = adPlacements != null ? adPlacements.getAdPlacement(placementName) : null;
		return placement != null ? placement.getAdNetwork() : null;
	}

	/**
	 * The network after currentNetwork in the placement's fallback order, or null after the last.
	 */
	public AdNetworkController getNextAdNetwork(String placementName, AdNetworkController currentNetwork)
	{
		AdPlacement placement = adPlacements != null ? adPlacements.getAdPlacement(placementName) : null;
		return placement != null ? placement.getNextAdNetwork(currentNetwork) : null;
	}

	public List<AdPlacement> getAdPlacements()
	{
		return adPlacements != null ? adPlacements.getPlacementList() : null;
	}

	public String getClientGroupName()
	{
		AppClientGroup group = clientGroups != null ? clientGroups.getValidClientGroup() : null;
		return group != null ? group.getName() : null;
	}
}
