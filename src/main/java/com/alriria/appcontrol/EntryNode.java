/*
 * Holds one menu entry read from an XML element. FilterNode's constructor first reads the
 * targeting attributes, and then parseEntryNode reads display fields such as name, image, link and
 * cost text. Cost, reward, offer and the two other amounts are not read from XML; each has a
 * setter that also raises a matching has-flag. setDefaultInfo later fills the unset fields, other
 * than id, from a fallback entry.
 */
package com.alriria.appcontrol;

import com.alriria.display.menulist.MenuListView;
import com.alriria.util.Util;

import org.w3c.dom.Element;

public class EntryNode extends FilterNode {
	private static final String LOG_TAG = "EntryNode";

	private static final String ID_ATTRIBUTE = "id";
	private static final String IS_UNIQUE_ATTRIBUTE = "isUnique";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String DESCRIPTION_ATTRIBUTE = "description";
	private static final String IMAGE_ATTRIBUTE = "image";
	private static final String LINK_ATTRIBUTE = "link";
	private static final String INSTALL_PACKAGE_ATTRIBUTE = "installPackage";
	private static final String PING_URL_ATTRIBUTE = "pingUrl";
	private static final String TEXT_SIZE_ATTRIBUTE = "textSize";
	private static final String COST_TEXT_ATTRIBUTE = "costText";

	private String id;
	/**
	 * Separate from FilterNode's own name field. Both read the same attribute, but only this copy
	 * changes through setName and setDefaultInfo, and the overriding getName returns it.
	 */
	private String name;
	private String description;
	private String image;
	private String link;
	private String installPackage;
	private String pingUrl;
	private boolean isUnique;
	private String costText;
	private float textSize;

	private long cost;
	/**
	 * Set only by setCost, so setDefaultInfo can tell a cost set to zero from one never given. The
	 * other has-flags work the same way for their amounts.
	 */
	private boolean hasCost;
	private long reward;
	private boolean hasReward;
	private long offer;
	private boolean hasOffer;
	private long pcCost;
	private boolean hasPCCost;
	private long getJarGoldCost;
	private boolean hasGetJarGoldCost;

	public EntryNode(Element entryNode, ClientInfo clientInfo) {
		super(entryNode, clientInfo);
		parseEntryNode(entryNode);
	}

	private void parseEntryNode(Element entryNode) {
		id = entryNode.getAttribute(ID_ATTRIBUTE);
		name = entryNode.getAttribute(NAME_ATTRIBUTE);
		description = entryNode.getAttribute(DESCRIPTION_ATTRIBUTE);
		image = entryNode.getAttribute(IMAGE_ATTRIBUTE);
		link = entryNode.getAttribute(LINK_ATTRIBUTE);
		installPackage = entryNode.getAttribute(INSTALL_PACKAGE_ATTRIBUTE);
		pingUrl = entryNode.getAttribute(PING_URL_ATTRIBUTE);
		costText = entryNode.getAttribute(COST_TEXT_ATTRIBUTE);
		// getAttribute returns an empty string for a missing attribute. Turning it into null lets
		// setDefaultInfo, which checks costText only for null, fill it from the default entry.
		if (costText != null && costText.length() == 0) {
			costText = null;
		}
		textSize = Util.stringToFloat(entryNode.getAttribute(TEXT_SIZE_ATTRIBUTE));
		isUnique = Util.stringToBoolean(entryNode.getAttribute(IS_UNIQUE_ATTRIBUTE));

		// Only id and costText are turned into null; the other string fields keep the empty
		// string.
		if (id != null && id.length() == 0) {
			id = null;
		}
	}

	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public String getInstallPackage() {
		return installPackage;
	}

	public String getPingUrl() {
		return pingUrl;
	}

	public long getCost() {
		return cost;
	}

	public void setCost(long cost) {
		this.cost = cost;
		hasCost = true;
	}

	public long getReward() {
		return reward;
	}

	public void setReward(long reward) {
		this.reward = reward;
		hasReward = true;
	}

	public long getOffer() {
		return offer;
	}

	public void setOffer(long offer) {
		this.offer = offer;
		hasOffer = true;
	}

	public long getPcCost() {
		return pcCost;
	}

	public void setPcCost(long pcCost) {
		this.pcCost = pcCost;
		hasPCCost = true;
	}

	public long getGetJarGoldCost() {
		return getJarGoldCost;
	}

	public void setGetJarGoldCost(long getJarGoldCost) {
		this.getJarGoldCost = getJarGoldCost;
		hasGetJarGoldCost = true;
	}

	public String getCostText() {
		return costText;
	}

	public void setCostText(String costText) {
		this.costText = costText;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public boolean isVisible(MenuListView menuListView) {
		return true;
	}

	public boolean isUnique() {
		return isUnique;
	}

	public long getACPurchase() {
		return 0;
	}

	/**
	 * Fills unset fields from defaultEntryNode, and a null default leaves this entry unchanged.
	 * Example: an entry with name "" and no setCost call, given a default named Gold with cost 50,
	 * ends with name Gold and cost 50. If setCost(0) had been called first, the cost would stay 0.
	 */
	public void setDefaultInfo(EntryNode defaultEntryNode) {
		if (defaultEntryNode != null) {
			if (name == null || name.length() == 0) {
				name = defaultEntryNode.getName();
			}
			if (description == null || description.length() == 0) {
				description = defaultEntryNode.getDescription();
			}
			if (image == null || image.length() == 0) {
				image = defaultEntryNode.getImage();
			}
			if (link == null || link.length() == 0) {
				link = defaultEntryNode.getLink();
			}
			if (installPackage == null || installPackage.length() == 0) {
				installPackage = defaultEntryNode.getInstallPackage();
			}
			if (pingUrl == null || pingUrl.length() == 0) {
				pingUrl = defaultEntryNode.getPingUrl();
			}
			// Only null counts as unset here, so an empty cost text set through setCostText is
			// kept.
			if (costText == null) {
				costText = defaultEntryNode.getCostText();
			}
			// Only a text size of exactly zero counts as unset.
			if (textSize == 0) {
				textSize = defaultEntryNode.getTextSize();
			}

			if (hasCost == false) {
				cost = defaultEntryNode.getCost();
			}
			if (hasOffer == false) {
				offer = defaultEntryNode.getOffer();
			}
			if (hasReward == false) {
				reward = defaultEntryNode.getReward();
			}
			if (hasPCCost == false) {
				pcCost = defaultEntryNode.getPcCost();
			}
			if (hasGetJarGoldCost == false) {
				getJarGoldCost = defaultEntryNode.getGetJarGoldCost();
			}

			// isUnique can only move from false to true. A default marked unique makes this entry
			// unique even if its own attribute did not.
			if (isUnique == false) {
				isUnique = defaultEntryNode.isUnique();
			}
		}
	}
}
