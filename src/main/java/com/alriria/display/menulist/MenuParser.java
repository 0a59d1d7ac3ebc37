/*
 * Turns menu XML into a MenuListMenu. The stream overload builds a DOM with Util.parseXML, the
 * Document overload takes its root element, and a root named Menu is handed whole to the
 * MenuListMenu constructor. A read or parse error, a null document, a missing root or a root with
 * another name all yield null.
 */
package com.alriria.display.menulist;

import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class MenuParser {
    private static final String ROOT_ELEMENT = "Menu";

    private static final String LOG_TAG = "MenuParser";

    public static MenuListMenu parse(InputStream menuData) {
        MenuListMenu menu = null;
        try {
            menu = parse(Util.parseXML(menuData));
        } catch (IOException e) {
            // The exception is only logged and menu stays null, so callers must check the result
            // for null.
            Log.e(LOG_TAG, "IO Exception Parsing Bait Data", e);
        } catch (SAXException e) {
            Log.e(LOG_TAG, "SAX Exception Parsing Bait Data", e);
        }
        return menu;
    }

    public static MenuListMenu parse(Document menuDocument) {
        MenuListMenu menu = null;
        if (menuDocument != null) {
            Element rootElement = menuDocument.getDocumentElement();
            menu = parseMenu(rootElement);
        }
        return menu;
    }

    private static MenuListMenu parseMenu(Element rootElement) {
        // The name match is exact and case-sensitive, so a root called menu or MENU is rejected.
        if (rootElement == null || !rootElement.getNodeName().equals(ROOT_ELEMENT)) {
            return null;
        }
        return new MenuListMenu(rootElement);
    }

}
