package com.alriria.x3d.model;

import com.alriria.engine.imports.ImportIndexedFaceSet;
import com.alriria.x3d.X3DParser;

import org.w3c.dom.Element;

/**
 * Faces from coordIndex over the points of its Coordinate, with the texture coordinates of its
 * TextureCoordinate. Faces of four indexes become two triangles (see X3DParser.parseCoordEntries).
 * Normals are not read.
 */
public class IndexedFaceSet extends ModelNode implements ImportIndexedFaceSet {

	public static final String ELEMENT_NAME = "IndexedFaceSet";
	private static final String COORD_INDEX_ATTRIBUTE = "coordIndex";

	private Coordinate coordinate;
	private TextureCoordinate textureCoordinate;
	private short[] indices;

	public IndexedFaceSet(Element element) {
		super(element);
		// The children come first, as parsing the indexes adjusts the texture coordinates.
		parseChildNodes(element);
		String coordIndex = element.getAttribute(COORD_INDEX_ATTRIBUTE);
		indices = new short[X3DParser.parseCoordEntries(coordIndex, null)];
		X3DParser.parseCoordEntries(coordIndex, indices, textureCoordinate);
	}

	@Override
	protected void onParseChildNode(ModelNode node) {
		if(node instanceof TextureCoordinate)
			textureCoordinate = (TextureCoordinate)node;
		else if(node instanceof Coordinate)
			coordinate = (Coordinate)node;
	}

	public float[] getVertices() {
		return coordinate != null ? coordinate.getPoints() : null;
	}

	public short[] getIndices() {
		return indices;
	}

	public float[] getNormals() {
		return null;
	}

	public short[] getNormalIndices() {
		return null;
	}

	public float[] getTextureCoords() {
		return textureCoordinate != null ? textureCoordinate.getVertices() : null;
	}
}
