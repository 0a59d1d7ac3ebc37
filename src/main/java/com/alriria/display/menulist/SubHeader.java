/*
 * XML node for a SubHeader element that keeps only its text attribute. A blank or missing value
 * becomes null, so callers can test getText for null to decide whether to show a header; child
 * elements are ignored.
 */
package com.alriria.display.menulist;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class SubHeader extends XmlNode {
    private static final String LOG_TAG = "SubHeader";

    public static final String ELEMENT_NAME = "SubHeader";

    private static final String TEXT_ATTRIBUTE = "text";

    private String text;

    public SubHeader() {
        super();
    }

    public SubHeader(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }

    private void parse(Element element) {
        this.text = element.getAttribute(TEXT_ATTRIBUTE);
        if (this.text != null && this.text.length() == 0) {
            this.text = null;
        }
    }

    @Override
    protected void onParseChildElement(Element childElement,
            String nodeName) {

    }

    public String getText() {
        return text;
    }
}
