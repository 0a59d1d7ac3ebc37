package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A mesh: its data sources, its vertices (the positions, and maybe normals, that the triangles'
 * VERTEX input indexes) and its triangle sets. Other primitives are not read.
 */
public class Mesh extends ModelNode {
	public static final String ELEMENT_NAME = "mesh";

	private Map<String, Source> sources = new HashMap<String, Source>();
	private Vertices vertices;
	private List<Triangles> trianglesList = new ArrayList<Triangles>();

	public Mesh(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if (childNode instanceof Source) {
			sources.put(childNode.id, (Source)childNode);
		} else if ((childNode instanceof Vertices) && (vertices == null)) {
			vertices = (Vertices)childNode;
		} else if (childNode instanceof Triangles) {
			trianglesList.add((Triangles)childNode);
		}
	}

	private Source getSource(Input input) {
		return input != null ? sources.get(input.getSource()) : null;
	}

	private float[] getSourceData(Input input) {
		Source source = getSource(input);
		return source != null ? source.getData() : null;
	}

	public List<Triangles> getTrianglesList() {
		return trianglesList;
	}

	public float[] getVertexData() {
		return getSourceData(vertices.getInput(ColladaParser.POSITION_SEMANTIC));
	}

	public short[] getTriangleVertexIndices(Triangles triangles) {
		return triangles.getIndices(ColladaParser.VERTEX_SEMANTIC);
	}

	public short[] getTriangleTextureIndices(Triangles triangles) {
		return triangles.getIndices(ColladaParser.TEX_COORD_SEMANTIC);
	}

	public float[] getTriangleTextureVertices(Triangles triangles) {
		return getSourceData(triangles.getInput(ColladaParser.TEX_COORD_SEMANTIC));
	}

	/**
	 * The stride of the texture coordinate source, 0 when there is none.
	 */
	public int getTriangleStride(Triangles triangles) {
		Source source = getSource(triangles.getInput(ColladaParser.TEX_COORD_SEMANTIC));
		return source != null ? source.getStride() : 0;
	}

	/**
	 * Null when the normals come with the vertices, and so share their indexes.
	 */
	public short[] getTriangleNormalIndices(Triangles triangles) {
		return triangles.getIndices(ColladaParser.NORMAL_SEMANTIC);
	}

	public float[] getTriangleNormalVertices(Triangles triangles) {
		Input normalInput = triangles.getInput(ColladaParser.NORMAL_SEMANTIC);
		return getSourceData(normalInput != null ? normalInput : vertices.getInput(ColladaParser.NORMAL_SEMANTIC));
	}
}
