package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaIndexedFaceSet;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Wraps a geometry element and keeps only its first Mesh child; everything else in the element is
 * dropped.
 */
public class Geometry extends ModelNode {
	public static final String ELEMENT_NAME = "geometry";
	
	private Mesh	mesh;
	
	public Geometry(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		// no additional attributes are stored; only the mesh is kept
	}
		
	/**
	 * Override to filter specific child elements we need
	 */
	protected void onParseChildNode(ModelNode childNode) {
		// Only the first Mesh child is kept; any later Mesh children are ignored.
		if ((childNode instanceof Mesh) && (this.mesh == null)) {
			this.mesh = (Mesh)childNode;
		}
	}
	
	public Mesh getMesh() {
		return mesh;
	}
	
	/**
	 * Extracts the IndexedFaceSet (indices, vertices, texture coords, etc) data from the triangles array.
	 * @return An array of ColladaIndexedFaceSet.  One for each set of material triangles. 
	 */
	public List<ColladaIndexedFaceSet> getIndexedFaceSets() {
		// The result is never null; with no mesh it is an empty list.
		ArrayList<ColladaIndexedFaceSet> indexedFaceSets = new ArrayList<ColladaIndexedFaceSet>();
		
		if (mesh != null) {
			List<Triangles> trianglesList = mesh.getTrianglesList();
			for (Triangles triangles : trianglesList) {
				ColladaIndexedFaceSet indexedFaceSet = new ColladaIndexedFaceSet();
			
				indexedFaceSet.setIndices(getIndices(triangles));
				indexedFaceSet.setVertices(getVertices(triangles));
				indexedFaceSet.setTexCoords(getTextureCoords(triangles));
				indexedFaceSet.setNormalIndices(getNormalIndices(triangles));
				indexedFaceSet.setNormals(getNormals(triangles));
				
				indexedFaceSets.add(indexedFaceSet);
			}
			
			return indexedFaceSets;
		} else {
			return indexedFaceSets;
		}
	}
		
	protected short[] getIndices(Triangles triangles) {
		return mesh != null ? mesh.getTriangleVertexIndices(triangles) : null; 
	}
	
	protected float[] getVertices(Triangles triangles) {
		// TODO: need to make sure ONLY the vertices used to draw these triangles are passed back 
		return mesh != null ? mesh.getVertexData() : null;
	}
	
	protected float[] getTextureCoords(Triangles triangles) {
		if (mesh != null) {
			short[] textureIndices = mesh.getTriangleTextureIndices(triangles);
			float[] textureVertices = mesh.getTriangleTextureVertices(triangles);
			int textureStride = mesh.getTriangleStride(triangles);
			// A stride of zero or below falls back to 2, a plain u,v pair per texture vertex.
			if (textureStride <= 0) textureStride = 2;
			
			if ((textureIndices != null) && (textureVertices != null)) {
				// The output always reserves two floats per index, whatever the stride.
				float[] textureCoords = new float[textureIndices.length * 2];
	
				// the texture vertices are laid out by stride, so the index is scaled by it
				for(int i = 0; i < textureIndices.length; i++) {
					// For example, with stride 3 and index 5 the u,v values are read from
					// positions 15 and 16, and the third component is dropped.
					int index = textureIndices[i] * textureStride;
					
					int textureCoordIndex = textureStride>1 ? i * 2 : i;
					// the second coordinate is flipped vertically
					textureCoords[textureCoordIndex] = textureVertices[index]; 
					if (textureStride > 1) {
						// For example, v = 0.25 is stored as 0.75.
						textureCoords[textureCoordIndex + 1] = 1.0f - textureVertices[index + 1];
					}
				}
	
				return textureCoords;
			}
		}
		
		// Null when there is no mesh or when either the texture indices or the texture vertices
		// are missing.
		return null;
	}
	
	protected short[] getNormalIndices(Triangles triangles) {
		return mesh != null ? mesh.getTriangleNormalIndices(triangles) : null;
	}
	
	protected float[] getNormals(Triangles triangles) {
		return mesh != null ? mesh.getTriangleNormalVertices(triangles) : null;
	}
}
