/*
 * Picks the first valid client group among an XML element's ClientGroup children; once one is
 * chosen, later children are neither built nor checked, so document order decides precedence.
 */
package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class AppClientGroups extends XmlNode {
	public static final String ELEMENT_NAME="ClientGroups";
	private static final String LOG_TAG = ELEMENT_NAME;

	private ClientInfo clientInfo;
	
	private AppClientGroup validClientGroup;
	
	public AppClientGroups(Element element, ClientInfo clientInfo) {
		super(element);
		this.clientInfo = clientInfo;
		
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}
	
	protected void onParseChildElement(Element childElement, String nodeName)
	{
		if (nodeName.equals(AppClientGroup.ELEMENT_NAME)) {
			if (validClientGroup == null) {
				AppClientGroup clientGroup = new AppClientGroup(childElement, clientInfo);
				if (clientGroup.isValid()) {
					validClientGroup = clientGroup;
				}
			}
		}
	}
	
	public AppClientGroup getValidClientGroup()
	{
		// Returns null when no child group was valid.
		return validClientGroup;
	}

}
