package com.alriria.fishing.bait;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * One Bite element of a bait: how it works on one fish, or on every fish when fish is "all".
 * range, chance and fightMod multiply the game's values; an absent one is 1.
 */
public class BiteData extends XmlNode {

	private String fish;
	private float range;
	private float chance;
	private float fightMod;

	public BiteData(Element xmlNode) {
		super(xmlNode);
		fish = xmlNode.getAttribute("fish");
		range = getFactor(xmlNode, "range");
		chance = getFactor(xmlNode, "chance");
		fightMod = getFactor(xmlNode, "fightMod");
	}

	private static float getFactor(Element xmlNode, String attribute) {
		String value = xmlNode.getAttribute(attribute);
		return Util.isEmpty(value) ? 1.0f : Util.stringToFloat(value);
	}

	public String getFish() {
		return fish;
	}

	public float getRange() {
		return range;
	}

	public float getChance() {
		return chance;
	}

	public float getFightMod() {
		return fightMod;
	}
}
