/*
 * Holds the arrays of one triangle set in plain settable fields, so they can be filled one at a
 * time and then read through the ImportIndexedFaceSet getters. Any field that is never set stays
 * null.
 */
package com.alriria.engine.imports.collada;

import com.alriria.engine.imports.ImportIndexedFaceSet;

/**
 * The geometry of one COLLADA triangles set, as collada.model.Geometry extracts it.
 */
public class ColladaIndexedFaceSet implements ImportIndexedFaceSet {
	private float[] vertices;
	/**
	 * Because they are shorts, these indexes reach at most 32767.
	 */
	private short[] indices;
	private float[] normals;
	private short[] normalIndices;
	private float[] texCoords;

	/**
	 * The getters return the stored arrays themselves, so a caller that changes one changes what
	 * every later reader sees.
	 */
	public float[] getVertices() {
		return vertices;
	}

	public void setVertices(float[] vertices) {
		this.vertices = vertices;
	}

	public short[] getIndices() {
		return indices;
	}

	public void setIndices(short[] indices) {
		this.indices = indices;
	}

	public float[] getNormals() {
		return normals;
	}

	public void setNormals(float[] normals) {
		this.normals = normals;
	}

	public short[] getNormalIndices() {
		return normalIndices;
	}

	public void setNormalIndices(short[] normalIndices) {
		this.normalIndices = normalIndices;
	}

	public float[] getTextureCoords() {
		return texCoords;
	}

	public void setTexCoords(float[] texCoords) {
		this.texCoords = texCoords;
	}
}
