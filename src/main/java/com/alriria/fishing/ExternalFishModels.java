/*
 * Parses the FishModels root of a fish_models.xml file, read from another package, into a version
 * number and a list of model names. getExternalFishModelList fetches the file and hands the stream
 * to ExternalModelParser, which builds this class, then returns the collected names. The
 * constructor reads the version first, then visits each child and turns FishModel elements into
 * names.
 */
package com.alriria.fishing;

import android.content.Context;
import android.util.Log;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ExternalFishModels extends XmlNode {
	public static final String ELEMENT_NAME = "FishModels";
	
	private static final String VERSION_ATTRIBUTE = "version";
		
	private int version;
	/**
	 * The field initializer runs once super(element) returns, so the list exists before the
	 * constructor calls parseChildNodes to fill it.
	 */
	private List<String> fishModelList = new ArrayList<String>();
	
	private static final String LOG_TAG = "ExternalFishModels";
	
	public ExternalFishModels( Element element ) {
		super( element );
		parse( element );
		parseChildNodes( element );
	}

	private void parse( Element element ) {
		version = Util.stringToInt( element.getAttribute( VERSION_ATTRIBUTE ) );
	}
	
	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		if( elementName.equals( ExternalFishModel.ELEMENT_NAME ) ) {
			ExternalFishModel fishModel = new ExternalFishModel( childElement );
			String fishModelName = fishModel.getName();
			// Models with a missing or empty name are skipped; duplicate names are kept.
			if( fishModelName != null && fishModelName.length() > 0 ) {
				fishModelList.add( fishModelName );
			}
		}
	}

	public int getVersion() {
		return version;
	}

	public List<String> getFishModelList() {
		return fishModelList;
	}
	
	/**
	 * Returns null when the file cannot be fetched or has no FishModels root. The stream is closed
	 * in finally even if parsing throws, and a failing close surfaces as IOException.
	 */
	public static List<String> getExternalFishModelList( Context remoteContext, String packageName ) throws IOException {
		InputStream fileData = null;
		fileData = Util.getRemoteData( remoteContext, packageName, "fish_models.xml" );
		if( fileData != null ) {
			try {
				ExternalFishModels externalFishModels = ExternalModelParser.parse( fileData );
				if( externalFishModels != null ) {
					return externalFishModels.getFishModelList();
				}
			} finally {
				fileData.close();
			}
		} else {
			Log.e( LOG_TAG, "Failed to load fish_models file" );
		}
		return null;
	}
}
