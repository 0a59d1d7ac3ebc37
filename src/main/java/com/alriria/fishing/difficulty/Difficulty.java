/*
 * Holds one difficulty setting read from the attributes of an XML element: a name, a description,
 * an integer level and a float size modifier. The constructor passes the element to XmlNode and
 * then reads the attributes once; the getters only return the stored values.
 */
package com.alriria.fishing.difficulty;

import android.util.Log;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class Difficulty extends XmlNode {
	
	public static final String ELEMENT_NAME				= "Difficulty";
	
	private static final String LOG_TAG 				= "Difficulty";
	
	private static final String NAME_ATTRIBUTE 			= "name";
	private static final String DESCRIPTION_ATTRIBUTE 	= "description";
	private static final String LEVEL_ATTRIBUTE 		= "level";
	private static final String SIZE_MODIFIER_ATTRIBUTE = "sizeModifier";
	
	private String name;
	private String description;
	private int level;
	private float sizeModifier;
	
	public Difficulty(Element element) {
		super(element);
		parse(element);
	}
	
	private void parse(Element element) {
		name 			= element.getAttribute(NAME_ATTRIBUTE);
		description 	= element.getAttribute(DESCRIPTION_ATTRIBUTE);
		
		// DOM getAttribute returns an empty string for a missing attribute, so the length check
		// skips parsing and level keeps its default of 0.
		String levelText = element.getAttribute(LEVEL_ATTRIBUTE);
		if (levelText != null && levelText.length() > 0) {
			try {
				level = Integer.parseInt(levelText);
			} catch (NumberFormatException e) {
				// Unparseable text such as "two" is only logged, so level also stays 0 and
				// construction still succeeds.
				Log.e(LOG_TAG, "Exception parsing difficulty level attribute: ", e);
			}
		}
		
		String sizeModifierText = element.getAttribute(SIZE_MODIFIER_ATTRIBUTE);
		if (sizeModifierText != null && sizeModifierText.length() > 0) {
			try {
				// Same rule as level: missing, empty or invalid text leaves sizeModifier at 0.0f
				// rather than 1.0f.
				sizeModifier = Float.parseFloat(sizeModifierText);
			} catch (NumberFormatException e) {
				Log.e(LOG_TAG, "Exception parsing size modifier attribute: ", e);
			}
		}
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}

	public int getLevel() {
		return level;
	}
	
	public float getSizeModifier() {
		return sizeModifier;
	}
}
