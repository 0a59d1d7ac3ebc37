package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * The "SignedData" element of an AppCtrl document. It holds the AppCtrlData that the signature
 * covers; a repeated AppCtrlData replaces the earlier one.
 */
public class SignedData extends XmlNode {

	public static final String ELEMENT_NAME = "SignedData";

	private ClientInfo clientInfo;

	private AppCtrlData appCtrlData;

	public SignedData( Element element, ClientInfo clientInfo ) {
		super(element);
		// Must be set before parseChildNodes, because AppCtrlData is built with it.
		this.clientInfo = clientInfo;
		parseChildNodes( element );
	}

	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		if( elementName.equals(AppCtrlData.ELEMENT_NAME) ) {
			appCtrlData = new AppCtrlData( childElement, clientInfo );
		}
	}

	public AppCtrlData getAppCtrlData() {
		return appCtrlData;
	}
}
