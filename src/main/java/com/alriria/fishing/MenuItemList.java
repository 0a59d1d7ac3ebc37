package com.alriria.fishing;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

/**
 * The items of one menu list pane. getList returns the backing list itself, so an adapter built
 * on it shows later changes after notifyDataSetChanged.
 */
public class MenuItemList {

	private List<MenuItemData> list = new ArrayList<MenuItemData>();

	public void addItem(int id, String title, String text) {
		list.add(new MenuItemData(id, title, text));
	}

	public void addItem(int id, String title, String text, Bitmap image) {
		list.add(new MenuItemData(id, title, text, image));
	}

	public void clear() {
		list.clear();
	}

	public List<MenuItemData> getList() {
		return list;
	}

	/**
	 * Locks or unlocks every item with this id.
	 */
	public void lockItem(int id, boolean locked) {
		for (MenuItemData item : list) {
			if (item.getId() == id) {
				item.setLocked(locked);
			}
		}
	}

	public int size() {
		return list.size();
	}
}
