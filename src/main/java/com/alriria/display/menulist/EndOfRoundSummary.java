/*
 * Marks an EndOfRoundSummary entry in a menu and adds only its element name; all parsing is left
 * to MenuListItem.
 */
package com.alriria.display.menulist;

import org.w3c.dom.Element;

public class EndOfRoundSummary extends MenuListItem {
	public static final String ELEMENT_NAME = "EndOfRoundSummary";
	private static final String LOG_TAG = "EndOfRoundSummary";
	
	public EndOfRoundSummary(Element fromElement, MenuListMenu parent) {
		super(fromElement, parent);
	}
}
