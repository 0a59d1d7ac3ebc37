package com.alriria.engine.scenegraph;

import android.annotation.SuppressLint;

import com.alriria.engine.object.EngineObject;
import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.x3d.model.ModelNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in a scene graph. The class Node represents an internal node of the scene graph. It maintains a list of
 * child objects.
 */
public class Node extends Spatial {
  
  /** The children objects of this node. */
  private List<Spatial> children = new ArrayList<Spatial>();

  /**
   * Constructor to create an empty node with no children
   */
  public Node() {
    super();
  }
  
  
  /**
   * Copy Constructor copying an existing node exactly with either only taking the original references
   * (deepCopy = false) or creating new instances (deepCopy = true).
   */
  public Node(Node modelToCopy, boolean deepCopy) {
    super(modelToCopy, deepCopy);
    // children starts empty here, so afterwards it holds copies of the source's children in the
    // same order.
    copyChildren(modelToCopy, deepCopy);
  }
  
  
  /**
   * Create a new Node from an existing {@link ModelNode}.
   * @param modelNode The ModelNode to be imported as a new Node into this scene
   */
  public Node(ModelNode modelNode) {
    // This constructor adds no children.
    super(modelNode);
  }
  
  
  /**
   * Copy Constructor copying an existing node exactly, i.e. not performing a deep copy
   * of the object collection but using the original sources also in this copy.
   */
  public Node(Node modelToCopy) {
    this(modelToCopy, false);
  }

  
  /**
   * Copy all the children of the given model into this object.
   * @param nodeToCopy The model whose children should be copied
   */
  protected synchronized void copyChildren(Node nodeToCopy) {
    copyChildren(nodeToCopy, false);
  }
    
  
  /**
   * Copy all the children of the given model into this object.
   * @param nodeToCopy The model whose children should be copied
   * @param deepCopy Whether a deep or shallow copy property is used
   */
  protected synchronized void copyChildren(Node nodeToCopy, boolean deepCopy) {
    // Appends to this node's list rather than replacing it. Each child copies itself with the same
    // deepCopy flag, so a nested Node copies its own children in turn.
    for (Spatial child : nodeToCopy.children) {
      Spatial childCopy = child.copy(deepCopy);
      childCopy.setParent(this);
      children.add(childCopy);
    }
  }
  

	/**
	 * Make a copy of the object and return the instance, copying all properties of this object.
	 * @return The model copy
	 */
	@Override
	public Spatial copy() {
		return new Node(this);
	}
	
	
	/**
	 * Make a copy of the object and return the instance, copying all properties of this object.
	 * @param deepCopy Whether a deep or shallow copy property is used
	 * @return The model copy
	 */
	@Override
	public Spatial copy(boolean deepCopy) {
		return new Node(this, deepCopy);
	}
	
	/**
	 * Computes a checksum for the vertices in this node. If this changes, the node must have changed.
	 * @return The computed checksum
	 */
	@Override
	public double getChecksum() {
		double checksum = 0;
		for (Spatial child : children) {
			// Nested nodes recurse, so the result covers the whole subtree.
			checksum += child.getChecksum();
		}
		return checksum;
	}

	
	/**
	 * Sets the name of the model in this object and in all sub-objects.
	 * @param modelName The model name
	 */
	@Override
	public synchronized void setModelName(String modelName) {
		super.setModelName(modelName);
		for (Spatial child : children) {
			// Applied recursively, so every descendant ends up with the same name.
			child.setModelName(modelName);
		}
	}
  
  /**
   * Retrieves the number of Spatial objects contained within
   * the group node.
   * @return The number of children this node has 
   */
  public synchronized int getQuantity() {
    return children.size();
  }
  
  /**
   * Adds a Spatial object to the end of the child list of the group node.
   * @param child The child that should be added to the child list of this node
   * @return The index at which the object was attached
   */
  public synchronized int attachChild(Spatial child) {
    // Set parent of added child to this node
    child.setParent(this);
    
    // Add the child
    children.add(child);
    
    // The returned index holds only until a later detach shifts the list. The same child can be
    // attached twice, and it is not removed from any other node's list.
    return children.size() - 1;
  }
  
  /**
   * Removes the Spatial from the list of children.
   * @param child The child that should be removed from the list
   * @return The index at which the child was detached, or -1 if there was
   *   no matching object to detach
   */
  public synchronized int detachChild(Spatial child) {
    // indexOf uses equals and removes the first match only. A child attached twice keeps its later
    // entry.
    int childIndex = children.indexOf(child);
    if (childIndex >= 0) {
      children.remove(childIndex).setParent(null);
    }
    return childIndex;
  }
  
  
  /**
   * Removes the Spatial at the given index from the child
   * list of the node.  The remaining objects are shifted to be contiguous.
   * @param i The position of the child to be removed
   * @return Always null
   */
  public synchronized Spatial detachChildAt(int i) {
    // A negative index is not caught, so ArrayList throws.
    if (i < children.size()) {
      children.remove(i).setParent(null);
    }
    return null;
  }
  
  
  /**
   * Replaces a current child of the node at the given index, or inserts the child
   * at the given index if it is not below the number of children.
   * @param index Specifies the child to set
   * @param child The child object to be inserted at the given position in the child list.
   * @return The replaced child, or null
   */
  public synchronized Spatial setChild(int index, Spatial child) {
    Spatial existingChild = null;
    // An index equal to the size appends. Larger or negative indices make the ArrayList calls
    // throw. child must be non-null because setParent is called on it.
    if (index < children.size()) {
      existingChild = children.get(index);
      if (existingChild != null) {
        existingChild.setParent(null);
      }
      // Set parent of added child to this node
      child.setParent(this);
      
      children.set(index, child);
    } else {
        // Set parent of added child to this node
        child.setParent(this);

        // Add the child
        children.add(index, child);
    }
    return existingChild;
  }
  
  
  /**
   * Returns the child at the given position. If the index is greater than or equal
   * to getQuantity(), then null is returned.
   * @param index The index of the requested child in the child collection
   * @return The child object currently at the given index, if present.
   */
  public synchronized Spatial getChild(int index) {
    return index < children.size() ? children.get(index) : null;
  }
  
  /**
   * Draw the objects of the node recursively.
   * @param renderer The renderer to render pictures with
   * @param bNoCull True if culling should be OFF
   */
  @SuppressLint("WrongCall")
@Override
  public synchronized void draw(Renderer renderer, boolean bNoCull) {
    // The node itself goes to the renderer before any child, and children are drawn in list order.
    renderer.drawNode(this);
    
    for (Spatial child : children) {
      if (child != null) {
        // Calls onDraw, not draw, on each child. Lint flags direct onDraw calls as WrongCall,
        // hence the suppression on this method.
        child.onDraw(renderer, bNoCull);
      }
    }
  }
  
  
  /**
   * Load all the texture files of all children
   * @param resourceLoader The resourceLoader to be used to load the textures
   */
  @Override
  public synchronized void loadTextures(ResourceLoader resourceLoader) {
    super.loadTextures(resourceLoader);  

    // Each child is entered while this node's lock is held, so locks are always taken parent
    // first, then child.
    for (Spatial child : children) {
      if (child != null) {
        child.loadTextures(resourceLoader);
      }
    }
  }
  
  
  /**
   * The model is merged, i.e. all children are processed.
   * @param mergeModel The model that should be merged into this object
   */
  @Override
  public void merge(Spatial mergeModel) {
    if (mergeModel instanceof Node) {
      merge((Node)mergeModel);
    }
  }
  
  
  /**
   * The given model is merged, i.e. each child is merged with the child at the same position.
   * @param mergeModel The model that should be merged into this object
   */
  public void merge(Node mergeModel) {
    // This method is not synchronized. Children are paired by position, and extra children on
    // either side are left unchanged.
    List<Spatial> mergeChildModels = mergeModel.children;
    if (mergeChildModels != null) {
      int index = 0;
      for (Spatial childModelToMerge : mergeChildModels) {
        if (children.size() > index) {
          Spatial childModel = children.get(index);
          if (childModel != null) {
            childModel.merge(childModelToMerge);
          }
        }
        index++;
      }
    }
  }
  
  /**
   * Get the first object with the given name in this node or its children.
   * @param name The name of the object to be returned
   * @return The first object with a matching name, or null
   */
  @Override
  public synchronized EngineObject getObjectByName(String name) {
    // Searches this node first, then each child's subtree in list order, stopping at the first
    // match.
    EngineObject object = super.getObjectByName(name);
    if (object == null) {
      for (Spatial nextObject : children) {
        if (nextObject != null) {
          object = nextObject.getObjectByName(name);
          if (object != null) {
            break;
          }
        }
      }
    }
    return object;
  }
  
  /**
   * Find all objects of this data structure by their name.
   * @param name The name of the objects to be returned
   * @param objectList The list to be filled with all objects that match the given name
   */
  @Override
  public synchronized void getAllObjectsByName(String name, List<EngineObject> objectList) {
    // Appends to the caller's list without clearing it: this node's matches first, then each
    // subtree in order.
    super.getAllObjectsByName(name, objectList);
    for (Spatial nextObject : children) {
      if (nextObject != null) {
        nextObject.getAllObjectsByName(name, objectList);
      }
    }
  }
  
  
  /**
   * Get an object of this data structure by its ID.
   * @param id The ID of the object to be returned
   * @return The object with the given ID, otherwise null
   */
  @Override
  public synchronized EngineObject getObjectById(int id) {
    // Uses the same order as getObjectByName: this node, then the children depth-first, and the
    // first match wins.
    EngineObject object = super.getObjectById(id);
    if (object == null) {
      for (Spatial nextObject : children) {
        if (nextObject != null) {
          object = nextObject.getObjectById(id);
          if (object != null) {
            break;
          }
        }
      }
    }
    return object;
  }
}
