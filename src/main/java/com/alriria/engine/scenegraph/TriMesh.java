/*
 * Indexed triangle mesh in which each consecutive three entries of indices name the vertices of
 * one triangle. getModelTriangle and getWorldTriangle fill a Triangle3f supplied by the caller, in
 * model space or after the world transform. When data is missing or the triangle is out of range,
 * the target is left unchanged.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.imports.ImportIndexedFaceSet;
import com.alriria.engine.math.Triangle3f;

public class TriMesh extends com.alriria.engine.scenegraph.Geometry
{
	public TriMesh() 
	{
		geometryType = GeometryType.GT_TRIMESH;
	}

	public TriMesh(TriMesh triMeshToCopy)
	{
		this(triMeshToCopy,false);
	}
	
	public TriMesh(TriMesh triMeshToCopy, boolean deepCopy)
	{
		super(triMeshToCopy,deepCopy);
	}
	
	public TriMesh(float[] vertices,short[] indices)
	{
		super(vertices,indices);
		geometryType = GeometryType.GT_TRIMESH;
	}
	
	public TriMesh(float[] vertices, short[] indices, float[] textureCoordinates) 
	{
		super(vertices,indices,textureCoordinates);
		geometryType = GeometryType.GT_TRIMESH;
	}

	public TriMesh(ImportIndexedFaceSet modelData)
	{
		super(modelData);
		geometryType = GeometryType.GT_TRIMESH;
	}
	

	public Spatial copy()
	{
		return new TriMesh(this);		
	}
	public Spatial copy(boolean deepCopy)
	{
		return new TriMesh(this,deepCopy);
	}
	
	public int getTriangleQuantity()
	{
		// Integer division drops leftover indices. For example, 7 indices give 2 triangles.
		return (indices!=null) ? indices.length/3:0;
	}
	
	public void getModelTriangle(int iTriangle,Triangle3f triangle)
	{
		if ((vertices == null) || (indices == null)) return;
		
		// Triangle 2 uses indices 6, 7 and 8, so it needs 8 < indices.length. Otherwise nothing is
		// written.
		int i3IndexBuffer = iTriangle * 3;
		if (i3IndexBuffer + 2 < indices.length)
		{
			
			int iV0 = indices[i3IndexBuffer];
			triangle.set(0,vertices.get(iV0));
			
			iV0 = indices[i3IndexBuffer + 1];
			triangle.set(1,vertices.get(iV0));
			
			iV0 = indices[i3IndexBuffer + 2];
			triangle.set(2,vertices.get(iV0));
			
		}
	}
	
	public void getWorldTriangle(int iTriangle,Triangle3f triangle)
	{
		if ((vertices == null) || (indices == null)) return;
		
		int i3IndexBuffer = iTriangle * 3;
		if (i3IndexBuffer + 2 < indices.length)
		{
			
			int iV0 = indices[i3IndexBuffer];
			// Each vertex is passed through world.applyForward, so world must be set before world
			// triangles are requested.
			triangle.set(0,world.applyForward(vertices.get(iV0)));
			
			iV0 = indices[i3IndexBuffer + 1];
			triangle.set(1,world.applyForward(vertices.get(iV0)));
			
			iV0 = indices[i3IndexBuffer + 2];
			triangle.set(2,world.applyForward(vertices.get(iV0)));
			
		}
	}
	
	public void generateNormals(boolean allFacets)
	{
		
	}
	
	public void updateModelNormals()
	{
	
	}

	
	
}
