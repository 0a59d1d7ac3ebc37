/*
 * Builds an engine Model scene graph from a parsed COLLADA model by walking the visual scene's
 * node tree. Each COLLADA node is matched to a material through several id lookups and may be
 * given a texture. Each node's geometry face sets become TriMesh children of the current engine
 * node. The engine node that receives a node's material, texture, geometry and children is passed
 * down the recursion as a local value. The setMaterial and setTexture helpers keep one material
 * and one texture per engine node by creating a child node when the slot is already taken, and
 * they return the node to continue with.
 */
package com.alriria.engine.imports.collada;

import android.util.Log;

import com.alriria.engine.imports.collada.model.ColladaMaterialInfo;
import com.alriria.engine.imports.collada.model.ColladaModel;
import com.alriria.engine.imports.collada.model.ColladaNode;
import com.alriria.engine.imports.collada.model.Effect;
import com.alriria.engine.imports.collada.model.Geometry;
import com.alriria.engine.imports.collada.model.InstanceMaterial;
import com.alriria.engine.imports.collada.model.LibraryEffects;
import com.alriria.engine.imports.collada.model.LibraryGeometries;
import com.alriria.engine.imports.collada.model.LibraryImages;
import com.alriria.engine.imports.collada.model.LibraryMaterials;
import com.alriria.engine.imports.collada.model.Material;
import com.alriria.engine.imports.collada.model.ProfileCommon;
import com.alriria.engine.imports.collada.model.VisualScene;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.model.ModelResource;
import com.alriria.engine.model.ResourceLibrary;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.TriMesh;
import com.alriria.util.Util;

import java.util.List;

public class ColladaModelFactory
{
    /*-----------------------------------------------*
     * Public Methods                                *
     *-----------------------------------------------*/
    
    public static Model buildModel(ResourceLibrary  resourceLibrary,
                                   ColladaModel     colladaModel,
                                   int              rotationPreset)
    {
        // The root node is created even when the visual scene or geometry library is missing, so
        // such a file yields a Model wrapping an empty node rather than null.
        Node modelNode = new Node();
        VisualScene    visualScene    = colladaModel.getVisualScene();
        LibraryGeometries geometries  = colladaModel.getLibraryGeometries();
        
        if((visualScene != null) &&
           (geometries  != null))
        {
            buildModel(resourceLibrary,
                       colladaModel,
                       visualScene,
                       geometries,
                       modelNode);
        }
        
        Model model = new Model(modelNode);
        model.setRotationPreset(rotationPreset);
        
        return model;
    }
    
    /*-----------------------------------------------*
     * Protected/Private Methods                     *
     *-----------------------------------------------*/
    
    protected static void buildModel(ResourceLibrary  resourceLibrary,
                                     ColladaModel     colladaModel,
                                     VisualScene      visualScene,
                                     LibraryGeometries geometries,
                                     Node              modelNode)
    {
        LibraryEffects effects      = colladaModel.getLibraryEffects();
        LibraryImages  images       = colladaModel.getLibraryImages();
        LibraryMaterials materials  = colladaModel.getLibraryMaterials();
        
        List<ColladaNode> topNodes  = visualScene.getNodes();
        // Every top-level node starts from the same root, so material or texture child nodes
        // created for one sibling never become the parent of another sibling.
        for(ColladaNode node : topNodes)
        {
            processNode(node, modelNode, colladaModel, resourceLibrary, geometries);
        }
    }
    
    /**
     * A null at any link of the material chain (instance target, material, effect URL, effect,
     * common profile, material info) skips material and texture for this node only; its geometry
     * and sub-nodes are still processed.
     */
    protected static void processNode(ColladaNode       colladaNode,
                                      Node              modelNode,
                                      ColladaModel      colladaModel,
                                      ResourceLibrary   resourceLibrary,
                                      LibraryGeometries geometries)
    {
        LibraryEffects effects      = colladaModel.getLibraryEffects();
        LibraryImages  images       = colladaModel.getLibraryImages();
        LibraryMaterials materials  = colladaModel.getLibraryMaterials();
        InstanceMaterial instMaterial = colladaNode.getInstanceMaterial();
       
        if((instMaterial != null) &&
           (materials != null)    &&
           (effects != null))
        {
            String materialTarget = instMaterial.getTarget();
            if(materialTarget != null)
            {
                // Targets are URL references such as "#mat1"; getUrlId keeps the part after the
                // last '#' so it can be used as a library key.
                String materialId = ColladaParser.getUrlId(materialTarget);
                Material material = materials.getMaterial(materialId);
                if(material != null)
                {
                    String effectTarget = material.getMaterialEffectUrl();
                    if(effectTarget != null)
                    {
                        String effectId = ColladaParser.getUrlId(effectTarget);
                        Effect effect = effects.getEffect(effectId);
                        if(effect != null)
                        {
                            ProfileCommon profileCommon = effect.getProfileCommon();
                            if(profileCommon != null)
                            {
                                ColladaMaterialInfo materialInfo = profileCommon.getMaterialInfo();
                                if(materialInfo != null)
                                {
                                    // modelNode is reassigned to the node setMaterial returns, so
                                    // this node's texture, geometry and sub-nodes all hang under
                                    // it; the parameter is local, so the caller's node is
                                    // unchanged.
                                    modelNode = setMaterial(modelNode, new ColladaImportMaterial(materialInfo));
                                    String textureImageName = profileCommon.getTextureImageName();
                                    // A texture is only looked up once a material was applied, so
                                    // an effect with a texture but no material info gets no
                                    // texture.
                                    if((textureImageName != null) && (images != null))
                                    {
                                        String textureFilename = images.getTextureFilename(textureImageName);
                                        
                                        modelNode = setTexture(resourceLibrary,
                                                               modelNode,
                                                               textureFilename);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Process this node's geometry
        if(colladaNode.hasGeometry())
        {
            // The geometry is resolved through the shared geometries library, which is passed down
            // unchanged through every level of the recursion.
            Geometry geometry = colladaNode.getGeometry(geometries);
            addGeometry(geometry, modelNode);
        }
        
        // Process this node's sub-nodes
        List<ColladaNode> subNodes = colladaNode.getNodes();
        for(ColladaNode node : subNodes)
        {
            // Sub-nodes receive the possibly replaced modelNode, so a child's material nests under
            // its parent's material or texture node, and recursion depth follows the scene's
            // nesting depth.
            processNode(node, modelNode, colladaModel, resourceLibrary, geometries);
        }
    }
    
    /**
     * Each indexed face set becomes its own TriMesh child, so a geometry with three face sets adds
     * three children to modelNode.
     */
    protected static void addGeometry(Geometry geometry,
                                      Node     modelNode)
    {
        List<ColladaIndexedFaceSet> indexedFaceSets = geometry.getIndexedFaceSets();
        for(ColladaIndexedFaceSet indexedFaceSet : indexedFaceSets)
        {
            TriMesh newTriMesh = new TriMesh(indexedFaceSet);
            modelNode.attachChild(newTriMesh);
        }
    }
    
    /**
     * The first material goes on the given node; if that node already has one, a new child node
     * gets the material and is returned, so later attachments go to the child and the original
     * material is not overwritten.
     */
    protected static Node setMaterial(Node                     modelNode,
                                      ColladaImportMaterial friendlyMaterial)
    {
        ModelMaterial newMaterial = new ModelMaterial(friendlyMaterial);
        
        if(!modelNode.isMaterialSet())
        {
            modelNode.setMaterial(newMaterial);
        }
        else
        {
            Node newModelNode = new Node();
            newModelNode.setMaterial(newMaterial);
            modelNode.attachChild(newModelNode);
            modelNode = newModelNode;
        }
        
        return modelNode;
    }
    
    /**
     * A null or empty filename returns the node unchanged; otherwise the texture is shared through
     * the resource library and placed with the same one-per-node rule as setMaterial.
     */
    protected static Node setTexture(ResourceLibrary  resourceLibrary,
                                     Node             modelNode,
                                     String           filename)
    {
        if((filename != null) &&
           (filename.length() > 0))
        {
            String resourceName = Util.removeFilePath(filename);
            Log.i("ColladaModelFactory", "ResourceName: " + resourceName);
            
            // The library is keyed by the full filename, while the water check below compares the
            // name returned by Util.removeFilePath.
            ModelResource resource = resourceLibrary.getResource(filename);
            if(resource == null)
            {
                // A newly created TextureResource is added to the library so that later nodes
                // naming the same file reuse this instance.
                resource = new TextureResource(filename);
                resourceLibrary.addResource(resource);
            }
            
            // A cached resource under this filename that is not a TextureResource leaves the node
            // without a texture.
            if(resource instanceof TextureResource)
            {
                if(!modelNode.isTextureSet())
                {
                    modelNode.setTextureResource((TextureResource)resource);
                  
                    // Only nodes textured with this exact image name, compared case-sensitively,
                    // are flagged as water models, both here and on the child node below.
                    if(resourceName.equals("skysea_textures_water_512x512.png"))
                    {
                    	modelNode.setWaterModel(true);
                    }
                }
                else
                {
                    Node newModelNode = new Node();
                    newModelNode.setTextureResource((TextureResource)resource);
                    if(resourceName.equals("skysea_textures_water_512x512.png"))
                    {
                    	newModelNode.setWaterModel(true);
                    }
                    
                    modelNode.attachChild(newModelNode);
                    
                    modelNode = newModelNode;
                }
            }
        }
        
        return modelNode;
    }
}
