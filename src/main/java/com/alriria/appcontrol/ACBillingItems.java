/*
 * Collects the billing items found among an XML node's child elements, keeping them in document
 * order in a list and indexed by id in a map. addDefaultInfo pairs each item with the same-id item
 * of a default collection so that missing figures can be filled in.
 */
package com.alriria.appcontrol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class ACBillingItems extends FilterNode {
	public static final String ELEMENT_NAME="ACBillingItems";
	private static final String LOG_TAG = ELEMENT_NAME;

	private ClientInfo clientInfo;
	
	private List<ACBillingItem> acBillingItemList = new ArrayList<ACBillingItem>();
	private HashMap<String,ACBillingItem> acBillingItemMap = new HashMap<String,ACBillingItem>();
	
	public ACBillingItems(Element element, ClientInfo clientInfo) {
		super(element, clientInfo);
		// Assigned before child parsing because onParseChildElement passes it to each new item.
		this.clientInfo = clientInfo;
		
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}
	
	protected void onParseChildElement(Element childElement, String nodeName)
	{
		if (nodeName.equals(ACBillingItem.ELEMENT_NAME)) {
			add(new ACBillingItem(childElement, clientInfo));
		}
	}
	
	public void add(ACBillingItem acBillingItem)
	{
		// Invalid items are dropped. Items without an id stay in the list but cannot be found by
		// getACBillingItem. A repeated id makes the map point at the later item.
		if (acBillingItem.isValid()) {
			acBillingItemList.add(acBillingItem);
			String id = acBillingItem.getId();
			if (id != null) {
				acBillingItemMap.put(id, acBillingItem);
			}
		}
	}
	
	public ACBillingItem getACBillingItem(String acBillingItemId)
	{
		return acBillingItemMap.get(acBillingItemId);
	}
	
	public List<ACBillingItem> getACBillingItemList() {
		return acBillingItemList;
	}

	public void addDefaultInfo(ACBillingItems defaultACBillingItems)
	{
		for (Iterator<ACBillingItem> it = acBillingItemList.iterator(); it.hasNext();) {
			ACBillingItem acBillingItem = it.next();
			String id = acBillingItem.getId();
			// Items with a null or empty id never receive defaults; a default collection lacking
			// the id passes null to setDefaultInfo.
			if (id != null && id.length() > 0) {
				ACBillingItem defaultACBillingItem = defaultACBillingItems.getACBillingItem(id);
				acBillingItem.setDefaultInfo(defaultACBillingItem);
			}
		
		}
	}
}
