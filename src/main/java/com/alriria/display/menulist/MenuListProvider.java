/*
 * Base for sources that fill a MenuProviderItemList for one MenuListMenu and report back to a
 * MenuListView. Subclasses implement getMenuItems and getProviderName. The UI calls (refreshing
 * the list, messages, confirmations, the progress bar, clearing providers, moving back) reach the
 * view only while this provider's menu is the view's current menu, so a provider whose menu the
 * user has left cannot change the screen. Image updates skip that check and are routed by menu and
 * item id. The two loading flags are plain state that callers set and read; nothing in this class
 * changes them on its own.
 */
package com.alriria.display.menulist;

import android.content.DialogInterface;
import android.graphics.Bitmap;

public abstract class MenuListProvider {
    private static final String LOG_TAG = "MenuListProvider";

    private MenuProviderItemList menuItemList;
    private MenuListMenu menu;
    private MenuListView menuListView;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean loadingContent = false;
    private boolean waitForLoad = false;

    public MenuListProvider(MenuListView menuListView, MenuListMenu menu, MenuProviderItemList menuItemList) {
        this.menuListView = menuListView;
        this.menu = menu;
        this.menuItemList = menuItemList;
    }

    public abstract void getMenuItems();

    public abstract String getProviderName();

    //For Async
    public boolean isAsyncLoader() {
        // Loading is synchronous by default; a subclass that loads in the background overrides
        // this to return true.
        return false;
    }

    public void updateMenuList() {
        // A null view, or a menu that is no longer on screen, turns the call into a no-op; the
        // same guard repeats in every forwarding method down to returnToParentMenu.
        if (menuListView == null || !menuListView.isCurrentMenu(menu)) {
            return;
        }
        menuListView.updateMenuItemList();
    }

    public void displayMessage(String title, String message) {
        if (menuListView == null || !menuListView.isCurrentMenu(menu)) {
            return;
        }
        menuListView.displayMessage(title, message);
    }

    public void displayMessage(String title, String message,
            DialogInterface.OnClickListener onDismiss) {
        if (menuListView == null || !menuListView.isCurrentMenu(menu)) {
            return;
        }
        menuListView.displayMessage(title, message, onDismiss);
    }

    public void confirmMessage(String title, String message,
            DialogInterface.OnClickListener onConfirm) {
        if (menuListView == null || !menuListView.isCurrentMenu(menu)) {
            return;
        }
        menuListView.confirmMessage(title, message, onConfirm);
    }

    public void showProgressBar(boolean showProgressBar) {
        if (menuListView == null || !menuListView.isCurrentMenu(menu)) {
            return;
        }
        menuListView.showProgressBar(showProgressBar);
    }

    public void clearMenuProviders() {
        if (menuListView == null || !menuListView.isCurrentMenu(menu)) {
            return;
        }
        menuListView.resetMenuProviders();
    }

    public void returnToParentMenu() {
        if (menuListView == null || !menuListView.isCurrentMenu(menu)) {
            return;
        }
        menuListView.moveBack();
    }

    /*
     * Updates the image of a single item in this provider's menu, even when
     * that menu is not the current one.
     */
    public void updateMenuItemImage(String id, Bitmap newImage) {
        if (menuListView == null) {
            return;
        }
        // Passes this provider's menu along with the id, so the view is told which menu the item
        // belongs to.
        menuListView.updateMenuItemImage(menu, id, newImage);
    }

    public MenuProviderItemList getMenuItemList() {
        return menuItemList;
    }

    public MenuListView getMenuListView() {
        return menuListView;
    }

    public MenuListMenu getMenu() {
        return menu;
    }

    public boolean isLoadingContent() {
        return loadingContent;
    }

    public void setLoadingContent(boolean loadingContent) {
        this.loadingContent = loadingContent;
    }

    public boolean waitForLoad() {
        return waitForLoad;
    }

    public void setWaitForLoad(boolean waitForLoad) {
        this.waitForLoad = waitForLoad;
    }

}
