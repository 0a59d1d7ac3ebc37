/*
 * Base scene-graph element holding a parent link, texture, material, effect, local and world
 * transforms, a world bound and display flags such as hidden, lighting off and water. onDraw is
 * the entry point from the renderer. It skips hidden or force-culled elements, tests worldBound
 * against the renderer's camera, calls draw, and then restores the camera's plane state. Copies
 * share every referenced object with the source.
 */
package com.alriria.engine.scenegraph;

import android.annotation.SuppressLint;

import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.object.EngineObject;
import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.opengl.TextureResource;

public class Spatial extends EngineObject
{
	public boolean textureloaded = false;
	
	private boolean hide;
	
	private Spatial parent;
	private TextureResource textureResource;
	private ModelMaterial material;
	
	protected Transformation local;
	protected Transformation world;
	protected BoundingVolume worldBound;
	protected boolean worldIsCurrent;
	protected boolean worldBoundIsCurrent;
	protected boolean forceCull;
	
	private boolean lightingDisabled = false;
	
	private boolean isWaterModel = false;
	
	private Effect effect;
	
	protected String modelName;
	
	public Spatial()
	{
	}
	
	/**
	 * Every field is copied by reference, and deepCopy has no effect here. hide and textureloaded
	 * are not copied, so a copy starts visible and with textureloaded false.
	 */
	public Spatial(Spatial spatialToCopy,boolean deepCopy)
	{
		this.parent = spatialToCopy.parent;
		this.textureResource = spatialToCopy.textureResource;
		
		this.material = spatialToCopy.material;
		this.local = spatialToCopy.local;
		this.world = spatialToCopy.world;
		this.worldBound = spatialToCopy.worldBound;
		this.worldIsCurrent = spatialToCopy.worldIsCurrent;
		this.worldBoundIsCurrent = spatialToCopy.worldBoundIsCurrent;
		this.forceCull = spatialToCopy.forceCull;
		this.effect = spatialToCopy.effect;
		this.modelName = spatialToCopy.modelName;
		this.lightingDisabled = spatialToCopy.lightingDisabled;
		this.isWaterModel = spatialToCopy.isWaterModel;
		
	}

	public Spatial(Spatial spatialToCopy)
	{
		this(spatialToCopy,false);
	}
	
	
	
	/**
	 * The wrapped node is not read, so the result has only default field values.
	 */
	public Spatial(com.alriria.x3d.model.ModelNode modelNodeToWrap)
	{
	}
	
	
	public Spatial getParent()
	{
		return parent;
	}
	
	public Spatial copy()
	{
		return new Spatial(this);
	}
	
	public Spatial copy(boolean deepCopy)
	{
		return new Spatial(this,deepCopy);
	}
	
	public double getChecksum()
	{
		double checksum = 0;
		
		
		return checksum;
	}
	
	public void setParent(Spatial parent)
	{
		this.parent = parent;
	}
	
	public boolean isHidden()
	{
		return hide;
	}
	
	public void hide(boolean hide)
	{
		this.hide = hide;
	}
	
	public ModelMaterial getMaterial()
	{
		return material;
	}

	public void setMaterial(ModelMaterial material)
	{
		this.material = material;
	}

	
	public boolean isMaterialSet()
	{
		return (material!=null);
	}
	
	public TextureResource getTextureResource()
	{
		return textureResource;
	}

	public void setTextureResource(TextureResource textureResource)
	{
		this.textureResource = textureResource;
	}
	
	public String getTextureResourceName()
	{
		// Gives an empty string rather than null when no texture resource is set.
		return (textureResource!=null) ? textureResource.getResourceName():"";
	}

	public void disableLighting(boolean disableLighting)
	{
		this.lightingDisabled = disableLighting;
	}
	
	public boolean isLightingDisabled()
	{
		return this.lightingDisabled;
	}
	
	public void setWaterModel(boolean isWaterModel)
	{
		this.isWaterModel = isWaterModel;
	}
	
	public boolean isWaterModel()
	{
		return this.isWaterModel;
	}

	public boolean isTextureSet()
	{
		return (textureResource!=null);
	}
	
	public int getTextureId()
	{
		// -1 means no texture resource is set. isTextureIdValid also checks that the resource
		// actually has an id.
		return (textureResource!=null) ? textureResource.getTextureId():-1;
	}
	
	public boolean isTextureIdValid()
	{
		return ((textureResource!=null) && (textureResource.isTextureIdSet()));
		
	}
	
	public void loadTextures(ResourceLoader resourceLoader)
	{
		// Does nothing when no texture resource is set.
		if (textureResource != null) resourceLoader.loadTexture(textureResource);
	}
	
	public void updateWorldData(double dAppTime)
	{
		if (!worldIsCurrent)
		{
			
		}
	}
	
	
	public String getModelName()
	{
		return modelName;
	}
	
	public void setModelName(String modelName)
	{
		this.modelName = modelName;
	}
	
	public void merge(Spatial modelToMerge)
	{
		
	}
	
	@SuppressLint("WrongCall")
	void onDraw(Renderer renderer)
	{
		// Culling is on by default.
		onDraw(renderer,false);
	}

	void onDraw(Renderer renderer, boolean bNoCull)
	{
		// The renderer must have a camera whenever a visible, non-force-culled element is drawn,
		// because it is used without a null check.
		if (!hide && !forceCull)
		{
			Camera spkCamera = renderer.getCamera();
			// The plane state is saved before the cull test and restored after the draw, so
			// whatever the test and the draw leave in the camera does not carry over to the next
			// element.
			int state = spkCamera.getPlaneState();
			// Passing bNoCull as true skips the bound test entirely, and the flag is forwarded to
			// draw.
			if (bNoCull || !(spkCamera.culled(this.worldBound)))
			{
				draw(renderer,bNoCull);
			}

            spkCamera.setPlaneState(state);
		}
	}
	
	
	public void draw(Renderer renderer)
	{
		draw(renderer,false);
	}
	
	/**
	 * The base element draws nothing.
	 */
	public void draw(Renderer renderer,boolean bNoCull)
	{
		
	}
	
	public Effect getEffect() 
	{
		return effect;
	}
	
	public void setEffect(Effect effect)
	{
		this.effect = effect;
	}
	
	

}
