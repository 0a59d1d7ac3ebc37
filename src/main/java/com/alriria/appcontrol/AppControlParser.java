package com.alriria.appcontrol;

import com.alriria.util.XmlParser;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds an AppCtrl from an appctrl document for one client. Both parse methods return null when
 * the document can't be read or its root is not AppCtrl. Parsing does not verify the signature;
 * callers that load a download call AppCtrl.verify.
 */
public class AppControlParser {

	public static AppCtrl parse(InputStream input, ClientInfo clientInfo) {
		return parseRootElement(XmlParser.parse(input, AppCtrl.ELEMENT_NAME), clientInfo);
	}

	public static AppCtrl parse(Document document, ClientInfo clientInfo) {
		return parseRootElement(XmlParser.parse(document, AppCtrl.ELEMENT_NAME), clientInfo);
	}

	private static AppCtrl parseRootElement(Element element, ClientInfo clientInfo) {
		return (element != null ? new AppCtrl(element, clientInfo) : null);
	}
}
