/*
 * Wraps a scene-graph subtree: a transformation node from ModelTransformation is the root, with
 * one shape node and the root nodes of child models attached beneath it. Shape swaps and child
 * additions or removals are only queued by synchronized methods. updateModel, also synchronized,
 * applies the transformation, swaps the shape, rebuilds the child attachments and then updates the
 * children. This lets one thread request changes while the thread calling updateModel applies them
 * together. Copies, merges and texture setup work on the shape node, and copies and merges also
 * recurse through the child list.
 */
package com.alriria.engine.model;

import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.Renderer;
import com.alriria.engine.scenegraph.Spatial;

import java.util.List;

public class Model {
		
	private static final String LOG_TAG = "Model";
	
	private boolean resourcesLoaded = false;
	
	/**
	 * Pending child changes, applied and emptied by updateChildNodes.
	 */
	private ModelList modelsToAdd = new ModelList(); 
	private ModelList modelsToRemove = new ModelList();
	private ModelList childModels = new ModelList();
	private Node rootModelNode;
	
	private Spatial rootShapeNode;
	/**
	 * Pending shape swap; null means none is pending.
	 */
	private Spatial newRootShapeNode;
	
	protected ModelTransformation modelTransformation;
	private boolean hideModel;
	
	/**
	 * Only the copy constructor changes this default, taking the source's value.
	 */
	private int rotationPreset = 1;
	
	private boolean isRoot;
	private String name;
	
	public Model() {
		this(false);
	}
	
	public Model(boolean isRoot) {
		this.isRoot = isRoot;
		modelTransformation = new ModelTransformation();
		rootModelNode = modelTransformation.getTransformationNode();
	}
	
	public Model(Model modelToCopy) {
		this(modelToCopy, false);
	}
	
	/**
	 * Copies the transformation, shape node, preset, name and loaded flag, and copies applied
	 * children recursively with the same depth flag; queued changes and isRoot are not copied.
	 * Because the loaded flag is copied, loadResources on a copy of a loaded model does nothing
	 * until clearResources.
	 */
	public Model(Model modelToCopy, boolean deepCopy) {
		this.resourcesLoaded = modelToCopy.resourcesLoaded;
		this.modelTransformation = new ModelTransformation(modelToCopy.modelTransformation);
		this.rootModelNode = modelTransformation.getTransformationNode();
		this.rotationPreset = modelToCopy.rotationPreset;
		
		Spatial shapeNodeToCopy = modelToCopy.getRootShapeNode();
		if (shapeNodeToCopy != null) {
			this.rootShapeNode = shapeNodeToCopy.copy(deepCopy);
			this.rootModelNode.attachChild(rootShapeNode);
		}		
		copyChildModels(modelToCopy, deepCopy);
		String nameToCopy = modelToCopy.name;
		if (nameToCopy != null) {
			this.name = new String(nameToCopy);
		}
	}
		
	public Model(Spatial modelNode) {
		modelTransformation = new ModelTransformation();
		rootModelNode = modelTransformation.getTransformationNode();
		if (modelNode != null) {
			// Attaches a copy of the given node, not the node itself.
			this.rootShapeNode = modelNode.copy();
			rootModelNode.attachChild(rootShapeNode);
		}
	}
	
	public Model copy() {
		return new Model(this);
	}
	
	// Flag for deep copy or shallow copy
	public Model copy(boolean deepCopy) {
		return new Model(this, deepCopy);
	}
	
	// Only considers the portion of the model on the rootShape node.
	public double getChecksum() {
		// Returns 0 when there is no shape node.
		return rootShapeNode != null ? rootShapeNode.getChecksum() : 0;
	}
	
	public void merge(Model mergeModel) {
		if (rootShapeNode != null) {
			rootShapeNode.merge(mergeModel.getRootShapeNode());
		}
		// Children are paired by index, and any children of mergeModel past this model's count are
		// ignored. Example: 2 here and 3 there merges two pairs.
		List<Model> mergeChildModels = mergeModel.childModels.modelList;
		if (mergeChildModels != null) {
			int index = 0;
			for (Model childModelToMerge : mergeChildModels) {
				if (childModels.size() > index) {
					Model childModel = childModels.getModel(index);
					if (childModel != null) {
						childModel.merge(childModelToMerge);
					}
				}
				index++;
			}
		}
	}
		
	protected synchronized void copyChildModels(Model modelToCopy) {
		copyChildModels(modelToCopy, false);
	}
	
	protected synchronized void copyChildModels(Model modelToCopy, boolean deepCopy) {
		// Only children already applied by updateChildNodes are copied, not queued ones.
		List<Model> childModelsToCopy = modelToCopy.childModels.modelList;
		if (childModelsToCopy != null) {
			for (Model childModelToCopy : childModelsToCopy) {
				childModels.addModel(childModelToCopy.copy(deepCopy));
			}
		} 
	}
	
	public Node getRootModelNode() {
		return rootModelNode;
	}
	
	public boolean isModelHidden() {
		return rootModelNode != null ? rootModelNode.isHidden() : false;
	}
	
	public void hideModel(boolean hideModel) {
		if (rootModelNode != null) {
			rootModelNode.hide(hideModel);
		}
	}

    public synchronized void changeShape(Spatial newRootShapeNode) {
    	this.newRootShapeNode = newRootShapeNode;
    }
    
    public void changeShape(Model newShapeModel) {
    	// Passes the other model's shape node itself, not a copy, so both models then share it.
    	changeShape(newShapeModel.getRootShapeNode());
    }
    
    public synchronized Spatial getRootShapeNode() {
    	return rootShapeNode;
    }
	
	public void loadResources(ResourceLoader textureLoader) {
		if (rootModelNode != null) {
			// Textures load once; clearResources resets the flag so the next call reloads them.
			if (!resourcesLoaded) {
				rootModelNode.loadTextures(textureLoader);
	            resourcesLoaded = true;
			}
		}
	}
	
	public void clearResources() {
		resourcesLoaded = false;
	}
	
    public void draw(Renderer renderer) {
        if (rootModelNode != null) {
            renderer.drawScene(rootModelNode);
        }
    }
    
    public String getName() {
    	return name;
    }
    
    public void setName(String name) {
    	this.name = name;
    	// Also pushes the name onto the root node.
    	rootModelNode.setModelName(name);
    }
    
    public void setPosition(Position positionToSet) {
    	modelTransformation.setPosition(positionToSet);
    }
    
    public void setPosition(float x, float y, float z) {
    	modelTransformation.setPosition(x, y, z);
    }
    
    public Position getPosition() {
    	return modelTransformation.getPosition();
    }
    
    public void setScale(Scale scaleToSet) {
    	modelTransformation.setScale(scaleToSet);
    }
    
    public void setScale(float x, float y, float z) {
    	modelTransformation.setScale(x, y, z);
    }
    
    public Scale getScale() {
    	return modelTransformation.getScale();
    }

    public Rotation addRotation(Rotation rotationToAdd) {
    	return modelTransformation.addRotation(rotationToAdd);
    }
    
    public Rotation addRotation(float x, float y, float z, float angle) {
    	return modelTransformation.addRotation(x, y, z, angle);
    }
    
    public Rotation setRotation(Rotation rotationToAdd) {
    	// Appends like addRotation, keeping the rotations already present.
    	return modelTransformation.addRotation(rotationToAdd);
    }
    
    public Rotation setRotation(float x, float y, float z, float angle) {
    	return modelTransformation.addRotation(x, y, z, angle);
    }
    
    public List<Rotation> getRotations() {
    	return modelTransformation.getRotations();
    }
    
    public void updateRotations() {
    	modelTransformation.updateRotations();
    }
    
    public synchronized void addModel(Model modelToAdd) {
    	// Queued only; it becomes a child on the next updateModel.
    	modelsToAdd.addModel(modelToAdd);
    }

    public synchronized void addModels(ModelList models) {
    	modelsToAdd.addModels(models);
    }

    public synchronized void removeModel(Model modelToRemove) {
    	modelsToRemove.addModel(modelToRemove);
    }
    
    public synchronized void removeModels(ModelList models) {
    	modelsToRemove.addModels(models);
    }
    
    public void attachModel(Node parentNode) {
    	parentNode.attachChild(rootModelNode);
    }
    
    public void detachModel() {
    	Spatial modelParent = rootModelNode.getParent();
    	if (modelParent instanceof Node) {
    		Node parentNode = (Node)modelParent;
    		parentNode.detachChild(rootModelNode);
    	}
    }
    
    public void initPosition(Position initialPosition) {
    	modelTransformation.initPosition(initialPosition);
    }
    
	/**
	 * The shape swap and child changes are applied before the children update, so newly added
	 * children are updated in this same pass.
	 */
	public synchronized void updateModel() {
		modelTransformation.updateModel();
		updateRootShapeNode();
		updateChildNodes();
		childModels.updateModels();
	}
	
	public void updateRootShapeNode() {
		// changeShape(null) therefore has no effect, since null means nothing is pending.
		if (newRootShapeNode != null) {
			if (rootShapeNode != null) {
				rootModelNode.detachChild(rootShapeNode);
			}
			rootShapeNode = newRootShapeNode;
			if (rootShapeNode != null) {
				rootModelNode.attachChild(rootShapeNode);
			}
			newRootShapeNode = null;
		}
	}
	
	public void updateChildNodes() {
		
		// All children are detached and later reattached, so removed ones leave the graph and the
		// rest are attached in list order.
		List<Model> modelList = childModels.getModelList();
		for (Model model : modelList) {
			model.detachModel();
		}
		
		// Remove any models queued for removal
		childModels.removeModels(modelsToRemove);
		modelsToRemove.clear();

		// Add any models queued for add
		childModels.addUniqueModels(modelsToAdd);

		modelList = childModels.getModelList();
		for (Model model : modelList) {
			model.attachModel(rootModelNode);
		}
		modelsToAdd.clear();
	}
	
	public void setTexture(ResourceLibrary resourceLibrary, String textureName) {

        // A null or empty name, or no shape node, leaves the texture unchanged. An unknown name
        // registers a new TextureResource in the library; a resource of another type is found but
        // not applied.
        if (textureName != null && textureName.length() > 0 && rootShapeNode != null) {
        	ModelResource resource = resourceLibrary.getResource(textureName);
            if (resource == null) {
            	resource = new TextureResource(textureName);
            	resourceLibrary.addResource(resource);
            }
            if (resource instanceof TextureResource) {
            	rootShapeNode.setTextureResource((TextureResource)resource);
            }
		}
	}
	
	public ModelList getModelList() {
		return childModels;
	}
	
	public void setRotationPreset(int rotationPreset) {
		// Each call appends more rotations rather than replacing earlier ones. Presets 1 and 5,
		// and any value not listed, get the single default Z rotation. CaughtFishModel reads the
		// same numbers with its own table.
		this.rotationPreset = rotationPreset;
		switch(rotationPreset) {
			case 2:
				addRotation(new Rotation(1, 0, 0, 90)); // Rotate counter-clockwise around X axis
				addRotation(new Rotation(0, 0, 1, -90)); // Rotate clockwise around Z axis
				break;
			case 3:
				addRotation(new Rotation(0, 0, 1, -180)); // Rotate 180 deg around Z axis
				break;
			case 4:	// Rotate counter-clockwise around X axis; rotate 180 deg around Z axis
				addRotation(new Rotation(1, 0, 0, 90));
				addRotation(new Rotation(0, 0, 1, -180));
				break;
			case 6:	// Rotate counter-clockwise around X axis; rotate clockwise around Z axis
				addRotation(new Rotation(1, 0, 0, 90));
				addRotation(new Rotation(0, 0, 1, -90));
				break;
			default:
				addRotation(new Rotation(0, 0, 1, -90)); // Rotate clockwise around Z axis
		}
	}
	
	public int getRotationPreset() {
		return rotationPreset;
	}
}
