package com.alriria.adcontrol;

import com.alriria.appcontrol.ClientInfo;
import com.alriria.util.XmlParser;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds an AdCtrl from an adctrl document. Both parse methods return null when the document can't
 * be read or its root is not AdCtrl.
 */
public class AdControlParser {

	public static AdCtrl parse(InputStream input, ClientInfo clientInfo) {
		return parseRootElement(XmlParser.parse(input, AdCtrl.ELEMENT_NAME), clientInfo);
	}

	public static AdCtrl parse(Document document, ClientInfo clientInfo) {
		return parseRootElement(XmlParser.parse(document, AdCtrl.ELEMENT_NAME), clientInfo);
	}

	private static AdCtrl parseRootElement(Element element, ClientInfo clientInfo) {
		return (element != null ? new AdCtrl(element, clientInfo) : null);
	}
}
