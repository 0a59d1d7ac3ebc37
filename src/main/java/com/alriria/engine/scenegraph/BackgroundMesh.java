package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Vector3f;

import java.util.ArrayList;

/**
 * A {@link TriMesh} subclass to be used for displaying static background images.
 */
public class BackgroundMesh extends TriMesh {

  /** The URL of the image data */
  private String imageUrl;
 
  /** Is this background mesh containing ocean water? */
  public boolean isOceanWater = false;
  
  /**
   * Copy Constructor copying an existing BackgroundMesh exactly, i.e. not performing a deep copy
   * of the object collection but using the original sources also in this copy.
   */
  public BackgroundMesh(BackgroundMesh modelToCopy) {
    // Shares the vertex lists, index array, NIO buffers and image URL with the source.
    this(modelToCopy, false);
  }

  /**
   * Copy Constructor copying an existing BackgroundMesh. The deepCopy flag is not used; the
   * original references are always taken.
   */
  public BackgroundMesh(BackgroundMesh modelToCopy, boolean deepCopy) {
    super(modelToCopy);
    imageUrl = modelToCopy.imageUrl;
    isOceanWater = modelToCopy.isOceanWater;
  }  
  
  /**
   * Creates a new {@link BackgroundMesh} from raw arrays.
   * @param spkVertices The float array containing the raw vertices
   * @param spkIndices The short array containing the raw vertex indices
   * @param textureCoords The float array containing the raw texture coordinates
   * @param imageUrl The image URL the texture bitmaps are contained in
   */
  public BackgroundMesh(float[] spkVertices, short[] spkIndices, float[] textureCoords, String imageUrl) {
    super();
    this.imageUrl = imageUrl;
    
    // imageUrl must be non-null here. Only the exact name "ocean_water.png" sets the ocean flag,
    // so a path or a differently cased name does not.
    if (imageUrl.equals("ocean_water.png")) {
    	isOceanWater = true;
    }
    
    ArrayList<Vector3f> newVertices = new ArrayList<Vector3f>(spkVertices.length / 3);
    // Reads whole (x, y, z) triples only, so one or two trailing floats are ignored. For 7 floats,
    // n is 5 and i takes 0 and 3, giving two vertices.
    for (int i = 0, n = spkVertices.length - 2;i < n;i += 3) {
      Vector3f newVector = new Vector3f(spkVertices[i], spkVertices[i+1], spkVertices[i+2]);
      newVertices.add(newVector);
    }
    
    setVertices(newVertices);
    setIndices(spkIndices);
    setTextureCoords(textureCoords);
      
    // Set last because isValid is volatile. A thread that reads true also sees the buffers written
    // above.
    setValid(true);
  }
  
  /**
   * Returns the imageUrl property.
   * @return The URL of the image data
   */
  public String getImageUrl() {
    return imageUrl;
  }

	/**
	 * Make a copy of the object and return the instance, copying all properties of this object.
	 * @return The model copy
	 */
	@Override
	public Spatial copy() {
		return new BackgroundMesh(this);
	}

	/**
	 * Make a copy of the object and return the instance, copying all properties of this object.
	 * @param deepCopy Whether a deep or shallow copy property is used
	 * @return The model copy
	 */
  @Override
  public Spatial copy(boolean deepCopy) {
    return new BackgroundMesh(this, deepCopy);
  }
}
