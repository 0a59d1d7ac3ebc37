/*
 * Holds the action credit bundles parsed from an XML element's children, both as an ordered list
 * and as a map from id to bundle. add refuses a bundle that the list already contains by equals.
 * addDefaultInfo walks the bundles and hands each one the default collection's bundle with the
 * same id.
 */
package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class ActionCreditBundles extends XmlNode {
	public static final String ELEMENT_NAME="ActionCreditBundles";
	private static final String LOG_TAG = ELEMENT_NAME;

	private ClientInfo clientInfo;
	
	private List<ActionCreditBundle> acBundleList = new ArrayList<ActionCreditBundle>();
	private HashMap<String,ActionCreditBundle> acBundleMap = new HashMap<String,ActionCreditBundle>();
	
	/**
	 * Builds an empty collection with no XML and a null clientInfo, so bundles can be supplied
	 * only through add.
	 */
	public ActionCreditBundles() {
	}
	
	public ActionCreditBundles(Element element, ClientInfo clientInfo) {
		super(element);
		this.clientInfo = clientInfo;
		
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}
	
	protected void onParseChildElement(Element childElement, String nodeName)
	{
		if (nodeName.equals(ActionCreditBundle.ELEMENT_NAME)) {
			add(new ActionCreditBundle(childElement, clientInfo));
		}
	}
	
	public void add(ActionCreditBundle acBundle)
	{
		// Invalid bundles and ones already listed are ignored; a bundle with a null id is listed
		// but cannot be looked up.
		if (acBundle.isValid() && !acBundleList.contains(acBundle)) {
			acBundleList.add(acBundle);
			String id = acBundle.getId();
			if (id != null) {
				acBundleMap.put(id, acBundle);
			}
		}
	}
	
	public ActionCreditBundle getAcBundle(String acBundleId)
	{
		return acBundleMap.get(acBundleId);
	}
	
	public List<ActionCreditBundle> getAcBundleList() {
		return acBundleList;
	}

	public void addDefaultInfo(ActionCreditBundles defaultAcBundles)
	{
		for (Iterator<ActionCreditBundle> it = acBundleList.iterator(); it.hasNext();) {
			ActionCreditBundle acBundle = it.next();
			String id = acBundle.getId();
			// Bundles with a null or empty id are skipped; a missing default passes null, which
			// leaves the bundle's value unchanged.
			if (id != null && id.length() > 0) {
				ActionCreditBundle defaultAcBundle = defaultAcBundles.getAcBundle(id);
				acBundle.setDefaultInfo(defaultAcBundle);
			}
		
		}
	}
}
