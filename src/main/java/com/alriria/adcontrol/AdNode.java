package com.alriria.adcontrol;

import com.alriria.appcontrol.ClientInfo;
import com.alriria.appcontrol.FilterNode;

import org.w3c.dom.Element;

/**
 * Base of the ad control nodes: an element with the client targeting rules of FilterNode.
 */
public class AdNode extends FilterNode {

	public AdNode(Element xmlNode, ClientInfo clientInfo) {
		super(xmlNode, clientInfo);
	}
}
