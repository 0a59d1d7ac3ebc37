/*
 * Builds a DifficultyLevels object from XML whose root element is DifficultyLevels. The source can
 * be the bundled asset file, an input stream or an already parsed document. Each entry point has
 * XmlParser find the root element by name, then hands the result to parseRootElement.
 */
package com.alriria.fishing.difficulty;

import android.content.Context;

import com.alriria.util.XmlParser;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DifficultyLevelParser {
	
	private static final String ROOT_ELEMENT			= "DifficultyLevels";
	
	public static final String DIFFICULTY_LEVEL_FILE 	= "game_data/difficulty_levels.xml";

	public static DifficultyLevels parseAsset(Context context) {
		Element rootElement = XmlParser.parseAsset(context, DIFFICULTY_LEVEL_FILE, ROOT_ELEMENT);
		return parseRootElement(rootElement);
	}
	
	public static DifficultyLevels parse(InputStream input) {
		Element rootElement = XmlParser.parse(input, ROOT_ELEMENT);
		return parseRootElement(rootElement);
	}
	
	public static DifficultyLevels parse(Document document) {
		Element rootElement = XmlParser.parse(document, ROOT_ELEMENT);
		return parseRootElement(rootElement);
	}
	
	/**
	 * A null root element yields null instead of an empty DifficultyLevels, so every public entry
	 * point can return null and callers must check for it.
	 */
	private static DifficultyLevels parseRootElement(Element element) {
		return (element != null ? new DifficultyLevels(element) : null);
	}
}
