package com.alriria.engine.imports.collada.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An effect's common profile: its shading technique and the image of its diffuse texture.
 */
public class ProfileCommon extends ModelNode {
	public static final String ELEMENT_NAME = "profile_COMMON";
	private static final String NEWPARAM_ELEMENT = "newparam";
	private static final String SID_ATTRIBUTE = "sid";
	private static final String SOURCE_ELEMENT = "source";
	private static final String INIT_FROM_ELEMENT = "init_from";

	private ColladaMaterialInfo materialInfo;
	private String textureImageName;

	public ProfileCommon(Element element) {
		super(element);
		parseChildNodes(element);
		parseTextureImageName(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if ((childNode instanceof ColladaMaterialInfo) && (materialInfo == null)) {
			materialInfo = (ColladaMaterialInfo)childNode;
		}
	}

	private void parseTextureImageName(Element element) {
		MaterialNode diffuse = materialInfo != null ? materialInfo.getMaterialNode(ColladaMaterialInfo.DIFFUSE) : null;
		if ((diffuse != null) && (diffuse.getTexture() != null)) {
			// The texture names a sampler parameter, whose source names a surface parameter,
			// whose init_from names the image. A name no parameter has is the image id itself.
			Map<String, String> params = new HashMap<String, String>();
			NodeList newparams = element.getElementsByTagName(NEWPARAM_ELEMENT);
			for (int i = 0; i < newparams.getLength(); i++) {
				Element newparam = (Element)newparams.item(i);
				NodeList value = newparam.getElementsByTagName(SOURCE_ELEMENT);
				if (value.getLength() == 0) {
					value = newparam.getElementsByTagName(INIT_FROM_ELEMENT);
				}
				if (value.getLength() > 0) {
					params.put(newparam.getAttribute(SID_ATTRIBUTE), value.item(0).getTextContent().trim());
				}
			}

			textureImageName = diffuse.getTexture().getTextureName();
			while (params.containsKey(textureImageName)) {
				textureImageName = params.remove(textureImageName);
			}
		}
	}

	/**
	 * Null when the profile has no shading technique.
	 */
	public ColladaMaterialInfo getMaterialInfo() {
		return materialInfo;
	}

	/**
	 * The id of the diffuse texture's image; null when the diffuse value is no texture.
	 */
	public String getTextureImageName() {
		return textureImageName;
	}
}
