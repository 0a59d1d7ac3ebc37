/*
 * Catalog for the GetJarCatalog element; it adds only the element-name constant and passes
 * construction straight to Catalog.
 */
package com.alriria.appcontrol;

import org.w3c.dom.Element;

public class GetJarCatalog extends Catalog {
	public static final String ELEMENT_NAME = "GetJarCatalog";
	private static final String LOG_TAG = "GetJarCatalog";

	public GetJarCatalog(Element getJarCatalog, ClientInfo clientInfo) {
		super(getJarCatalog, clientInfo);
	}
}
