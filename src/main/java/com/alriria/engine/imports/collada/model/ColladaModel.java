/*
 * Receives each top-level child the factory builds and keeps the ones later lookups start from:
 * the scene holds nodes, and those nodes point into the libraries by url.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

/**
 * The COLLADA root: its first visual scene and its libraries, each null when the file lacks it.
 */
public class ColladaModel extends ModelNode {
	public static final String ELEMENT_NAME = "COLLADA";

	private VisualScene visualScene;
	private LibraryGeometries libraryGeometries;
	private LibraryEffects libraryEffects;
	private LibraryImages libraryImages;
	private LibraryMaterials libraryMaterials;

	public ColladaModel(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		// A visual_scene reaches here as a direct child because library_visual_scenes is a wrapper
		// whose children ModelNode hands up. A second scene is ignored.
		if ((childNode instanceof VisualScene) && (visualScene == null)) {
			visualScene = (VisualScene)childNode;
		} else if (childNode instanceof LibraryGeometries) {
			libraryGeometries = (LibraryGeometries)childNode;
		} else if (childNode instanceof LibraryEffects) {
			libraryEffects = (LibraryEffects)childNode;
		} else if (childNode instanceof LibraryImages) {
			libraryImages = (LibraryImages)childNode;
		} else if (childNode instanceof LibraryMaterials) {
			libraryMaterials = (LibraryMaterials)childNode;
		}
	}

	public VisualScene getVisualScene() {
		return visualScene;
	}

	public LibraryGeometries getLibraryGeometries() {
		return libraryGeometries;
	}

	public LibraryEffects getLibraryEffects() {
		return libraryEffects;
	}

	public LibraryImages getLibraryImages() {
		return libraryImages;
	}

	public LibraryMaterials getLibraryMaterials() {
		return libraryMaterials;
	}
}
