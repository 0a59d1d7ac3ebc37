package com.alriria.engine.imports;

/**
 * Geometry as an importer reads it: vertices and normals are x,y,z floats, indexed by the index
 * arrays three triangle corners at a time; texture coordinates are u,v pairs, one per index. A
 * null normal index array means the normals use the vertex indices.
 */
public interface ImportIndexedFaceSet {
	public float[] getVertices();
	public short[] getIndices();
	public float[] getNormals();
	public short[] getNormalIndices();
	public float[] getTextureCoords();
}
