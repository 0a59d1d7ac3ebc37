/*
 * Holds one OneTimeMessage XML element as an id plus the title, text and image shown in the
 * dialog. The constructor passes the element to XmlNode, then reads the four values from
 * attributes; by the DOM rules a missing attribute is returned as an empty string. Child elements
 * are ignored. Only the id lacks a setter, so it stays the lookup key.
 */
package com.alriria.display.message;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * <OneTimeMessage>
 * 	id
 *  title
 *  text
 *  image
 * </OneTimeMessage>
 *
 */
public class OneTimeMessageNode extends XmlNode {
	public static final String ELEMENT_NAME = "OneTimeMessage";
	
	private static final String LOG_TAG = "OneTimeMessageNode";
		
	private static final String ID_ATTRIBUTE = "id";
	private static final String TITLE_ATTRIBUTE = "title";
	private static final String TEXT_ATTRIBUTE = "text";
	private static final String IMAGE_ATTRIBUTE = "image";
		
	
	private String id;
	private String title;
	private String text;
	private String image;
	
	public OneTimeMessageNode(Element element) {
		
		super(element);
		
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {

		this.id = element.getAttribute(ID_ATTRIBUTE);
		this.title = element.getAttribute(TITLE_ATTRIBUTE);
		this.text = element.getAttribute(TEXT_ATTRIBUTE);
		this.image = element.getAttribute(IMAGE_ATTRIBUTE);
	}

	/**
	 * Child elements are ignored; all of a message's data comes from attributes.
	 */
	protected void onParseChildElement(Element element, String nodeName) {
		
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	
}
