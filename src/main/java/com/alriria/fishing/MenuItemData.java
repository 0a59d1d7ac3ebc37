/*
 * Holds the data for one menu row: an identifier, title and text, an image, cost text and colour,
 * a background colour, flags, text size multipliers and a tracking id. The image is given either
 * as a Bitmap or as an image file name. The constructors differ only in whether the identifier is
 * an int or a String and in which form the image takes. Fields a constructor does not set keep
 * their defaults: id -1, null strings and colours, false flags, and 1.0f multipliers.
 */
package com.alriria.fishing;

import android.graphics.Bitmap;

public class MenuItemData {

	private String stringId;
	/**
	 * Stays -1 when a String-id constructor is used. In the same way, stringId stays null under
	 * the int-id constructors.
	 */
	private int id = -1;
	private String menuItemTitle;
	private String menuItemText;
	private Bitmap menuItemImage;
	private String costText;
	private String imageFilename;

	/**
	 * Integer rather than int, so null can mean that no colour was given.
	 */
	private Integer costColor;
	private Integer backgroundColor;
	private boolean smallImage = false;
	private boolean locked = false;
	/**
	 * All three multipliers start at 1.0f and are only stored here. They have no effect until
	 * something reads them through the getters.
	 */
	private float textSizeModifier = 1.0f;
	private float titleTextSizeModifier = 1.0f;
	private float costTextSizeModifier = 1.0f;
	private long fluryId;
	/**
	 * Needed because fluryId defaults to 0. Only this flag tells a stored 0 apart from an id that
	 * was never set.
	 */
	private boolean hasFlurryId = false;
	
	public MenuItemData(int id, String menuItemTitle) {
		this.id = id;
		this.menuItemTitle = menuItemTitle;
		// The short constructors set the text to an empty string rather than null, so readers of
		// getMenuItemText get a non-null value from them.
		menuItemText = "";
		menuItemImage = null;
	}
	
	public MenuItemData(String stringId, String menuItemTitle) {
		this.stringId = stringId;
		this.menuItemTitle = menuItemTitle;
		menuItemText = "";
		menuItemImage = null;
	}
	
	
	public MenuItemData(int id, String menuItemTitle, String menuItemText) {
		this.id = id;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		menuItemImage = null;
	}
	
	public MenuItemData(String stringId, String menuItemTitle, String menuItemText) {
		this.stringId = stringId;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		menuItemImage = null;
	}
	
	public MenuItemData(int id, String menuItemTitle, String menuItemText, Bitmap menuItemImage) {
		this.id = id;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.menuItemImage = menuItemImage;
	}
	
	public MenuItemData(String stringId, String menuItemTitle, String menuItemText, Bitmap menuItemImage) {
		this.stringId = stringId;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.menuItemImage = menuItemImage;
	}
	
	public MenuItemData(int id, String menuItemTitle, String menuItemText, Bitmap menuItemImage, String costText, Integer costColor) {
		this.id = id;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.menuItemImage = menuItemImage;
		this.costText = costText;
		this.costColor = costColor;
	}
	
	public MenuItemData(String stringId, String menuItemTitle, String menuItemText, Bitmap menuItemImage, String costText, Integer costColor) {
		this.stringId = stringId;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.menuItemImage = menuItemImage;
		this.costText = costText;
		this.costColor = costColor;
	}
	
	/**
	 * File-name constructors leave menuItemImage null. A caller has to check both getMenuItemImage
	 * and getImageFilename to find the image.
	 */
	public MenuItemData(int id, String menuItemTitle, String menuItemText, String imageFilename) {
		this.id = id;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.imageFilename = imageFilename;
	}
	
	public MenuItemData(String stringId, String menuItemTitle, String menuItemText, String imageFilename) {
		this.stringId = stringId;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.imageFilename = imageFilename;
	}
	
	public MenuItemData(int id, String menuItemTitle, String menuItemText, String imageFilename, String costText, Integer costColor) {
		this.id = id;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.imageFilename = imageFilename;
		this.costText = costText;
		this.costColor = costColor;
	}
	
	public MenuItemData(String stringId, String menuItemTitle, String menuItemText, String imageFilename, String costText, Integer costColor) {
		this.stringId = stringId;
		this.menuItemTitle = menuItemTitle;
		this.menuItemText = menuItemText;
		this.imageFilename = imageFilename;
		this.costText = costText;
		this.costColor = costColor;
	}
	

	public void setTextSizeModifier(float textSizeModifier) {
		this.textSizeModifier = textSizeModifier;
	}
	
	public float getTextSizeModifier() {
		return textSizeModifier;
	}
	
	public void setTitleTextSizeModifier(float textSizeModifier) {
		this.titleTextSizeModifier = textSizeModifier;
	}
	
	public float getTitleTextSizeModifier() {
		return titleTextSizeModifier;
	}
	
	public void setCostTextSizeModifier(float textSizeModifier) {
		this.costTextSizeModifier = textSizeModifier;
	}
	
	public float getCostTextSizeModifier() {
		return costTextSizeModifier;
	}
	
	/**
	 * Named useSmallImage rather than a getter, but it only returns the flag set by setSmallImage.
	 */
	public boolean useSmallImage() {
		return smallImage;
	}

	public void setSmallImage(boolean smallImage) {
		this.smallImage = smallImage;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	public String getStringId() {
		return stringId;
	}

	public void setStringId(String stringId) {
		this.stringId = stringId;
	}

	public String getMenuItemTitle() {
		return menuItemTitle;
	}

	public void setMenuItemTitle(String menuItemTitle) {
		this.menuItemTitle = menuItemTitle;
	}

	public String getMenuItemText() {
		return menuItemText;
	}

	public void setMenuItemText(String menuItemText) {
		this.menuItemText = menuItemText;
	}

	public Bitmap getMenuItemImage() {
		return menuItemImage;
	}

	public void setMenuItemImage(Bitmap menuItemImage) {
		this.menuItemImage = menuItemImage;
	}
	
	public String getImageFilename() {
		return imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public String getCostText() {
		return costText;
	}

	public void setCostText(String costText) {
		this.costText = costText;
	}

	public Integer getCostColor() {
		return costColor;
	}

	public void setCostColor(Integer costColor) {
		this.costColor = costColor;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean getLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Both methods return fixed values here. A subclass can change them only by overriding.
	 */
	public boolean isEndOfRoundSummary() {
		return false;
	}
	
	public boolean isSelectable() {
		return true;
	}
	
	public long getFluryId() {
		return fluryId;
	}

	/**
	 * Also sets hasFlurryId, which no method clears. Once any id is set, including 0, hasFlurryId
	 * stays true.
	 */
	public void setFlurryId(long newFluryId) {
		this.fluryId = newFluryId;
		hasFlurryId = true;
	}
	
	public boolean hasFlurryId() {
		return hasFlurryId;
	}

	
}
