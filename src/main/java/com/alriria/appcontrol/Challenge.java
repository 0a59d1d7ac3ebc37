package com.alriria.appcontrol;

import com.alriria.util.Util;

import org.w3c.dom.Element;

/**
 * A daily credit challenge read from a "Challenge" element. Its reward comes from the client's
 * challenge catalog. The fish type, the minimum fish weight (also the "minFishWeight" attribute)
 * and the completed flag are set by CreditChallenges for the day.
 */
public class Challenge extends EntryNode {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Challenge";

	private boolean completed;
	private String fishType;
	private int minFishWeight;

	public Challenge( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		minFishWeight = Util.stringToInt(element.getAttribute("minFishWeight"));
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public String getFishType() {
		return fishType;
	}

	public void setFishType(String fishType) {
		this.fishType = fishType;
	}

	public int getMinFishWeight() {
		return minFishWeight;
	}

	public void setMinFishWeight(int minFishWeight) {
		this.minFishWeight = minFishWeight;
	}
}
