package com.alriria.fishing.levels;

import com.alriria.util.XmlParser;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the level data. Each parse returns null when the data can't be read or its root is not
 * Levels.
 */
public class LevelParser {

	public static Levels parse(InputStream levelData) {
		return parseRootElement(XmlParser.parse(levelData, Levels.ELEMENT_NAME));
	}

	public static Levels parse(Document levelDocument) {
		return parseRootElement(XmlParser.parse(levelDocument, Levels.ELEMENT_NAME));
	}

	private static Levels parseRootElement(Element rootElement) {
		return rootElement != null ? new Levels(rootElement) : null;
	}
}
