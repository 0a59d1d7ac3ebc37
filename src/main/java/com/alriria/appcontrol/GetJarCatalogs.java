/*
 * Collects the GetJarCatalog children of a GetJarCatalogs element into an ordered list and a map
 * keyed by catalog id. onParseChildElement builds a catalog for each matching child, and add keeps
 * it only if it passes isValid.
 */
package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class GetJarCatalogs extends XmlNode {
	public static final String ELEMENT_NAME = "GetJarCatalogs";
	private static final String LOG_TAG = "GetJarCatalogs";

	private ClientInfo clientInfo;
	private List<GetJarCatalog> catalogList = new ArrayList<GetJarCatalog>();
	private HashMap<String, GetJarCatalog> catalogMap = new HashMap<String, GetJarCatalog>();

	public GetJarCatalogs(Element getJarCatalogs, ClientInfo clientInfo) {
		super(getJarCatalogs);
		// Assigned before child parsing, so catalogs built in onParseChildElement during
		// parseChildNodes receive the client info rather than null.
		this.clientInfo = clientInfo;
		parseChildNodes(getJarCatalogs);
		parse(getJarCatalogs);
	}

	private void parse(Element getJarCatalogs) {

	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
		if (elementName.equals(GetJarCatalog.ELEMENT_NAME)) {
			add(new GetJarCatalog(childElement, clientInfo));
		}
	}

	/**
	 * A catalog that fails isValid goes into neither collection. A catalog with a null id is
	 * listed but cannot be looked up. With a duplicate id, both catalogs stay in the list, and the
	 * later one replaces the earlier in the map.
	 */
	public void add(GetJarCatalog catalog) {
		if (catalog.isValid()) {
			catalogList.add(catalog);
			String id = catalog.getId();
			if (id != null) {
				catalogMap.put(id, catalog);
			}
		}
	}

	public GetJarCatalog getCatalog(String catalogId) {
		return catalogMap.get(catalogId);
	}

	public List<GetJarCatalog> getCatalogList() {
		return catalogList;
	}
}
