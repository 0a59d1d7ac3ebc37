/*
 * Orders SaveGameData by timestamp with the newest first, and sorts null entries before all saves;
 * two nulls compare equal.
 */
package com.alriria.fishing;

import java.util.Comparator;

public class SaveGameDataComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		if (obj1 == null) {
			return obj2 == null ? 0 : -1;
		} else if (obj2 == null) {
			return 1;
		} else {
			long val1 = ((SaveGameData) obj1).getTimeStamp();
			long val2 = ((SaveGameData) obj2).getTimeStamp();
			long diff = val2 - val1;
			if (diff == 0) {
				return 0;
			} else if (diff < 0) {
				return -1;
			} else {
				return 1;
			}
		}
	}
}
