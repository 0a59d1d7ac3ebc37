package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Vector;

import java.util.List;

/**
 * An object consisting of a path of vertices.
 *
 */
public class Line extends Geometry {

  /** Default constructor to create a new empty line */
  public Line() {
    super();
    // The Geometry constructors leave geometryType unset, so each non-copy Line constructor
    // assigns it. The copy constructors take it from the source.
    geometryType = GeometryType.GT_POLYLINE_OPEN;
  }
  
  
  /**
   * Copy Constructor copying an existing Line exactly, i.e. not performing a deep copy
   * of the object collection but using the original sources also in this copy.
   */
  public Line(Line geometryToCopy) {
    this(geometryToCopy, false);
  }
  
  
  /**
   * Copy Constructor copying an existing Line exactly with either only taking the original
   * references (deepCopy = false) or creating new instances (deepCopy = true).
   */
  public Line(Line geometryToCopy, boolean deepCopy) {
    super(geometryToCopy, deepCopy);
  }

  
  /**
   * Creates a new line from an array of floats that must contain vertices with (x, y, z) tuples.
   * @param vertices An array of floats containing the vertex coordinates
   */
  public Line(float[] vertices) {
    // Goes through the raw-array Geometry constructor with no indices, so the floats are used as
    // they are.
    super(vertices);
    geometryType = GeometryType.GT_POLYLINE_OPEN;
    setValid(true);
  }
  
  
  /**
   * Creates a new line from a list of {@link Vector} objects.
   * @param points The points the line must go through.
   */
  public Line(List<Vector> points) {
      super(points);
      geometryType = GeometryType.GT_POLYLINE_OPEN;
      // This call is needed because Geometry(List) does not mark the geometry valid, unlike the
      // float[] path.
      setValid(true);
  }
    
  
  /**
   * Make a copy of the object and return the instance, copying all properties of this object.
   * @return The model copy
   */
  @Override
  public Spatial copy() {
    return new Line(this);
  }

  
  /**
   * Make a copy of the object and return the instance, copying all properties of this object.
   * @param deepCopy Whether a deep or shallow copy property is used
   * @return The model copy
   */
  @Override
  public Spatial copy(boolean deepCopy) {
    return new Line(this, deepCopy);
  }
}
