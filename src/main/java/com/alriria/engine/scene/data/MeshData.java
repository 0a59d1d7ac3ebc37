/*
 * Holds a triangle mesh as flat, non-indexed position, normal and texture-coordinate arrays,
 * copied into native-order direct NIO buffers, plus an optional index buffer. setMeshData expands
 * indexed import data into one entry per triangle corner. It feeds the results through
 * setVertices, setNormals and setTextureCoords, then marks the mesh valid. Each setter reuses its
 * existing buffer when the size allows and leaves the buffer at position 0, so readers start at
 * the first element. The copy constructor either shares lists and buffers with the source or
 * duplicates them.
 */
package com.alriria.engine.scene.data;

import android.util.Log;

import com.alriria.engine.imports.ImportIndexedFaceSet;
import com.alriria.engine.math.Vector;
import com.alriria.engine.math.Vector3f;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class MeshData extends ModelData {
	private static final String LOG_TAG = "MeshData";
	
	private static final int INDEX_BYTES = 2;
	private static final int TEXTURE_BYTES = 4;
	private static final int NORMAL_BYTES = 4;
	private static final int VERTEX_BYTES = 4;
	
	protected String textureFile;
	protected short[] indices;
	protected ShortBuffer indexBuffer;
	protected ArrayList<Vector3f> vertices;
	protected FloatBuffer vertexBuffer;
	protected ArrayList<Vector3f> normals;
	protected FloatBuffer normalBuffer;
	protected FloatBuffer textureBuffer;
	protected ByteBuffer[] textureData;
	private boolean indexBufferValid = false;
	private boolean vertexBufferValid = false;
	private boolean disableLighting = false;

	/**
	 * Volatile, so a flag set on one thread is seen by another thread calling isValid().
	 */
	protected volatile boolean isValid = false;
	
	/**
	 * Counts vertices (triples of floats), not floats; each setVertices variant rewrites it.
	 */
	protected int numberOfVertices;
	private byte coordSize;

	public MeshData() {
		
	}
	
	public MeshData(List<Vector> spkVertices) {
		setVertices(spkVertices);
	}
	
	public MeshData(float[] spkVertices) {
		this(spkVertices, null);
	}

	public MeshData(float[] spkVertices, short[] spkIndices) {
		this(spkVertices, spkIndices, null, null, null);
	}

	public MeshData(float[] spkVertices, short[] spkIndices, float[] textureCoords) {
		this(spkVertices, spkIndices, null, null, textureCoords);
	}
	
	public MeshData(float[] spkVertices, short[] spkIndices, float[] spkNormals, short[] spkNormalIndices, float[] textureCoords) {
		setMeshData(spkVertices, spkIndices, spkNormals, spkNormalIndices, textureCoords);
	}
	
	public MeshData(ImportIndexedFaceSet indexedFaceSet) {
		this(indexedFaceSet.getVertices(), indexedFaceSet.getIndices(), indexedFaceSet.getNormals(), indexedFaceSet.getNormalIndices(), indexedFaceSet.getTextureCoords());
	}
	
	public MeshData(MeshData meshDataToCopy) {
		this(meshDataToCopy, false);
	}
	
	/**
	 * With deepCopy false the new mesh shares vertices, normals, indices and all four buffers with
	 * the source, so writes through one show in the other. With true they are duplicated.
	 * textureData is shared in both modes.
	 */
	public MeshData(MeshData meshDataToCopy, boolean deepCopy) {
		super(meshDataToCopy, deepCopy);
		
		if (deepCopy) {
			this.vertices = copyVectorList(meshDataToCopy.vertices);
			this.normals = copyVectorList(meshDataToCopy.normals);
			
		} else {
			this.vertices = meshDataToCopy.vertices;
			this.normals = meshDataToCopy.normals;
		}
		
		// Null indices stay null even on a deep copy.
		if (deepCopy && meshDataToCopy.indices != null) {
			this.indices = new short[meshDataToCopy.indices.length];
			System.arraycopy(meshDataToCopy.indices, 0, this.indices, 0, meshDataToCopy.indices.length);
		} else {
			this.indices = meshDataToCopy.indices;
		}
		
		disableLighting = meshDataToCopy.disableLighting;

		this.numberOfVertices = meshDataToCopy.numberOfVertices;
		this.vertexBufferValid = meshDataToCopy.vertexBufferValid;
		// The field starts false, so copying only a true value gives the same result as copying it
		// outright.
		if (meshDataToCopy.indexBufferValid) {
			this.indexBufferValid = meshDataToCopy.indexBufferValid;
		}
		
		// clone() rewinds the source buffers, so after a deep copy they are at position 0.
		if (deepCopy) {
			if (meshDataToCopy.vertexBuffer != null) {
				this.vertexBuffer = clone(meshDataToCopy.vertexBuffer);
			}
			if (meshDataToCopy.indexBuffer != null) {
				this.indexBuffer = clone(meshDataToCopy.indexBuffer);
			}
			if (meshDataToCopy.normalBuffer != null) {
				this.normalBuffer = clone(meshDataToCopy.normalBuffer);
			}
			if (meshDataToCopy.textureBuffer != null) {
				this.textureBuffer = clone(meshDataToCopy.textureBuffer);
			}
		} else {
			this.vertexBuffer = meshDataToCopy.vertexBuffer;
			this.indexBuffer = meshDataToCopy.indexBuffer;
			this.normalBuffer = meshDataToCopy.normalBuffer;
			this.textureBuffer = meshDataToCopy.textureBuffer;
		}
		this.textureData = meshDataToCopy.textureData;
		
		this.coordSize = meshDataToCopy.coordSize;
		this.textureFile = meshDataToCopy.textureFile;
		
		this.isValid = meshDataToCopy.isValid;
		
	}
	
	@Override
	public ObjectData copy(boolean deepCopy) {
		return new MeshData(this, deepCopy);
	}
	
	public void setMeshData(ImportIndexedFaceSet indexedFaceSet) {
		setMeshData(indexedFaceSet.getVertices(), indexedFaceSet.getIndices(), indexedFaceSet.getNormals(), indexedFaceSet.getNormalIndices(), indexedFaceSet.getTextureCoords());
	}
	
	public void setMeshData(float[] spkVertices, short[] spkIndices, float[] spkNormals, short[] spkNormalIndices, float[] textureCoords) {
		Log.i(LOG_TAG, "Set Mesh Data");
		
		// spkIndices must be non-null: its length times 3 sets the size of the expanded float
		// array.
		Log.i(LOG_TAG, "Set Vertices: " + (spkIndices.length * 3));
		// Expand the indexed vertices into a flat, non-indexed array
		float[] currVertices = new float[spkIndices.length * 3];
		// Each index picks one triple from spkVertices. Example: indices {2,0} with 9 floats give
		// spkVertices[6..8] followed by [0..2], so numberOfVertices becomes 2. An index past the
		// data throws ArrayIndexOutOfBoundsException.
		for (int index = 0; index < spkIndices.length; index++) {
			int idx = spkIndices[index] * 3;
			currVertices[index * 3] = spkVertices[idx];
			currVertices[index * 3 + 1] = spkVertices[idx + 1];
			currVertices[index * 3 + 2] = spkVertices[idx + 2];
		}
		
		setVertices(currVertices);
		
		// Without separate normal indices, normals are looked up like positions, so spkNormals
		// must then hold a triple for every referenced vertex.
		if (spkNormalIndices == null) {
			spkNormalIndices = spkIndices;
		}
		
		if (spkNormals != null && spkNormalIndices != null) {
			Log.i(LOG_TAG, "Set Normals: " + (spkNormalIndices.length * 3));
			float[] currNormals = new float[spkNormalIndices.length * 3];
			for (int index = 0; index < spkNormalIndices.length; index++) {
				int idx = spkNormalIndices[index] * 3;
				currNormals[index * 3] = spkNormals[idx];
				currNormals[index * 3 + 1] = spkNormals[idx + 1];
				currNormals[index * 3 + 2] = spkNormals[idx + 2];
			}
			setNormals(currNormals);
		}
		
		// Null coordinates leave the existing texture buffer untouched.
		setTextureCoords(textureCoords);
		
		// Set only after positions, normals and texture coordinates have all been written.
		setValid(true);
	}
	
	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * Copies the elements from position 0 up to the source limit into a new direct, native-order
	 * buffer of the same capacity; any capacity past the limit stays zero. Both buffers end at
	 * position 0.
	 */
	public FloatBuffer clone(FloatBuffer original) {
        //create a new byte buffer with the same capacity as the original directBuffer
        ByteBuffer bb = ByteBuffer.allocateDirect(original.capacity() * 4);
        //allow the JVM to optimize the reading and writing from buffers.
        bb.order(ByteOrder.nativeOrder());
        //create a buffer to start reading floats from
        FloatBuffer fb = bb.asFloatBuffer();
        //reset the buffer to read from the beginning
        ((Buffer) original).rewind();
        //put all of the floats into the cloned buffer
        fb.put(original);
        //return the buffer to the beginning
        ((Buffer) fb).rewind();
        //return the original directBuffer to the beginning
        ((Buffer) original).rewind();
        //return the cloned directBuffer
        return fb;
    }
    
    /**
     * Works like the float clone, with 2 bytes per short.
     */
    public ShortBuffer clone(ShortBuffer original) {
        //create a new byte buffer with the same capacity as the original directBuffer
        ByteBuffer bb = ByteBuffer.allocateDirect(original.capacity() * 2);
        //allow the JVM to optimize the reading and writing from buffers.
        bb.order(ByteOrder.nativeOrder());
        //create a buffer to start reading shorts from
        ShortBuffer sb = bb.asShortBuffer();
        //reset the buffer to read from the beginning
        ((Buffer) original).rewind();
        //put all of the shorts into the cloned buffer
        sb.put(original);
        //return the buffer to the beginning
        ((Buffer) sb).rewind();
        //return the original directBuffer to the beginning
        ((Buffer) original).rewind();
        //return the cloned directBuffer
        return sb;
    }
	
    /**
     * Null in gives null out; otherwise both the list and each Vector3f, made through its copy
     * constructor, are new objects.
     */
    public ArrayList<Vector3f> copyVectorList(ArrayList<Vector3f> vectorList) {
    	ArrayList<Vector3f> newList = null;
    	
    	if (vectorList == null) {
    		newList = null;
    	} else {
    		newList = new ArrayList<Vector3f>();
    		for (Vector3f vector : vectorList) {
    			Vector3f newVector = new Vector3f(vector);
    			newList.add(newVector);
    		}
    	}
    	
    	return newList;
    }
    
    public int getNumberOfVertices() {
		return numberOfVertices;
	}
    
	/**
	 * Stores the list itself, not a copy, and writes each vector's tuple into the buffer. A new
	 * buffer is made only when there is none or the computed size exceeds its capacity; otherwise
	 * writing starts again at position 0. vertexBufferValid is not changed.
	 */
	public void setVertices(ArrayList<Vector3f> spkVertices) {
		numberOfVertices = spkVertices.size();
		
		this.vertices = spkVertices;
		
		int bufferSize = vertices.size() * 3 * VERTEX_BYTES;
		
		if (vertexBuffer == null || bufferSize > vertexBuffer.capacity()) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
		} else {
			((Buffer) vertexBuffer).position(0);
		}
		
		for (Vector3f vector : vertices) {
			vertexBuffer.put(vector.getTuple());
		}
		((Buffer) this.vertexBuffer).position(0);
	}
	
	public void setVertices(List<Vector> vertices) {
		setVertices(vertices, 0);
	}
	
	/**
	 * minBufferSize counts vertices here: 2 vertices with minBufferSize 10 size the buffer for 10
	 * vertices, 120 bytes, leaving room for longer lists later. The list is not kept in the
	 * vertices field.
	 */
	public void setVertices(List<Vector> vertices, int minBufferSize) {
		numberOfVertices = vertices.size();
		
		int bufferVertices = numberOfVertices;
		if (bufferVertices < minBufferSize) {
			bufferVertices = minBufferSize;
		}
		
		int bufferSize = bufferVertices * 3 * VERTEX_BYTES;
		if (vertexBuffer == null || bufferSize > vertexBuffer.capacity()) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
		} else {
			((Buffer) vertexBuffer).position(0);
		}
		
		for (Vector vector : vertices) {
			vertexBuffer.put(vector.getTuple());
		}
		((Buffer) this.vertexBuffer).position(0);
	}
	
	/**
	 * The whole array length is used as the float count.
	 */
	public void setVertices(float[] vertices) {
		setVertices(vertices, vertices.length);
	}
	
	public void setVertices(float[] vertices, int size) {
		setVertices(vertices, size, 0);
	}
	
	/**
	 * size counts floats, while minBufferSize counts bytes here. Example: size 9 gives 3 vertices
	 * and 36 bytes; with minBufferSize 64 a 64-byte buffer, 16 floats, is made. The old buffer is
	 * reused while its capacity times 4 covers bufferSize.
	 */
	public void setVertices(float[] vertices, int size, int minBufferSize) {
		numberOfVertices = size / 3;
		int bufferSize = size * VERTEX_BYTES;
		if (bufferSize < minBufferSize) {
			bufferSize = minBufferSize;
		}
		if (vertexBuffer == null || bufferSize > vertexBuffer.capacity() * VERTEX_BYTES) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
		} else {
			((Buffer) vertexBuffer).position(0);
		}
		
		// Only the first size floats are written; in a reused buffer, floats past them keep their
		// old values.
		vertexBuffer.put(vertices, 0, size);
		
		((Buffer) this.vertexBuffer).position(0);
		// Of the vertex setters, only the float-array path sets this flag.
		vertexBufferValid = true;
	}

	/**
	 * Keeps the array reference. The buffer is rebuilt unless its capacity equals indices.length
	 * exactly. A null argument clears indices but leaves the old buffer and its flag as they were.
	 */
	public void setIndices(short[] spkIndices) {
		this.indices = spkIndices;
		if (indices != null) {
			if (indexBuffer == null || indices.length != indexBuffer.capacity()) {
				ByteBuffer sbb = ByteBuffer.allocateDirect(indices.length * INDEX_BYTES);
				sbb.order(ByteOrder.nativeOrder());
				indexBuffer = sbb.asShortBuffer();
			} else {
				((Buffer) indexBuffer).position(0);
			}
			
			indexBuffer.put(indices);
			((Buffer) this.indexBuffer).position(0);
			indexBufferValid = true;
		}
	}
	
	public boolean isIndexBufferValid() {
		return indexBufferValid;
	}
	
	public boolean isVertexBufferValid() {
		return vertexBufferValid;
	}

	/**
	 * Keeps the list itself and sizes the buffer from its element count; a new buffer is made
	 * whenever the computed size differs from the current capacity.
	 */
	public void setNormals(ArrayList<Vector3f> spkNormals) {
		this.normals = spkNormals;
		
		int bufferSize = normals.size() * 3 * NORMAL_BYTES;

		if (normalBuffer == null || bufferSize != normalBuffer.capacity()) {
			ByteBuffer nbb = ByteBuffer.allocateDirect(bufferSize);
			nbb.order(ByteOrder.nativeOrder());
			normalBuffer = nbb.asFloatBuffer();
		} else {
			((Buffer) normalBuffer).position(0);
		}
		
		for (Vector3f vector : normals) {
			normalBuffer.put(vector.getTuple());
		}
		((Buffer) this.normalBuffer).position(0);
	}
	
	public void setNormals(float[] spkNormals) {
		setNormals(spkNormals, spkNormals.length);
	}

	public void setNormals(float[] spkNormals, int size) {
		setNormals(spkNormals, size, 0);
	}
	
	/**
	 * minBufferSize counts normals here: size 6 with minBufferSize 4 gives 4 normals, 48 bytes.
	 */
	public void setNormals(float[] spkNormals, int size, int minBufferSize) {
		int numberOfNormals = size / 3;
		int bufferNormals = numberOfNormals;
		if (bufferNormals < minBufferSize) {
			bufferNormals = minBufferSize;
		}
		int bufferSize = bufferNormals * 3 * NORMAL_BYTES;

		if (normalBuffer == null || bufferSize != normalBuffer.capacity()) {
			ByteBuffer nbb = ByteBuffer.allocateDirect(bufferSize);
			nbb.order(ByteOrder.nativeOrder());
			normalBuffer = nbb.asFloatBuffer();
		} else {
			((Buffer) normalBuffer).position(0);
		}
		
		// Only the first size floats are copied from spkNormals.
		normalBuffer.put(spkNormals, 0, size);

		((Buffer) this.normalBuffer).position(0);
	}

	/**
	 * Delegates to setTexture, which also overwrites textureFile.
	 */
	public void setTextureCoords(float[] texCoords) {
		setTexture(texCoords, -1, "");
	}

	/**
	 * textureFile is replaced even when texCoords is null. The buffer is reused only when its
	 * capacity equals texCoords.length exactly.
	 */
	public void setTexture(float[] texCoords, int textureId, String textureFile) {
		this.textureFile = textureFile;
	
		if (texCoords != null) {
			if (textureBuffer == null || texCoords.length != textureBuffer.capacity()) {
				Log.i("MeshData", "Set Texture Coords: " +  texCoords.length);
				ByteBuffer vbb = ByteBuffer.allocateDirect(texCoords.length * TEXTURE_BYTES);
				vbb.order(ByteOrder.nativeOrder());
				textureBuffer = vbb.asFloatBuffer();
			} else {
				((Buffer) textureBuffer).position(0);
			}

			textureBuffer.put(texCoords);
			((Buffer) this.textureBuffer).position(0);
		}
		
	}
	
	public ShortBuffer getIndexBuffer() {
		return indexBuffer;
	}

	/**
	 * Each buffer setter replaces the reference without touching the validity flags,
	 * numberOfVertices or the backing arrays.
	 */
	public void setIndexBuffer(ShortBuffer indexBuffer) {
		this.indexBuffer = indexBuffer;
	}

	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public void setVertexBuffer(FloatBuffer vertexBuffer) {
		this.vertexBuffer = vertexBuffer;
	}

	public FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}

	public void setNormalBuffer(FloatBuffer normalBuffer) {
		this.normalBuffer = normalBuffer;
	}

	public FloatBuffer getTextureBuffer() {
		return textureBuffer;
	}

	public void setTextureBuffer(FloatBuffer textureBuffer) {
		this.textureBuffer = textureBuffer;
	}
	
	public ByteBuffer[] getTextureData() {
		return textureData;
	}

	public void setTextureData(ByteBuffer[] textureData) {
		this.textureData = textureData;
	}
	
	public boolean isLightingDisabled() {
		return disableLighting;
	}

	/**
	 * Does no per-frame work for a mesh.
	 */
	@Override
	public void update() {
		
	}

}
