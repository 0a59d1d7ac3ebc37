/*
 * Base renderer that starts a frame by handing the root node to its onDraw, which reads this
 * renderer's camera for culling and calls back into the draw methods. draw(Geometry) keeps the
 * geometry and its effect in fields while it runs, and either lets the effect draw or falls back
 * to drawPrimitive. Most other hooks here do nothing or return fixed values. Window size and
 * camera are plain stored state.
 */
package com.alriria.engine.scenegraph;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.alriria.engine.model.Model;
import com.alriria.fishing.Fishing;

public class Renderer
{	
	/**
	 * volatile makes a pause set on one thread visible to readers on other threads.
	 */
	private volatile boolean isPaused = false;
	protected int windowWidth;
	protected int windowHeight;
	protected Camera camera;
	protected Geometry geometry;
	protected Node node;
	protected Effect localEffect;
	protected Effect globalEffect;
	
	protected Handler uiHandler;
	
	public void setUIHandler(Handler uiHandler)
	{
		this.uiHandler = uiHandler;
	}
	
	public void pause(boolean isPaused)
	{
		this.isPaused = isPaused;
	}
	
	public boolean isPaused()
	{
		return this.isPaused;
	}
	
	/**
	 * Stops Android lint from flagging the direct call to onDraw.
	 */
	@SuppressLint("WrongCall")
	public void drawScene(Node spkScene)
	{
		if (spkScene != null)
		{
			spkScene.onDraw(this);
		}
	}

	public void loadModelResources(Fishing fishingActivity)
	{
		
	}
	
	public void refreshModelResources(Fishing fishingActivity)
	{
		
	}
	
	public boolean modelResourcesLoaded()
	{
		return true;
	}
	
	
	protected void drawNode(Node node)
	{
		
		
	}
	
	public void draw(Geometry geomtryToRender)
	{
		// The geometry and its effect are held in fields only while this call runs, so that code
		// given this renderer can reach them. Both are cleared afterwards so no reference outlives
		// the draw.
		this.geometry = geomtryToRender;
		
		localEffect = this.geometry.getEffect();
		if (localEffect != null)
		{
			localEffect.draw(this);
		}
		else
		{
			drawPrimitive(this.geometry);
		}
		localEffect = null;
		geometry = null;
	}
	
	public void draw(TransformationNode transformationNodeToRender)
	{
		
	}
	
	public void postDraw(TransformationNode transformationNodeToRender)
	{
		
	}
	
	public boolean pushMatrix(Node transformNode)
	{
		// Returning false tells TransformationNode.draw that no matrix was pushed, so it then
		// skips popMatrix.
		return false;
	}
	
	public boolean popMatrix(Node transformNode)
	{
		return false;
	}
	
	public void loadIdentity()
	{
		
	}
	
	public void clearModels()
	{
		
	}
	
	public void displayModel(Model modelToDisplay)
	{
		
	}
	
	public void changeModel(Model modelToDisplay)
	{
		
	}
	
	protected void drawPrimitive(Geometry geomtryToRender)
	{
	
	}
	
	public void setWindowSize(int width, int height)
	{
		this.windowWidth = width;
		this.windowHeight = height;
	}
	
	public Camera getCamera()
	{
		return camera;
	}

	public void setCamera(Camera camera)
	{
		this.camera = camera;
	}

}
