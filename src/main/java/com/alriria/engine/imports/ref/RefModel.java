package com.alriria.engine.imports.ref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of a .ref model file, a Java-serialised tree of these. The format tag names the source
 * format, and any digits after its first three characters give the rotation preset ("dae2" gives
 * 2). Material, texture and geometry may each be missing.
 */
public class RefModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String modelFormat;
	private RefMaterial material;
	private String textureFilename;
	private RefIndexedFaceSet geometry;
	private List<RefModel> childNodes = new ArrayList<RefModel>();
	
	public RefModel() {
	}
	
	public String getModelFormat() {
		return modelFormat;
	}
	
	public void setModelFormat(String modelFormat) {
		this.modelFormat = modelFormat;
	}
	
	public RefMaterial getMaterial() {
		return material;
	}
	
	public void setMaterial(RefMaterial material) {
		this.material = material;
	}
	
	public String getTextureFilename() {
		return textureFilename;
	}
	
	public void setTextureFilename(String textureFilename) {
		this.textureFilename = textureFilename;
	}
	
	public RefIndexedFaceSet getGeometry() {
		return geometry;
	}
	
	public void setGeometry(RefIndexedFaceSet geometry) {
		this.geometry = geometry;
	}
	
	public List<RefModel> getChildNodes() {
		return childNodes;
	}
	
	public void addChildNode(RefModel childNode) {
		childNodes.add(childNode);
	}
}
