/*
 * Reads the attributes of an X3D Material element into engine colors and floats, and exposes them
 * through the ImportMaterial getters. The constructor calls parse last. parse builds the diffuse,
 * specular and emissive colors from their attribute strings and reads the numeric attributes
 * through parseFloat. It then derives the ambient color from the diffuse color and the ambient
 * intensity, and sets every color's alpha from the transparency.
 */
package com.alriria.x3d.model;

import android.util.Log;

import com.alriria.engine.imports.ImportMaterial;
import com.alriria.engine.model.Color;

import org.w3c.dom.Element;

public class Material extends ModelNode implements ImportMaterial
{

    private static final String LOG_TAG = "Material";

    public static final String ELEMENT_NAME = "Material";
    private static final String AMBIENT_INTENSITY_ATTRIBUTE = "ambientIntensity";
    private static final String DIFFUSE_COLOR_ATTRIBUTE = "diffuseColor";
    private static final String EMMISIVE_COLOR_ATTRIBUTE = "emissiveColor";
    private static final String SPECULAR_COLOR_ATTRIBUTE = "specularColor";
    private static final String SHININESS_ATTRIBUTE = "shininess";
    private static final String TRANSPARENCY_ATTRIBUTE = "transparency";


    private Color diffuseColor;
    private Color emmisiveColor;
    private Color specularColor;
    private Color ambientColor;
    private float shininess;
    private float transparency;
    private float ambientIntensity;

    public Material(Element element)
    {
        super(element);
        parseChildNodes(element);
        parse(element);
    }

    private void parse(Element element)
    {
        diffuseColor    = new Color(element.getAttribute(DIFFUSE_COLOR_ATTRIBUTE));
        specularColor   = new Color(element.getAttribute(SPECULAR_COLOR_ATTRIBUTE));
        emmisiveColor   = new Color(element.getAttribute(EMMISIVE_COLOR_ATTRIBUTE));
        ambientIntensity   = parseFloat(element.getAttribute(AMBIENT_INTENSITY_ATTRIBUTE));
        // The ambient color has no attribute of its own; it is built from diffuseColor and
        // ambientIntensity, so both must already be parsed.
        ambientColor = new Color(diffuseColor, ambientIntensity);
        shininess       = parseFloat(element.getAttribute(SHININESS_ATTRIBUTE));
        transparency    = parseFloat(element.getAttribute(TRANSPARENCY_ATTRIBUTE));

        // Alpha is one minus transparency on all four colors. For example, transparency 0.25 gives
        // alpha 0.75, and a missing transparency attribute parses to 0 and gives alpha 1.
        diffuseColor.setAlpha(1f - transparency);
        specularColor.setAlpha(1f - transparency);
        emmisiveColor.setAlpha(1f - transparency);
        ambientColor.setAlpha(1f - transparency);
    }
    /**
     * Returns 0 for null or empty input, which covers absent attributes because DOM getAttribute
     * returns an empty string for them. A malformed value is logged and also yields 0, so a bad
     * attribute never stops parsing.
     */
    public float parseFloat(String floatString)
    {
        float result = 0f;
        if(floatString != null && floatString.length() != 0)
        {

            try {
                result = Float.parseFloat(floatString);
            } catch (NumberFormatException exception) {

                Log.e(LOG_TAG, "Number Format Exception Parsing Material Float: " + floatString, exception);
            }
        }

        return result;
    }

    /**
     * Returns the stored instance itself, so a caller that changes it changes this material.
     */
    @Override
    public Color getDiffuseColor() {
        return diffuseColor;
    }

    @Override
    public Color getSpecularColor() {
        return specularColor;
    }

    @Override
    public Color getEmmisiveColor() {
        return emmisiveColor;
    }

    @Override
    public Color getAmbientColor() {
        return ambientColor;
    }

    @Override
    public float getAmbientIntensity() {
        return ambientIntensity;
    }

    @Override
    public float getShininess() {
        return shininess;
    }

    @Override
    public float getTransparency() {
        return transparency;
    }
}
