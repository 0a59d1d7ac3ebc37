/*
 * Takes the five arrays from any ImportIndexedFaceSet once, in the constructor, and returns them
 * unchanged, so the mesh can be written with Java serialisation.
 */
package com.alriria.engine.imports.ref;

import com.alriria.engine.imports.ImportIndexedFaceSet;

import java.io.Serializable;

/**
 * A serialisable copy of an imported mesh: the arrays are taken as they are, any of them may be
 * null.
 */
public class RefIndexedFaceSet implements ImportIndexedFaceSet, Serializable {
	/**
	 * Changing this value makes streams written before the change fail to deserialise, with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private float[] vertices;
	private short[] indices;
	private float[] normals;
	private short[] normalIndices;
	private float[] textureCoords;
	
	/**
	 * Each getter is called once, so replacing an array in the source afterwards does not change
	 * this copy.
	 */
	public RefIndexedFaceSet(ImportIndexedFaceSet faceSet) {
		vertices = faceSet.getVertices();
		indices = faceSet.getIndices();
		normals = faceSet.getNormals();
		normalIndices = faceSet.getNormalIndices();
		textureCoords = faceSet.getTextureCoords();
	}
	
	@Override
	public float[] getVertices() {
		return vertices;
	}
	
	@Override
	public short[] getIndices() {
		return indices;
	}
	
	@Override
	public float[] getNormals() {
		return normals;
	}
	
	@Override
	public short[] getNormalIndices() {
		return normalIndices;
	}
	
	@Override
	public float[] getTextureCoords() {
		return textureCoords;
	}
}
