/*
 * Parses the root OneTimeMessages element into OneTimeMessageNode objects. Each child named
 * OneTimeMessage is kept in a list in document order and indexed by id in a map. When two children
 * share an id, both stay in the list but the map keeps only the later one.
 */
package com.alriria.display.message;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class OneTimeMessages extends XmlNode {
	public static final String ELEMENT_NAME = "OneTimeMessages";

	private static final String LOG_TAG = "OneTimeMessages";

	private List<OneTimeMessageNode> oneTimeMessages;
	
	private HashMap<String, OneTimeMessageNode> oneTimeMessageMap;
	
	public OneTimeMessages(Element element) {
		super(element);

		// Both collections are created before parseChildNodes runs, because onParseChildElement
		// adds to them.
		this.oneTimeMessages = new ArrayList<OneTimeMessageNode>();
		this.oneTimeMessageMap = new HashMap<String, OneTimeMessageNode>();
		
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {

	}

	protected void onParseChildElement(Element element, String nodeName) {

		if (nodeName.equals(OneTimeMessageNode.ELEMENT_NAME)) {
			OneTimeMessageNode oneTimeMessage = new OneTimeMessageNode(element);
			oneTimeMessages.add(oneTimeMessage);
			
			String oneTimeMessageId = oneTimeMessage.getId();
			
			oneTimeMessageMap.put(oneTimeMessageId, oneTimeMessage);
		}
	}

	public List<OneTimeMessageNode> getOneTimeMessages() {
		return oneTimeMessages;
	}

	/**
	 * Returns null for an id that no parsed message has.
	 */
	public OneTimeMessageNode getOneTimeMessage(String id) {
		return oneTimeMessageMap.get(id);
	}

}
