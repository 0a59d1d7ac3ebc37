/*
 * Rows are recycled when the list view hands back a MenuListItemView; otherwise one is inflated
 * from menu_list_item, and either way it is filled from the item at that position.
 */
package com.alriria.fishing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each MenuItemData as a MenuListItemView row.
 */
public class MenuListArrayAdapter extends ArrayAdapter<MenuItemData> {
	public MenuListArrayAdapter(Context context) {
		this(context, new ArrayList<MenuItemData>());
	}

	public MenuListArrayAdapter(Context context, List<MenuItemData> menuItemList) {
		super(context, R.layout.menu_list_item, menuItemList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuListItemView menuListItemView;

		// A null convertView also fails this test, so a new row is inflated.
		if (convertView instanceof MenuListItemView) {
			menuListItemView = (MenuListItemView)convertView;
		} else {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot false, the list view adds the row itself.
			menuListItemView = (MenuListItemView)inflater.inflate(R.layout.menu_list_item, parent, false);
		}

		menuListItemView.setItemData(getItem(position));

		return menuListItemView;
	}
}
