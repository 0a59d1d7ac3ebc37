/*
 * Builds the tree top-down: each node's constructor has parseChildNodes turn its element children
 * into nodes through createNode. Each new child has already parsed its own subtree before the
 * parent's onParseChildNode receives it, so parents only sort finished children into their fields.
 */
package com.alriria.engine.imports.collada.model;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the COLLADA node tree. Subclasses call parseChildNodes from their constructors and keep
 * the children they need in onParseChildNode. Only the elements the model factory walks become
 * nodes; others are skipped with their subtrees, except the wrappers below, whose children are
 * handed to the parent as its own.
 */
public class ModelNode {
	protected static final String ID_ATTRIBUTE = "id";
	/**
	 * Elements named here never become nodes, and their children go to the nearest node above. For
	 * example, the path node, instance_geometry, bind_material, technique_common,
	 * instance_material delivers the instance_material to InstanceGeometry.
	 */
	private static final List<String> WRAPPER_ELEMENTS = Arrays.asList(
			"library_visual_scenes", "bind_material", "technique_common", "technique");

	protected String elementName;
	protected String id;

	/**
	 * This constructor only reads attributes. Calling parseChildNodes here would run a subclass's
	 * onParseChildNode before that subclass's field initializers, so its lists and maps would
	 * still be null.
	 */
	public ModelNode(Element element) {
		elementName = element.getNodeName();
		id = element.getAttribute(ID_ATTRIBUTE);
	}

	protected void parseChildNodes(Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Text, comment and other non-element children are skipped.
			if (child instanceof Element) {
				Element childElement = (Element)child;
				if (WRAPPER_ELEMENTS.contains(childElement.getNodeName())) {
					// Recursing with the same receiver hands the wrapper's children to this node,
					// and nested wrappers are flattened the same way.
					parseChildNodes(childElement);
				} else {
					ModelNode childNode = createNode(childElement);
					// createNode returns null for element names it does not know, so the whole
					// subtree of such an element is dropped.
					if (childNode != null) {
						onParseChildNode(childNode);
					}
				}
			}
		}
	}

	/**
	 * The default does nothing, so a subclass that does not override it keeps no children.
	 */
	protected void onParseChildNode(ModelNode childNode) {
	}

	private static ModelNode createNode(Element element) {
		switch (element.getNodeName()) {
		case LibraryImages.ELEMENT_NAME:		return new LibraryImages(element);
		case LibraryEffects.ELEMENT_NAME:		return new LibraryEffects(element);
		case LibraryMaterials.ELEMENT_NAME:		return new LibraryMaterials(element);
		case LibraryGeometries.ELEMENT_NAME:	return new LibraryGeometries(element);
		case VisualScene.ELEMENT_NAME:			return new VisualScene(element);
		case ColladaNode.ELEMENT_NAME:			return new ColladaNode(element);
		case InstanceGeometry.ELEMENT_NAME:		return new InstanceGeometry(element);
		case InstanceMaterial.ELEMENT_NAME:		return new InstanceMaterial(element);
		case Material.ELEMENT_NAME:				return new Material(element);
		case Effect.ELEMENT_NAME:				return new Effect(element);
		case ProfileCommon.ELEMENT_NAME:		return new ProfileCommon(element);
		case Texture.ELEMENT_NAME:				return new Texture(element);
		case ColladaColor.ELEMENT_NAME:			return new ColladaColor(element);
		case ColladaFloat.ELEMENT_NAME:			return new ColladaFloat(element);
		case Geometry.ELEMENT_NAME:				return new Geometry(element);
		case Mesh.ELEMENT_NAME:					return new Mesh(element);
		case Source.ELEMENT_NAME:				return new Source(element);
		case Vertices.ELEMENT_NAME:				return new Vertices(element);
		case Triangles.ELEMENT_NAME:			return new Triangles(element);
		case Input.ELEMENT_NAME:				return new Input(element);
		// The shading techniques and the material values they hold
		case "constant": case "lambert": case "phong": case "blinn":
			return new ColladaMaterialInfo(element);
		case ColladaMaterialInfo.EMISSION: case ColladaMaterialInfo.AMBIENT: case ColladaMaterialInfo.DIFFUSE:
		case ColladaMaterialInfo.SPECULAR: case ColladaMaterialInfo.SHININESS: case ColladaMaterialInfo.TRANSPARENCY:
			return new MaterialNode(element);
		default:
			return null;
		}
	}
}
