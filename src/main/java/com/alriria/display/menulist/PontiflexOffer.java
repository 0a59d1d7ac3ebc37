/*
 * Menu item parsed from a PontiflexOffer element and kept inert. isVisible always reports false.
 * Selecting the item delegates to showRegistrationForm, which does nothing and returns false. The
 * completion reward is a fixed 100, whatever context is passed in.
 */
package com.alriria.display.menulist;

import android.content.Context;

import org.w3c.dom.Element;

public class PontiflexOffer extends MenuListItem {
    private static final String LOG_TAG = "PontiflexOffer";

    public static final String ELEMENT_NAME = "PontiflexOffer";
    private static final long OFFER_COMPLETION_REWARD = 100l;

    public PontiflexOffer(Element element, MenuListMenu parentMenu) {
        super(element, parentMenu);
    }

    @Override
    public boolean isVisible(Context context, GameInfo gameInfo, MenuListView menuListView) {
        // Pontiflex links are hidden.
        return false;
    }

    @Override
    public boolean onItemSelected(Context context, GameInfo gameInfo, MenuListView menuListView) {
        return showRegistrationForm(context, menuListView);
    }

    public boolean showRegistrationForm(Context context, MenuListView menuListView) {
        // Pontiflex links are hidden.
        return false;
    }

    public static long getOfferCompletionReward(Context context) {
        return OFFER_COMPLETION_REWARD;
    }

}
