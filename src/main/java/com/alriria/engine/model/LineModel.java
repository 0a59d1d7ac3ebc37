/*
 * Draws a polyline whose points are held as Vector references and flattened into a float array of
 * x, y, z triples. Point edits run under this object's lock. They only stage a copy of the array
 * and set a flag. updateModel later hands the staged data, the count of floats in use and the
 * capacity to the PolyLine root shape. Anyone who moves a shared Vector directly must call
 * updatePoints to stage the change.
 */
package com.alriria.engine.model;

import com.alriria.engine.animation.LinePointCallback;
import com.alriria.engine.animation.LinePointController;
import com.alriria.engine.math.Vector;
import com.alriria.engine.scenegraph.PolyLine;
import com.alriria.engine.scenegraph.Spatial;

import java.util.ArrayList;
import java.util.List;

public class LineModel extends Model {

	/**
	 * Capacity in floats, not points: 2000 floats hold 666 points.
	 */
	private static final int VERTEX_ARRAY_ALLOCATE_SIZE = 2000;
	
	private ModelChangeArray newVertices;
	private float[] changeVertices;
	private int verticesSize = 0;
	private int allocationSize;
	private boolean verticesChanged;
	
	private List<Vector> pointList = new ArrayList<Vector>();
	
	public LineModel() {
		super(new PolyLine(new ArrayList<Vector>()));
		allocationSize = VERTEX_ARRAY_ALLOCATE_SIZE;
		changeVertices = new float[allocationSize];
		newVertices = new ModelChangeArray(allocationSize);
	}
	
	public LineModel(int allocationSize) {
		super(new PolyLine(new ArrayList<Vector>()));
		this.allocationSize = allocationSize;
		changeVertices = new float[allocationSize];
		newVertices = new ModelChangeArray(allocationSize);
	}
	
	public LineModel(List<Vector> pointList, int allocationSize) {
		super(new PolyLine(pointList));
		// Grows capacity to fit every point; for example, 1000 points with 2000 requested gives
		// 3000 floats.
		int pointListAllocationSize = pointList.size() * 3;
		if (pointListAllocationSize > allocationSize) {
			allocationSize = pointListAllocationSize;
		}
		this.allocationSize = allocationSize;
		changeVertices = new float[allocationSize];
		newVertices = new ModelChangeArray(allocationSize);
		this.pointList.addAll(pointList);
		setPoints(this.pointList);
    }
	
	public LineModel(List<Vector> pointList) {
		this(pointList, VERTEX_ARRAY_ALLOCATE_SIZE);
    }

	protected synchronized void setPoints(List<Vector> pointList) {
        int index = 0;
		for (Vector vector : pointList) {
			// Points past capacity are dropped, and verticesSize then covers only the stored ones.
			if (index + 2 >= changeVertices.length) break;
			changeVertices[index] = vector.x;
			changeVertices[index + 1] = vector.y;
			changeVertices[index + 2] = vector.z;
			index += 3;
		}
		newVertices.copyData(changeVertices);
		// Set the size of the new modelData array
		verticesSize = index;
        verticesChanged = true;
	}
	
	/**
	 * pointIndex indexes floats directly, so point n starts at 3n. pointList is not updated, so
	 * the next setPoints call overwrites this edit.
	 */
	public synchronized void setPoint(int pointIndex, float x, float y, float z) {
		if (pointIndex + 2 < changeVertices.length) {
			changeVertices[pointIndex] = x;
			changeVertices[pointIndex + 1] = y;
			changeVertices[pointIndex + 2] = z;
			newVertices.copyData(changeVertices);
			// Set the size of the new modelData array
			verticesSize = pointList.size() * 3;
	        verticesChanged = true;
		}
	}
	
	public synchronized void addPoint(Vector point) {
		pointList.add(point);
		setPoints(pointList);
	}
	
	public synchronized void addPoint(int location, Vector point) {
		// Any location at or past the end appends.
		if (location < pointList.size()) {
			pointList.add(location, point);
		} else {
			pointList.add(point);
		}
		setPoints(pointList);
	}
	
	public synchronized void addPointsToController(List<LinePointController> linePoints, LinePointCallback linePointCallback) {
		for (Vector linePoint : pointList) {
			// Each controller wraps the same Vector held in pointList, so moving it changes the
			// line once the points are restaged.
			LinePointController linePointController = new LinePointController(linePoint, linePointCallback);
			linePoints.add(linePointController);
		}
	}
	
	public synchronized void removePoint(int location) {
		if (location < pointList.size()) {
			// Vertex data is not restaged here, so the drawn line keeps the removed point until
			// the next call that runs setPoints.
			pointList.remove(location);
		}
	}
	
	public int getNumberOfPoints() {
		return pointList.size();
	}
	
	public synchronized Vector getLastPoint() {
		int numberOfPoints = pointList.size();
		return numberOfPoints > 0 ? pointList.get(numberOfPoints - 1) : null;
	}
	
	public void updatePoints() {
		setPoints(pointList);
	}
	
	public synchronized void clearPoints() {
		pointList.clear();
		setPoints(pointList);
	}
	
	public void updateModel() {
		super.updateModel();
		synchronized (this) {
		// Data is passed on only when something was staged since the last update, and only if the
		// root shape is a PolyLine.
		if (verticesChanged) {
            verticesChanged = false;
            Spatial rootShapeNode = getRootShapeNode();
            if (rootShapeNode instanceof PolyLine) {
            	PolyLine polyline = (PolyLine)rootShapeNode;
				polyline.setVertices(newVertices.getModelData(), verticesSize, allocationSize);
			}
		}
		}
	}
}
