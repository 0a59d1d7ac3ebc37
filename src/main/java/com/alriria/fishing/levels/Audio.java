package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A location's Audio element: its background sounds, played one after another.
 */
public class Audio extends XmlNode {

	public static final String ELEMENT_NAME = "Audio";

	private List<Sound> soundList = new ArrayList<Sound>();
	private int nextSound = 0;

	public Audio(Element xmlNode) {
		super(xmlNode);
		parseChildNodes(xmlNode);
	}

	protected void onParseChildElement(Element element, String name) {
		if (name.equals(Sound.ELEMENT_NAME)) {
			soundList.add(new Sound(element));
		}
	}

	/**
	 * Cycles through the sounds from the first; null when there is none.
	 */
	public Sound getNextSound() {
		if (soundList.isEmpty()) {
			return null;
		}
		Sound sound = soundList.get(nextSound % soundList.size());
		nextSound++;
		return sound;
	}

	void reset() {
		nextSound = 0;
	}
}
