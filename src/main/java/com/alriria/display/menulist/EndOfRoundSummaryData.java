/*
 * Menu item data for the end-of-round summary row: it is never selectable, shows no cost text, and
 * returns the GameInfo it was built with.
 */
package com.alriria.display.menulist;

import com.alriria.fishing.MenuItemData;

public class EndOfRoundSummaryData extends MenuItemData {
	private GameInfo gameInfo;
	
	public EndOfRoundSummaryData(GameInfo gameInfo) {
		// The same 0 and label go to MenuItemData for every instance.
		super(0, "End Of Round Summary");
		this.gameInfo = gameInfo;
	}
	
	@Override
	public boolean isEndOfRoundSummary() {
		return true;
	}
	
	@Override
	public boolean isSelectable() {
		return false;
	}
	
	@Override
	public String getCostText() {
		return null;
	}
	
	public GameInfo getGameInfo() {
		return gameInfo;
	}
}
