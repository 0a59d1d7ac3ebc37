package com.alriria.fishing.levels;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * One Location element of the level data: its name and prices, the rounds of challenge mode, the
 * free-fishing round, and its sky and background sounds.
 */
public class Location extends XmlNode {

	public static final String ELEMENT_NAME = "Location";

	private static final String FREE_FISHING_ELEMENT = "FreeFishing";

	private String name;
	private int credits;
	private int costToAdvance;
	private boolean river;
	private float backgroundPos;
	private String previewImage1;
	private String previewImage2;

	private Rounds rounds;
	private Round freeFishingRound;
	private Background background;
	private Audio audio;

	public Location(Element xmlNode) {
		super(xmlNode);
		parseChildNodes(xmlNode);
		parse(xmlNode);
	}

	private void parse(Element xmlNode) {
		name = xmlNode.getAttribute("name");
		credits = Util.stringToInt(xmlNode.getAttribute("credits"));
		costToAdvance = Util.stringToInt(xmlNode.getAttribute("costToAdvance"));
		river = Util.stringToBoolean(xmlNode.getAttribute("river"));
		backgroundPos = Util.stringToFloat(xmlNode.getAttribute("backgroundPos"));
		previewImage1 = xmlNode.getAttribute("previewImage1");
		previewImage2 = xmlNode.getAttribute("previewImage2");
	}

	protected void onParseChildElement(Element element, String name) {
		if (name.equals(Rounds.ELEMENT_NAME)) {
			rounds = new Rounds(element);
		} else if (name.equals(FREE_FISHING_ELEMENT)) {
			freeFishingRound = new Round(element);
		} else if (name.equals(Background.ELEMENT_NAME)) {
			background = new Background(element);
		} else if (name.equals(Audio.ELEMENT_NAME)) {
			audio = new Audio(element);
		}
	}

	public String getName() {
		return name;
	}

	/** The action credits the location costs to buy. */
	public int getCredits() {
		return credits;
	}

	public int getCostToAdvance() {
		return costToAdvance;
	}

	public boolean isRiver() {
		return river;
	}

	public float getBackgroundPos() {
		return backgroundPos;
	}

	/** Round numbers start at 1, as in Rounds.getRound. */
	public Round getRound(int round) {
		return rounds != null ? rounds.getRound(round) : null;
	}

	public Round getFreeFishingRoundData() {
		return freeFishingRound;
	}

	public Background getBackground() {
		return background;
	}

	public Audio getAudio() {
		return audio;
	}

	/** The next background sound starts again from the first. */
	public void resetAudio() {
		if (audio != null) {
			audio.reset();
		}
	}

	/**
	 * True when a round or the free-fishing round holds the fish whose id names this model folder.
	 */
	public boolean usesFishModel(String model) {
		List<Round> roundList = new ArrayList<Round>();
		if (rounds != null) {
			roundList.addAll(rounds.getRoundList());
		}
		if (freeFishingRound != null) {
			roundList.add(freeFishingRound);
		}
		for (Round round : roundList) {
			for (FishData fishData : round.getFishData()) {
				if (fishData.getId().equals(model)) {
					return true;
				}
			}
		}
		return false;
	}

	public Bitmap getPreviewBitmap1(String packageName, Resources resources) {
		return getPreviewBitmap(previewImage1, packageName, resources);
	}

	public Bitmap getPreviewBitmap2(String packageName, Resources resources) {
		return getPreviewBitmap(previewImage2, packageName, resources);
	}

	/** Null when the package has no drawable of that name. */
	private Bitmap getPreviewBitmap(String image, String packageName, Resources resources) {
		int resId = resources.getIdentifier(Util.removeFileExtension(image), "drawable", packageName);
		return resId != 0 ? BitmapFactory.decodeResource(resources, resId) : null;
	}
}
