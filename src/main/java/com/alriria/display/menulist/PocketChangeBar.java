/*
 * XML node for a PocketChangeBar element that carries no data of its own. The XmlNode base
 * receives the element, and both the attribute parse and the child-element hook are empty, so
 * nested elements are ignored.
 */
package com.alriria.display.menulist;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class PocketChangeBar extends XmlNode {
    private static final String LOG_TAG = "PocketChangeBar";

    public static final String ELEMENT_NAME = "PocketChangeBar";

    public PocketChangeBar() {
        super();
    }

    public PocketChangeBar(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }

    private void parse(Element element) {

    }

    @Override
    protected void onParseChildElement(Element childElement,
            String nodeName) {

    }
}
