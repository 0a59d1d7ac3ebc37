package com.alriria.fishing.help;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * One page of the tutorial: what HelpDialog shows, and what the game allows while the player
 * tries the page out. A page without a state has nothing to try.
 */
public class TutorialPage extends XmlNode {

	public static final String ELEMENT_NAME = "Page";

	private String id;
	private String title;
	private String text;
	private String imageFile;
	private String afterImageText;
	private String state;
	private String tryEnd;
	private long tryTime;
	private boolean castAllowed;
	private boolean tackleboxVisible;
	private boolean hookDetectionOn;
	private boolean tiltMeterVisible;
	private boolean calibrationButtonVisible;

	public TutorialPage(Element element) {
		super(element);
		parse(element);
	}

	private void parse(Element element) {
		id = element.getAttribute("id");
		title = element.getAttribute("title");
		text = element.getAttribute("text");
		imageFile = element.getAttribute("image");
		afterImageText = element.getAttribute("afterImageText");
		// An empty state becomes null, which is what HelpDialog tests for.
		state = Util.isEmpty(element.getAttribute("state")) ? null : element.getAttribute("state");
		tryEnd = element.getAttribute("tryEnd");
		tryTime = Util.stringToLong(element.getAttribute("tryTime"));
		castAllowed = Util.stringToBoolean(element.getAttribute("castAllowed"));
		tackleboxVisible = Util.stringToBoolean(element.getAttribute("tackleboxVisible"));
		hookDetectionOn = Util.stringToBoolean(element.getAttribute("hookDetectionOn"));
		tiltMeterVisible = Util.stringToBoolean(element.getAttribute("tiltMeterVisible"));
		calibrationButtonVisible = Util.stringToBoolean(element.getAttribute("calibrationButtonVisible"));
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageFile() {
		return imageFile;
	}

	public String getAfterImageText() {
		return afterImageText;
	}

	public String getState() {
		return state;
	}

	/**
	 * The game event that ends a try of this page ("START_CAST_REELING", "START_FISHING" or
	 * "FISH_CAUGHT"); empty when only the try time ends it.
	 */
	public String getTryEnd() {
		return tryEnd;
	}

	/**
	 * Milliseconds a try lasts; 0 when it has no time limit.
	 */
	public long getTryTime() {
		return tryTime;
	}

	public boolean isCastAllowed() {
		return castAllowed;
	}

	public boolean isTackleboxVisible() {
		return tackleboxVisible;
	}

	public boolean isHookDetectionOn() {
		return hookDetectionOn;
	}

	public boolean isTiltMeterVisible() {
		return tiltMeterVisible;
	}

	public boolean isCalibrationButtonVisible() {
		return calibrationButtonVisible;
	}
}
