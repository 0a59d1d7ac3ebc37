/*
 * A bundle entry read from XML with a single numeric value attribute and a flag recording whether
 * it was given; setDefaultInfo copies the value from a same-type default only when the attribute
 * was absent.
 */
package com.alriria.appcontrol;

import com.alriria.util.Util;

import org.w3c.dom.Element;

public class ActionCreditBundle extends EntryNode {
	public static final String ELEMENT_NAME="ActionCreditBundle";
	private static final String LOG_TAG = ELEMENT_NAME;

	private static final String VALUE_ATTRIBUTE="value";
	
	private long value=0;
	private boolean hasValue;
	
	public ActionCreditBundle(Element element, ClientInfo clientInfo) {
		super(element, clientInfo);
		parse(element);
	}

	private void parse(Element element) {
		 // Value            
		String valueString = element.getAttribute(VALUE_ATTRIBUTE);
		value = Util.stringToLong(valueString);
		// An absent attribute comes back from DOM as an empty string, which leaves hasValue false.
		if (valueString != null && valueString.length() > 0) {
			hasValue = true;
		}
		else {
			hasValue = false;
		}
	}
	
	public long getValue()
	{
		return value;
	}

	public void setDefaultInfo(EntryNode defaultEntry)
	{
		super.setDefaultInfo(defaultEntry);
		
		if (defaultEntry != null && defaultEntry instanceof ActionCreditBundle) {
			ActionCreditBundle defaultAcBundle = (ActionCreditBundle)defaultEntry;
			if (!hasValue) {
				value = defaultAcBundle.getValue();
			}
		}
}

}
