package com.alriria.fishing.levels;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * One background sound of a location: its audio file and playback volume.
 */
public class Sound extends XmlNode {

	public static final String ELEMENT_NAME = "Sound";

	private String file;
	private float volume;

	public Sound(Element xmlNode) {
		super(xmlNode);
		file = xmlNode.getAttribute("file");
		volume = Util.stringToFloat(xmlNode.getAttribute("volume"));
	}

	public String getFile() {
		return file;
	}

	public float getVolume() {
		return volume;
	}
}
