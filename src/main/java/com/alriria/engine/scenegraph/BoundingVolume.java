package com.alriria.engine.scenegraph;

/**
 * The space a spatial takes up, for culling; the camera culls nothing, so it holds no shape.
 */
public class BoundingVolume {
}
