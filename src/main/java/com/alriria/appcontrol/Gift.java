/*
 * Reads a Gift XML element into fields and exposes them through getters. Name, description, image,
 * gift amount and install offer can also be replaced later through setters. The FilterNode
 * constructor runs first with the same element, then parseEntryNode copies each attribute. The two
 * numeric attributes are converted with Util.stringToLong, and only id is normalized, so callers
 * can test it for null to mean absent.
 */
package com.alriria.appcontrol;

import com.alriria.util.Util;

import org.w3c.dom.Element;

public class Gift extends FilterNode {
	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Gift";

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Gift";

	/** Attribute Names */
	private static final String ID_ATTRIBUTE = "id";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String DESCRIPTION_ATTRIBUTE = "description";
	private static final String IMAGE_ATTRIBUTE = "image";
	private static final String LINK_ATTRIBUTE = "link";
	private static final String MARKET_LINK_ATTRIBUTE = "marketLink";
	private static final String AMAZON_LINK_ATTRIBUTE = "amazonLink";
	private static final String GIFT_AMOUNT_ATTRIBUTE = "giftAmount";
	private static final String PING_URL_ATTRIBUTE = "pingUrl";
	private static final String OK_BUTTON_ATTRIBUTE = "okButton";
	private static final String CANCEL_BUTTON_ATTRIBUTE = "cancelButton";
	private static final String INSTALL_PACKAGE_ATTRIBUTE = "installPackage";
	private static final String INSTALL_OFFER_ID_ATTRIBUTE = "installOfferId";
	private static final String INSTALL_OFFER_ATTRIBUTE = "installOffer";

	/** Data Values */
	private String id;
	private String name;
	private String description;
	private String image;
	private String link;
	private String marketLink;
	private String amazonLink;
	private long giftAmount;
	private String pingUrl;
	private String okButtonText;
	private String cancelButtonText;
	private String installPackage;
	
	/**
	 * Stored as read, so unlike id this stays an empty string rather than null when the attribute
	 * is missing.
	 */
	private String installOfferId;
	private long installOffer;

	/**
	 * Unlike Item, child elements are not parsed here; only the attributes of this element are
	 * read, after the superclass constructor has run.
	 */
	public Gift(Element element, ClientInfo clientInfo) {
		super(element, clientInfo);
		parseEntryNode(element);
	}

	/**
	 * Parse the Gift
	 *
	 * @param element the Element to parse
	 */
	private void parseEntryNode(Element element) {

		// Store the attributes for thos element
		id = element.getAttribute(ID_ATTRIBUTE);
		// DOM getAttribute returns an empty string rather than null for a missing attribute, so
		// these string fields hold "" when the attribute is absent.
		name = element.getAttribute(NAME_ATTRIBUTE);
		description = element.getAttribute(DESCRIPTION_ATTRIBUTE);
		image = element.getAttribute(IMAGE_ATTRIBUTE);
		link = element.getAttribute(LINK_ATTRIBUTE);
		marketLink = element.getAttribute(MARKET_LINK_ATTRIBUTE);
		amazonLink = element.getAttribute(AMAZON_LINK_ATTRIBUTE);
		// How empty or non-numeric text is turned into a number is left to Util.stringToLong;
		// giftAmount and installOffer are the only numeric values.
		giftAmount = Util.stringToLong(element.getAttribute(GIFT_AMOUNT_ATTRIBUTE));
		pingUrl = element.getAttribute(PING_URL_ATTRIBUTE);
		okButtonText = element.getAttribute(OK_BUTTON_ATTRIBUTE);
		cancelButtonText = element.getAttribute(CANCEL_BUTTON_ATTRIBUTE);
		installPackage = element.getAttribute(INSTALL_PACKAGE_ATTRIBUTE);
		installOfferId = element.getAttribute(INSTALL_OFFER_ID_ATTRIBUTE);
		installOffer = Util.stringToLong(element.getAttribute(INSTALL_OFFER_ATTRIBUTE));
		
		// Only id is collapsed from empty to null. For example, an element written as <Gift
		// name="x"/>, or one with id="", leaves id null, so getId() returns null, while name is
		// "x".
		if((null != id) && (0 == id.length())) {
			id = null;
		}
	}
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * These setters overwrite values taken from the element; fields without setters keep what
	 * parsing stored.
	 */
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

	public String getMarketLink() {
		return marketLink;
	}

	public String getAmazonLink() {
		return amazonLink;
	}

	public String getPingUrl() {
		return pingUrl;
	}

	public String getOkButtonText() {
		return okButtonText;
	}

	public String getCancelButtonText() {
		return cancelButtonText;
	}

	public String getInstallPackage() {
		return installPackage;
	}

	public String getInstallOfferId() {
		return installOfferId;
	}

	public long getGiftAmount() {
		return giftAmount;
	}

	public void setGiftAmount(long giftAmount) {
		this.giftAmount = giftAmount;
	}

	public long getInstallOffer() {
		return installOffer;
	}

	public void setInstallOffer(long installOffer) {
		this.installOffer = installOffer;
	}

}
