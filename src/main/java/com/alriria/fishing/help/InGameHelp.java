/*
 * Collects HelpMessage child elements into a map keyed by message id for lookup with
 * getHelpMessage; child elements with any other name are ignored.
 */
package com.alriria.fishing.help;

import com.alriria.util.XmlNode;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The in-game help messages, by id.
 */
public class InGameHelp extends XmlNode {

	public static final String ELEMENT_NAME = "InGameHelp";

	private Map<String, HelpMessage> helpMessages = new HashMap<String, HelpMessage>();

	public InGameHelp(Element element) {
		super(element);
		parseChildNodes(element);
	}

	@Override
	protected void onParseChildElement(Element element, String name) {
		if (name.equals(HelpMessage.ELEMENT_NAME)) {
			HelpMessage helpMessage = new HelpMessage(element);
			// A later message with the same id replaces an earlier one.
			helpMessages.put(helpMessage.getId(), helpMessage);
		}
	}

	/**
	 * Null for an unknown id.
	 */
	public HelpMessage getHelpMessage(String id) {
		return helpMessages.get(id);
	}
}
