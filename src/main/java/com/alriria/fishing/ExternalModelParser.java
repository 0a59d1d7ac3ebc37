/*
 * Turns fish model XML, given as a stream or as an already parsed Document, into an
 * ExternalFishModels; both entry points expect a FishModels root element.
 */
package com.alriria.fishing;

import com.alriria.util.XmlParser;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExternalModelParser {
	
	private static final String ROOT_ELEMENT = "FishModels";
	
	public static ExternalFishModels parse( InputStream fishModelData ) {
		Element rootElement = XmlParser.parse( fishModelData, ROOT_ELEMENT );
		return parseRootElement( rootElement );
	}

	public static ExternalFishModels parse( Document fishModelsDocument ) {
		Element rootElement = XmlParser.parse( fishModelsDocument, ROOT_ELEMENT );
		return parseRootElement( rootElement );
	}

	/**
	 * When XmlParser yields no root element, callers get null rather than an object, and
	 * getExternalFishModelList passes that on as a null list.
	 */
	private static ExternalFishModels parseRootElement( Element rootElement ) {
		if( rootElement != null ) {
			return new ExternalFishModels( rootElement );
		}
		return null;
	}
}
