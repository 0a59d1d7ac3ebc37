package com.alriria.engine.scenegraph;

/**
 * What a geometry's vertices make: triangles or an open line.
 */
public enum GeometryType {
	GT_TRIMESH,
	GT_POLYLINE_OPEN
}
