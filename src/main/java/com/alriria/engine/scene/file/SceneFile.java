/*
 * Wraps a parsed scene document. The root element is searched for a Camera and a top-level Node,
 * and then its version and serialNumber attributes are read as integers through Util.stringToInt.
 * SceneLoader reads the camera and root node from here to fill SceneData; either one stays null
 * when the matching child is absent.
 */
package com.alriria.engine.scene.file;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SceneFile extends XmlNode {
	public static final String ELEMENT_NAME = "Scene";
	public static final String DEFAULT_APPCTRL_FILE = "game_data/appctrl.xml";
	
	private static final String LOG_TAG = "AppCtrl";
	
	private static final String VERSION_ATTRIBUTE       = "version";
	private static final String SERIAL_NUMBER_ATTRIBUTE = "serialNumber";
	
	private static final int VERSION = 1;
	private static final int SERIAL_NUMBER = 1;
	
	/**
	 * These constant defaults are always overwritten, because the constructor always runs parse,
	 * which assigns both fields from the attributes.
	 */
	private int version = VERSION;
	private int serialNumber = SERIAL_NUMBER;
	
	private Camera camera;
	
	private Node rootNode;
	
	private Document sceneDocument;
	
	public SceneFile(Document document) {
		super(document.getDocumentElement());
		sceneDocument = document;
		Element documentElement = sceneDocument.getDocumentElement();
		parseChildNodes(documentElement);
		parse(documentElement);
	}
	
	private void parse(Element element) {
		version = Util.stringToInt(element.getAttribute(VERSION_ATTRIBUTE));
		serialNumber = Util.stringToInt(element.getAttribute(SERIAL_NUMBER_ATTRIBUTE));
	}
	
	@Override
	protected void onParseChildElement(Element childElem, String tagName) {
		if (tagName.equals(Camera.ELEMENT_NAME)) {
			camera = new Camera(childElem);
		} else if (tagName.equals(Node.ELEMENT_NAME)) {
			rootNode = new Node(childElem); 
		}
	}

	public int getVersion() {
		return version;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public Camera getCamera() {
		return camera;
	}

	public Node getRootNode() {
		return rootNode;
	}
	
}
