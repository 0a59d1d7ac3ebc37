/*
 * A client group read from an XML element, whose name, display, cid, offers, challenges, pc and
 * getJar attributes are stored as raw strings. The FilterNode base receives the element and client
 * info first, and the getters then return the strings unchanged.
 */
package com.alriria.appcontrol;

import org.w3c.dom.Element;

public class AppClientGroup extends FilterNode {
	public static final String ELEMENT_NAME="ClientGroup";
	private static final String LOG_TAG = ELEMENT_NAME;

	private static final String NAME_ATTRIBUTE="name";
	private static final String DISPLAY_ATTRIBUTE="display";
	private static final String CID_ATTRIBUTE="cid";
	private static final String OFFERS_ATTRIBUTE="offers";
	private static final String CHALLENGES_ATTRIBUTE="challenges";
	private static final String PC_ATTRIBUTE="pc";
	private static final String GETJAR_ATTRIBUTE="getJar";

	private String name;
	private String display;
	private String cid;
	private String offers;
	private String challenges;
	private String pc;
	private String getJar;

	public AppClientGroup(Element element, ClientInfo clientInfo) {
		super(element, clientInfo);
		parse(element);
	}

	/**
	 * Each absent attribute is stored as an empty string, per DOM getAttribute, so a null check
	 * alone does not detect a missing attribute.
	 */
	private void parse(Element element) {
		name = element.getAttribute(NAME_ATTRIBUTE);
		display = element.getAttribute(DISPLAY_ATTRIBUTE);
		cid = element.getAttribute(CID_ATTRIBUTE);
		offers = element.getAttribute(OFFERS_ATTRIBUTE);
		challenges = element.getAttribute(CHALLENGES_ATTRIBUTE);
		pc = element.getAttribute(PC_ATTRIBUTE);
		getJar = element.getAttribute(GETJAR_ATTRIBUTE);
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getDisplayId()
	{
		return display;
	}
	
	public String getCid()
	{
		return cid;
	}
	
	public String getOffers()
	{
		return offers;
	}
	
	public String getChallenges()
	{
		return challenges;
	}
	
	public String getPC()
	{
		return pc;
	}
	
	public String getGetJar()
	{
		return getJar;
	}
}
