/*
 * Scene node that carries a position, a list of rotations and a scale. Each setter raises a
 * matching flag. draw uses those flags to decide whether to ask the renderer to push a matrix and
 * apply the transform, then draws the children through Node.draw. After that it calls postDraw and
 * pops the matrix, but only if one was pushed. Copies get fresh transform objects.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.model.Scale;

import java.util.ArrayList;
import java.util.List;

public class TransformationNode extends Node
{
	private static final String LOG_TAG = "TransformationNode";
	public boolean positionSet = false;
	public boolean rotationSet = false;
	public boolean scaleSet = false;
	public boolean matrixPushed = false;
	
	public Position transformPosition = new Position();
	public List<Rotation> transformRotations = new ArrayList<Rotation>();
	public Scale transformScale = new Scale(); 
	
	
	public TransformationNode()
	{
		super();
	}
	
	/**
	 * Transform values are always copied into new objects, whatever deepCopy is. The no-argument
	 * super() takes nothing held by Node from nodeToCopy, and matrixPushed starts false.
	 */
	public TransformationNode(TransformationNode nodeToCopy,boolean deepCopy)
	{
		super();
		this.positionSet = nodeToCopy.positionSet;
		this.rotationSet = nodeToCopy.rotationSet;
		this.scaleSet = nodeToCopy.scaleSet;
		this.transformPosition = new Position(nodeToCopy.transformPosition);
		for (Rotation rotation:nodeToCopy.transformRotations)
		{
			this.transformRotations.add(new Rotation(rotation));
		}
		this.transformScale = new Scale(nodeToCopy.transformScale);
	}

	public TransformationNode(TransformationNode nodeToCopy)
	{
		this(nodeToCopy,false);
	}
	
	
	@Override
	public Spatial copy()
	{
		return new TransformationNode(this);
	}
	@Override
	public Spatial copy(boolean deepCopy)
	{
		return new TransformationNode(this,deepCopy);
	}
	
	public Position getTransformPosition()
	{
		return this.transformPosition;
	}
	
	public void setTransformPosition(Position transformPosition)
	{
		// The held Position is updated in place rather than replaced, so references returned
		// earlier by getTransformPosition stay attached to this node.
		this.transformPosition.set(transformPosition);
		positionSet = true;
	}
	
	public Scale getTransformScale()
	{
		return this.transformScale;
	}
	
	public void setTransformScale(Scale transformScale)
	{
		this.transformScale.set(transformScale);
		scaleSet = true;
	}

	public List<Rotation> getTransformRotations()
	{
		return this.transformRotations;
	}
	
	public void addTransformRotation(Rotation transformRotation)
	{
		// The caller's Rotation object itself is stored, so later changes to it affect this node.
		this.transformRotations.add(transformRotation);
		rotationSet = true;
	}
	
	/**
	 * Existing Rotation objects are updated in place, and new ones are appended only past the
	 * list's end. Rotations beyond numberOfRotations are kept, not removed. For example, with 3
	 * stored and numberOfRotations 2, the first two are updated and the third stays. rotationSet
	 * becomes true even when numberOfRotations is 0.
	 */
	public void setTransformRotations(float[] rotations, float[] rotationOffsets, int numberOfRotations)
	{
		rotationSet = true;
		for (int iCount = 0 ; iCount < numberOfRotations ; iCount++)
		{
			if ( iCount >= transformRotations.size())
			{
				transformRotations.add(new Rotation(rotations,rotationOffsets,iCount));
			}
			else
			{
				Rotation rotation = this.transformRotations.get(iCount);
				rotation.set(rotations, rotationOffsets, iCount);
			}
		}
			
	}
	
	public void draw(Renderer renderer,boolean bNoCull)
	{
		if (positionSet || rotationSet || scaleSet)
		{
			// matrixPushed records whether the renderer really pushed, and it decides the pop
			// below. It is unrelated to the flags.
			matrixPushed = renderer.pushMatrix(this);
			renderer.draw(this);
		}
		
		super.draw(renderer,bNoCull);
		
		if (positionSet || rotationSet || scaleSet)
		{
			renderer.postDraw(this);
		}
		if (matrixPushed)
		{
			renderer.popMatrix(this);
			// Reset so the next draw starts without a pending pop.
			matrixPushed = false;
		}
	}
	

}
