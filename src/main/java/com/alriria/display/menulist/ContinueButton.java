/*
 * Parses a ContinueButton menu element into a destination, a label that defaults to Continue, and
 * a flag saying whether the destination should get a back button. setDestination can replace the
 * destination after parsing.
 */
package com.alriria.display.menulist;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class ContinueButton extends XmlNode {
	public static final String ELEMENT_NAME = "ContinueButton";
	private static final String LOG_TAG = "ContinueButton";
	private static final String DEST_ATTRIBUTE = "dest";
	private static final String TEXT_ATTRIBUTE = "text";
	private static final String DEST_BACK_ATTRIBUTE = "destBack";
	
	public static final String DEFAULT_TEXT = "Continue";
	
	private String destination;
	private String text;
	private boolean destinationBack;

	public ContinueButton() {
	}
	
	public ContinueButton(Element fromElement) {
		super(fromElement);
		
		parseChildNodes(fromElement);
		parse(fromElement);
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
		// no children
	}

	private void parse(Element fromElement) {
    	// A missing dest or text attribute comes back from the DOM as an empty string, which
    	// getText then replaces with the default.
    	destination = fromElement.getAttribute(DEST_ATTRIBUTE);
    	text = fromElement.getAttribute(TEXT_ATTRIBUTE);
    	
    	// A missing, empty or exactly true destBack turns the flag on. Any other value, including
    	// false or TRUE, leaves it false, and so does the no-argument constructor.
    	String destBackString = fromElement.getAttribute(DEST_BACK_ATTRIBUTE);
    	if (destBackString == null || destBackString.length() == 0
    			|| destBackString.equals("true")) {
    		destinationBack = true;
    	}
	}

	public String getDestination() {
		return destination;
	}
	
	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	public String getText() {
		String risText = text;
		if (risText == null || risText.length() == 0) {
			risText = DEFAULT_TEXT;
		}
		return risText;
	}
	
	public boolean addBackButtonToDestination() {
		return destinationBack;
	}
}
