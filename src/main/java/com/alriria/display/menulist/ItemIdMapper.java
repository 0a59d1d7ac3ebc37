/*
 * Maps item names to integer ids. Adding a name again replaces its id, and an unknown name returns
 * null rather than an int.
 */
package com.alriria.display.menulist;

import java.util.HashMap;
import java.util.Map;

public class ItemIdMapper {
	Map<String, Integer> idMap = new HashMap<String, Integer>();

	public void add(String itemString, int itemInt) {
		idMap.put(itemString, new Integer(itemInt));
	}
	
	public Integer getIntId(String itemString) {
		return idMap.get(itemString);
	}
}
