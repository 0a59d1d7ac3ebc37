/*
 * Reads an XML element into an ordered list of Round objects, one for each child element named
 * Round, and looks them up by one-based number.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Rounds extends XmlNode {

	public static final String ELEMENT_NAME = "Rounds";
	
	private List<Round> roundList = new ArrayList<Round>();
	
	public Rounds(Element xmlNode) {
		super(xmlNode);
		
		parseChildNodes(xmlNode);
		parse(xmlNode);
	}

	private void parse(Element xmlNode) {
		
	}
	
	protected void onParseChildElement(Element element, String name) {
		if( name.equals(Round.ELEMENT_NAME) ) {
			roundList.add( new Round(element) );
		}
	}

	public List<Round> getRoundList() {
		return roundList;
	}

	// Round numbers start at 1.
	public Round getRound(int round) {
		// Shifts to a zero-based index: with three rounds, getRound(3) returns element 2 and
		// getRound(4) returns null.
		return ((round - 1) < roundList.size()) ? roundList.get(round - 1) : null;
	}

	public int size() {
		return roundList.size();
	}
}
