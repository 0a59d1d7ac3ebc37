package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Holds the Challenge children of a "Challenges" element, in document order and indexed by id.
 */
public class Challenges extends XmlNode {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Challenges";

	/** The list of Challenges */
	private List<Challenge> challengeList = new ArrayList<Challenge>();

	/** The hash list of Challenges */
	private HashMap<String, Challenge> challengeMap = new HashMap<String, Challenge>();

	/** Client Info data */
	private ClientInfo clientInfo;

	/**
	 * Creates an empty set with a null clientInfo. Entries can then be added only through add.
	 */
	public Challenges() {

	}

	public Challenges( Element element, ClientInfo clientInfo ) {
		super(element);
		// Must be set before parseChildNodes, because each child challenge is built with it.
		this.clientInfo = clientInfo;
		parseChildNodes( element );
	}

	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		if( elementName.equals(Challenge.ELEMENT_NAME) ) {
			add( new Challenge( childElement, clientInfo ) );
		}
	}

	/**
	 * Invalid challenges are dropped. A challenge without an id is listed but cannot be looked up.
	 */
	public void add( Challenge challengeToAdd ) {
		if(challengeToAdd.isValid()) {
			challengeList.add( challengeToAdd );
			String challengeId = challengeToAdd.getId();
			if(null != challengeId) {
				challengeMap.put(challengeId, challengeToAdd);
			}
		}
	}

	public Challenge getChallenge(String challengeId) {
		return challengeMap.get(challengeId);
	}

	public List<Challenge> getChallengeList() {
		return challengeList;
	}

	/**
	 * Fills the missing values of each challenge from the default with the same id.
	 */
	public void addDefaultInfo(Challenges defaultChallenges) {
		for(Challenge challenge : challengeList) {
			String challengeId = challenge.getId();
			if((null != challengeId) && (challengeId.length() > 0)) {
				challenge.setDefaultInfo(defaultChallenges.getChallenge(challengeId));
			}
		}
	}
}
