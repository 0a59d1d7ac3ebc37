package com.alriria.engine.scenegraph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alriria.engine.imports.ImportIndexedFaceSet;
import com.alriria.engine.math.Vector;
import com.alriria.engine.math.Vector3f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A three-dimensional model consisting of vertices and optional normal and texture vertices, and a reference to textures.
 *
 */
public class Geometry extends Spatial {

	/** The log tag to be used when logging Mesh related messages */
	private static final String LOG_TAG = "Geometry";

	/** The optional array of vertex indices (A, B and C) */
	protected short[] indices;

	/** The vertices contained in the Geometry */
	protected ArrayList<Vector3f> vertices;

	/** The normal vertices */
	protected ArrayList<Vector3f> normals;

	/** The bounding volume (optional) */
	protected BoundingVolume modelBound;

	/** The type of geometry (points, line, polygon) represented by this model. */
	protected GeometryType geometryType;

	/** The number of vertices in the vertex buffer */
	protected int numberOfVertices;

	/** The Indices as an OpenGL short buffer */
	protected ShortBuffer indexBuffer;

	/** The Vertices as an OpenGL float buffer (x1, y1, z1, x2, y2, z2,...) */
	protected FloatBuffer vertexBuffer;

	/** The vertex normals as an OpenGL float buffer */
	protected FloatBuffer normalBuffer;

	/** The Texture Coordinates (S+T) as an OpenGL float buffer */
	protected FloatBuffer textureBuffer;

	/** The underlying texture data */
	protected ByteBuffer[] textureData;

	/** The underlying texture bitmap */
	protected Bitmap textureBitmap;

	/** Whether an OpenGL texture name has been set or not */
	private boolean textureNameSet = false;

	/** The name of the OpenGL texture */
	private int textureName;

	/** The number of coordinates per texture point (e.g. 2 for S+T coordinates) */
	private byte coordSize;

	/** The name of the texture embedded in the model (optional) */
	protected String textureFile;
	
	/** Indicates whether this model points to valid data or not */
	protected volatile boolean isValid = false;
	
	/** Whether the index buffer is pointing to any valid data or not */
	private boolean indexBufferValid = false;

	/** Whether the vertex buffer is pointing to any valid data or not */
	private boolean vertexBufferValid = false;  

	/** The number of bytes of one vertex coordinate (a float). */
	private static final int VERTEX_BYTES = 4;

	/** The number of bytes of one normal coordinate (a float). */
	private static final int NORMAL_BYTES = 4;

	/** The number of bytes of one texture coordinate (a float). */
	private static final int TEXTURE_BYTES = 4;

	/** The number of bytes of one index (a short). */
	private static final int INDEX_BYTES = 2;
	
	/** Default constructor to create a new Geometry */
	public Geometry() {
		super();
	}  
	
	/**
	 * Copy Constructor copying an existing Geometry exactly with either only taking the original references
	 * (deepCopy = false) or creating new instances (deepCopy = true).
	 */
	public Geometry(Geometry modelToCopy, boolean deepCopy) {
		// A shallow copy shares the vertex and normal lists, the index array and all four NIO
		// buffers with the source. Writing into one, for example through merge, changes both.
		super(modelToCopy, deepCopy);

		if (deepCopy) {
			vertices = copyVectorList(modelToCopy.vertices);
			normals = copyVectorList(modelToCopy.normals);
		} else {
			vertices = modelToCopy.vertices;
			normals = modelToCopy.normals;
		}
		// The bounding volume is shared even on a deep copy.
		modelBound = modelToCopy.modelBound;

		if (deepCopy && (modelToCopy.indices != null)) {
			indices = new short[modelToCopy.indices.length];
			System.arraycopy(modelToCopy.indices, 0, indices, 0, modelToCopy.indices.length);
		} else {
			indices = modelToCopy.indices;
		}

		geometryType = modelToCopy.geometryType;
		numberOfVertices = modelToCopy.numberOfVertices;
		vertexBufferValid = modelToCopy.vertexBufferValid;
		if (modelToCopy.indexBufferValid) {
			indexBufferValid = modelToCopy.indexBufferValid;
		}

		if (deepCopy) {
			if (modelToCopy.vertexBuffer != null) {
				vertexBuffer = clone(modelToCopy.vertexBuffer);
			}
			
			if (modelToCopy.indexBuffer != null) {
				indexBuffer = clone(modelToCopy.indexBuffer);
			}
			
			if (modelToCopy.normalBuffer != null) {
				normalBuffer = clone(modelToCopy.normalBuffer);
			}
			
			if (modelToCopy.textureBuffer != null) {
				textureBuffer = clone(modelToCopy.textureBuffer);
			}
 		} else {
 			vertexBuffer = modelToCopy.vertexBuffer;
 			indexBuffer = modelToCopy.indexBuffer;
 			normalBuffer = modelToCopy.normalBuffer;
 			textureBuffer = modelToCopy.textureBuffer;
 		}

		// Texture data, bitmap and GL texture name are shared or copied by value whatever deepCopy
		// is. Both copies therefore refer to the same GL texture.
		textureData = modelToCopy.textureData;
		textureBitmap = modelToCopy.textureBitmap;
		textureNameSet = modelToCopy.textureNameSet;
		textureName = modelToCopy.textureName;
		coordSize = modelToCopy.coordSize;
		textureFile = modelToCopy.textureFile;
		isValid = modelToCopy.isValid;
	}
	
	/**
	 * Creates a new Geometry with the given path of vertices.
	 * @param vertices The vertices to be used in this Geometry
	 */
	public Geometry(List<Vector> vertices) {
		super();
		setVertices(vertices);
	}
	
	/**
	 * Creates a new {@link Geometry} from raw arrays.
	 * @param spkVertices The float array containing the raw vertices
	 * @param spkIndices The short array containing the raw vertex indices (optional)
	 * @param spkNormals The float array containing the raw normals
	 * @param spkNormalIndices The short array containing the raw normal indices
	 * @param textureCoords The float array containing the raw texture coordinates
	 */
	public Geometry(float[] spkVertices, short[] spkIndices, float[] spkNormals, short[] spkNormalIndices, float[] textureCoords) {
		super();

		int index;
		if (spkIndices == null) {
			// Without indices the raw vertices are used as they are
			setVertices(spkVertices);
		} else {
			// De-indexes the mesh into one output vertex per index, so shared vertices are
			// duplicated. Indices {0,1,2,2,1,3} over 4 vertices give 6 vertices, or 18 floats. The
			// index array itself is not stored, so no index buffer is set here.
			float[] vertices = new float[spkIndices.length * 3];
			// Get the vertices and put into a new array
			for (index = 0; index < spkIndices.length; index++) {
				// Each index must be non-negative and below spkVertices.length / 3, or the array
				// access throws.
				int vertexIndex = spkIndices[index] * 3;
				int verticesIndex = index * 3;
				vertices[verticesIndex] = spkVertices[vertexIndex];
				vertices[verticesIndex + 1] = spkVertices[vertexIndex + 1];
				vertices[verticesIndex + 2] = spkVertices[vertexIndex + 2];
			}
			
			setVertices(vertices);
		}
		
		// Normals without own indices use the vertex indices
		if (spkNormalIndices == null) {
			spkNormalIndices = spkIndices;
		}
		// Normals are expanded the same way, one per index. If neither index array is given, the
		// raw normals are used directly.
		if ((spkNormals != null) && (spkNormalIndices != null)) {
			float[] normalArray = new float[spkNormalIndices.length * 3];
			// Get the normal vertices and put into a new array
			for (index = 0; index < spkNormalIndices.length; index++) {
				int normalIndex = spkNormalIndices[index] * 3;
				int normalArrayIndex = index * 3;
				normalArray[normalArrayIndex] = spkNormals[normalIndex];
				normalArray[normalArrayIndex + 1] = spkNormals[normalIndex + 1];
				normalArray[normalArrayIndex + 2] = spkNormals[normalIndex + 2];
			}
			setNormals(normalArray);
		} else if (spkNormals != null) {
			setNormals(spkNormals);
		}

		// Texture coordinates are passed through unchanged and are not expanded by the indices. A
		// null array leaves the texture buffer unset.
		setTextureCoords(textureCoords);

		// Marked valid only after every buffer is filled. isValid is volatile, so a reader that
		// sees true also sees those writes.
		setValid(true);
	}

	/**
	 * Copy Constructor copying an existing Geometry exactly, i.e. not performing a deep copy
	 * of the object collection but using the original sources also in this copy.
	 */
	public Geometry(Geometry modelToCopy) {
		this(modelToCopy, false);
	}

	/**
	 * Creates a new {@link Geometry} from an imported indexed face set.
	 * @param faceSet The imported face set
	 */
	public Geometry(ImportIndexedFaceSet faceSet) {
		this(faceSet.getVertices(), faceSet.getIndices(), faceSet.getNormals(),
				faceSet.getNormalIndices(), faceSet.getTextureCoords());
	}

	/**
	 * Creates a new {@link Geometry} from a simple float array containing the vertices.
	 * @param spkVertices The float array containing the raw vertices
	 */
	public Geometry(float[] spkVertices) {
		this(spkVertices, null);
	}

	/**
	 * Creates a new {@link Geometry} from simple float and short arrays containing the vertices
	 * and indices, respectively.
	 * @param spkVertices The float array containing the raw vertices
	 * @param spkIndices The short array containing the raw vertex indices
	 */
	public Geometry(float[] spkVertices, short[] spkIndices) {
		this(spkVertices, spkIndices, null, null, null);
	}

	/**
	 * Creates a new {@link Geometry} with a texture,
	 * using simple float and short arrays containing the vertices, indices, and texture coordinates.
	 * @param spkVertices The float array containing the raw vertices
	 * @param spkIndices The short array containing the raw vertex indices
	 * @param textureCoords The float array containing the raw texture coordinates
	 */
	public Geometry(float[] spkVertices, short[] spkIndices, float[] textureCoords) {
		this(spkVertices, spkIndices, null, null, textureCoords);
	}

	/**
	 * Indicates whether this {@link Geometry} has valid pointers to data or not.
	 * @return <b>true</b> if the Geometry is valid, <b>false</b> otherwise
	 */
	public boolean isValid() {
		return isValid;
	}

	/**
	 * Set whether this {@link Geometry} has valid pointers to data or not.
	 */
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * Make a copy of the object and return the instance, copying all properties of this object.
	 * @return The model copy
	 */
	@Override
	public Spatial copy() {
		return new Geometry(this);
	}

	/**
	 * Make a copy of the object and return the instance, copying all properties of this object.
	 * @param deepCopy Whether a deep or shallow copy property is used
	 * @return The model copy
	 */
	@Override
	public Spatial copy(boolean deepCopy) {
		return new Geometry(this, deepCopy);
	}

	/**
	 * Computes a checksum for the vertices in this mesh. If this changes, the mesh must have changed.
	 * @return The computed checksum
	 */
	@Override
	public double getChecksum() {
		double checksum = 0;
		// Sums every float up to the buffer's capacity, not just numberOfVertices * 3. Values left
		// past the current data in a reused, larger buffer also count. Absolute get leaves the
		// position unchanged. vertexBuffer must be non-null.
		int size = vertexBuffer.capacity();
		for (int i = 0;i < size;i++) {
			checksum += vertexBuffer.get(i);
		}
		return checksum;
	}

	/**
	 * Clone a Nio Float Buffer
	 * @param original The original Buffer
	 * @return The cloned FloatBuffer
	 */
	public FloatBuffer clone(FloatBuffer original) {
		// Uses a direct buffer in native byte order, the layout GL pointer calls on Android
		// expect. Each float takes 4 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(original.capacity() * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		// Copies from position 0 up to the original's limit. The original is rewound again
		// afterwards, so its position always ends at 0.
		original.rewind();
		fb.put(original);
		fb.rewind();
		original.rewind();
		return fb;
	}

	/**
	 * Clone a Nio Short Buffer
	 * @param original The original Buffer
	 * @return The cloned ShortBuffer
	 */
	public ShortBuffer clone(ShortBuffer original) {
		// Each short takes 2 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(original.capacity() * 2);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sb = bb.asShortBuffer();
		original.rewind();
		sb.put(original);
		sb.rewind();
		original.rewind();
		return sb;
	}

	/**
	 * Copies a list of vectors into a new list.
	 * @param vectorList The original list
	 * @return The copied list
	 */
	public ArrayList<Vector3f> copyVectorList(ArrayList<Vector3f> vectorList) {
		ArrayList<Vector3f> newList;
		// A null list stays null rather than becoming empty.
		if (vectorList == null) {
			newList = null;
		} else {
			newList = new ArrayList<Vector3f>();
			for (Vector3f vector : vectorList) {
				// Each element is rebuilt as a new Vector3f, so the two lists share no vector
				// objects.
				Vector3f newVector = new Vector3f(vector);
				newList.add(newVector);
			}
		}
		return newList;
	}

	/**
	 * Returns the number of vertices in this Geometry.
	 * @return The vertex count
	 */
	public int getNumberOfVertices() {
		return numberOfVertices;
	}

	/**
	 * Sets the vertices to a new list of vectors.
	 * @param spkVertices The list to be copied
	 */
	public void setVertices(ArrayList<Vector3f> spkVertices) {
		// The list is kept by reference, not copied. Later changes to it reach vertexBuffer only
		// when this method is called again.
		numberOfVertices = spkVertices.size();

		vertices = spkVertices;
		int bufferSize = (vertices.size() * 3) * VERTEX_BYTES;

		// create a floating point buffer from the ByteBuffer, or reuse the existing one
		if ((vertexBuffer == null) || (bufferSize > vertexBuffer.capacity())) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
		} else {
			// When the buffer is reused, only the first vertices.size() * 3 floats are
			// overwritten. Older values past them stay in the buffer.
			vertexBuffer.position(0);
		}

		// add the coordinates to the FloatBuffer
		for (Vector3f vector : vertices) {
			vertexBuffer.put(vector.getTuple());
		}
		// put advances the position, so reset it to make readers start at the first coordinate.
		vertexBuffer.position(0);
	}

	/**
	 * Sets the vertices to a new list.
	 * @param vertices The list of vectors to be used as vertex buffer.
	 */
	public void setVertices(List<Vector> vertices) {
		setVertices(vertices, 0);
	}

	/**
	 * Sets the vertices to a new list.
	 * @param vertices The list of vectors to be used as vertex buffer.
	 * @param minBufferSize The minimum buffer size (in term of number of vertices) to be allocated. This allows to use a
	 * buffer that has the same size if two meshes are to be merged or one mesh is to be extended.
	 */
	public void setVertices(List<Vector> vertices, int minBufferSize) {
		numberOfVertices = vertices.size();

		// minBufferSize counts vertices here, unlike the float[] overload where it counts bytes. A
		// value of 100 reserves 100 * 3 * 4 = 1200 bytes.
		int bufferVertices = numberOfVertices;
		if (bufferVertices < minBufferSize) {
			bufferVertices = minBufferSize;
		}
		int bufferSize = (bufferVertices * 3) * VERTEX_BYTES;

		// create a floating point buffer from the ByteBuffer, or reuse the existing one
		if ((vertexBuffer == null) || (bufferSize > vertexBuffer.capacity())) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
		} else {
			vertexBuffer.position(0);
		}

		// add the coordinates to the FloatBuffer
		for (Vector vector : vertices) {
			vertexBuffer.put(vector.getTuple());
		}
		vertexBuffer.position(0);
	}

	/**
	 * Sets the vertices to a new array.
	 * @param vertices The array to be used as vertex buffer (the array must be filled with (x, y, z) tuples).
	 */
	public void setVertices(float[] vertices) {
		// Uses the whole array, so its length should be a multiple of 3.
		setVertices(vertices, vertices.length);
	}
	
	/**
	 * Sets the vertices to a new array.
	 * @param vertices The array to be used as vertex buffer (the array must be filled with (x, y, z) tuples).
	 * @param size The number of values to be used from the vertex array.
	 */
	public void setVertices(float[] vertices, int size) {
		setVertices(vertices, size, 0);
	}
	
	/**
	 * Sets the vertices to a new array.
	 * @param vertices The array to be used as vertex buffer (the array must be filled with (x, y, z) tuples).
	 * @param size The number of values to be used from the vertex array.
	 * @param minBufferSize The minimum buffer size (in bytes) to be allocated. This allows to use a
	 * buffer that has the same size if two meshes are to be merged or one mesh is to be extended.
	 */
	public void setVertices(float[] vertices, int size, int minBufferSize) {
		// Integer division. A size of 10 gives 3 vertices, yet all 10 floats are written below.
		numberOfVertices = size / 3;
		// Sizes here are in bytes, and minBufferSize is in bytes too. A size of 9 floats needs 36
		// bytes.
		int bufferSize = size * VERTEX_BYTES;
		if (bufferSize < minBufferSize) {
			bufferSize = minBufferSize;
		}
	
		// create a floating point buffer from the ByteBuffer, or reuse the existing one
		if ((vertexBuffer == null) || (bufferSize > vertexBuffer.capacity() * VERTEX_BYTES)) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
		} else {
			vertexBuffer.position(0);
		}

		// add the coordinates to the FloatBuffer
		vertexBuffer.put(vertices, 0, size);
		vertexBuffer.position(0);

		// Of the setVertices overloads, only this one sets vertexBufferValid.
		vertexBufferValid = true;
	}

	/**
	 * Sets the vertex indices to a new array.
	 * @param spkIndices The array to be used for the vertex indices.
	 */
	public void setIndices(short[] spkIndices) {
		// A null array only clears the indices field. indexBuffer and indexBufferValid keep their
		// previous values.
		indices = spkIndices;

		if (indices != null) {
	
			// create a short buffer from the ByteBuffer, or reuse the existing one
			if ((indexBuffer == null) || (indices.length != indexBuffer.capacity())) {
				ByteBuffer sbb = ByteBuffer.allocateDirect(indices.length * INDEX_BYTES);
				sbb.order(ByteOrder.nativeOrder());
				indexBuffer = sbb.asShortBuffer();
			} else {
				indexBuffer.position(0);
			}
	
			// add the indices to the ShortBuffer
			indexBuffer.put(indices);
			indexBuffer.position(0);

			indexBufferValid = true;
		}
	}

	/**
	 * Indicates whether the index buffer is pointing to valid data or not.
	 * @return <b>true</b> if the index buffer is valid, <b>false</b> otherwise
	 */
	public boolean isIndexBufferValid() {
		return indexBufferValid;
	}

	/**
	 * Indicates whether the vertex buffer is pointing to valid data or not.
	 * @return <b>true</b> if the vertex buffer is valid, <b>false</b> otherwise
	 */
	public boolean isVertexBufferValid() {
		return vertexBufferValid;
	}

	/**
	 * Sets the normal vertices to a new array.
	 * @param spkNormals The array to be used for the normal vertices
	 */
	public void setNormals(ArrayList<Vector3f> spkNormals) {
		// The list is kept by reference, and the buffer is a snapshot of it taken at this call.
		normals = spkNormals;
		int bufferSize = (normals.size() * 3) * NORMAL_BYTES;

		// create a floating point buffer from the ByteBuffer, or reuse the existing one
		if ((normalBuffer == null) || (bufferSize != normalBuffer.capacity())) {
			ByteBuffer nbb = ByteBuffer.allocateDirect(bufferSize);
			nbb.order(ByteOrder.nativeOrder());
			normalBuffer = nbb.asFloatBuffer();
		} else {
			normalBuffer.position(0);
		}

		// add the coordinates to the FloatBuffer
		for (Vector3f vector : normals) {
			normalBuffer.put(vector.getTuple());
		}
		normalBuffer.position(0);
	}

	/**
	 * Sets the normal vertices to a new array.
	 * @param spkNormals The array to be used for the normal vertices
	 */
	public void setNormals(float[] spkNormals) {
		setNormals(spkNormals, spkNormals.length);
	}

	/**
	 * Sets the normal vertices to a new array.
	 * @param spkNormals The array to be used for the normal vertices
	 * @param size The number of values to be used from the normal vertex array.
	 */
	public void setNormals(float[] spkNormals, int size) {
		setNormals(spkNormals, size, 0);
	}
	
	/**
	 * Sets the normal vertices to a new array.
	 * @param spkNormals The array to be used for the normal vertices
	 * @param size The number of values to be used from the normal vertex array.
	 * @param minBufferSize The minimum buffer size (in term of number of normals) to be allocated. This allows to use a
	 * buffer that has the same size if two meshes are to be merged or one mesh is to be extended.
	 */
	public void setNormals(float[] spkNormals, int size, int minBufferSize) {
		// minBufferSize counts normals here. A value of 10 reserves 10 * 3 * 4 = 120 bytes.
		int numberOfNormals = size / 3;
		int bufferNormals = numberOfNormals;
		if (bufferNormals < minBufferSize) {
			bufferNormals = minBufferSize;
		}
		int bufferSize = (bufferNormals * 3) * NORMAL_BYTES;
	
		// create a floating point buffer from the ByteBuffer, or reuse the existing one
		if ((normalBuffer == null) || (bufferSize != normalBuffer.capacity())) {
			ByteBuffer nbb = ByteBuffer.allocateDirect(bufferSize);
			nbb.order(ByteOrder.nativeOrder());
			normalBuffer = nbb.asFloatBuffer();
		} else {
			normalBuffer.position(0);
		}

		// add the coordinates to the FloatBuffer
		normalBuffer.put(spkNormals, 0, size);
		normalBuffer.position(0);
	}

	/**
	 * Set the texture coordinates.
	 * @param texCoords The array to be used for the texture coordinates (the S and T tuples)
	 */
	public void setTextureCoords(float[] texCoords) {
		setTexture(texCoords, -1, "");
	}

	/**
	 * Set the texture coordinates and optionally a texture name and a texture file.
	 * @param texCoords The array to be used for the texture coordinates (the S and T tuples)
	 * @param textureName The number of this texture in the host program
	 * @param textureFile The name of the texture file in the host program (optional)
	 */
	public void setTexture(float[] texCoords, int textureName, String textureFile) {
		// textureFile is replaced on every call, even when texCoords is null.
		this.textureFile = textureFile;

		// A null array leaves any existing texture buffer in place.
		if (texCoords != null) {
			// create a floating point buffer from the ByteBuffer, or reuse the existing one
			if ((textureBuffer == null) || (texCoords.length != textureBuffer.capacity())) {
				ByteBuffer vbb = ByteBuffer.allocateDirect(texCoords.length * TEXTURE_BYTES);
				vbb.order(ByteOrder.nativeOrder());
				textureBuffer = vbb.asFloatBuffer();
			} else {
				textureBuffer.position(0);
			}

			// add the coordinates to the FloatBuffer
			textureBuffer.put(texCoords);
			textureBuffer.position(0);
		}

		// Set texture name to identify texture
		if (textureName >= 0) {
			setTextureName(textureName);
		}
	}

	/**
	 * Draw the geometry using a renderer
	 * @param renderer The renderer to be used to draw the geometry
	 * @param bNoCull True if culling should be OFF
	 */
	@Override
	public void draw(Renderer renderer, boolean bNoCull) {
		renderer.draw(this);
	}

	/**
	 * Returns the indices buffer
	 * @return The index buffer
	 */
	public ShortBuffer getIndexBuffer() {
		return indexBuffer;
	}

	/**
	 * Set the index buffer
	 * @param indexBuffer The index buffer
	 */
	public void setIndexBuffer(ShortBuffer indexBuffer) {
		this.indexBuffer = indexBuffer;
	}

	/**
	 * Returns the internal vertex buffer
	 * @return The vertex buffer
	 */
	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	/**
	 * Set the internal vertex buffer
	 * @param vertexBuffer The new vertex buffer
	 */
	public void setVertexBuffer(FloatBuffer vertexBuffer) {
		this.vertexBuffer = vertexBuffer;
	}

	/**
	 * Returns the internal vertex normals buffer
	 * @return The normal buffer
	 */
	public FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}

	/**
	 * Set the internal normal buffer
	 * @param normalBuffer The new normal vertex buffer
	 */
	public void setNormalBuffer(FloatBuffer normalBuffer) {
		this.normalBuffer = normalBuffer;
	}

	/**
	 * Returns the internal texture coordinates buffer
	 * @return The texture coordinate buffer
	 */
	public FloatBuffer getTextureBuffer() {
		return textureBuffer;
	}

	/**
	 * Set the internal texture coordinate buffer
	 * @param textureBuffer The texture coordinates buffer
	 */
	public void setTextureBuffer(FloatBuffer textureBuffer) {
		this.textureBuffer = textureBuffer;
	}

	/**
	 * Load a texture image from resources
	 * @param gl The GL context
	 * @param context The context
	 * @param resource The image file
	 */
	static void loadTexture(GL10 gl, Context context, int resource) {
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resource);
		ByteBuffer bb = extract(bmp);
		load(gl, bb, bmp.getWidth(), bmp.getHeight());
	}

	/**
	 * Load a texture image from a bitmap
	 * @param gl The GL context
	 * @param bmp The image bitmap
	 */
	static void loadTexture(GL10 gl, Bitmap bmp) {
		ByteBuffer bb = extract(bmp);
		load(gl, bb, bmp.getWidth(), bmp.getHeight());
	}

	/**
	 * Extract the byte data from a bitmap
	 * @param bmp The bitmap
	 * @return The byte buffer containing the image data
	 */
	private static ByteBuffer extract(Bitmap bmp) {
		// Make sure the bitmap has the right config
		if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
		}

		// Get the data
		ByteBuffer bb = ByteBuffer.allocateDirect(bmp.getHeight() * bmp.getWidth() * 4);
		bmp.copyPixelsToBuffer(bb);
		// copyPixelsToBuffer advances the position. Rewinding lets glTexImage2D read from the
		// first pixel.
		bb.position(0);
		return bb;
	}

	/**
	 * Load the texture in OpenGL.
	 * @param gl The GL context
	 * @param bb The image byte buffer
	 * @param width The width in pixels
	 * @param height The height in pixels
	 */
	private static void load(GL10 gl, ByteBuffer bb, int width, int height) {
		int[] tmp_tex = new int[1];
		// A new texture name is generated on every call and left bound to GL_TEXTURE_2D.
		gl.glGenTextures(1, tmp_tex, 0);
		int tex = tmp_tex[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);

		// glTexImage2D(target, level, internalformat,
		// width, height, border, format, type, pixels
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA,
			width, height, 0, GL10.GL_RGBA,
			GL10.GL_UNSIGNED_BYTE, bb);

		// Only level 0 is uploaded. The default minification filter uses mipmaps, so without
		// GL_LINEAR here the texture would be incomplete and not applied.
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	}

	/**
	 * Returns the bytes defining the texture map
	 * @return The byte buffer
	 */
	public ByteBuffer[] getTextureData() {
		return textureData;
	}
	
	public void setTextureData(ByteBuffer[] textureData) {
		this.textureData = textureData;
	}

	/**
	 * Returns the texture bitmap
	 * @return The texture bitmap
	 */
	public Bitmap getTextureBitmap() {
		return textureBitmap;
	}

	/**
	 * Return the OpenGL texture name.
	 * @return The numeric identification of the texture
	 */
	public int getTextureName() {
		return textureName;
	}

	/**
	 * Set the texture ID.
	 * @param textureName The ID of the texture
	 */
	public void setTextureName(int textureName) {
		this.textureName = textureName;
		// Nothing shown here clears the flag once it is set. It tells an assigned name apart from
		// the default 0.
		textureNameSet = true;
	}

	/**
	 * Return the embedded texture file of this object.
	 * @return The name of the texture file embedded in this object
	 */
	public String getTextureFile() {
		return textureFile;
	}

	/**
	 * Returns the textureNameSet property.
	 * @return <b>true</b> if an OpenGL texture name has ben assigned in this object, otherwise <b>false</b>
	 */
	public boolean isTextureNameSet() {
		return textureNameSet;
	}

	/**
	 * Get the texture coordinate size.
	 * @return The size
	 */
	public byte getCoordSize() {
		return coordSize;
	}

	/**
	 * Merge the given model to this Geometry, i.e. make the average of each vertex
	 * between this object and the given one.
	 * @param modelToMerge The model that should be merged into this one
	 */
	@Override
	public void merge(Spatial modelToMerge) {
		// Anything that is not a Geometry is ignored.
		if (modelToMerge instanceof Geometry) {
			Geometry geometryToMerge = (Geometry)modelToMerge;

			// Merge vertices
			FloatBuffer verticesToMerge = geometryToMerge.getVertexBuffer();
			// Merges in place over the overlap of both buffers' capacities, and floats past the
			// shorter one stay as they are. A shallow copy sharing this buffer changes too.
			for (int i = 0;i < vertexBuffer.capacity();i++) {
				if (i < verticesToMerge.capacity()) {
					float mergedVertex = mergeVertex(vertexBuffer.get(i), verticesToMerge.get(i));
					vertexBuffer.put(i, mergedVertex);
				}
			}
		}
	}
	
	/**
	 * Merge the two vertex parts given with each other.
	 * @param vertex1 The first vertex to be merged
	 * @param vertex2 The second vertex to be merged
	 * @return The floating point number that is the merged result
	 */
	private float mergeVertex(float vertex1, float vertex2) {
		// Returns the midpoint of the two values. For 2 and 6 this is 2 - (-4 / 2) = 4.
		return vertex1 - ((vertex1 - vertex2) / 2);
	}
}
