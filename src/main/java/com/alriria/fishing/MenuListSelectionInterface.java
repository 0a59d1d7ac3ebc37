package com.alriria.fishing;

import android.view.View;

/**
 * Receives the selection of a MenuListItemView row: by numeric id for rows built with one, else
 * by string id.
 */
public interface MenuListSelectionInterface {

	public void onMenuListItemSelected(View parentMenu, int id);

	public void onMenuListItemSelected(View parentMenu, String itemId, String menuId);
}
