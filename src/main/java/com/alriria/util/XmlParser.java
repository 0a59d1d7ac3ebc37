/*
 * Turns an asset, a stream or an already parsed DOM Document into its root element, each overload
 * narrowing to the next: parseAsset opens the asset and calls the stream form, which builds the
 * Document through Util.parseXML and calls the Document form, where the root's name is checked. IO
 * and SAX failures are logged and become null.
 */
package com.alriria.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Parses an XML document and returns its root element, or null when it can't be read or its
 * root has another name.
 */
public class XmlParser {
	private static final String LOG_TAG = "XmlParser";

	public static Element parseAsset(Context context, String assetPath, String rootName) {
		InputStream input = null;
		try {
			input = context.getAssets().open(assetPath);
			return parse(input, rootName);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't open asset " + assetPath, e);
			return null;
		} finally {
			// Reached on success and on failure, including when open threw and input is still
			// null.
			Util.closeQuietly(input);
		}
	}

	public static Element parse(InputStream input, String rootName) {
		try {
			return parse(Util.parseXML(input), rootName);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IO Exception parsing " + rootName, e);
		} catch (SAXException e) {
			Log.e(LOG_TAG, "SAX Exception parsing " + rootName, e);
		}
		return null;
	}

	public static Element parse(Document document, String rootName) {
		if (document == null) {
			return null;
		}
		Element root = document.getDocumentElement();
		// The name must match exactly, case included, so a root "x3d" asked for as "X3D" gives
		// null.
		return (root != null && root.getNodeName().equals(rootName)) ? root : null;
	}
}
