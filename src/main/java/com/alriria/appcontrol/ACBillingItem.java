/*
 * Holds one billing item read from an XML element: its value and revenue attributes as longs, each
 * with a flag that records whether the attribute was given. setDefaultInfo first calls the base
 * class version. It then copies any figure whose attribute was absent from a matching default item
 * of the same type.
 */
package com.alriria.appcontrol;

import com.alriria.util.Util;

import org.w3c.dom.Element;

public class ACBillingItem extends EntryNode {
	public static final String ELEMENT_NAME="ACBillingItem";
	private static final String LOG_TAG = ELEMENT_NAME;

	private static final String VALUE_ATTRIBUTE="value";
	private static final String REVENUE_ATTRIBUTE="revenue";
	
	private long value=0;
	private boolean hasValue;
	private long revenue=0;
	private boolean hasRevenue;
	
	public ACBillingItem(Element element, ClientInfo clientInfo) {
		super(element, clientInfo);
		parse(element);
	}

	private void parse(Element element) {
		 // Value            
		String valueString = element.getAttribute(VALUE_ATTRIBUTE);
		value = Util.stringToLong(valueString);
		// DOM getAttribute yields an empty string for an absent attribute, so the flag is false
		// then and setDefaultInfo may replace the parsed number.
		if (valueString != null && valueString.length() > 0) {
			hasValue = true;
		}
		else {
			hasValue = false;
		}
		
		 // Revenue            
		String revenueString = element.getAttribute(REVENUE_ATTRIBUTE);
		revenue = Util.stringToLong(revenueString);
		if (revenueString != null && revenueString.length() > 0) {
			hasRevenue = true;
		}
		else {
			hasRevenue = false;
		}
	}
	
	public long getACPurchase()
	{
		return value;
	}

	public long getRevenue()
	{
		return revenue;
	}

	public void setDefaultInfo(EntryNode defaultEntry)
	{
		super.setDefaultInfo(defaultEntry);
		
		// A null default, or one of another EntryNode type, leaves both figures as parsed; only
		// figures whose attribute was absent are copied.
		if (defaultEntry != null && defaultEntry instanceof ACBillingItem) {
			ACBillingItem defaultAcBillingItem = (ACBillingItem)defaultEntry;
			if (!hasValue) {
				value = defaultAcBillingItem.getACPurchase();
			}
		}
		
		if (defaultEntry != null && defaultEntry instanceof ACBillingItem) {
			ACBillingItem defaultAcBillingItem = (ACBillingItem)defaultEntry;
			if (!hasRevenue) {
				revenue = defaultAcBillingItem.getRevenue();
			}
		}
}

}
