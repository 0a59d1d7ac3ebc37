/*
 * Holds one help message read from an XML element. The constructor lets the base node and its
 * child nodes parse first, then copies the title, id, text, image names, paddings and display
 * flags out of the element's attributes into fields that the getters return unchanged.
 * HelpController looks messages up by id and uses showAlways to show a message even when default
 * messages are turned off.
 */
package com.alriria.fishing.help;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * This is a class that represents an xml help message node.
 * 
 */
public class HelpMessage extends XmlNode {
	
	public static final String ELEMENT_NAME = "HelpMessage";

	private static final String ANIM_IMAGE_ATTRIBUTE = "animImage";

	private static final String ANIM_IMAGE_PADDING_ATTRIBUTE = "animImagePadding";

	private static final String ANIM_STATE_ATTRIBUTE = "animState";

	private static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";

	private static final String ID_ATTRIBUTE = "id";

	private static final String IMAGE_ATTRIBUTE = "image";

	private static final String IMAGE_PADDING_ATTRIBUTE = "imagePadding";

	private static final String LOG_TAG = "HelpMessage";

	private static final String SHOW_ALWAYS_ATTRIBUTE = "showAlways";

	private static final String SHOW_FIGHT_ARROW_ATTRIBUTE = "showFightArrow";

	private static final String SHOW_HOOK_ARROW_ATTRIBUTE = "showHookArrow";

	private static final String TEXT_ATTRIBUTE = "text";

	private static final String TITLE_ATTRIBUTE = "title";

	private String animImage;

	private int animImagePadding;

	private String animState;

	private String backgroundImage;

	private String id;

	private String image;

	private int imagePadding;

	private String text;

	private String title;

	private boolean showHookArrow = false;
	
	private boolean showFightArrow = false;
	
	/** Whether this message should be viewed regardless of the showDefaultMessages flag */
	private boolean showAlways = false;

	/**
	 * Attribute fields are set only once parse runs, after the base constructor and child parsing
	 * have finished.
	 */
	public HelpMessage(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
		// DOM getAttribute returns an empty string for a missing attribute, so string fields such
		// as title or image hold "" rather than null when absent.
		title = element.getAttribute(TITLE_ATTRIBUTE);
		id = element.getAttribute(ID_ATTRIBUTE);
		text = element.getAttribute(TEXT_ATTRIBUTE);
		image = element.getAttribute(IMAGE_ATTRIBUTE);
		backgroundImage = element.getAttribute(BACKGROUND_IMAGE_ATTRIBUTE);
		animImage = element.getAttribute(ANIM_IMAGE_ATTRIBUTE);
		animState = element.getAttribute(ANIM_STATE_ATTRIBUTE);
		// Only animState is normalised, so callers can test it against null; an empty value
		// becomes null.
		if (animState != null && animState.length() == 0) {
			animState = null;
		}
		animImagePadding = 0;

		// Missing, empty or non-numeric padding leaves 0: "12" gives 12, while "12px" throws
		// NumberFormatException, which is ignored.
		String animImagePaddingString = element.getAttribute(ANIM_IMAGE_PADDING_ATTRIBUTE);
		if (animImagePaddingString != null && animImagePaddingString.length() > 0) {
			try {
				animImagePadding = Integer.parseInt(animImagePaddingString);
			} catch (NumberFormatException e) {
			}
		}
		
		// Reset before parsing, as with animImagePadding, so a bad value falls back to 0.
		imagePadding = 0;
		String imagePaddingString = element.getAttribute(IMAGE_PADDING_ATTRIBUTE);
		if (imagePaddingString != null && imagePaddingString.length() > 0) {
			try {
				imagePadding = Integer.parseInt(imagePaddingString);
			} catch (NumberFormatException e) {
			}
		}
		
		// Flags turn on only for the exact lowercase string "true"; "TRUE", "yes" or a missing
		// attribute leave them false.
		if (element.getAttribute(SHOW_HOOK_ARROW_ATTRIBUTE).equals("true")) {
			showHookArrow = true;
		}
		if (element.getAttribute(SHOW_FIGHT_ARROW_ATTRIBUTE).equals("true")) {
			showFightArrow = true;
		}
		if (element.getAttribute(SHOW_ALWAYS_ATTRIBUTE).equals("true")) {
			showAlways = true;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getAnimImage() {
		return animImage;
	}

	public String getAnimState() {
		return animState;
	}

	public String getImage() {
		return image;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public int getAnimImagePadding() {
		return animImagePadding;
	}

	public int getImagePadding() {
		return imagePadding;
	}
	
	public boolean showHookArrow() {
		return showHookArrow;
	}
	
	public boolean showFightArrow() {
		return showFightArrow;
	}
	
	/**
	 * Returns whether this message should be viewed regardless of the showDefaultMessages flag.
	 * 
	 * @return Whether this message should always be shown.
	 */
	public boolean showAlways() {
		return showAlways;
	}
}
