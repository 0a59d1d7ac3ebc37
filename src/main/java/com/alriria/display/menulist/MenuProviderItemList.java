/*
 * Menu item whose child items are filled at runtime by a MenuListProvider, plus src and catalog
 * attributes read from its XML element. Items are kept both in insertion order and in a map keyed
 * by their id. The list drives display order, while lookups by id go through the map.
 * clearProviders cuts the provider link for this whole subtree, and reset drops the items together
 * with the provider.
 */
package com.alriria.display.menulist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class MenuProviderItemList extends MenuListItem {
    public static final String ELEMENT_NAME = "MenuItemList";

    private static final String SRC_ATTRIBUTE = "src";
    private static final String CATALOG_ATTRIBUTE = "catalog";

    private String src;
    private String catalog;

    /**
     * List and map are changed together in addMenuItem, clear and reset; the list can hold entries
     * that the map has overwritten when two items share an id.
     */
    private List<MenuListItem> menuItemList = new ArrayList<MenuListItem>();
    private HashMap<String, MenuListItem> menuItemMap = new HashMap<String, MenuListItem>();
    private MenuListProvider provider;

    public MenuProviderItemList(MenuListProvider provider) {
        this.provider = provider;
    }

    public MenuProviderItemList(String providerSource) {
        this.src = providerSource;
    }

    public MenuProviderItemList(Element element, MenuListMenu parentMenu) {
        super(element, parentMenu);
        parse(element);
    }

    private void parse(Element element) {
        this.src = element.getAttribute(SRC_ATTRIBUTE);
        this.catalog = element.getAttribute(CATALOG_ATTRIBUTE);
    }

    public String getSource() {
        return src;
    }

    public String getCatalog() {
        return catalog;
    }

    public void clearProviders() {
        provider = null;
        // Recurses into nested provider lists so that every descendant loses its provider too; the
        // items themselves are kept.
        for (MenuListItem menuItem : menuItemList) {
            if (menuItem instanceof MenuProviderItemList) {
                MenuProviderItemList menuProviderList = (MenuProviderItemList) menuItem;
                menuProviderList.clearProviders();
            }
        }
    }

    public void setProvider(MenuListProvider provider) {
        this.provider = provider;
    }

    public MenuListProvider getProvider() {
        return provider;
    }

    public void addMenuItem(MenuListItem menuItem) {
        if (menuItem != null) {
            menuItemList.add(menuItem);
            // A second item with an existing id replaces the first in the map, while both stay in
            // the list.
            menuItemMap.put(menuItem.getId(), menuItem);
        }
    }

    public List<MenuListItem> getMenuItemList() {
        return menuItemList;
    }

    public MenuListItem getMenuItem(int id) {
        // Map keys are id strings, so the int is converted first; id 7 looks up "7".
        return menuItemMap.get(String.valueOf(id));
    }

    public boolean isEmpty() {
        return menuItemList.isEmpty();
    }

    /**
     * Unlike reset, this keeps the provider attached.
     */
    public void clear() {
        menuItemList.clear();
        menuItemMap.clear();
    }

    public void reset() {
        menuItemList.clear();
        menuItemMap.clear();
        provider = null;
    }

}
