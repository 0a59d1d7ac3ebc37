/*
 * Geometry for an open polyline, built from a flat float array or a list of vectors; both of those
 * constructors set the open-polyline type and mark the result valid, while copies are built
 * through the Geometry copy constructor.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Vector;

import java.util.List;

public class PolyLine extends com.alriria.engine.scenegraph.Geometry
{
	public PolyLine()
	{
		super();
		geometryType = GeometryType.GT_POLYLINE_OPEN;
	}
	
	public PolyLine(final PolyLine polylineToCopy)
	{
		// A plain copy is shallow, since deepCopy is passed as false.
		this(polylineToCopy,false);
	}
	public PolyLine(final PolyLine polylineToCopy, boolean deepCopy)
	{
		// geometryType is not assigned here, so the copy's type is whatever the Geometry copy
		// constructor leaves.
		super(polylineToCopy,deepCopy);
	}
	
	public PolyLine(final float[] vertices) 
	{
		super(vertices);
		geometryType = GeometryType.GT_POLYLINE_OPEN;
		setValid(true);
	}
	
	public PolyLine(final List<Vector> vertices)
	{
		super(vertices);
		geometryType = GeometryType.GT_POLYLINE_OPEN;
		setValid(true);
	}
	
	public Spatial copy()
	{
		return new PolyLine(this);
	}
	public Spatial copy(boolean deepCopy)
	{
		return new PolyLine(this,deepCopy);
	}
	
	
	
	
}
