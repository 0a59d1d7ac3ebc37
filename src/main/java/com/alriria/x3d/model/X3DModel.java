/*
 * Represents the X3D root element, keeping each Scene among the parsed child nodes and turning the
 * first one into an engine scene-graph Node.
 */
package com.alriria.x3d.model;

import com.alriria.engine.scenegraph.Node;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class X3DModel extends ModelNode {
	
	public static final String ELEMENT_NAME = "X3D";
	
	private List<Scene> sceneList = new ArrayList<Scene>();

	public X3DModel(Element element) {
		super(element);
        parseChildNodes(element);
        parse(element);
	}
    private void parse(Element element){

    }

    @Override
    protected void onParseChildNode(ModelNode node)
    {
        if(node instanceof Scene)
            sceneList.add((Scene)node);
    }

    public Scene getScene() {

        // Only the first scene is used; returns null when no Scene child was found.
        return sceneList.size() > 0 ? sceneList.get(0) : null;
    }
    public Node getRootModelNode()
    {
        Scene scene = getScene();
        return scene != null ? new Node(scene) : null;
    }
}
